/*
 * A sign-up form fragment that validates its fields, sends a registration request and records the
 * signed-in state. onCreateView builds the form: it sets text direction by language, wires the
 * password eye toggle and the register button, and subscribes to DeviceCommandService so a
 * one-time password guide popup can appear. submitRegistration checks each field, shows a progress
 * dialog and then calls registerWithPhone or registerWithEmail. The progressDialog and
 * registerCall fields link the submit step, the dialog's cancel callback and the Retrofit response
 * handlers. onResume clears every field, and onDestroyView ends the subscription.
 */
package com.project.xenotictracker.view.fragment;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.resources.LayoutIds;
import app.resources.PopupFactory;
import app.resources.ResourceIds;
import app.resources.ViewIds;

import com.google.gson.Gson;
import com.project.xenotictracker.model.GtcTracker;
import com.project.xenotictracker.model.RegisterWithEmailModel;
import com.project.xenotictracker.widget.ToastHelper;
import com.project.xenotictracker.widget.dialog.ReplayDialog;
import com.project.xenotictracker.widget.dialog.DialogHelper;
import com.rey.material.widget.Button;

import api.ErrorMessages;
import api.ApiClient;
import app.settings.AppSettings;
import app.settings.NetworkUtils;
import app.tracker.state.DeviceCommandService;
import guide.GuideOverlay;
import app.device.AppUtils;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registration form that validates its fields and then sends either a phone-based account creation
 * or an e-mail profile update, depending on AppUtils.isPhoneLogin.
 */
public class RegisterFragment extends Fragment {

    private EditText mobileInput;
    private EditText passwordInput;
    private EditText emailInput;
    private EditText lastNameInput;
    private EditText firstNameInput;
    private RelativeLayout passwordLayout, emailLayout;
    private View rootView;
    private TextView eyeIcon;
    private Button registerButton;
    /**
     * These start empty and are refreshed from their fields on each submit before any request is
     * sent.
     */
    private String mobile = "", email = "", password = "", firstName = "", lastName = "", language = "", deviceId;
    private RegisterListener registerListener;
    /**
     * True while the password shows as plain text. Only the eye icon's click handler flips it.
     */
    private boolean passwordVisible = false;
    /**
     * Holds the latest request so the progress dialog's back-cancel callback can cancel it. Each
     * submit reassigns it.
     */
    private Call registerCall;
    private GuideOverlay guideOverlay;
    /**
     * submitRegistration assigns this before either request is enqueued. The response and failure
     * callbacks both dismiss it, so it must already be set when they run.
     */
    private DialogFragment progressDialog;
    /**
     * Kept from onSubscribe so onDestroyView can end the DeviceCommandService subscription.
     */
    private Disposable guideEventDisposable;

    /**
     * Builds a one-entry country list and an ArrayAdapter whose rows follow the app language's
     * text direction. Both the closed view and the dropdown rows get the same treatment.
     */
    private void setupCountrySpinner() {
        ArrayList<String> countryNameList;
        Resources res = getContext().getResources();

        countryNameList = new ArrayList();
        countryNameList.add(res.getString(ResourceIds.iran));

        // The overrides cast each row to TextView, so the root of the row_spn layout must be a
        // TextView or a ClassCastException is thrown.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), LayoutIds.row_spn, countryNameList) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View mView = super.getDropDownView(position, convertView, parent);
                // Only "fa" and "ar" switch to right-to-left. Every other language code, including
                // an unknown one, gets left-to-right.
                if (AppSettings.getDefaultLanguage(getActivity()).equals("fa") || AppSettings.getDefaultLanguage(getActivity()).equals("ar"))
                    ((TextView) mView).setTextDirection(View.TEXT_DIRECTION_RTL);
                else
                    ((TextView) mView).setTextDirection(View.TEXT_DIRECTION_LTR);
                return mView;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View mView = super.getView(position, convertView, parent);
                if (AppSettings.getDefaultLanguage(getActivity()).equals("fa") || AppSettings.getDefaultLanguage(getActivity()).equals("ar"))
                    ((TextView) mView).setTextDirection(View.TEXT_DIRECTION_RTL);
                else
                    ((TextView) mView).setTextDirection(View.TEXT_DIRECTION_LTR);

                return mView;
            }
        };
    }

    /**
     * Sends the phone-mode registration. The caller must have filled mobile, password, firstName
     * and lastName, and must have set progressDialog first.
     */
    private void registerWithPhone() {
        GtcTracker encryption = new GtcTracker();
        // Both fields are overwritten with their encrypted form. setUser and setPass later store
        // these encrypted values, not the typed text. Each submit reads the inputs again, so a
        // retry does not encrypt twice.
        mobile = encryption.encrypt(mobile);
        password = encryption.encrypt(password);
        deviceId = AppSettings.getFireBaseToken(getContext());
        language = AppSettings.getDefaultLanguage(getContext());
        // The optional email field goes along with the phone data. The Firebase token serves as
        // deviceId, and the literal "android" marks the client platform.
        registerCall = ApiClient.getInstance().registerWithPhone(mobile, password, email, firstName, deviceId, lastName, "android", language);
        registerCall.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The dialog is dismissed before the status is checked, so every status code
                    // ends the waiting state.
                    progressDialog.dismiss();

                    // A 200 marks the user as logged in and registered, and records "SignUp" as
                    // the entry point. It then moves the activity's pager to page index 4. For
                    // example, a 406 shows the duplicate-phone toast and leaves the user on the
                    // form.
                    if (response.code() == 200) {
                        AppSettings.setLogin(getActivity(), true);
                        AppSettings.setRegs(getActivity(), true);
                        AppSettings.setPass(getActivity(), password);
                        AppSettings.setUser(getActivity(), mobile);
                        AppSettings.setWhereComeFrom(getActivity(), "SignUp");
                        ((ViewPager) getActivity().findViewById(ViewIds.pager)).setCurrentItem(4);

                    } else if (response.code() == 406) {
                        ToastHelper.show(getActivity(), getActivity().getResources().getString(ResourceIds.duplicate_phone_number));
                    } else if (response.code() == 502) {
                        ToastHelper.show(getActivity(), getActivity().getResources().getString(ResourceIds.system_error_when_saving_information));

                    } else {
                        // Any status other than 200, 406 or 502 falls back to the ErrorMessages
                        // text.
                        ToastHelper.show(getActivity(), ErrorMessages.getMessage("", getActivity()));

                    }
                } catch (Exception e) {
                    // Any exception in the handler is only logged. This includes a null activity
                    // after the fragment detaches, since getActivity() returns null then.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {

                try {

                    // "Socket closed" is what a cancelled call reports, so a user cancel shows no
                    // toast. Other failures show the network message when the network is down and,
                    // unless the call was cancelled, the generic message otherwise.
                    if (!"Socket closed".equals(t.getMessage())) {
                        if (!NetworkUtils.hasNetworkConnection(getContext())) {
                            ToastHelper.show(getActivity(), getActivity().getResources().getString(ResourceIds.error_failur_retrofit));
                        } else if (!call.isCanceled()) {
                            ToastHelper.show(getActivity(), ErrorMessages.getMessage("", getActivity()));
                        }
                    }
                    // The dismissal comes after the toast logic, so an exception while showing a
                    // toast skips it.
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the e-mail-mode registration. In this mode the mobile input holds the e-mail address,
     * so mobile carries that address, encrypted, just as the phone number is in registerWithPhone.
     */
    private void registerWithEmail() {
        GtcTracker encryption = new GtcTracker();
        mobile = encryption.encrypt(mobile);
        password = encryption.encrypt(password);
        deviceId = AppSettings.getFireBaseToken(getContext());
        language = AppSettings.getDefaultLanguage(getContext());
        // The argument order differs from registerWithPhone, and the separate email field is not
        // sent, because it is hidden in this mode.
        registerCall = ApiClient.getInstance().registerWithEmail(firstName, lastName, mobile, password, deviceId, "android", language);
        registerCall.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    progressDialog.dismiss();

                    if (response.code() == 200) {
                        Gson gson = new Gson();
                        // The cast requires the call to deliver its body as a String. Any other
                        // body type throws, and the catch below only logs it, so no login state is
                        // saved.
                        RegisterWithEmailModel registerWithEmailModel = gson.fromJson((String) response.body(), RegisterWithEmailModel.class);
                        // The token and the two playback limits from the response are saved before
                        // the login flags, so they are in place by the time the pager moves on.
                        AppSettings.setSecure(getActivity(), registerWithEmailModel.getToken());
                        AppSettings.setMonat(getActivity(), registerWithEmailModel.getPlayBackMonthCount());
                        AppSettings.setWeek(getActivity(), registerWithEmailModel.getPlayBackMaxWeek());

                        AppSettings.setLogin(getActivity(), true);
                        AppSettings.setRegs(getActivity(), true);
                        AppSettings.setPass(getActivity(), password);
                        AppSettings.setUser(getActivity(), mobile);
                        AppSettings.setWhereComeFrom(getActivity(), "SignUp");
                        ((ViewPager) getActivity().findViewById(ViewIds.pager)).setCurrentItem(4);

                    } else if (response.code() == 406) {
                        // In e-mail mode a 406 means the address is already taken, so a different
                        // message shows than in phone mode.
                        ToastHelper.show(getActivity(), getActivity().getResources().getString(ResourceIds.duplicate_email));
                    } else if (response.code() == 502) {
                        ToastHelper.show(getActivity(), getActivity().getResources().getString(ResourceIds.system_error_when_saving_information));

                    } else {
                        ToastHelper.show(getActivity(), ErrorMessages.getMessage("", getActivity()));

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {

                try {

                    if (!"Socket closed".equals(t.getMessage())) {
                        if (!NetworkUtils.hasNetworkConnection(getContext())) {
                            ToastHelper.show(getActivity(), getActivity().getResources().getString(ResourceIds.error_failur_retrofit));
                        } else if (!call.isCanceled()) {
                            ToastHelper.show(getActivity(), ErrorMessages.getMessage("", getActivity()));
                        }
                    }
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Shows the password guide popup anchored on passwordLayout after a 300 ms delay. The Handler
     * posts to the looper of the calling thread. Tapping the popup saves the guide as seen, so
     * onValue won't show it again.
     */
    private void showPasswordGuide() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    PopupFactory.PopupClickListener clickListenerPopup = new PopupFactory.PopupClickListener() {
                        @Override
                        public void onPopupClick(View v) {
                            AppSettings.setGuideRegisterPagePasswordText(getActivity(), true);
                        }
                    };
                    // guideOverlay is kept so skipGuide can dismiss it later.
                    guideOverlay = PopupFactory.showPopup(getActivity(), passwordLayout, getActivity().getResources().getString(ResourceIds.guide_password_text_title),
                            getActivity().getResources().getString(ResourceIds.guide_password_text_description), clickListenerPopup, new PopupFactory.PopupOptions() {

                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 300);

    }

    /**
     * Taps the overlay's skip button in code. It does nothing until showPasswordGuide has created
     * an overlay.
     */
    public void skipGuide() {
        if (guideOverlay != null)
            guideOverlay.getmMessageView().getBtn_skip().performClick();
    }

    public void setRegisterListener(RegisterListener registerListener) {
        this.registerListener = registerListener;
    }

    /**
     * Checks the fields in this order and stops at the first failure with a toast, before any
     * request or dialog: first name, last name, mobile or e-mail, password present, password
     * length, and network. Only when every check passes does it open the progress dialog and start
     * the request for the current login mode.
     */
    public void submitRegistration() {
        if (!TextUtils.isEmpty(firstNameInput.getText().toString())) {
            firstName = firstNameInput.getText().toString();
        } else {
            ToastHelper.show(getActivity(), getActivity().getResources().getString(ResourceIds.please_enter_name));

            return;
        }
        if (!TextUtils.isEmpty(lastNameInput.getText().toString())) {
            lastName = lastNameInput.getText().toString();
        } else {
            ToastHelper.show(getActivity(), getActivity().getResources().getString(ResourceIds.please_enter_last_name));

            return;
        }
        // The one input serves both modes, so the toast names a mobile number or an e-mail address
        // to match.
        if (TextUtils.isEmpty(mobileInput.getText().toString())) {
            if (AppUtils.isPhoneLogin(rootView.getContext())) {
                ToastHelper.show(getActivity(), getActivity().getResources().getString(ResourceIds.pls_write_mobile));

            } else {
                ToastHelper.show(getActivity(), getActivity().getResources().getString(ResourceIds.pls_write_email));

            }
            return;
        } else {
            if (!TextUtils.isEmpty(mobileInput.getText().toString())) {
                mobile = mobileInput.getText().toString();
            }

        }
        // The blank check trims, but the stored value does not. For example, "   " becomes "",
        // while " a@b " is kept with its spaces.
        if (!TextUtils.isEmpty(emailInput.getText().toString().trim())) {
            email = emailInput.getText().toString();
        } else {
            email = "";
        }
        if (TextUtils.isEmpty(passwordInput.getText().toString())) {
            ToastHelper.show(getActivity(), getActivity().getResources().getString(ResourceIds.please_enter_password));

            return;
        }
        // A minimum of 6 characters is checked on the raw text. For example, "abc12" has length 5
        // and is rejected, while "abc123" is accepted.
        if (passwordInput.getText().toString().length() < 6) {
            ToastHelper.show(getActivity(), getActivity().getResources().getString(ResourceIds.password_must_least_characters_long));

            return;
        } else
            password = passwordInput.getText().toString();


        // The network is checked last, so field errors always come first, even when offline.
        if (!NetworkUtils.hasNetworkConnection(getContext())) {
            ToastHelper.show(getActivity(), getActivity().getResources().getString(ResourceIds.error_failur_retrofit));

            return;
        }
        // This must run before registerWithPhone or registerWithEmail, because their callbacks
        // dismiss progressDialog.
        progressDialog = DialogHelper.showSimpleDialog(getFragmentManager(), ResourceIds.pls_wait);
        // The callback is attached only when DialogHelper has a currentDialog. Without one,
        // back-cancel cannot cancel the request.
        if (DialogHelper.currentDialog != null) {

            DialogHelper.currentDialog.setDismissCallback(new ReplayDialog.LoadingDialogListener() {

                @Override
                public void onBackDismiss(boolean isCancel) {
                    if (isCancel) {
                        if (progressDialog != null)
                            progressDialog.dismiss();

                        // registerCall is assigned a few lines later, within this same method.
                        // This callback fires only after the user's later back press, so the field
                        // is set by then. A cancelled call reaches onFailure, where isCanceled
                        // suppresses the generic toast.
                        if (registerCall.isExecuted())
                            registerCall.cancel();


                    }
                }


                @Override
                public void onHide() {
                    if (progressDialog != null)
                        progressDialog.dismiss();

                }
            });
        }
        // The mode is read again at submit time. It is the same check that decided, in
        // onCreateView, whether the mobile input takes an e-mail address.
        if (AppUtils.isPhoneLogin(rootView.getContext())) {
            registerWithPhone();

        } else
            registerWithEmail();

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates the form and looks up each view once, storing them in fields. The text
        // watchers, toggle, button and subscription set up here all rely on these fields.
        rootView = inflater.inflate(LayoutIds.register_fragment, container, false);
        passwordLayout = (RelativeLayout) rootView.findViewById(ViewIds.relativeLayoutPassowrd);
        mobileInput = (EditText) rootView.findViewById(ViewIds.mobileNumber);
        // The mobile and password inputs follow the same fa/ar right-to-left rule as the spinner
        // rows.
        if (AppSettings.getDefaultLanguage(getActivity()).equals("fa") || AppSettings.getDefaultLanguage(getActivity()).equals("ar"))
            mobileInput.setTextDirection(View.TEXT_DIRECTION_RTL);
        else
            mobileInput.setTextDirection(View.TEXT_DIRECTION_LTR);

        mobileInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (AppSettings.getDefaultLanguage(getActivity()).equals("fa") || AppSettings.getDefaultLanguage(getActivity()).equals("ar"))
                    AppUtils.toLocalDigits(s.toString());
                else
                    AppUtils.toLatinDigits(s.toString());
            }
        });


        passwordInput = (EditText) rootView.findViewById(ViewIds.password);
        if (AppSettings.getDefaultLanguage(getActivity()).equals("fa") || AppSettings.getDefaultLanguage(getActivity()).equals("ar"))
            passwordInput.setTextDirection(View.TEXT_DIRECTION_RTL);
        else
            passwordInput.setTextDirection(View.TEXT_DIRECTION_LTR);

        passwordInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (AppSettings.getDefaultLanguage(getActivity()).equals("fa") || AppSettings.getDefaultLanguage(getActivity()).equals("ar"))
                    AppUtils.toLocalDigits(s.toString());
                else
                    AppUtils.toLatinDigits(s.toString());

            }
        });


        emailInput = (EditText) rootView.findViewById(ViewIds.email);
        emailInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (AppSettings.getDefaultLanguage(getActivity()).equals("fa") || AppSettings.getDefaultLanguage(getActivity()).equals("ar"))
                    AppUtils.toLocalDigits(s.toString());
                else
                    AppUtils.toLatinDigits(s.toString());

            }
        });

        lastNameInput = (EditText) rootView.findViewById(ViewIds.family);
        lastNameInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (AppSettings.getDefaultLanguage(getActivity()).equals("fa") || AppSettings.getDefaultLanguage(getActivity()).equals("ar"))
                    AppUtils.toLocalDigits(s.toString());
                else
                    AppUtils.toLatinDigits(s.toString());

            }
        });

        firstNameInput = (EditText) rootView.findViewById(ViewIds.name);
        // Only the first-name input uses the Aleo font loaded from the app assets. The other
        // inputs keep the layout's typeface.
        Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Aleo-Regular.otf");
        firstNameInput.setTypeface(myTypeface);
        firstNameInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (AppSettings.getDefaultLanguage(getActivity()).equals("fa") || AppSettings.getDefaultLanguage(getActivity()).equals("ar"))
                    AppUtils.toLocalDigits(s.toString());
                else
                    AppUtils.toLatinDigits(s.toString());
            }
        });
        eyeIcon = (TextView) rootView.findViewById(ViewIds.iconeye);

        registerButton = (Button) rootView.findViewById(ViewIds.register);

        emailLayout = (RelativeLayout) rootView.findViewById(ViewIds.rl_email);

        setupCountrySpinner();
        // Setting the transformation method to null shows the password as plain text. Putting back
        // a PasswordTransformationMethod masks it again, and the icon text switches to match.
        eyeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!passwordVisible) {
                    passwordInput.setTransformationMethod(null);
                    eyeIcon.setText(getActivity().getResources().getString(ResourceIds.icon_eye_cross));
                    passwordVisible = true;
                } else {
                    passwordInput.setTransformationMethod(new PasswordTransformationMethod());
                    eyeIcon.setText(getActivity().getResources().getString(ResourceIds.icon_eye));
                    passwordVisible = false;
                }
            }
        });


        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                submitRegistration();
            }
        });
        // Every event from this shared observable can trigger the guide check. The Disposable
        // captured in onSubscribe lets onDestroyView stop further events.
        DeviceCommandService.getInstance().getObservable().subscribe(new Observer() {
            @Override
            public void onSubscribe(Disposable eventModel) {
                guideEventDisposable = eventModel;
            }

            public void onValue(Integer value) {
                // The RestartReg flag is set before the guide check, so only the first event after
                // the flag is cleared gets through. Later events do nothing here. The guide itself
                // shows only if the user hasn't dismissed it before.
                if (!AppSettings.getRestartReg(getActivity())) {
                    AppSettings.setRestartReg(getActivity(), true);
                    if (!AppSettings.getGuideRegisterPagePasswordText(getActivity())) {
                        showPasswordGuide();
                    }
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(Object value) {
                // The cast assumes the observable emits Integer values. onValue does not use the
                // value itself, only the fact that an event arrived.
                onValue((Integer) value);
            }

            @Override
            public void onError(Throwable e) {

            }
        });


        // Without phone registration the mobile field takes the e-mail address instead
        if (!AppUtils.isPhoneLogin(rootView.getContext())) {
            // The input becomes an e-mail field capped at 200 characters. setFilters replaces any
            // filters set in the layout. The separate email row is hidden, since its value would
            // not be sent in this mode.
            mobileInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            mobileInput.setHint(rootView.getResources().getString(ResourceIds.email_user));
            InputFilter[] fArray = new InputFilter[1];
            fArray[0] = new InputFilter.LengthFilter(200);
            mobileInput.setFilters(fArray);
            emailLayout.setVisibility(View.GONE);
            emailInput.setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The field is nulled after disposal, so a second call to onDestroyView skips this block.
        if (guideEventDisposable != null) {
            guideEventDisposable.dispose();
            guideEventDisposable = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume clears all five inputs, so leaving and returning to the page shows an empty
        // form. The null checks cover a resume before onCreateView has assigned the views.
        try {

            if (mobileInput != null)
                mobileInput.setText("");
            if (passwordInput != null)
                passwordInput.setText("");
            if (emailInput != null)
                emailInput.setText("");
            if (lastNameInput != null)
                lastNameInput.setText("");
            if (firstNameInput != null)
                firstNameInput.setText("");
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public interface RegisterListener {

    }
}
