package app.resources;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Slides the map screens' device footer up and down. Collapsed, only its top strip with the arrow
 * shows; expanded, the whole panel with the device list. The listener hears when a slide ends.
 */
public class FooterToggle {

    public interface ToggleListener {
        void onExpand();

        void onCollapse();
    }

    private static final int DURATION = 300;
    private final View panel;
    private final View arrow;
    private ToggleListener listener;
    private boolean expanded;

    public FooterToggle(View panel, View arrow) {
        this.panel = panel;
        this.arrow = arrow;
        panel.post(new Runnable() {
            @Override
            public void run() {
                FooterToggle.this.panel.setTranslationY(collapsedOffset());
            }
        });
    }

    public void setListener(ToggleListener listener) {
        this.listener = listener;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Expands when collapsed and there is at least one device to list; otherwise collapses.
     */
    public void toggle(int itemCount) {
        expanded = !expanded && itemCount > 0;
        arrow.animate().rotation(expanded ? 180 : 0).setDuration(DURATION);
        panel.animate().translationY(expanded ? 0 : collapsedOffset()).setDuration(DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (listener == null)
                            return;
                        if (expanded)
                            listener.onExpand();
                        else
                            listener.onCollapse();
                    }
                });
    }

    private float collapsedOffset() {
        return Math.max(0, panel.getHeight() - arrow.getHeight());
    }
}
