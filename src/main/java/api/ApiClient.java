/*
 * Holds one process-wide Retrofit client and exposes one forwarding method per server endpoint,
 * each returning an unsent Retrofit Call that the caller must execute or enqueue. Construction
 * runs once. createRetrofit builds an OkHttp client on TlsSocketFactory with 120-second timeouts,
 * keeping a plain OkHttpClient if that setup throws a checked security exception, then adds
 * TextConverterFactory and a main-thread callback executor. Most forwards look up the auth header
 * from HeaderUtils on every call and pass it to the service. Login, registration, password reset,
 * activation-code requests and a few others send none. Several forwards reorder or convert
 * arguments, so positions here do not always match ApiService.
 */
package api;

import com.project.xenotictracker.App;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import util.HeaderUtils;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Only the static instance exists, because the constructor is private, and getInstance and
 * getService both read that same object.
 */
public class ApiClient {
    /**
     * Created during class initialisation, so the TLS setup and Retrofit construction run the
     * first time ApiClient is touched, not on the first request. The system property
     * xenotic.api.url points it at another server (e.g. the stand-in on 127.0.0.1).
     */
    private static ApiClient instance = new ApiClient(System.getProperty("xenotic.api.url", "https://api.example/"));
    /**
     * retrofit holds the configured client and converters, and service is the ApiService proxy
     * generated from it; every forward goes through service.
     */
    private Retrofit retrofit;
    private ApiService service;

    /**
     * retrofit must be assigned before create is called on it, so these two assignments cannot
     * swap places.
     */
    private ApiClient(String baseUrl) {
        this.retrofit = createRetrofit(baseUrl);
        this.service = retrofit.create(ApiService.class);
    }

    private Retrofit createRetrofit(String baseUrl) {
        // Starts as a default client with OkHttp's own timeouts, and it is replaced only if the
        // TLS factory builds without throwing, so any caught failure leaves requests on this
        // default client.
        OkHttpClient client = new OkHttpClient();

        try {
            // An IllegalStateException from the trust-manager check is unchecked and not among the
            // catches below, so it passes out of createRetrofit and the static initializer.
            TlsSocketFactory tlsSocketFactory = new TlsSocketFactory();

            if (tlsSocketFactory.getTrustManager() != null)
            {
                // The trust manager passed alongside is the one the factory's SSLContext was built
                // with, so OkHttp's certificate checks match the handshake; each timeout is 120
                // seconds.
                client = new OkHttpClient.Builder()
                    .sslSocketFactory(tlsSocketFactory, tlsSocketFactory.getTrustManager())
                    .readTimeout(120, TimeUnit.SECONDS)
                    .connectTimeout(120, TimeUnit.SECONDS)
                    .writeTimeout(120, TimeUnit.SECONDS)
                    .build();
            }
        }
        catch (KeyManagementException e) {
            // Each catch only prints the trace; construction carries on with the default client
            // created above.
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }

        // This builder is configured but never built or used.
        new OkHttpClient.Builder()
                .readTimeout(140, TimeUnit.SECONDS)
                .connectTimeout(140, TimeUnit.SECONDS)
                .writeTimeout(140, TimeUnit.SECONDS);

        // Only TextConverterFactory is added, so String bodies go through it and other body types
        // are left to Retrofit's built-in converters.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                // Callbacks run on the main thread, as Retrofit does on a device, whatever the host.
                .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                .addConverterFactory(new TextConverterFactory())
                .client(client)
                .build();
    }

    /**
     * Returns the instance built at class initialisation; no new client is ever made after that.
     */
    public static ApiClient getInstance() {
        return instance;
    }

    /** The service itself, for the calls the screens make without a forward here. */
    public static ApiService getService() {
        // Hands out the same service the forwards use, so calls made on it skip the header lookup
        // and argument reordering the forwards perform.
        return instance.service;
    }

    /*
    API endpoints
     */
    public Call getNews(Integer lastId) {
        // The header value is looked up again on every call rather than cached here, and lastId
        // goes through unchanged.
        return service.getNews(HeaderUtils.getHeaderValue(App.getContext()), lastId);
    }

    public Call getPlayerMatches(Integer playerId) {
        return service.getPlayerMatches(HeaderUtils.getHeaderValue(App.getContext()), playerId);
    }

    public Call getUserDevices(Integer userId) {
        return service.getUserDevices(HeaderUtils.getHeaderValue(App.getContext()), userId);
    }

    /**
     * Sends no auth header; only os and version reach the service.
     */
    public Call getAppMode(String os, String version) {
        return service.getAppMode(os, version);
    }

    /**
     * The header is the only argument sent.
     */
    public Call getProfile() { return service.getProfile(HeaderUtils.getHeaderValue(App.getContext())); }

    /**
     * Unlike most forwards, the header goes second here, after ticketId.
     */
    public Call getTicketMessages(String ticketId) { return service.getTicketMessages(ticketId, HeaderUtils.getHeaderValue(App.getContext())); }

    /**
     * userId is sent as text, and a null userId throws NullPointerException here before any
     * request is built.
     */
    public Call getTickets(Integer userId) { return service.getTickets(HeaderUtils.getHeaderValue(App.getContext()), userId.toString()); }

    public Call getDeviceTools(Integer deviceId) { return service.getDeviceTools(HeaderUtils.getHeaderValue(App.getContext()), deviceId); }

    public Call loginWithPhone(String phone, String password, String fcmToken) {
        // Arguments are reordered, so fcmToken goes before password, and the platform is always
        // sent as "android".
        return service.loginWithPhone(phone, fcmToken, password, "android");
    }

    public Call loginWithEmail(String email, String password, String os) { return service.loginWithEmail(email, password, os); }

    /**
     * deviceIds is passed as one string, in whatever form the caller built it.
     */
    public Call getAlarmsOfDevices(String deviceIds) { return service.getAlarmsOfDevices(HeaderUtils.getHeaderValue(App.getContext()), deviceIds); }

    public Call forgotPasswordByPhone(String phone) { return service.forgotPasswordByPhone(phone); }

    public Call forgotPasswordByEmail(String email) { return service.forgotPasswordByEmail(email); }

    /**
     * String.valueOf turns a null userId into the text "null" rather than throwing.
     */
    public Call createTicket(Integer userId, String subject, String message, Integer priority) { return service.createTicket(HeaderUtils.getHeaderValue(App.getContext()), String.valueOf(userId), subject, message, priority); }

    public Call getMatchHistory(String mode, Integer page, Integer pageSize, Integer seasonId) { return service.getMatchHistory(HeaderUtils.getHeaderValue(App.getContext()),mode, page, pageSize, seasonId); }

    /**
     * url is forwarded untouched as the first service argument, ahead of the header, as in
     * powerOn, sendCommand, sendCommandWithParams and checkPower.
     */
    public Call powerOff(String url, Integer deviceId) { return service.powerOff(url, HeaderUtils.getHeaderValue(App.getContext()), deviceId); }

    public Call powerOn(String url, Integer deviceId) { return service.powerOn(url, HeaderUtils.getHeaderValue(App.getContext()), deviceId); }

    public Call getTournamentStandings(Integer tournamentId, Integer format, String p, String source, Integer count) { return service.getTournamentStandings(HeaderUtils.getHeaderValue(App.getContext()), tournamentId, format, p, source, count); }

    public Call requestActivationCode(String phone) { return service.requestActivationCode(phone); }

    public Call resendActivationCode(String phone) { return service.resendActivationCode(phone); }

    /**
     * Neither number is checked here; both go straight to the service without a header.
     */
    public Call changePhone(String phone, String newPhone) { return service.changePhone(phone, newPhone); }

    public Call registerWithPhone(String phone, String password, String email, String firstName, String fcmToken, String lastName, String os, String lang) {
        // The ApiService order differs from this method's order, with firstName first and then
        // lastName, email, phone, password, fcmToken, os and lang. Keep both in step when editing
        // either.
        return service.registerWithPhone(firstName, lastName, email, phone, password, fcmToken, os, lang);
    }

    /**
     * Unlike registerWithPhone, this parameter order already matches ApiService, so nothing is
     * reordered.
     */
    public Call registerWithEmail(String firstName, String lastName, String email, String password, String fcmToken, String os, String lang) { return service.registerWithEmail(firstName, lastName, email, password, fcmToken, os, lang); }

    /**
     * message and ticketId swap places, so the service receives userId, ticketId, then message.
     */
    public Call replyToTicket(Integer userId, String message, Integer ticketId) { return service.replyToTicket(HeaderUtils.getHeaderValue(App.getContext()), userId, ticketId, message); }

    /**
     * enabled is a primitive boolean, so unlike the Integer arguments it can never be null.
     */
    public Call setAlarmSetting(Integer deviceId, Integer alarmId, boolean enabled) { return service.setAlarmSetting(HeaderUtils.getHeaderValue(App.getContext()), deviceId, alarmId, enabled); }

    public Call markTicketRead(Integer ticketId) { return service.markTicketRead(HeaderUtils.getHeaderValue(App.getContext()), ticketId); }

    /**
     * The code travels with the header, while requestActivationCode and resendActivationCode send
     * none.
     */
    public Call submitActivationCode(String code) { return service.submitActivationCode(HeaderUtils.getHeaderValue(App.getContext()), code); }

    public Call checkVersionWithAuth(String os, String version, Integer versionCode, Integer userId, boolean routing, String app) { return service.checkVersionWithAuth(HeaderUtils.getHeaderValue(App.getContext()), os, version, versionCode, userId, routing, app); }

    public Call verifyActivationCode(String code) { return service.verifyActivationCode(HeaderUtils.getHeaderValue(App.getContext()), code); }

    /**
     * sim moves from fifth position here to last in the ApiService call.
     */
    public Call addDevice(Integer userId, String name, String type, String imei, String sim, String color, String plate, String owner, String ownerPhone, String ownerMobile) { return service.addDevice(HeaderUtils.getHeaderValue(App.getContext()), userId, name, type, imei, color, plate, owner, ownerPhone, ownerMobile, sim); }

    public Call sendCommand(String url, Integer deviceId) { return service.sendCommand(url, HeaderUtils.getHeaderValue(App.getContext()), deviceId); }

    /**
     * params is forwarded as given, after url, the header and deviceId.
     */
    public Call sendCommandWithParams(String url, Integer deviceId, Map<String, String> params) {
            return service.sendCommandWithParams(url, HeaderUtils.getHeaderValue(App.getContext()), deviceId, params);
    }

    /**
     * The token comes from the caller instead of HeaderUtils, so the request carries exactly the
     * token passed in.
     */
    public Call updateLanguage(String token, Integer userId, String lang) {
        return service.updateLanguage(token, userId, lang);
    }

    public Call checkPower(String url, Integer deviceId) {
        return service.checkPower(url, HeaderUtils.getHeaderValue(App.getContext()), deviceId);
    }

    public Call getEvents(String p, Integer page, Integer season, Integer position) {
        return service.getEvents(HeaderUtils.getHeaderValue(App.getContext()), p, page, season, position);
    }

    public Call addFence(String lat, String lng, Integer deviceId, Integer alarmType, Integer radius, String mode, String name) {
        // Reordered for ApiService: radius, name, mode, deviceId, then alarmType.
        return service.addFence(HeaderUtils.getHeaderValue(App.getContext()), lat, lng, radius, name, mode, deviceId, alarmType);
    }

    public Call updateFence(String lat, String lng, Integer fenceId, Integer alarmType, Integer radius, String mode, String name) {
        // Reordered for ApiService: radius, name, mode, fenceId, then alarmType.
        return service.updateFence(HeaderUtils.getHeaderValue(App.getContext()), lat, lng, radius, name, mode, fenceId, alarmType);
    }

    public Call getFences() {
        return service.getFences(HeaderUtils.getHeaderValue(App.getContext()));
    }

    /**
     * active and fenceId keep their order, with only the header added in front.
     */
    public Call setFenceStatus(Integer active, Integer fenceId ) {
        return service.setFenceStatus(HeaderUtils.getHeaderValue(App.getContext()), active, fenceId );
    }

    public Call updateDevice(Integer deviceId, String name, String type, String sim, String color, String plate, String owner, String ownerPhone, String ownerMobile) {
        // sim moves from fourth position here to last in the ApiService call.
        return service.updateDevice(HeaderUtils.getHeaderValue(App.getContext()), deviceId, name, type, color, plate, owner, ownerPhone, ownerMobile, sim);
    }

    public Call updateProfile(String phone, Integer userId, String password, String email, String firstName, String lastName) {
        // Same parameter order as updateProfileWithCode, but the final code argument is always the
        // empty string.
        return service.updateProfile(HeaderUtils.getHeaderValue(App.getContext()), userId, firstName, lastName, email, phone, password, "");
    }

    /**
     * Parameters arrive phone-first but go out as userId, firstName, lastName, email, phone,
     * password, then code.
     */
    public Call updateProfileWithCode(String phone, Integer userId, String password, String email, String firstName, String lastName, String code) {
        return service.updateProfileWithCode(HeaderUtils.getHeaderValue(App.getContext()), userId, firstName, lastName, email, phone, password, code);
    }

    public Call getTicketMessagesById(Integer ticketId) {
        return service.getTicketMessagesById(HeaderUtils.getHeaderValue(App.getContext()), ticketId);
    }

    public Call getAlarm(String alarmId) {
        return service.getAlarm(HeaderUtils.getHeaderValue(App.getContext()), alarmId);
    }

    public Call getAlarms(String deviceIds) {
        return service.getAlarms(HeaderUtils.getHeaderValue(App.getContext()), deviceIds);
    }

    public Call getDeviceAlarms(String deviceId, Integer page) {
        return service.getDeviceAlarms(HeaderUtils.getHeaderValue(App.getContext()), deviceId, page);
    }

    public Call getAlarmSettings(Integer deviceId) {
        return service.getAlarmSettings(HeaderUtils.getHeaderValue(App.getContext()), deviceId);
    }

    public Call getControlMenus(String model) {
        return service.getControlMenus(HeaderUtils.getHeaderValue(App.getContext()), model);
    }

    /**
     * userId is sent as text and comes second, after token. A null value becomes "null".
     */
    public Call getDeviceList(Integer userId, String token) { return  service.getDeviceList(token, String.valueOf(userId)); }

    /**
     * The last service argument is fixed at 100 for every call, so callers cannot change it.
     */
    public Call getLocations(String devices) { return service.getLocations(HeaderUtils.getHeaderValue(App.getContext()), devices, 100); }

    /** The country of the caller, as JSON {"countryCode": ..}; the body is the raw ResponseBody. */
    public Call getCountryCode() { return service.getCountryCode(); }

    public Call getAlarmSettingsOfDevice(Integer deviceId, String type) { return service.getAlarmSettingsOfDevice(HeaderUtils.getHeaderValue(App.getContext()),deviceId); }

    /*
    Converts String request and response bodies as text/plain.
     */
    public class TextConverterFactory extends Converter.Factory {

        /**
         * text/plain names no charset, so OkHttp encodes request strings as UTF-8 and adds that
         * charset to the Content-Type.
         */
        private final MediaType mediaType = MediaType.parse("text/plain");

        @Override
        public Converter<String, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
            // Matches only when the declared body parameter type is exactly String; the null at
            // the end tells Retrofit to try other converters for any other type.
            if (String.class.equals(type)) {
                return new Converter<String, RequestBody>() {
                    @Override
                    public RequestBody convert(String value) {
                        return RequestBody.create(mediaType, value);
                    }
                };
            }
            return null;
        }

        @Override
        public Converter<ResponseBody, String> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Applies only when the declared response type is String, as in Call<String>; other
            // types get null, so Retrofit looks elsewhere.
            if (String.class.equals(type)) {
                return new Converter<ResponseBody, String>() {
                    @Override
                    public String convert(ResponseBody value) throws IOException {
                        // string() reads the whole body into memory and closes it, decoding with
                        // the response's Content-Type charset, or UTF-8 when none is given.
                        return value.string();
                    }
                };
            }
            return null;
        }
    }
}
