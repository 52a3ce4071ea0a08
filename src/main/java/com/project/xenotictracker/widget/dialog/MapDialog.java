/*
 * Dialog for choosing between two map providers, stored as a boolean where true means "google" and
 * false means "neshan". DialogHelper calls initMapProvider before show, and onCreateView inflates
 * the layout and calls bindViews. bindViews checks the radio for the stored value, makes the two
 * radios exclude each other, and wires the send and background taps. Send slides the dialog out,
 * saves the choice from the radio state and dismisses. A background tap dismisses without saving.
 */
package com.project.xenotictracker.widget.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.settings.AppSettings;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.project.xenotictracker.App;
import com.rey.material.widget.Button;
import com.rey.material.widget.RadioButton;

public class MapDialog extends BaseDialog {

    private Button sendButton;
    private RadioButton googleRadio, neshanRadio;
    private View rootView;
    /**
     * Starts as "google" and is overwritten by initMapProvider. The send handler only tests it for
     * null; the value saved comes from the radio state.
     */
    private String provider = "google";
    private RelativeLayout parentLayout;

    private void bindViews(View view) {

        googleRadio = (RadioButton) view.findViewById(ViewIds.google);
        neshanRadio = (RadioButton) view.findViewById(ViewIds.neshan);
        sendButton = (Button) view.findViewById(ViewIds.send);
        parentLayout = (RelativeLayout) view.findViewById(ViewIds.parent);


        // A stored true checks the google radio and false checks neshan, so exactly one starts
        // checked.
        if (AppSettings.getDefaultMap(App.getAppContext()) == true)
            googleRadio.setChecked(true);
        else
            neshanRadio.setChecked(true);

        // Checking one radio unchecks the other. That fires the other listener with isChecked
        // false, which does nothing, so the calls do not bounce back and forth.
        googleRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    neshanRadio.setChecked(false);
                }
            }
        });

        neshanRadio.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                googleRadio.setChecked(false);
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (provider != null) {
                    YoYo.with(Techniques.SlideOutDown)
                            .duration(250)
                            .withListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    // The stored value is taken from neshanRadio: checked saves
                                    // false, anything else saves true.
                                    if (neshanRadio.isChecked())
                                        AppSettings.setDefaultMap(App.getAppContext(),false);
                                    else
                                        AppSettings.setDefaultMap(App.getAppContext(),true);

                                    dismiss();
                                }
                            })
                            .playOn(rootView);
                }
            }
        });

        // A background tap slides the dialog out and dismisses it via MapDismissListener without
        // saving the setting.
        parentLayout.setOnClickListener(v -> YoYo.with(Techniques.SlideOutDown)
                .duration(250)
                .withListener(new MapDismissListener(MapDialog.this))
                .playOn(rootView));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(LayoutIds.map_dialog, container);

        // bindViews runs only while the fragment is attached; exceptions are printed and leave the
        // view unwired.
        if (isAdded()) {
            try {
                bindViews(rootView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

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

    /**
     * Copies the stored boolean into provider: true gives "google" and false gives "neshan".
     */
    public void initMapProvider(){
        if (AppSettings.getDefaultMap(App.getAppContext()))
            provider = "google";
        else
            provider = "neshan";
    }
}
