/*
 * Shows a popup message whose title, description, button labels, icon, close button and loading
 * state come from fields set through configure() and setIconText() before the view is built.
 * onCreateView inflates the layout, fills it once through populateViews and bounces it in. Each
 * button plays a 250 ms slide-out whose listener dismisses the dialog when the animation ends,
 * while the DialogCallback hears about the click at once and about the dismissal later in
 * onDismiss. Back presses and onPause are reported separately to an optional
 * LoadingDialogListener.
 */
package com.project.xenotictracker.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.resources.DrawableResources;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.ViewIds;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.ObjectAnimator;
import com.rey.material.widget.ProgressView;

import app.settings.AppSettings;
import app.settings.ViewUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.tracker.state.BackPressEvent;

public class ReplayDialog extends BaseDialog {


    /**
     * loading swaps the icon, title and buttons for a spinning ProgressView; closeable decides
     * whether the close button is shown and wired.
     */
    private boolean loading, closeable;
    /**
     * Receives primary, secondary, cancel and dismiss events; every call site checks it for null.
     */
    private DialogCallback actionListener;


    private ObjectAnimator animator;
    private View balloon;
    /**
     * Each holds either a String shown as is or an Integer string resource id resolved with
     * getString; any other type fails the cast inside populateViews.
     */
    private Object title, description, leftButtonText, rightButtonText;
    private View rootView;
    /**
     * Text for the icon view; null or empty falls back to the icon_warning string.
     */
    private String iconText;
    /**
     * Any non-null tag hides the whole buttons container, whatever button texts were given.
     */
    private String tag;
    /**
     * Optional listener told about back presses on the dialog window and about onPause.
     */
    private LoadingDialogListener dismissCallback;

    /**
     * Only read in populateViews, so it must be set before the view is created to take effect.
     */
    public void setIconText(String iconText) {
        this.iconText = iconText;
    }

    /**
     * EventBus delivers BackPressEvent here on the main thread while this object is registered;
     * back handling for the dialog window itself is done in onCreateDialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackPress(BackPressEvent event) {

    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // A plain Dialog with the fragment's theme whose back handling first reports to
        // dismissCallback, then lets the default behaviour cancel it.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                if (dismissCallback != null) {
                    // Always passes true, since this path is only reached from a back press.
                    dismissCallback.onBackDismiss(true);
                }
                super.onBackPressed();
            }

        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(LayoutIds.dialog_popup_message, container);
        // getString needs an attached fragment; any exception while filling views is printed, so
        // the inflated view is still returned and animated.
        if (isAdded()) {
            try {
                populateViews(rootView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // animate dialog bounce up.
        rootView.post(() -> {
            try {
                // Runs from the posted task, after the view is attached, so the bounce plays on a
                // laid-out view.
                YoYo.with(Techniques.BounceInUp).playOn(rootView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        rootView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(android.view.View v, int keyCode, KeyEvent event) {
                // Returning false consumes no key, so key events keep their default handling.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Stops any running animator before the fragment finishes dismissing.
        if (animator != null) {
            animator.cancel();
        }
        super.onDismiss(dialog);
        if (actionListener != null) {
            // Called on every dismissal path, so after a button click the callback gets its click
            // event first and onDismissed about 250 ms later.
            actionListener.onDismissed();
        }
    }

    /**
     * Reads the configured fields once; changing them after this runs does not update the shown
     * view.
     */
    private void populateViews(final View v) {


        balloon = v.findViewById(ViewIds.popup_balloon);
        if (title != null) {
            // Example: a title of "Hi" is used directly, while an Integer id is passed to
            // getString.
            String text = title instanceof String ? (String) title : getString((Integer) title);
            ((TextView) v.findViewById(ViewIds.popup_title)).setText(text);
        }

        // popup description
        if (description != null) {
            String text = description instanceof String ? (String) description : getString((Integer) description);
            TextView tvDescription = (TextView) v.findViewById(ViewIds.popup_description);
            tvDescription.setVisibility(View.VISIBLE);
            tvDescription.setText(text);
        }

        // set up right button if set


        TextView rightBtn = (TextView) v.findViewById(ViewIds.popup_rightButton);
        if (rightButtonText != null) {
            String text = rightButtonText instanceof String ? (String) rightButtonText : getString((Integer) rightButtonText);
            rightBtn.setText(text);

            // Starts the slide-out, whose end dismisses the dialog, then calls onPrimaryClick
            // right away rather than after the animation.
            rightBtn.setOnClickListener(view -> {
                try {
                    YoYo.with(Techniques.SlideOutDown)
                            .duration(250)
                            .withListener(new PopupRightDismissListener(ReplayDialog.this))
                            .playOn(rootView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (actionListener != null) {
                    actionListener.onPrimaryClick();
                }
            });
        } else {
            // Without a label the button is removed from layout with GONE, not just made
            // invisible.
            rightBtn.setVisibility(View.GONE);
        }

        TextView leftBtn = (TextView) v.findViewById(ViewIds.popup_leftButton);
        // For fa and ar the two buttons trade background selectors; the check runs on every view
        // creation.
        if (AppSettings.getDefaultLanguage(getActivity()).equals("fa") || AppSettings.getDefaultLanguage(getActivity()).equals("ar")) {
            leftBtn.setBackground(getActivity().getResources().getDrawable(DrawableResources.popup_right_btn_selector));
            rightBtn.setBackground(getActivity().getResources().getDrawable(DrawableResources.popup_left_btn_selector));
        }
        if (leftButtonText != null) {
            String text = leftButtonText instanceof String ? (String) leftButtonText : getString((Integer) leftButtonText);
            leftBtn.setText(text);

            // Mirrors the right button, reporting onSecondaryClick and dismissing through
            // PopupLeftDismissListener.
            leftBtn.setOnClickListener(view -> {
                YoYo.with(Techniques.SlideOutDown)
                        .duration(250)
                        .withListener(new PopupLeftDismissListener(ReplayDialog.this))
                        .playOn(rootView);
                if (actionListener != null) {
                    actionListener.onSecondaryClick();
                }
            });
        } else {
            leftBtn.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(iconText)) {
            ((TextView) v.findViewById(ViewIds.popup_icon)).setText(iconText);
        } else {
            ((TextView) v.findViewById(ViewIds.popup_icon)).setText(getString(ResourceIds.icon_warning));
        }

        // dismiss dialog if the close button is clicked.
        View closeButton = v.findViewById(ViewIds.popup_closeButton);
        if (closeable) {
            closeButton.setOnClickListener(view -> {
                // The pulse runs first; only its completion callback starts the slide-out and
                // reports onCancelled, so a tap yields onCancelled and then onDismissed.
                ViewUtils.animatePulse(closeButton, () -> {

                    YoYo.with(Techniques.SlideOutDown)
                            .duration(250)
                            .withListener(new PopupCloseDismissListener(ReplayDialog.this))
                            .playOn(rootView);
                    if (actionListener != null) {
                        actionListener.onCancelled();
                    }
                });
            });
        } else {
            closeButton.setVisibility(View.GONE);
        }

        // set up loading indicator if set
        if (loading) {
            // Loading mode hides the icon, buttons container and title and starts the
            // ProgressView; the close button and description keep the state set above.
            v.findViewById(ViewIds.popup_icon).setVisibility(View.GONE);
            ProgressView loadingView = (ProgressView) v.findViewById(ViewIds.popup_loadingProgress);
            loadingView.setVisibility(View.VISIBLE);
            loadingView.start();
            v.findViewById(ViewIds.popup_buttonsContainer).setVisibility(View.GONE);
            v.findViewById(ViewIds.popup_title).setVisibility(View.GONE);
            v.findViewById(ViewIds.popup_icon).setVisibility(View.GONE);
        }

        if (tag != null) {
            v.findViewById(ViewIds.popup_buttonsContainer).setVisibility(View.GONE);
        }



    }


    /**
     * Reports onHide on every pause, not only when the dialog is going away.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (dismissCallback != null) {
            dismissCallback.onHide();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Stores all display options and the callback without checking them; call it before the dialog
     * is shown, since populateViews reads these only once.
     */
    public void configure(String tag, Object title, Object description, Object leftButtonText, Object rightButtonText, boolean closeable, boolean loading, DialogCallback callback) {
        this.tag = tag;
        this.title = title;
        this.description = description;
        this.leftButtonText = leftButtonText;
        this.rightButtonText = rightButtonText;
        this.closeable = closeable;
        this.loading = loading;
        this.actionListener = callback;
    }

    /**
     * Can be set or replaced at any time, because it is read only when the event happens.
     */
    public void setDismissCallback(LoadingDialogListener dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    /**
     * onHide follows onPause; onBackDismiss follows a back press on the dialog window, before the
     * default back handling.
     */
    public interface LoadingDialogListener {
        void onHide();
        void onBackDismiss(boolean isBackPress);
    }


}
