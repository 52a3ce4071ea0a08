/*
 * Contact screen: tapping the phone number asks for the call permission and, through
 * ContactUsCallPermission, places the call. Tapping the email address opens a mail composer
 * addressed to it. phoneText is package-visible because that callback reads it. After the first
 * layout the scroll view jumps to the bottom and, a second later, back to the top. On detach it
 * asks MainActivity to show its direction button again.
 */
package com.project.xenotictracker.view.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.settings.AppSettings;

import com.project.xenotictracker.permissions.PermissionHelper;
import com.project.xenotictracker.view.activity.MainActivity;

public class ContactUsFragment extends Fragment{
    private ScrollView scrollView;
    TextView phoneText;
    private TextView emailText;
    private String[] callPermissions = {"android.permission.CALL_PHONE"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.fragment_contact_us,
                container, false);

        scrollView = (ScrollView)rootView.findViewById(ViewIds.scroll);
        phoneText = (TextView)rootView.findViewById(ViewIds.number1);
        emailText = (TextView)rootView.findViewById(ViewIds.tv_email);
        LinearLayout emailHolder = (LinearLayout)rootView.findViewById(ViewIds.holderEmail);
        emailHolder.setVisibility(View.VISIBLE);
        phoneText.setOnClickListener(view -> {
            PermissionHelper.check(getActivity(), callPermissions, null, null, new ContactUsCallPermission(this));
        });
        // Only for the "fa" and "ar" language settings is the email text aligned left; other
        // languages keep the layout's gravity.
        if (AppSettings.getDefaultLanguage(getActivity()).equals("fa") || AppSettings.getDefaultLanguage(getActivity()).equals("ar")) {
            emailText.setGravity(Gravity.LEFT);
        }
        emailText.setOnClickListener(view -> {
            try{
                Intent email = new Intent(Intent.ACTION_SENDTO);
                email.putExtra(Intent.EXTRA_SUBJECT, "Subject of email");
                email.putExtra(Intent.EXTRA_TEXT, "Body of email");
                email.setData(Uri.parse("mailto:"+emailText.getText().toString()));
                // FLAG_ACTIVITY_NEW_TASK launches the mail app in its own task. Any failure,
                // including no app handling mailto:, is caught and only logged.
                email.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.startActivity(email);
            }catch(Exception ex){
                ex.printStackTrace();
            }
        });

        scrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right,
                                       int bottom, int oldLeft, int oldTop, int oldRight,
                                       int oldBottom) {
                // only one update is needed, so the listener removes itself

                scrollView.removeOnLayoutChangeListener(this);
                // Scrolls to the bottom at once, then back to the top 1000 ms later through the
                // view's message queue.
                scrollView.fullScroll(View.FOCUS_DOWN);
                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(View.FOCUS_UP);
                    }
                }, 1000);
            }

        });


        return rootView;

    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // The cast throws if the host is not a MainActivity, and getActivity() may already be null
        // here. Either failure is only logged, and super.onDetach() still runs.
        try {
            ((MainActivity) getActivity()).showDirectionButton();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
