/*
 * Shows the recent alarms of every known device in one list, grouped under device-name headers.
 * fetchDeviceAlarms sends all device ids in one request, clears the stored alarms through
 * Alarm.clear, inserts the alarms it receives and records each device's total; whatever the
 * outcome, populateList then builds the list from local storage. The per-device maps that
 * populateList fills are passed to the sectioned adapter and read again when a header is clicked,
 * which opens FragmentMoreNotification with that device's id and total. A loading dialog stays up
 * from the request until populateList reaches its end.
 */
package com.project.xenotictracker.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.AnimationIds;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.ViewIds;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.project.xenotictracker.NotificationDetailActivity;
import com.project.xenotictracker.NotificationDetailNeshanActivity;
import com.project.xenotictracker.model.Alarm;
import com.project.xenotictracker.model.AlarmModel;
import com.project.xenotictracker.model.AlarmViewModel;
import com.project.xenotictracker.model.DeviceInformation;
import com.project.xenotictracker.view.activity.LoginActivity;
import com.project.xenotictracker.view.activity.MainActivity;
import com.project.xenotictracker.widget.ToastHelper;
import com.project.xenotictracker.widget.dialog.DialogHelper;

import adapter.AlarmAdapter;
import adapter.DividerDecoration;
import adapter.NewsItemListener;
import adapter.SectionedAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.settings.AppSettings;
import app.settings.NetworkUtils;

import org.json.JSONArray;

import app.device.AppUtils;

import api.ErrorMessages;
import api.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ListMessageFragment extends Fragment {

	private DialogFragment progressDialog;

	private AlarmAdapter messageAdapter;

	private RecyclerView recyclerView;

	/**
	 * Maps keyed by device name, holding in turn the pk id, the number of alarms shown, the
	 * server-side total and the last alarm id. Two devices with the same name share one entry, and
	 * the later device wins.
	 */
	private HashMap deviceIds = new HashMap (), alarmCountsByDevice = new HashMap (),
			totalsByDevice = new HashMap (), lastAlarmIds = new HashMap ();
	private List devices = new ArrayList(), alarms = new ArrayList();

	/**
	 * alarmCounts holds each response entry's total by its position in the response and stays null
	 * until a 200 response has been parsed; deviceIndex is only the loop position used while
	 * filling it.
	 */
	private int deviceIndex = 0, alarmCounts[];

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View root = inflater.inflate (LayoutIds.fragment_msg, container, false);

		AppSettings.setActiveFragmentNow(getActivity(), ListMessageFragment.class.getName());

		recyclerView = root.findViewById(ViewIds.recyclerview);

		devices = DeviceInformation.getAll(getActivity());

		fetchDeviceAlarms ();

		recyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager
                layoutManager = new LinearLayoutManager(getActivity());

		recyclerView.setLayoutManager(layoutManager);

		recyclerView.addItemDecoration(
				new DividerItemDecoration(getActivity(),
						DividerItemDecoration.VERTICAL));

		return root;
	}

	@Override
	public void onDestroyView() {
		AppSettings.setActiveFragmentNow(getActivity(), "first");

		super.onDestroyView();
	}

	private void fetchDeviceAlarms() {
		final Gson gson = new Gson();

		// A JSON array of device pk ids, sent in its string form; inside this method it shadows
		// the devices field.
		JSONArray devices = new JSONArray();

		progressDialog = DialogHelper.showSimpleDialog (getChildFragmentManager(), ResourceIds.loading);

		List<AlarmViewModel> items = new ArrayList<> ();

        for (Object item : this.devices)
        {
            DeviceInformation device = (DeviceInformation) item;

            AlarmViewModel viewModel = new AlarmViewModel(device.getPkId(), null);
            items.add(viewModel);

            // The last alarm id is captured before the response updates it, and it is passed on to
            // the sectioned adapter.
            lastAlarmIds.put(device.getDeviceName(), device.getLastAlarmId());
            devices.put(device.getPkId());
        }

		ApiClient.getInstance()
                .getAlarms(devices.toString())
                .enqueue (new Callback<String>() {
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // If no earlier response has set alarmCounts, populateList builds an empty list
                // and dismisses the dialog.
                populateList ();
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try
                {
                    if (response.code() == 200) {
                        Type type = new TypeToken<List<AlarmModel>>(){}.getType();
                        List<AlarmModel> alarmModels = gson.fromJson(response.body(), type);

                        alarmCounts = new int[alarmModels.size()];
                        // Alarm.clear runs only after a 200 response has been parsed, so an error
                        // response leaves the previously stored alarms for populateList.
                        Alarm.clear(getContext());

                        deviceIndex = 0;
                        for (AlarmModel item : alarmModels)
                        {
                            // After the reverse, the final element is the first one the server
                            // sent, and updateAlarmId stores its id for the device.
                            Collections.reverse(item.getAlarm());

                            alarmCounts[deviceIndex] = item.getTotal();
                            for (Alarm alarm: item.getAlarm())
                                alarm.setDeviceId(item.getDeviceId());

                            if (!item.getAlarm().isEmpty()) {
                                Alarm.insert(getActivity(), item.getAlarm());
                                DeviceInformation.updateAlarmId(getActivity(),
                                        item.getAlarm().get(item.getAlarm().size() - 1).getId(), item.getDeviceId());
                            }
                            deviceIndex++;
                        }
                        populateList ();
                    }
                    else {
                        if (response.code() == 400) {
                            AppUtils.handleError(response, getActivity());

                            // A 400 starts LoginActivity after handleError, and the list is still
                            // populated below.
                            getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                        }
                        else {
                            ToastHelper.show(getActivity(),
                                    ErrorMessages.getMessage("", getActivity()));
                        }
                        populateList ();
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    populateList ();
                }
            }
        });
    }

	private void populateList () {
		try {
			LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getActivity(), AnimationIds.layout_animation_fall_down);

			// Header titles keyed by the position of their first alarm
			HashMap headers = new HashMap();
			List allAlarms = new ArrayList();

			int lastIndex = 0;
			// Devices are paired with alarmCounts by position, so this relies on the response
			// listing devices in the same order as the stored device list. A null alarmCounts
			// skips the loop and leaves the list empty.
			for (int index = 0; alarmCounts != null && index < alarmCounts.length; index++) {
				DeviceInformation device = (DeviceInformation) devices.get(index);

				// The alarms come from local storage, not from the response, and each is tagged
				// with the device's pk id again.
				List<Alarm> result = Alarm.getAllWithId(getActivity(), device.getPkId(),
						true);

				for (int j = 0; j < result.size(); j++)
					result.get(j).setDeviceId(device.getPkId());

				totalsByDevice.put(device.getDeviceName(), alarmCounts[index]);
				alarmCountsByDevice.put(device.getDeviceName(), result.size());
				deviceIds.put(device.getDeviceName(), device.getPkId());

				if (!result.isEmpty()) {
					alarms = new ArrayList ();
					alarms.addAll(result);

					// Headers are keyed by the position of a device's first alarm in allAlarms.
					// With three alarms for the first device, none for the second and two for the
					// third, the first header sits at 0 and lastIndex becomes 3; the second device
					// is skipped, and the third header sits at 3, leaving lastIndex at 5.
					if (index == 0) {
						headers.put(0, device.getDeviceName());
						lastIndex = alarms.size();
					} else {
						headers.put(lastIndex, device.getDeviceName());
						lastIndex += alarms.size();
					}
					allAlarms.addAll(alarms);
				}
			}

			messageAdapter = new AlarmAdapter(getActivity(), allAlarms, new NewsItemListener () {
				@Override
				public void onItemClick(Object item, int position, boolean longPress) {
					Alarm alarm = (Alarm) item;

					// Long presses are ignored. A short press opens the alarm detail only when
					// there is a network connection.
					if (!longPress) {
					    if (NetworkUtils.hasNetworkConnection(getContext())) {
                            Intent intent;

                            if (AppSettings.getDefaultMap(getActivity()))
                                intent = new Intent(getActivity(), NotificationDetailActivity.class);
                            else
                                intent = new Intent(getActivity(), NotificationDetailNeshanActivity.class);

						intent.putExtra("item", alarm);
						intent.putExtra("idDevice", alarm.getDeviceId());
						intent.putExtra("idAlarm", alarm.getId());

						startActivity(intent);
                        }
					    else
                            ToastHelper.show(getActivity(),
                                    getActivity().getResources().getString(ResourceIds.error_failur_retrofit));
                    }
				}
			});

			List mItems = new ArrayList ();
			// Each map entry becomes a Section made of a start position and a device name, in the
			// HashMap's iteration order.
			Set<Map.Entry> entrySet = headers.entrySet();
			for (Map.Entry mapEntry : entrySet)
				mItems.add(new SectionedAdapter.Section((int) mapEntry.getKey(), (CharSequence) mapEntry.getValue()));

			SectionedAdapter.Section[] dummy = new SectionedAdapter.Section[mItems.size()];

			FragmentActivity context = getActivity();
			if (context != null) {
				SectionedAdapter headerAdapter = new SectionedAdapter(context,
						LayoutIds.view_header, ViewIds.header_more, ViewIds.header, 0, messageAdapter,
						alarmCountsByDevice, lastAlarmIds, totalsByDevice);

				headerAdapter.setSections((SectionedAdapter.Section[]) mItems.toArray(dummy));
				headerAdapter.setOnHeaderClickListener(new SectionedAdapter.OnHeaderClickListener () {
					@Override
					public void onHeaderClick(String today) {
					    if (NetworkUtils.hasNetworkConnection(getContext()))
                        {
                            int total = 0;
                            for (Object item : totalsByDevice.entrySet()) {
                                Map.Entry map = (Map.Entry) item;

                                if (((String) map.getKey()).compareTo(today) == 0)
                                    total = (int) map.getValue();
                            }

                            for (Object item : deviceIds.entrySet()) {
                                Map.Entry map = (Map.Entry) item;

                                if (((String) map.getKey()).compareTo(today) == 0) {
                                    Bundle bundle = new Bundle();

                                    bundle.putInt("total", total);
                                    // These keys match what FragmentMoreNotification reads from
                                    // its arguments.
                                    bundle.putInt("idDevice", (int) map.getValue());

                                    ((MainActivity) getActivity())
                                            .replaceFragment(true, new FragmentMoreNotification(),
                                                    bundle, true, 1,
                                                    getActivity().getResources()
                                                            .getString(ResourceIds.fragment_more_notif));
                                }
                            }
                        }
                        else
                            ToastHelper.show(getActivity(),
                                    getActivity().getResources().getString(ResourceIds.error_failur_retrofit));
					}
				});

				recyclerView.setLayoutAnimation(controller);
				recyclerView.setAdapter(headerAdapter);
				recyclerView.addItemDecoration(new DividerDecoration(getActivity()));
			}

			progressDialog.dismiss();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
