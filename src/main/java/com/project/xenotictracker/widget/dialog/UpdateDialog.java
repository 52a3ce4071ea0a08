/*
 * Shows an update message with a confirm button and a button that opens the app's store page.
 * configure sets the message and an optional listener before the view is built, and bindViews
 * fills the text and wires the buttons.
 */
package com.project.xenotictracker.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.settings.NetworkUtils;

import com.rey.material.widget.Button;

/**
 * This Dialog shows an update message with a button to open the store
 * @see BaseDialog
 */

public class UpdateDialog extends BaseDialog {
    private ResultCallback listener;
    private String message;
    /**
     * Despite its name, false lets a tap on the background close the dialog and true blocks it;
     * back and outside taps are disabled either way.
     */
    private Boolean dismissable = false;


    public void configure(String message,ResultCallback listener) {
        this.listener = listener;
        this.message = message;
    }


    private void bindViews(View view) {

        TextView contentTxt = (TextView) view.findViewById(ViewIds.description);
        Button submit = (Button) view.findViewById(ViewIds.confirm);
        Button btnGooglePlay = (Button) view.findViewById(ViewIds.btn_google_play);
        //** to avoid onclick accessings to parent views
        RelativeLayout parentAll = (RelativeLayout) view.findViewById(ViewIds.parentAll);


        parentAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!dismissable){
                    dismiss();
                }
            }
        });
        contentTxt.setText(message);
        // Confirm reports the fixed string "ok" to the listener, when present, and always
        // dismisses.
        submit.setOnClickListener((view1) -> {
            if (listener!=null){
                listener.onResult("ok");
            }
            dismiss();
        });


        btnGooglePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the store leaves the dialog showing, so the user can still confirm
                // afterwards.
                NetworkUtils.openAppInStore(getActivity());
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (getDialog() != null) {
            //** dialog keyboard configuration
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
        }

        View v = inflater.inflate(LayoutIds.dialog_update, container);
        bindViews(v);
        return v;
    }


    public UpdateDialog() {
    }

    /**
     * Passing true makes confirm the only way to close the dialog.
     */
    public UpdateDialog(Boolean dismissable) {
        this.dismissable = dismissable;
    }
}
