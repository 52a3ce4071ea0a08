package com.project.xenotictracker.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.haptics.TypefaceCache;
import app.settings.AppSettings;

/**
 * A TextView in the app's font, as App sets it for every screen: while the language is "fa" the
 * variant with Persian digits (fonts/iransans_mobile_fa_num.ttf), otherwise
 * fonts/iran_sansmobile.ttf. Callers may still set another typeface.
 */
public class PersianTextView extends AppCompatTextView {

    public PersianTextView(Context context) {
        this(context, null);
    }

    public PersianTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public PersianTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        String family = "fa".equals(AppSettings.getDefaultLanguage(context)) ? "iransans_mobile_fa_num" : "iran_sansmobile";
        setTypeface(TypefaceCache.loadTypeface(context, family), getTypeface() != null ? getTypeface().getStyle() : 0);
    }
}
