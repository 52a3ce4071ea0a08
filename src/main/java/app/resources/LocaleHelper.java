/*
 * Persists a chosen language and applies it to the process default locale, to the application
 * resources and to individual themed contexts. setLocale stores the language in default shared
 * preferences and through AppSettings, and keeps the Locale in a static field. onAppConfigChanged
 * reads the language back from AppSettings. applyLocaleOverride uses only the static field, which
 * stays null until setLocale runs in the current process.
 */
package app.resources;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.view.ContextThemeWrapper;

import java.util.Locale;

import app.settings.AppSettings;

public abstract class LocaleHelper {
    private static final String SELECTED_LANGUAGE = "Locale.Helper.Selected.Language";

    private static Locale currentLocale;

    private static void persistLanguage(Context context, String language) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(SELECTED_LANGUAGE, language);
        editor.apply();
    }

    public static void refreshActivity(Activity activity) {
        AppRestarter.restartApp(activity, activity);
    }

    public static void restartActivity(Activity activity) {
        Intent intent = activity.getIntent();
        // CLEAR_TASK together with NEW_TASK starts the activity in a fresh task and discards
        // activities built under the old configuration.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Zero enter and exit animations make the restart look like an in-place reload.
        activity.overridePendingTransition(0, 0);
        activity.finish();
        activity.startActivity(intent);
    }

    public static void setLocale(Locale locale, Context context) {
        persistLanguage(context, locale.getLanguage());
        currentLocale = locale;
        Locale.setDefault(locale);

        AppSettings.setDefaultLanguage(context, currentLocale.getLanguage());
    }

    /** Applies the stored language to the application's resources, which App.getContext() uses. */
    public static void onAppConfigChanged(Application application, Configuration newConfig) {
        Configuration config = new Configuration(newConfig);
        // Only the stored language code is applied, so the resulting locale has no country part.
        config.setLocale(new Locale(AppSettings.getDefaultLanguage(application)));
        application.getResources().updateConfiguration(config, application.getResources().getDisplayMetrics());
    }

    public static void applyLocaleOverride(ContextThemeWrapper ctx) {
        if (currentLocale != null) {
            Configuration config = new Configuration();
            config.setLocale(currentLocale);
            // applyOverrideConfiguration must run before the wrapper first creates its resources,
            // or it throws IllegalStateException.
            ctx.applyOverrideConfiguration(config);
        }
    }
}
