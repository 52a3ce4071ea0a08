/*
 * Declares the tracker server's HTTP endpoints for Retrofit; each method yields a Call that the
 * caller executes or enqueues. Fixed paths are relative and resolve against the client's base URL,
 * while the @Url methods take their address as the first argument, so device commands can go to
 * per-command addresses. Several calls repeat another's path and parameters and differ only in
 * name, argument types or argument order. Calls made outside a session, such as login,
 * registration, requesting activation codes and logout, send no Authorization header.
 */
package api;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The tracker server's calls, in the argument order ApiClient and GsonApiClient pass them. Reads
 * are GET with query parameters, writes are form POSTs; the token always goes in the
 * Authorization header. Bodies are text (the clients' only converter is String); getCountryCode
 * alone returns the raw ResponseBody, which its callers read.
 */
public interface ApiService {
    /**
     * The token is sent exactly as given; any scheme prefix must already be part of the string.
     */
    String AUTH = "Authorization";

    /**
     * lastId is nullable, and Retrofit omits a null query parameter, so a null lastId sends the
     * request with no lastId at all.
     */
    @GET("api/v2/news")
    Call<String> getNews(@Header(AUTH) String auth, @Query("lastId") Integer lastId);

    /**
     * Reads renewal prices for the given user.
     */
    @GET("api/v2/renew/prices")
    Call<String> getPlayerMatches(@Header(AUTH) String auth, @Query("userId") Integer userId);

    @GET("api/v2/devices")
    Call<String> getUserDevices(@Header(AUTH) String auth, @Query("userId") Integer userId);

    /**
     * Takes no token, so it can run before a session exists.
     */
    @GET("api/v2/app/mode")
    Call<String> getAppMode(@Query("os") String os, @Query("version") String version);

    @GET("api/v2/banks")
    Call<String> getProfile(@Header(AUTH) String auth);

    /**
     * Same path as getTicketMessagesById, but takes the id as a String and the token second.
     */
    @GET("api/v2/ticket/messages")
    Call<String> getTicketMessages(@Query("ticketId") String ticketId, @Header(AUTH) String auth);

    /**
     * userId travels as a String here, unlike the Integer user ids of most other calls.
     */
    @GET("api/v2/tickets")
    Call<String> getTickets(@Header(AUTH) String auth, @Query("userId") String userId);

    @GET("api/v2/device/tools")
    Call<String> getDeviceTools(@Header(AUTH) String auth, @Query("deviceId") Integer deviceId);

    /**
     * The FCM token rides in the deviceId field; no Authorization header is sent.
     */
    @FormUrlEncoded
    @POST("api/v2/login/phone")
    Call<String> loginWithPhone(@Field("phone") String phone, @Field("deviceId") String fcmToken,
                                @Field("password") String password, @Field("os") String os);

    @FormUrlEncoded
    @POST("api/v2/login/email")
    Call<String> loginWithEmail(@Field("email") String email, @Field("password") String password, @Field("os") String os);

    /**
     * Same request as getAlarms; deviceIds is one string, passed exactly as the caller builds it.
     */
    @GET("api/v2/alarms")
    Call<String> getAlarmsOfDevices(@Header(AUTH) String auth, @Query("deviceIds") String deviceIds);

    /**
     * The two forgot-password calls share a path and differ only in sending phone or email.
     */
    @FormUrlEncoded
    @POST("api/v2/password/forgot")
    Call<String> forgotPasswordByPhone(@Field("phone") String phone);

    @FormUrlEncoded
    @POST("api/v2/password/forgot")
    Call<String> forgotPasswordByEmail(@Field("email") String email);

    /**
     * priority is an Integer, so a null priority is left out of the form.
     */
    @FormUrlEncoded
    @POST("api/v2/ticket")
    Call<String> createTicket(@Header(AUTH) String auth, @Field("userId") String userId, @Field("subject") String subject,
                              @Field("message") String message, @Field("priority") Integer priority);

    /**
     * Posts a payment request for a device with gate, plan and number of periods.
     */
    @FormUrlEncoded
    @POST("api/v2/payment")
    Call<String> getMatchHistory(@Header(AUTH) String auth, @Field("deviceId") String deviceId, @Field("gateId") Integer gateId,
                                 @Field("planId") Integer planId, @Field("periods") Integer periods);

    /**
     * url supplies the address and only deviceId is posted in the body; powerOn and checkPower
     * have the same shape.
     */
    @FormUrlEncoded
    @POST
    Call<String> powerOff(@Url String url, @Header(AUTH) String auth, @Field("deviceId") Integer deviceId);

    @FormUrlEncoded
    @POST
    Call<String> powerOn(@Url String url, @Header(AUTH) String auth, @Field("deviceId") Integer deviceId);

    @FormUrlEncoded
    @POST
    Call<String> checkPower(@Url String url, @Header(AUTH) String auth, @Field("deviceId") Integer deviceId);

    /**
     * Posts a recharge with user, price, operator, phone number and bank.
     */
    @FormUrlEncoded
    @POST("api/v2/recharge")
    Call<String> getTournamentStandings(@Header(AUTH) String auth, @Field("userId") Integer userId, @Field("price") Integer price,
                                        @Field("operator") String operator, @Field("phone") String phone, @Field("bankId") Integer bankId);

    @FormUrlEncoded
    @POST("api/v2/activation/phone")
    Call<String> requestActivationCode(@Field("phone") String phone);

    @FormUrlEncoded
    @POST("api/v2/activation/resend")
    Call<String> resendActivationCode(@Field("phone") String phone);

    /**
     * Sends no token; the account is identified by the current phone field.
     */
    @FormUrlEncoded
    @POST("api/v2/profile/phone")
    Call<String> changePhone(@Field("phone") String phone, @Field("newPhone") String newPhone);

    @FormUrlEncoded
    @POST("api/v2/register/phone")
    Call<String> registerWithPhone(@Field("firstName") String firstName, @Field("lastName") String lastName, @Field("email") String email,
                                   @Field("phone") String phone, @Field("password") String password, @Field("deviceId") String fcmToken,
                                   @Field("os") String os, @Field("lang") String lang);

    @FormUrlEncoded
    @POST("api/v2/register/email")
    Call<String> registerWithEmail(@Field("firstName") String firstName, @Field("lastName") String lastName, @Field("email") String email,
                                   @Field("password") String password, @Field("deviceId") String fcmToken, @Field("os") String os,
                                   @Field("lang") String lang);

    @FormUrlEncoded
    @POST("api/v2/ticket/reply")
    Call<String> replyToTicket(@Header(AUTH) String auth, @Field("userId") Integer userId, @Field("ticketId") Integer ticketId,
                               @Field("message") String message);

    /**
     * enabled is primitive, so it is always sent, as true or false.
     */
    @FormUrlEncoded
    @POST("api/v2/device/alarm-setting")
    Call<String> setAlarmSetting(@Header(AUTH) String auth, @Field("deviceId") Integer deviceId, @Field("alarmId") Integer alarmId,
                                 @Field("enabled") boolean enabled);

    @FormUrlEncoded
    @POST("api/v2/ticket/read")
    Call<String> markTicketRead(@Header(AUTH) String auth, @Field("ticketId") Integer ticketId);

    /**
     * Same path and fields as verifyActivationCode.
     */
    @FormUrlEncoded
    @POST("api/v2/activation/code")
    Call<String> submitActivationCode(@Header(AUTH) String auth, @Field("code") String code);

    /**
     * Same endpoint as checkVersion, with the token added as a header.
     */
    @GET("api/v2/app/update")
    Call<String> checkVersionWithAuth(@Header(AUTH) String auth, @Query("os") String os, @Query("version") String version,
                                      @Query("versionCode") Integer versionCode, @Query("userId") Integer userId,
                                      @Query("routing") boolean routing, @Query("app") String app);

    @FormUrlEncoded
    @POST("api/v2/activation/code")
    Call<String> verifyActivationCode(@Header(AUTH) String auth, @Field("code") String code);

    /**
     * A null field is left out of the form rather than sent empty.
     */
    @FormUrlEncoded
    @POST("api/v2/device")
    Call<String> addDevice(@Header(AUTH) String auth, @Field("userId") Integer userId, @Field("deviceName") String name,
                           @Field("deviceType") String type, @Field("deviceImei") String imei, @Field("color") String color,
                           @Field("carPelak") String plate, @Field("carOwner") String owner, @Field("carOwnerPhone") String ownerPhone,
                           @Field("carOwnerCellPhone") String ownerMobile, @Field("devicePhone") String sim);

    @FormUrlEncoded
    @POST
    Call<String> sendCommand(@Url String url, @Header(AUTH) String auth, @Field("deviceId") Integer deviceId);

    /**
     * params adds one form field per map entry after deviceId; Retrofit rejects a null map, key or
     * value with an exception.
     */
    @FormUrlEncoded
    @POST
    Call<String> sendCommandWithParams(@Url String url, @Header(AUTH) String auth, @Field("deviceId") Integer deviceId,
                                       @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/v2/profile/language")
    Call<String> updateLanguage(@Header(AUTH) String token, @Field("userId") Integer userId, @Field("lang") String lang);

    /**
     * A GET that carries the same device, plan, gate and periods as the payment call, as query
     * parameters.
     */
    @GET("api/v2/renew/bill")
    Call<String> getEvents(@Header(AUTH) String auth, @Query("deviceId") String deviceId, @Query("planId") Integer planId,
                           @Query("gateId") Integer gateId, @Query("periods") Integer periods);

    /**
     * Coordinates are strings, so their precision is whatever the caller formats; radius is an
     * Integer.
     */
    @FormUrlEncoded
    @POST("api/v2/fence")
    Call<String> addFence(@Header(AUTH) String auth, @Field("latitude") String lat, @Field("longitude") String lng,
                          @Field("radius") Integer radius, @Field("fenceName") String name, @Field("mode") String mode,
                          @Field("deviceId") Integer deviceId, @Field("alarmType") Integer alarmType);

    /**
     * Same fields as addFence, except fenceId takes deviceId's place and selects the fence to
     * change.
     */
    @FormUrlEncoded
    @POST("api/v2/fence/update")
    Call<String> updateFence(@Header(AUTH) String auth, @Field("latitude") String lat, @Field("longitude") String lng,
                             @Field("radius") Integer radius, @Field("fenceName") String name, @Field("mode") String mode,
                             @Field("fenceId") Integer fenceId, @Field("alarmType") Integer alarmType);

    /**
     * Takes only the token; no device or user is named in the request.
     */
    @GET("api/v2/fences")
    Call<String> getFences(@Header(AUTH) String auth);

    /**
     * active is an Integer flag rather than a boolean.
     */
    @FormUrlEncoded
    @POST("api/v2/fence/status")
    Call<String> setFenceStatus(@Header(AUTH) String auth, @Field("active") Integer active, @Field("fenceId") Integer fenceId);

    @FormUrlEncoded
    @POST("api/v2/device/update")
    Call<String> updateDevice(@Header(AUTH) String auth, @Field("deviceId") Integer deviceId, @Field("deviceName") String name,
                              @Field("deviceType") String type, @Field("color") String color, @Field("carPelak") String plate,
                              @Field("carOwner") String owner, @Field("carOwnerPhone") String ownerPhone,
                              @Field("carOwnerCellPhone") String ownerMobile, @Field("devicePhone") String sim);

    /**
     * updateProfile and updateProfileWithCode send identical requests.
     */
    @FormUrlEncoded
    @POST("api/v2/profile")
    Call<String> updateProfile(@Header(AUTH) String auth, @Field("userId") Integer userId, @Field("firstName") String firstName,
                               @Field("lastName") String lastName, @Field("email") String email, @Field("phone") String phone,
                               @Field("password") String password, @Field("code") String code);

    @FormUrlEncoded
    @POST("api/v2/profile")
    Call<String> updateProfileWithCode(@Header(AUTH) String auth, @Field("userId") Integer userId, @Field("firstName") String firstName,
                                       @Field("lastName") String lastName, @Field("email") String email, @Field("phone") String phone,
                                       @Field("password") String password, @Field("code") String code);

    @GET("api/v2/ticket/messages")
    Call<String> getTicketMessagesById(@Header(AUTH) String auth, @Query("ticketId") Integer ticketId);

    /**
     * Fetches one alarm, its id sent as a string.
     */
    @GET("api/v2/alarm")
    Call<String> getAlarm(@Header(AUTH) String auth, @Query("id") String alarmId);

    @GET("api/v2/alarms")
    Call<String> getAlarms(@Header(AUTH) String auth, @Query("deviceIds") String deviceIds);

    /**
     * Paged by page; a null page is left out of the query.
     */
    @GET("api/v2/alarms/device")
    Call<String> getDeviceAlarms(@Header(AUTH) String auth, @Query("deviceId") String deviceId, @Query("page") Integer page);

    /**
     * Same request as getAlarmSettingsOfDevice.
     */
    @GET("api/v2/device/alarm-settings")
    Call<String> getAlarmSettings(@Header(AUTH) String auth, @Query("deviceId") Integer deviceId);

    @GET("api/v2/control/menus")
    Call<String> getControlMenus(@Header(AUTH) String auth, @Query("model") String model);

    @GET("api/v2/devices")
    Call<String> getDeviceList(@Header(AUTH) String token, @Query("userId") String userId);

    /**
     * Locations are requested by POST, with devices and limit in the form body.
     */
    @FormUrlEncoded
    @POST("api/v2/locations")
    Call<String> getLocations(@Header(AUTH) String auth, @Field("devices") String devices, @Field("limit") Integer limit);

    @GET("api/v2/device/alarm-settings")
    Call<String> getAlarmSettingsOfDevice(@Header(AUTH) String auth, @Query("deviceId") Integer deviceId);

    /**
     * start, end and lastId travel as strings exactly as the caller formats them; all comes first
     * in the argument list.
     */
    @GET("api/v2/replay")
    Call<String> getReplay(@Query("all") Boolean all, @Header(AUTH) String auth, @Query("deviceId") Integer deviceId,
                           @Query("start") String start, @Query("end") String end, @Query("lastId") String lastId);

    /**
     * command is posted as plain text next to deviceId.
     */
    @FormUrlEncoded
    @POST("api/v2/command/sms")
    Call<String> sendSmsCommand(@Header(AUTH) String auth, @Field("deviceId") Integer deviceId, @Field("command") String command);

    // Called by the screens through ApiClient.getService().

    @GET("api/v2/app/update")
    Call<String> checkVersion(@Query("os") String os, @Query("version") String version, @Query("versionCode") Integer versionCode,
                              @Query("userId") Integer userId, @Query("routing") boolean routing, @Query("app") String app);

    /**
     * userId is a primitive int here, so it is always in the query, and the token comes second.
     */
    @GET("api/v2/devices")
    Call<String> getDevices(@Query("userId") int userId, @Header(AUTH) String token);

    /**
     * Sends only the FCM token, with no Authorization header.
     */
    @FormUrlEncoded
    @POST("api/v2/logout")
    Call<String> logout(@Field("deviceId") String fcmToken);

    /**
     * expiry is sent as a string exactly as the caller formats it.
     */
    @FormUrlEncoded
    @POST("api/v2/share")
    Call<String> createShareLink(@Header(AUTH) String auth, @Field("deviceId") int deviceId, @Field("expiry") String expiry);

    /**
     * Returns the raw body, which the caller must read and close; OkHttp holds the connection
     * until then.
     */
    @GET("api/v2/country")
    Call<ResponseBody> getCountryCode();
}
