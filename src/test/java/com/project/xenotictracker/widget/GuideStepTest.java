/*
 * Checks that a guide overlay shown by PopupFactory.showPopup over a 100 by 100 target handles its
 * two exits. A tap inside the target passes the target to the callback and detaches the overlay.
 * The skip button posts a SkipEvent, which this test object receives through EventBus while
 * registered, and detaches the overlay without calling the callback.
 */
package com.project.xenotictracker.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.resources.PopupFactory;
import app.tracker.state.SkipEvent;
import guide.GuideOverlay;

@RunWith(RobolectricTestRunner.class)
public class GuideStepTest {

    /**
     * Set by the tap callback, so it holds the view the overlay reported.
     */
    private View clicked;
    /**
     * Counts SkipEvents delivered while this object is registered with EventBus.
     */
    private int skips;

    @Subscribe
    public void onSkip(SkipEvent event) {
        skips++;
    }

    /** A guide step dims the screen over its target; a tap reports the target, the skip button closes it with a SkipEvent and no report. */
    @Test
    public void guideStepShowsTapsAndSkips() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View target = new View(activity);
        activity.setContentView(target, new FrameLayout.LayoutParams(100, 100));

        GuideOverlay tapped = PopupFactory.showPopup(activity, target, "title", "text", view -> clicked = view, null);
        assertNotNull(tapped.getParent());
        // A down and an up event at the same time and point, (10, 10), inside the target, form one
        // tap.
        long now = SystemClock.uptimeMillis();
        tapped.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        tapped.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        assertSame(target, clicked);
        // After the tap the overlay has been removed from its parent.
        assertNull(tapped.getParent());

        clicked = null;
        // The object is registered only around the skip click, so the first overlay's tap cannot
        // add to skips.
        EventBus.getDefault().register(this);
        GuideOverlay skipped = PopupFactory.showPopup(activity, target, "title", "text", view -> clicked = view, null);
        skipped.getmMessageView().getBtn_skip().performClick();
        // EventBus delivers the event during the click, before unregistering, so the count is
        // already 1 when it is checked.
        EventBus.getDefault().unregister(this);
        assertEquals(1, skips);
        assertNull(skipped.getParent());
        assertNull(clicked);
    }
}
