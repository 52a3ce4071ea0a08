/*
 * Asks for a safe zone title, direction (IN or OUT) and send method, then returns them through a
 * callback. configure must be called before the view is created to preset the listener and earlier
 * values. initViews wires the spinner, radio buttons and two submit paths, then restores the
 * preset values. A valid submit plays a slide-out animation, calls the listener with the spinner
 * index, direction and title, and dismisses.
 */
package com.project.xenotictracker.widget.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;

import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.ViewIds;
import app.settings.AppSettings;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.project.xenotictracker.App;
import com.project.xenotictracker.widget.ToastHelper;
import com.rey.material.widget.Button;
import com.rey.material.widget.RadioButton;

/**
 * This Dialog asks for the title, direction and send method of a safe zone
 * @see BaseDialog
 */

public class SafeZoneDialog extends BaseDialog {

    private RadioButton inRadio, outRadio;
    private EditText nameInput;
    private Spinner sendViaSpinner;
    private Button sendButton;
    private View rootView;
    private RelativeLayout parentLayout;
    /**
     * Zero-based among the real send options, excluding the prompt row at spinner position 0. null
     * means no method chosen yet, and submitting is blocked until one is.
     */
    private Integer sendViaIndex;
    /**
     * Only "IN" or "OUT" are written by the radio listeners; configure may also set any value,
     * including null.
     */
    private String sendType = "IN";
    private String title;
    private DialogResultCallback listener;



    private void initViews(@NonNull View view) {

        inRadio=(RadioButton)view.findViewById(ViewIds.in);
        outRadio=(RadioButton)view.findViewById(ViewIds.out);
        nameInput=(EditText)view.findViewById(ViewIds.name);

        /*
        ++ if language is persian or arabic then set direction as rtl otherwise it should be set as left to right
        * */
        if(AppSettings.getDefaultLanguage(App.getAppContext()).equals("fa")||AppSettings.getDefaultLanguage(App.getAppContext()).equals("ar")){
            nameInput.setTextDirection(View.TEXT_DIRECTION_RTL);

        }else {
            nameInput.setTextDirection(View.TEXT_DIRECTION_LTR);
        }
        sendViaSpinner=(Spinner)view.findViewById(ViewIds.spinnerTypeSafe);
        sendButton=(Button) view.findViewById(ViewIds.send);
        parentLayout = (RelativeLayout)view.findViewById(ViewIds.parent);

        //** spinner
        String [] spn={getString(ResourceIds.send_via),getString(ResourceIds.site),getString(ResourceIds.site_sms)};
        ArrayAdapter<String> newAdapter=new ArrayAdapter<String> (getActivity(), LayoutIds.row_spn, spn);
        newAdapter.setDropDownViewResource(LayoutIds.row_spn_dropdown);
        sendViaSpinner.setAdapter(newAdapter);

        // Hides the keyboard when the spinner is touched. Returning false lets the spinner still
        // open its drop-down.
        sendViaSpinner.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm=(InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(nameInput.getWindowToken(),0);
                return false;
            }
        });


        sendViaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the prompt, so choosing it keeps the earlier choice instead of
                // clearing it. Example: picking the third row, site_sms, at position 2 stores
                // index 1.
                if(position!=0){
                    sendViaIndex=position-1;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        /*
        ++ behavior of radio buttons
        * */
        inRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    outRadio.setChecked(false);
                    sendType="IN";
                }
            }
        });


        outRadio.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isChecked) {
                inRadio.setChecked(false);
                sendType = "OUT";
            }
        });

        // Restoring adds 1 back to skip the prompt row. This runs after the item listener is
        // attached, so the listener sees the same index again.
        if(sendViaIndex!=null){
            sendViaSpinner.setSelection(sendViaIndex+1);
        }

        // The radio listeners are attached above, so this check also writes sendType. A null or
        // unknown preset therefore becomes "IN".
        if(sendType!=null&&sendType.equals("OUT")){
            outRadio.setChecked(true);
        }else{
            inRadio.setChecked(true);
        }


        if(!TextUtils.isEmpty(title)){
            nameInput.setText(title);
        }

        // Validation order is send method first, then a non-empty title. Only when both pass is
        // the title saved and the callback delayed until the 250 ms slide-out ends.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(sendViaIndex!=null){
                    if(!TextUtils.isEmpty(nameInput.getText().toString())){
                        title = nameInput.getText().toString();
                        sendButton.setEnabled(false);
                        parentLayout.setEnabled(false);
                        YoYo.with(Techniques.SlideOutDown).duration(250).withListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                if(listener!=null){
                                    listener.onResult(sendViaIndex,sendType,title);
                                }
                                dismiss();
                            }
                        }).playOn(rootView);
                    }else{
                        ToastHelper.show(App.getAppContext(),getString(ResourceIds.specify_itle));
                    }
                }else{
                    ToastHelper.show(App.getAppContext(),getString(ResourceIds.specify_how_send_via));
                }
            }
        });


        // A tap on the background layout runs the same checks and submit as the send button, so it
        // never just closes the dialog.
        parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(sendViaIndex!=null){
                    if(!TextUtils.isEmpty(nameInput.getText().toString())){
                        title = nameInput.getText().toString();
                        sendButton.setEnabled(false);
                        parentLayout.setEnabled(false);
                        YoYo.with(Techniques.SlideOutDown).duration(250).withListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                if(listener!=null){
                                    listener.onResult(sendViaIndex,sendType,title);
                                }
                                dismiss();
                            }
                        }).playOn(rootView);
                    }else{
                        ToastHelper.show(App.getAppContext(),getString(ResourceIds.specify_itle));
                    }
                }else{
                    ToastHelper.show(App.getAppContext(),getString(ResourceIds.specify_how_send_via));
                }
            }
        });
    }

    //** constructor
    public SafeZoneDialog() {
    }


    /**
     * Any argument may be null. A null listener means the result is dropped, though the dialog
     * still dismisses on a valid submit.
     */
    public void configure(DialogResultCallback listener,Integer sendViaIndex,String sendType,String title){
        this.listener = listener;
        this.sendViaIndex=sendViaIndex;
        this.sendType=sendType;
        this.title=title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(LayoutIds.dialog_safe_zone, container);
        // Views are wired only while the fragment is attached; exceptions during wiring are
        // printed and the bare layout is still returned.
        if (isAdded()) {
            try {
                initViews(rootView);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Posting delays the bounce-in until the view is attached and measured.
        rootView.post(() -> {
            try {
                YoYo.with(Techniques.BounceInUp).playOn(rootView);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
        return rootView;
    }

}
