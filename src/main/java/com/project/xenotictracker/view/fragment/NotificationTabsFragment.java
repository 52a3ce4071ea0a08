/*
 * Hosts a swipeable tab bar holding a message list and, only when the default language is "fa", a
 * news list. Creating the view registers the fragment on EventBus, shows the badge from a stored
 * flag, starts an asynchronous country-code request and then builds the pager. onDestroyView
 * undoes the registration and resets the stored active-fragment marker. "support" and "simcard"
 * string events received on the bus are re-posted once.
 */
package com.project.xenotictracker.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.resources.DimenResources;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.ViewIds;

import app.settings.AppSettings;
import app.settings.NetworkUtils;

import api.ApiClient;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.project.xenotictracker.view.activity.MainActivity;
import com.project.xenotictracker.widget.ToastHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationTabsFragment extends Fragment {


    /**
     * This is filled in asynchronously by the country-code callback. It stays null until a usable
     * response arrives.
     */
    private String countryCode;
    private SmartTabLayout tabLayout;
    private ViewPager viewPager;
    private TextView tv_badge;
    /**
     * getEventTitle uses this flag to tell its own re-post apart from an outside post of the same
     * string.
     */
    private boolean echoPending;
    /**
     * With "fa" there are two titles, so titles.size() - 2 = 0 selects the message tab. With one
     * title the value is -1, which ViewPager clamps to 0, so the first tab is selected in both
     * cases. A NullPointerException, for example from a detached activity or a null language,
     * skips setup and leaves the pager empty.
     */
    private void setupViewPager() {
        try {
            List<String> titles = new ArrayList<>();
            titles.add(getActivity().getResources().getString(ResourceIds.msg));
            if (AppSettings.getDefaultLanguage(getContext()).equals("fa"))
                titles.add(getActivity().getResources().getString(ResourceIds.news));
            TabPagerAdapter fragmentPagerAdapter = new TabPagerAdapter(getChildFragmentManager(), titles);
            viewPager.setAdapter(fragmentPagerAdapter);

            viewPager.setPageMargin(getResources().getDimensionPixelSize(DimenResources.global_padding));
            // A limit of 1 keeps the neighbouring page alive, so with two tabs both fragments stay
            // created while swiping.
            viewPager.setOffscreenPageLimit(1);

            tabLayout.setViewPager(viewPager);
            viewPager.setCurrentItem(titles.size() - 2);
        } catch (NullPointerException ignored) {
        }

    }

    @Subscribe
    public void getEventTitle(String event) {
        // Re-posts the same string it received once; when this subscriber is invoked again for its
        // own post, that copy is skipped.
        if (event.equals("support") || event.equals("simcard")) {
            // Trace for an outside "support": the flag is false, so it is set and the string is
            // re-posted. That copy arrives here with the flag true, which clears it and returns.
            // One outside post therefore gives one re-post, and other subscribers see the string
            // twice. Strings other than these two are ignored.
            if (echoPending) {
                echoPending = false;
                return;
            }
            echoPending = true;
        }
        if (event.equals("support"))
            EventBus.getDefault().post("support");
        if (event.equals("simcard"))
            EventBus.getDefault().post("simcard");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(LayoutIds.fragment_notification, container, false);
        AppSettings.setActiveFragmentNow(getActivity(), NotificationTabsFragment.class.getName());

        // EventBus throws when the same subscriber registers twice, so this guard covers the case
        // where onCreateView runs again without a matching onDestroyView.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        tabLayout = (SmartTabLayout) view.findViewById(ViewIds.tabIndicator);
        viewPager = (ViewPager) view.findViewById(ViewIds.pager);
        tv_badge = (TextView) view.findViewById(ViewIds.tv_bage);

        // The stored flag is read once per view creation, so later changes to it are not reflected
        // until the view is rebuilt.
        boolean isNewMsg = AppSettings.getBageNotification(getActivity());
        if (isNewMsg) {
            tv_badge.setVisibility(View.VISIBLE);
        } else {
            tv_badge.setVisibility(View.GONE);

        }
        // The callback may run after setupViewPager and after this method has returned. A failed
        // request is ignored and leaves countryCode unchanged.
        ApiClient.getInstance().getCountryCode().enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.body() != null) {
                    if (response.code() == 200) {
                        try {
                            // string() reads and closes the body, so it can be consumed only once.
                            // A read or parse error is printed and leaves countryCode as it was.
                            String jsonData = ((ResponseBody) response.body()).string();

                            JSONObject jobject = new JSONObject(jsonData);


                            countryCode = jobject.getString("countryCode");


                        } catch (IOException | JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (response.code() == 403) {
                        countryCode = "IR";
                    }
                }
            }
        });
        setupViewPager();

        return view;


    }

    @Override
    public void onDestroyView() {
        // Resets the marker set in onCreateView, so AppSettings no longer reports this fragment as
        // active.
        AppSettings.setActiveFragmentNow(getActivity(), "first");
        // This pairs with the registration in onCreateView. Without it the bus would keep
        // delivering events to a fragment whose view is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // The cast fails if the host is not MainActivity or the activity is null. The exception is
        // printed and detaching continues.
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

    /**
     * The page count and tab labels come from the titles list. FragmentPagerAdapter keeps
     * fragments it has created, so getItem runs once per position while the fragment manager still
     * holds them.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {
        private List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager manager, List title) {
            super(manager);
            this.titles = title;

        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return titles.get(position);

        }

        @Override
        public Fragment getItem(int position) {

            // Case 0 has no break. Without a network connection it shows a toast and falls through
            // to case 1, so the message tab then holds a NewsListFragment.
            switch (position) {
                case 0:
                    if (NetworkUtils.hasNetworkConnection(getContext()))
                        return new ListMessageFragment();
                    else
                        ToastHelper.show(getActivity(), getActivity().getResources().getString(ResourceIds.check_internet));
                case 1:
                    return new NewsListFragment();
            }
            return new NewsListFragment();
        }
    }
}
