/*
 * Runs the app end to end under Robolectric with native graphics and saves a PNG of each screen. A
 * local backend server is started once for the class, and the run moves from the splash screen
 * through login to the main screen's device list. Backend replies arrive on other threads, so each
 * step polls with waitFor, which idles the main Looper until the expected screen or state appears.
 * Each next activity is built from the intent the previous one started. System permission prompts
 * and guide overlays are answered along the way as a user would.
 */
package com.project.xenotictracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.project.xenotictracker.view.activity.LoginActivity;
import com.project.xenotictracker.view.activity.MainActivity;
import com.project.xenotictracker.view.activity.Session;
import com.project.xenotictracker.view.activity.SplashActivity;
import com.project.xenotictracker.view.fragment.LoginFragment;
import com.project.xenotictracker.view.fragment.SplashFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.resources.ViewIds;
import backend.BackendServer;
import backend.TestBackend;
import guide.GuideOverlay;

/**
 * The app's start (README "Start the app"): the backend stand-in with stubs/backend/seed.json, then
 * the launcher activity under Robolectric as a user goes on from it, with a screenshot of each
 * screen it reaches in target/screenshots.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class AppRunTest {
    /**
     * Shared by every test in the class: started before the first test and stopped after the last.
     */
    static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        // TestBackend reuses the port from the API URL system property, or picks a free port and
        // stores it there, so the app's client reaches this server.
        server = TestBackend.start();
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    /** First run from the launcher to the seed account's device list. */
    @Test
    public void firstRunLogsInAndShowsDevices() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // Each round first grants any permission asked for, then checks for a started screen, so a
        // splash waiting on that answer can move on.
        waitFor(() -> {
            grantAskedPermissions(splash);
            Intent started = shadowOf(splash).getNextStartedActivity();
            // The system's permission dialog is started too; the app's own screens name their class.
            if (started != null && started.getComponent() != null) next[0] = started;
            return next[0] != null;
        });
        screenshot(splash, "splash");
        assertNotNull("the splash opened no screen", next[0]);
        // The first app screen after the splash must be the login activity.
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());

        // The login activity is built from the very intent the splash started, keeping its extras.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next[0]).setup().get();
        // One second of Looper time lets the first page settle before the screenshot.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        screenshot(login, "login-start");
        // The guide overlay covers the screen, so it is closed before the buttons under it are
        // clicked.
        skipGuide(login);
        fragment(login, SplashFragment.class).getView().findViewById(ViewIds.login).performClick();
        // Page index 2 holds the login form; waiting for it lets the page change finish before the
        // form's views are read.
        waitFor(() -> login.viewPager.getCurrentItem() == 2);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View form = fragment(login, LoginFragment.class).getView();
        ((EditText) form.findViewById(ViewIds.phone)).setText("09120000001");
        ((EditText) form.findViewById(ViewIds.password)).setText("secret12");
        screenshot(login, "login");
        form.findViewById(ViewIds.login).performClick();
        // The assignment inside the condition keeps the intent it reads; a null read keeps
        // polling.
        waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertNotNull("the login opened no screen", next[0]);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());

        // Session.open turns the started intent into a running main activity.
        MainActivity main = Session.open(next[0]);
        // Waits until the seed device's name appears in a visible text view, which shows the list
        // was filled from the backend.
        waitFor(() -> shows(main.getWindow().getDecorView(), "Family car"));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        skipGuide(main);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        screenshot(main, "main");
        assertTrue("the device list shows the seed device", shows(main.getWindow().getDecorView(), "Family car"));
    }

    /** The user answers the system's permission dialog with "allow". */
    private static void grantAskedPermissions(Activity activity) {
        // Only the latest request is answered. Nothing is done when there is none or its first
        // permission is already granted, so calling this on every poll round is harmless.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        if (asked == null || activity.checkSelfPermission(asked.requestedPermissions[0]) == PackageManager.PERMISSION_GRANTED) return;
        // Granting on the shadow application makes checkSelfPermission agree with the results then
        // sent to the activity.
        shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
    }

    /** The user closes the guide card that covers the screen with its skip button. */
    private static void skipGuide(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Scans the decor's children from the top down and clicks skip on every guide overlay
        // found.
        for (int i = decor.getChildCount() - 1; i >= 0; i--)
            if (decor.getChildAt(i) instanceof GuideOverlay)
                ((GuideOverlay) decor.getChildAt(i)).getmMessageView().getBtn_skip().performClick();
    }

    /**
     * Returns the first attached fragment of the given type, and fails the test with the type's
     * name if there is none.
     */
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName() + " in " + activity);
    }

    /**
     * Depth-first search in which a hidden view hides its whole subtree, even children whose own
     * flag is VISIBLE.
     */
    private static boolean shows(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /** Runs the main looper in 100 ms steps (up to 20 s) while the backend answers on its threads. */
    private static void waitFor(BooleanSupplier done) throws Exception {
        // Stops as soon as done is true. After 200 rounds it returns without failing, so callers
        // assert afterwards. Each round advances Looper time by 100 ms and sleeps 20 ms of real
        // time so server threads can answer.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    private static void screenshot(Activity activity, String screen) throws Exception {
        View v = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which follows the configured
        // qualifiers; for example, 411 dp at xxhdpi (3x) is 1233 px wide.
        Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bmp));
        File dir = new File("target/screenshots");
        // The result of mkdirs is not checked, since the directory may already exist from an
        // earlier screenshot.
        dir.mkdirs();
        try (FileOutputStream os = new FileOutputStream(new File(dir, screen + ".png"))) {
            // A false result from compress fails the test rather than leaving an empty file.
            assertTrue(bmp.compress(Bitmap.CompressFormat.PNG, 100, os));
        }
    }
}
