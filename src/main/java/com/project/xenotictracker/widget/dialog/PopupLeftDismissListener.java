/*
 * Dismisses the ReplayDialog when the left button's slide-out animation ends, printing rather than
 * propagating any exception thrown by dismiss.
 */
package com.project.xenotictracker.widget.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class PopupLeftDismissListener extends AnimatorListenerAdapter {

    final ReplayDialog dialog;

    PopupLeftDismissListener(ReplayDialog replayDialog) {
        dialog = replayDialog;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
