/*
 * Robolectric tests that drive the pages of LoginActivity's view pager (register at 1, login at 2,
 * forgot password at 3, activation code at 4, language at 5) and check what each flow stores,
 * shows and sends. A server from Host.startBackend is started before every test and stopped after
 * it. Tests read its outbox of sent messages and, through reflection, its private "accounts" and
 * "positions" lists. The page helper builds a new activity and stores it in the activity field,
 * and the login helper and most assertions then read that field, so a test must open a page before
 * it reads results from it.
 */
package com.project.xenotictracker.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.project.xenotictracker.App;
import com.project.xenotictracker.model.DeviceInformation;
import com.project.xenotictracker.view.activity.LoginActivity;
import com.project.xenotictracker.view.activity.MainActivity;
import com.project.xenotictracker.view.activity.Session;
import com.project.xenotictracker.widget.SmoothCheckBox;
import com.project.xenotictracker.widget.dialog.DialogHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;


import app.resources.LocaleHelper;
import app.resources.ResourceIds;
import app.resources.ViewIds;
import app.settings.AppSettings;
import app.tracker.state.DeviceEvent;
import backend.BackendServer;

/** The onboarding pages inside LoginActivity against a fresh backend stand-in each. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnboardingTest {
    /**
     * Assigned before each test and stopped after it; tests also seed or inspect it directly.
     */
    BackendServer server;
    /**
     * The LoginActivity most recently built by page, or rebuilt by recreate; waitFor lambdas and
     * assertions read it after the click that started the flow.
     */
    LoginActivity activity;

    @Before
    public void startServer() throws Exception {
        // Runs before every test method, so each test works against the server returned at that
        // point.
        server = Host.startBackend();
    }

    @After
    public void stopServer() {
        // In onlineLanguageUpdateErrorClosesWaitDialog the server has already been stopped inside
        // the loop, so stop is reached a second time there.
        server.stop();
    }

    /** Opens LoginActivity on the given pager page and returns that page's root view. */
    private View page(int position, Class<? extends Fragment> type) {
        // setup takes the activity through create, start and resume, so the pager and its adapter
        // exist before the page is switched.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Passing false moves to the page without a smooth scroll, and idling the main looper lets
        // the pending fragment transactions run so that the page fragment has a view.
        activity.viewPager.setCurrentItem(position, false);
        ShadowLooper.idleMainLooper();
        // The pager can keep neighbouring pages attached, so the page is picked by fragment type
        // rather than by position; if no fragment matches, the AssertionError names the missing
        // class.
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return f.getView();
        throw new AssertionError(type.getName());
    }

    /**
     * The id must refer to an EditText, or the cast throws ClassCastException.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * Returns the Intent of the activity that the login started, or null when the flow ended with
     * only a toast.
     */
    private Intent login(String phone, String password) throws Exception {
        View v = page(2, LoginFragment.class);
        type(v, ViewIds.phone, phone);
        type(v, ViewIds.password, password);
        v.findViewById(ViewIds.login).performClick();
        // A one-element array lets the lambda keep the intent it found, because the lambda cannot
        // assign a local variable.
        Intent[] next = new Intent[1];
        // Robolectric's getNextStartedActivity removes the intent it returns, so the intent seen
        // while polling must be kept here; a later call would return null.
        Host.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null || ShadowToast.getTextOfLatestToast() != null);
        return next[0];
    }

    @Test
    public void loginStoresTokenAndDevicesAndOpensMain() throws Exception {
        // The test expects the server to accept these credentials for the account at index 0 of
        // its accounts list.
        Intent next = login("09120000001", "secret12");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A non-empty secure value shows that the login stored what the server returned.
        assertTrue(AppSettings.getSecure(activity).length() > 0);
        assertEquals(1, DeviceInformation.getAll(activity).size());
        // The server's private account list is read through reflection. The first account's "fcm"
        // field must equal the Firebase token stored on the device, which shows that the login
        // sent that token.
        List<JsonObject> accounts = ReflectionHelpers.getField(server, "accounts");
        assertEquals(AppSettings.getFireBaseToken(activity), accounts.get(0).get("fcm").getAsString());
        assertNotEquals("token null", AppSettings.getFireBaseToken(activity));
    }

    /** A device whose course is a single character is listed as off; the login still opens main. */
    @Test
    public void loginWithShortCourseDeviceOpensMain() throws Exception {
        // Every seeded position gets the one-character course "1" before the login, so the device
        // list is built from these values.
        List<JsonObject> positions = ReflectionHelpers.getField(server, "positions");
        for (JsonObject p : positions) p.addProperty("course", "1");
        Intent next = login("09120000001", "secret12");
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, DeviceInformation.getAll(activity).size());
    }

    /** A first run is in Persian, the app's default language: the seed device can be ticked and its Control and Safe zone open. */
    @Test
    public void persianFirstRunTicksDeviceAndOpensControlAndSafeZone() throws Exception {
        LocaleHelper.setLocale(new Locale("fa"), RuntimeEnvironment.getApplication()); // as App.onCreate does with no language stored
        // Session.open turns the Intent that the login returned into a running MainActivity.
        MainActivity main = Session.open(login("09120000001", "secret12"));
        RecyclerView list = Host.find(main.getSupportFragmentManager().getFragments(), AllDeviceFragment.class).getView().findViewById(ViewIds.recycler_view);
        // The list is measured and laid out by hand so that the adapter binds its rows and
        // getChildAt(0) returns the first device row instead of null.
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        // A click on the row's parent area, not on the box itself, must tick the row's
        // SmoothCheckBox.
        list.getChildAt(0).findViewById(ViewIds.l_parentCheck).performClick();
        assertTrue(((SmoothCheckBox) list.getChildAt(0).findViewById(ViewIds.l_checkbox)).isChecked());
        DeviceInformation car = DeviceInformation.getAll(main).get(0);
        EventBus.getDefault().post(new DeviceEvent(car, "control")); // as the row's Control item does
        // Idling lets the fragment transaction started by the event's subscriber commit before the
        // fragment is looked up.
        ShadowLooper.idleMainLooper();
        assertNotNull(Host.find(main.getSupportFragmentManager().getFragments(), ControlMenuFragment.class));
        EventBus.getDefault().post(new DeviceEvent(car, "safe"));
        ShadowLooper.idleMainLooper();
        assertNotNull(Host.find(main.getSupportFragmentManager().getFragments(), ListOfSafeZoneFragment.class));
    }

    @Test
    public void wrongPasswordShowsMessageAndStays() throws Exception {
        // A refused login only shows a toast, so login returns null.
        assertNull(login("09120000001", "wrong99"));
        assertNotNull(ShadowToast.getTextOfLatestToast());
        // No activity was started later either, so the user stays on the login page.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void registerRefusesDuplicatePhone() throws Exception {
        View v = page(1, RegisterFragment.class);
        type(v, ViewIds.name, "Ali");
        type(v, ViewIds.family, "Rezaei");
        type(v, ViewIds.mobileNumber, "09120000001");
        type(v, ViewIds.password, "abcdef");
        // The phone number is the one the earlier tests log in with, so the server is expected to
        // report it as taken.
        v.findViewById(ViewIds.register).performClick();
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(ResourceIds.duplicate_phone_number), ShadowToast.getTextOfLatestToast());
        // On this error the pager stays on the register page.
        assertEquals(1, activity.viewPager.getCurrentItem());
    }

    @Test
    public void registerNewPhoneThenResentActivationCodeLogsIn() throws Exception {
        View v = page(1, RegisterFragment.class);
        type(v, ViewIds.name, "Ali");
        type(v, ViewIds.family, "Rezaei");
        type(v, ViewIds.mobileNumber, "09120000077");
        type(v, ViewIds.password, "abcdef");
        v.findViewById(ViewIds.register).performClick();
        // A successful registration moves the pager to the activation code page, at position 4.
        Host.waitFor(() -> activity.viewPager.getCurrentItem() == 4);
        assertEquals(4, activity.viewPager.getCurrentItem());
        // The newest message in the outbox is addressed to the new phone number and carries the
        // code.
        assertTrue(server.outbox.get(server.outbox.size() - 1).startsWith("09120000077: code "));
        // A wrong code, then a resend to the same phone once the countdown is over; the newest
        // code logs the new account in.
        GetActiveCodeFragment page = null;
        // If more than one GetActiveCodeFragment is attached, the last one found is used.
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof GetActiveCodeFragment) page = (GetActiveCodeFragment) f;
        View code = page.getView();
        type(code, ViewIds.cod, "000000");
        // The toast is reset first so that waitFor reacts to the toast for the wrong code, not to
        // one left over from registration.
        ShadowToast.reset();
        code.findViewById(ViewIds.btn_sendNumber).performClick();
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The outbox size is recorded before the resend so that the wait below detects exactly one
        // new message.
        int sent = server.outbox.size();
        // The flag is set directly so that the retry click is accepted without waiting for the
        // countdown.
        page.retryEnabled = true;
        code.findViewById(ViewIds.retry).performClick();
        Host.waitFor(() -> server.outbox.size() > sent);
        assertEquals(sent + 1, server.outbox.size());
        String sms = server.outbox.get(server.outbox.size() - 1);
        assertTrue(sms.startsWith("09120000077: code "));
        // The code is the text after the last space of the message, for example "09120000077: code
        // 123456" gives "123456".
        type(code, ViewIds.cod, sms.substring(sms.lastIndexOf(' ') + 1));
        code.findViewById(ViewIds.btn_sendNumber).performClick();
        Intent[] next = new Intent[1];
        Host.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void forgotPasswordSendsNewPasswordAndReturnsToLogin() throws Exception {
        View v = page(3, ForgotPasswordFragment.class);
        type(v, ViewIds.mobile, "09120000001");
        v.findViewById(ViewIds.submit).performClick();
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(ResourceIds.forgot_pass_success), ShadowToast.getTextOfLatestToast());
        // Success sends the user back to the login page at position 2.
        assertEquals(2, activity.viewPager.getCurrentItem());
        assertTrue(server.outbox.get(server.outbox.size() - 1).startsWith("09120000001: new password"));
    }

    @Test
    public void forgotPasswordUnknownPhone() throws Exception {
        View v = page(3, ForgotPasswordFragment.class);
        type(v, ViewIds.mobile, "09129999999");
        v.findViewById(ViewIds.submit).performClick();
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(ResourceIds.phone_number_not_available), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void languageChoiceIsStoredAfterConfirm() throws Exception {
        // English is stored first, so choosing the row for Persian is a real change of language.
        AppSettings.setDefaultLanguage(RuntimeEnvironment.getApplication(), "en");
        View v = page(5, LanguageSelectFragment.class);
        // rlative3 is the Persian row and rlative1 the English row, as
        // appContextFollowsChosenLanguage uses them.
        v.findViewById(ViewIds.rlative3).performClick();
        ShadowLooper.idleMainLooper();
        // popup_leftButton is the confirm button of the dialog that DialogHelper.currentDialog
        // holds after the row click.
        DialogHelper.currentDialog.getView().findViewById(ViewIds.popup_leftButton).performClick();
        assertEquals("fa", AppSettings.getDefaultLanguage(activity));
    }

    /** The language page the system restores after a recreate keeps its offline mode: confirming restarts the app. */
    @Test
    public void restoredLanguagePageRestartsOnConfirm() throws Exception {
        AppSettings.setDefaultLanguage(RuntimeEnvironment.getApplication(), "en");
        // The controller is kept so that the same activity can be recreated, as a configuration
        // change would do.
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        screen.get().viewPager.setCurrentItem(5, false);
        ShadowLooper.idleMainLooper();
        // recreate destroys the activity and builds a new one, so the field now refers to the new
        // instance and its restored fragments.
        activity = screen.recreate().get();
        ShadowLooper.idleMainLooper();
        Host.find(activity.getSupportFragmentManager().getFragments(), LanguageSelectFragment.class).getView().findViewById(ViewIds.rlative3).performClick();
        ShadowLooper.idleMainLooper();
        DialogHelper.currentDialog.getView().findViewById(ViewIds.popup_leftButton).performClick();
        // The looper is advanced by one second so that delayed work posted by the confirm runs
        // before isFinishing is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
    }

    /** In the menu's language page a refused or failed server update closes the wait dialog and says so. */
    @Test
    public void onlineLanguageUpdateErrorClosesWaitDialog() throws Exception {
        MainActivity main = Host.logIn();
        AppSettings.setDefaultLanguage(main, "en");
        AppSettings.setId(main, 2); // another account's id: the server refuses the update
        // The first pass picks Persian while the server refuses the update, and the second picks
        // English after the server has been stopped.
        for (int row : new int[]{ViewIds.rlative3, ViewIds.rlative1}) {
            Host.show(main, new LanguageSelectFragment(false), null).findViewById(row).performClick();
            ShadowLooper.idleMainLooper();
            DialogHelper.currentDialog.getView().findViewById(ViewIds.popup_leftButton).performClick();
            ShadowLooper.idleMainLooper();
            // The wait dialog is captured right after the confirm, because currentDialog can
            // change; the lambda also needs an effectively final value.
            Fragment wait = DialogHelper.currentDialog;
            Host.waitFor(() -> !wait.isAdded());
            assertFalse(wait.isAdded());
            // Stopped here so that the second pass finds no server at all.
            server.stop(); // then no server at all
        }
        // At least one of the two failures must have shown the check_internet message.
        assertTrue(Host.toastShown(main, ResourceIds.check_internet));
    }

    /** The application context (its toasts) follows the chosen language, both ways. */
    @Test
    public void appContextFollowsChosenLanguage() throws Exception {
        AppSettings.setDefaultLanguage(RuntimeEnvironment.getApplication(), "en");
        for (String lang : new String[]{"fa", "en"}) {
            // Each pass builds a fresh LoginActivity through page, then clicks the Persian row on
            // the first pass and the English row on the second.
            page(5, LanguageSelectFragment.class).findViewById(lang.equals("fa") ? ViewIds.rlative3 : ViewIds.rlative1).performClick();
            ShadowLooper.idleMainLooper();
            DialogHelper.currentDialog.getView().findViewById(ViewIds.popup_leftButton).performClick();
            // The application context's first locale must match the language just confirmed, right
            // after the confirm click and without idling the looper.
            assertEquals(lang, App.getContext().getResources().getConfiguration().getLocales().get(0).getLanguage());
        }
    }
}
