/*
 * Listener that dismisses the given MessageDialog when its slide-out animation ends, keeping the
 * close after the motion.
 */
package com.project.xenotictracker.widget.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class MessageDismissListener extends AnimatorListenerAdapter {
    final MessageDialog dialog;

    MessageDismissListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        dialog.dismiss();
    }
}
