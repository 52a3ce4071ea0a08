package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.project.xenotictracker.App;
import com.project.xenotictracker.model.FenceModel;
import com.project.xenotictracker.model.GtcTracker;
import com.project.xenotictracker.model.LoginResModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import app.settings.AppSettings;
import backend.BackendServer;
import backend.TestBackend;
import retrofit2.Response;

/** ApiClient against the backend stand-in, started on a free port and named by xenotic.api.url. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ApiClientTest.TestApp.class)
public class ApiClientTest {
    /** The app without its start-up work (fonts, push token); only the context ApiClient reads. */
    public static class TestApp extends App {
        @Override
        public void onCreate() {
            instance = this;
        }
    }

    static BackendServer server;
    final GtcTracker tracker = new GtcTracker();

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestBackend.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private LoginResModel loginSeedUser() throws Exception {
        Response<?> r = ApiClient.getInstance().verifyAccount(tracker.encrypt("sara@example.com"), tracker.encrypt("secret12"), "android").execute();
        assertEquals(200, r.code());
        LoginResModel login = new Gson().fromJson((String) r.body(), LoginResModel.class);
        AppSettings.setSecure(App.getContext(), login.getToken());
        return login;
    }

    /** J3, J4, J2: register by phone, refused twice, inactive until the texted code, then a token. */
    @Test
    public void registerActivateLogin() throws Exception {
        String phone = tracker.encrypt("09125550001"), pass = tracker.encrypt("pass1234");
        ApiClient api = ApiClient.getInstance();
        assertEquals(200, api.createAccount(phone, pass, "", "Ali", "fcm-1", "Rezaei", "android", "en").execute().code());
        assertEquals(406, api.createAccount(phone, pass, "", "Ali", "fcm-1", "Rezaei", "android", "en").execute().code());
        assertEquals(403, api.registerDevice(phone, pass, "fcm-1").execute().code());

        String sms = server.outbox.get(server.outbox.size() - 1);
        assertTrue(sms, sms.startsWith("09125550001: code "));
        assertEquals(404, api.getSettings("00000").execute().code());
        assertEquals(200, api.getSettings(sms.substring(sms.lastIndexOf(' ') + 1)).execute().code());

        Response<?> r = api.registerDevice(phone, pass, "fcm-1").execute();
        assertEquals(200, r.code());
        LoginResModel login = new Gson().fromJson((String) r.body(), LoginResModel.class);
        assertEquals("Ali", login.getUserInfo().getFirstName());
        assertEquals("[]", api.getReplays(login.getUserInfo().getPkId(), login.getToken()).execute().body());
        assertEquals(401, api.registerDevice(phone, tracker.encrypt("wrong"), "fcm-1").execute().code());
    }

    /** J14: a fence created for a device is listed afterwards and can be switched off. */
    @Test
    public void fenceCreatedIsListed() throws Exception {
        loginSeedUser();
        ApiClient api = ApiClient.getInstance();
        assertEquals("OK", api.getOfferDetails("35.70", "51.40", 10, 1, 300, "IN", "Home").execute().body());
        List<FenceModel> list = new Gson().fromJson((String) api.getCatalog().execute().body(),
                new com.google.gson.reflect.TypeToken<List<FenceModel>>() {}.getType());
        assertEquals(10, list.get(0).getDeviceId());
        assertEquals("Home", list.get(0).getFence().get(0).getFenceName());
        int id = list.get(0).getFence().get(0).getId();
        assertEquals("OK", api.getScores(0, id).execute().body());
        assertTrue(((String) api.getCatalog().execute().body()).contains("\"active\":0"));
    }

    /** J11: the replay of a seeded device comes back through GsonApiClient; a stale token is refused. */
    @Test
    public void replayNeedsValidToken() throws Exception {
        loginSeedUser();
        String body = (String) GsonApiClient.getInstance().getSyncData(true, 10, "2026-12-18 0:0:00", "2026-12-18 23:59:00", "0").execute().body();
        assertTrue(body, body.contains("\"speed\":\"41\""));
        AppSettings.setSecure(App.getContext(), "stale");
        assertEquals(401, ApiClient.getInstance().getCatalog().execute().code());
    }
}
