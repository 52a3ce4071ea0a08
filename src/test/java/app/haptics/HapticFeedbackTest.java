/*
 * Checks the tap vibration helper against Robolectric's shadow vibrator, moving time forward by
 * idling the main Looper. Haptic feedback is first turned on in system settings. start is then
 * called, and a second of Looper time is run so that whatever start queues is done before the
 * first tap.
 */
package app.haptics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class HapticFeedbackTest {

    /** With haptic feedback on, a tap vibrates 5 ms, and a second tap within 125 ms does not. */
    @Test
    public void vibratesAtMostOncePer125Ms() {
        Context context = RuntimeEnvironment.getApplication();
        Settings.System.putInt(context.getContentResolver(), "haptic_feedback_enabled", 1);
        ShadowVibrator vibrator = shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE));
        HapticFeedback haptics = new HapticFeedback(context);
        haptics.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        haptics.vibrate();
        assertTrue(vibrator.isVibrating());
        assertEquals(5, vibrator.getMilliseconds());
        // After 50 ms the 5 ms vibration has ended, so any vibration seen next comes from the next
        // tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertFalse(vibrator.isVibrating());
        // About 50 ms after the last vibration is inside the 125 ms window, so nothing starts.
        haptics.vibrate();
        assertFalse(vibrator.isVibrating());
        // About 150 ms have now passed, beyond 125 ms, so the next tap vibrates again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        haptics.vibrate();
        assertTrue(vibrator.isVibrating());
    }
}
