/*
 * Static factory that builds each kind of dialog fragment, gives it its data and shows it through
 * one shared showDialog routine. Every public method follows the same order: construct, configure,
 * show, then return the fragment so the caller can keep a handle on it. The dialog is configured
 * before show is called, so its data is already set when its view is later created. showDialog
 * swallows failures, so a returned fragment may never have been shown.
 */
package com.project.xenotictracker.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.project.xenotictracker.model.DeviceInformation;
import com.project.xenotictracker.model.PaymentBill;

public abstract class DialogHelper {

    /**
     * Holds the most recent ReplayDialog built by showCustomDialog. Each call overwrites it and
     * nothing shown here clears it, so it can still point at a dialog that has since been
     * dismissed.
     */
    public static ReplayDialog currentDialog;

    /**
     * Builds an ActiveCodeDialog from the serial number and IMEI, which are set before show.
     */
    public static DialogFragment showTitledDialog(FragmentManager fragmentManager,
                                       Context context, String serialNumber, String imei) {
        ActiveCodeDialog f = new ActiveCodeDialog();
        f.setCredentials(serialNumber, imei, context);
        showDialog(f, fragmentManager);
        return f;
    }

    public static DialogFragment showMessageDialog(FragmentManager fragmentManager, String message, Context context) {
        MessageDialog f = new MessageDialog();
        f.setMessageData(message, context);
        showDialog(f, fragmentManager);
        return f;
    }

    /**
     * The tag appends the current time in milliseconds, so repeated shows get distinct tags, for
     * example "showDialog1700000000000". A null manager leaves the dialog unshown but still
     * returned. Any exception from show is printed and dropped.
     */
    private static void showDialog(DialogFragment f, FragmentManager manager) {
        String tag = "showDialog" + System.currentTimeMillis();
        if (manager != null) {
            try {
                f.show(manager, tag);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Passes a null trace tag and an empty item title, so showCustomDialog skips setIconText.
     */
    public static DialogFragment showCallbackDialog(FragmentManager fragmentManager,
                                                 Object icon, Object title, Object body,
                                                 Object buttonLabel, boolean pressable,
                                                 boolean show_actions, DialogCallback callback) {

        return showCustomDialog(fragmentManager, null, icon, title, "", body, buttonLabel, pressable,
                show_actions, callback);
    }

    public static DialogFragment showCallbackDialogWithTitle(FragmentManager fragmentManager,
                                                 Object icon, Object title, String item_title,
                                                 Object body, Object buttonLabel, boolean pressable,
                                                 boolean show_actions, DialogCallback callback) {

        return showCustomDialog(fragmentManager, null, icon, title, item_title, body, buttonLabel, pressable,
                show_actions, callback);
    }

    /**
     * The dialog is stored in currentDialog before it is configured or shown, so it is recorded
     * even if show fails. setIconText runs only for a non-null, non-empty item_title.
     */
    public static DialogFragment showCustomDialog(FragmentManager fragmentManager, String traceTag,
                                                 Object icon, Object title, String item_title, Object body,
                                                 Object buttonLabel, boolean pressable,
                                                 boolean show_actions, DialogCallback callback) {

        ReplayDialog replayDialog = new ReplayDialog();
        currentDialog = replayDialog;
        if (!TextUtils.isEmpty(item_title))
            replayDialog.setIconText(item_title);

        replayDialog.configure(traceTag, icon, title, body, buttonLabel, pressable,
                show_actions, callback);

        showDialog(replayDialog, fragmentManager);
        return replayDialog;
    }

    /**
     * The context is cast to Activity, so passing an application or service context throws
     * ClassCastException here.
     */
    public static DialogFragment showLanguageDialog(FragmentManager fragmentManager, Context context){
        LanguageDialog languageDialog =new LanguageDialog();
        languageDialog.setActivity((Activity) context);
        showDialog(languageDialog ,fragmentManager);
        return languageDialog;
    }

    /**
     * The body goes in the title slot, with null body and button label. The dialog is not
     * pressable, shows its actions and has no callback.
     */
    public static DialogFragment showSimpleDialog(FragmentManager fragmentManager, Object body) {
        return showCallbackDialog(fragmentManager, null, body, null,
                null, false, true, null);
    }

    /**
     * initMapProvider reads the stored map setting before show, so the provider field reflects
     * saved state when the view binds.
     */
    public static DialogFragment showMapDialog(FragmentManager fragmentManager){
        MapDialog mapDialog =new MapDialog();
        mapDialog.initMapProvider();
        showDialog(mapDialog, fragmentManager);
        return mapDialog;
    }

    /**
     * The context parameter is not used; all payment data goes through the PaymentDialog
     * constructor.
     */
    public static DialogFragment showPaymentDialog(FragmentManager fragmentManager, Context context, PaymentBill paymentBill, int period, String imei, String serialNumber, Integer active, String token, int payment_type) {
        DialogFragment f = new PaymentDialog(paymentBill, period, imei, serialNumber, active, token, payment_type);
        showDialog(f, fragmentManager);
        return f;
    }

    /**
     * The context parameter is not used; the dialog gets only the DeviceInformation.
     */
    public static DialogFragment showDeviceInfoDialog(FragmentManager fragmentManager, Context context, DeviceInformation deviceInformation) {
        DialogFragment f = new RemoteControlDialog(deviceInformation);
        showDialog(f, fragmentManager);
        return f;
    }


    /**
     * Shows a SafeZoneDialog, which is configured with the result callback, the index, the title
     * and the info text.
     */
    public static DialogFragment showListDialog(FragmentManager fragmentManager, DialogResultCallback callback, Integer index, String title, String info) {
        SafeZoneDialog f = new SafeZoneDialog();
        f.configure(callback, index, title, info);

        showDialog(f, fragmentManager);
        return f;
    }

    /**
     * wantUpdate is a boxed Boolean and is unboxed in the if below, so a null value throws
     * NullPointerException.
     */
    public static DialogFragment showPersistentDialog(FragmentManager fm, String body, ResultCallback callback, Boolean wantUpdate) {
        UpdateDialog f = new UpdateDialog(wantUpdate);
        f.configure(body, callback);
        // When wantUpdate is true, the dialog cannot be cancelled, so back or an outside touch
        // will not close it.
        if (wantUpdate)
            f.setCancelable(false);
        showDialog(f, fm);
        return f;
    }

}
