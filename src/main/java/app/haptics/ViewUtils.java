/*
 * Small view helpers: an SDK-based number mapping, a pulse scale animation and accessibility
 * announcements.
 */
package app.haptics;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import app.settings.JalaliDate;

public abstract class ViewUtils {

    /**
     * Below 6 returns 31, below 11 returns 30, and otherwise 30 or 29 depending on
     * JalaliDate.isLeapYear(previewSdkInt). For example, 5 gives 31 and 8 gives 30.
     */
    public static int getCompatSdk(int sdkInt, int previewSdkInt) {
        if (sdkInt < 6) {
            return 31;
        } else if (sdkInt < 11) {
            return 30;
        } else if (JalaliDate.isLeapYear(previewSdkInt)) {
            return 30;
        } else {
            return 29;
        }
    }

    /**
     * Returns an unstarted 544 ms animator that scales X and Y from 1 to scaleBig at about 150 ms
     * (0.275 * 544), to scaleSmall at about 375 ms (0.69 * 544), then back to 1.
     */
    public static ObjectAnimator createPulseAnimator(View view, float scaleBig, float scaleSmall) {
        final Keyframe k1 = Keyframe.ofFloat(0.0f, 1.0f);
        final Keyframe k2 = Keyframe.ofFloat(0.275f, scaleBig);
        final Keyframe k3 = Keyframe.ofFloat(0.690f, scaleSmall);
        final Keyframe k4 = Keyframe.ofFloat(1.0f, 1.0f);

        // Both axes share the same keyframes, so the view keeps its proportions.
        final PropertyValuesHolder sx = PropertyValuesHolder.ofKeyframe("scaleX", k1, k2, k3, k4);
        final PropertyValuesHolder sy = PropertyValuesHolder.ofKeyframe("scaleY", k1, k2, k3, k4);

        final ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, sx, sy);
        animator.setDuration(544);

        return animator;
    }

    /**
     * Always true, so announce filters only on a null view or text.
     */
    public static boolean isAccessibilityEnabled() {
        return true;
    }

    public static void announce(View view, CharSequence text) {
        if (ViewUtils.isAccessibilityEnabled() && view != null && text != null) {
            view.announceForAccessibility(text);
        }
    }

}
