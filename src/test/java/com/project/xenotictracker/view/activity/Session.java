package com.project.xenotictracker.view.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.project.xenotictracker.model.GtcTracker;

import api.ApiClient;
import api.GsonApiClient;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.settings.AppSettings;
import backend.BackendServer;
import backend.TestBackend;

/** The seed account logged in through the splash screen, as the app's screens find it on a device. */
public class Session {
    /** The main screens that tests opened; host() destroys them, so their refresh timers poll no later test. */
    private static final List<ActivityController<MainActivity>> mainScreens = new ArrayList<>();

    /** MainActivity started with the intent the login hands on. */
    public static MainActivity open(Intent intent) {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, intent).setup();
        mainScreens.add(screen);
        return screen.get();
    }

    /** The screen torn down and built again with its saved state, as on a rotation. */
    public static MainActivity recreate(MainActivity main) {
        for (ActivityController<MainActivity> screen : mainScreens)
            if (screen.get() == main) return screen.recreate().get();
        throw new IllegalArgumentException("not opened through Session.open");
    }

    static BackendServer startBackend() throws Exception {
        return TestBackend.start();
    }

    /** What the host device gives the app: a signed package and a connected network; the last test's API replies land first. */
    public static void host() throws Exception {
        for (ActivityController<MainActivity> screen : mainScreens) {
            try {
                screen.destroy();
            } catch (RuntimeException staleScreen) {
            }
        }
        mainScreens.clear();
        for (int i = 0; i < 250 && (i < 5 || pendingCalls() > 0); i++) {
            Thread.sleep(20);
            try {
                ShadowLooper.idleMainLooper();
            } catch (RuntimeException staleScreen) {
            }
        }
        ShadowToast.reset();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("30")};
        // Robolectric's network infos have no type name, which NetworkUtils.hasNetworkConnection reads.
        for (NetworkInfo ni : ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo())
            ReflectionHelpers.setField(ni, "mTypeName", ni.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
    }

    /** The calls the app's two API clients have running or waiting. */
    private static int pendingCalls() {
        int n = 0;
        for (Object api : new Object[]{ApiClient.getInstance(), GsonApiClient.getInstance()}) {
            Dispatcher calls = ((OkHttpClient) ReflectionHelpers.<Retrofit>getField(api, "retrofit").callFactory()).dispatcher();
            n += calls.runningCallsCount() + calls.queuedCallsCount();
        }
        return n;
    }

    /** A stored login for the seed account (English, Google map); the splash (started with launch) logs in again and syncs devices. Returns the screen it opens. */
    static Intent logIn(Intent launch) throws Exception {
        host();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS);
        GtcTracker tracker = new GtcTracker();
        AppSettings.setLogin(app, true);
        AppSettings.setUser(app, tracker.encrypt("09120000001"));
        AppSettings.setPass(app, tracker.encrypt("secret12"));
        AppSettings.setDefaultMap(app, true);
        AppSettings.setDefaultLanguage(app, "en");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return next[0];
    }

    static MainActivity main() throws Exception {
        return open(logIn(null));
    }

    /** Runs the main looper (and lets the server and timer threads work) until done or about 20 s. */
    static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
    }

    /** Whether a shown TextView under root has this text. */
    public static boolean shows(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return true;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
        return false;
    }
}
