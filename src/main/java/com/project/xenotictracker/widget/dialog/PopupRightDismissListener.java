/*
 * Dismisses the given ReplayDialog once the right button's slide-out animation ends, so dismissal
 * waits for the animation to finish.
 */
package com.project.xenotictracker.widget.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class PopupRightDismissListener extends AnimatorListenerAdapter {
    final ReplayDialog dialog;

    PopupRightDismissListener(ReplayDialog replayDialog) {
        dialog = replayDialog;
    }

    @Override
    public void onAnimationEnd(Animator animation) {


        dialog.dismiss();
    }
}
