/*
 * Sends a password-reset request for the phone number or email typed into one field, depending on
 * whether the app uses phone login. onCreateView adapts the field for email input when it does
 * not. The submit handler opens a progress dialog before calling sendResetByPhone or
 * sendResetByEmail, and both callbacks dismiss that dialog, so it must be set before either call.
 * On success the hosting activity's ViewPager moves to page index 2.
 */
package com.project.xenotictracker.view.fragment;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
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

import com.project.xenotictracker.widget.dialog.DialogHelper;
import com.rey.material.widget.Button;

import app.device.AppUtils;

import api.ErrorMessages;
import api.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordFragment extends Fragment {


    private Button submitButton;
    private EditText mobileField;
    /**
     * Opened by the submit handler and dismissed by whichever callback runs for that request.
     */
    private DialogFragment progressDialog;

    public ForgotPasswordFragment() {
    }

    /**
     * Status 200 shows the success toast and moves the pager, 404 reports an unknown phone number,
     * and any other status shows a generic message from ErrorMessages. A network failure only
     * closes the dialog, with no message.
     */
    private void sendResetByPhone(String phone) {
        ApiClient.getInstance().forgotPasswordByPhone(phone).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Dismissed first, so the dialog closes whatever the status.
                    progressDialog.dismiss();

                    if (response.code() == 200) {
                        com.project.xenotictracker.widget.ToastHelper.show(getActivity(), getString(ResourceIds.forgot_pass_success));
                        ((ViewPager) getActivity().findViewById(ViewIds.pager)).setCurrentItem(2);
                    } else if (response.code() == 404) {
                        com.project.xenotictracker.widget.ToastHelper.show(getActivity(), getActivity().getResources().getString(ResourceIds.phone_number_not_available));
                    } else {
                        com.project.xenotictracker.widget.ToastHelper.show(getActivity(), ErrorMessages.getMessage("", getActivity()));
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
    }

    /**
     * Same flow as sendResetByPhone; for a 404 the message is chosen by the login mode read when
     * the reply arrives.
     */
    private void sendResetByEmail(String email) {
        ApiClient.getInstance().forgotPasswordByEmail(email).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    progressDialog.dismiss();

                    if (response.code() == 200) {
                        com.project.xenotictracker.widget.ToastHelper.show(getActivity(), getString(ResourceIds.forgot_pass_success));
                        ((ViewPager) getActivity().findViewById(ViewIds.pager)).setCurrentItem(2);
                    } else if (response.code() == 404) {
                        if (AppUtils.isPhoneLogin(getContext())){
                            com.project.xenotictracker.widget.ToastHelper.show(getActivity(), getActivity().getResources().getString(ResourceIds.phone_number_not_available));
                        } else {
                            com.project.xenotictracker.widget.ToastHelper.show(getActivity(), getActivity().getResources().getString(ResourceIds.email_not_available));
                        }
                    } else {
                        com.project.xenotictracker.widget.ToastHelper.show(getActivity(), ErrorMessages.getMessage("", getActivity()));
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
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        final View v = inflater.inflate(LayoutIds.fragment_forgot_password, container, false);

        submitButton = v.findViewById(ViewIds.submit);
        mobileField = v.findViewById(ViewIds.mobile);

        // Empty input does nothing and shows no message; the login mode is read again on each tap.
        submitButton.setOnClickListener(v1 -> {
            if (!TextUtils.isEmpty(mobileField.getText().toString())) {
                progressDialog = DialogHelper.showSimpleDialog(getFragmentManager(), ResourceIds.pls_wait);

                if (AppUtils.isPhoneLogin(v.getContext())) {
                    sendResetByPhone(mobileField.getText().toString());
                } else {
                    sendResetByEmail(mobileField.getText().toString());
                }
            }
        });

        // In email mode the field takes email input, shows the email hint and is capped at 200
        // characters, and the description text is hidden.
        if (!AppUtils.isPhoneLogin(v.getContext())) {
            mobileField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            mobileField.setHint(v.getResources().getString(ResourceIds.email_user));
            mobileField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
            TextView tv = v.findViewById(ViewIds.tv_describe);
            tv.setVisibility(View.GONE);
        }

        return v;
    }
}
