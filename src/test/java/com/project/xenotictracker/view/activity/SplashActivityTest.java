package com.project.xenotictracker.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;

import com.project.xenotictracker.model.DeviceInformation;
import com.project.xenotictracker.model.GtcTracker;
import com.project.xenotictracker.model.UserInfoModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.settings.AppSettings;
import backend.BackendServer;
import backend.TestBackend;

/** J1: the app starts at SplashActivity and goes to LoginActivity, or after a silent re-login to MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestBackend.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the splash screen until it starts the next activity and returns that one's name. */
    private static String nextScreen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        // Logo animations, then permissions, then the calls to the backend.
        for (int i = 0; i < 200 && next == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull(next);
        return next.getComponent().getClassName();
    }

    @Test
    public void firstRunOpensLogin() throws Exception {
        assertEquals(LoginActivity.class.getName(), nextScreen());
    }

    @Test
    public void storedLoginSyncsDevicesAndOpensMain() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        GtcTracker tracker = new GtcTracker();
        AppSettings.setLogin(ctx, true);
        AppSettings.setUser(ctx, tracker.encrypt("09120000001"));
        AppSettings.setPass(ctx, tracker.encrypt("secret12"));
        assertEquals(MainActivity.class.getName(), nextScreen());
        assertEquals(1, DeviceInformation.getAll(ctx).size());
        assertEquals(1, UserInfoModel.getAll(ctx).size());
    }
}
