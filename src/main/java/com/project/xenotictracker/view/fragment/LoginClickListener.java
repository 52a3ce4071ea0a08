/*
 * Handles login button presses: disables the button, asks the fragment to log in, then two seconds
 * later on the main thread re-enables it and dismisses the fragment's progress dialog.
 */
package com.project.xenotictracker.view.fragment;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

class LoginClickListener implements View.OnClickListener {
    final LoginFragment fragment;
    LoginClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        v.setEnabled(false);

        fragment.startLogin();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            v.setEnabled(true);
            fragment.progressDialog.dismiss();
        }, 2000);
    }
}
