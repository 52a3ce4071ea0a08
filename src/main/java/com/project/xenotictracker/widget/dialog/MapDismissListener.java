/*
 * Listener that dismisses the given MapDialog at animation end, after its slide-out has finished.
 */
package com.project.xenotictracker.widget.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class MapDismissListener extends AnimatorListenerAdapter {
    final MapDialog dialog;

    MapDismissListener(MapDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        dialog.dismiss();
    }
}
