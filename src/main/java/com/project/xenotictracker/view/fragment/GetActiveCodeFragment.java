/*
 * Runs the activation screen: the user enters a phone number, the server texts a code, and the
 * user types the code or it is filled in from an incoming message. The app then logs in, caches
 * the device list and opens MainActivity. The submit button calls checkPhoneNumber, which on
 * success shows the code field and starts a 90-second countdown. The send button calls requestCode
 * or verifyCode, depending on the mode, and each leads through a login call to loadDevices. All
 * the network callbacks share loadingDialog and requestParam. The resend link is gated by
 * retryEnabled, which the tick task, enableRetry and RetryEnableTask all write.
 */
package com.project.xenotictracker.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.ViewIds;
import app.settings.AppSettings;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.project.xenotictracker.App;
import com.project.xenotictracker.model.DeviceInfoResponse;
import com.project.xenotictracker.model.DeviceInformation;
import com.project.xenotictracker.model.GtcTracker;
import com.project.xenotictracker.model.LoginResModel;
import com.project.xenotictracker.model.UserInfoModel;
import com.project.xenotictracker.view.activity.MainActivity;
import com.project.xenotictracker.widget.PersianTextView;
import com.project.xenotictracker.widget.ToastHelper;
import com.project.xenotictracker.widget.dialog.DialogHelper;
import com.rey.material.widget.Button;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.device.AppUtils;
import app.device.ContextHelper;

import api.ErrorMessages;
import api.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.google.android.gms.tasks.Task;

import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import app.tracker.state.DeviceCommandService;

import com.google.android.gms.auth.api.phone.SmsRetriever;

public class GetActiveCodeFragment extends Fragment {
    /**
     * Each action replaces this with a new progress dialog before its request, and the callbacks
     * dismiss whichever dialog is current; a callback reached while it is still null throws inside
     * its try block and only prints a stack trace.
     */
    private DialogFragment loadingDialog;
    private EditText codeInput;
    private Button sendButton;
    private PersianTextView timerView;
    private PersianTextView retryView;
    private TextView changeNumberView;
    private EditText phoneInput;
    private Button submitButton;
    /**
     * This is the value sent by both checkPhoneNumber and resendCode: the encrypted number from
     * the submit button, or the stored user read by restoreViewState on the SignUp path.
     */
    private String requestParam;
    private String deviceId;
    /**
     * The countdown Timer and its repeating task; a cancelled Timer cannot schedule again, so
     * restartCountdown builds a new one each time.
     */
    private Timer timer;
    private TimerTask countdownTask;
    /**
     * A separate one-shot timer that setUserVisibleHint arms to allow a resend after 90 seconds,
     * independent of the visible countdown.
     */
    private Timer retryEnableTimer;
    /**
     * Held so that onDestroyView can end the subscription that onCreateView opens each time the
     * view is built.
     */
    private Disposable nameSubscription;
    /**
     * Static, so the remaining seconds are shared by every instance of the fragment; each caller
     * resets it to 90 before restartCountdown.
     */
    private static int countdownSeconds = 90;
    /**
     * Package-private so RetryEnableTask can set it; the retry click handler reads it to decide
     * between resending and showing the ninety-second toast.
     */
    boolean retryEnabled = false;
    private ActivationListener listener;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void setListener(ActivationListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.fragment_get_cod, container, false);
        codeInput = rootView.findViewById(ViewIds.cod);
        phoneInput = rootView.findViewById(ViewIds.et_phone_number);
        retryView = rootView.findViewById(ViewIds.retry);
        timerView = (PersianTextView) rootView.findViewById(ViewIds.tv_timer);
        changeNumberView = rootView.findViewById(ViewIds.btn_change_number_phone);
        sendButton = rootView.findViewById(ViewIds.btn_sendNumber);
        submitButton = rootView.findViewById(ViewIds.submit);

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (AppSettings.getDefaultLanguage(getActivity()).equals("fa") || AppSettings.getDefaultLanguage(getActivity()).equals("ar"))
                    AppUtils.toLocalDigits(charSequence.toString());
                else
                    AppUtils.toLatinDigits(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (AppSettings.getDefaultLanguage(getActivity()).equals("fa") || AppSettings.getDefaultLanguage(getActivity()).equals("ar"))
                    AppUtils.toLocalDigits(charSequence.toString());
                else
                    AppUtils.toLatinDigits(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Consumes the home key
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return (keyCode == KeyEvent.KEYCODE_HOME);
            }
        });

        // This must run after the findViewById calls, because it changes the visibility of these
        // views and may start the countdown, which writes to timerView.
        restoreViewState();

        // This is used only by the submit button, to encrypt the phone number before it is stored
        // in requestParam.
        final GtcTracker tracker = new GtcTracker();

        // An empty code field only shows a toast; otherwise the dialog is shown first, so the
        // chosen request's callback can dismiss it.
        sendButton.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(codeInput.getText().toString())) {
                String code = codeInput.getText().toString();
                loadingDialog = DialogHelper.showSimpleDialog(getFragmentManager(), ResourceIds.pls_wait);
                if (AppUtils.isStandardMode(rootView.getContext()))
                    requestCode(code);
                else
                    verifyCode(code);

            } else
                ToastHelper.show(getActivity(), getActivity().getResources().getString(ResourceIds.please_enter_the_activation_code));
        });


        // The flag is reset whenever the view is rebuilt, so a resend stays blocked until a
        // countdown ends or RetryEnableTask fires.
        retryEnabled = false;

        retryView.setOnClickListener(v -> {
            // The check passes for a number longer than 10 characters and also for an empty field.
            // In the empty case the resend still goes ahead with requestParam, as on the SignUp
            // path, where restoreViewState fills it and hides this field.
            if (phoneInput.getText().length() > 10 || phoneInput.getText().toString().isEmpty()) {

                if (retryEnabled) {
                    // The link is hidden while the request runs; resendCode shows it again if the
                    // call fails.
                    retryView.setVisibility(View.GONE);
                    loadingDialog = DialogHelper.showSimpleDialog(getFragmentManager(), ResourceIds.pls_wait);
                    resendCode();
                } else
                    ToastHelper.show(getActivity(), getActivity().getResources().getString(ResourceIds.you_can_get_the_code_every_ninety_seconds));

            } else
                ToastHelper.show(getActivity(), getActivity().getResources().getString(ResourceIds.enter_your_username_owner_mobile));
        });


        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number is encrypted before it is sent, so requestParam holds ciphertext; a
                // resend sends it again.
                if (phoneInput.getText().length() > 10) {
                    // Only input longer than 10 characters gets here; an 11-digit number passes,
                    // while a 10-digit one shows the toast instead.
                    requestParam = tracker.encrypt(phoneInput.getText().toString());
                    loadingDialog = DialogHelper.showSimpleDialog(getFragmentManager(), ResourceIds.pls_wait);
                    checkPhoneNumber();
                } else
                    ToastHelper.show(getActivity(), getActivity().getResources().getString(ResourceIds.please_enter_the_username_number_owner_mobile));
            }
        });


        // Outside standard mode there is no countdown or change-number link, so the screen offers
        // only code entry and sending.
        if (!AppUtils.isStandardMode(rootView.getContext())) {
            changeNumberView.setVisibility(View.GONE);
            timerView.setVisibility(View.GONE);
        }


        // This returns the screen to phone entry: the phone field becomes editable again, the
        // submit button replaces the send button, and the code, retry and timer views are hidden.
        changeNumberView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneInput.setVisibility(View.VISIBLE);
                phoneInput.setFocusable(true);
                phoneInput.setFocusableInTouchMode(true);
                sendButton.setVisibility(View.GONE);
                submitButton.setVisibility(View.VISIBLE);
                changeNumberView.setVisibility(View.GONE);


                try {
                    // Resending is blocked and the countdown is stopped. The timer field is not
                    // nulled, but restartCountdown replaces it on the next successful request.
                    retryEnabled = false;
                    if (timer != null)
                        timer.cancel();
                    if (countdownTask != null) {
                        countdownTask.cancel();
                        countdownTask = null;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                codeInput.setVisibility(View.GONE);
                retryView.setVisibility(View.GONE);
                timerView.setVisibility(View.GONE);
            }
        });

        new ContextHelper(rootView.getContext());
        // Starts the Play services SMS Retriever for this context. Its success and failure
        // listeners are empty, so the result of the start is ignored here.
        Task<Void> tokenTask = SmsRetriever.getClient(rootView.getContext()).startSmsRetriever();
        tokenTask.addOnSuccessListener(result -> {
        });
        tokenTask.addOnFailureListener(e -> {
        });

        // Each string emitted by DeviceCommandService's subject is scanned for an activation code.
        // Only onSubscribe and onNext do any work; errors and completion are ignored.
        DeviceCommandService.getInstance().getNameSubject().subscribe(new Observer<String>() {
            @Override
            public void onNext(String s) {
                handleMessage(s);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable event) {
                nameSubscription = event;
            }

            @Override
            public void onError(Throwable th) {

            }

            // Fills the code field with the first group of at least four digits in the message
            private void handleMessage(String s) {
                // Whitespace is removed, then the text is split before every digit that follows a
                // non-digit, so each piece starts with one run of digits. For example, "ab12cd34
                // 56" becomes "ab123456" minus the letters split into "ab", "12cd" and "3456";
                // "12" is too short, so "3456" fills the field.
                s = s.replaceAll("\\s", "");
                for (String it : s.split("(?<=\\D)(?=\\d)")) {
                    String code = it.replaceAll("[^0-9]", "");
                    if (code.length() >= 4) {
                        codeInput.setText(it.replaceAll("[^0-9]", ""));
                        return;
                    }
                }
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing here stops handleMessage from writing to codeInput once the view is gone; a
        // rebuilt view subscribes again.
        if (nameSubscription != null)
            nameSubscription.dispose();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both timers are cancelled so that no TimerTask runs against the fragment after it is
        // destroyed.
        if (retryEnableTimer != null)
            retryEnableTimer.cancel();
        if (timer != null)
            timer.cancel();
    }

    /**
     * Standard-mode path: it submits the typed code, and on a 200 it clears the stored code flag
     * and logs in with the user and password saved in AppSettings.
     */
    private void requestCode(String code) {

        ApiClient.getInstance().submitActivationCode(code).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {

                try {
                    loadingDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response r) {

                try {
                    loadingDialog.dismiss();

                    // Only 200 continues the flow. A 404 or 502 is handed to AppUtils.handleError,
                    // and any other code shows a generic message.
                    if (r.code() == 200) {
                        AppSettings.setCode(getActivity(), false);
                        loginWithCode(AppSettings.getUser(getActivity()), AppSettings.getPass(getActivity()));
                    } else if (r.code() == 404) {
                        AppUtils.handleError(r, getActivity());
                    } else if (r.code() == 502) {
                        AppUtils.handleError(r, getActivity());
                    } else {
                        String message = "";
                        String messageErr = ErrorMessages.getMessage(message, getActivity());
                        ToastHelper.show(getActivity(), messageErr);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Non-standard path: it verifies the code, and on a 200 it picks the login call by mode.
     * Errors are handled as in requestCode.
     */
    private void verifyCode(String code) {

        ApiClient.getInstance().verifyActivationCode(code).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {

                try {
                    loadingDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response r) {

                try {
                    loadingDialog.dismiss();

                    if (r.code() == 200) {
                        AppSettings.setCode(getActivity(), false);
                        if (AppUtils.isStandardMode(getContext())) {
                            loginWithCode(AppSettings.getUser(getActivity()), AppSettings.getPass(getActivity()));
                        } else {
                            loginWithAndroid(AppSettings.getUser(getActivity()), AppSettings.getPass(getActivity()));
                        }
                    } else {
                        if (r.code() == 404) {
                            AppUtils.handleError(r, getActivity());
                        } else if (r.code() == 502) {
                            AppUtils.handleError(r, getActivity());
                        } else {
                            String message = "";
                            String messageErr = ErrorMessages.getMessage(message, getActivity());
                            ToastHelper.show(getActivity(), messageErr);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Asks the server to send the code again to requestParam. The dialog is dismissed on every
     * outcome, but on failure the retry link also comes back.
     */
    private void resendCode() {
        ApiClient.getInstance().resendActivationCode(requestParam).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                try {
                    retryView.setVisibility(View.VISIBLE);
                    loadingDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response r) {
                try {
                    // On success the countdown restarts from 90 and the timer is shown again, so a
                    // further resend waits for the next full countdown.
                    if (r.code() == 200) {
                        timerView.setVisibility(View.VISIBLE);
                        countdownSeconds = 90;
                        restartCountdown();
                        ToastHelper.show(App.getContext(),
                                getActivity().getResources().getString(ResourceIds.please_enter_the_activation_code));
                        loadingDialog.dismiss();
                    } else {
                        // On a non-200 response the phone field is cleared before the error is
                        // shown.
                        phoneInput.setText("");
                        AppUtils.handleError(r, getActivity());
                        loadingDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the devices of the first stored user with the login token. It replaces the cached
     * device list, marks the app as logged in and switches to MainActivity.
     */
    private void loadDevices(String token) {
        // get(0) throws on an empty store, as does unboxing a null id; both happen inside the
        // login callback's try, whose catch clears the user info and shows the error.
        UserInfoModel userInfoModel = UserInfoModel.getAll(App.getContext()).get(0);
        Integer pkId = userInfoModel.getPkId();
        int id = pkId;

        ApiClient.getInstance().getDeviceList(id, token).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                try {
                    loadingDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response r) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<DeviceInfoResponse>>() {
                    }.getType();
                    // An unsuccessful response stops here, before any cached device data is
                    // touched.
                    if (!r.isSuccessful()) {
                        loadingDialog.dismiss();
                        AppUtils.handleError(r, getActivity());
                        return;
                    }
                    // The body is read as a JSON string. A null or empty list skips the loop, so
                    // the cache is still cleared and login still completes, but with no devices.
                    List<DeviceInfoResponse> deviceInfoResponses = gson.fromJson((String) r.body(), type);
                    List<DeviceInformation> listDevices = new ArrayList<>();
                    String deviceInRentingTimeStr = "";

                    if (deviceInfoResponses != null && deviceInfoResponses.size() != 0) {

                        for (DeviceInfoResponse deviceInfo : deviceInfoResponses) {

                            if (deviceInfo.getLastLocation() != null) {
                                // The status string is reset to off for every device, so one
                                // device's on state never carries over to the next.
                                deviceInRentingTimeStr = getActivity().getResources().getString(ResourceIds.off);

                                // Only a course starting with "11" marks the device as on; any
                                // other value, also a shorter or non-numeric one, means off.
                                if (deviceInfo.getLastLocation().isCourseOn()) {
                                    deviceInRentingTimeStr = getActivity().getResources().getString(ResourceIds.on);
                                }
                                DeviceInformation deviceInformation = new DeviceInformation(deviceInfo.getId(), deviceInfo.getUserId(), deviceInfo.getDeviceName(),
                                        deviceInfo.getDeviceModel(), deviceInfo.getDeviceType(), deviceInfo.getDeviceImei(), deviceInfo.getDevicePhone(),
                                        deviceInfo.getCarPelak(), deviceInfo.getCarOwner(), deviceInfo.getCarOwnerPhone(),
                                        deviceInfo.getCarOwnerCellPhone(), deviceInfo.getColor(), deviceInfo.getExpireDate(), deviceInfo.getDeviceIp(),
                                        deviceInfo.getDevicePort(), deviceInfo.getIsConnected(), deviceInfo.getLastLocation().getId(),
                                        deviceInfo.getLastLocation().getLatitude(), deviceInfo.getLastLocation().getLongitude(),
                                        deviceInfo.getExpire(), deviceInfo.getLastLocation().getSpeed(), deviceInfo.getLastLocation().getUpdatedAt(), deviceInfo.getLastLocation().getGpsInformation(), deviceInRentingTimeStr, deviceInfo.getStaticTime(), deviceInfo.getInFreeSupport(), deviceInfo.getModelName(), deviceInfo.getHasDev(), deviceInfo.hasControl(), deviceInfo.hasSafeArea());
                                deviceInformation.setSelected(false);
                                listDevices.add(deviceInformation);
                            } else {
                                deviceInRentingTimeStr = getActivity().getResources().getString(ResourceIds.off);

                                // A device with no last location gets location id 0, the fixed
                                // coordinates shown, null speed, update time and GPS data, and an
                                // off status.
                                DeviceInformation deviceInformation = new DeviceInformation(deviceInfo.getId(), deviceInfo.getUserId(), deviceInfo.getDeviceName(),
                                        deviceInfo.getDeviceModel(), deviceInfo.getDeviceType(), deviceInfo.getDeviceImei(), deviceInfo.getDevicePhone(),
                                        deviceInfo.getCarPelak(), deviceInfo.getCarOwner(), deviceInfo.getCarOwnerPhone(),
                                        deviceInfo.getCarOwnerCellPhone(), deviceInfo.getColor(), deviceInfo.getExpireDate(), deviceInfo.getDeviceIp(),
                                        deviceInfo.getDevicePort(), deviceInfo.getIsConnected(), 0,
                                        "32.4279", "53.6880", deviceInfo.getExpire(),
                                        null, null, null,
                                        deviceInRentingTimeStr, deviceInfo.getStaticTime(), deviceInfo.getInFreeSupport(), deviceInfo.getModelName(), deviceInfo.getHasDev(), deviceInfo.hasControl(), deviceInfo.hasSafeArea());
                                deviceInformation.setSelected(false);
                                listDevices.add(deviceInformation);
                            }
                        }
                    }
                    try {
                        loadingDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The cache is cleared and then refilled, so devices from an earlier session
                    // are removed even when the new list is empty.
                    DeviceInformation.clear(getActivity());
                    DeviceInformation.insert(getActivity(), listDevices);
                    AppSettings.setLogin(getActivity(), true);
                    // The host activity is finished after MainActivity starts, so Back does not
                    // return to this screen.
                    startActivity(new Intent(getActivity(), MainActivity.class));
                    getActivity().finish();

                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.handleError(r, getActivity());
                }
            }
        });
    }

    /**
     * Logs in with the phone credentials and the stored Firebase token. On success it saves the
     * session, the credentials and the playback limits, then calls loadDevices with the new token.
     */
    private void loginWithCode(final String user, final String pass) {
        deviceId = AppSettings.getFireBaseToken(getContext());
        ApiClient.getInstance().loginWithPhone(user, pass, deviceId).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {

                try {
                    loadingDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    ToastHelper.show(getActivity(),
                            getActivity().getResources().getString(ResourceIds.error_failur_retrofit));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response r) {

                try {
                    Gson gson = new Gson();
                    // A body that fails to parse, or a null model, throws here. The catch clears
                    // the user info and hands the response to handleError, so no partial session
                    // is kept.
                    LoginResModel p = gson.fromJson((String) r.body(), LoginResModel.class);
                    UserInfoModel.insert(getActivity(), p.getUserInfo());
                    AppSettings.setSecure(getActivity(), p.getToken());
                    AppSettings.setMonat(getActivity(), p.getPlayBackMonthCount());
                    AppSettings.setUser(getActivity(), user);
                    AppSettings.setPass(getActivity(), pass);
                    AppSettings.setWeek(getActivity(), p.getPlayBackMaxWeek());

                    loadDevices(p.getToken());
                } catch (Exception e) {
                    UserInfoModel.clear(getActivity());
                    AppUtils.handleError(r, getActivity());
                }
            }
        });
    }

    /**
     * Same flow as loginWithCode, but it calls the email login with the fixed client value
     * "android" instead of a Firebase token.
     */
    private void loginWithAndroid(final String user, final String pass) {
        ApiClient.getInstance().loginWithEmail(user, pass, "android").enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {

                try {
                    loadingDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    ToastHelper.show(getActivity(),
                            getActivity().getResources().getString(ResourceIds.error_failur_retrofit));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response r) {
                System.out.println("restEmQQQ: " + user);
                try {
                    Gson gson = new Gson();
                    LoginResModel p = gson.fromJson((String) r.body(), LoginResModel.class);
                    UserInfoModel.insert(getActivity(), p.getUserInfo());
                    AppSettings.setSecure(getActivity(), p.getToken());
                    AppSettings.setMonat(getActivity(), p.getPlayBackMonthCount());
                    AppSettings.setUser(getActivity(), user);
                    AppSettings.setPass(getActivity(), pass);
                    AppSettings.setWeek(getActivity(), p.getPlayBackMaxWeek());

                    loadDevices(p.getToken());
                } catch (Exception e) {
                    UserInfoModel.clear(getActivity());
                    AppUtils.handleError(r, getActivity());
                }
            }
        });
    }

    /**
     * On 200, the phone field is locked, the code input is shown and the 90-second countdown
     * starts. A 406 response also moves the host's pager (LoginActivity or SplashActivity) to page 2.
     */
    private void checkPhoneNumber() {

        ApiClient.getInstance().requestActivationCode(requestParam).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                try {
                    loadingDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response r) {
                try {
                    loadingDialog.dismiss();
                    if (r.code() == 200) {
                        changeNumberView.setVisibility(View.VISIBLE);
                        submitButton.setVisibility(View.GONE);
                        phoneInput.setFocusable(false);
                        phoneInput.setFocusableInTouchMode(false);
                        retryView.setVisibility(View.GONE);
                        timerView.setVisibility(View.VISIBLE);
                        countdownSeconds = 90;
                        restartCountdown();
                        codeInput.setVisibility(View.VISIBLE);
                        sendButton.setVisibility(View.VISIBLE);
                    } else if (r.code() == 404) {
                        // A 404 or 403 goes only to handleError, while codes not listed here fall
                        // through to the generic message toast.
                        AppUtils.handleError(r, getActivity());
                    } else if (r.code() == 406) {
                        AppUtils.handleError(r, getActivity());
                        ((ViewPager) getActivity().findViewById(ViewIds.pager)).setCurrentItem(2, true);
                    } else if (r.code() == 403) {
                        AppUtils.handleError(r, getActivity());
                    } else {
                        String message = "";
                        String messageErr = ErrorMessages.getMessage(message, getActivity());
                        ToastHelper.show(getActivity(), messageErr);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }



    /**
     * Runs once per second on the UI thread. Example: 90 shows "01:30" and decrements to 89. Below
     * one minute, the display shows the value read before the decrement. After "00:01", the next
     * tick calls enableRetry.
     */
    private class CountdownTickTask extends TimerTask {
        /**
         * The Timer calls this on its own background thread, so every view update is posted to the
         * UI thread. If the fragment is detached, the tick does nothing.
         */
        @Override
        public void run() {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Every tick blocks resending again, so a flag set earlier by
                        // RetryEnableTask is overridden while the countdown is running.
                        retryEnabled = false;
                        // With 75: seconds is 15 and minutes is 1, so "01:15" is shown and the
                        // count becomes 74. With 9: "00:09" is shown and the count becomes 8.
                        int seconds = countdownSeconds % 60;
                        int minutes = countdownSeconds / 60;

                        countdownSeconds--;

                        if (minutes == 0) {
                            if (seconds >= 10) {
                                timerView.setText("00:" + String.valueOf(seconds));
                            } else if (countdownSeconds >= 0) {
                                timerView.setText("00:" + String.valueOf("0" + seconds));
                            } else if (countdownSeconds < 0) {
                                enableRetry();
                            }
                        } else {
                            // The fixed "01:" prefix assumes at most 119 seconds; every caller
                            // starts from 90, so minutes is only ever 0 or 1.
                            if (seconds >= 10) {
                                timerView.setText("01:" + String.valueOf(seconds));
                            } else {
                                timerView.setText("01:" + String.valueOf("0" + seconds));
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Requires timer to be non-null; otherwise scheduling throws and only a stack trace is
     * printed. A delay of 0 makes the first tick run at once.
     */
    private void startCountdown() {
        try {
            countdownTask = new CountdownTickTask();
            timer.schedule(countdownTask, 0, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The previous Timer and its task are cancelled before a new Timer is started.
     */
    private void restartCountdown() {
        // Cancelling the old timer first means two tick tasks never decrement the shared count at
        // the same time.
        try {
            if (timer != null)
                timer.cancel();
            if (countdownTask != null) {
                countdownTask.cancel();
                countdownTask = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        timer = new Timer();
        startCountdown();
    }

    /**
     * In standard mode this hides the timer and shows the resend link. In every mode it stops
     * further ticks.
     */
    private void enableRetry() {
        // This is posted to the UI thread again even when it is called from a tick. Nulling timer
        // lets the next restartCountdown start cleanly; outside standard mode the countdown stops
        // without enabling resend.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AppUtils.isStandardMode(getContext())) {
                    retryEnabled = true;
                    timerView.setVisibility(View.GONE);
                    retryView.setVisibility(View.VISIBLE);
                }
                if (timer != null)
                    timer.cancel();
                timer = null;
                if (countdownTask != null)
                    countdownTask.cancel();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            try {
                if (retryEnableTimer != null)
                    retryEnableTimer.cancel();
                retryEnableTimer = new Timer();
                // The delay is 90 × 1000 = 90000 milliseconds; this is a one-shot schedule, not a
                // repeating one.
                retryEnableTimer.schedule(new RetryEnableTask(this), (long) (90 * 1000));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Arriving from sign-up also shows a prompt to enter the activation code.
            if (AppSettings.getWhereComeFrom(getActivity()).compareTo("SignUp") == 0)
                ToastHelper.showRes(App.getContext(), ResourceIds.please_enter_the_activation_code);
        }
    }

    /**
     * Sets up the screen according to the page the user came from. Any value other than the two
     * checked leaves the layout's default visibility.
     */
    public void restoreViewState() {
        String whereComeFrom = AppSettings.getWhereComeFrom(getActivity());
        // From the first page only phone entry is shown: the code field, send button, retry link,
        // timer and change-number link are all hidden.
        if (whereComeFrom.compareTo("FirstPage") == 0) {
            codeInput.setVisibility(View.GONE);
            sendButton.setVisibility(View.GONE);
            retryView.setVisibility(View.GONE);
            timerView.setVisibility(View.GONE);
            changeNumberView.setVisibility(View.GONE);
        } else if (whereComeFrom.compareTo("SignUp") == 0) {
            submitButton.setVisibility(View.GONE);
            phoneInput.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
            retryView.setVisibility(View.GONE);
            timerView.setText("");
            // The phone registered on the previous page, which a resend asks the code for.
            requestParam = AppSettings.getUser(getActivity());
            countdownSeconds = 90;
            restartCountdown();
        }
    }

    public interface ActivationListener {

    }
}
