/*
 * Keeps a second process-wide Retrofit client, apart from ApiClient, for the replay and
 * SMS-command endpoints of the same ApiService. Setup mirrors ApiClient: a TlsSocketFactory-backed
 * OkHttp client, kept only if that factory builds without a checked exception, plus
 * TextConverterFactory and main-thread callbacks. It differs in using 110-second read and connect
 * timeouts and no write timeout of its own. Both forwards look up the auth header from HeaderUtils
 * on every call and return unsent Calls.
 */
package api;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.project.xenotictracker.App;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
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
 * Like ApiClient, only the static instance exists; its OkHttp client and service are separate
 * objects, so the two clients share no connection pool or configuration.
 */
public class GsonApiClient {

    /**
     * Built during class initialisation, so setup failures surface on first access to
     * GsonApiClient. The base URL follows the same xenotic.api.url property as ApiClient.
     */
    private static GsonApiClient instance = new GsonApiClient(System.getProperty("xenotic.api.url", "https://api.example/"));
    private ApiService service;
    private Retrofit retrofit;

    private GsonApiClient(String baseUrl) {
        retrofit = createRetrofit(baseUrl);
        service = retrofit.create(ApiService.class);
    }

    private Retrofit createRetrofit(String baseUrl) {
        OkHttpClient client = new OkHttpClient();

        try {
            TlsSocketFactory tlsSocketFactory = new TlsSocketFactory();

            if (tlsSocketFactory.getTrustManager() != null)
            {
                // Read and connect timeouts are 110 seconds, and the write timeout stays at
                // OkHttp's default, unlike ApiClient's 120.
                client = new OkHttpClient.Builder()
                        .sslSocketFactory(tlsSocketFactory, tlsSocketFactory.getTrustManager())
                        .readTimeout(110, TimeUnit.SECONDS)
                        .connectTimeout(110, TimeUnit.SECONDS).build();
            }
        } catch (KeyManagementException e) {
            // Failures are only printed, and the plain default client stays in use.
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

        GsonBuilder gson = new GsonBuilder();
        gson.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);

        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                // Callbacks run on the main thread, as Retrofit does on a device, whatever the host.
                .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                .addConverterFactory(new TextConverterFactory())
                .client(client)
                .build();
    }

    public static GsonApiClient getInstance() {
        return instance;
    }

    /**
     * all comes first, ahead of the header, then deviceId, start, end and lastId in their given
     * order.
     */
    public Call getReplay(Boolean all, Integer deviceId, String start, String end, String lastId) {
        return service.getReplay(all, HeaderUtils.getHeaderValue(App.getContext()), deviceId, start, end, lastId);
    }

    /**
     * command is passed as given, after the header and deviceId.
     */
    public Call sendSmsCommand(Integer deviceId, String command) {
        return service.sendSmsCommand(HeaderUtils.getHeaderValue(App.getContext()), deviceId, command);
    }

    /*
    Converts String request and response bodies as text/plain.
     */
    public class TextConverterFactory extends Converter.Factory {

        private final MediaType mediaType = MediaType.parse("text/plain");

        @Override
        public Converter<String, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
            // A copy of ApiClient's converter with the same String-only rule, so each client's
            // Retrofit uses its own class.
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
            // Only declared String responses are read, through ResponseBody.string(), which
            // buffers and closes the body.
            if (String.class.equals(type)) {
                return new Converter<ResponseBody, String>() {
                    @Override
                    public String convert(ResponseBody value) throws IOException {
                        return value.string();
                    }
                };
            }
            return null;
        }
    }
}
