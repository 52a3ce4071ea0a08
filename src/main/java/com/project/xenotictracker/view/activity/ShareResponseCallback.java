/*
 * Handles the share-link reply. On 200 with a body it parses LocationLinkData and adds the link's
 * url to a fixed share prefix. It then opens the system chooser with that text as plain text.
 * Other codes go to the shared error handler. onResponse after its branches and onFailure both
 * dismiss the wait dialog opened by ShareClickListener.
 */
package com.project.xenotictracker.view.activity;

import android.content.Intent;

import app.resources.ResourceIds;

import com.google.gson.Gson;
import com.project.xenotictracker.App;
import com.project.xenotictracker.model.LocationLink;
import com.project.xenotictracker.model.LocationLinkData;
import com.project.xenotictracker.widget.ToastHelper;

import java.lang.reflect.Type;

import app.device.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ShareResponseCallback implements Callback {
    final ShareClickListener shareClickListener;

    ShareResponseCallback(ShareClickListener shareClickListener) {
        this.shareClickListener = shareClickListener;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // Dismisses the dialog the click listener stored on the activity before sending the
        // request.
        shareClickListener.deviceInfoCallback.activity.progressDialog.dismiss();
        t.printStackTrace();
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            // A 200 with a null body means server problem; other codes go to handleError.
            if (response.body() == null && response.code() == 200) {
                ToastHelper.show(App.getContext(), this.shareClickListener.deviceInfoCallback.activity.getResources().getString(ResourceIds.Server_problem));

            } else if (response.code() == 200) {
                Gson gson = new Gson();
                Type type = new LocationLinkTypeToken(this).getType();

                // A body that parses to null, or has no location link, throws here and ends in the
                // server-problem toast of the catch.
                LocationLink link = ((LocationLinkData) gson.fromJson((String) response.body(), type)).getLocationLink();
                Intent shareIntent = new Intent("android.intent.action.SEND");
                shareIntent.setType("text/plain");
                shareIntent.putExtra("android.intent.extra.TEXT", "https://share.example/" + link.getUrl());
                this.shareClickListener.deviceInfoCallback.activity.startActivity(Intent.createChooser(shareIntent, "Share via"));
            } else {
                AppUtils.handleError(response, this.shareClickListener.deviceInfoCallback.activity);
            }

        } catch (Exception e) {
            e.printStackTrace();

            ToastHelper.show(App.getContext(), this.shareClickListener.deviceInfoCallback.activity.getResources().getString(ResourceIds.Server_problem));
        }
        // Placed after the try and catch, so the dialog closes on success, error codes and parse
        // failures alike.
        this.shareClickListener.deviceInfoCallback.activity.progressDialog.dismiss();
    }
}
