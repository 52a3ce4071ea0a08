/*
 * A dialog that cannot be cancelled and switches between a loading state (spinner and wait
 * message) and an error state (info icon with retry and exit buttons). Its views are looked up
 * only in onCreate, so showLoading and showError work only after the dialog has been created, for
 * example by show(). A retry tap goes to an optional RetryListener, and an exit tap dismisses the
 * dialog.
 */
package com.project.xenotictracker.view.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.ViewIds;

public class LoadingDialog extends Dialog {
    /**
     * These stay null until onCreate runs, so any state switch before that throws
     * NullPointerException.
     */
    private TextView exitButton, retryButton, describeText;
    private ProgressBar progressBar;
    private ImageView infoIcon;

    public LoadingDialog(Context context) {
        super(context);
    }

    /**
     * This swaps each loading element for its error counterpart, so calling showLoading afterwards
     * restores the spinner view exactly.
     */
    public void showError() {
        infoIcon.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        describeText.setText(ResourceIds.check_internet_try_again);
        retryButton.setVisibility(View.VISIBLE);
        exitButton.setVisibility(View.VISIBLE);
    }

    /**
     * This is optional. While it is null, retry taps do nothing and the dialog stays in its error
     * state.
     */
    private RetryListener retryListener;

    public void setRetryListener(RetryListener listener) {
        this.retryListener = listener;
    }

    @Override
    public void create() {
        super.create();


    }

    public void showLoading() {
        infoIcon.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        describeText.setText(ResourceIds.receivin_information_please_wait);
        retryButton.setVisibility(View.GONE);
        exitButton.setVisibility(View.GONE);
    }

    @Override
    public void dismiss() {


        super.dismiss();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.loder_dialog);

        retryButton = (TextView) findViewById(ViewIds.tv_again);
        exitButton = (TextView) findViewById(ViewIds.tv_exit);
        describeText = (TextView) findViewById(ViewIds.tv_describe);
        progressBar = (ProgressBar) findViewById(ViewIds.progressBar2);
        infoIcon = (ImageView) findViewById(ViewIds.img_info);
        // With both cancel paths disabled, back presses and outside taps are ignored. The only
        // ways out are the exit button or a dismiss() call from code.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog does not change state by itself on retry. A listener that wants the
                // spinner back must call showLoading.
                if (retryListener != null)
                    retryListener.onRetry();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void show() {
        super.show();


    }

    public interface RetryListener {
        void onRetry();
    }
}
