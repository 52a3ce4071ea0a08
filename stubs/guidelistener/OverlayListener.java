// Stand-in for the guide (onboarding overlay) library's dismiss listener (no registry serves it).
package guidelistener;

import android.view.View;

/**
 * Called with the target view when a guide overlay is dismissed by a tap.
 */
public interface OverlayListener {
    void onOverlayEvent(View view);
}
