/*
 * Shows a bottom-sheet remote control for one device. On view creation it fetches the device's
 * tool list, then shows and wires the remote pad, the power cutoff buttons and the voice-call
 * button according to that list; if the fetch fails it falls back to the device's stored flags.
 * Pad buttons send fixed command strings through sendCommand, and the shared commandIdle flag lets
 * only one run at a time. The center button sends the trunk command only after a three-second hold
 * timed by a CountDownTimer. Power on, off and check requests each hit their own endpoint, share
 * the waitDialog and call fields, and report through handleControlResponse.
 */
package com.project.xenotictracker.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;

import app.resources.DrawableResources;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.ViewIds;
import app.settings.NetworkUtils;
import app.device.AppUtils;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.project.xenotictracker.App;
import com.project.xenotictracker.model.BaseResponse;
import com.project.xenotictracker.model.ControlData;
import com.project.xenotictracker.model.ControlError;
import com.project.xenotictracker.model.DeviceInformation;
import com.project.xenotictracker.model.Tool;
import com.project.xenotictracker.model.Tools;
import com.project.xenotictracker.model.ToolsData;
import com.project.xenotictracker.widget.ToastHelper;
import com.project.xenotictracker.widget.dialog.ReplayDialog;
import com.project.xenotictracker.widget.dialog.DialogCallback;
import com.project.xenotictracker.widget.dialog.DialogHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import api.GsonApiClient;
import api.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Must be created with a Bundle holding a DeviceInformation under the key "DeviceInfo", because
 * onViewCreated reads its pkId straight away.
 */
public class RemoteBottomSheetDialogFragment extends BottomSheetDialogFragment {

    /**
     * The device this sheet controls. It supplies the pkId for every request, plus the fallback
     * phone number and the hasDev and isConnected flags used when the tool list is unavailable.
     */
    private DeviceInformation deviceInfo;

    /**
     * Filled when the initial tools request succeeds, and left empty by showOfflineState when it
     * does not. toolList holds Tool entries whose names decide which power buttons appear and whose
     * urls override the default power endpoints.
     */
    private Tools tools;
    private ToolsData toolsData;
    private List toolList;

    /**
     * The loading dialog currently shown. Every request replaces it, so callbacks and back-dismiss
     * listeners only ever dismiss the most recent one.
     */
    private DialogFragment waitDialog;
    /**
     * The latest request. Each send overwrites it, so a back-dismiss cancels only the request that
     * was started last.
     */
    private Call call;

    private Button leftButton, topButton, rightButton, bottomButton, centerButton;
    private AppCompatTextView setButton, disableButton, checkButton;
    private AppCompatImageView dongleButton;
    private AppCompatTextView voiceCallButton;
    private ConstraintLayout remoteHolder;
    private ImageButton menuButton;
    private TextView counterText;


    /**
     * Pad mapping used in setupButtons: top sends arm, left sends disarm, right sends search,
     * bottom sends silent, and a completed center hold sends trunk.
     */
    private final String armCommand = "ARMCAR#";
    private final String disarmCommand = "DISARMCAR#";
    private final String silentCommand = "SILENTCAR#";
    private final String searchCommand = "SEARCHCAR#";
    private final String trunkCommand = "TRUNKCAR#";
    private final String rsv1Command = "RSV1CAR#";

    /**
     * True between onResume and onPause. sendCommand's callbacks skip icon and dialog updates
     * while it is false. A back-dismiss of sendCommand's loading dialog also clears it, and the
     * next sendCommand sets it again from isResumed.
     */
    private boolean resumed = false;

    /**
     * Counts timer ticks during a center hold. Each press resets it to 0; the three ticks bring it
     * to 3 and a finished hold sets 4, so only a value of 4 means release shows no hint toast.
     */
    private int trunkPressCount = 0;
    private boolean trunkPressed = false;

    /**
     * Gate for pad and trunk commands. A tap claims it by setting it false; it returns to true in
     * every sendCommand callback, on a JSON error and in each offline branch. While it is false,
     * taps and finished holds do nothing.
     */
    private boolean commandIdle = true;
    /**
     * Timer for the current center hold. It stays null until the first press, is replaced on every
     * press and is cancelled on release.
     */
    private CountDownTimer trunkTimer = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, deviceInfo stays null.
        Bundle mArgs = getArguments();

        if (mArgs != null) {
            // API 33 added the typed getSerializable overload; older releases use the untyped form
            // and a cast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                deviceInfo = mArgs.getSerializable("DeviceInfo", DeviceInformation.class);
            } else {
                deviceInfo = (DeviceInformation) mArgs.getSerializable("DeviceInfo");
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_bottomsheet_remote, container, false);
    }

    @Override
    public void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        resumed = true;
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog can be null if no dialog was created, so the sheet styling below only runs
        // when the dialog exists.
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        if (dialog != null) {
            // Looks up the Material bottom-sheet container inside the dialog, which is the view
            // that gets the rounded background.
            View bottomSheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);

            if (bottomSheet != null) {
                bottomSheet.setBackgroundResource(DrawableResources.bg_bottomsheet_rounded);

                // The container sits in a CoordinatorLayout, so its params cast to
                // CoordinatorLayout.LayoutParams. Setting the width to MATCH_PARENT stretches the
                // sheet across the screen.
                ViewGroup.MarginLayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                bottomSheet.setLayoutParams(layoutParams);

                BottomSheetBehavior<View> sheetBehavior = BottomSheetBehavior.from(bottomSheet);
                sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                sheetBehavior.setSkipCollapsed(true);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The wait dialog is shown before the request, and every outcome of the callback below
        // dismisses it.
        waitDialog = DialogHelper.showSimpleDialog(getParentFragmentManager(), getActivity().getResources().getString(ResourceIds.pls_wait));

        // The request is enqueued before the views below are looked up. Retrofit on Android
        // delivers callbacks later on the main thread, after this method returns, so setupViews
        // and showOfflineState find the view fields already assigned.
        call = ApiClient.getInstance().getDeviceTools(deviceInfo.getPkId());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                waitDialog.dismiss();
                t.printStackTrace();

                showOfflineState();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Retrofit leaves body() null for non-2xx responses. An HTTP error therefore
                    // takes the "Server problem" branch and shows the offline state, while the
                    // handleErrorResponse branch only sees 2xx codes other than 200.
                    if (response.body() != null) {
                        if (response.code() == 200) {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<ToolsData>() {
                            }.getType();

                            // The body is cast to String, so the call must produce a String body.
                            // Any parse failure or null along the toolsData, tools and toolArray
                            // chain lands in the catch, which falls back to showOfflineState.
                            toolsData = gson.fromJson((String) response.body(), listType);
                            tools = toolsData.getTools();
                            toolList = tools.getToolArray();
                            setupViews();
                        } else {
                            AppUtils.handleError(response, getActivity());
                        }
                    } else {
                        ToastHelper.show(App.getAppContext(), getActivity().getResources().getString(ResourceIds.Server_problem));
                        showOfflineState();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastHelper.show(App.getAppContext(), getActivity().getResources().getString(ResourceIds.Server_problem));
                    showOfflineState();
                }
                // Runs after success, error and exception alike, so the wait dialog never outlives
                // the request.
                waitDialog.dismiss();
            }
        });

        checkButton = view.findViewById(ViewIds.btn_check);
        setButton = view.findViewById(ViewIds.btn_set);
        disableButton = view.findViewById(ViewIds.btn_disable);
        voiceCallButton = view.findViewById(ViewIds.btn_voice_call);
        remoteHolder = view.findViewById(ViewIds.holder_remote);
        dongleButton = view.findViewById(ViewIds.btn_dongle);
        leftButton = view.findViewById(ViewIds.btn_left);
        topButton = view.findViewById(ViewIds.btn_top);
        rightButton = view.findViewById(ViewIds.btn_right);
        bottomButton = view.findViewById(ViewIds.btn_bottom);
        centerButton = view.findViewById(ViewIds.btn_center);
        menuButton = view.findViewById(ViewIds.img_btn_menu);
        counterText = view.findViewById(ViewIds.tv_counter);
    }

    /**
     * Runs after a successful tools response, or from showOfflineState with empty ones, so tools
     * and toolList are set. It decides visibility, then attaches every listener, which means no
     * button reacts before the list has loaded or failed.
     */
    private void setupViews() {

        // The pad shows if either the tools response or the stored device flags it. hasDev on
        // deviceInfo is a string, compared to "1".
        if (tools.hasDev() || deviceInfo.hasDev().equals("1")) {
            remoteHolder.setVisibility(View.VISIBLE);
        } else {
            remoteHolder.setVisibility(View.GONE);
        }

        if (tools.hasVoiceCall()) {
            voiceCallButton.setVisibility(View.VISIBLE);
        } else {
            voiceCallButton.setVisibility(View.GONE);
        }

        // Matching names only ever make a button visible. A button whose tool is missing keeps its
        // layout visibility, and only an empty list hides all three.
        if (!toolList.isEmpty()) {
            for (int i = 0; i < toolList.size(); i++) {
                if (((Tool) toolList.get(i)).getName().equals("vehicle_power_status_off")) {
                    disableButton.setVisibility(View.VISIBLE);
                }

                if (((Tool) toolList.get(i)).getName().equals("vehicle_power_status_on")) {
                    setButton.setVisibility(View.VISIBLE);
                }

                if (((Tool) toolList.get(i)).getName().equals("vehicle_power_status_check")) {
                    checkButton.setVisibility(View.VISIBLE);
                }
            }
        } else {
            disableButton.setVisibility(View.GONE);
            setButton.setVisibility(View.GONE);
            checkButton.setVisibility(View.GONE);
        }

        setupButtons();

        // The dongle image only closes the sheet.
        dongleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkPowerStatus();
            }
        });

        setButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The power-on request runs only from onSecondaryClick; the other three callbacks
                // do nothing.
                DialogHelper.showCallbackDialog(
                        requireActivity().getSupportFragmentManager(),
                        "",
                        ResourceIds.dialog_control_menu_title,
                        getString(ResourceIds.yes),
                        getString(ResourceIds.cancel),
                        false,
                        false,
                        new DialogCallback() {
                            @Override
                            public void onPrimaryClick() {

                            }

                            @Override
                            public void onSecondaryClick() {
                                sendPowerOn();
                            }

                            @Override
                            public void onDismissed() {

                            }

                            @Override
                            public void onCancelled() {

                            }
                        }
                );
            }
        });

        disableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same confirmation flow as power-on, but onSecondaryClick sends the power-off
                // request instead.
                DialogHelper.showCallbackDialog(
                        requireActivity().getSupportFragmentManager(),
                        "",
                        ResourceIds.dialog_control_menu_title,
                        getString(ResourceIds.yes),
                        getString(ResourceIds.cancel),
                        false,
                        false,
                        new DialogCallback() {
                            @Override
                            public void onPrimaryClick() {

                            }

                            @Override
                            public void onSecondaryClick() {
                                sendPowerOff();
                            }

                            @Override
                            public void onDismissed() {

                            }

                            @Override
                            public void onCancelled() {

                            }
                        }
                );
            }
        });

        voiceCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL opens the dialer with the number filled in without placing the call.
                // The phone number from tools is preferred, and the stored device phone is used
                // when it is null.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                if (tools.getPhone() != null) {
                    intent.setData(Uri.parse("tel:" + tools.getPhone()));
                } else {
                    intent.setData(Uri.parse("tel:" + deviceInfo.getDevicePhone()));
                }
                startActivity(intent);
            }
        });
    }

    /**
     * Sends one pad or trunk command. Callers must have already set commandIdle to false; every
     * callback path here sets it back to true.
     */
    private void sendCommand(String command) {
        // A trunk hold ends here, so the counter is hidden and the press state reset before the
        // request starts.
        counterText.setVisibility(View.GONE);
        trunkPressed = false;
        // Undoes an earlier back-dismiss, whose cancelled call has already reported, since the
        // gate only opens in a callback.
        resumed = isResumed();
        waitDialog = DialogHelper.showSimpleDialog(getFragmentManager(), getString(ResourceIds.pls_wait));

        // The listener reads the call field when it fires, which by then holds the request
        // assigned below. A back press cancels that request, restores the idle menu icon, and
        // clears resumed so the late callbacks leave the UI alone.
        if (DialogHelper.currentDialog != null) {
            DialogHelper.currentDialog.setDismissCallback(new ReplayDialog.LoadingDialogListener() {
                @Override
                public void onHide() {
                    if (waitDialog != null) waitDialog.dismiss();
                }

                @Override
                public void onBackDismiss(boolean fromBack) {
                    if (fromBack) {
                        resumed = false;
                        if (waitDialog != null) waitDialog.dismiss();
                        menuButton.setImageResource(DrawableResources.menu);

                        if (call.isExecuted()) {
                            call.cancel();
                        }
                    }
                }
            });
        }

        // The command string and the device pkId are the only inputs to the request.
        call = GsonApiClient.getInstance().sendSmsCommand(deviceInfo.getPkId(), command);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                commandIdle = true;
                // A failure whose message is "Socket closed" is treated as the cancellation
                // started above: the gate is freed and nothing else is shown.
                if ("Socket closed".equals(t.getMessage())) {
                    return;
                }

                if (resumed) {
                    menuButton.setImageResource(DrawableResources.menu);
                    waitDialog.dismiss();
                    ToastHelper.show(getActivity(), getString(ResourceIds.no_esponse_from_server_try_again));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // When the sheet is paused or was back-dismissed, the response is dropped and only
                // the gate is reset further down.
                if (resumed) {
                    menuButton.setImageResource(DrawableResources.menu);
                    waitDialog.dismiss();
                    try {
                        // A 200 body must parse as JSON. If it does not, the JSONException branch
                        // shows the "appropriate message not received" dialog; otherwise
                        // showResponseMessage parses it and shows its message.
                        if (response.code() == 200) {
                            waitDialog.dismiss();
                            // Throws JSONException when the body is not valid JSON
                            new JSONObject((String) response.body());
                            showResponseMessage(response);
                        } else if (response.code() == 204) {
                            AppUtils.handleError(response, getActivity());
                        } else {
                            DialogHelper.showMessageDialog(getFragmentManager(),
                                    getString(ResourceIds.appropriate_message_not_received_try_again),
                                    getActivity());
                        }
                    } catch (JSONException e) {
                        commandIdle = true;
                        e.printStackTrace();
                        DialogHelper.showMessageDialog(getFragmentManager(),
                                getString(ResourceIds.appropriate_message_not_received_try_again),
                                getActivity());
                    }
                }

                // Reached on every response, resumed or not, so a dropped response still frees the
                // pad.
                commandIdle = true;
            }
        });
    }

    private void sendPowerOff() {
        // Disabling the button blocks a second submit until either callback re-enables it.
        disableButton.setEnabled(false);
        // attachDialogCallbacks must run after this dialog is shown, so that a back press on it
        // cancels the request started below.
        waitDialog = DialogHelper.showSimpleDialog(getParentFragmentManager(), getActivity().getResources().getString(ResourceIds.pls_wait));
        attachDialogCallbacks();

        // This default path is used unless toolList has an entry named "vehicle_power_status_off".
        // The first such entry's url replaces it.
        String action_url = "/api/v2/command/power/cutoff/action/off";
        for (Object t_object : toolList) {
            Tool t = (Tool) t_object;
            if ("vehicle_power_status_off".equals(t.getName())) {
                action_url = t.getUrl();
                break;
            }
        }

        call = ApiClient.getInstance().powerOff(action_url, deviceInfo.getPkId());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                // A failure can show two toasts: this one, and the one from dismissWaitDialog
                // unless the message is "Socket closed".
                disableButton.setEnabled(true);
                ToastHelper.show(getActivity(), requireActivity().getResources().getString(ResourceIds.server_problem_try_again));
                dismissWaitDialog(true, t.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                disableButton.setEnabled(true);
                // Any HTTP status, including errors, goes to handleControlResponse, which also
                // dismisses the wait dialog.
                handleControlResponse(response);
            }
        });
    }

    private void sendPowerOn() {
        // Same flow as sendPowerOff, using the "vehicle_power_status_on" tool url when one exists
        // and the setButton as the disabled control.
        setButton.setEnabled(false);
        waitDialog = DialogHelper.showSimpleDialog(getParentFragmentManager(), getActivity().getResources().getString(ResourceIds.pls_wait));
        attachDialogCallbacks();

        String action_url = "/api/v2/command/power/cutoff/action/on";
        for (Object t_object : toolList) {
            Tool t = (Tool) t_object;
            if ("vehicle_power_status_on".equals(t.getName())) {
                action_url = t.getUrl();
                break;
            }
        }

        call = ApiClient.getInstance().powerOn(action_url, deviceInfo.getPkId());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                setButton.setEnabled(true);
                ToastHelper.show(getActivity(), requireActivity().getResources().getString(ResourceIds.server_problem_try_again));
                dismissWaitDialog(true, t.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                setButton.setEnabled(true);
                handleControlResponse(response);
            }
        });
    }

    private void checkPowerStatus() {
        // Same flow as sendPowerOff, using the "vehicle_power_status_check" tool url when one
        // exists and the checkButton as the disabled control.
        checkButton.setEnabled(false);
        waitDialog = DialogHelper.showSimpleDialog(getParentFragmentManager(), getActivity().getResources().getString(ResourceIds.pls_wait));
        attachDialogCallbacks();

        String action_url = "/api/v2/command/power/cutoff/action/check";
        for (Object t_object : toolList) {
            Tool t = (Tool) t_object;
            if ("vehicle_power_status_check".equals(t.getName())) {
                action_url = t.getUrl();
                break;
            }
        }

        call = ApiClient.getInstance().checkPower(action_url, deviceInfo.getPkId());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                checkButton.setEnabled(true);
                ToastHelper.show(getActivity(), requireActivity().getResources().getString(ResourceIds.server_problem_try_again));
                dismissWaitDialog(true, t.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                checkButton.setEnabled(true);
                handleControlResponse(response);
            }
        });
    }

    /**
     * Turns a power request response into a dialog or toast and always dismisses the wait dialog
     * at the end. Success is any 2xx, so 201 or 202 also parse as ControlData.
     */
    private void handleControlResponse(Response response) {
        ControlData responseData;
        ControlError responseError;
        Gson gson = new Gson();

        Type listType = new TypeToken<ControlData>() {
        }.getType();

        try {
            if (response.code() >= 200 && response.code() < 300) {
                // Real successful response
                responseData = gson.fromJson((String) response.body(), listType);
                // A null result, as for an empty body, gives a toast tagged with the code, for
                // example "[code: 200 Empty Response]".
                if (responseData != null) {
                    DialogHelper.showMessageDialog(getParentFragmentManager(), responseData.getControl().getMessage(), getActivity());
                } else {
                    ToastHelper.show(getActivity(), getString(ResourceIds.server_problem_try_again) + " [code: " + response.code() + " Empty Response]");
                }
            } else {
                // ControlError error handling
                listType = new TypeToken<ControlError>() {
                }.getType();

                // For non-2xx responses the payload is in errorBody. When it is null, nothing is
                // shown beyond the final dialog dismissal.
                ResponseBody errorBody = response.errorBody();
                if (errorBody != null) {

                    String contentType = (errorBody.contentType() != null) ? errorBody.contentType().toString() : null;
                    // An HTML content type, such as a proxy error page, is not parsed. It gets a
                    // toast tagged "HTML Response" with the code instead.
                    if (contentType != null && contentType.toLowerCase().contains("html")) {
                        // Response is HTML
                        ToastHelper.show(getActivity(), getString(ResourceIds.server_problem_try_again) + " [code: " + response.code() + " HTML Response]");
                    } else {
                        // string() consumes the error stream, so it is read once here. A JSON
                        // parse error or an IO error falls through to the catch below.
                        responseError = gson.fromJson(response.errorBody().string(), listType);
                        if (responseError != null) {
                            DialogHelper.showMessageDialog(getParentFragmentManager(), responseError.getError(), getActivity());
                        } else {
                            ToastHelper.show(getActivity(), getString(ResourceIds.server_problem_try_again) + " [code: " + response.code() + " ERROR]");
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including a null getControl() on success, gives a toast with the
            // code. Codes of 500 and above add "Exception::Server Crash", so a 502 that fails to
            // parse shows "[code: 502 Exception::Server Crash]".
            if (response.code() >= 500) {
                ToastHelper.show(getActivity(), getString(ResourceIds.server_problem_try_again) + " [code: " + response.code() + " Exception::Server Crash]");
            } else {
                ToastHelper.show(getActivity(), requireActivity().getResources().getString(ResourceIds.server_problem_try_again) + " [code: " + response.code() + "]");
            }
        }
        // Dismisses without an extra toast, because every branch above has already shown its own
        // message.
        dismissWaitDialog(false, "");
    }

    /**
     * Hooks a back-dismiss of the current loading dialog to cancel the request held in call at
     * that moment. Unlike sendCommand's listener, it leaves resumed and the menu icon untouched,
     * since the power flows use neither.
     */
    private void attachDialogCallbacks() {
        ReplayDialog baseDialog = DialogHelper.currentDialog;
        if (baseDialog != null) {
            baseDialog.setDismissCallback(new ReplayDialog.LoadingDialogListener() {
                @Override
                public void onHide() {
                    if (waitDialog != null) waitDialog.dismiss();
                }

                @Override
                public void onBackDismiss(boolean fromBack) {
                    if (fromBack) {
                        if (waitDialog != null) waitDialog.dismiss();
                        if (call.isExecuted()) {
                            call.cancel();
                        }
                    }
                }
            });
        }
    }

    /**
     * Dismisses the latest wait dialog and, when asked, shows a generic server-problem toast. The
     * "Socket closed" message counts as a user cancel and gets no toast.
     */
    private void dismissWaitDialog(boolean showErrorToast, String errorResponse) {
        // Any failure while dismissing is logged.
        try {
            waitDialog.dismiss();
            if (showErrorToast && !"Socket closed".equals(errorResponse)) {
                ToastHelper.show(getActivity(), getString(ResourceIds.problem_with_server));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the message field of a 200 body parsed as BaseResponse. If parsing or showing the
     * message fails, a 500 code gets a toast and any other code goes to the shared error handler,
     * whose own exceptions are logged.
     */
    private void showResponseMessage(Response response) {
        BaseResponse baseResponse;

        try {
            Gson gson = new Gson();
            baseResponse = gson.fromJson((String) response.body(), BaseResponse.class);
            DialogHelper.showMessageDialog(getFragmentManager(), baseResponse.getMessage(), getActivity());

        } catch (Exception e) {
            if (response.code() == 500) {
                ToastHelper.show(getActivity(), getActivity().getResources().getString(ResourceIds.server_problem_try_again));
            } else {
                try {
                    AppUtils.handleError(response, getActivity());
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
        // Both paths end by dismissing the wait dialog without an extra toast.
        dismissWaitDialog(false, "");
    }

    void cancelTrunkTimer() {
        // trunkTimer stays null until the first center press.
        if (trunkTimer != null) {
            trunkTimer.cancel();
        }
    }

    void startTrunkTimer() {
        // Three seconds with one-second ticks, so the counter counts up while the button is held.
        long timeinmillis = 3000;
        trunkTimer = new CountDownTimer(timeinmillis, 1000) {
            @Override
            public void onTick(long l) {
                // The count goes above 3 only in edge timing; the guard keeps the text at 3 at
                // most.
                trunkPressCount++;
                if (trunkPressCount < 4) {
                    counterText.setText(String.valueOf(trunkPressCount));
                }
            }

            @Override
            public void onFinish() {
                // Held long enough: send the trunk command
                trunkPressCount = 4;
                // A finished hold follows the same gate and network check as a pad tap. If another
                // command is still running, the hold is silently ignored.
                if (commandIdle) {
                    commandIdle = false;
                    if (NetworkUtils.hasNetworkConnection(getContext())) {
                        menuButton.setImageResource(DrawableResources.menu_button_click_middle);
                        sendCommand(trunkCommand);
                    } else {
                        commandIdle = true;
                        ToastHelper.show(getContext(), getString(ResourceIds.error_failur_retrofit));
                    }
                }
            }
        }.start();
    }


    private void setupButtons() {

        // Each pad button claims the gate, checks the network, sets the menu icon to show which
        // side was pressed, and sends its command. With no network, the gate is released and an
        // error toast shown.
        topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (commandIdle) {
                    commandIdle = false;
                    if (NetworkUtils.hasNetworkConnection(getContext())) {
                        menuButton.setImageResource(DrawableResources.menu_button_click_top);
                        sendCommand(armCommand);
                    } else {
                        commandIdle = true;
                        ToastHelper.show(getContext(), getString(ResourceIds.error_failur_retrofit));
                    }
                }
            }
        });

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (commandIdle) {
                    commandIdle = false;
                    if (NetworkUtils.hasNetworkConnection(getContext())) {
                        menuButton.setImageResource(DrawableResources.menu_button_click_left);
                        sendCommand(disarmCommand);
                    } else {
                        commandIdle = true;
                        ToastHelper.show(getContext(), getString(ResourceIds.error_failur_retrofit));
                    }
                }
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (commandIdle) {
                    commandIdle = false;
                    if (NetworkUtils.hasNetworkConnection(getContext())) {
                        menuButton.setImageResource(DrawableResources.menu_button_click_right);
                        sendCommand(searchCommand);
                    } else {
                        commandIdle = true;
                        ToastHelper.show(getContext(), getString(ResourceIds.error_failur_retrofit));
                    }
                }
            }
        });

        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (commandIdle) {
                    commandIdle = false;
                    if (NetworkUtils.hasNetworkConnection(getContext())) {
                        menuButton.setImageResource(DrawableResources.menu_button_click_bottom);
                        sendCommand(silentCommand);
                    } else {
                        commandIdle = true;
                        ToastHelper.show(getContext(), getString(ResourceIds.error_failur_retrofit));
                    }
                }
            }
        });

        centerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // The trunk command needs the center button held until the timer finishes
        centerButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    // Returning true consumes the gesture, so UP and CANCEL reach this listener.
                    // It also stops the view's own touch handling, which means the empty click
                    // listener above never fires.
                    case MotionEvent.ACTION_DOWN: {
                        //code for action down
                        trunkPressed = true;
                        counterText.setVisibility(View.VISIBLE);
                        counterText.setText("");
                        trunkPressCount = 0;
                        startTrunkTimer();
                        return true;
                    }
                    // CANCEL, for example when a parent takes over the touch, is handled the same
                    // as releasing the button.
                    case MotionEvent.ACTION_CANCEL: {
                        //code for action cancel
                        trunkPressed = false;
                        counterText.setVisibility(View.GONE);
                        counterText.setText("");
                        cancelTrunkTimer();
                        // Releasing before the timer finishes, even with 3 shown, cancels it,
                        // sends nothing, and shows the long-press hint toast.
                        if (trunkPressCount < 4)
                            ToastHelper.show(getContext(), getString(ResourceIds.trunk_long_click));
                        return true;
                    }
                    case MotionEvent.ACTION_UP: {
                        //code for action up
                        trunkPressed = false;
                        counterText.setVisibility(View.GONE);
                        counterText.setText("");
                        cancelTrunkTimer();
                        if (trunkPressCount < 4)
                            ToastHelper.show(getContext(), getString(ResourceIds.trunk_long_click));
                        return true;
                    }
                }
                // Other actions such as MOVE return false and fall through to the view's default
                // handling.
                return false;
            }
        });

    }

    /**
     * Fallback when the tool list could not be loaded, driven only by stored device fields. A
     * connected device (isConnected 1) shows all power and call buttons and shows the pad only
     * when hasDev is "1"; any other value hides everything and shows the connection toast.
     */
    private void showOfflineState() {
        if (deviceInfo != null) {
            if (deviceInfo.getIsConnected() == 1) {
                // Empty tools let setupViews attach every listener, so the power requests take
                // their default paths and the call button the stored phone; the visibility set
                // below replaces what setupViews chose.
                tools = new Tools();
                toolList = new ArrayList();
                setupViews();
                if (deviceInfo.hasDev().equals("1")) {
                    remoteHolder.setVisibility(View.VISIBLE);
                } else {
                    remoteHolder.setVisibility(View.GONE);
                }

                // The buttons become visible here, with the listeners setupViews attached above.
                checkButton.setVisibility(View.VISIBLE);
                setButton.setVisibility(View.VISIBLE);
                disableButton.setVisibility(View.VISIBLE);
                voiceCallButton.setVisibility(View.VISIBLE);

            } else {
                remoteHolder.setVisibility(View.GONE);
                checkButton.setVisibility(View.GONE);
                setButton.setVisibility(View.GONE);
                disableButton.setVisibility(View.GONE);
                voiceCallButton.setVisibility(View.GONE);
                ToastHelper.show(getActivity(), getString(ResourceIds.connected_server));
            }
        }
    }

}
