/*
 * Callback for a dialog's primary and secondary buttons, its dismissal and its cancellation.
 */
package com.project.xenotictracker.widget.dialog;

public interface DialogCallback {

    void onPrimaryClick();
    void onSecondaryClick();
    void onDismissed();

    void onCancelled();
}
