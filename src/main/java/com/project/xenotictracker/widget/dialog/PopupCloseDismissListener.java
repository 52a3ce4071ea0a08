/*
 * Dismisses the ReplayDialog when the close button's slide-out ends; onCancelled has already been
 * reported when that animation started.
 */
package com.project.xenotictracker.widget.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class PopupCloseDismissListener extends AnimatorListenerAdapter {
    final ReplayDialog dialog;

    PopupCloseDismissListener(ReplayDialog replayDialog) {
        dialog = replayDialog;
    }

    @Override
    public void onAnimationEnd(Animator animation) {

        dialog.dismiss();
    }
}
