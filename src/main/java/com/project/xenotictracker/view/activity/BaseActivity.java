package com.project.xenotictracker.view.activity;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import locale.LocaleContextWrapper;

/**
 * Base of the app's activities: the stored language and the app fonts apply to every screen.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }
}
