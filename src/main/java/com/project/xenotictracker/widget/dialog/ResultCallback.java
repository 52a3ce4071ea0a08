/*
 * Callback delivering one String result; showPersistentDialog passes it to UpdateDialog.
 */
package com.project.xenotictracker.widget.dialog;

public interface ResultCallback {
    void onResult(String result);
}
