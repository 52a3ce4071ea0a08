/*
 * Plays a short pulse on a view: it scales the view on both axes from full size to 70% and back
 * over 200 ms with ease-in-out timing, then runs an optional callback.
 */
package app.settings;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public abstract class ViewUtils {
    public static void animatePulse(View view, final Runnable action) {
        try{
        AnimatorSet scale=new AnimatorSet();
        scale.playTogether(

                ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.7f,1f),
                ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.7f,1f)
        );
        scale.setDuration(200);
        scale.setInterpolator(new AccelerateDecelerateInterpolator());
        // The action runs only from onAnimationEnd, after the pulse. Its exceptions, like those
        // from setting up the animation, are printed and ignored.
        scale.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
        try {
            if(action != null)
                action.run();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        }
        });
        scale.start();}
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
