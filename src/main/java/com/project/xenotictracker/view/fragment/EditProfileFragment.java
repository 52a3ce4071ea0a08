/*
 * Lets a user edit first name, last name, email, phone and password, sends the changes to the
 * server and copies them into local storage. onCreateView fills the fields from the UserInfoModel
 * in the arguments, decrypting the stored password, and wires digit conversion, a show/hide
 * password toggle and the submit button. A submit goes through submitProfile. A 202 reply switches
 * the fragment into reactivation mode, after which a code arriving by local broadcast, or a later
 * submit holding a code, goes through submitProfileWithCode. Values read at submit time are kept
 * in fields so the asynchronous callbacks can build the new local record from them.
 */
package com.project.xenotictracker.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.ViewIds;

import app.settings.AppSettings;
import app.settings.NetworkUtils;

import com.project.xenotictracker.model.GtcTracker;
import com.project.xenotictracker.model.UserInfoModel;
import com.project.xenotictracker.widget.ToastHelper;
import com.project.xenotictracker.widget.dialog.DialogHelper;
import com.rey.material.widget.Button;

import org.greenrobot.eventbus.EventBus;

import app.tracker.state.EditProfileEvent;

import app.device.AppUtils;

import api.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditProfileFragment extends Fragment {


    private Button submitButton;

    private EditText nameField,
            lastNameField,
            phoneField,
            passwordField,
            emailField;

    /**
     * User passed under the "item" argument; its pkId identifies the record in both update calls,
     * so both submit paths need it non-null.
     */
    private UserInfoModel user;
    private DialogFragment progressDialog;
    /**
     * Values captured by the submit handler and read later by the update callbacks.
     * originalPassword is the password text as first shown, so a later comparison can tell whether
     * the user changed it; password is replaced by its encrypted form after a successful save.
     */
    private String phone, email, password, originalPassword, firstName, lastName;
    /**
     * Code delivered by codeReceiver. It is set back to null right after each code-based request
     * is queued, so until another broadcast arrives a submit in reactivation mode reopens the code
     * dialog instead of resending.
     */
    private String verificationCode;
    private TextView eyeIcon;
    /**
     * reactivationRequired is set only when the server answers a plain update with 202, and
     * nothing sets it back, so later submits on this fragment go through the code flow.
     */
    private boolean passwordVisible = false, reactivationRequired = false;
    /**
     * Phone as loaded and phone as entered when the server asked for reactivation; both are handed
     * to the code dialog.
     */
    private String initialPhone, newPhone;
    private RelativeLayout phoneLayout;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutIds.fragment_edit_profile, container, false);
        // Records ControlMenuFragment's class name as the active fragment in settings;
        // onDestroyView resets the marker to "first".
        AppSettings.setActiveFragmentNow(getActivity(), ControlMenuFragment.class.getName());
        nameField = v.findViewById(ViewIds.name);
        nameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typed digits are converted to the language's digit set and written back to the
                // field. The same holds for the other two watchers.
                String converted;
                // The language is read again on each keystroke, so the digit set follows the
                // setting current at that moment.
                if (AppSettings.getDefaultLanguage(getActivity()).equals("fa") || AppSettings.getDefaultLanguage(getActivity()).equals("ar")) {
                    converted = AppUtils.toLocalDigits(s.toString());
                } else {
                    converted = AppUtils.toLatinDigits(s.toString());
                }
                // start + count is the end of the inserted text; for one character typed at index
                // 3 the cursor goes back to index 4.
                writeBack(nameField, s, converted, start + count);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        emailField = v.findViewById(ViewIds.email);

        // Phone and email get no digit-converting watcher, so their text is kept as typed.
        phoneField = v.findViewById(ViewIds.phone);
        // Right-to-left for fa and ar, left-to-right otherwise; the last-name and password fields
        // make the same choice.
        if (AppSettings.getDefaultLanguage(getActivity()).equals("fa") || AppSettings.getDefaultLanguage(getActivity()).equals("ar")) {
            phoneField.setTextDirection(View.TEXT_DIRECTION_RTL);
        } else {
            phoneField.setTextDirection(View.TEXT_DIRECTION_LTR);
        }
        lastNameField = v.findViewById(ViewIds.family);
        if (AppSettings.getDefaultLanguage(getActivity()).equals("fa") || AppSettings.getDefaultLanguage(getActivity()).equals("ar")) {
            lastNameField.setTextDirection(View.TEXT_DIRECTION_RTL);
        } else {
            lastNameField.setTextDirection(View.TEXT_DIRECTION_LTR);
        }
        lastNameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String converted;
                if (AppSettings.getDefaultLanguage(getActivity()).equals("fa") || AppSettings.getDefaultLanguage(getActivity()).equals("ar")) {
                    converted = AppUtils.toLocalDigits(s.toString());
                } else {
                    converted = AppUtils.toLatinDigits(s.toString());
                }
                writeBack(lastNameField, s, converted, start + count);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        passwordField = v.findViewById(ViewIds.password);
        if (AppSettings.getDefaultLanguage(getActivity()).equals("fa") || AppSettings.getDefaultLanguage(getActivity()).equals("ar")) {
            passwordField.setTextDirection(View.TEXT_DIRECTION_RTL);
        } else {
            passwordField.setTextDirection(View.TEXT_DIRECTION_LTR);
        }
        passwordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String converted;
                if (AppSettings.getDefaultLanguage(getActivity()).equals("fa") || AppSettings.getDefaultLanguage(getActivity()).equals("ar")) {
                    converted = AppUtils.toLocalDigits(s.toString());
                } else {
                    converted = AppUtils.toLatinDigits(s.toString());
                }
                writeBack(passwordField, s, converted, start + count);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        submitButton = v.findViewById(ViewIds.submit);
        eyeIcon = v.findViewById(ViewIds.iconeye);

        // Registered while the view exists; onDestroyView unregisters it.
        LocalBroadcastManager
                .getInstance(getActivity())
                .registerReceiver(codeReceiver,
                        new IntentFilter("ACTIVITY_CODE_EDIT_PROFILE"));


        // getArguments() must be non-null; when "item" holds no user the fields stay empty and
        // originalPassword stays null.
        user = (UserInfoModel) getArguments().getSerializable("item");
        if (user != null) {
            if (AppSettings.getDefaultLanguage(getActivity()).equals("fa") || AppSettings.getDefaultLanguage(getActivity()).equals("ar")) {
                nameField.setText(AppUtils.toLocalDigits(user.getFirstName()));
            } else {
                nameField.setText(AppUtils.toLatinDigits(user.getFirstName()));
            }
            if (AppSettings.getDefaultLanguage(getActivity()).equals("fa") || AppSettings.getDefaultLanguage(getActivity()).equals("ar")) {
                lastNameField.setText(AppUtils.toLocalDigits(user.getLastName()));
            } else {
                lastNameField.setText(AppUtils.toLatinDigits(user.getLastName()));
            }
            if (!TextUtils.isEmpty(user.getEmail()))
                emailField.setText(user.getEmail());
            // The phone is always shown with Latin digits, whatever the language.
            phoneField.setText(AppUtils.toLatinDigits(user.getCellPhone()));
            if (AppSettings.getDefaultLanguage(getActivity()).equals("fa") || AppSettings.getDefaultLanguage(getActivity()).equals("ar")) {
                // Uses the tracker field, which is already set because field initialisers run when
                // the fragment is constructed, before onCreateView.
                passwordField.setText(AppUtils.toLocalDigits(tracker.decrypt(AppSettings.getPass(getActivity()))));
            } else {
                passwordField.setText(AppUtils.toLatinDigits(tracker.decrypt(AppSettings.getPass(getActivity()))));
            }
            // Captured after digit conversion, so it uses the same digit set as the field; both
            // submit paths turn it into Latin digits before using it.
            originalPassword = passwordField.getText().toString();
        }

        // A null transformation method shows the password as plain text;
        // PasswordTransformationMethod masks it again, and the icon text flips to match.
        eyeIcon.setOnClickListener(v1 -> {
            if (!passwordVisible) {
                passwordField.setTransformationMethod(null);
                eyeIcon.setText(getActivity().getResources().getString(ResourceIds.icon_eye_cross));
                passwordVisible = true;
            } else {
                passwordField.setTransformationMethod(new PasswordTransformationMethod());
                eyeIcon.setText(getActivity().getResources().getString(ResourceIds.icon_eye));
                passwordVisible = false;
            }
        });

        // Checks run in order and the first failure shows a toast and stops: name, last name,
        // email format when an email is given, phone, and at least 6 characters when a password is
        // given, so a 5-character password such as 12345 is refused.
        submitButton.setOnClickListener(v12 -> {
            if (TextUtils.isEmpty(nameField.getText().toString())) {
                ToastHelper.show(getContext(), getActivity().getResources().getString(ResourceIds.please_enter_name));
                return;
            } else {
                firstName = nameField.getText().toString();
            }

            if (TextUtils.isEmpty(lastNameField.getText().toString())) {
                ToastHelper.show(getContext(), getActivity().getResources().getString(ResourceIds.please_enter_last_name));
                return;
            } else {
                lastName = lastNameField.getText().toString();
            }

            // An empty email is accepted; the email field then keeps its earlier value, which is
            // null until some submit stored one.
            if (!TextUtils.isEmpty(emailField.getText().toString())) {
                this.email = emailField.getText().toString();

                if (!NetworkUtils.isValidEmail(emailField.getText().toString())) {
                    ToastHelper.show(getContext(), getActivity().getResources().getString(ResourceIds.entered_email_not_valid) + "\n "
                            + getActivity().getResources().getString(ResourceIds.example) + getString(ResourceIds.contact_us_mail_info));
                    return;
                }
            }

            if (TextUtils.isEmpty(phoneField.getText().toString())) {
                ToastHelper.show(getContext(), getActivity().getResources().getString(ResourceIds.enter_phone_number));
                return;
            } else {
                this.phone = phoneField.getText().toString();
            }


            if (!TextUtils.isEmpty(passwordField.getText().toString())) {
                password = passwordField.getText().toString();
                if (password.length() < 6) {
                    ToastHelper.show(getActivity(), getActivity().getResources().getString(ResourceIds.erro_password));
                    return;
                }
            }

            // Before any 202 reply this sends a plain update. After one, a missing code reopens
            // the code dialog, a non-empty code resends with it, and an empty code does nothing.
            if (!reactivationRequired) {
                submitProfile();
            } else {
                if (verificationCode == null) {
                    DialogHelper.showTitledDialog(getActivity().getSupportFragmentManager(), getActivity(), initialPhone, newPhone);
                } else if (verificationCode.length() > 0) {
                    submitProfileWithCode();
                }
            }
        });

        // Read after the user data was loaded, so it holds the phone the profile started with.
        initialPhone = phoneField.getText().toString();
        phoneLayout = v.findViewById(ViewIds.rl_phone);


        // When login is not by phone, both the phone field and its surrounding layout are hidden.
        if (!AppUtils.isPhoneLogin(v.getContext())) {
            phoneField.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.GONE);
        }

        return v;
    }

    /**
     * Writes the converted text back into field when it differs from what was typed, keeping the
     * cursor at the end of the typed text.
     */
    private static void writeBack(EditText field, CharSequence typed, String converted, int typedEnd) {
        // The equality check ends the cycle: setText fires onTextChanged again, and once the text
        // no longer changes under conversion that second call writes nothing.
        if (!converted.equals(typed.toString())) {
            field.setText(converted);
            // Math.min keeps the cursor inside the new text when conversion made it shorter.
            field.setSelection(Math.min(typedEnd, converted.length()));
        }
    }

    /**
     * Sends the update together with verificationCode. On a reply with a body it replaces the
     * local user record, stores the encrypted password when one was entered and the encrypted
     * phone as the user key, then logs out through MainActivity so the user signs in again. A
     * reply without a body goes to AppUtils.handleError, and a network failure only closes the
     * progress dialog.
     */
    private void submitProfileWithCode() {
        // Both passwords are turned into Latin digits first, so digits typed in the local set
        // reach the server in one form.
        password = AppUtils.toLatinDigits(password);
        originalPassword = AppUtils.toLatinDigits(originalPassword);
        progressDialog = DialogHelper.showSimpleDialog(getFragmentManager(), ResourceIds.pls_wait);
        ApiClient.getInstance().updateProfileWithCode(phone,
                user.getPkId(),
                password,
                email,
                firstName,
                lastName,
                verificationCode).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    progressDialog.dismiss();
                    if (response.body() != null) {
                        UserInfoModel u = new UserInfoModel(user.getPkId(), firstName, lastName, email, phone);
                        UserInfoModel.clear(getActivity());
                        // A new local GtcTracker is used here, shadowing the field of the same
                        // name.
                        GtcTracker tracker = new GtcTracker();

                        if (!TextUtils.isEmpty(password)) {
                            password = tracker.encrypt(password);
                            AppSettings.setPass(getActivity(), password);
                        }
                        phone = tracker.encrypt(phone);
                        AppSettings.setUser(getActivity(), phone);
                        UserInfoModel.insert(getActivity(), u);

                        ToastHelper.show(getActivity(), getActivity().getResources()
                                .getString(ResourceIds.changes_successfully_registered_login_again));

                        ((com.project.xenotictracker.view.activity.MainActivity) getActivity()).logout();
                    } else {
                        AppUtils.handleError(response, getActivity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Runs as soon as the call is queued, before the reply arrives, because enqueue is
        // asynchronous.
        verificationCode = null;
    }

    /**
     * Sends the update without a code and branches on the HTTP status. 200 with the expected body
     * saves locally and leaves the screen, and 202 starts reactivation. A 406, or a 200 with
     * another body, goes to AppUtils.handleError, and other statuses only close the progress
     * dialog.
     */
    private void submitProfile() {
        password = AppUtils.toLatinDigits(password);
        originalPassword = AppUtils.toLatinDigits(originalPassword);
        progressDialog = DialogHelper.showSimpleDialog(getFragmentManager(), ResourceIds.pls_wait);
        ApiClient.getInstance().updateProfile(phone,
                user.getPkId(),
                password,
                email,
                firstName,
                lastName).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.code() == 200) {
                        String body = (String) response.body();
                        // The body must match the ok_res string resource exactly to count as
                        // success.
                        if (body.equals(getActivity().getResources().getString(ResourceIds.ok_res))) {
                            UserInfoModel u = new UserInfoModel(user.getPkId(), firstName, lastName, email, phone);
                            UserInfoModel.clear(getActivity());

                            if (!TextUtils.isEmpty(password)) {
                                password = tracker.encrypt(password);
                                AppSettings.setPass(getActivity(), password);
                            }
                            UserInfoModel.insert(getActivity(), u);

                            // Compares the first-shown password with the current field, both in
                            // Latin digits. A changed password wipes the session and opens the
                            // splash screen; otherwise a plain success message is shown. In both
                            // cases the event is posted and the screen is closed.
                            if (!originalPassword.equals(AppUtils.toLatinDigits(passwordField.getText().toString()))) {
                                ToastHelper.show(getActivity(), getActivity().getResources()
                                        .getString(ResourceIds.you_need_login_again_after_changing_your_password));
                                clearSession();
                                navigateToSplash();
                            } else {
                                ToastHelper.show(getActivity(), getActivity().getResources()
                                        .getString(ResourceIds.changes_successfully_recorded));
                            }

                            // Lets EditProfileEvent subscribers refresh their copy of the profile.
                            EventBus.getDefault().post(new EditProfileEvent());
                            getActivity().onBackPressed();
                        } else {
                            AppUtils.handleError(response, getActivity());
                        }
                    } else if (response.code() == 202) {
                        // Shown for 7000 ms; the phone typed now is kept as newPhone and the code
                        // dialog opens with the old and new numbers.
                        ToastHelper.showWithDuration(getActivity(),
                                getActivity().getResources().getString(ResourceIds.re_active_txt), 7000);
                        reactivationRequired = true;
                        newPhone = phoneField.getText().toString();
                        DialogHelper.showTitledDialog(getActivity().getSupportFragmentManager(), getActivity(), initialPhone, newPhone);
                    } else if (response.code() == 406) {
                        AppUtils.handleError(response, getActivity());
                    }
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                try {
                    // Here a network failure also shows a connection message, whereas the code
                    // path only closes the dialog.
                    ToastHelper.show(getActivity(), getActivity().getResources().getString(ResourceIds.connected_server));
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onDestroyView() {
        // Resets the marker set in onCreateView and unregisters codeReceiver, so a code broadcast
        // after the view is gone triggers no request.
        AppSettings.setActiveFragmentNow(getActivity(), "first");
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(codeReceiver);
        super.onDestroyView();
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing SplashActivity instance in
     * the task.
     */
    private void navigateToSplash() {
        Intent intent = new Intent(getActivity(), com.project.xenotictracker.view.activity.SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Wipes the stored login: the secure value, the login, code and registration flags, the
     * default-map flag set back to true, the local user, device, alarm, ticket and notification
     * records, and all posted notifications. An exception is printed and the remaining steps are
     * skipped.
     */
    private void clearSession() {
        try {
            com.project.xenotictracker.model.UserInfoModel.clear(getActivity());
            AppSettings.setSecure(getActivity(), "");
            AppSettings.setLogin(getActivity(), false);
            com.project.xenotictracker.model.DeviceInformation.clear(getActivity());
            AppSettings.setCode(getActivity(), false);
            AppSettings.setRegs(getActivity(), false);
            AppSettings.setDefaultMap(getActivity(), true);
            com.project.xenotictracker.model.Alarm.clear(getActivity());
            com.project.xenotictracker.model.SupportTicket.clear(getActivity());
            com.project.xenotictracker.model.NotificationModel.clear(getActivity());
            android.app.NotificationManager nm = (android.app.NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by onCreateView, to decrypt the stored password, and by submitProfile, to encrypt the
     * new one.
     */
    private GtcTracker tracker = new GtcTracker();

    /**
     * Listens for "ACTIVITY_CODE_EDIT_PROFILE" broadcasts; a non-null "code" extra is stored and
     * sent at once through submitProfileWithCode, without waiting for another tap.
     */
    BroadcastReceiver codeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (intent.getStringExtra("code") != null) {
                    verificationCode = intent.getStringExtra("code");
                    submitProfileWithCode();
                }
            }
        }
    };
}
