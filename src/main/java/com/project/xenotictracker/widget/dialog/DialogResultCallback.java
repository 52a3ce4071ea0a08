/*
 * Callback contract reporting a dialog's integer result, tag and data string.
 */
package com.project.xenotictracker.widget.dialog;

public interface DialogResultCallback {
    void onResult(Integer result, String tag, String data);
}
