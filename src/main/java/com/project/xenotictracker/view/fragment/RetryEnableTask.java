/*
 * A one-shot task that GetActiveCodeFragment schedules on becoming visible. It sets the fragment's
 * retryEnabled on the UI thread, and only while the fragment still has an activity.
 */
package com.project.xenotictracker.view.fragment;

import android.app.Activity;

import java.util.TimerTask;

class RetryEnableTask extends TimerTask {
    final GetActiveCodeFragment fragment;

    RetryEnableTask(final GetActiveCodeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void run() {
        final Activity activity = this.fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> fragment.retryEnabled = true);
        }
    }
}
