/*
 * Permission callback for the call button on the contact screen. When CALL_PHONE is granted, it
 * places a call to the number shown in the fragment's phoneText. When it is denied, it shows a
 * dialog whose secondary action opens this app's page in system settings. It reaches views and the
 * activity through the fragment it was built with, so it only works while that fragment is
 * attached.
 */
package com.project.xenotictracker.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.resources.ResourceIds;

import com.project.xenotictracker.permissions.PermissionCallback;
import com.project.xenotictracker.widget.dialog.DialogCallback;
import com.project.xenotictracker.widget.dialog.DialogHelper;

import java.util.ArrayList;

class ContactUsCallPermission extends PermissionCallback {
    final ContactUsFragment fragment;

    ContactUsCallPermission(ContactUsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDenied(Context context, ArrayList arrayList) {
        DialogHelper.showCallbackDialogWithTitle(
                fragment.getActivity().getSupportFragmentManager(),
                fragment.getActivity().getResources().getString(ResourceIds.permistion_title),
                fragment.getActivity().getResources().getString(ResourceIds.permistion_description),
                fragment.getActivity().getResources().getString(ResourceIds.icon_pin),
                fragment.getActivity().getResources().getString(ResourceIds.ok),
                fragment.getActivity().getResources().getString(ResourceIds.cancel),
                false,
                false,
                new DialogCallback() {
                    @Override
                    public void onPrimaryClick() {}
                    @Override
                    public void onSecondaryClick() {
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", fragment.getActivity().getPackageName(), null));
                        fragment.startActivityForResult(intent, 700);
                    }
                    @Override
                    public void onCancelled() {}
                    @Override
                    public void onDismissed() {}
                });
    }

    @Override
    public void onGranted() {
        // ACTION_CALL dials at once and needs the CALL_PHONE permission, so it is started only
        // from onGranted. The tel: URI uses the text exactly as displayed, for example "123 456"
        // gives "tel:123 456".
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + fragment.phoneText.getText().toString()));
        fragment.getActivity().startActivity(callIntent);
    }
}
