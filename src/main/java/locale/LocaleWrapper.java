package locale;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

import app.settings.AppSettings;

/**
 * Applies the stored app language to the application's resources as soon as its base context is
 * attached, before any activity starts.
 */
public class LocaleWrapper {

    public static void attach(Context context) {
        Locale locale = new Locale(AppSettings.getDefaultLanguage(context));
        Locale.setDefault(locale);
        Resources res = context.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }
}
