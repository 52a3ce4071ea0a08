package com.project.xenotictracker.view.fragment;

import android.app.Application;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.resources.LayoutIds;
import app.resources.LocaleHelper;
import app.resources.ResourceIds;
import app.resources.ViewIds;

import api.ErrorMessages;
import api.ApiClient;

import app.settings.AppSettings;
import app.settings.NetworkUtils;
import app.settings.ViewUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.project.xenotictracker.App;
import com.project.xenotictracker.model.DeviceInfoResponse;
import com.project.xenotictracker.model.DeviceInformation;
import com.project.xenotictracker.model.GtcTracker;
import com.project.xenotictracker.model.LoginModelTest;
import com.project.xenotictracker.model.LoginResModel;
import com.project.xenotictracker.model.UserInfoModel;
import com.project.xenotictracker.view.activity.MainActivity;
import com.project.xenotictracker.widget.dialog.ReplayDialog;
import com.project.xenotictracker.widget.dialog.DialogHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.device.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginFragment extends Fragment {

    /**
     * Most recent Retrofit request: first the login call, then the device-list call. The
     * back-dismiss callbacks cancel whatever this holds when the user backs out.
     */
    Call call;
    /**
     * Counts login requests sent since the last reset. From 10 on, further presses send nothing
     * until attemptTimer finishes and sets it back to 0.
     */
    private Integer attemptCount = 0;
    private EditText usernameInput;
    private EditText passwordInput;
    private TextView forgotView, eyeIcon;
    private com.rey.material.widget.Button loginButton;
    /**
     * username and password start as raw field text and are overwritten with their encrypted forms
     * before sending. The response callbacks save these encrypted forms into AppSettings. language
     * is passed to loginWithPhone.
     */
    private String username = "", password = "" , language;
    private boolean passwordVisible = false;
    private LoginListener listener;
    /**
     * Set by startLogin and dismissed by every request callback and by LoginClickListener's
     * delayed task. It is package-private so LoginClickListener can reach it.
     */
    DialogFragment progressDialog;


    /**
     * Runs for 10 seconds, and its 1-second ticks do nothing; only onFinish matters, clearing the
     * attempt count. Example: a press after 10 sends starts it, and about 10 seconds later
     * requests are allowed again.
     */
    CountDownTimer attemptTimer = new CountDownTimer(10000, 1000) {

        public void onTick(long millisUntilFinished) {
        }

        public void onFinish() {
            attemptCount = 0;
        }
    };

    /**
     * Looks up the views and configures the username field for the current login mode. It must run
     * before any login method reads the inputs.
     */
    private void bindViews(View view) {
        usernameInput = (EditText) view.findViewById(ViewIds.phone);
        passwordInput = (EditText) view.findViewById(ViewIds.password);
        forgotView = (TextView) view.findViewById(ViewIds.forgot);
        eyeIcon = (TextView) view.findViewById(ViewIds.iconeye);
        loginButton = (com.rey.material.widget.Button) view.findViewById(ViewIds.login);

        if (AppUtils.isPhoneLogin(getContext())) {
            usernameInput.setInputType(InputType.TYPE_CLASS_PHONE);
            usernameInput.setHint(getString(ResourceIds.mobile));
        } else {
            // Email mode: replaces the field's input filters with a single 200-character length
            // limit.
            usernameInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(200);
            usernameInput.setFilters(FilterArray);
            usernameInput.setHint(getString(ResourceIds.email_user));
        }
    }

    /**
     * Validates the inputs in a fixed order and sends the email login request. Both fields empty
     * gives one combined message, then an empty username is checked, then an empty password. Each
     * of these cases only shows a toast, and the progress dialog from startLogin is closed by
     * LoginClickListener's delayed dismiss.
     */
    private void loginWithEmail() {
        if (TextUtils.isEmpty(usernameInput.getText().toString()) && TextUtils.isEmpty(passwordInput.getText().toString())) {
            com.project.xenotictracker.widget.ToastHelper.show(getActivity(),getActivity().getResources().getString(ResourceIds.enter_email_password));

        } else if (!TextUtils.isEmpty(usernameInput.getText().toString())) {
            username = usernameInput.getText().toString();
            if (!TextUtils.isEmpty(passwordInput.getText().toString())) {
                password = passwordInput.getText().toString();

                // Throttle: with 10 or more recent attempts, nothing is sent and no message is
                // shown. Starting the timer only schedules the counter reset.
                if (attemptCount >= 10) {
                    attemptTimer.start();
                } else {
                    attemptCount++;

                    final GtcTracker tracker = new GtcTracker();
                    // The password goes through encodePassword and then encrypt, and
                    // encodePassword is applied once more in the request below; the username is
                    // only encrypted. The stored password is the encrypted value from before that
                    // final encode.
                    password = AppUtils.encodePassword(password);
                    username = tracker.encrypt(username);
                    password = tracker.encrypt(password);

                    // If a loading dialog is showing, this hooks its dismissal. Hiding it closes
                    // progressDialog, and a cancellable back press also cancels the request in
                    // flight.
                    if (DialogHelper.currentDialog != null) {
                        DialogHelper.currentDialog.setDismissCallback(new ReplayDialog.LoadingDialogListener() {
                            @Override
                            public void onHide() {
                                if (progressDialog != null)
                                    progressDialog.dismiss();
                                else
                                    progressDialog.dismiss();
                            }

                            @Override
                            public void onBackDismiss(boolean isCancellable) {
                                if (isCancellable) {
                                    if (progressDialog != null)
                                        progressDialog.dismiss();
                                    else
                                        progressDialog.dismiss();
                                    // Reads the shared call field at back-press time. Once
                                    // loadDevices has started, this cancels the device-list
                                    // request rather than the login.
                                    if (call.isExecuted())
                                        call.cancel();
                                }
                            }
                        });
                    }

                    // Sends the fixed string "android" as the third argument; the mobile flow
                    // sends the language field instead.
                    call = ApiClient.getInstance().loginWithEmail(username,AppUtils.encodePassword(password), "android");
                    call.enqueue(new Callback() {
                        // Network or conversion failure: the dialog is closed. A VPN-specific
                        // message is shown when a VPN is active, otherwise a generic failure
                        // message.
                        public void onFailure(Call call, Throwable t) {
                            progressDialog.dismiss();
                            try {
                                t.printStackTrace();
                                if (NetworkUtils.isVpnConnected(getContext()))
                                    com.project.xenotictracker.widget.ToastHelper.show(getActivity(), getActivity().getResources().getString(ResourceIds.error_failed_request_turnoff_vpn));
                                else
                                    com.project.xenotictracker.widget.ToastHelper.show(getActivity(), getActivity().getResources().getString(ResourceIds.error_failur_retrofit));
                            } catch (Exception e) {
                                // Showing the toast needs the activity, which is null once the
                                // fragment is detached; such errors are only logged.
                                System.out.println("LOADING msg fail: " + e);
                                e.printStackTrace();
                            }

                        }

                        // Only 200 counts as success. The body is cast to a String of JSON, and
                        // any cast or parse error falls to the catch and shows the generic
                        // message.
                        public void onResponse(Call call, Response response) {
                            progressDialog.dismiss();
                            try {
                                if (response.code() == 200) {
                                    final Gson gson = new Gson();

                                    // The same body is parsed twice: LoginResModel supplies the
                                    // stored fields and the token, and LoginModelTest only
                                    // supplies the server language.
                                    LoginResModel loginResModel = gson.fromJson((String) response.body(), LoginResModel.class);
                                    LoginModelTest loginModel = gson.fromJson((String) response.body(), LoginModelTest.class);
                                    UserInfoModel.insert(getActivity(), loginResModel.getUserInfo());
                                    // The login flag is set here, before the device list loads, so
                                    // it stays set even if that request fails. The mobile flow
                                    // only sets it in loadDevices.
                                    AppSettings.setLogin(getActivity(), true);
                                    AppSettings.setSecure(getActivity(), loginResModel.getToken());
                                    AppSettings.setMonat(getActivity(), loginResModel.getPlayBackMonthCount());

                                    // Saves the encrypted credentials held in the fields, not the
                                    // raw input.
                                    AppSettings.setUser(getActivity(), LoginFragment.this.username);
                                    AppSettings.setPass(getActivity(), LoginFragment.this.password);
                                    AppSettings.setWeek(getActivity(), loginResModel.getPlayBackMaxWeek());
                                    AppSettings.setId(getActivity(), loginResModel.getUserInfo().getPkId());
                                    AppSettings.setDefaultMap(getActivity(), true);

                                    // Runs only when login-language syncing is enabled. The server
                                    // language becomes the default and is applied to both the
                                    // activity and the application configuration.
                                    if (AppSettings.getLoginLanguage(getActivity())) {
                                        AppSettings.setLangFromServer(getActivity(), loginModel.getUserInfo().getLang());
                                        AppSettings.setDefaultLanguage(App.getAppContext(), AppSettings.getLangFromServer(getActivity()));
                                        LocaleHelper.setLocale(new Locale(AppSettings.getDefaultLanguage(getActivity())), getActivity());
                                        LocaleHelper.onAppConfigChanged((Application) App.getAppContext(), getActivity().getResources().getConfiguration());
                                    }

                                    // Chains straight into the device request with the new token;
                                    // MainActivity opens only from that response.
                                    loadDevices(loginResModel.getToken());

                                } else {
                                    // Any non-200 reply first drops stored user info. 404, 401 and
                                    // 403 go to the shared error handler, and every other code
                                    // shows the generic message.
                                    UserInfoModel.clear(getActivity());
                                    if (response.code() == 404) {
                                        AppUtils.handleError(response, getActivity());
                                        return;
                                    } else if (response.code() == 401) {
                                        AppUtils.handleError(response, getActivity());
                                        return;
                                    } else if (response.code() == 403) {
                                        AppUtils.handleError(response, getActivity());
                                        return;
                                    }
                                    com.project.xenotictracker.widget.ToastHelper.show(getActivity(), ErrorMessages.getMessage("", getActivity()));
                                    return;
                                }
                            } catch (Exception e2) {
                                e2.printStackTrace();
                                com.project.xenotictracker.widget.ToastHelper.show(getActivity(), ErrorMessages.getMessage("", getActivity()));
                            }
                        }
                    });
                    return;

                }

            } else {
                com.project.xenotictracker.widget.ToastHelper.show(getActivity(),getActivity().getResources().getString(ResourceIds.pleaseInsertPassword));
            }
        } else {
            com.project.xenotictracker.widget.ToastHelper.show(getActivity(),getActivity().getResources().getString(ResourceIds.enter_your_username_email ));
        }

    }

    /**
     * Entry point from LoginClickListener. It shows the wait dialog first so the request callbacks
     * have a dialog to dismiss, then picks the flow by login mode.
     */
    final void startLogin() {
        progressDialog = DialogHelper.showSimpleDialog(getFragmentManager(), ResourceIds.pls_wait);
        if (AppUtils.isPhoneLogin(getContext())) {
            loginWithMobile();

        } else
            loginWithEmail();
    }


    /**
     * Fetches the device list for the first stored user, which is the one just inserted by the
     * login response, using the fresh token. It needs at least one UserInfoModel row, since get(0)
     * throws on an empty list.
     */
    private void loadDevices(String accessToken) {
        int id = UserInfoModel.getAll(App.getAppContext()).get(0).getPkId();
        // Overwrites the shared call field, so later back-dismisses target this request.
        call = ApiClient.getInstance().getDeviceList(id, accessToken);
        call.enqueue(new Callback() {
            // On failure the user stays on the login screen with a generic message.
            public void onFailure(Call call, Throwable t) {
                progressDialog.dismiss();
                com.project.xenotictracker.widget.ToastHelper.show(getActivity(), ErrorMessages.getMessage("", getActivity()));
            }

            public void onResponse(Call call, Response response) {
                try {
                    progressDialog.dismiss();
                    // 404 is treated like success with no device update: stored devices are left
                    // as they were and MainActivity still opens.
                    if (response.code() == 200 || response.code() == 404) {
                        if (response.code() == 200) {
                            final Gson gson = new Gson();

                            Type expected = new TypeToken<List<DeviceInfoResponse>>() {
                            }.getType();

                            // The TypeToken keeps the List element type so Gson builds
                            // DeviceInfoResponse objects rather than generic maps.
                            List<DeviceInfoResponse> deviceInfoResponses = (List<DeviceInfoResponse>) gson.fromJson((String) response.body(), expected);

                            List<DeviceInformation> devices = new ArrayList<>();

                            // A null or empty list leaves devices empty, so the clear below wipes
                            // all stored devices.
                            if (deviceInfoResponses != null && deviceInfoResponses.size() != 0) {
                                for (DeviceInfoResponse deviceInfoResponse : deviceInfoResponses) {

                                    // Devices with a last location copy its id, coordinates,
                                    // speed, time and GPS info. Status is on only when a course is
                                    // present and isCourseOn is true; otherwise it is off.
                                    if (deviceInfoResponse.getLastLocation() != null) {
                                        String status = getActivity().getResources().getString(ResourceIds.off);
                                        if ((deviceInfoResponse.getLastLocation().getCourse() != null) && (deviceInfoResponse.getLastLocation() != null) && deviceInfoResponse.getLastLocation().isCourseOn()) {
                                            status = getActivity().getResources().getString(ResourceIds.on);
                                        }
                                        DeviceInformation deviceInformation = new DeviceInformation(deviceInfoResponse.getId(), deviceInfoResponse.getUserId(), deviceInfoResponse.getDeviceName(), deviceInfoResponse.getDeviceModel(), deviceInfoResponse.getDeviceType(), deviceInfoResponse.getDeviceImei(), deviceInfoResponse.getDevicePhone(), deviceInfoResponse.getCarPelak(), deviceInfoResponse.getCarOwner(), deviceInfoResponse.getCarOwnerPhone(), deviceInfoResponse.getCarOwnerCellPhone(), deviceInfoResponse.getColor(), deviceInfoResponse.getExpireDate(), deviceInfoResponse.getDeviceIp(), deviceInfoResponse.getDevicePort(), deviceInfoResponse.getIsConnected(), deviceInfoResponse.getLastLocation().getId(), deviceInfoResponse.getLastLocation().getLatitude(), deviceInfoResponse.getLastLocation().getLongitude(), deviceInfoResponse.getExpire(), deviceInfoResponse.getLastLocation().getSpeed(), deviceInfoResponse.getLastLocation().getCreatedAt(), deviceInfoResponse.getLastLocation().getGpsInformation(), status, deviceInfoResponse.getStaticTime(), deviceInfoResponse.getInFreeSupport(), deviceInfoResponse.getModelName(), deviceInfoResponse.getHasDev(), deviceInfoResponse.hasControl(), deviceInfoResponse.hasSafeArea());
                                        // Every converted device starts unselected.
                                        deviceInformation.setSelected(false);
                                        devices.add(deviceInformation);
                                    } else {
                                        // Without a last location the status is always off and the
                                        // location id is 0. Latitude and longitude get the fixed
                                        // strings shown, and speed, time and GPS info are null.
                                        String status = getActivity().getResources().getString(ResourceIds.off);
                                        DeviceInformation deviceInformation = new DeviceInformation(deviceInfoResponse.getId(), deviceInfoResponse.getUserId(), deviceInfoResponse.getDeviceName(), deviceInfoResponse.getDeviceModel(), deviceInfoResponse.getDeviceType(), deviceInfoResponse.getDeviceImei(), deviceInfoResponse.getDevicePhone(), deviceInfoResponse.getCarPelak(), deviceInfoResponse.getCarOwner(), deviceInfoResponse.getCarOwnerPhone(), deviceInfoResponse.getCarOwnerCellPhone(), deviceInfoResponse.getColor(), deviceInfoResponse.getExpireDate(), deviceInfoResponse.getDeviceIp(), deviceInfoResponse.getDevicePort(), deviceInfoResponse.getIsConnected(), 0, "32.4279", "53.6880", deviceInfoResponse.getExpire(), null, null, null, status, deviceInfoResponse.getStaticTime(), deviceInfoResponse.getInFreeSupport(), deviceInfoResponse.getModelName(), deviceInfoResponse.getHasDev(), deviceInfoResponse.hasControl(), deviceInfoResponse.hasSafeArea());
                                        deviceInformation.setSelected(false);
                                        devices.add(deviceInformation);
                                    }
                                }
                            }

                            // Replaces rather than merges: old rows are cleared before the new
                            // list is inserted.
                            DeviceInformation.clear(getActivity());
                            DeviceInformation.insert(getActivity(), devices);
                        }

                        AppSettings.setLogin(getActivity(), true);
                        // Opens MainActivity and finishes the hosting activity, so back does not
                        // return to the login screen.
                        startActivity(new Intent(getActivity(), MainActivity.class));
                        getActivity().finish();
                    } else if (response.code() == 401) {
                        AppUtils.handleError(response, getActivity());

                    } else if (response.code() == 403) {
                        AppUtils.handleError(response, getActivity());

                    } else {
                        com.project.xenotictracker.widget.ToastHelper.show(getActivity(), ErrorMessages.getMessage("", getActivity()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception while converting or storing is passed to the shared handler
                    // with the response, and the dialog is dismissed again.
                    AppUtils.handleError(response, getActivity());
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Phone flow with the same validation, throttling, encryption and response handling as
     * loginWithEmail, with two differences. Its messages depend on the login mode, and the login
     * flag is not set until loadDevices succeeds.
     */
    public void loginWithMobile() {

        if (TextUtils.isEmpty(usernameInput.getText().toString()) && TextUtils.isEmpty(passwordInput.getText().toString())) {
            // Rechecks the mode because this method is public and can be called outside
            // startLogin's phone branch.
            if (AppUtils.isPhoneLogin(getContext()))
                 com.project.xenotictracker.widget.ToastHelper.show(getActivity(), getActivity().getResources().getString(ResourceIds.enter_number_password));
            else
                com.project.xenotictracker.widget.ToastHelper.show(getActivity(),getActivity().getResources().getString(ResourceIds.enter_email_password));

        } else if (!TextUtils.isEmpty(usernameInput.getText().toString())) {
            username = usernameInput.getText().toString();

            if (!TextUtils.isEmpty(passwordInput.getText().toString())) {
                password = passwordInput.getText().toString();

                // Same throttle as the email flow; the counter and timer are shared by both flows.
                if (attemptCount >= 10) {
                    attemptTimer.start();
                } else {
                    attemptCount++;


                    final GtcTracker tracker = new GtcTracker();
                    // Same order as the email flow: encode, encrypt, then encode again in the
                    // request.
                    password = AppUtils.encodePassword(password);
                    username = tracker.encrypt(username);
                    password = tracker.encrypt(password);

                    if (DialogHelper.currentDialog != null) {
                        DialogHelper.currentDialog.setDismissCallback(new ReplayDialog.LoadingDialogListener() {
                            @Override
                            public void onHide() {
                                if (progressDialog != null)
                                    progressDialog.dismiss();
                                else
                                    progressDialog.dismiss();
                            }

                            @Override
                            public void onBackDismiss(boolean isCancellable) {
                                if (isCancellable) {
                                    if (progressDialog != null)
                                        progressDialog.dismiss();
                                    else
                                        progressDialog.dismiss();
                                    // As in the email flow, this cancels whatever request the
                                    // shared call field holds at that moment.
                                    if (call.isExecuted())
                                        call.cancel();
                                }
                            }
                        });
                    }


                    // Sends the language field, read in onCreateView, as the third argument.
                    call = ApiClient.getInstance().loginWithPhone(username,AppUtils.encodePassword(password), language);
                    call.enqueue(new Callback() {
                        public void onFailure(Call call, Throwable t) {
                            progressDialog.dismiss();

                            try {
                                t.printStackTrace();
                                if (NetworkUtils.isVpnConnected(getContext()))
                                    com.project.xenotictracker.widget.ToastHelper.show(getActivity(), getActivity().getResources().getString(ResourceIds.error_failed_request_turnoff_vpn));
                                else
                                    com.project.xenotictracker.widget.ToastHelper.show(getActivity(), getActivity().getResources().getString(ResourceIds.error_failur_retrofit));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }


                        public void onResponse(Call call, Response response) {
                            progressDialog.dismiss();
                            try {
                                // The success path matches the email flow, except that
                                // AppSettings.setLogin is not called here.
                                if (response.code() == 200) {
                                    final Gson gson = new Gson();

                                    LoginResModel loginResModel = gson.fromJson((String) response.body(), LoginResModel.class);
                                    LoginModelTest loginModel = gson.fromJson((String) response.body(), LoginModelTest.class);
                                    UserInfoModel.insert(getActivity(), loginResModel.getUserInfo());
                                    AppSettings.setSecure(getActivity(), loginResModel.getToken());
                                    AppSettings.setMonat(getActivity(), loginResModel.getPlayBackMonthCount());
                                    AppSettings.setUser(getActivity(), LoginFragment.this.username);
                                    AppSettings.setPass(getActivity(), LoginFragment.this.password);
                                    AppSettings.setWeek(getActivity(), loginResModel.getPlayBackMaxWeek());
                                    AppSettings.setId(getActivity(), loginResModel.getUserInfo().getPkId());
                                    AppSettings.setDefaultMap(getActivity(), true);

                                    if (AppSettings.getLoginLanguage(getActivity())) {
                                        AppSettings.setLangFromServer(getActivity(), loginModel.getUserInfo().getLang());
                                        AppSettings.setDefaultLanguage(App.getAppContext(), AppSettings.getLangFromServer(getActivity()));
                                        LocaleHelper.setLocale(new Locale(AppSettings.getDefaultLanguage(getActivity())), getActivity());
                                        LocaleHelper.onAppConfigChanged((Application) App.getAppContext(), getActivity().getResources().getConfiguration());
                                    }

                                    loadDevices(loginResModel.getToken());

                                } else {
                                    // Non-200 replies clear stored user info and are routed the
                                    // same way as in the email flow.
                                    UserInfoModel.clear(getActivity());
                                    if (response.code() == 404) {
                                        AppUtils.handleError(response, getActivity());
                                        return;
                                    } else if (response.code() == 401) {
                                        AppUtils.handleError(response, getActivity());
                                        return;
                                    } else if (response.code() == 403) {
                                        AppUtils.handleError(response, getActivity());
                                        return;
                                    }
                                    com.project.xenotictracker.widget.ToastHelper.show(getActivity(), ErrorMessages.getMessage("", getActivity()));
                                    return;
                                }
                            } catch (Exception e2) {
                                e2.printStackTrace();
                                com.project.xenotictracker.widget.ToastHelper.show(getActivity(), ErrorMessages.getMessage("", getActivity()));
                            }
                        }
                    });
                    return;
                }
            } else {
                com.project.xenotictracker.widget.ToastHelper.show(getActivity(),getActivity().getResources().getString(ResourceIds.pleaseInsertPassword));
            }
        } else {
            if (AppUtils.isPhoneLogin(getContext()))
                com.project.xenotictracker.widget.ToastHelper.show(getActivity(),getActivity().getResources().getString(ResourceIds.enter_your_username_owner_mobile));
            else
                com.project.xenotictracker.widget.ToastHelper.show(getActivity(), getActivity().getResources().getString(ResourceIds.enter_your_username_email));
        }
    }

    public void setListener(LoginListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container, as onCreateView expects. bindViews must run
        // before the click handlers below use the fields.
        View view = inflater.inflate(LayoutIds.login_fragment, container, false);

        bindViews(view);
        // The value read from getFireBaseToken is kept in language and later passed to
        // loginWithPhone.
        language = AppSettings.getFireBaseToken(getContext());

        // The forgot link plays a pulse animation and then moves the activity's ViewPager to page
        // index 3. This relies on the hosting activity having that pager.
        forgotView.setOnClickListener(v -> ViewUtils.animatePulse(forgotView, () -> ((ViewPager) getActivity().findViewById(ViewIds.pager)).setCurrentItem(3)));

        // Adds the underline while keeping the existing paint flags.
        forgotView.setPaintFlags(forgotView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Toggles password visibility. A null transformation shows plain text, and a new
        // PasswordTransformationMethod masks it again. The icon text swaps to match, and
        // passwordVisible tracks the state.
        eyeIcon.setOnClickListener(v -> {
            if (!passwordVisible) {

                passwordInput.setTransformationMethod(null);
                eyeIcon.setText(getActivity().getResources().getString(ResourceIds.icon_eye_cross));
                passwordVisible = true;


            } else {
                passwordInput.setTransformationMethod(new PasswordTransformationMethod());
                eyeIcon.setText(getActivity().getResources().getString(ResourceIds.icon_eye));
                passwordVisible = false;

            }
        });

        // LoginClickListener disables the button around startLogin and handles the delayed dialog
        // dismissal.
        loginButton.setOnClickListener(new LoginClickListener(this));
        return view;
    }

    public interface LoginListener {
    }

}
