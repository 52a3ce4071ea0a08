package guidelistener;

import android.view.View;

/**
 * Called with the target view when a guide overlay is dismissed by a tap.
 */
public interface OverlayListener {
    void onOverlayEvent(View view);
}
