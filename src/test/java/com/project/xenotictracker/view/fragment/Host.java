package com.project.xenotictracker.view.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.resources.ViewIds;
import app.settings.AppSettings;
import backend.BackendServer;
import com.project.xenotictracker.view.activity.LoginActivity;
import com.project.xenotictracker.view.activity.MainActivity;
import com.project.xenotictracker.view.activity.Session;
import backend.TestBackend;

/** What the screens' host device gives them under Robolectric: the backend stand-in, a network, a signature (Session.host). */
class Host {
    /** The backend stand-in (on the run's one port), a connected network, a signed package and what the splash stores from the seed. */
    static BackendServer startBackend() throws Exception {
        Session.host();
        AppSettings.setCountryCode(RuntimeEnvironment.getApplication(), "IR");
        AppSettings.setReleaseTimeStatus(RuntimeEnvironment.getApplication(), true);
        return TestBackend.start();
    }

    /** The seed account logged in on LoginActivity's login page; returns the MainActivity it opens. */
    static MainActivity logIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.viewPager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        View v = find(login.getSupportFragmentManager().getFragments(), LoginFragment.class).getView();
        ((EditText) v.findViewById(ViewIds.phone)).setText("09120000001");
        ((EditText) v.findViewById(ViewIds.password)).setText("secret12");
        v.findViewById(ViewIds.login).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        return Session.open(next[0]);
    }

    static <T> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments)
            if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    /** The screen shown inside MainActivity, as the app's own menus show it. */
    static View show(MainActivity main, Fragment fragment, Bundle args) {
        main.replaceFragment(false, fragment, args, true, 1, "test");
        ShadowLooper.idleMainLooper();
        return fragment.getView();
    }

    /** MainActivity's own polling may toast too, so the screen's message is looked for among all toasts. */
    static boolean toastShown(MainActivity main, int text) throws Exception {
        waitFor(() -> ShadowToast.showedToast(main.getString(text)));
        return ShadowToast.showedToast(main.getString(text));
    }

    static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}
