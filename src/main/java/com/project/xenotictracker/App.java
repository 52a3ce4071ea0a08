/*
 * Sets up process-wide state when the application starts. It keeps a static reference to itself so
 * other code can reach an application Context, and wraps the base context with the locale wrapper.
 * It then picks the default Calligraphy font from the saved language, enables Firebase Messaging,
 * stores its token and applies the saved locale. Configuration changes pass through LocaleHelper
 * so the chosen locale is applied again.
 */
package com.project.xenotictracker;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import app.resources.LocaleHelper;
import app.resources.ResourceIds;

import com.google.firebase.messaging.FirebaseMessaging;

import locale.LocaleWrapper;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;

import java.util.Locale;

import app.settings.AppSettings;

import io.github.inflationx.viewpump.ViewPump;

public class App extends Application {

    /**
     * Set only in onCreate. Until then getAppContext and getContext throw a NullPointerException,
     * for example if called from attachBaseContext, which runs earlier.
     */
    public static App instance;

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static Context getContext() {
        return getAppContext();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        LocaleWrapper.attach(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocaleHelper.onAppConfigChanged(this, newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first because the AppSettings calls below pass getAppContext().
        instance = this;
        // Persian uses the font variant with Persian digits
        if (!AppSettings.getDefaultLanguage(App.getAppContext()).equals("fa") &&
                !AppSettings.getDefaultLanguage(App.getAppContext()).equals("fa")
        ) {
            // ViewPump is set up here, before any activity inflates views. Every inflated text
            // view then gets this default font unless it sets the fontPath attribute itself.
            ViewPump.init(ViewPump.builder()
                    .addInterceptor(new CalligraphyInterceptor(
                            new CalligraphyConfig.Builder()
                                    .setDefaultFontPath("fonts/iran_sansmobile.ttf")
                                    .setFontAttrId(io.github.inflationx.calligraphy3.R.attr.fontPath)
                                    .build()))
                    .build());
        } else {
            ViewPump.init(ViewPump.builder()
                    .addInterceptor(new CalligraphyInterceptor(
                            new CalligraphyConfig.Builder()
                                    .setDefaultFontPath("fonts/iransans_mobile_fa_num.ttf")
                                    .setFontAttrId(io.github.inflationx.calligraphy3.R.attr.fontPath)
                                    .build()))
                    .build());
        }
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        // The token is saved only when task.isSuccessful() holds. Otherwise the token saved earlier stays.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                return;
            }
            String token = task.getResult();
            AppSettings.setFireBaseToken(getAppContext(), token);
        });
        // The saved language code, such as "fa", becomes the app locale. The two calls that follow
        // both push the current configuration through LocaleHelper, the second by way of
        // onConfigurationChanged.
        LocaleHelper.setLocale(new Locale(AppSettings.getDefaultLanguage(this)), getAppContext());
        LocaleHelper.onAppConfigChanged(this, getBaseContext().getResources().getConfiguration());
        onConfigurationChanged(getBaseContext().getResources().getConfiguration());
        getString(ResourceIds.map_key);
    }
}
