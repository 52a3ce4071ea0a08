/*
 * Lists the fences of one device, passed in as the "item" argument, and lets the user add, edit or
 * switch them on and off. onResume schedules loadSafeZones, which fetches every device's fences as
 * JSON, keeps the set whose device id matches, and binds it to the RecyclerView. FenceAlert events
 * arrive over EventBus and either open an editor screen or call toggleSafeZone, whose success path
 * reloads the list. toggleSafeZone and the reload it starts share the progressDialog field, so the
 * dialog opened by the toggle is closed by the reload. Items from the DeviceCommandService stream
 * only trigger the one-time guide popups.
 */
package com.project.xenotictracker.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.PopupFactory;
import app.resources.ResourceIds;
import app.resources.ViewIds;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.project.xenotictracker.model.DeviceInformation;
import com.project.xenotictracker.model.FenceModel;
import com.project.xenotictracker.view.activity.MainActivity;
import com.project.xenotictracker.widget.ToastHelper;
import com.project.xenotictracker.widget.dialog.DialogHelper;
import com.rey.material.widget.FloatingActionButton;

import adapter.FenceAdapter;
import app.settings.AppSettings;
import api.ErrorMessages;
import api.ApiClient;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.tracker.state.DeviceCommandService;
import app.tracker.state.FenceAlert;
import io.reactivex.schedulers.Schedulers;
import app.device.AppUtils;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ListOfSafeZoneFragment extends Fragment {
    private FenceAdapter safeZoneAdapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private FloatingActionButton addButton;
    /**
     * Holds the loading dialog currently shown. toggleSafeZone opens it and loadSafeZones(true)
     * dismisses that same instance, so the order of these calls matters.
     */
    private DialogFragment progressDialog;
    /**
     * Read from the "item" argument and forwarded to the editor screens. loadSafeZones compares
     * its pkId with each fence set, so the fragment needs this argument before the first load.
     */
    private DeviceInformation deviceInformation;
    /**
     * Runs the delayed list load. onPause removes every pending callback on it, so a load
     * scheduled by onResume never runs while the fragment is paused.
     */
    private Handler handler = new Handler();
    private Call fenceListCall;
    /**
     * Captured in onSubscribe and disposed in onDestroyView, so stream items stop reaching a
     * destroyed view.
     */
    private Disposable eventDisposable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_msg, container, false);
        // Marks this fragment as active in the app settings. onDestroyView resets the marker to
        // "first".
        AppSettings.setActiveFragmentNow(getActivity(), ListOfSafeZoneFragment.class.getName());
        addButton = (FloatingActionButton) view.findViewById(ViewIds.add);
        recyclerView = (RecyclerView) view.findViewById(ViewIds.recyclerview);
        if (getArguments() != null) {

            deviceInformation = (DeviceInformation) getArguments().getSerializable("item");
        }

        // The guard avoids registering twice when the view is recreated for the same instance.
        // onDetach unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        addButton.setVisibility(View.VISIBLE);

        // Chooses the editor screen from the default-map setting. The bundle has only the device
        // and no "info" entry, unlike the edit path in getEvent.
        addButton.setOnClickListener(v -> {

            Bundle bundle = new Bundle();
            bundle.putSerializable("item", deviceInformation);
            if (AppSettings.getDefaultMap(getActivity()))

                ((MainActivity) getActivity()).replaceFragment(false, new SafeZoneFragment2(), bundle, true, 1, getActivity().getResources().getString(ResourceIds.safe_zone_fm));
            else {
                ((MainActivity) getActivity()).replaceFragment(false, new SafeZoneFragment(), bundle, true, 1, getActivity().getResources().getString(ResourceIds.safe_zone_fm_neshan));

            }

        });
        // Every stream item is cast to Integer and passed to handleSafeZoneState. Observing on the
        // main thread lets the popups touch views. Errors and completion are ignored.
        DeviceCommandService.getInstance().getEventStream().
                observeOn(AndroidSchedulers.mainThread()).
                subscribeOn(Schedulers.io()).
                subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable eventModel) {
                        eventDisposable = eventModel;
                    }

                    @Override
                    public void onNext(Object o) {
                        handleSafeZoneState((Integer) o);

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });


        return view;

    }

    @Override
    public void onDestroyView() {
        AppSettings.setActiveFragmentNow(getActivity(), "first");
        // Null until onSubscribe has run, hence the check.
        if (eventDisposable != null) {
            eventDisposable.dispose();
        }
        super.onDestroyView();

    }

    @Override
    public void onDetach() {
        // Balances the registration made in onCreateView.
        EventBus.getDefault().unregister(this);
        // getActivity may be null here or may not be a MainActivity. The exception is only
        // printed, so detaching continues.
        try {
            ((MainActivity) getActivity()).showDirectionButton();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDetach();
    }


    @Override
    public void onResume() {
        AppSettings.setActiveFragmentNow(getActivity(), ListOfSafeZoneFragment.class.getName());

        // Waits 400 ms before loading and passes false, so each resume opens its own loading
        // dialog.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadSafeZones(false);
            }
        }, 400);
        super.onResume();
    }

    @Override
    public void onPause() {
        handler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    /**
     * Sends status and fence id to the server. Status 0 produces the "disabled" toast and any
     * other value the "activated" toast.
     */
    private void toggleSafeZone(final Integer status, Integer fenceId) {
        progressDialog = DialogHelper.showSimpleDialog(getFragmentManager(), ResourceIds.pls_wait);
        Call<String> call = ApiClient.getInstance().setFenceStatus(status, fenceId);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.body() != null) {
                    // Only the exact body "OK" shows a toast and refreshes; any other non-null
                    // body just closes the loading dialog.
                    if (response.body().equals("OK")) {
                        try {
                            if (status == 0)
                                ToastHelper.show(getActivity(), getActivity().getResources().getString(ResourceIds.specified_safe_zone_has_been_disabled));
                            else
                                ToastHelper.show(getActivity(), getActivity().getResources().getString(ResourceIds.specified_safe_zone_activated));
                            // On "OK" the dialog stays open here. The reload, started with true,
                            // reuses it and dismisses it when its response or failure arrives.
                            loadSafeZones(true);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        progressDialog.dismiss();
                    }
                } else {
                    // A null body counts as an error: the dialog closes, the response is passed to
                    // the shared error handler, and a generic message is shown.
                    progressDialog.dismiss();
                    AppUtils.handleError(response, getActivity());
                    ToastHelper.show(getActivity(), ErrorMessages.getMessage("", getActivity()));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // The try block covers a callback that arrives after the fragment has lost its
                // activity, where getActivity returns null.
                try {
                    progressDialog.dismiss();
                    ToastHelper.show(getActivity(), getActivity().getResources().getString(ResourceIds.problem_with_server));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    // When refreshing after a toggle, the dialog opened by the toggle is reused and dismissed here.
    private void loadSafeZones(boolean showMessage) {

        // With false a new dialog is opened here. With true the dialog left by toggleSafeZone is
        // kept.
        if (!showMessage)
            progressDialog = DialogHelper.showSimpleDialog(getFragmentManager(), ResourceIds.pls_wait);

        fenceListCall = ApiClient.getInstance().getFences();

        fenceListCall.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A 200 is parsed. A 204 is treated as no data and gets no error handling. Any
                    // other code goes to AppUtils.handleError. All three paths then reach the
                    // dismiss below.
                    if (response.code() == 200) {
                        Gson gson = new Gson();
                        String jsonText = (String) response.body();
                        Type itemsListType = new TypeToken<List<FenceModel>>() {
                        }.getType();
                        List<FenceModel> models = gson.fromJson(jsonText, itemsListType);
                        // Empties the previous adapter and its views before a matching set may
                        // replace it.
                        if (safeZoneAdapter != null) {
                            safeZoneAdapter.clear();
                            recyclerView.removeAllViews();
                        }

                        // Picks the fence list of the current device. If several sets match, the
                        // last one wins. If none match, the field keeps its earlier, just-cleared
                        // adapter, or null on a first load.
                        for (FenceModel model : models) {
                            if (model.getDeviceId() == deviceInformation.getPkId())
                                safeZoneAdapter = new FenceAdapter(model.getFence(), getActivity());
                        }

                        recyclerView.setAdapter(safeZoneAdapter);

                        // The add button is hidden once the device has at least one fence.
                        // Otherwise the add guide pops up on it until a tap sets the flag that
                        // stops it.
                        if (safeZoneAdapter != null && safeZoneAdapter.getItemCount() != 0) {
                            addButton.setVisibility(View.GONE);

                        } else if (!AppSettings.getGuideSafeZonePageAdd(getActivity())) {
                            PopupFactory.showPopup(getActivity(), addButton, getActivity().getResources().getString(ResourceIds.guide_add_safezone_title), getActivity().getResources().getString(ResourceIds.guide_add_safezone_description), new PopupFactory.PopupClickListener() {
                                @Override
                                public void onPopupClick(View v) {
                                    AppSettings.setGuideSafeZonePageAdd(getActivity(), true);
                                }
                            }, new PopupFactory.PopupOptions() {
                            });

                        }
                    } else if (response.code() != 204) {
                        AppUtils.handleError(response, getActivity());
                    }
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {

                try {

                    // On a network failure the toast is shown before the dialog is dismissed. Both
                    // sit in the try block because the activity may be gone.
                    ToastHelper.show(getActivity(), getActivity().getResources().getString(ResourceIds.problem_with_server));
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // An event with a status toggles the fence; without one it opens the fence for editing.
    @Subscribe
    public void getEvent(FenceAlert event) {
        // A non-null threshold is the new status. The toggle runs after 150 ms on a fresh Handler,
        // not on the handler field, so onPause does not cancel it.
        if (event.threshold != null){
            ListOfSafeZoneFragment ins = this;
            new Handler().postDelayed(() -> {
                ins.toggleSafeZone(event.threshold, event.fence.getId());
            }, 150);}
            else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("item", deviceInformation);
            // "info" carries the fence to edit, alongside the device under "item".
            bundle.putSerializable("info", event.fence);

            if (AppSettings.getDefaultMap(getActivity())) {
                ((MainActivity) getActivity()).replaceFragment(false,
                        new SafeZoneFragment2(), bundle, true, 1, getActivity().getResources().getString(ResourceIds.safe_zone_fm));
            } else {
                ((MainActivity) getActivity()).replaceFragment(false, new SafeZoneFragment(), bundle, true, 1, getActivity().getResources().getString(ResourceIds.safe_zone_fm_neshan));

            }
        }
    }

    /**
     * The Integer argument is not read. Unless the edit flag is set, the edit guide is anchored to
     * the adapter's parent layout. Tapping it sets that flag and chains to the disable guide on
     * the active switch, whose tap sets the disable flag. Any exception, for example from a null
     * safeZoneAdapter before the first load, is printed and the popups are skipped.
     */
    private void handleSafeZoneState(Integer o) {
        try {
            if (!AppSettings.getGuideSafeZoneEdit(getContext())) {
                PopupFactory.showPopup(getActivity(), safeZoneAdapter.getParentLayout(), getActivity().getResources().getString(ResourceIds.guide_safe_zone_edit_title), getActivity().getResources().getString(ResourceIds.guide_safe_zone_edit_description), new PopupFactory.PopupClickListener() {
                    @Override
                    public void onPopupClick(View v) {
                        AppSettings.setGuideSafeZoneEdit(getContext(), true);
                        PopupFactory.showPopup(getActivity(), safeZoneAdapter.getActiveSwitch(), getActivity().getResources().getString(ResourceIds.guide_safe_zone_disable_title), getActivity().getResources().getString(ResourceIds.guide_safe_zone_disable_description), new PopupFactory.PopupClickListener() {
                            @Override
                            public void onPopupClick(View v) {
                                AppSettings.setGuideSafeZoneDisable(getContext(), true);
                            }
                        }, new PopupFactory.PopupOptions() {
                        });
                    }
                }, new PopupFactory.PopupOptions() {
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
