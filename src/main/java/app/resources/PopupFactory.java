/*
 * Builds and immediately shows a GuideOverlay anchored on a target view, with a title and a
 * description and dismissal by a tap anywhere. Each overlay event is relayed to the caller's
 * PopupClickListener, and the value returned by show() is handed back to the caller.
 */
package app.resources;

import android.content.Context;
import android.view.View;

import guide.GuideOptions;
import guide.GuideOverlay;
import guideconfig.DismissMode;
import guideconfig.OverlayGravity;
import guidelistener.OverlayListener;

public abstract class PopupFactory {

    public interface PopupOptions {

    }

    public interface PopupClickListener {
        void onPopupClick(View view);
    }

    public static GuideOverlay showPopup(
            Context context,
            View target,
            String title,
            String description,
            PopupClickListener listener,
            PopupOptions options) {
        // Content text size 12 and title text size 14 are fixed here and cannot be changed through
        // the arguments.
        return new GuideOverlay.Builder(context)
                .setTitle(title)
                .setContentText(description)
                .setGravity(OverlayGravity.auto)
                .setDismissMode(DismissMode.anywhere)
                .setTargetView(target)
                .setContentTextSize(12)
                .setTitleTextSize(14)
                .setOptions(new GuideOptions() {
                })
                .setOverlayListener(new OverlayListener() {
                    @Override
                    public void onOverlayEvent(View view) {
                        // listener is not null-checked. A null listener fails with
                        // NullPointerException when the first overlay event arrives, not when the
                        // popup is built.
                        listener.onPopupClick(view);
                    }
                })
                .build()
                .show();
    }
}
