/*
 * Fires short vibrations while the system haptic feedback setting is on, throttled in time. start
 * fetches the vibrator, reads the setting and registers an observer that re-reads it on change.
 * stop drops the vibrator and unregisters the observer, after which vibrate does nothing until
 * start runs again.
 */
package app.haptics;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;

public class HapticFeedback {
    private final Context context;
    private Vibrator vibrator;
    private boolean hapticEnabled;
    /**
     * Time of the last vibration, in uptime milliseconds.
     */
    private long lastVibrateTime;

    private final ContentObserver settingsObserver = new ContentObserver(null) {
        @Override public void onChange(boolean selfChange) {
            hapticEnabled = isHapticEnabled(context);
        }
    };

    public HapticFeedback(Context context) {
        this.context = context;
    }

    private static boolean isHapticEnabled(Context context) {
        final ContentResolver cr = context.getContentResolver();
        // A missing setting reads as 0, so only an explicit 1 enables vibration.
        return Settings.System.getInt(cr, "haptic_feedback_enabled", 0) == 1;
    }

    public void start() {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        hapticEnabled = isHapticEnabled(context);
        final Uri uri = Settings.System.getUriFor("haptic_feedback_enabled");
        context.getContentResolver().registerContentObserver(uri, false, settingsObserver);
    }

    public void stop() {
        vibrator = null;
        context.getContentResolver().unregisterContentObserver(settingsObserver);
    }

    public void vibrate() {
        if (vibrator != null && hapticEnabled) {
            // Uptime is monotonic, so changes to the wall clock do not affect the gap check.
            long now = SystemClock.uptimeMillis();
            // at most one vibration every 125 ms
            if (now - lastVibrateTime >= 125) {
                vibrator.vibrate(5);
                lastVibrateTime = now;
            }
        }
    }
}
