/*
 * Settings screen with two tabs, device setup and notifications, shown in a ViewPager whose page
 * titles feed the TabLayout. The fragment's own arguments, including the "info" entry, are handed
 * to both pages. While its view exists, it is recorded as the active fragment in AppSettings, and
 * the record is reset to "first" when the view is destroyed.
 */
package com.project.xenotictracker.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.ViewIds;
import app.settings.AppSettings;

import com.google.android.material.tabs.TabLayout;

public class SettingsFragment extends Fragment {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Bundle arguments;
    private View rootView;
    /**
     * Scroll offset between the first and second page, from 0 at the first page towards 1 as the
     * second slides in. It is updated only while page 0 is the left page.
     */
    float pageOffset = 0;

    private void setupViewPager() {
        final SettingsPagerAdapter adapter = new SettingsPagerAdapter(getChildFragmentManager(), arguments);

        viewPager.setAdapter(adapter);
        // With only two pages, a limit of 1 keeps both pages alive once created.
        viewPager.setOffscreenPageLimit(1);
        tabLayout = (TabLayout)rootView.findViewById(ViewIds.tabs);
        // setupWithViewPager builds the tabs from the adapter's getPageTitle, so their count and
        // order follow getCount and getItem.
        tabLayout.setupWithViewPager(viewPager);

        viewPager.setCurrentItem(0, true);
        // setOnPageChangeListener replaces any listener set earlier; the adapter's getItem() is called
        // again on each selection.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (position == 0)
                    pageOffset = positionOffset;
            }

            @Override
            public void onPageSelected(int position) {
                adapter.getItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.frgment_settings, container, false);
        AppSettings.setActiveFragmentNow(getActivity(), SettingsFragment.class.getName());

        tabLayout = (TabLayout)rootView.findViewById(ViewIds.tabs);
        viewPager = (ViewPager)rootView.findViewById(ViewIds.viewPager);
        // getArguments() must return a Bundle here, since the next line writes to it.
        arguments = getArguments();
        arguments.putSerializable("info", getArguments().getSerializable("info"));

        setupViewPager();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Resets the record set in onCreateView, so other screens no longer see settings as
        // active.
        AppSettings.setActiveFragmentNow(getActivity(), "first");
        super.onDestroyView();
    }

    public class SettingsPagerAdapter extends FragmentPagerAdapter {
        private Bundle arguments;

        public SettingsPagerAdapter(FragmentManager manager, Bundle arguments) {
            super(manager);
            this.arguments = arguments;
        }

        /**
         * FragmentPagerAdapter calls this only when a page is not yet held by the fragment
         * manager, and each call builds a new fragment carrying the same arguments. Positions
         * other than 0 and 1 return null, but getCount keeps the pager from asking for them.
         */
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                Fragment fragment = new AddDeviceFragment();
                fragment.setArguments(arguments);
                return fragment;
            } else if (position == 1) {
                Fragment fragment = new SettingFragmentNotification();
                fragment.setArguments(arguments);
                return fragment;
            } else
                return null;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from string resources at call time, so they follow the current locale.
            if (position == 0)
                return getActivity().getResources().getString(ResourceIds.device);
            else if (position == 1)
                return getActivity().getResources().getString(ResourceIds.noti);
            else
                return null;
        }
    }
}
