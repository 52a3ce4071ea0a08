/*
 * Shows one device's alarms as a paged list. The device id and the alarm total arrive as fragment
 * arguments, reload fetches the first page, and each later page is requested when the paging
 * adapter asks for more. Every response is parsed with Gson into AlarmModel entries: the first
 * page builds a new adapter in displayAlarms, while pages fetched after onLoadMore are appended
 * through refreshAlarms. pageNumber, loadedCount and lastRequestedCount are shared by these
 * methods and the network callbacks, and reload resets them before a fresh start. The
 * active-fragment setting is set when the view is created and set back to "first" when it is
 * destroyed.
 */
package com.project.xenotictracker.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.AnimationIds;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.ViewIds;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.project.xenotictracker.App;
import com.project.xenotictracker.NotificationDetailActivity;
import com.project.xenotictracker.NotificationDetailNeshanActivity;
import com.project.xenotictracker.model.Alarm;
import com.project.xenotictracker.model.AlarmModel;
import com.project.xenotictracker.model.DeviceInformation;
import com.project.xenotictracker.view.activity.MainActivity;
import com.project.xenotictracker.widget.ToastHelper;

import adapter.NewsItemListener;
import adapter.PagingAdapter;

import api.ErrorMessages;
import api.ApiClient;

import app.settings.AppSettings;
import app.settings.NetworkUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import app.device.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentMoreNotification extends Fragment {

    /**
     * Highest page number sent so far. fetchAlarms drops any request for a page at or below it,
     * and onFailure lowers it again. Being static, it is shared by all instances of this fragment.
     */
    private static Integer lastRequestedCount = 0;
    /**
     * Null until the first page has been shown, then the page number the next onLoadMore request
     * sends: 1 after the first page, 2 after the second, and so on.
     */
    private Integer pageNumber = null;
    /**
     * These are static too, so they carry over into a new instance, and without arguments deviceId
     * and totalCount keep their previous values. loadedCount counts the alarms received so far;
     * comparing it with totalCount tells an exhausted list from a failed one.
     */
    private static int loadedCount, totalCount, deviceId;

    private RecyclerView recyclerView;
    private ImageView refreshButton;
    private TextView labelView;
    private ProgressBar progressBar;
    private List alarms = new ArrayList ();
    private PagingAdapter alarmAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * True once the adapter has asked for more, so onResponse appends the next page instead of
     * rebuilding the list.
     */
    private boolean loadingMore = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutIds.fragment_more_notification, container, false);

        AppSettings.setActiveFragmentNow(getActivity(), FragmentMoreNotification.class.getName());
        MainActivity.tvGuide.setVisibility(View.GONE);

        recyclerView = root.findViewById(ViewIds.list);
        progressBar = root.findViewById(ViewIds.Progress_bar);
        labelView = root.findViewById(ViewIds.tv_label);
        refreshButton = root.findViewById(ViewIds.iv_refresh);

        // The argument keys match the bundle that ListMessageFragment builds when a device header
        // is clicked.
        if (getArguments() != null) {
            deviceId = getArguments().getInt("idDevice");
            totalCount = getArguments().getInt("total");
        }

        DeviceInformation device = DeviceInformation.getDeviceWithId(getActivity(), deviceId);

        labelView.setText(device.getDeviceName());

        reload();

        // reload hides the refresh button, and it is shown again only after a failed first page or
        // a non-200 response.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });

        return root;
    }

    /**
     * Resets the request and loaded counters so the guard in fetchAlarms lets the request through
     * again, and pageNumber and loadingMore so the list is rebuilt from the first page.
     */
    private void reload() {
        lastRequestedCount = 0;
        loadedCount = 0;
        pageNumber = null;
        loadingMore = false;

        refreshButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        fetchAlarms(String.valueOf(deviceId), pageNumber);
    }

    @Override
    public void onDestroyView() {
        AppSettings.setActiveFragmentNow(getActivity(), "first");

        super.onDestroyView();
    }

    /**
     * Requests one page of this device's alarms, where a null page means the first page. Results
     * and errors are handled asynchronously in the callback, which updates the views and the
     * shared counters.
     */
    private void fetchAlarms(String id, final Integer page) {
        final Gson gson = new Gson();

        // Skip a page that has already been requested
        if (lastRequestedCount != 0 && lastRequestedCount >= page)
            return;

        // The guard above also drops a repeated onLoadMore. After the first page pageNumber is 1,
        // so the first call sets lastRequestedCount to 1, and a second call with page 1 before the
        // response arrives returns early because 1 >= 1. A null first page leaves the counter
        // untouched.
        if (page != null)
            lastRequestedCount = page;

        ApiClient.getInstance()
                .getDeviceAlarms(id, page).enqueue(new Callback<String> () {
            // If page 2 fails, lastRequestedCount drops from 2 to 1, so the next onLoadMore with
            // pageNumber 2 passes the guard.
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // The failed page is unmarked, so a later onLoadMore may ask for it again.
                if (page != null && page.equals(lastRequestedCount))
                    lastRequestedCount = page - 1;

                // A detached fragment cannot use getString, so the else branch takes the
                // application's context.
                if (getActivity() != null)
                {
                    // Equal counts mean every alarm was already loaded, so only the footer is
                    // closed. A failed first page (loadedCount 0) also brings back the refresh
                    // button, while a failed later page leaves the list as it is.
                    if (loadedCount == totalCount)
                    {
                        ToastHelper.show(getActivity(),
                                getString(ResourceIds.error_occurred_reenter));

                        if (alarmAdapter != null) {
                            alarmAdapter.removeLoadingFooter();
                            alarmAdapter.finishLoading();
                        }
                    }
                    else
                    {
                        if (loadedCount == 0) {
                            ToastHelper.show(getActivity(),
                                    getString(ResourceIds.check_internet));

                            refreshButton.setVisibility(View.VISIBLE);
                        }
                        else if (loadedCount > 0)
                            ToastHelper.show(getActivity(),
                                    getString(ResourceIds.check_internet));
                        else
                            ToastHelper.show(getActivity(),
                                    getString(ResourceIds.error_occurred_reenter));
                    }

                    progressBar.setVisibility(View.GONE);
                }
                else
                    ToastHelper.show(App.getContext(),
                            App.getContext().getString(ResourceIds.error_occurred_reenter));
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try
                {
                    // A 204 and every other non-200 code both stop the spinner and show the
                    // refresh button. Only a 204 shows the generic ErrorMessages text; the other
                    // codes go to AppUtils.handleError.
                    if (response.code() != 200) {
                        if (response.code() == 204) {
                            ToastHelper.show(getActivity(),
                                    ErrorMessages.getMessage("", getActivity()));
                        }
                        else
                            AppUtils.handleError(response, getActivity());

                        progressBar.setVisibility(View.GONE);
                        refreshButton.setVisibility(View.VISIBLE);
                    }
                    else {
                        Type type = new TypeToken<List<AlarmModel>>(){}.getType();
                        // The body is a JSON array of AlarmModel. Only the first entry's alarm
                        // list is checked for emptiness, but all entries are shown below. An empty
                        // array makes get(0) throw, which lands in the catch block.
                        List<AlarmModel> models = gson.fromJson(response.body(), type);

                        if (models != null) {
                            if (models.get(0).getAlarm().isEmpty()) {
                                // Both branches report that there are no more messages and drop
                                // the footer; only the second also hides the progress bar.
                                if (loadedCount == totalCount) {
                                    ToastHelper.show(getActivity(),
                                            getString(ResourceIds.no_more__messages));

                                    alarmAdapter.removeLoadingFooter();
                                }
                                else
                                {
                                    ToastHelper.show(getActivity(),
                                            getString(ResourceIds.no_more__messages));

                                    alarmAdapter.removeLoadingFooter();

                                    progressBar.setVisibility(View.GONE);
                                }
                            }
                            else {
                                // loadingMore is set by onLoadMore and cleared by reload, so later
                                // pages are appended and a reload rebuilds the list.
                                if (loadingMore) {
                                    for (AlarmModel item : models)
                                        refreshAlarms(item.getAlarm());
                                }
                                else {
                                    for (AlarmModel item : models)
                                        displayAlarms(item.getAlarm());
                                }
                            }
                        }
                    }
                }
                catch (Exception ex)
                {
                    // Parsing and view errors end up here. The branches mirror onFailure, except
                    // that equal counts report no more messages and a failed later page also drops
                    // its footer. A detached fragment shows nothing.
                    if (getActivity() != null)
                    {
                        if (loadedCount == totalCount)
                        {
                            ToastHelper.show(getActivity(),
                                    getString(ResourceIds.no_more__messages));

                            if (alarmAdapter != null)
                                alarmAdapter.removeLoadingFooter();
                        }
                        else
                        {
                            if (loadedCount == 0) {
                                ToastHelper.show(getActivity(),
                                        getString(ResourceIds.check_internet));

                                refreshButton.setVisibility(View.VISIBLE);
                            }
                            else if (loadedCount > 0)
                            {
                                alarmAdapter.removeLoadingFooter();

                                ToastHelper.show(getActivity(),
                                        getString(ResourceIds.check_internet));
                            }
                            else
                                ToastHelper.show(getActivity(),
                                        getString(ResourceIds.error_occurred_reenter));
                        }

                        progressBar.setVisibility(View.GONE);
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Builds the list for the first page. It replaces alarms with the received items, moves
     * pageNumber from null to 1 and adds the item count to loadedCount, then creates a new layout
     * manager and PagingAdapter for the RecyclerView. The counters advance only when the fragment
     * has arguments.
     */
    private void displayAlarms (List items) {
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getActivity(), AnimationIds.layout_animation_fall_down);

        if (getArguments() != null) {
            alarms = items;

            if (pageNumber == null)
                pageNumber = 0;
            pageNumber++;
            loadedCount += items.size();
        }
        // A null entry follows the alarms here and in refreshAlarms, and the adapter receives the
        // list with it in place.
        alarms.add(null);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLayoutAnimation(controller);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        alarmAdapter = new PagingAdapter(
                alarms, recyclerView, new NewsItemListener() {
            @Override
            public void onItemClick(Object item, int position, boolean longPress) {
                openAlarm((Alarm) item, position, longPress);
            }

            // Opens the alarm on both short and long presses and picks one of the two detail
            // activities from the default-map setting. Without a network connection it only shows
            // a toast.
            public void openAlarm(Alarm item, int position, boolean longPress) {
                if (NetworkUtils.hasNetworkConnection(getActivity())) {
                    Intent intent;

                    if (AppSettings.getDefaultMap(getActivity()))
                        intent = new Intent(getActivity(), NotificationDetailActivity.class);
                    else
                        intent = new Intent(getActivity(), NotificationDetailNeshanActivity.class);

                    intent.putExtra("item", item);
                    intent.putExtra("idDevice", deviceId);
                    intent.putExtra("idAlarm", item.getId());

                    startActivity(intent);
                }
                else
                    ToastHelper.show(getActivity(),
                            getString(ResourceIds.error_failur_retrofit));
            }
        }, getActivity());

        alarmAdapter.setItemClickListener(new PagingAdapter.ItemClickListener() {
        });

        // The adapter calls this when it wants more rows. It marks the next response as an append
        // and requests the current pageNumber.
        alarmAdapter.setLoadMoreListener(new PagingAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore () {
                loadingMore = true;

                fetchAlarms(String.valueOf(deviceId), pageNumber);
            }
        });

        progressBar.setVisibility(View.GONE);

        recyclerView.setAdapter(alarmAdapter);
    }

    /**
     * Appends a later page: alarms is emptied and then pointed at the new items, the page and
     * loaded counters advance, and the items go to the adapter through addItems. Adapter changes
     * are posted to the RecyclerView's handler, and posted once more if a layout pass is running
     * when the first post runs. If a layout pass is already running at call time, only the footer
     * is removed and the page is not added.
     */
    private void refreshAlarms (List items) {
        alarms.clear();

        alarms = items;

        pageNumber++;
        loadedCount += items.size();

        alarms.add(null);

        // Change the adapter only outside of a layout pass
        if (!recyclerView.isComputingLayout()) {
            recyclerView.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    alarmAdapter.removeLoadingFooter();
                    alarmAdapter.finishLoading();

                    if (!recyclerView.isComputingLayout()) {
                        alarmAdapter.addItems(alarms);
                    } else {
                        recyclerView.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                alarmAdapter.addItems(alarms);
                            }
                        });
                    }
                }
            });
        } else {
            alarmAdapter.removeLoadingFooter();
        }
    }

}
