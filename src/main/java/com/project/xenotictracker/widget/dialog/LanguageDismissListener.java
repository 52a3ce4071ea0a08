/*
 * Animation listener that dismisses the given LanguageDialog once the animation ends, so the
 * slide-out finishes before the dialog closes.
 */
package com.project.xenotictracker.widget.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class LanguageDismissListener extends AnimatorListenerAdapter {
    final LanguageDialog dialog;

    LanguageDismissListener(LanguageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        dialog.dismiss();
    }
}
