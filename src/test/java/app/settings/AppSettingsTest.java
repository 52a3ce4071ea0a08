/*
 * Checks that a language stored through AppSettings reaches a wrapped context: after storing ar,
 * the wrapped context's resource configuration must list ar as its first locale.
 */
package app.settings;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import locale.LocaleContextWrapper;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    // A screen's context takes the stored language.
    @Test
    public void activityContextUsesStoredLanguage() {
        Context ctx = RuntimeEnvironment.getApplication();
        AppSettings.setDefaultLanguage(ctx, "ar");
        Context wrapped = LocaleContextWrapper.wrap(ctx);
        // Only the language part is compared, so any country part the wrapper adds does not
        // matter.
        assertEquals("ar", wrapped.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
