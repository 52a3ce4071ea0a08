/*
 * Runs the first screen of the login flow. Each of four buttons plays a pulse animation and then
 * moves the host activity's view pager to a fixed page. While the AppSettings restart flag is
 * unset, a chain of popup guides introduces the buttons; each popup click sets a guide flag in
 * AppSettings. A ResetGuidesEvent from EventBus clears those flags so the tour can run again. The
 * fragment registers with EventBus in onCreateView and unregisters in onDestroy.
 */
package com.project.xenotictracker.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.resources.LayoutIds;
import app.resources.PopupFactory;
import app.resources.ResourceIds;
import app.resources.ViewIds;

import app.settings.AppSettings;
import app.settings.ViewUtils;

import com.project.xenotictracker.view.activity.LoginActivity;
import com.project.xenotictracker.view.activity.SplashActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.tracker.state.DeviceCommandService;
import app.tracker.state.ResetGuidesEvent;

import app.prefs.UserPreferences;

import app.device.AppUtils;

public class SplashFragment extends Fragment {


    private TextView languageButton;
    private TextView loginButton;
    private TextView registerButton;
    private TextView activationButton;
    /**
     * Read only for guidesDisabled; when it is set, any guide click marks the whole tour as seen.
     */
    private UserPreferences prefs;
    /**
     * Host activity captured in onCreateView; navigateTo uses its class to choose which view pager
     * to drive.
     */
    private Context context;
    public SplashFragment() {


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutIds.splash_fragment, container, false);
        registerButton = (TextView) root.findViewById(ViewIds.register);
        languageButton = (TextView) root.findViewById(ViewIds.gotoLang);
        loginButton = (TextView) root.findViewById(ViewIds.login);
        activationButton = (TextView) root.findViewById(ViewIds.gotoCod);
        prefs = new UserPreferences(getActivity());
        context=getActivity();
       // onCreateView can run more than once for one fragment instance, and EventBus throws when
       // the same subscriber registers twice, so registration is checked first.
       if(!EventBus.getDefault().isRegistered(this)){
           EventBus.getDefault().register(this);
       }

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation happens only when the pulse animation runs its Runnable. Login goes
                // to page 2, language to page 5, register to page 1 and activation to page 4 of
                // the host pager.
                ViewUtils.animatePulse(loginButton, new Runnable() {
                    @Override
                    public void run() {
                        navigateTo(2);
                    }
                });

            }
        });


        languageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.animatePulse(languageButton, new Runnable() {
                    @Override
                    public void run() {
                        navigateTo(5);
                    }
                });


            }
        });

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.animatePulse(registerButton, new Runnable() {
                    @Override
                    public void run() {
                        navigateTo(1);
                        DeviceCommandService.getInstance().setCommand(4);
                    }
                });

            }
        });
        // Without extra options enabled, the activation and language buttons are hidden.
        if(!AppUtils.isExtraOptionsEnabled(getContext())){
            activationButton.setVisibility(View.GONE);
            languageButton.setVisibility(View.GONE);
        }

        // Records "FirstPage" as the origin in AppSettings each time the view is created.
        AppSettings.setWhereComeFrom(getActivity(), "FirstPage");
        activationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.animatePulse(activationButton, new Runnable() {
                    @Override
                    public void run() {
                        navigateTo(4);
                    }
                });

            }


        });



        // The tour starts only while the restart flag is false, and the flag is set at once so
        // later view creations skip it. The first unseen guide is chosen by checking login,
        // register, activation, then language. From there each popup chains to the next guide as
        // its own method shows.
        if (!AppSettings.getRestart(getActivity())) {
            AppSettings.setRestart(getActivity(), true);
            if (!AppSettings.getGuideFirstPageLoginButton(getActivity())) {
                showLoginGuide();
            } else if (!AppSettings.getGuideFirstPageSignButton(getActivity())) {
                showRegisterGuide();
            } else if (!AppSettings.getGuideFirstActivationLoginButton(getActivity())) {
                showActivationGuide();
            } else if (!AppSettings.getGuideRegisterPageLanguageText(getActivity())) {
                showLanguageGuide();
            }

        }
        AppSettings.setActiveFragmentNow(getActivity(), "finish");
        return root;
    }
    /**
     * Moves the host pager with smooth scrolling. A LoginActivity host exposes its pager as a
     * field, and any other host is cast to SplashActivity. A failed cast or a missing pager is
     * printed and ignored.
     */
    private void navigateTo(int pos) {
        try {
            if(context instanceof LoginActivity){
                ((LoginActivity)context).viewPager.setCurrentItem(pos,true);
            }else{
                ((SplashActivity)context).getViewPager().setCurrentItem(pos,true);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Last guide in the chain. A click marks the language guide seen, or marks all four guides
     * seen when guides are disabled, and shows nothing further.
     */
    private void showLanguageGuide() {
        PopupFactory.showPopup(getActivity(), languageButton, getActivity().getResources().getString(ResourceIds.guide_language_button_title),
                getActivity().getResources().getString(ResourceIds.choose_language_app), new PopupFactory.PopupClickListener() {
                    @Override
                    public void onPopupClick(View popupView) {
                        if (!prefs.guidesDisabled) {
                            AppSettings.setGuideRegisterPageLanguageText(getActivity(), true);
                        } else {
                            AppSettings.setGuideFirstPageLoginButton(getActivity(), true);
                            AppSettings.setGuideRegisterPageLanguageText(getActivity(), true);
                            AppSettings.setGuideFirstPageSignButton(getActivity(), true);
                            AppSettings.setGuideFirstActivationLoginButton(getActivity(), true);
                        }
                    }
                }, new PopupFactory.PopupOptions() {
        });
    }

    /**
     * Third in the chain, after login and activation. A click marks it seen and opens the language
     * guide; with guides disabled, it marks all four guides seen and stops.
     */
    private void showRegisterGuide() {
        PopupFactory.showPopup(getActivity(), registerButton, getActivity().getResources().getString(ResourceIds.guide_sign_button_title),
                getActivity().getResources().getString(ResourceIds.guide_sign_button_description), new PopupFactory.PopupClickListener() {
                    @Override
                    public void onPopupClick(View popupView) {
                        if (!prefs.guidesDisabled) {
                            AppSettings.setGuideFirstPageSignButton(getActivity(), true);
                            showLanguageGuide();
                        } else {
                            AppSettings.setGuideFirstPageLoginButton(getActivity(), true);
                            AppSettings.setGuideRegisterPageLanguageText(getActivity(), true);
                            AppSettings.setGuideFirstPageSignButton(getActivity(), true);
                            AppSettings.setGuideFirstActivationLoginButton(getActivity(), true);
                        }
                    }
                }, new PopupFactory.PopupOptions() {
        });
    }

    /**
     * Start of the chain. A click marks the login guide seen and shows the activation guide next;
     * with guides disabled, it sets all four flags and ends the chain.
     */
    private void showLoginGuide() {
        PopupFactory.showPopup(getActivity(), loginButton, getActivity().getResources().getString(ResourceIds.guide_login_button_title),
                getActivity().getResources().getString(ResourceIds.guide_login_button_description), new PopupFactory.PopupClickListener() {
                    @Override
                    public void onPopupClick(View popupView) {
                        if (!prefs.guidesDisabled) {
                            AppSettings.setGuideFirstPageLoginButton(getActivity(), true);
                            showActivationGuide();
                        } else {
                            AppSettings.setGuideFirstPageLoginButton(getActivity(), true);
                            AppSettings.setGuideRegisterPageLanguageText(getActivity(), true);
                            AppSettings.setGuideFirstPageSignButton(getActivity(), true);
                            AppSettings.setGuideFirstActivationLoginButton(getActivity(), true);
                        }

                    }
                }, new PopupFactory.PopupOptions() {
        });
    }

    /**
     * Second in the chain. A click marks activation seen and shows the register guide; with guides
     * disabled, it marks all four guides seen.
     */
    private void showActivationGuide() {
        PopupFactory.showPopup(getActivity(), activationButton, getActivity().getResources().getString(ResourceIds.guide_activation_button_title),
                getActivity().getResources().getString(ResourceIds.guide_activation_button_description), new PopupFactory.PopupClickListener() {
                    @Override
                    public void onPopupClick(View popupView) {
                        if (!prefs.guidesDisabled) {
                            AppSettings.setGuideFirstActivationLoginButton(getActivity(), true);
                            showRegisterGuide();
                        } else {
                            AppSettings.setGuideFirstPageLoginButton(getActivity(), true);
                            AppSettings.setGuideRegisterPageLanguageText(getActivity(), true);
                            AppSettings.setGuideFirstPageSignButton(getActivity(), true);
                            AppSettings.setGuideFirstActivationLoginButton(getActivity(), true);
                        }
                    }
                }, new PopupFactory.PopupOptions() {
        });
    }
    /**
     * Clears all four guide flags but shows no guide now; the tour runs again only when
     * onCreateView next finds the restart flag false.
     */
    @Subscribe
    public void getEvent(ResetGuidesEvent userAgentPublisher){

        AppSettings.setGuideFirstPageLoginButton(getActivity(), false);
        AppSettings.setGuideFirstActivationLoginButton(getActivity(), false);
        AppSettings.setGuideRegisterPageLanguageText(getActivity(), false);
        AppSettings.setGuideFirstPageSignButton(getActivity(), false);

    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreateView. onDestroy runs once per instance while
        // onCreateView may run several times, which is why registration is guarded.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
