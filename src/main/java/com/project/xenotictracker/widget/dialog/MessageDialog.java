/*
 * Dialog that shows a text message and closes when the background is tapped. setMessageData must
 * be called before the view is created, because bindViews reads both the message and the context.
 * Messages containing "http" become tappable and open the text after the first '>' as a link.
 */
package com.project.xenotictracker.widget.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

public class MessageDialog extends BaseDialog {

    private TextView descriptionView;
    private View rootView;
    private RelativeLayout parentLayout;
    private static final String KEY_MESSAGE = "message";
    private String message;
    private Context context;
    /**
     * A null message throws at contains; onCreateView catches it and leaves the view unwired.
     */
    private void bindViews(View view) {
        descriptionView = (TextView) view.findViewById(ViewIds.description);
        // Only messages containing "http" get a click listener. For "ab>cdef!", indexOf('>') is 2,
        // so substring(3, 7) yields "cdef". With no '>' at all, the start index is -1 + 1 = 0.
        if (message.contains("http"))
            descriptionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The link runs from after the first '>' up to the last character, which is dropped
                        String url = message.substring(message.indexOf(">")+1, message.length() -1);
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        // Uses the context stored by setMessageData; any failure to parse or start
                        // the viewer is printed and ignored.
                        context.startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        });

        parentLayout = (RelativeLayout) view.findViewById(ViewIds.parent);

        descriptionView.setText(message);

        parentLayout.setOnClickListener(v -> YoYo.with(Techniques.SlideOutDown)
                .duration(250)
                .withListener(new MessageDismissListener(MessageDialog.this))
                .playOn(rootView));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        if (message == null && savedInstanceState != null)
            message = savedInstanceState.getString(KEY_MESSAGE);
        if (context == null)
            context = inflater.getContext();

        // bindViews runs only while attached; the bounce is posted so it runs after layout.
        rootView = inflater.inflate(LayoutIds.dialog_msg, container);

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

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_MESSAGE, message);
    }

    public void setMessageData(String message, Context context) {
        this.message = message;
        this.context = context;
    }
}
