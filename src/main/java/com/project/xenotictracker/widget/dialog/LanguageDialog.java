/*
 * Dialog that lets the user switch the app among four languages: "en", "fa", "ar" and "zh".
 * onCreateView inflates the layout, finds the four rows and their labels, then calls setupViews.
 * setupViews highlights the stored language and wires each row. A tap recolours the rows and
 * slides the dialog out. When the 250 ms animation ends, the handler applies the locale to the
 * application, saves the code, sets the login-language flag, dismisses, and restarts the host
 * activity 150 ms later. setActivity must be called before any row is tapped, because the
 * animation callbacks read that activity.
 */
package com.project.xenotictracker.widget.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.resources.LayoutIds;
import app.resources.LocaleHelper;
import app.resources.ViewIds;
import app.settings.AppSettings;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.project.xenotictracker.App;

import java.util.Locale;

public class LanguageDialog extends BaseDialog {

    /**
     * Host activity, set only through setActivity. It supplies the configuration passed to
     * onAppConfigChanged and is the activity restarted after a switch. If it is null, those
     * callbacks throw.
     */
    private Activity activity;
    private RelativeLayout englishLayout ;
    private RelativeLayout persianLayout;
    private RelativeLayout parentLayout;
    private RelativeLayout arabicLayout;
    private RelativeLayout chineseLayout;
    /**
     * The four labels are assigned only in onCreateView, not in setupViews. The click handlers
     * depend on onCreateView having found them before setupViews runs.
     */
    private TextView persianText;
    private TextView englishText;
    private TextView arabicText;
    private TextView chineseText;
    private View rootView;

    /**
     * Wires the rows after onCreateView has inflated the view; parentLayout is found only here.
     */
    private void setupViews(View view) {

        englishLayout = (RelativeLayout) view.findViewById(ViewIds.english);
        persianLayout = (RelativeLayout) view.findViewById(ViewIds.persian);

        parentLayout = (RelativeLayout) view.findViewById(ViewIds.parent);

        englishLayout = (RelativeLayout) view.findViewById(ViewIds.english);
        persianLayout = (RelativeLayout) view.findViewById(ViewIds.persian);
        arabicLayout = (RelativeLayout) view.findViewById(ViewIds.arabic);
        chineseLayout = (RelativeLayout) view.findViewById(ViewIds.chini);

        // The stored code is read again for each comparison. A code other than the four known ones
        // leaves no row highlighted.
        if (AppSettings.getDefaultLanguage(getActivity()).equals("fa")) {
            highlightLayout(persianLayout);
        }
        else if (AppSettings.getDefaultLanguage(getActivity()).equals("en")) {
            highlightLayout(englishLayout);
        }
        else if (AppSettings.getDefaultLanguage(getActivity()).equals("ar")) {
            highlightLayout(arabicLayout);
        }
        else if (AppSettings.getDefaultLanguage(getActivity()).equals("zh")) {
            highlightLayout(chineseLayout);
        }

        // Each row handler follows the same pattern: labels turn black, the tapped label turns
        // white, the tapped row turns teal and the other rows turn transparent.
        englishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                persianText.setTextColor(Color.parseColor("#000000"));
                arabicText.setTextColor(Color.parseColor("#000000"));
                chineseText.setTextColor(Color.parseColor("#000000"));
                englishText.setTextColor(Color.parseColor("#ffffff"));
                highlightLayout(englishLayout);
                // "#00FFFFFF" has alpha 00, so these rows become fully transparent.
                chineseLayout.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                arabicLayout.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                persianLayout.setBackgroundColor(Color.parseColor("#00FFFFFF"));

                // When English is already stored, dismiss is requested at once and the method
                // returns, so no slide-out or locale switch follows.
                if (AppSettings.getDefaultLanguage(getActivity()).equals("en")){
                    dismiss();
                    return;
                }

                // The locale change waits for onAnimationEnd, so it happens only after the 250 ms
                // slide-out finishes on rootView.
                YoYo.with(Techniques.SlideOutDown)
                        .duration(250)
                        .withListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // The locale is set on the application first. The activity's
                                // current configuration is then pushed through onAppConfigChanged,
                                // and only after that is "en" saved as the default language.
                                LocaleHelper.setLocale(new Locale("en"),(Application)App.getAppContext());
                                LocaleHelper.onAppConfigChanged((Application) App.getAppContext(),activity.getResources().getConfiguration());
                                AppSettings.setDefaultLanguage(App.getAppContext(),"en");

                                ensureLanguageSaved();

                                // new Handler() binds to the looper of the thread running this
                                // callback. The restart runs 150 ms later, after dismiss below has
                                // already been requested.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        LocaleHelper.restartActivity(activity);
                                    }
                                },150);

                                dismiss();
                            }
                        })
                        .playOn(rootView);
            }
        });

        // Persian follows the English pattern and stores "fa".
        persianLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                englishText.setTextColor(Color.parseColor("#000000"));
                arabicText.setTextColor(Color.parseColor("#000000"));
                chineseText.setTextColor(Color.parseColor("#000000"));
                persianText.setTextColor(Color.parseColor("#ffffff"));
                englishLayout.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                chineseLayout.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                arabicLayout.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                highlightLayout(persianLayout);

                // Same early dismiss and return as for English when "fa" is already stored.
                if (AppSettings.getDefaultLanguage(getActivity()).equals("fa")){
                    dismiss();
                    return;
                }

                YoYo.with(Techniques.SlideOutDown)
                        .duration(250)
                        .withListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                LocaleHelper.setLocale(new Locale("fa"),(Application)App.getAppContext());
                                LocaleHelper.onAppConfigChanged((Application) App.getAppContext(),activity.getResources().getConfiguration());
                                AppSettings.setDefaultLanguage(App.getAppContext(),"fa");

                                ensureLanguageSaved();

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        LocaleHelper.restartActivity(activity);
                                    }
                                },150);

                                dismiss();
                            }
                        })
                        .playOn(rootView);
            }
        });

        // Arabic stores "ar". Unlike the other three rows, it has no already-selected check, so it
        // always goes straight to the slide-out and switch.
        arabicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                persianText.setTextColor(Color.parseColor("#000000"));
                englishText.setTextColor(Color.parseColor("#000000"));
                chineseText.setTextColor(Color.parseColor("#000000"));
                arabicText.setTextColor(Color.parseColor("#ffffff"));
                englishLayout.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                chineseLayout.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                highlightLayout(arabicLayout);
                persianLayout.setBackgroundColor(Color.parseColor("#00FFFFFF"));

                YoYo.with(Techniques.SlideOutDown)
                        .duration(250)
                        .withListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                LocaleHelper.setLocale(new Locale("ar"),(Application)App.getAppContext());
                                LocaleHelper.onAppConfigChanged((Application) App.getAppContext(),activity.getResources().getConfiguration());
                                AppSettings.setDefaultLanguage(App.getAppContext(),"ar");

                                ensureLanguageSaved();

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        LocaleHelper.restartActivity(activity);
                                    }
                                },150);

                                dismiss();
                            }
                        })
                        .playOn(rootView);
            }
        });

        // Chinese stores "zh", with the same pattern and already-selected check as English.
        chineseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                persianText.setTextColor(Color.parseColor("#000000"));
                arabicText.setTextColor(Color.parseColor("#000000"));
                englishText.setTextColor(Color.parseColor("#000000"));
                chineseText.setTextColor(Color.parseColor("#ffffff"));
                englishLayout.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                highlightLayout(chineseLayout);
                arabicLayout.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                persianLayout.setBackgroundColor(Color.parseColor("#00FFFFFF"));

                if (AppSettings.getDefaultLanguage(getActivity()).equals("zh")){
                    dismiss();
                    return;
                }

                YoYo.with(Techniques.SlideOutDown)
                        .duration(250)
                        .withListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                LocaleHelper.setLocale(new Locale("zh"),(Application)App.getAppContext());
                                LocaleHelper.onAppConfigChanged((Application) App.getAppContext(),activity.getResources().getConfiguration());
                                AppSettings.setDefaultLanguage(App.getAppContext(),"zh");

                                ensureLanguageSaved();

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        LocaleHelper.restartActivity(activity);
                                    }
                                },150);

                                dismiss();
                            }
                        })
                        .playOn(rootView);
            }
        });

        // Tapping the surrounding layout slides the dialog out and dismisses it through
        // LanguageDismissListener, with no language change.
        parentLayout.setOnClickListener(v -> YoYo.with(Techniques.SlideOutDown)
                .duration(250)
                .withListener(new LanguageDismissListener(LanguageDialog.this))
                .playOn(rootView));
    }

    /**
     * Marks the chosen row with a teal background; the callers reset the other rows themselves.
     */
    private void highlightLayout(RelativeLayout layout) {
        layout.setBackgroundColor(Color.parseColor("#26A69A"));
    }

    public void setActivity(Activity activity) {

        this.activity = activity;
    }

    /**
     * Sets the login-language flag after any switch, and writes only when it is still false.
     */
    private void ensureLanguageSaved() {
        if (!AppSettings.getLoginLanguage(App.getAppContext()))
            AppSettings.setLoginLanguage(App.getAppContext(), true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is inflated into the container supplied by the framework, then the rows and
        // labels are found in it before setupViews needs them.
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(LayoutIds.language_dialog, container);
        englishLayout= (RelativeLayout) rootView.findViewById(ViewIds.english);
        persianLayout = (RelativeLayout) rootView.findViewById(ViewIds.persian);
        arabicLayout = (RelativeLayout) rootView.findViewById(ViewIds.arabic);
        chineseLayout =  (RelativeLayout) rootView.findViewById(ViewIds.chini);
        persianText = (TextView) rootView.findViewById(ViewIds.tv_persian);
        englishText = (TextView) rootView.findViewById(ViewIds.tv_english);
        arabicText = (TextView) rootView.findViewById(ViewIds.tv_arbic);
        chineseText = (TextView) rootView.findViewById(ViewIds.tv_chini);



        // Wiring runs only while the fragment is attached. Any exception is printed, and the
        // dialog still shows with its rows unwired.
        if (isAdded()) {
            try {
                setupViews(rootView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Posted so the entrance bounce runs after the view is attached and laid out; failures
        // there are printed and ignored.
        rootView.post(() -> {
            try {
                YoYo.with(Techniques.BounceInUp)
                    .playOn(rootView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        return rootView;
    }
}
