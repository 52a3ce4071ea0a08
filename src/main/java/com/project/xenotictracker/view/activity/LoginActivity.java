package com.project.xenotictracker.view.activity;

import android.os.Bundle;

import com.project.xenotictracker.widget.CustomViewPager;

import adapter.MainPagerAdapter;
import app.resources.LayoutIds;
import app.resources.ViewIds;

/**
 * The logged-out entry: the onboarding pages (splash, register, login, password recovery,
 * activation, language) in a pager that the pages move through viewPager.
 */
public class LoginActivity extends BaseActivity {

    public CustomViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_login_register);
        viewPager = (CustomViewPager) findViewById(ViewIds.pager);
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
    }
}
