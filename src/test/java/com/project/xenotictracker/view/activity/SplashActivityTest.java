/*
 * Tests where SplashActivity leads: LoginActivity with no stored login, MainActivity after a
 * silent re-login with stored credentials, and the login pages when the server refuses them. Every
 * test starts the splash through splash(), which first calls Session.host() to clear earlier
 * screens and pending calls and to set up the package signature and network. One backend serves
 * the class, so the e-mail test sets the server's country code to DE and restores IR in a finally
 * block. loginPage moves a pager to its login page and returns that fragment's view for typing and
 * clicking.
 */
package com.project.xenotictracker.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import adapter.DrawerAdapter;
import com.project.xenotictracker.model.DeviceInformation;
import com.project.xenotictracker.model.GtcTracker;
import com.project.xenotictracker.model.MenuItem;
import com.project.xenotictracker.model.UserInfoModel;
import com.project.xenotictracker.view.fragment.LoginFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.resources.ViewIds;
import app.settings.AppSettings;
import backend.BackendServer;
import backend.TestBackend;

/** The app starts at SplashActivity and goes to LoginActivity, or after a silent re-login to MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Started once for the class; the e-mail test changes its seed data and then restores it.
     */
    static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The same backend that Session.startBackend returns.
        server = TestBackend.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The splash screen started on the host device with its permissions granted. */
    private static SplashActivity splash() throws Exception {
        // host() destroys main screens left by earlier tests, waits for their API calls to finish,
        // and sets the package signature and the network type names the app reads.
        Session.host();
        // The same permissions Session.logIn grants, so the splash does not stop at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS);
        // No launch intent is given, so this is a plain app start.
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** Runs the splash screen until it starts the next activity and returns that one's name. */
    private static String nextScreen() throws Exception {
        SplashActivity splash = splash();
        Intent next = null;
        // Logo animations, then permissions, then the calls to the backend.
        for (int i = 0; i < 200 && next == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            next = shadowOf(splash).getNextStartedActivity();
        }
        // Null here means the splash started nothing within the loop's limit.
        assertNotNull(next);
        return next.getComponent().getClassName();
    }

    @Test
    public void firstRunOpensLogin() throws Exception {
        // Robolectric clears shared preferences for each test, so no login is stored and the
        // splash goes to login.
        assertEquals(LoginActivity.class.getName(), nextScreen());
    }

    @Test
    public void storedLoginSyncsDevicesAndOpensMain() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        GtcTracker tracker = new GtcTracker();
        AppSettings.setLogin(ctx, true);
        // The credentials are stored encrypted with GtcTracker, as Session.logIn stores them.
        AppSettings.setUser(ctx, tracker.encrypt("09120000001"));
        AppSettings.setPass(ctx, tracker.encrypt("secret12"));
        assertEquals(MainActivity.class.getName(), nextScreen());
        // After the sync the seed account's single device and single user row are stored.
        assertEquals(1, DeviceInformation.getAll(ctx).size());
        assertEquals(1, UserInfoModel.getAll(ctx).size());
    }

    /** The login page (page 2) of a pager holding the login pages. */
    private static View loginPage(FragmentActivity host, ViewPager pager) {
        // Passing false switches pages without a scroll; idling the looper lets the fragment
        // attach its view.
        pager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        for (Fragment f : host.getSupportFragmentManager().getFragments())
            if (f instanceof LoginFragment) return f.getView();
        // Reached only when no LoginFragment is attached to the host.
        throw new AssertionError();
    }

    /** Where the server's country code is not IR, the login page takes an e-mail and the drawer offers delete account. */
    @Test
    public void emailAccountLogsInAndSeesDeleteAccount() throws Exception {
        // Any country code other than IR switches the login page to e-mail accounts.
        TestBackend.seed(server, "countryCode", "DE");
        try {
            assertEquals(LoginActivity.class.getName(), nextScreen());
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            // LoginActivity exposes its pager as a field; the splash exposes its pager through
            // getViewPager.
            View v = loginPage(login, login.viewPager);
            ((EditText) v.findViewById(ViewIds.phone)).setText("sara@example.com");
            ((EditText) v.findViewById(ViewIds.password)).setText("secret12");
            // The phone field takes the e-mail address here, since that field holds the account
            // name in this mode.
            v.findViewById(ViewIds.login).performClick();
            Intent[] next = new Intent[1];
            Session.waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
            // Opening MainActivity through Session lets host() destroy it in a later test.
            DrawerAdapter rows = Session.open(next[0]).drawerAdapter;
            // The delete-account row is expected last in the drawer.
            assertEquals("TAG_DELETE_ACCOUNT", ((MenuItem) rows.getItem(rows.getCount() - 1)).getTag());
        } finally {
            // The restore runs even when an assert fails, so later tests see the IR seed again.
            TestBackend.seed(server, "countryCode", "IR");
        }
    }

    /** A stored login the server refuses leaves the login pages on the splash; "Forgot password?" opens its page. */
    @Test
    public void refusedStoredLoginReachesForgotPassword() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        AppSettings.setLogin(ctx, true);
        AppSettings.setUser(ctx, new GtcTracker().encrypt("09120000001"));
        // A password the server refuses for the seed account.
        AppSettings.setPass(ctx, new GtcTracker().encrypt("wrong99"));
        SplashActivity splash = splash();
        // Waits until the refused login has cleared the stored login flag.
        Session.waitFor(() -> !AppSettings.getLogin(ctx));
        // The splash hosts the login pages itself here, so the pager comes from the splash.
        loginPage(splash, splash.getViewPager()).findViewById(ViewIds.forgot).performClick();
        // "Forgot password?" moves the pager to page 3.
        Session.waitFor(() -> splash.getViewPager().getCurrentItem() == 3);
        assertEquals(3, splash.getViewPager().getCurrentItem());
    }
}
