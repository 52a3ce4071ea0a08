/*
 * Shows a list of news items, fetched from the server when possible and always displayed from the
 * local database. onCreateView sets up the list and calls loadNews. loadNews stores any newer
 * items and then rebuilds the adapter from the database. If the request fails, the adapter is
 * built from whatever is already stored. Tapping an item opens a detail activity with its subject
 * and text. While the view exists, the fragment records itself as the active fragment in
 * AppSettings, and onDestroyView resets that value to "first".
 */
package com.project.xenotictracker.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.google.gson.Gson;
import com.project.xenotictracker.model.News;
import com.project.xenotictracker.model.NewsModel;

import adapter.NewsAdapter;
import adapter.NewsItemListener;

import app.settings.AppSettings;

import app.device.AppUtils;

import api.ErrorMessages;
import api.ApiClient;

import com.project.xenotictracker.widget.ToastHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsListFragment extends Fragment
{


    /**
     * Assigned in onCreateView before loadNews runs, so both callbacks can set an adapter on it.
     */
    private RecyclerView newsList;


    /**
     * Requests news with argument 0 and fills the list from News.getAll. Network data only reaches
     * the screen after it has been inserted into the database.
     */
    private void loadNews()
    {
        Call newsCall = ApiClient.getInstance().getNews(0);

        newsCall.enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, Throwable t)
            {

                // With no server response, the list falls back to the stored copy, so previously
                // saved news still appears offline.
                try
                {

                    /** show the news saved in the database */
                    newsList.setAdapter(new NewsAdapter(News.getAll(getActivity()), new NewsItemListener()
                    {
                        @Override
                        public void onItemClick(Object object, int position, boolean isLongClick)
                        {
                            // The adapter hands back its item as Object, so it must be cast to
                            // News before its fields can be read.
                            News item = (News) object;

                            Intent intent = new Intent(getActivity(), FragmentDetailNotificationActivity.class);
                            intent.putExtra("subject", item.getSubject());
                            intent.putExtra("newsText", item.getNewsText());
                            startActivity(intent);
                        }

                    }));

                }
                catch (Exception error)
                {
                    error.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response response)
            {
                try
                {


                    // Only a 200 body is parsed and saved. In every other case the code still
                    // falls through to rebuild the list from stored news.
                    if (response.code() == 200)
                    {
                        NewsModel news = new Gson().fromJson((String) response.body(), NewsModel.class);
                        if (news != null && news.getNews().size() != 0)
                        {
                            /**save data*/
                            for (News item : news.getNews())
                            {

                                // The stored last id is reread for each item and raised after each
                                // insert, so only ids above the running maximum are saved. For
                                // example, with a last id of 5 and response ids 4, 6, 7, items 6
                                // and 7 are inserted and the last id becomes 7. With ids in the
                                // order 7, 6, only item 7 is saved.
                                if (item.getNewsId() > AppSettings.getLastNewsId(getActivity()))
                                {
                                    News.insert(getActivity(), item);
                                    AppSettings.setLastNewsId(getActivity(), item.getNewsId());

                                }
                            }
                        }

                    }
                    else if (response.code() == 204)
                    {
                        AppUtils.handleError(response, getActivity());
                    }
                    else if (response.code() == 400)
                    {
                        AppUtils.handleError(response, getActivity());
                    }
                    else
                    {
                        // Any code other than 200, 204 or 400 gets the message ErrorMessages
                        // returns for an empty key.
                        ToastHelper.show(getActivity(), ErrorMessages.getMessage("", getActivity()));
                    }

                    /**
                     * load news
                     */

                    newsList.setAdapter(new NewsAdapter(News.getAll(getActivity()), new NewsItemListener()
                    {
                        @Override
                        public void onItemClick(Object object, int position, boolean isLongClick)
                        {
                            News item = (News) object;
                            Intent intent = new Intent(getActivity(), FragmentDetailNotificationActivity.class);
                            intent.putExtra("subject", item.getSubject());
                            intent.putExtra("newsText", item.getNewsText());
                            startActivity(intent);
                        }

                    }));
                }
                catch (Exception error)
                {
                    error.printStackTrace();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        View view = inflater.inflate(LayoutIds.fragment_msg, container, false);

        // This marker stays set until onDestroyView replaces it.
        AppSettings.setActiveFragmentNow(getActivity(), NewsListFragment.class.getName());

        newsList = view.findViewById(ViewIds.recyclerview);


        newsList.setHasFixedSize(false);


        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        newsList.setLayoutManager(layoutManager);
        newsList.setItemAnimator(new DefaultItemAnimator());

        loadNews();

        // Opening the list clears the notification badge flag.
        AppSettings.setBageNotification(getActivity(), false);


        return view;
    }

    @Override
    public void onDestroyView()
    {
        AppSettings.setActiveFragmentNow(getActivity(), "first");


        super.onDestroyView();
    }

}
