package locale;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

import app.settings.AppSettings;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * The base context of an activity: the stored app language as its locale, and ViewPump's wrapper
 * so the calligraphy fonts apply to inflated views.
 */
public class LocaleContextWrapper {

    /**
     * A context that is already wrapped (an activity subclass wraps and BaseActivity gets it) is
     * returned as it is.
     */
    public static Context wrap(Context base) {
        if (base instanceof ViewPumpContextWrapper)
            return base;
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(new Locale(AppSettings.getDefaultLanguage(base)));
        return ViewPumpContextWrapper.wrap(base.createConfigurationContext(config));
    }
}
