/*
 * Collects a verification code and handles its resend countdown. setCredentials must be called
 * first: it supplies the context used to broadcast the entered code and the login values used to
 * request a resend. onCreateView starts a one-second countdown that shows the time left and, at
 * zero, swaps the timer for a resend link. A message arriving on the device command name subject
 * may fill in the code and stop the countdown early. Pressing send with at least six characters
 * broadcasts the code locally and dismisses.
 */
package com.project.xenotictracker.widget.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import app.device.AppUtils;
import app.device.ContextHelper;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.ViewIds;
import app.tracker.state.DeviceCommandService;

import api.ApiClient;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.project.xenotictracker.model.GtcTracker;
import com.project.xenotictracker.widget.PersianTextView;
import com.project.xenotictracker.widget.ToastHelper;
import com.rey.material.widget.Button;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import com.google.android.gms.auth.api.phone.SmsRetriever;

/**
 * This Dialog asks for a verification code and lets the user request it again
 *
 * @see BaseDialog
 */

public class ActiveCodeDialog extends BaseDialog {


    /**
     * Static and decremented in place, so its value carries over to later instances of this
     * dialog. Only a successful resend sets it back to 90.
     */
    private static int RESEND_SECONDS = 90;
    private PersianTextView resendText, timerText;
    private EditText codeInput;
    private Button sendButton;
    private RelativeLayout loadingPanel;
    private boolean timerExpired = false;
    private View rootView;
    private Timer timer;
    private TimerTask countdownTask;
    private Disposable nameDisposable;
    private GtcTracker tracker = new GtcTracker();
    private String loginName, loginPassword;
    private Context context;


    private void initViews(@NonNull View view) {
        resendText = (PersianTextView) view.findViewById(ViewIds.tv_resend);
        timerText = (PersianTextView) view.findViewById(ViewIds.tv_timer);
        codeInput = (EditText) view.findViewById(ViewIds.et_code);
        sendButton = (Button) view.findViewById(ViewIds.btn_send_save);
        loadingPanel = (RelativeLayout) view.findViewById(ViewIds.loadingPanel);

        resendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //** show loading layout after send button is pushed
                resendText.setVisibility(View.GONE);
                loadingPanel.setVisibility(View.VISIBLE);
                requestResend();
            }
        });


        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Six or more characters are accepted without checking that they are digits; every
                // shorter input, including empty, shows the same verification_code toast.
                if (codeInput.getText() != null && codeInput.getText().toString().length() >= 6) {

                    broadcastCode(context, codeInput.getText().toString());
                    dismiss();

                } else if (codeInput.getText() != null && codeInput.getText().toString().length() >= 1 && codeInput.getText().toString().length() <= 5) {
                    ToastHelper.show(getActivity(), getString(ResourceIds.verification_code));

                } else {
                    ToastHelper.show(getActivity(), getString(ResourceIds.verification_code));
                }
            }
        });
    }

    /*
++ broadcastCode
++ this method broadcasts the entered code with action ACTIVITY_CODE_EDIT_PROFILE
* */
    private void broadcastCode(Context context, String code) {
        //** sending code to receivers of this action to continue process
        Intent intent = new Intent("ACTIVITY_CODE_EDIT_PROFILE");
        intent.putExtra("code", code);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private void startCountdown(){
        try {
            countdownTask = new TimerTask() {
                @Override
                public void run() {
                    // The timer thread only posts to the UI thread, so the counter and the views
                    // are always touched on the main thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //** timer not expired
                            timerExpired = false;
                            // Minutes and seconds are taken before the decrement, and both
                            // branches print them. Example: at 90
                            // it shows "01:30"; at 60 it shows "01:00"; at 59 it shows "00:59". At
                            // 0 it drops to -1 and finishes. The "01:" prefix is fixed, so values
                            // must stay below 120.
                            int seconds = RESEND_SECONDS % 60;
                            int minutes = RESEND_SECONDS / 60;
                            RESEND_SECONDS -= 1;

                            if (minutes == 0) {
                                if (seconds >= 10) {
                                    timerText.setText("00:" + String.valueOf(seconds));
                                } else if (RESEND_SECONDS >= 0) {
                                    timerText.setText("00:" + String.valueOf("0" + seconds));
                                } else if(RESEND_SECONDS<0) {
                                    onCountdownFinished();
                                }
                            } else {
                                if (seconds >= 10) {
                                    timerText.setText("01:" + String.valueOf(seconds));
                                } else {
                                    timerText.setText("01:" + String.valueOf("0" + seconds));
                                }
                            }
                        }
                    });
                }
            };

            // Runs first with no delay, then every 1000 ms.
            timer.schedule(countdownTask, 0, 1000);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*
++ restartTimer
++ this method restart the request count down to send verification code to user
* */
    private void restartTimer() {
        try {
            if (timer != null) {
                timer.cancel();
            }
            // The old task is cancelled before a new one is scheduled, so two tasks never both
            // decrement the shared counter.
            if (countdownTask != null) {
                countdownTask.cancel();
                countdownTask = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        timer = new Timer();
        startCountdown();
    }

    /*
++ onCountdownFinished
++ This method will be called after count down expired
* */
    private void onCountdownFinished() {
        //** show resend option and stop the count down on ui thread
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Also called from onStop, onDestroy and the code autofill, so it can run before
                // the counter reaches zero; it then hides the timer and shows the resend link
                // early.
                timerExpired = true;
                timerText.setVisibility(View.GONE);
                resendText.setVisibility(View.VISIBLE);
                if (timer != null) {
                    timer.cancel();
                }
                timer = null;
                countdownTask.cancel();
            }
        });
    }


    private void requestResend() {

        // The stored login values are passed through tracker.encrypt before changePhone is
        // called.
        ApiClient.getInstance().changePhone(tracker.encrypt(loginName), tracker.encrypt(loginPassword)).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull Throwable t) {
                //** make resend text view visible and loadingLayout gone
                resendText.setVisibility(View.VISIBLE);
                loadingPanel.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try {
                    //** dismiss loading layout
                    if (response.code() == 200) {
                        loadingPanel.setVisibility(View.GONE);
                        RESEND_SECONDS = 90;
                        timerText.setVisibility(View.VISIBLE);
                        resendText.setVisibility(View.GONE);
                        restartTimer();

                    } else {
                        loadingPanel.setVisibility(View.GONE);
                        resendText.setVisibility(View.VISIBLE);
                        if (response.code() != 204) {
                            //** handle error response
                            AppUtils.handleError(response, getActivity());
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }


    /**
     * The context is kept for broadcastCode; scode and spassword are sent, encrypted, only when a
     * resend is requested.
     */
    public void setCredentials(String scode, String spassword, Context context) {
        this.context = context;
        this.loginName = scode;
        this.loginPassword = spassword;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(LayoutIds.dialog_activecode_profile, container);
        if (isAdded()) {
            try {
                initViews(rootView);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        rootView.post(() -> {
            try {
                YoYo.with(Techniques.BounceInUp).playOn(rootView);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });

        // codeInput is assigned only inside initViews, so this line depends on that call having
        // succeeded.
        codeInput.setText("");
        // The countdown starts on every view creation, continuing from the shared static counter.
        restartTimer();

        new ContextHelper(getContext());

        Task<Void> task = SmsRetriever.getClient(getContext()).startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
            }
        });

        DeviceCommandService.getInstance().getNameSubject().subscribe(new Observer<String>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable event) {
                nameDisposable = event;
            }

            @Override
            public void onNext(String s) {
                //** take the first group of at least four digits as the code
                String[] res = s.replaceAll("\\s", "").split("(?<=\\D)(?=\\d)");
                for (String re : res) {
                    if (re.replaceAll("[^0-9]", "").length() >= 4) {
                        codeInput.setText(re.replaceAll("[^0-9]", ""));
                        onCountdownFinished();
                        break;
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (nameDisposable != null) {
            nameDisposable.dispose();
        }
        // Stops the countdown so the task does not keep posting to a destroyed view.
        onCountdownFinished();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen both stops the countdown and closes the dialog, so it is not shown
        // again on return.
        onCountdownFinished();
        dismiss();
    }
}
