/*
 * Shows the user's selected tracking devices on a map, with one marker and one growing route line
 * each, plus a bottom list of device rows and a searchable drawer list. Devices arrive from the
 * database at start-up or through sticky DeviceEvent posts whose action is "main", "drawer" or
 * "remove". initMap then adds markers and rows for new devices and schedules the poll and sync
 * timers. Each poll sends locationJson, which pairs each device id with its last seen location id;
 * updateDeviceLocations then extends lines, moves markers, updates rows and rebuilds locationJson
 * from the newest ids. onStart must run before onResume, because onResume uses the location client
 * that setupLocation creates, and onPause cancels what onResume starts.
 */
package com.project.xenotictracker.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteException;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.DeviceFilterAdapter;
import adapter.DeviceInfoAdapter;

import app.resources.AnimationIds;
import app.resources.DrawableResources;
import app.resources.FooterToggle;
import app.resources.ImageIds;
import app.resources.LayoutIds;
import app.resources.RouteStyleHolder;
import app.resources.ResourceIds;
import app.resources.StyleIds;
import app.resources.ViewIds;

import app.settings.AppSettings;
import app.settings.NetworkUtils;
import app.settings.ViewUtils;

import api.ErrorMessages;
import api.ApiClient;

import com.carto.core.ScreenBounds;
import com.carto.core.ScreenPos;
import com.carto.styles.LineStyleBuilder;
import com.carto.styles.MarkerStyle;
import com.carto.styles.MarkerStyleBuilder;
import com.carto.utils.BitmapUtils;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.project.xenotictracker.App;
import com.project.xenotictracker.NotificationDetailNeshanActivity;
import com.project.xenotictracker.model.DeviceInfo;
import com.project.xenotictracker.model.DeviceInformation;
import com.project.xenotictracker.model.DeviceType;
import com.project.xenotictracker.model.GetLocationResponse;
import com.project.xenotictracker.model.LastLocation;
import com.project.xenotictracker.model.LocationDevices;
import com.project.xenotictracker.model.UpdateModel;
import com.project.xenotictracker.model.UserInfoModel;
import com.project.xenotictracker.sync.DeviceSync;
import com.project.xenotictracker.widget.ToastHelper;
import com.project.xenotictracker.widget.dialog.DialogCallback;
import com.project.xenotictracker.widget.dialog.DialogHelper;
import com.project.xenotictracker.widget.dialog.ResultCallback;


import app.tracker.state.DeviceEvent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.neshan.common.model.LatLng;
import org.neshan.common.model.LatLngBounds;
import org.neshan.mapsdk.MapView;
import org.neshan.mapsdk.model.Marker;
import org.neshan.mapsdk.model.Polyline;

import app.device.AppUtils;

import locale.LocaleContextWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own marker-click, drawer-remove, list-select and platform location listener, so
 * every callback works on the same maps and lists held in the fields below.
 */
public class RoutingNeshanActivity extends BaseActivity implements MapView.OnMarkerClickListener, DeviceFilterAdapter.OnDeviceRemoveListener, DeviceInfoAdapter.OnDeviceSelectListener, LocationListener {

    private final String className = MainActivity.class.getName();

    private MapView mapView;
    private TextView toolbarTitle;
    private TextView toolbarCloseIcon;
    private ImageView toolbarRightIcon;
    private RecyclerView listView;
    /**
     * Package-private, like slidingPanel and deviceItemCount, so ActivityDrawerCloseTask in the
     * same package can reach it.
     */
    DrawerLayout drawerLayout;
    private EditText searchEdit;
    private DeviceFilterAdapter searchAdapter;
    private FloatingActionButton styleFab, locationDevicesFab, locationMeFab, zoomInFab, zoomOutFab, trafficFab, layerFab;
    private FloatingActionMenu fabMenu;
    /**
     * True while map style 4 is shown. layerFab switches between styles 4 and 1, and styleFab
     * ignores taps while this is true.
     */
    private boolean styleSatellite = false;
    private RelativeLayout downloadDialogLayout;
    private boolean fromSplash = false;
    private boolean firstRun = true;
    private RecyclerView deviceRecycler;
    private LinearLayout bottomLayout;
    private RelativeLayout directionLayout;
    /**
     * Rows of the bottom list, one per device, matched to markers by getDeviceId, which holds the
     * device pk id. Row order matters: selectDevice swaps the chosen row to index 0, and
     * moveToNextDevice walks the indexes downward.
     */
    private List<DeviceInfo> deviceInfoList;
    private Parcelable listState;
    private DeviceInfoAdapter deviceAdapter;
    private Location currentLocation;
    private String deviceName;
    /**
     * Scratch values copied from one device at a time in getDevice and initMap just before a
     * DeviceInfo row is built; they keep whatever the last device left.
     */
    private int lastSpeed;
    private String deviceAcc;
    private RecyclerView.LayoutManager layoutManager;
    private String timeOffline;
    private String deviceGps;
    private String dateUpdate;
    private LocationCallback mapLocationCallback;
    private int lastPkId;
    private ImageButton arrowButton;
    /**
     * Mirrors whether the direction panel is slid in. showDirectionPanel and hideDirectionPanel
     * set it before their animation starts.
     */
    private boolean directionVisible = false;
    /**
     * Duration in milliseconds of both direction panel slides.
     */
    private final int animDuration = 350;
    private LocationCallback locationCallback;
    private LocationRequest locationRequest;
    private LocationSettingsRequest locationSettingsRequest;
    private FusedLocationProviderClient fusedLocationClient;
    private SettingsClient settingsClient;

    private final int pollPeriod = 15 * 1000;
    /**
     * Five seconds. startPolling uses it as both first delay and period, and startSyncTimer uses
     * it as period after a first delay of three times this value.
     */
    private final int pollDelay = (5 * 1000);
    /**
     * Half a second, used for the delayed drawer opening and to re-enable the arrow button after
     * the panel toggles.
     */
    private final int redrawDelay = (500);

    /**
     * initMap waits this many milliseconds before startPolling, and syncDelay before
     * startSyncTimer.
     */
    private final int switchDelay = 400;
    private final int syncDelay = (10 * 1000);
    /**
     * Pixels added to or taken from the direction panel width when it slides out or in.
     */
    private final int directionOffset = 120;
    private String updateUrl;
    private UserInfoModel userInfo;
    private ProgressBar progressBar;
    /**
     * Static, so both values outlive this activity instance. mapCameraPending is set to the row
     * count whenever the list adapter is built or refreshed, and updateDeviceLocations follows
     * each fix with the camera only while it is 0 or 1 and no device is focused.
     */
    private static int selectedDeviceIndex = 0, mapCameraPending = 0;
    private Gson gson = new Gson();
    /**
     * zoomLevel starts at 16 and follows the camera after every gesture through the idle listener,
     * so recentering on a device keeps the user's zoom.
     */
    private float zoomLevel = 16f, bearing = 0;
    /**
     * Request code handed to startResolutionForResult when location settings need the user's
     * consent.
     */
    private final int resolutionRequestCode = 123;
    private Timer pollTimer, syncTimer;
    private TimerTask pollTask, syncTask;
    /**
     * selectedDevices are the devices shown on this screen. allDevices are all stored devices and
     * feed the drawer search adapter. onlineDevices collects those whose isConnected is 1.
     */
    private List<DeviceInformation> selectedDevices = new ArrayList<>();
    private List<DeviceInformation> allDevices = new ArrayList<>();
    private List<DeviceInformation> allSelectedDevices = new ArrayList<>();
    /**
     * Every marker added by initMap, in order of adding; initMap reads it to fit the camera around
     * all markers.
     */
    private List<Marker> markerList = new ArrayList<>();
    private List<DeviceInformation> onlineDevices = new ArrayList<>();
    /**
     * Holds the same Marker objects as markerMap. The "remove" branch of getDevice uses it to take
     * markers off and add them back after redrawing lines.
     */
    private HashMap<Integer, Marker> markerByPkId = new HashMap<>();
    /**
     * These maps are keyed by device pk id. lineMap keeps the accumulated points and line style,
     * polylineMap the Polyline now on the map, lastLocationIdMap the newest location id known,
     * markerMap the device's marker, and colorMap a hex colour without alpha.
     */
    private HashMap<Integer, RouteStyleHolder> lineMap = new HashMap<>();
    private HashMap<Integer, Integer> lastLocationIdMap = new HashMap<>();
    private HashMap<Integer, Polyline> polylineMap = new HashMap<>();
    private HashMap<Integer, Marker> markerMap = new HashMap<>();
    private HashMap<Integer, String> colorMap = new HashMap<>();
    /**
     * Created with the activity, so it posts to the main thread. onPause removes every pending
     * callback, including the delayed timer starts from initMap.
     */
    private Handler handler = new Handler();
    private Integer userPkId = 0;
    /**
     * Target of the navigation intent, taken from the last tapped marker. Both stay null until a
     * marker is tapped, and until then openNavigation only shows a toast.
     */
    private Double destLat = null, destLng = null;
    private boolean nightMode;
    private Animation rightFromLeftAnim, leftFromRightAnim;
    int mapStyleMode;
    /**
     * JSON list of LocationDevices, one per device with the last location id already drawn. It is
     * the body of every poll and is rewritten after each response and on drawer and remove events.
     */
    private String locationJson;
    /**
     * Pk id of the device the camera follows on each poll; 0 means none. selectDevice and
     * onDeviceSelect set it.
     */
    private int focusedDeviceId = 0;
    private int lastDeviceId = 0;
    private Marker lastMarker;
    /**
     * Last drawable chosen by resolveDeviceIcon. Because it is a field, not a local, an unknown
     * type name reuses the icon of the device handled before it.
     */
    private int deviceIcon;
    /**
     * Parsed list from the latest completed poll response, read by updateDeviceAccuracy on the
     * next poll tick; it is null until a first 200 response is parsed.
     */
    private List<com.project.xenotictracker.model.GetLocationResponse> locationResponses;

    /**
     * Last enqueued poll call. Drawer and remove events cancel it, and Retrofit then routes its
     * outcome to the empty onFailure instead of onResponse.
     */
    private Call locationCall;

    /**
     * Collapsible bottom panel holding the device rows. toggle receives deviceItemCount, the row
     * count from the last adapter build.
     */
    FooterToggle slidingPanel;
    int deviceItemCount;

    // Sample location responses used for the first polls
    String[] sampleLocations = {
            "[{\"deviceId\":22564,\"location\":[{\"deviceId\":22564,\"longitude\":\"51.456764\",\"latitude\":\"35.718753\",\"speed\":\"0\",\"gpsInformation\":\"3\",\"course\":\"0101010011000101\",\"mcc\":\"\",\"mnc\":\"\",\"lac\":\"\",\"cellId\":\"\",\"serialNumber\":\"\",\"date\":\"\",\"created_at\":\"2025-02-24T17:52:20.000000Z\",\"updated_at\":\"2025-02-24T17:52:20.000000Z\"\n}\n]\n}\n]",
            "[{\"deviceId\":22564,\"location\":[\n{\"deviceId\":22564,\"longitude\":\"51.450764\",\"latitude\":\"35.720082\",\"speed\":\"0\",\"gpsInformation\":\"3\",\"course\":\"0101010011000101\",\"mcc\":\"\",\"mnc\":\"\",\"lac\":\"\",\"cellId\":\"\",\"serialNumber\":\"\",\"date\":\"\",\"created_at\":\"2025-02-24T17:52:20.000000Z\",\"updated_at\":\"2025-02-24T17:52:20.000000Z\"\n},\n{\"deviceId\":22564,\"longitude\":\"51.450569\",\"latitude\":\"35.720153\",\"speed\":\"0\",\"gpsInformation\":\"3\",\"course\":\"0101010011000101\",\"mcc\":\"\",\"mnc\":\"\",\"lac\":\"\",\"cellId\":\"\",\"serialNumber\":\"\",\"date\":\"\",\"created_at\":\"2025-02-24T17:52:20.000000Z\",\"updated_at\":\"2025-02-24T17:52:20.000000Z\"\n}\n]\n}\n]",
            "[{\"deviceId\":22564,\"location\":[,{\"deviceId\":22564,\"longitude\":\"51.450156\",\"latitude\":\"35.720402\",\"speed\":\"0\",\"gpsInformation\":\"3\",\"course\":\"0101010011000101\",\"mcc\":\"\",\"mnc\":\"\",\"lac\":\"\",\"cellId\":\"\",\"serialNumber\":\"\",\"date\":\"\",\"created_at\":\"2025-02-24T17:52:20.000000Z\",\"updated_at\":\"2025-02-24T17:52:20.000000Z\"\n}\n]\n}\n]",
            "[{\"deviceId\":22564,\"location\":[{\"deviceId\":22564,\"longitude\":\"51.450373\",\"latitude\":\"35.720887\",\"speed\":\"0\",\"gpsInformation\":\"3\",\"course\":\"0101010011000101\",\"mcc\":\"\",\"mnc\":\"\",\"lac\":\"\",\"cellId\":\"\",\"serialNumber\":\"\",\"date\":\"\",\"created_at\":\"2025-02-24T17:52:20.000000Z\",\"updated_at\":\"2025-02-24T17:52:20.000000Z\"\n},\n{\"deviceId\":22564,\"longitude\":\"51.450618\",\"latitude\":\"35.721413\",\"speed\":\"0\",\"gpsInformation\":\"3\",\"course\":\"0101010011000101\",\"mcc\":\"\",\"mnc\":\"\",\"lac\":\"\",\"cellId\":\"\",\"serialNumber\":\"\",\"date\":\"\",\"created_at\":\"2025-02-24T17:52:20.000000Z\",\"updated_at\":\"2025-02-24T17:52:20.000000Z\"\n}\n]\n}\n]",
            "[{\"deviceId\":22564,\"location\":[{\"deviceId\":22564,\"longitude\":\"51.450884\",\"latitude\":\"35.72184\",\"speed\":\"0\",\"gpsInformation\":\"3\",\"course\":\"0101010011000101\",\"mcc\":\"\",\"mnc\":\"\",\"lac\":\"\",\"cellId\":\"\",\"serialNumber\":\"\",\"date\":\"\",\"created_at\":\"2025-02-24T17:52:20.000000Z\",\"updated_at\":\"2025-02-24T17:52:20.000000Z\"\n},\n{\"deviceId\":22564,\"longitude\":\"51.451373\",\"latitude\":\"35.722049\",\"speed\":\"0\",\"gpsInformation\":\"3\",\"course\":\"0101010011000101\",\"mcc\":\"\",\"mnc\":\"\",\"lac\":\"\",\"cellId\":\"\",\"serialNumber\":\"\",\"date\":\"\",\"created_at\":\"2025-02-24T17:52:20.000000Z\",\"updated_at\":\"2025-02-24T17:52:20.000000Z\"\n}\n]\n}\n]",
            "[{\"deviceId\":22564,\"location\":[{\"deviceId\":22564,\"longitude\":\"51.451164\",\"latitude\":\"35.722107\",\"speed\":\"0\",\"gpsInformation\":\"3\",\"course\":\"0101010011000101\",\"mcc\":\"\",\"mnc\":\"\",\"lac\":\"\",\"cellId\":\"\",\"serialNumber\":\"\",\"date\":\"\",\"created_at\":\"2025-02-24T17:52:20.000000Z\",\"updated_at\":\"2025-02-24T17:52:20.000000Z\"\n},\n{\"deviceId\":22564,\"longitude\":\"51.450662\",\"latitude\":\"35.72208\",\"speed\":\"0\",\"gpsInformation\":\"3\",\"course\":\"0101010011000101\",\"mcc\":\"\",\"mnc\":\"\",\"lac\":\"\",\"cellId\":\"\",\"serialNumber\":\"\",\"date\":\"\",\"created_at\":\"2025-02-24T17:52:20.000000Z\",\"updated_at\":\"2025-02-24T17:52:20.000000Z\"\n}\n]\n}\n]"
    };


    /**
     * A result of zero means the services are usable. Any other code shows the update dialog as a
     * side effect and returns false.
     */
    private boolean isPlayServicesAvailable() {
        int result = com.google.android.gms.common.GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (result != 0) {
            showPlayServicesDialog();
            return false;
        }
        return true;
    }

    private void showPlayServicesDialog() {
        // Only the secondary button has an action. Primary, cancel and dismiss close the dialog
        // and do nothing else.
        DialogHelper.showCallbackDialog(getSupportFragmentManager(), ResourceIds.update_play_services_title, ResourceIds.update_play_services_desc, ResourceIds.ok, ResourceIds.cancel, false, false, new DialogCallback() {

            @Override
            public void onSecondaryClick() {
                try {
                    // Opens the store page of the services package. If no app handles market URIs,
                    // the catch below shows a toast instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms")));
                } catch (android.content.ActivityNotFoundException exception) {
                    ToastHelper.showRes(RoutingNeshanActivity.this, ResourceIds.no_market_installed, Toast.LENGTH_LONG);
                    exception.printStackTrace();
                }
            }

            @Override
            public void onCancelled() {
            }

            @Override
            public void onPrimaryClick() {
            }

            @Override
            public void onDismissed() {

            }
        });
    }

    /**
     * Counts 200 responses whose parsing reached the increment. For the first six, the map update
     * is read from the body but locationResponses is taken from sampleLocations.
     */
    int callIndex = 0;

    /**
     * Enqueues one poll with data as the body and, on a 200 answer, passes the parsed list to
     * updateDeviceLocations. It is called from the poll Timer thread, so the answer reaches the
     * activity only through the callback below.
     */
    private void fetchLocations(String data) {
        locationCall = ApiClient.getInstance().getLocations(data);

        locationCall.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {

                try {
                    // Only 200 is parsed. A 400 goes to AppUtils.handleError with the raw
                    // response, and any other code shows a toast from ErrorMessages.getMessage.
                    if (response.code() == 200) {
                        List<com.project.xenotictracker.model.GetLocationResponse> getLocationResponse;

                        Type mType = new TypeToken<List<com.project.xenotictracker.model.GetLocationResponse>>() {
                        }.getType();

                        // For callIndex 0 to 5, the body still drives the map, while
                        // locationResponses, read later by updateDeviceAccuracy, comes from
                        // sampleLocations[callIndex]. From the seventh 200 response on, both lists
                        // are parsed from the body as two separate objects.
                        if (callIndex < 6) {
                            // Generate mock location data

                            getLocationResponse = gson.fromJson((String) response.body(), mType);
                            locationResponses = gson.fromJson(sampleLocations[callIndex], mType);

                        } else {
                            getLocationResponse = gson.fromJson((String) response.body(), mType);

                            locationResponses = gson.fromJson((String) response.body(), mType);

                        }


                        // Incremented only after both parses succeed. A parse exception jumps to
                        // the catch, so the same index is tried again on the next response.
                        callIndex++;

                        // An empty list leaves the map and rows untouched. Gson returns null for a
                        // null body, and the size call then throws into the catch below.
                        if (getLocationResponse.size() != 0) {
                            updateDeviceLocations(getLocationResponse);
                        }

                    } else {
                        if (response.code() == 400) {
                            AppUtils.handleError(response, RoutingNeshanActivity.this);
                        } else {
                            ToastHelper.show(RoutingNeshanActivity.this, ErrorMessages.getMessage("", RoutingNeshanActivity.this));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Failures and cancelled calls are dropped, and the next tick sends the current
            // locationJson again.
            @Override
            public void onFailure(Call call, Throwable t) {

            }
        });
    }

    /**
     * Sets speed and the on/off ACC text on list rows from the last point of each device in the
     * given list, then redraws the list. A null list, as before the first parsed response, does
     * nothing.
     */
    private void updateDeviceAccuracy(List<com.project.xenotictracker.model.GetLocationResponse> locationResponses) {
        HashMap<Integer, LastLocation> hashMapLoc = new HashMap<>();
        if (locationResponses != null) {
            for (com.project.xenotictracker.model.GetLocationResponse locationResponse : locationResponses) {
                for (LastLocation lastLocation : locationResponse.getLocation()) {
                    // The key is overwritten for each point, so the map keeps the last point of
                    // each device's list. A device id repeated in two responses keeps the later
                    // one.
                    hashMapLoc.put(Integer.valueOf(locationResponse.getDeviceId()), lastLocation);
                }
            }
            String acc = getResources().getString(ResourceIds.off);
            int cnt = 1;
            int i = 0;
            // i tracks the loop position, so deviceInfoList.get(i) below is the same row as
            // deviceItem.
            for (DeviceInfo deviceItem : deviceInfoList) {
                LastLocation location = hashMapLoc.get(deviceItem.getDeviceId());
                if (location != null) {
                    // cnt counts devices matched so far, so it never exceeds the number of devices
                    // with fixes.
                    if (cnt <= hashMapLoc.size()) {
                        acc = getResources().getString(ResourceIds.off);
                        // ACC is "on" only when the first two characters of course are both '1'.
                        // For example, "0101..." gives off and "11..." gives on. A course string
                        // shorter than 2 characters, or a non-digit there, gives off.
                        if (location.isCourseOn()) {
                            acc = getResources().getString(ResourceIds.on);
                        }
                        deviceInfoList.get(i).setDeviceAcc(acc);
                        // Integer.valueOf on the speed string throws NumberFormatException for a
                        // value such as "12.5".
                        deviceInfoList.get(i).setSpeed(Integer.valueOf(location.getSpeed()));
                    }
                    cnt++;
                }
                i++;
            }
            // Run on UI thread to update recyclerview
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshDeviceList(deviceInfoList);
                    if (deviceAdapter != null) {
                        deviceAdapter.updateItems(deviceInfoList);
                    }
                }
            });

        }
    }

    /**
     * Applies one poll answer. For each device with points, it moves the camera if needed, extends
     * and redraws the route line, updates the list row and moves the marker to the last point. It
     * then rewrites locationJson and persists the newest location id through
     * DeviceInformation.updateLocationId. A device with no points keeps its previous id in
     * locationJson if lastLocationIdMap has one. Example: device 5 returns points with ids 40 to
     * 42 and device 8 returns none with 17 stored, so locationJson becomes entries (5, 42) and (8,
     * 17).
     */
    private void updateDeviceLocations(List<com.project.xenotictracker.model.GetLocationResponse> locationResponses) {
        List<LocationDevices> devices = new ArrayList<>();

        for (int i = 0; i < locationResponses.size(); i++) {

            if (locationResponses.get(i).getLocation().size() != 0) {
                ArrayList<LatLng> points = new ArrayList<>();
                for (LastLocation lastLocation : locationResponses.get(i).getLocation()) {
                    // With a focused device, the camera jumps to every point of that device in
                    // turn and so ends on its newest one; other devices do not move it.
                    if (focusedDeviceId > 0) {
                        if (Integer.valueOf(locationResponses.get(i).getDeviceId()) == focusedDeviceId) {
                            mapView.moveCamera(new LatLng(
                                            Double.valueOf(lastLocation.getLatitude()),
                                            Double.valueOf(lastLocation.getLongitude())),
                                    0f);
                            mapView.setZoom((zoomLevel), 0f);
                        }
                    } else {
                        // Without a focused device, the camera follows every point of every
                        // device, but only while mapCameraPending shows at most one row in the
                        // list.
                        if (mapCameraPending <= 1) {
                            mapView.moveCamera(
                                    new LatLng(
                                            Double.valueOf(lastLocation.getLatitude()),
                                            Double.valueOf(lastLocation.getLongitude())),
                                    0f);
                            mapView.setZoom((zoomLevel), 0f);
                        }
                    }

                    points.add(new LatLng(Double.valueOf(lastLocation.getLatitude()), Double.valueOf(lastLocation.getLongitude())));

                    // Each point overwrites the matching row, so after the inner loop the row
                    // holds the speed, GPS, ACC and date of the last point. ACC is on only when
                    // isCourseOn is true.
                    for (DeviceInfo deviceInfo : deviceInfoList) {
                        if (deviceInfo.getDeviceId() == Integer.valueOf(locationResponses.get(i).getDeviceId())) {
                            deviceInfo.setSpeed(Integer.valueOf(lastLocation.getSpeed()));
                            String timeOffline = deviceInfo.getTimeOffline();
                            deviceInfo.setTimeOffline(timeOffline);
                            deviceInfo.setGps(lastLocation.getGpsInformation());
                            deviceInfo.setDeviceAcc(getString(ResourceIds.off));
                            if (lastLocation.isCourseOn()) {
                                deviceInfo.setDeviceAcc(getString(ResourceIds.on));
                            }
                            deviceInfo.setDateUpdate(lastLocation.getCreatedAt());
                        }
                    }
                }

                if (points.size() != 0) {
                    RouteStyleHolder routeStyle;

                    // The first batch for a device creates its line with a 6 dp width and the
                    // colour "#CC" plus its colorMap entry. For example, "FF0000" gives
                    // "#CCFF0000", red at alpha 204 of 255. A device with no colorMap entry yields
                    // "#CCnull"; parseColor then throws, and the catch in fetchLocations drops the
                    // rest of this answer.
                    if (!lineMap.containsKey(Integer.valueOf(locationResponses.get(i).getDeviceId()))) {
                        routeStyle = createRouteLine(this, points, 6, Color.parseColor("#CC" + colorMap.get(Integer.valueOf(locationResponses.get(i).getDeviceId()))));
                    } else {
                        // Later batches are added to the holder kept in lineMap, so the line grows
                        // across polls until the device is removed.
                        routeStyle = lineMap.get(Integer.valueOf(locationResponses.get(i).getDeviceId()));
                        routeStyle.addPoints(points);
                    }

                    lineMap.put(Integer.valueOf(locationResponses.get(i).getDeviceId()), routeStyle);

                    // The old Polyline is removed and a new one is built from all accumulated
                    // points, so the map holds one Polyline per device.
                    Polyline polyline = polylineMap.get(Integer.valueOf(locationResponses.get(i).getDeviceId()));
                    if (polyline != null) {
                        mapView.removePolyline(polyline);
                    }
                    polyline = new Polyline(routeStyle.getPoints(), routeStyle.getStyle().buildStyle());
                    mapView.addPolyline(polyline);
                    polylineMap.put(Integer.valueOf(locationResponses.get(i).getDeviceId()), polyline);

                    // The last element of the location list is taken as the newest point; its id
                    // is what the next poll sends for this device.
                    devices.add(new LocationDevices(
                            Integer.valueOf(locationResponses.get(i).getDeviceId()),
                            locationResponses.get(i).getLocation().get(locationResponses.get(i).getLocation().size() - 1).getId()));
                }
            } else {
                // A device with no new points stays in the next request with its stored id. A
                // device missing from lastLocationIdMap is left out of locationJson.
                if (lastLocationIdMap.containsKey(Integer.valueOf(locationResponses.get(i).getDeviceId()))) {
                    devices.add(new LocationDevices(
                            Integer.valueOf(locationResponses.get(i).getDeviceId()),
                            lastLocationIdMap.get(Integer.valueOf(locationResponses.get(i).getDeviceId()))));
                }
            }

            // locationJson is rewritten on each pass with the entries gathered so far, so after
            // the last pass it covers every kept device. If no device was kept, it keeps its old
            // value.
            if (devices.size() != 0) {
                locationJson = gson.toJson(devices);
                Marker marker = markerMap.get(Integer.valueOf(locationResponses.get(i).getDeviceId()));
                // The marker moves only for a device that has a marker and returned points. The
                // stored id then advances and is written to the database with the new position.
                if (marker != null && locationResponses.get(i).getLocation().size() != 0) {
                    marker.setLatLng(new LatLng(
                            Double.parseDouble(locationResponses.get(i).getLocation().get(locationResponses.get(i).getLocation().size() - 1).getLatitude()),
                            Double.parseDouble(locationResponses.get(i).getLocation().get(locationResponses.get(i).getLocation().size() - 1).getLongitude())));
                    markerMap.put(Integer.valueOf(locationResponses.get(i).getDeviceId()), marker);
                    lastLocationIdMap.put(Integer.valueOf(locationResponses.get(i).getDeviceId()),
                            locationResponses.get(i).getLocation().get(locationResponses.get(i).getLocation().size() - 1).getId());
                    DeviceInformation.updateLocationId(this,
                            locationResponses.get(i).getLocation().get(locationResponses.get(i).getLocation().size() - 1).getId(),
                            Integer.valueOf(locationResponses.get(i).getDeviceId()),
                            locationResponses.get(i).getLocation().get(locationResponses.get(i).getLocation().size() - 1).getLatitude(),
                            locationResponses.get(i).getLocation().get(locationResponses.get(i).getLocation().size() - 1).getLongitude()
                    );
                }
            }
        }

        // Rebuilds the bottom list once for the whole answer. refreshDeviceList reads
        // deviceAdapter without a null check, so setupDeviceList must have run before the first
        // poll answer arrives.
        refreshDeviceList(deviceInfoList);

        if (deviceAdapter != null) {
            deviceAdapter.updateItems(deviceInfoList);
        }

    }

    /**
     * Builds a line style from a colour int and a dp width, with stretch factor 0, and wraps it
     * together with the points in a RouteStyleHolder.
     */
    private RouteStyleHolder createRouteLine(Context context, ArrayList<LatLng> routeGeoPoints, int width, int color) {
        LineStyleBuilder lineStBuilder = new LineStyleBuilder();
        lineStBuilder.setColor(new com.carto.graphics.Color(color));
        lineStBuilder.setWidth(dpToPixels(context, width));
        lineStBuilder.setStretchFactor(0f);
        return new RouteStyleHolder(lineStBuilder, routeGeoPoints);
    }

    /**
     * Scales by the screen's horizontal physical dpi over 160. Example: xdpi 320 gives 2.0, so 6
     * dp becomes 12 px; xdpi 420 gives 2.625, so 6 dp is 15.75 and rounds to 16.
     */
    private int dpToPixels(Context context, int dp) {
        float size = context.getResources().getDisplayMetrics().xdpi / 160.0f;
        return Math.round(dp * size);
    }

    /**
     * Runs on the sync Timer thread. A missing user id is read from the first stored UserInfoModel
     * row; if there are no rows, get(0) throws and the outer catch ends this tick. When the sync
     * completes, the synced device types restyle the markers.
     */
    private void syncDevices() {
        try {
            if (userPkId == null || userPkId <= 0) {
                userPkId = UserInfoModel.getAll(App.getContext()).get(0).getPkId();
            }
            DeviceSync sync = new DeviceSync(this, userPkId);
            sync.start();
            sync.setCallback(new DeviceSync.SyncCallback() {
                @Override
                public void onComplete() {
                    try {
                        updateMarkerStyles(sync.getDeviceTypes());
                    } catch (SQLiteException ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Checks in order for a current location, usable Play services, the maps app being installed,
     * that app being enabled, and a tapped destination. Each failed check shows a message or
     * dialog and slides the direction panel out. Directions start only when all checks pass, from
     * the current location to destLat and destLng.
     */
    private void openNavigation() {

        if (currentLocation != null) {
            final Double sLat = currentLocation.getLatitude();
            final Double sLng = currentLocation.getLongitude();
            if (isPlayServicesAvailable()) {
                if (isGoogleMapsInstalled()) {
                    if (isGoogleMapsEnabled()) {
                        if (destLat == null || destLng == null) {
                            ToastHelper.showRes(this, ResourceIds.end_location_is_null, Toast.LENGTH_LONG);
                            hideDirectionPanel();
                        } else {
                            // saddr and daddr each carry a "lat,lng" pair, for example
                            // saddr=1.5,2.5. setClassName sends the intent straight to that app's
                            // activity instead of letting the system choose one.
                            String uri = "http://maps.google.com/maps?f=d&hl=es&saddr=" + sLat + "," + sLng + "&daddr=" + destLat + "," + destLng;
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                            startActivity(intent);
                        }
                    } else {
                        ToastHelper.showRes(this, ResourceIds.map_is_disable, Toast.LENGTH_LONG);
                        hideDirectionPanel();
                    }
                } else {
                    ToastHelper.showRes(this, ResourceIds.map_is_not_install_or_update, Toast.LENGTH_LONG);
                    hideDirectionPanel();
                }
            } else {
                showPlayServicesDialog();
            }
        } else {
            // With no location fix, NetworkUtils.isLocationEnabled is called only for its side
            // effect; its result is not used.
            NetworkUtils.isLocationEnabled(this);
            hideDirectionPanel();
        }
    }

    /**
     * Finds the row with this pk id. On a marker tap with hasDev "1", it shows the device dialog
     * if the device is connected, or a toast if not. A row not at index 0 becomes the focused
     * device and is swapped to the top; for example, [A, B, C] with C selected becomes [C, B, A].
     * A row already at the top changes neither the focus nor the order.
     */
    private void selectDevice(int id, String from) {
        for (int i = 0; i < deviceInfoList.size(); i++) {
            if (deviceInfoList.get(i).getDeviceId() == id) {
                if (from.equals("marker") && deviceInfoList.get(i).hasDev().equals("1")) {
                    if (deviceInfoList.get(i).getConnect() == 1) {
                        DialogHelper.showDeviceInfoDialog(
                                getSupportFragmentManager(),
                                this,
                                deviceInfoList.get(i).getDeviceInformation());
                    } else {
                        ToastHelper.show(this, getString(ResourceIds.connected_server));
                    }
                }
                if (i != 0) {
                    int index = deviceInfoList.indexOf(deviceInfoList.get(i));
                    focusedDeviceId = deviceInfoList.get(i).getDeviceId();
                    Collections.swap(deviceInfoList, 0, index);
                    setupDeviceList(deviceInfoList, " on marker click");
                }
            }
        }
    }

    /**
     * Finds the device by comparing the LatLng string of the tapped marker with that of each
     * stored marker. With two markers at the same spot, the last one in map order wins. With no
     * match, id stays 0 and selectDevice looks for pk id 0.
     */
    private void onMarkerSelected(Marker marker) {
        if (deviceInfoList.size() > 0) {
            int id = 0;
            for (Map.Entry<Integer, Marker> markerEntry : markerMap.entrySet()) {
                if (marker.getLatLng().toString().equals(markerEntry.getValue().getLatLng().toString())) {
                    id = markerEntry.getKey();
                }
            }
            selectDevice(id, "marker");
        }
    }

    /**
     * Stores the tapped position as the navigation target before anything else, so openNavigation
     * has a destination once the panel shows.
     */
    @Override
    public void OnMarkerClicked(final Marker marker) {
        destLat = marker.getLatLng().getLatitude();
        destLng = marker.getLatLng().getLongitude();

        if (!directionVisible)
            showDirectionPanel();

        onMarkerSelected(marker);
    }

    /**
     * Maps an online flag and a type name to a marker drawable. isConnected 1 picks the online
     * icon and any other value the offline one; for example, (0, "bus") gives bus_offline. A null
     * name makes the string switch throw NullPointerException.
     */
    private int resolveDeviceIcon(int isConnected, String imgName) {
        // Unknown types keep the previously resolved icon
        if (isConnected == 1) {
            switch (imgName) {
                case "car":
                    deviceIcon = DrawableResources.car;
                    break;
                case "motor":
                    deviceIcon = DrawableResources.motor;
                    break;
                case "bus":
                    deviceIcon = DrawableResources.bus;
                    break;
                case "taxi":
                    deviceIcon = DrawableResources.taxi;
                    break;
                case "truck":
                    deviceIcon = DrawableResources.truck;
                    break;
                case "other":
                    deviceIcon = DrawableResources.other;
                    break;
                default:
                    break;
            }
        } else {
            switch (imgName) {
                case "car":
                    deviceIcon = DrawableResources.car_offline;
                    break;
                case "motor":
                    deviceIcon = DrawableResources.motor_offline;
                    break;
                case "bus":
                    deviceIcon = DrawableResources.bus_offline;
                    break;
                case "taxi":
                    deviceIcon = DrawableResources.taxi_offline;
                    break;
                case "truck":
                    deviceIcon = DrawableResources.truck_offline;
                    break;
                case "other":
                    deviceIcon = DrawableResources.other_offline;
                    break;
                default:
                    break;
            }
        }
        return deviceIcon;
    }

    /**
     * Applies map settings: initMap with the current selectedDevices, the traffic icon, base
     * style, day/night style, and the marker and camera listeners. The day/night block calls
     * setMapStyle after the layer block, so its style 1 or 2 is the one left on the map.
     */
    public void setupMapControls() {
        initMap(selectedDevices, "");

        if (mapView.isTrafficEnabled()) {
            trafficFab.setImageResource(ImageIds.ic_traffic_light_fill2);
        } else {
            trafficFab.setImageResource(ImageIds.ic_traffic_light);
        }

        if (styleSatellite) {
            mapView.setMapStyle(4);
            layerFab.setImageResource(ImageIds.ic_layer_group_fill);
        } else {
            mapView.setMapStyle(1);
            layerFab.setImageResource(ImageIds.ic_layer_group);
        }

        // Here nightMode means the next styleFab tap switches to night. A saved day setting gives
        // style 1, the moon icon and nightMode true; a saved night setting gives style 2, the sun
        // icon and nightMode false. The setting is written back unchanged.
        if (!AppSettings.getNight(this)) {
            mapStyleMode = 1;
            styleFab.setImageResource(ImageIds.ic_moon);
            AppSettings.setNight(this, false);
            mapView.setMapStyle(mapStyleMode);
            nightMode = true;
        } else {
            mapStyleMode = 2;
            styleFab.setImageResource(ImageIds.ic_sun);
            AppSettings.setNight(this, true);
            mapView.setMapStyle(mapStyleMode);
            nightMode = false;
        }

        mapView.setOnMarkerClickListener(this);

        this.mapLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                currentLocation = locationResult.getLastLocation();
            }
        };

        // Stores the zoom each time the camera settles, so later camera moves in this class reuse
        // it.
        mapView.setOnCameraIdleListener(new MapView.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                zoomLevel = mapView.getZoom();
            }
        });

    }

    /**
     * Returns at once if a poll timer already exists, so repeated calls from onResume, initMap and
     * getDevice keep a single timer. The first tick comes after 5 s, then one every 5 s.
     */
    public void startPolling() {
        if (pollTimer != null) return;

        pollTask = new TimerTask() {
            @Override
            public void run() {
                // fetchLocations only enqueues the request, so the accuracy update below uses
                // locationResponses from an earlier completed answer, not from the one just
                // requested.
                fetchLocations(locationJson);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateDeviceAccuracy(locationResponses);
                    }
                });
            }
        };

        pollTimer = new Timer();
        pollTimer.scheduleAtFixedRate(pollTask, pollDelay, pollDelay);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with LocaleContextWrapper before anything else, so resources load
        // through the wrapped context.
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }

    public void startSyncTimer() {
        // Uses the same guard as startPolling. The first sync runs 15 s after scheduling, then one
        // every 5 s.
        if (syncTimer != null) return;

        syncTask = new TimerTask() {
            @Override
            public void run() {
                syncDevices();
            }
        };

        syncTimer = new Timer();
        syncTimer.scheduleAtFixedRate(syncTask, pollDelay * 3, pollDelay);
    }

    public void stopTimers() {
        cancelTimers();
    }

    /**
     * Cancelling a Timer drops its pending ticks. Setting the fields to null is what lets
     * startPolling and startSyncTimer create new timers afterwards.
     */
    private void cancelTimers() {
        try {
            if (pollTimer != null)
                pollTimer.cancel();
            pollTimer = null;

            if (syncTask != null)
                syncTask.cancel();

            if (syncTimer != null)
                syncTimer.cancel();

            syncTask = null;
            syncTimer = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Slides the panel left to x = -(width + 120); for example, width 300 gives -420, fully off
     * screen. The target is computed now, and the animation starts from the view's message queue.
     */
    private void hideDirectionPanel() {
        directionVisible = false;

        final float offset = -(directionLayout.getWidth() + directionOffset);

        directionLayout.post(new Runnable() {
            @Override
            public void run() {
                directionLayout.animate().x(offset).setDuration(animDuration).start();
            }
        });
    }

    /**
     * Stops the fused-location callback registered by startLocationUpdates. It needs
     * fusedLocationClient from setupLocation, which onStart runs before any onPause.
     */
    public void stopLocationUpdates() {
        this.fusedLocationClient.removeLocationUpdates(this.locationCallback).addOnCompleteListener(this, new OnCompleteListener() {
            @Override
            public void onComplete(Task task) {

            }
        });
    }

    /**
     * Stops both timers and unregisters from EventBus before the activity finishes, so no timer
     * tick or event reaches a finishing screen.
     */
    @Override
    public void finish() {
        stopTimers();
        EventBus.getDefault().unregister(this);
        super.finish();
    }

    /**
     * Receives sticky DeviceEvents on the main thread, including one posted before registration.
     * "main" builds rows and maps for the selected devices, "drawer" adds one device to the poll
     * request and the map, and "remove" takes one device out of the request, the map and the
     * lines. The sticky events are cleared afterwards.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getDevice(DeviceEvent event) {
        if (event.action.equals("main")) {
            // A selectedDevices list that is already filled, for example by the splash path in
            // onCreate, is kept, and the event's devices are not added to it.
            if (selectedDevices.size() <= 0)
                selectedDevices.addAll(event.devices);

            // Appends on every "main" event, so repeated events add the stored selected devices
            // again.
            allSelectedDevices.addAll(DeviceInformation.getAllSelectedDevice(RoutingNeshanActivity.this));

            // Rows are rebuilt only on first load or after a device edit; once AppSettings load is
            // set, existing rows stay as they are.
            if (!AppSettings.getLoad(this) || AppSettings.getEditDevice(this)) {
                // The rows of the selected devices are removed by id before they are added again.
                DeviceInfo.removeRowsOf(deviceInfoList, selectedDevices);
            }

            // Keyed by pk id, so a device listed twice fills lastLocationIdMap and colorMap only
            // once, with its later entry.
            HashMap<Integer, DeviceInformation> devicesByPkId = new HashMap<Integer, DeviceInformation>();
            for (DeviceInformation deviceInformation : selectedDevices) {
                devicesByPkId.put(deviceInformation.getPkId(), deviceInformation);

                if (deviceInformation.getIsConnected() == 1)
                    onlineDevices.add(deviceInformation);

                if (!AppSettings.getLoad(this) || AppSettings.getEditDevice(this)) {
                    deviceName = deviceInformation.getDeviceName();
                    // Speed starts at 0 here; the first poll answer or updateDeviceAccuracy fills
                    // it in.
                    lastSpeed = 0;
                    deviceAcc = deviceInformation.getAcc();
                    deviceGps = deviceInformation.getGps();
                    dateUpdate = deviceInformation.getDateUpdate();
                    timeOffline = deviceInformation.getTimeOffline();
                    lastPkId = deviceInformation.getPkId();
                    DeviceInfo deviceInfo = new DeviceInfo(
                            lastPkId,
                            deviceName,
                            deviceAcc,
                            dateUpdate,
                            timeOffline,
                            deviceGps,
                            lastSpeed,
                            deviceInformation.getColor(),
                            deviceInformation.getDeviceModel(),
                            deviceInformation.getIsConnected(),
                            deviceInformation,
                            deviceInformation.getModelName(),
                            deviceInformation.hasDev(),
                            deviceInformation.hasControl(),
                            deviceInformation.hasSafeArea());
                    deviceInfoList.add(deviceInfo);
                }
            }

            for (Map.Entry<Integer, DeviceInformation> entry : devicesByPkId.entrySet()) {
                lastLocationIdMap.put(entry.getValue().getPkId(), entry.getValue().getLocationId());
                colorMap.put(entry.getValue().getPkId(), entry.getValue().getColor());
            }

            // This event consumes the edit flag, so the next "main" event keeps the rows unless
            // load is also unset.
            AppSettings.setEditDevice(this, false);

            if (!AppSettings.getLoad(this))
                setupDeviceList(deviceInfoList, " getDevice");

            // Places moveToNextDevice's cursor just past the last device of the event, so the
            // first tap there picks the last row.
            selectedDeviceIndex = event.devices.size();

            setupDeviceRecycler(selectedDevices, "isFrom");

        } else if (event.action.equals("drawer")) {
            // Adding a device moves the cursor up by one, and polling stops and the pending call
            // is cancelled before locationJson changes.
            selectedDeviceIndex++;
            List<LocationDevices> list = new ArrayList<>();

            stopTimers();

            if (locationCall != null) {
                locationCall.cancel();
            }

            if (!TextUtils.isEmpty(locationJson)) {
                Gson gson = new Gson();
                Type type = new TypeToken<List<LocationDevices>>() {
                }.getType();
                list = gson.fromJson(locationJson, type);
            }

            // The new device joins the request with its stored location id. Entries already in
            // lastLocationIdMap are not overwritten.
            list.add(new LocationDevices(event.device.getPkId(), event.device.getLocationId()));

            locationJson = gson.toJson(list);

            for (LocationDevices locationDevices : list) {
                if (!lastLocationIdMap.containsKey(locationDevices.getDeviceId())) {
                    lastLocationIdMap.put(
                            locationDevices.getDeviceId(),
                            locationDevices.getLastLocationId()
                    );
                }
            }

            // initMap adds a marker and a row only for devices not yet in markerMap, and schedules
            // polling after 400 ms and syncing after 10 s.
            initMap(event.devices, "drawer");

        } else if (event.action.equals("remove")) {

            // Removing a device mirrors the drawer branch: polling stops, the pending call is
            // cancelled, and the device's last location id is forgotten.
            selectedDeviceIndex--;

            stopTimers();

            if (locationCall != null)
                locationCall.cancel();

            if (lastLocationIdMap.containsKey(event.device.getPkId()))
                lastLocationIdMap.remove(Integer.valueOf(event.device.getPkId()));

            Gson gson = new Gson();
            Type type = new TypeToken<List<LocationDevices>>() {
            }.getType();

            // If locationJson is not set yet, an empty list is used.
            List<LocationDevices> list = gson.fromJson(locationJson, type);
            if (list == null)
                list = new ArrayList<>();

            // The device is appended and then every entry with its pk id is removed, so it leaves
            // locationJson whether it appeared once, twice or not at all.
            list.add(new LocationDevices(event.device.getPkId(), event.device.getLocationId()));

            List<LocationDevices> matchedDevices = new ArrayList<>();

            for (LocationDevices locationDevices : list) {
                if (locationDevices.getDeviceId().intValue() == event.device.getPkId()) {
                    matchedDevices.add(locationDevices);
                }
            }

            list.removeAll(matchedDevices);

            locationJson = gson.toJson(list);

            // The marker is removed even when the device has no polyline.
            if (markerMap.containsKey(event.device.getPkId())) {
                Marker marker = markerMap.get(event.device.getPkId());
                mapView.removeMarker(marker);
                markerMap.remove(Integer.valueOf(event.device.getPkId()));
            }

            // Only when the device had a line are the other devices' lines redrawn from lineMap
            // and every remaining marker removed and added again at its markerMap position.
            if (polylineMap.containsKey(event.device.getPkId())) {

                Polyline polyline = polylineMap.get(event.device.getPkId());

                mapView.removePolyline(polyline);

                polylineMap.remove(Integer.valueOf(event.device.getPkId()));

                lineMap.remove(Integer.valueOf(event.device.getPkId()));
                markerByPkId.remove(Integer.valueOf(event.device.getPkId()));

                for (Map.Entry<Integer, RouteStyleHolder> entry : lineMap.entrySet()) {
                    Polyline oldPolyline = polylineMap.get(entry.getKey());
                    if (oldPolyline != null)
                        mapView.removePolyline(oldPolyline);
                    Polyline newPolyline = new Polyline(entry.getValue().getPoints(), entry.getValue().getStyle().buildStyle());
                    mapView.addPolyline(newPolyline);
                    polylineMap.put(entry.getKey(), newPolyline);
                }

                // markerByPkId and markerMap hold the same Marker for each id, so setLatLng here
                // writes a marker's own position back before the marker is re-added.
                for (Map.Entry<Integer, Marker> entry : markerMap.entrySet()) {
                    Marker marker = markerByPkId.get(entry.getKey());
                    marker.setLatLng(new LatLng(
                            entry.getValue().getLatLng().getLatitude(),
                            entry.getValue().getLatLng().getLongitude()));
                    mapView.removeMarker(marker);
                    mapView.addMarker(marker);
                }
            }

            // Timers restart at once here, not after the delays that initMap uses.
            startPolling();
            startSyncTimer();
        }
        // Clearing all sticky events stops the same event from being delivered again on the next
        // register.
        EventBus.getDefault().removeAllStickyEvents();
        DeviceEvent stickyEvent = EventBus.getDefault().getStickyEvent(DeviceEvent.class);
        if (stickyEvent != null)
            EventBus.getDefault().removeStickyEvent(stickyEvent);
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, which yields false.
     */
    private boolean isGoogleMapsInstalled() {
        try {
            getPackageManager().getPackageInfo("com.google.android.apps.maps", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * An installed but disabled app reports enabled as false in its ApplicationInfo, and an absent
     * app also yields false.
     */
    private Boolean isGoogleMapsEnabled() {
        boolean enabled = false;
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo("com.google.android.apps.maps", 0);
            enabled = ai.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            enabled = false;
        }
        return enabled;
    }

    /**
     * Sets up the drawer list. The adapter filters allDevices and takes list as the selection, the
     * toolbar icon opens or closes the drawer, and each text change in the search box filters the
     * adapter. The from argument is not read.
     */
    private void setupDeviceRecycler(List<DeviceInformation> list, String from) {
        listView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(mLayoutManager);
        listView.setItemAnimator(new DefaultItemAnimator());
        searchAdapter = new DeviceFilterAdapter((ArrayList<DeviceInformation>) allDevices, this, list);
        listView.setAdapter(searchAdapter);

        final RoutingNeshanActivity context = this;
        toolbarRightIcon.setOnClickListener(v -> {
            ViewUtils.animatePulse(toolbarRightIcon, () -> {
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                } else {
                    // If the floating menu is open, it closes first, and ActivityDrawerCloseTask
                    // opens the drawer 500 ms later.
                    if (fabMenu.isOpened()) {
                        fabMenu.close(true);
                        final Handler handler = new Handler();
                        handler.postDelayed(new ActivityDrawerCloseTask(context), redrawDelay);
                    } else {
                        drawerLayout.openDrawer(Gravity.START);
                        // Opening the drawer collapses an expanded bottom panel, just as the
                        // delayed task does.
                        if (slidingPanel.isExpanded())
                            slidingPanel.toggle(deviceItemCount);
                    }
                }
            });
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                searchAdapter.getFilter().filter(s.toString());
            }
        });
    }

    /**
     * Acts only on a pk id that has a marker. The device becomes focused, the camera centres on
     * its marker at the remembered zoom, and selectDevice moves its row to the top.
     */
    @Override
    public void onDeviceSelect(int id) {
        for (Map.Entry<Integer, Marker> markerEntry : markerMap.entrySet()) {
            if (markerEntry.getKey().equals(id)) {
                focusedDeviceId = id;
                mapView.moveCamera(new LatLng(
                                markerEntry.getValue().getLatLng().getLatitude(),
                                markerEntry.getValue().getLatLng().getLongitude()),
                        0f);
                mapView.setZoom((zoomLevel), 0f);
                selectDevice(id, "recycler");
            }
        }
    }

    @Override
    public void onDeviceRemove(int pkId) {
        // Removing at s shifts the next row into s and the loop then moves on, so of two adjacent
        // rows with the same id only the first is removed.
        for (int s = 0; s < deviceInfoList.size(); s++) {
            if (deviceInfoList.get(s).getDeviceId() == pkId) {
                deviceInfoList.remove(s);
            }
        }
        // Rebuilding the adapter also resets deviceItemCount and mapCameraPending to the new row
        // count.
        setupDeviceList(deviceInfoList, " uncheck");
    }

    /**
     * Builds a new adapter for list and updates the row count used by the panel toggle and the
     * camera rule. The layout manager is attached only on the first call. this.layoutManager
     * serves only as a marker that this has happened; the manager actually attached is the local
     * anonymous one, which shadows the field.
     */
    private void setupDeviceList(List<DeviceInfo> list, String from) {
        deviceAdapter = new DeviceInfoAdapter(this, list);
        mapCameraPending = deviceItemCount = deviceAdapter.getItemCount();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {

            @Override
            public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
                return super.requestChildRectangleOnScreen(parent, child, rect, immediate, focusedChildVisible);
            }
        };

        if (this.layoutManager == null) {
            this.layoutManager = new LinearLayoutManager(this);
            deviceRecycler.setLayoutManager(layoutManager);
            listState = deviceRecycler.getLayoutManager().onSaveInstanceState();
            deviceRecycler.getLayoutManager().onRestoreInstanceState(listState);
            deviceRecycler.onScrollStateChanged(RecyclerView.SCROLL_STATE_DRAGGING);
            deviceRecycler.setItemAnimator(new DefaultItemAnimator());
            deviceRecycler.setNestedScrollingEnabled(false);
            deviceRecycler.stopScroll();
            deviceRecycler.stopScroll();
            deviceRecycler.onScrollStateChanged(RecyclerView.SCROLL_STATE_DRAGGING);
        }

        // On the UI thread runOnUiThread runs the block at once; from another thread it posts the
        // adapter change.
        runOnUiThread(new Runnable() {
            public void run() {
                deviceRecycler.setAdapter(deviceAdapter);
            }
        });
    }

    /**
     * Hands the new list to the existing adapter and sets the adapter again so every row rebinds.
     * deviceAdapter must already exist, which setupDeviceList ensures.
     */
    private void refreshDeviceList(List<DeviceInfo> list) {
        deviceAdapter.setDeviceList(list);
        mapCameraPending = deviceItemCount = deviceAdapter.getItemCount();
        deviceRecycler.setAdapter(deviceAdapter);
    }

    private void showDirectionPanel() {
        directionVisible = true;

        // Slides the panel to x = width - 120; for example, width 300 gives 180.
        final float offset = directionLayout.getWidth() - directionOffset;

        directionLayout.post(new Runnable() {
            @Override
            public void run() {
                directionLayout.animate().x(offset).setDuration(animDuration).start();
            }
        });
    }

    /**
     * findMapView must come first, because setupMapControls and initMap use mapView.
     */
    private void setupMap() {
        findMapView();
        setupMapControls();
    }

    /**
     * Creates the fused client, the settings client and the callback, and asks for high-accuracy
     * fixes every second. startLocationUpdates uses all of them, so onStart must run this before
     * onResume.
     */
    private void setupLocation() {

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        settingsClient = LocationServices.getSettingsClient(this);

        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                currentLocation = locationResult.getLastLocation();
            }
        };

        locationRequest = new LocationRequest();
        locationRequest.setInterval(1000L);
        locationRequest.setFastestInterval(1000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        locationSettingsRequest = builder.build();

    }

    /**
     * Steps a cursor down through deviceInfoList, wrapping to the last row when it drops below 0,
     * then selects that device and centres on it. Because selectDevice swaps the chosen row to
     * index 0, the cursor can land on the device it just chose; lastDeviceId catches this and
     * jumps to the last row. Example with [A, B, C] and cursor 3: the first tap picks C and the
     * list becomes [C, B, A]; the second picks B, giving [B, C, A]; the third lands on B again at
     * index 0, so A at index 2 is chosen.
     */
    private void moveToNextDevice() {
        // A cursor past the end of the list, for example after rows were removed, is first clamped
        // to the list size.
        if (selectedDeviceIndex > deviceInfoList.size())
            selectedDeviceIndex = deviceInfoList.size();
        // deviceItemCount is the count from the last built adapter; with 0 rows only a toast is
        // shown.
        if (deviceItemCount > 0) {
            selectedDeviceIndex--;
            if (selectedDeviceIndex < 0)
                selectedDeviceIndex = deviceInfoList.size() - 1;
            // The cursor is still negative only when the list is empty, which skips selection.
            if (selectedDeviceIndex >= 0) {
                final int id = deviceInfoList.get(selectedDeviceIndex).getDeviceId();
                if (lastDeviceId == id) {
                    selectedDeviceIndex = deviceInfoList.size() - 1;
                    int temp = deviceInfoList.get(selectedDeviceIndex).getDeviceId();
                    selectDevice(temp, "showLocationDevices");
                    for (Map.Entry<Integer, Marker> markerEntry : markerMap.entrySet()) {
                        if (markerEntry.getKey().equals(temp)) {
                            mapView.moveCamera(new LatLng(
                                            markerEntry.getValue().getLatLng().getLatitude(),
                                            markerEntry.getValue().getLatLng().getLongitude()),
                                    0f);
                            mapView.setZoom((zoomLevel), 0f);
                        }
                    }
                    lastDeviceId = temp;
                } else {
                    selectDevice(id, "showLocationDevices");
                    for (Map.Entry<Integer, Marker> markerEntry : markerMap.entrySet()) {
                        if (markerEntry.getKey().equals(id)) {
                            mapView.moveCamera(new LatLng(
                                            markerEntry.getValue().getLatLng().getLatitude(),
                                            markerEntry.getValue().getLatLng().getLongitude()),
                                    0f);
                            mapView.setZoom((zoomLevel), 0f);
                        }
                    }
                    lastDeviceId = id;
                }
            }
        } else {
            ToastHelper.show(this, getString(ResourceIds.no_device_selected));
        }
    }

    /**
     * Restyles existing markers at size 30 with the icon for each synced type and online state;
     * types without a marker are skipped. resolveDeviceIcon writes deviceIcon itself, so the
     * assignment here stores the same value.
     */
    private void updateMarkerStyles(List<DeviceType> deviceTypes) {
        if (mapView != null) {
            try {

                for (int i = 0; i < deviceTypes.size(); i++) {
                    deviceIcon = resolveDeviceIcon(deviceTypes.get(i).getIsConnected(), deviceTypes.get(i).getType());

                    if (markerMap.containsKey(deviceTypes.get(i).getId())) {
                        Marker marker = markerMap.get(deviceTypes.get(i).getId());

                        if (marker != null) {
                            MarkerStyleBuilder markStCr = new MarkerStyleBuilder();
                            markStCr.setSize(30);
                            markStCr.setBitmap(BitmapUtils.createBitmapFromAndroidBitmap(BitmapFactory.decodeResource(getResources(), deviceIcon)));
                            MarkerStyle markSt = markStCr.buildStyle();

                            marker.setStyle(markSt);

                            markerMap.put(deviceTypes.get(i).getId(), marker);
                        }

                    }
                }

            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds a marker and a list row for each device not yet in markerMap, resets map settings and
     * base style, rebuilds the list, fits the camera, and then schedules polling and syncing.
     * Devices already in markerMap are left as they are. Any exception stops the rest of the try
     * block, including the timer scheduling.
     */
    private void initMap(List<DeviceInformation> list, String from) {
        double latSum = 0, lngSum = 0;
        double minLat = Double.MAX_VALUE;
        double minLong = Double.MAX_VALUE;
        double maxLat = Double.MIN_VALUE;
        double maxLong = Double.MIN_VALUE;

        if (mapView != null) {
            try {
                MarkerStyle markSt;
                MarkerStyleBuilder markStCr;

                // Shows the own-location layer but turns off the SDK's location button, rotation
                // and zoom controls; locating and zooming go through the floating buttons set up
                // in onCreate.
                mapView.setMyLocationEnabled(true);
                mapView.getSettings().setMyLocationButtonEnabled(false);
                mapView.getSettings().setMapRotationEnabled(false);
                mapView.getSettings().setZoomControlsEnabled(false);

                // Set map style
                if (styleSatellite) {
                    styleSatellite = true;
                    mapView.setMapStyle(4);
                    layerFab.setImageResource(ImageIds.ic_layer_group_fill);

                } else {
                    styleSatellite = false;
                    mapView.setMapStyle(1);
                    layerFab.setImageResource(ImageIds.ic_layer_group);
                }

                // Reset for each device, and cleared when that device is already listed.
                boolean b = true;

                for (DeviceInformation deviceInformation : list) {

                    b = true;
                    // Resolved for every device, including those already on the map.
                    deviceIcon = resolveDeviceIcon(deviceInformation.getIsConnected(), deviceInformation.getDeviceType());

                    if (!markerMap.containsKey(deviceInformation.getPkId())) {
                        markStCr = new MarkerStyleBuilder();
                        markStCr.setSize(30);
                        markStCr.setBitmap(BitmapUtils.createBitmapFromAndroidBitmap(BitmapFactory.decodeResource(getResources(), deviceIcon)));
                        markSt = markStCr.buildStyle();

                        // Lat and lng are strings. Double.valueOf throws NumberFormatException on
                        // a non-number, which ends the whole loop in the generic catch.
                        lastMarker = new Marker(new LatLng(
                                Double.valueOf(deviceInformation.getLat()),
                                Double.valueOf(deviceInformation.getLng())), markSt);

                        mapView.addMarker(lastMarker);

                        markerList.add(lastMarker);

                        markerMap.put(deviceInformation.getPkId(), lastMarker);                            // For storing latest location of device
                        markerByPkId.put(deviceInformation.getPkId(), lastMarker);

                        deviceName = deviceInformation.getDeviceName();
                        // Speed must be an integer string; a value such as "12.5" throws and ends
                        // the loop the same way.
                        lastSpeed = Integer.valueOf(deviceInformation.getSpeed());
                        deviceAcc = deviceInformation.getAcc();
                        deviceGps = deviceInformation.getGps();
                        dateUpdate = deviceInformation.getDateUpdate();
                        timeOffline = deviceInformation.getTimeOffline();
                        lastPkId = deviceInformation.getPkId();

                        DeviceInfo deviceInfo = new DeviceInfo(
                                lastPkId,
                                deviceName,
                                deviceAcc,
                                dateUpdate,
                                timeOffline,
                                deviceGps,
                                lastSpeed,
                                deviceInformation.getColor(),
                                deviceInformation.getDeviceModel(),
                                deviceInformation.getIsConnected(),
                                deviceInformation,
                                deviceInformation.getModelName(),
                                deviceInformation.hasDev(),
                                deviceInformation.hasControl(),
                                deviceInformation.hasSafeArea());

                        // A row for this pk id may already exist, for example one built by the
                        // "main" event in getDevice. b then becomes false and no second row is
                        // added.
                        for (DeviceInfo listed : deviceInfoList) {
                            if (listed.getDeviceId() == deviceInformation.getPkId())
                                b = false;
                        }
                        if (b) {
                            deviceInfoList.add(deviceInfo);
                        }

                    }
                }
                setupDeviceList(deviceInfoList, " initMap ");

                // Marks the first load done when the row count matches the number of given
                // devices, which makes later "main" events keep their rows.
                if (deviceInfoList.size() == list.size())
                    AppSettings.setLoad(this, true);

                // With one device, the camera centres on its stored position at zoom 12. Otherwise
                // it fits a box around all markers in markerList, which includes markers from
                // earlier calls.
                if (list.size() == 1) {
                    mapView.moveCamera(new LatLng(
                                    Double.valueOf(list.get(0).getLat()),
                                    Double.valueOf(list.get(0).getLng())),
                            0f);
                    mapView.setZoom(12f, 0f);
                } else {
                    // Calculation for finding latitude and longitude of SouthWest and NorthEast
                    for (Marker marker : markerList) {
                        LatLng latLng = new LatLng(
                                marker.getLatLng().getLatitude(),
                                marker.getLatLng().getLongitude());
                        minLat = Math.min(latLng.getLatitude(), minLat);
                        minLong = Math.min(latLng.getLongitude(), minLong);
                        maxLat = Math.max(latLng.getLatitude(), maxLat);
                        maxLong = Math.max(latLng.getLongitude(), maxLong);

                        latSum += marker.getLatLng().getLatitude();
                        lngSum += marker.getLatLng().getLongitude();
                    }

                    // Fitting needs at least two markers; with fewer, the camera does not move.
                    if (markerList.size() > 1) {
                        mapView.moveToCameraBounds(
                                new LatLngBounds(
                                        new LatLng(minLat, minLong),
                                        new LatLng(maxLat, maxLong)),
                                new ScreenBounds(
                                        new ScreenPos(0, 0),
                                        new ScreenPos(mapView.getWidth(), mapView.getHeight())),
                                true,
                                0.5f);
                    }
                }

                // Both starts are guarded, so these posts do nothing if the timers already run.
                // onPause removes the posts if the screen pauses first.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        startPolling();
                    }
                }, switchDelay);

                handler.postDelayed(new Runnable() {
                    public void run() {
                        startSyncTimer();
                    }
                }, syncDelay);

            } catch (NullPointerException e) {
                e.printStackTrace();
                isPlayServicesAvailable();

            } catch (SecurityException e) {
                e.printStackTrace();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A tap on the map slides an open direction panel out. The listener is set again on every
        // call.
        mapView.setOnMapClickListener(new MapView.OnMapClickListener() {
            @Override
            public void onMapClick(final LatLng clickPos) {

                if (directionVisible)
                    hideDirectionPanel();
            }
        });
    }

    private void findMapView() {
        mapView = findViewById(ViewIds.map);
    }

    /**
     * Asks the server whether an update exists for this user. A status of "100" shows a persistent
     * dialog whose result opens the update URL. With no stored user info nothing is sent, and
     * errors and failures are ignored.
     */
    private void checkForUpdate() {

        Integer versionCode = 142;
        if (userInfo != null) {
            ApiClient.getInstance().checkVersionWithAuth("android", "3.1.1", versionCode, userInfo.getPkId(), true, "Xenotic")
                    .enqueue(new retrofit2.Callback() {
                        @Override
                        public void onResponse(Call call, Response response) {
                            try {
                                Gson gson = new Gson();
                                final UpdateModel update = gson.fromJson((String) response.body(), UpdateModel.class);
                                // updateUrl is also read by the permission and activity result
                                // handlers below.
                                updateUrl = update.getUrl();
                                update.getUrl();

                                if (update.getStatus().compareTo("100") == 0) {
                                    DialogHelper.showPersistentDialog(getSupportFragmentManager(), update.getWhatsNew(), new ResultCallback() {
                                        @Override
                                        public void onResult(String url) {
                                            openUrl(update.getUrl());
                                        }
                                    }, false);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call call, Throwable t) {
                        }
                    });
        }
    }

    /**
     * Starts a view intent for url without checking for a handler, so startActivity throws
     * ActivityNotFoundException if no app can open it.
     */
    private void openUrl(String url) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserIntent);
    }

    @Override
    public void onBackPressed() {
        // An open start drawer only closes. Otherwise the screen goes back to MainActivity and
        // clears its list.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
            return;
        }
        deviceInfoList = new ArrayList<>();
        if (slidingPanel.isExpanded())
            slidingPanel.toggle(deviceItemCount);
        // MainActivity starts before finish, and finish also stops the timers and unregisters from
        // EventBus.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied after super.onCreate and before setContentView, with force set to false so
        // attributes the theme already sets are kept.
        getTheme().applyStyle(StyleIds.OptOutEdgeToEdgeEnforcement, /* force */ false);

        // Created before anything can receive a sticky event, because getDevice and initMap add to
        // it.
        deviceInfoList = new ArrayList<>();

        overridePendingTransition(AnimationIds.slide_in_from_bottom, AnimationIds.fade_out);
        setContentView(LayoutIds.activity_routation_neshan);

        toolbarTitle = findViewById(ViewIds.toolbar_main_title);
        // With English as the UI language, the title uses a bundled asset font; other languages
        // keep the default font.
        if (AppSettings.getDefaultLanguage(App.getContext()).equals("en")) {
            Typeface typeface = Typeface.createFromAsset(App.getContext().getAssets(), "fonts/Aleo-Regular.otf");
            toolbarTitle.setTypeface(typeface);
        }
        toolbarCloseIcon = findViewById(ViewIds.toolbar_main_close_icon);
        toolbarRightIcon = findViewById(ViewIds.toolbar_main_right_icon);
        listView = findViewById(ViewIds.list);
        drawerLayout = findViewById(ViewIds.drawer_layout);
        searchEdit = findViewById(ViewIds.search);
        fabMenu = findViewById(ViewIds.fab_menu);
        styleFab = findViewById(ViewIds.btn_swStyle);
        layerFab = findViewById(ViewIds.btn_changeType);
        locationDevicesFab = findViewById(ViewIds.btn_location_devices);
        locationMeFab = findViewById(ViewIds.btn_location_me);
        zoomInFab = findViewById(ViewIds.btn_zoom_in);
        zoomOutFab = findViewById(ViewIds.btn_zoom_out);
        trafficFab = findViewById(ViewIds.btn_traffic);
        downloadDialogLayout = findViewById(ViewIds.downloadDialog);
        // Closing the drawer hides the keyboard opened by the search box; errors there are
        // ignored.
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                try {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
        progressBar = findViewById(ViewIds.progress);
        deviceRecycler = findViewById(ViewIds.recycler_deviceinfo);
        bottomLayout = findViewById(ViewIds.linear_bottom);
        directionLayout = findViewById(ViewIds.relative_direction);
        arrowButton = findViewById(ViewIds.btn_arrow);

        locationDevicesFab.setImageResource(ImageIds.ic_location_device);
        locationMeFab.setImageResource(ImageIds.ic_location_me);
        trafficFab.setImageResource(ImageIds.ic_traffic_light);
        layerFab.setImageResource(ImageIds.ic_layer_group);
        zoomInFab.setImageResource(ImageIds.ic_zoom_in);
        zoomOutFab.setImageResource(ImageIds.ic_zoom_out);

        // A pending notification opens its detail screen on top, with the stored alarm id, and
        // records that the app came from a notification.
        if (AppSettings.getOpenNotification(this)) {
            AppSettings.setIsFromNotification(this, true);
            Intent intent = new Intent(RoutingNeshanActivity.this, NotificationDetailNeshanActivity.class);
            intent.putExtra("isFromNotification", true);
            intent.putExtra("id", AppSettings.getIdAlarmNotification(this));
            startActivity(intent);
        }

        if (savedInstanceState != null)
            firstRun = savedInstanceState.getBoolean("IsFirstTime");

        // userInfo is the first stored user. It stays null when getAll returns null, and then
        // checkForUpdate sends nothing.
        if (UserInfoModel.getAll(this) != null)
            userInfo = UserInfoModel.getAll(this).get(0);

        allDevices = DeviceInformation.getAll(this);

        if (getIntent() != null) {
            fromSplash = getIntent().getBooleanExtra("isFromSplash", false);

            // When coming from the splash screen or a notification, the stored selected devices
            // fill selectedDevices, the drawer list, and the colour and online maps before any
            // sticky event arrives. The notification flag is cleared so the next start does not
            // repeat this.
            if (fromSplash || AppSettings.getIsFromNotification(this)) {
                AppSettings.setIsFromNotification(RoutingNeshanActivity.this, false);
                // Read before addAll, so the cursor holds the count before loading, which is 0 on
                // a fresh instance.
                selectedDeviceIndex = selectedDevices.size();
                selectedDevices.addAll(DeviceInformation.getAllSelectedDevice(this));
                setupDeviceRecycler(selectedDevices, "main");

                for (DeviceInformation deviceInformation : selectedDevices) {
                    colorMap.put(deviceInformation.getPkId(), deviceInformation.getColor());
                    if (deviceInformation.getIsConnected() == 1)
                        onlineDevices.add(deviceInformation);
                }
            }
        }

        // EventBus delivers a pending sticky DeviceEvent during register, so getDevice can run
        // right here, with the lists above already filled.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        toolbarCloseIcon.setOnClickListener(v -> {
            ViewUtils.animatePulse(toolbarCloseIcon, () -> {
                onBackPressed();
            });
        });
        // Stores colours for every stored device, not only the selected ones, so a device added
        // later from the drawer already has its line colour.
        for (DeviceInformation deviceInformation : DeviceInformation.getAll(this)) {
            colorMap.put(deviceInformation.getPkId(), deviceInformation.getColor());
        }

        // Toggles between style 1 and satellite style 4. The day/night choice is not reapplied
        // when leaving satellite.
        layerFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!styleSatellite) {
                    mapView.setMapStyle(4);
                    layerFab.setImageResource(ImageIds.ic_layer_group_fill);
                    styleSatellite = true;
                } else {
                    mapView.setMapStyle(1);
                    layerFab.setImageResource(ImageIds.ic_layer_group);
                    styleSatellite = false;
                }
            }
        });

        // Acts only outside satellite mode. Trace: with nightMode true, a tap sets style 2, the
        // sun icon, the saved night setting and nightMode false; the next tap goes back to style
        // 1.
        styleFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!styleSatellite) {
                    if (!nightMode) {
                        mapStyleMode = 1;
                        styleFab.setImageResource(ImageIds.ic_moon);
                        AppSettings.setNight(RoutingNeshanActivity.this, false);
                        nightMode = true;
                    } else {
                        mapStyleMode = 2;
                        styleFab.setImageResource(ImageIds.ic_sun);
                        AppSettings.setNight(RoutingNeshanActivity.this, true);
                        nightMode = false;
                    }
                    mapView.setMapStyle(mapStyleMode);
                }
            }
        });

        rightFromLeftAnim = AnimationUtils.loadAnimation(this, AnimationIds.right_from_left);
        leftFromRightAnim = AnimationUtils.loadAnimation(this, AnimationIds.left_from_right);

        leftFromRightAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        trafficFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mapView.isTrafficEnabled()) {
                    mapView.setTrafficEnabled(true);
                    trafficFab.setImageResource(ImageIds.ic_traffic_light_fill2);
                } else {
                    mapView.setTrafficEnabled(false);
                    trafficFab.setImageResource(ImageIds.ic_traffic_light);
                }
            }
        });

        // The arrow button is disabled on tap and re-enabled 500 ms after the panel reports expand
        // or collapse, so taps during the toggle are ignored.
        slidingPanel = new FooterToggle(bottomLayout, arrowButton);
        slidingPanel.setListener(new FooterToggle.ToggleListener() {
            @Override
            public void onExpand() {
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        arrowButton.setEnabled(true);
                    }
                }, redrawDelay);
            }

            @Override
            public void onCollapse() {
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        arrowButton.setEnabled(true);
                    }
                }, redrawDelay);
            }
        });
        arrowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                arrowButton.setEnabled(false);
                slidingPanel.toggle(deviceItemCount);
            }
        });
        arrowButton.setClickable(true);

        locationDevicesFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moveToNextDevice();
            }
        });

        // Calls NetworkUtils.isLocationEnabled for its side effect, then centres at zoom 18 only
        // if a fix has arrived; otherwise the camera does not move.
        locationMeFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NetworkUtils.isLocationEnabled(RoutingNeshanActivity.this);
                if (currentLocation != null) {
                    LatLng currentLatLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                    mapView.moveCamera(currentLatLng, 0f);
                    mapView.setZoom(18f, 0f);
                }
            }
        });

        // Zooms one step per tap; the idle listener then stores the new level in zoomLevel.
        zoomInFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mapView.setZoom(mapView.getZoom() + 1f, 0f);
            }
        });

        zoomOutFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mapView.setZoom(mapView.getZoom() - 1f, 0f);
            }
        });

        // Tapping the slid-in panel starts navigation to the last tapped marker.
        directionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openNavigation();
            }
        });
        // Also runs on every onResume, so a fresh start checks twice.
        checkForUpdate();
    }

    /**
     * Handles two request codes, and both can lead to opening updateUrl. For 10020, the first and
     * second results must both be granted. Otherwise, on Android 11 and up all-files access is
     * checked, and below that a toast asks for storage access. 2296 ignores the grant results and
     * checks in the same way.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @androidx.annotation.NonNull String[] permissions, @androidx.annotation.NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 10020: {
                if (grantResults.length > 0) {
                    boolean permission_READ = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean permission_WRITE = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    if (permission_READ && permission_WRITE) {
                        openUrl(updateUrl);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            if (Environment.isExternalStorageManager()) {
                                openUrl(updateUrl);
                            }
                        } else {
                            Toast.makeText(this, getString(ResourceIds.allow_memory_update_app), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            }
            case 2296: {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (Environment.isExternalStorageManager()) {
                        openUrl(updateUrl);
                    }
                } else {
                    Toast.makeText(this, getString(ResourceIds.allow_memory_update_app), Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With code 2296 on Android 11 and up, granted all-files access opens updateUrl and a
        // refusal shows a toast; on lower versions nothing happens.
        if (requestCode == 2296) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    openUrl(updateUrl);
                } else {
                    Toast.makeText(this, getString(ResourceIds.allow_memory), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the timer references, hints a garbage collection and calls finish, which runs
        // stopTimers and unregisters from EventBus.
        super.onDestroy();
        pollTimer = null;
        syncTask = null;
        System.gc();
        finish();
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
    }

    @Override
    public void onProviderEnabled(String s) {
    }

    @Override
    public void onProviderDisabled(String s) {
    }

    @Override
    public void onLocationChanged(Location location) {
        // The platform LocationListener path writes the same field as the fused callback, so the
        // most recent fix from either one wins.
        currentLocation = location;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the fused updates started in onResume; this needs setupLocation, which onStart
        // runs.
        stopLocationUpdates();
        // Polling stops while paused, and onResume restarts the timers.
        handler.removeCallbacksAndMessages(null);
        stopTimers();
    }

    @Override
    protected void onResume() {
        // startLocationUpdates needs setupLocation from onStart. The timer starts do nothing if
        // timers already exist, and the update check runs on every resume.
        super.onResume();
        startLocationUpdates();
        startPolling();
        startSyncTimer();
        checkForUpdate();
    }

    @Override
    public void onStart() {
        // Runs before each onResume. setupMap calls initMap again, which adds only devices missing
        // from markerMap.
        super.onStart();
        setupMap();
        setupLocation();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Stored under "IsFirstTime", which onCreate reads back.
        savedInstanceState.putBoolean("IsFirstTime", firstRun);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Checks the device's location settings against the one-second high-accuracy request. On
     * success, the fused client starts delivering fixes to locationCallback on this thread's
     * looper.
     */
    private void startLocationUpdates() {

        settingsClient.checkLocationSettings(this.locationSettingsRequest).addOnSuccessListener(this, new OnSuccessListener() {
            @Override
            public void onSuccess(Object locationSettingsResponse) {
                fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
            }
        }).addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // The failure is cast to ApiException. Only RESOLUTION_REQUIRED starts the system
                // dialog, with request code 123; other codes are ignored, and then no fixes
                // arrive.
                int statusCode = ((ApiException) e).getStatusCode();
                switch (statusCode) {
                    // Location settings can be resolved by the user
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            ResolvableApiException rae = (ResolvableApiException) e;
                            rae.startResolutionForResult(RoutingNeshanActivity.this, resolutionRequestCode);
                        } catch (IntentSender.SendIntentException sie) {
                        }
                        break;
                }
            }
        });
    }
}
