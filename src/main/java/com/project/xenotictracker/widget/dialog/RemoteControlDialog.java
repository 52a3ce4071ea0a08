/*
 * Remote control that sends a fixed command string for deviceInfo through GsonApiClient: the top,
 * left, right and bottom buttons send armCommand, disarmCommand, searchCommand and silentCommand
 * on a tap, and the center button sends trunkCommand only after a three-second hold timed by
 * longPressTimer. commandEnabled lets only one request run at a time; a tap clears it, and the
 * request's response, failure or finishRequest sets it again. While a request runs, a wait dialog
 * from DialogHelper is shown, and the current ReplayDialog's dismiss callback lets a back press
 * drop it and cancel the call. resumed, kept by onResume and onPause (a back press clears it until
 * the next command), stops late callbacks from touching views.
 */
package com.project.xenotictracker.widget.dialog;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import app.resources.DrawableResources;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.ViewIds;

import com.google.gson.Gson;
import com.project.xenotictracker.model.BaseResponse;
import com.project.xenotictracker.model.DeviceInformation;
import com.project.xenotictracker.widget.ToastHelper;

import api.GsonApiClient;
import app.device.AppUtils;
import app.settings.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class RemoteControlDialog extends BaseDialog {


    /**
     * Each string is passed unchanged as the command argument of sendSmsCommand; the button
     * handlers and the long-press timer pick which one.
     */
    private final String armCommand = "ARMCAR#";
    private final String disarmCommand = "DISARMCAR#";
    private final String silentCommand = "SILENTCAR#";
    private final String searchCommand = "SEARCHCAR#";
    private final String trunkCommand = "TRUNKCAR#";
    private final String rsvCommand = "RSV1CAR#";
    /**
     * Its pk id is sent with every command, so it must be non-null before any button is used.
     */
    DeviceInformation deviceInfo;
    /**
     * Wait dialog from the latest sendCommand; replaced on each request and dismissed by the
     * response, failure, onHide or back paths.
     */
    private DialogFragment loadingDialog;
    private View rootView;
    /**
     * Latest enqueued request, kept so the back-press path can cancel it.
     */
    private Call call;
    private Button btnLeft, btnTop, btnRight, btnBottom, btnCenter;
    private ConstraintLayout parentLayout;
    private ImageButton menuButton;
    /**
     * True between onResume and onPause; network callbacks update views only while it is true. A
     * back press on the wait dialog also clears it until the next sendCommand.
     */
    private boolean resumed = false;
    private TextView counterText;
    /**
     * Timer ticks counted during the current center-button hold (three at most); a finished hold
     * sets 4, which alone means no hold hint toast is shown on release.
     */
    private int pressCount = 0;
    private boolean longPressing = false;
    /**
     * Gate against overlapping requests: cleared before a command starts and set again whenever it
     * ends or cannot start.
     */
    private boolean commandEnabled = true;


    /**
     * Null until the first hold; each ACTION_DOWN replaces it with a new running timer.
     */
    private CountDownTimer longPressTimer = null;

    public RemoteControlDialog() {
    }

    public RemoteControlDialog(DeviceInformation deviceInfo) {
        this.deviceInfo = deviceInfo;
        // Kept in the arguments too, so the dialog the system rebuilds after a rotation has it.
        Bundle args = new Bundle();
        args.putSerializable("DeviceInfo", deviceInfo);
        setArguments(args);
    }

    /**
     * Re-enables commands and closes the wait dialog; the server-problem toast appears only when
     * isDisable is true and message is not "Socket closed". Any exception, such as a null
     * loadingDialog, is printed instead of thrown.
     */
    private void finishRequest(boolean isDisable, String message) {
        try {
            commandEnabled = true;
            loadingDialog.dismiss();
            if (isDisable && !message.equals("Socket closed")) {
                ToastHelper.show(getActivity(), getString(ResourceIds.problem_with_server));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the body into a BaseResponse and shows its message in a dialog. If parsing or showing
     * throws, a 500 code gives a toast and other codes go to AppUtils.handleError; either
     * way finishRequest(false, "") then closes the wait dialog without a toast.
     */
    private void handleResponse(@androidx.annotation.NonNull retrofit2.Response<String> response) {
        try {
            BaseResponse baseResponse = new Gson().fromJson(response.body(), BaseResponse.class);
            DialogHelper.showMessageDialog(getFragmentManager(), baseResponse.getMessage(), getActivity());
            baseResponse.getMessage();
        } catch (Exception ex) {
            if (response.code() == 500) {
                ToastHelper.show(getActivity(), getActivity().getResources().getString(ResourceIds.server_problem_try_again));
            } else {
                try {
                    AppUtils.handleError(response, getActivity());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        finishRequest(false, "");

    }

    /**
     * All four direction buttons follow one pattern: check the gate, clear it, then either mark
     * the button on menuButton and send, or restore the gate and toast when there is no network.
     */
    private void setupButtons() {
        btnTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (commandEnabled) {
                    // Cleared before the network check so further taps are ignored while a request
                    // runs; the no-network branch sets it back so the next tap works.
                    commandEnabled = false;

                    if (NetworkUtils.hasNetworkConnection(getContext())) {
                        // The pressed-state image stays until a response, failure or back press
                        // sets the plain menu image again.
                        menuButton.setImageResource(DrawableResources.menu_button_click_top);
                        sendCommand(armCommand);
                    } else {
                        commandEnabled = true;
                        ToastHelper.show(getContext(), getActivity().getResources().getString(ResourceIds.error_failur_retrofit));

                    }
                }

            }
        });
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (commandEnabled) {
                    commandEnabled = false;
                    if (NetworkUtils.hasNetworkConnection(getContext())) {
                        menuButton.setImageResource(DrawableResources.menu_button_click_left);
                        sendCommand(disarmCommand);
                    } else {
                        commandEnabled = true;
                        ToastHelper.show(getContext(), getActivity().getResources().getString(ResourceIds.error_failur_retrofit));

                    }

                }
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (commandEnabled) {
                    commandEnabled = false;
                    if (NetworkUtils.hasNetworkConnection(getContext())) {
                        menuButton.setImageResource(DrawableResources.menu_button_click_right);
                        sendCommand(searchCommand);
                    } else {
                        commandEnabled = true;
                        ToastHelper.show(getContext(), getActivity().getResources().getString(ResourceIds.error_failur_retrofit));

                    }
                }

            }
        });
        btnBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (commandEnabled) {
                    commandEnabled = false;
                    if (NetworkUtils.hasNetworkConnection(getContext())) {
                        menuButton.setImageResource(DrawableResources.menu_button_click_bottom);
                        sendCommand(silentCommand);
                    } else {
                        commandEnabled = true;
                        ToastHelper.show(getContext(), getActivity().getResources().getString(ResourceIds.error_failur_retrofit));

                    }
                }


            }
        });
        btnCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        // the trunk command needs a long press on the center button
        btnCenter.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning true for down, up and cancel keeps this button receiving the rest of
                // the gesture, so the hold is measured from first touch to release.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Each new touch resets the count and shows an empty counter before the
                        // timer starts.
                        longPressing = true;
                        counterText.setVisibility(View.VISIBLE);
                        counterText.setText("");
                        pressCount = 0;
                        startLongPressTimer();
                        return true;
                    case MotionEvent.ACTION_UP:
                        longPressing = false;
                        counterText.setVisibility(View.GONE);
                        counterText.setText("");

                        // Stopping the timer means a release before three seconds never reaches
                        // onFinish, so no trunk command is sent.
                        cancelLongPressTimer();
                        // Example: releasing after about two and a half seconds leaves pressCount at
                        // 3, below 4, so only the hold hint toast is shown.
                        if (pressCount < 4) {
                            ToastHelper.show(getContext(), getActivity().getResources().getString(ResourceIds.trunk_long_click));
                        }
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                        // A cancelled gesture is treated exactly like an early release.
                        longPressing = false;
                        counterText.setVisibility(View.GONE);
                        counterText.setText("");
                        cancelLongPressTimer();
                        if (pressCount < 4) {
                            ToastHelper.show(getContext(), getActivity().getResources().getString(ResourceIds.trunk_long_click));
                        }
                        return true;
                }
                // Other actions, such as moves, are not consumed.
                return false;
            }
        });
    }

    /**
     * Hides the counter, shows the wait dialog, links it to this request and enqueues the command;
     * callers have already cleared commandEnabled.
     */
    private void sendCommand(String command) {
        counterText.setVisibility(View.GONE);
        longPressing = false;
        // Undoes an earlier back press, whose cancelled call has already reported, since the gate
        // only opens in a callback.
        resumed = isResumed();
        loadingDialog = DialogHelper.showSimpleDialog(getFragmentManager(), getActivity().getResources().getString(ResourceIds.pls_wait));


        // When DialogHelper exposes a current ReplayDialog, its pause and back events are tied to
        // this request's wait dialog and call.
        ReplayDialog dialog = DialogHelper.currentDialog;
        if (dialog != null) {

            dialog.setDismissCallback(new ReplayDialog.LoadingDialogListener() {


                @Override
                public void onHide() {
                    // Closes the wait dialog whenever that ReplayDialog pauses.
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onBackDismiss(boolean isBackPress) {
                    if (isBackPress) {
                        // Marks this dialog as not resumed so the cancelled call's callbacks skip
                        // their view updates until the next sendCommand.
                        resumed = false;

                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        menuButton.setImageResource(DrawableResources.menu);

                        // Cancels the current call once it has been executed.
                        if (call.isExecuted()) {
                            call.cancel();
                        }
                    }
                }
            });
        }


        // Enqueued asynchronously; Retrofit on Android delivers these callbacks on the main
        // thread, so they can touch views directly.
        call = GsonApiClient.getInstance().sendSmsCommand(deviceInfo.getPkId(), command);
        call.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // The gate is restored on any failure; "Socket closed" failures are silent, and
                // others update the UI only while resumed.
                commandEnabled = true;
                if (!"Socket closed".equals(t.getMessage())) {
                    if (resumed) {
                        menuButton.setImageResource(DrawableResources.menu);

                        loadingDialog.dismiss();


                        ToastHelper.show(getActivity(), getString(ResourceIds.no_esponse_from_server_try_again));
                    }
                }
            }

            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                // Views and dialogs are touched only while resumed; the gate is restored below in
                // every case.
                if (resumed) {
                    menuButton.setImageResource(DrawableResources.menu);

                    loadingDialog.dismiss();

                    try {
                        // A 200 needs a body that parses as a JSON object before handleResponse
                        // runs, otherwise the JSONException branch shows the generic message; 204
                        // goes to AppUtils.handleError, and any other code, for example
                        // 500, shows appropriate_message_not_received_try_again.
                        if (response.code() == 200) {
                            loadingDialog.dismiss();
                            JSONObject mainObject = new JSONObject(response.body());


                            handleResponse(response);
                        } else if (response.code() == 204) {
                            AppUtils.handleError(response, getActivity());
                        } else {
                            DialogHelper.showMessageDialog(getFragmentManager(), getString(ResourceIds.appropriate_message_not_received_try_again), getActivity());
                        }
                    } catch (JSONException e) {
                        commandEnabled = true;

                        e.printStackTrace();
                        DialogHelper.showMessageDialog(getFragmentManager(), getString(ResourceIds.appropriate_message_not_received_try_again), getActivity());
                    }

                }
                // Runs even when paused, so a request finishing in the background still unlocks
                // the buttons.
                commandEnabled = true;

            }

        });


    }


    /**
     * Does nothing before the first hold; cancelling stops further ticks and onFinish.
     */
    void cancelLongPressTimer() {
        if (longPressTimer != null) {
            longPressTimer.cancel();
        }
    }

    void startLongPressTimer() {

        // 3000 ms in total with 1000 ms ticks; onTick counts the ticks and shows the count, capped
        // at 3, in counterText.
        longPressTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                pressCount++;
                if (pressCount < 4) {
                    counterText.setText(String.valueOf(pressCount));
                }
            }

            @Override
            public void onFinish() {
                // Forces the count past the three ticks so the release that follows does not show
                // the hold hint.
                pressCount = 4;
                // Same gate and network check as the direction buttons, using the middle image and
                // trunkCommand.
                if (commandEnabled) {
                    commandEnabled = false;
                    if (NetworkUtils.hasNetworkConnection(getContext())) {
                        menuButton.setImageResource(DrawableResources.menu_button_click_middle);
                        sendCommand(trunkCommand);
                    } else {
                        commandEnabled = true;
                        ToastHelper.show(getContext(), getActivity().getResources().getString(ResourceIds.error_failur_retrofit));

                    }


                }
            }
        }.start();

    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Views are looked up before setupButtons, whose listeners use them.
        rootView = inflater.inflate(LayoutIds.remote_dialog, container);


        btnLeft = (Button) rootView.findViewById(ViewIds.btn_left);
        btnTop = (Button) rootView.findViewById(ViewIds.btn_top);
        btnRight = (Button) rootView.findViewById(ViewIds.btn_right);
        btnBottom = (Button) rootView.findViewById(ViewIds.btn_bottom);
        btnCenter = (Button) rootView.findViewById(ViewIds.btn_center);
        menuButton = (ImageButton) rootView.findViewById(ViewIds.img_btn_menu);
        counterText = (TextView) rootView.findViewById(ViewIds.tv_counter);


        deviceInfo = (DeviceInformation) getArguments().getSerializable("DeviceInfo");
        setupButtons();
        // Lets the back key cancel this dialog.
        setCancelable(true);

        parentLayout = (ConstraintLayout) rootView.findViewById(ViewIds.ly_parent);
        // A tap on ly_parent that no child view consumes dismisses the whole remote.
        parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


        return rootView;
    }


    @Override
    public void onPause() {
        // Cleared before super so callbacks arriving while paused skip view updates.
        resumed = false;
        super.onPause();
    }


    @Override
    public void onResume() {
        // Set before super; callbacks that already ran while paused are not replayed.
        resumed = true;

        super.onResume();

    }


}
