/*
 * Language picker with four rows (English, Arabic, Persian, Chinese). Building the view checks the
 * radio of the stored language and keeps it as selectedRadio. Tapping another row checks that
 * row's radio, keeps it as checkedRadio and opens a confirmation dialog. The dialog's primary
 * action puts the radios back. The secondary action applies and saves the locale, then either
 * updates the server before refreshing the activity or, in offline mode, refreshes after one
 * second. The refresh rebuilds the screen, so the radios then follow the newly stored language.
 */
package com.project.xenotictracker.view.fragment;

import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.DialogFragment;

import api.ErrorMessages;
import api.ApiClient;

import app.resources.LayoutIds;
import app.resources.LocaleHelper;
import app.resources.ResourceIds;
import app.resources.ViewIds;
import app.settings.AppSettings;

import com.project.xenotictracker.App;
import com.project.xenotictracker.widget.ToastHelper;
import com.project.xenotictracker.widget.dialog.DialogCallback;
import com.project.xenotictracker.widget.dialog.DialogHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LanguageSelectFragment extends Fragment {
    private RadioButton englishRadio;
    private RadioButton arabicRadio;
    private RadioButton persianRadio;
    private RadioButton chineseRadio;

    /**
     * Radio of the row tapped last; it is the one unchecked again when the change is declined.
     */
    private RadioButton checkedRadio;
    private RelativeLayout englishLayout;
    private RelativeLayout arabicLayout;
    private RelativeLayout persianLayout;
    private RelativeLayout chineseLayout;

    private boolean offlineMode;
    /**
     * Radio of the language stored when the view was built; it is re-checked when the change is
     * declined. It stays null if the stored language is none of the four codes.
     */
    private RadioButton selectedRadio;
    /**
     * Set by updateLanguageOnServer and dismissed from its network callbacks.
     */
    private DialogFragment progressDialog;

    /**
     * offlineMode skips the server update and restarts the activity after a delay. It travels in
     * the arguments, so a fragment the system restores through the empty constructor keeps it.
     */
    public LanguageSelectFragment(boolean offlineMode) {
        Bundle args = new Bundle();
        args.putBoolean("offlineMode", offlineMode);
        setArguments(args);
    }

    /**
     * Used when the system recreates the fragment; the arguments stored by the other constructor
     * come back with it.
     */
    public LanguageSelectFragment() {
    }

    private void updateLanguageOnServer(final String language) {
        // The progress dialog is closed on every outcome; a failure or an error response also
        // shows a toast.
        progressDialog = DialogHelper.showSimpleDialog(getActivity().getSupportFragmentManager(), ResourceIds.pls_wait);
        // The request carries the stored secure value and id alongside the new language code, for
        // example "zh".
        Call updateResponse = ApiClient.getInstance().updateLanguage(
                AppSettings.getSecure(getActivity()),
                AppSettings.getId(getActivity()),
                language);

        updateResponse.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, Throwable e) {
                progressDialog.dismiss();
                ToastHelper.show(getActivity(), getString(ResourceIds.check_internet));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A 2xx response refreshes the activity so its views are rebuilt in the new
                // locale. The locale itself was already applied and saved by applyLanguage before
                // the request was sent.
                if (response.isSuccessful()) {
                    progressDialog.dismiss();
                    LocaleHelper.refreshActivity(getActivity());
                } else {
                    progressDialog.dismiss();
                    ToastHelper.show(getActivity(), ErrorMessages.getMessage("", getActivity()));
                }
            }
        });
    }

    /**
     * Applies the locale to the activity and to the application configuration, then persists the
     * code so later reads of the default language return it. Finally it posts Boolean.TRUE on the
     * default EventBus for any subscriber of that event type. Saving before the refresh matters,
     * because the refreshed screen reads the stored code to decide which radio to check.
     */
    private void applyLanguage(String language) {
        LocaleHelper.setLocale(new Locale(language), getActivity());
        LocaleHelper.onAppConfigChanged((Application) App.getContext(), getActivity().getResources().getConfiguration());
        AppSettings.setDefaultLanguage(App.getContext(), language);
        EventBus.getDefault().post(Boolean.TRUE);
    }

    private void confirmLanguageChange(String language) {
        DialogHelper.showCallbackDialog(getActivity().getSupportFragmentManager(), "", ResourceIds.change_description,
                getActivity().getResources().getString(ResourceIds.yes),
                getActivity().getResources().getString(ResourceIds.cancel), false, false, new DialogCallback() {
                    @Override
                    public void onPrimaryClick() {
                        // Example: the stored language is "en" and the user taps the Arabic row. A
                        // primary click re-checks englishRadio and unchecks arabicRadio, while a
                        // secondary click applies "ar".
                        selectedRadio.setChecked(true);
                        checkedRadio.setChecked(false);
                    }

                    @Override
                    public void onSecondaryClick() {
                        // Online, the language is applied locally first and the server call's
                        // success triggers the refresh. On failure the new locale stays applied
                        // and saved, with no refresh.
                        if (!offlineMode) {
                            applyLanguage(language);
                            updateLanguageOnServer(language);
                        } else {
                            applyLanguage(language);
                            // Offline there is no request to wait for, so a one-second delay on
                            // the calling thread's looper comes before the refresh.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    LocaleHelper.refreshActivity(getActivity());
                                }
                            }, 1000);
                        }
                    }

                    @Override
                    public void onCancelled() {
                    }

                    @Override
                    public void onDismissed() {
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.language_select_new, container, false);
        // The flag is read from the arguments, so it survives recreation through the empty
        // constructor.
        offlineMode = getArguments().getBoolean("offlineMode");

        englishRadio = (RadioButton)rootView.findViewById(ViewIds.rbCheck1);
        arabicRadio = (RadioButton)rootView.findViewById(ViewIds.rbCheck2);
        persianRadio = (RadioButton)rootView.findViewById(ViewIds.rbCheck3);
        chineseRadio = (RadioButton)rootView.findViewById(ViewIds.rbCheck4);
        englishLayout = (RelativeLayout)rootView.findViewById(ViewIds.rlative1);
        arabicLayout = (RelativeLayout)rootView.findViewById(ViewIds.rlative2);
        persianLayout = (RelativeLayout)rootView.findViewById(ViewIds.rlative3);
        chineseLayout = (RelativeLayout)rootView.findViewById(ViewIds.rlative4);

        // Exactly one radio is checked for a recognised code. An unrecognised code leaves all four
        // as the layout set them and leaves selectedRadio unset.
        if (AppSettings.getDefaultLanguage(getActivity()).equals("fa")) {
            englishRadio.setChecked(false);
            arabicRadio.setChecked(false);
            persianRadio.setChecked(true);
            selectedRadio = persianRadio;
            chineseRadio.setChecked(false);
        } else if (AppSettings.getDefaultLanguage(getActivity()).equals("ar")) {
            englishRadio.setChecked(false);
            arabicRadio.setChecked(true);
            persianRadio.setChecked(false);
            chineseRadio.setChecked(false);
            selectedRadio = arabicRadio;
        } else if (AppSettings.getDefaultLanguage(getActivity()).equals("en")) {
            englishRadio.setChecked(true);
            arabicRadio.setChecked(false);
            persianRadio.setChecked(false);
            chineseRadio.setChecked(false);
            selectedRadio = englishRadio;
        } else if (AppSettings.getDefaultLanguage(getActivity()).equals("zh")) {
            englishRadio.setChecked(false);
            arabicRadio.setChecked(false);
            persianRadio.setChecked(false);
            chineseRadio.setChecked(true);
            selectedRadio = chineseRadio;
        }

        englishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row of the language already stored does nothing, so no dialog
                // appears for a change that changes nothing. The same guard is repeated for each
                // row.
                if (AppSettings.getDefaultLanguage(getActivity()).equals("en"))
                    return;
                // Checking the tapped radio before confirmation lets a decline undo it through
                // checkedRadio and selectedRadio.
                englishRadio.setChecked(true);
                checkedRadio = englishRadio;
                arabicRadio.setChecked(false);
                persianRadio.setChecked(false);
                chineseRadio.setChecked(false);
                confirmLanguageChange("en");
            }
        });

        arabicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppSettings.getDefaultLanguage(getActivity()).equals("ar"))
                    return;
                englishRadio.setChecked(false);
                arabicRadio.setChecked(true);
                checkedRadio = arabicRadio;
                persianRadio.setChecked(false);
                chineseRadio.setChecked(false);
                confirmLanguageChange("ar");
            }
        });

        persianLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppSettings.getDefaultLanguage(getActivity()).equals("fa"))
                    return;
                englishRadio.setChecked(false);
                arabicRadio.setChecked(false);
                persianRadio.setChecked(true);
                checkedRadio = persianRadio;
                chineseRadio.setChecked(false);
                confirmLanguageChange("fa");
            }
        });

        chineseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppSettings.getDefaultLanguage(getActivity()).equals("zh"))
                    return;
                englishRadio.setChecked(false);
                arabicRadio.setChecked(false);
                persianRadio.setChecked(false);
                chineseRadio.setChecked(true);
                checkedRadio = chineseRadio;
                confirmLanguageChange("zh");
            }
        });
        return rootView;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
