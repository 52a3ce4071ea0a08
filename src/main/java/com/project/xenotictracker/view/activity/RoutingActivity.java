/*
 * Shows the user's tracked devices on a Google Map, each with a marker and a coloured route that
 * grows as new points arrive, plus a bottom list of rows with speed, ACC and GPS. Device sets
 * arrive as sticky DeviceEvent posts ("main", "drawer", "remove"). These fill lists and map
 * objects keyed by device pkId. onMapReady then runs initMap, which places markers and schedules
 * two timers. The poll timer sends locationDevicesJson, pairs of device id and last location id,
 * to getLocations every 5 seconds; replies advance those ids, move markers and extend routes. The
 * sync timer repaints marker icons from DeviceSync. Timers stop on pause, finish and device-set
 * changes.
 */
package com.project.xenotictracker.view.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteException;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.AnimationIds;
import resources.RawIds;
import app.resources.DrawableResources;
import app.resources.FooterToggle;
import app.resources.ImageIds;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.StyleIds;
import app.resources.ViewIds;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.project.xenotictracker.App;
import com.project.xenotictracker.NotificationDetailActivity;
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

import adapter.DeviceFilterAdapter;
import adapter.DeviceInfoAdapter;

import api.ErrorMessages;
import api.ApiClient;

import app.settings.AppSettings;
import app.settings.NetworkUtils;
import app.settings.ViewUtils;

import app.tracker.state.DeviceEvent;

import app.device.AppUtils;

import locale.LocaleContextWrapper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RoutingActivity extends BaseActivity implements DeviceFilterAdapter.OnDeviceRemoveListener, OnMapReadyCallback, GoogleMap.OnMarkerClickListener, DeviceInfoAdapter.OnDeviceSelectListener, LocationListener {

    /**
     * Request code checked in both onActivityResult and onRequestPermissionsResult; on Android R
     * and later, held all-files access then opens the update url.
     */
    private static final int REQUEST_CODE_FOR_UNKNOWN_APP = 2296;
    /**
     * Request code whose permission result needs the first two grants to open the update url.
     */
    private static final int REQUEST_CODE_FOR_WRITE = 10020;

    /**
     * Static, so it is shared by every instance of the activity; it mirrors total_count after each
     * adapter rebuild, and while it is at most 1, unselected polled points recentre the camera.
     */
    private static int fab_count;
    /**
     * Index that focusPreviousDevice steps backwards through device_info_list; the "main",
     * "drawer" and "remove" events set, raise or lower it. Being static, it outlives a recreated
     * activity.
     */
    private static int select_position;
    /**
     * Last marker whose info contents were built, so getInfoWindow can redraw a window that is
     * already open.
     */
    private static Marker myInfoWindowMarker;

    private final int minPinSize = 120;
    private final int midPinSize = 350;
    private final int maxPinSize = 400;
    private final int mapTimeoutMs = 10000;
    private MapStyleOptions mapStyle;
    /**
     * Created on the main thread with the activity; initMap posts the delayed timer starts through
     * it, and onPause removes those posts.
     */
    private Handler handler = new Handler();
    /**
     * JSON array of LocationDevices (device id, last location id) sent with every getLocations
     * request; replies and device events rewrite it. It is null until a "drawer" event or a first
     * reply fills it.
     */
    private String locationDevicesJson;
    /**
     * User's own position, written by the map's my-location listener and onLocationChanged; null
     * until the first fix, in which case the locate-me and direction buttons do nothing useful.
     */
    private Location lastLocation;
    private LocationCallback locationCallback;
    private GoogleMap googleMap;
    private int dHeight = 70, dWidth = 60;
    private int locationFlag = 0;
    private UserInfoModel userInfo;
    private CameraUpdate cameraUpdate;
    /**
     * Zoom used whenever the camera recentres on a device; the camera-idle listener copies the
     * user's current zoom into it, so recentring keeps their zoom. Starts at 16.
     */
    private float zoom = 16;
    /**
     * Directions target, copied from the last tapped marker; both stay null until a marker is
     * tapped.
     */
    private Double endLatitude = null, endLongitude = null;
    private String path = "/Android/data/com.project.xenotictracker/update/";
    private String apkName = "";
    /**
     * Download url from the last version check; the permission and activity result handlers open
     * it.
     */
    private String url;
    private String apk = ".apk";
    private int iconResId, iconType;
    /**
     * Owner id passed to DeviceSync; when null or not positive it is read from the first stored
     * user.
     */
    private Integer ownerPkId = 0;
    private List<Marker> visibleMarkers = new ArrayList<>();
    private boolean isFromSplash = false, isSatelliteLayer = false;
    /**
     * True until the first non-empty location reply, which only seeds cursors and markers; later
     * replies draw routes. Kept across recreation through onSaveInstanceState.
     */
    private boolean isFirstTime = true;
    private boolean isDirectionVisible = false;
    /**
     * True while the light map style is shown; a tap on the style button then loads the dark one,
     * and the reverse.
     */
    private boolean isDarkMode;
    /**
     * deviceInformationList holds the devices put on the map; allDeviceList holds every stored
     * device and backs the drawer filter; selectedDeviceList gathers the stored selected devices
     * in getDevice.
     */
    private List<DeviceInformation> deviceInformationList = new ArrayList<>(), selectedDeviceList = new ArrayList<>(), allDeviceList = new ArrayList<>();
    /**
     * Every marker added by initMap, in creation order; initMap fits the camera to all of them.
     */
    private List<Marker> markerList = new ArrayList<>();
    private List<DeviceInformation> connectedDeviceList = new ArrayList<>();
    /**
     * Device colour as hex digits without alpha, keyed by pkId; handleLocationUpdates prefixes
     * "#CC" so routes are drawn at 204/255 opacity.
     */
    private HashMap<Integer, String> colorHashmap = new HashMap<>();
    /**
     * Options each marker was created with, kept so the "remove" handler can re-add markers after
     * googleMap.clear().
     */
    private HashMap<Integer, MarkerOptions> markerOptionsHashmap = new HashMap<>();
    /**
     * Accumulated route per device; each reply appends its points here and the whole line is
     * redrawn from it.
     */
    private HashMap<Integer, PolylineOptions> polylineOptionsHashMap = new HashMap<>();
    /**
     * Latest known location id per device, the cursor that is written back into
     * locationDevicesJson.
     */
    private HashMap<Integer, Integer> lastLocationIdsHashmap = new HashMap<>();
    /**
     * Polyline currently on the map per device; it is removed before its replacement is added, so
     * one line per device is drawn.
     */
    private HashMap<Integer, Polyline> polylineHashMap = new HashMap<>();
    /**
     * Marker per device pkId; this key ties markers to rows, routes and polled responses.
     */
    private HashMap<Integer, Marker> markerHashMap = new HashMap<>();
    /**
     * Device chosen from the list or by a marker; while it is positive, only that device's polled
     * points move the camera.
     */
    private int selectedDevId = 0;
    /**
     * Device focused by the previous locate-device tap, so the next tap does not land on it again.
     */
    private int lastDeviceId = 0;
    /**
     * Rows of the bottom list; selectDevice swaps the chosen device to index 0.
     */
    private List<DeviceInfo> device_info_list;
    private DeviceInfoAdapter mAdapter;
    private DeviceFilterAdapter filterAdapter;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private ImageButton btnArrow;
    private LinearLayout linear_bottom;
    /**
     * Package-visible so DrawerCloseTask can collapse it.
     */
    FooterToggle bottomSheetHelper;
    private Parcelable state;
    /**
     * Last parsed location reply, written in the request callback and read by the poll timer for
     * the speed and ACC refresh.
     */
    private List<GetLocationResponse> lastLocationResponseList;
    /**
     * A non-null timer means it is running; the start methods return early then, and cancelTimers
     * nulls both so they can be started again.
     */
    private Timer pollTimer, syncTimer;
    private TimerTask pollTask, syncTask;
    /**
     * Row count of the bottom list, passed to FooterToggle.toggle; package-visible for
     * DrawerCloseTask.
     */
    int total_count;
    private Gson gson = new Gson();
    /**
     * In-flight getLocations call; device events cancel it before they rewrite the cursor JSON.
     */
    private Call call_location;
    /**
     * These fields only stage constructor arguments for the next DeviceInfo row.
     */
    private int speed;
    private String device_name_selected;
    private String device_acc;
    private String gps_info;
    private String date_update;
    private String time_offline;
    private int device_id;
    String[] locations = {"[{\"deviceId\":27115,\"location\":" +
            "[{\"deviceId\":27115,\"longitude\":\"51.456764\",\"latitude\":\"35.718753\",\"speed\":\"0\",\"gpsInformation\":\"3\",\"course\":\"0101010011000101\",\"mcc\":\"\",\"mnc\":\"\",\"lac\":\"\",\"cellId\":\"\",\"serialNumber\":\"\",\"date\":\"\",\"created_at\":\"2025-02-24T17:52:20.000000Z\",\"updated_at\":\"2025-02-24T17:52:20.000000Z\"\n}\n]\n}\n]",
            "[{\"deviceId\":27115,\"location\":" +
                    "[\n{\"deviceId\":27115,\"longitude\":\"51.450764\",\"latitude\":\"35.720082\",\"speed\":\"0\",\"gpsInformation\":\"3\",\"course\":\"0101010011000101\",\"mcc\":\"\",\"mnc\":\"\",\"lac\":\"\",\"cellId\":\"\",\"serialNumber\":\"\",\"date\":\"\",\"created_at\":\"2025-02-24T17:52:20.000000Z\",\"updated_at\":\"2025-02-24T17:52:20.000000Z\"\n},\n{\"deviceId\":27115,\"longitude\":\"51.450569\",\"latitude\":\"35.720153\",\"speed\":\"0\",\"gpsInformation\":\"3\",\"course\":\"0101010011000101\",\"mcc\":\"\",\"mnc\":\"\",\"lac\":\"\",\"cellId\":\"\",\"serialNumber\":\"\",\"date\":\"\",\"created_at\":\"2025-02-24T17:52:20.000000Z\",\"updated_at\":\"2025-02-24T17:52:20.000000Z\"\n}\n]\n}\n]",
            "[{\"deviceId\":27115,\"location\":" +
                    "[,{\"deviceId\":27115,\"longitude\":\"51.450156\",\"latitude\":\"35.720402\",\"speed\":\"0\",\"gpsInformation\":\"3\",\"course\":\"0101010011000101\",\"mcc\":\"\",\"mnc\":\"\",\"lac\":\"\",\"cellId\":\"\",\"serialNumber\":\"\",\"date\":\"\",\"created_at\":\"2025-02-24T17:52:20.000000Z\",\"updated_at\":\"2025-02-24T17:52:20.000000Z\"\n}\n]\n}\n]",
            "[{\"deviceId\":27115,\"location\":" +
                    "[{\"deviceId\":27115,\"longitude\":\"51.450373\",\"latitude\":\"35.720887\",\"speed\":\"0\",\"gpsInformation\":\"3\",\"course\":\"0101010011000101\",\"mcc\":\"\",\"mnc\":\"\",\"lac\":\"\",\"cellId\":\"\",\"serialNumber\":\"\",\"date\":\"\",\"created_at\":\"2025-02-24T17:52:20.000000Z\",\"updated_at\":\"2025-02-24T17:52:20.000000Z\"\n},\n{\"deviceId\":27115,\"longitude\":\"51.450618\",\"latitude\":\"35.721413\",\"speed\":\"0\",\"gpsInformation\":\"3\",\"course\":\"0101010011000101\",\"mcc\":\"\",\"mnc\":\"\",\"lac\":\"\",\"cellId\":\"\",\"serialNumber\":\"\",\"date\":\"\",\"created_at\":\"2025-02-24T17:52:20.000000Z\",\"updated_at\":\"2025-02-24T17:52:20.000000Z\"\n}\n]\n}\n]",
            "[{\"deviceId\":27115,\"location\":" +
                    "[{\"deviceId\":27115,\"longitude\":\"51.450884\",\"latitude\":\"35.72184\",\"speed\":\"0\",\"gpsInformation\":\"3\",\"course\":\"0101010011000101\",\"mcc\":\"\",\"mnc\":\"\",\"lac\":\"\",\"cellId\":\"\",\"serialNumber\":\"\",\"date\":\"\",\"created_at\":\"2025-02-24T17:52:20.000000Z\",\"updated_at\":\"2025-02-24T17:52:20.000000Z\"\n},\n{\"deviceId\":27115,\"longitude\":\"51.451373\",\"latitude\":\"35.722049\",\"speed\":\"0\",\"gpsInformation\":\"3\",\"course\":\"0101010011000101\",\"mcc\":\"\",\"mnc\":\"\",\"lac\":\"\",\"cellId\":\"\",\"serialNumber\":\"\",\"date\":\"\",\"created_at\":\"2025-02-24T17:52:20.000000Z\",\"updated_at\":\"2025-02-24T17:52:20.000000Z\"\n}\n]\n}\n]",
            "[{\"deviceId\":27115,\"location\":" +
                    "[{\"deviceId\":27115,\"longitude\":\"51.451164\",\"latitude\":\"35.722107\",\"speed\":\"0\",\"gpsInformation\":\"3\",\"course\":\"0101010011000101\",\"mcc\":\"\",\"mnc\":\"\",\"lac\":\"\",\"cellId\":\"\",\"serialNumber\":\"\",\"date\":\"\",\"created_at\":\"2025-02-24T17:52:20.000000Z\",\"updated_at\":\"2025-02-24T17:52:20.000000Z\"\n},\n{\"deviceId\":27115,\"longitude\":\"51.450662\",\"latitude\":\"35.72208\",\"speed\":\"0\",\"gpsInformation\":\"3\",\"course\":\"0101010011000101\",\"mcc\":\"\",\"mnc\":\"\",\"lac\":\"\",\"cellId\":\"\",\"serialNumber\":\"\",\"date\":\"\",\"created_at\":\"2025-02-24T17:52:20.000000Z\",\"updated_at\":\"2025-02-24T17:52:20.000000Z\"\n}\n]\n}\n]"};
    int runLoop = 0;

    private RecyclerView mainDeviceListRecyclerView;
    private TextView txt_Change;
    private ImageView icMenu;
    /**
     * Package-visible so DrawerCloseTask can open it.
     */
    DrawerLayout drawerLayout;
    private EditText edtSearch;
    private FloatingActionMenu fab_menu;
    private FloatingActionButton btnStyleMap;
    private FloatingActionButton btnChangeType;
    private FloatingActionButton btnLocationDevice;
    private FloatingActionButton btnLocationMe;
    private FloatingActionButton btnZoomIn;
    private FloatingActionButton btnZoomOut;
    private FloatingActionButton btnTraffic;
    private RelativeLayout relative_direction;
    private Animation rtlAnimation;
    private Animation ltrAnimation;

    /**
     * Any Play Services status other than 0 (success) shows the update dialog and returns false.
     */
    private boolean checkPlayServies() {
        if (com.google.android.gms.common.GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) != 0) {
            showPlayServicesDialog();
            return false;
        }
        return true;
    }


    /**
     * Fills one inflated view with the marker's title and snippet; getInfoWindow returns null, so
     * the map draws its default frame around getInfoContents.
     */
    private class InfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
        private View myContentsView;

        InfoWindowAdapter() {
            // Inflated once and reused for every marker, so each call overwrites the previous
            // texts.
            myContentsView = getLayoutInflater().inflate(LayoutIds.custom_info_window, null);
        }

        @Override
        public View getInfoContents(Marker marker) {
            // Remembered so getInfoWindow can refresh a window that is already showing.
            myInfoWindowMarker = marker;

            String title = marker.getTitle();
            TextView tvTitle = ((TextView) myContentsView.findViewById(ViewIds.title));

            // A null title or snippet clears the field, since the reused view would otherwise keep
            // the previous marker's text.
            if (title != null) {
                tvTitle.setText(title);
            } else {
                tvTitle.setText("");
            }

            String snippet = marker.getSnippet();
            TextView tvSnippet = ((TextView) myContentsView.findViewById(ViewIds.snippet));
            if (snippet != null) {
                tvSnippet.setText(snippet);
            } else {
                tvSnippet.setText("");
            }

            return myContentsView;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            // When a window is open, hiding and re-showing it makes the map build it again from
            // the current contents.
            if (myInfoWindowMarker != null && myInfoWindowMarker.isInfoWindowShown()) {
                myInfoWindowMarker.hideInfoWindow();
                myInfoWindowMarker.showInfoWindow();
            }
            return null;
        }
    }

    /**
     * Applies every reply after the first. For each device with new points it may move the camera,
     * copies speed, GPS, ACC and date into the matching rows, appends the points to that device's
     * route and redraws it, then moves the marker to the last point. It also rewrites
     * locationDevicesJson from the devices in this reply, so the next poll carries each one's
     * newest location id.
     */
    private void handleLocationUpdates(List<GetLocationResponse> response) {
        // Grows across the whole reply; a device with no new points and no stored id is left out
        // of the next request.
        List<LocationDevices> newDevices = new ArrayList<>();

        for (GetLocationResponse item : response) {
            if (item.getLocation().size() != 0) {
                ArrayList<LatLng> route = new ArrayList<>();
                for (LastLocation location : item.getLocation()) {
                    // With a selection, only that device's points move the camera, one move per
                    // point, so the batch's last point is where it stops.
                    if (selectedDevId > 0) {
                        if (Integer.valueOf(item.getDeviceId()).intValue() == selectedDevId) {
                            cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                                    new LatLng(
                                            Double.valueOf(location.getLatitude()).doubleValue(),
                                            Double.valueOf(location.getLongitude()).doubleValue()
                                    ),
                                    zoom
                            );
                            googleMap.moveCamera(cameraUpdate);
                        }
                    } else {
                        // With no selection the camera follows points only while the list has at
                        // most one row; with more rows it stays where the user left it.
                        if (fab_count <= 1) {
                            cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                                    new LatLng(
                                            Double.valueOf(location.getLatitude()).doubleValue(),
                                            Double.valueOf(location.getLongitude()).doubleValue()
                                    ),
                                    zoom
                            );
                            googleMap.moveCamera(cameraUpdate);
                        }
                    }
                    route.add(new LatLng(Double.valueOf(location.getLatitude()).doubleValue(), Double.valueOf(location.getLongitude()).doubleValue()));
                    // Every point rewrites the matching row, so speed, GPS, ACC and date end up
                    // from the batch's last point.
                    for (DeviceInfo info : this.device_info_list) {
                        if (info.getDeviceId() == Integer.valueOf(item.getDeviceId()).intValue()) {
                            info.setSpeed(Integer.valueOf(location.getSpeed()));
                            info.setTimeOffline(info.getTimeOffline());
                            info.setGps(location.getGpsInformation());
                            // ACC is reset to off for each point, then switched on if the point's
                            // course says so.
                            info.setDeviceAcc(getString(ResourceIds.off));
                            // Only the first two characters of course are read as digits: ACC
                            // shows "on" only when both are 1. For example, "01..." gives off and
                            // "11..." gives on. A course shorter than two characters, or a
                            // non-digit there, gives off.
                            if (location.isCourseOn()) {
                                info.setDeviceAcc(getString(ResourceIds.on));
                            }
                            info.setDateUpdate(location.getCreatedAt());
                        }
                    }
                }
                if (route.size() != 0) {
                    PolylineOptions polylineOptions;
                    // A device's first batch creates a 6 dp geodesic line in its colour; later
                    // batches append to the same options, so the route keeps growing across polls.
                    if (!this.polylineOptionsHashMap.containsKey(Integer.valueOf(item.getDeviceId()))) {
                        polylineOptions = createPolyline(RoutingActivity.this, route, 6, Color.parseColor("#CC" + this.colorHashmap.get(Integer.valueOf(item.getDeviceId()))));
                    } else {
                        polylineOptions = this.polylineOptionsHashMap.get(Integer.valueOf(item.getDeviceId()));
                        polylineOptions.addAll(route);
                    }
                    polylineOptionsHashMap.put(Integer.valueOf(item.getDeviceId()), polylineOptions);
                    // The old line goes before the new one is added, leaving one polyline per
                    // device.
                    Polyline oldPolyline = polylineHashMap.get(Integer.valueOf(item.getDeviceId()));
                    if (oldPolyline != null) {
                        oldPolyline.remove();
                    }
                    Polyline polyline = googleMap.addPolyline(polylineOptions);
                    polylineHashMap.put(Integer.valueOf(item.getDeviceId()), polyline);
                    // The id of the batch's last point becomes this device's next cursor.
                    newDevices.add(new LocationDevices(Integer.valueOf(item.getDeviceId()), item.getLocation().get(item.getLocation().size() - 1).getId()));
                }
            } else if (this.lastLocationIdsHashmap.containsKey(Integer.valueOf(item.getDeviceId()))) {
                newDevices.add(new LocationDevices(Integer.valueOf(item.getDeviceId()), this.lastLocationIdsHashmap.get(Integer.valueOf(item.getDeviceId()))));
            }
            // newDevices accumulates, so this runs for a device without points too once an earlier
            // device added a cursor; the marker step below still needs points.
            if (newDevices.size() != 0) {
                locationDevicesJson = gson.toJson(newDevices);
                Marker marker = markerHashMap.get(Integer.valueOf(item.getDeviceId()));
                // The marker jumps to the batch's last point; that id and position are stored in
                // memory and through DeviceInformation.updateLocationId.
                if (marker != null && item.getLocation().size() != 0) {
                    marker.setPosition(new LatLng(Double.parseDouble(item.getLocation().get(item.getLocation().size() - 1).getLatitude()), Double.parseDouble(item.getLocation().get(item.getLocation().size() - 1).getLongitude())));
                    markerHashMap.put(Integer.valueOf(item.getDeviceId()), marker);
                    lastLocationIdsHashmap.put(Integer.valueOf(item.getDeviceId()), item.getLocation().get(item.getLocation().size() - 1).getId());
                    DeviceInformation.updateLocationId(RoutingActivity.this, item.getLocation().get(item.getLocation().size() - 1).getId(), Integer.valueOf(item.getDeviceId()), item.getLocation().get(item.getLocation().size() - 1).getLatitude(), item.getLocation().get(item.getLocation().size() - 1).getLongitude());
                }
            }
        }
    }


    /**
     * Builds geodesic options with the width converted from dp and the points added in list order;
     * the first reply does not create a route.
     */
    private PolylineOptions createPolyline(Context context, ArrayList<LatLng> directionPoints, int widthInDp, int color) {
        PolylineOptions rectLine = new PolylineOptions().width(dpToPx(context, widthInDp)).color(color).geodesic(true);
        Iterator<LatLng> it = directionPoints.iterator();

        while (it.hasNext()) {
            rectLine.add(it.next());
        }

        return rectLine;
    }

    /**
     * Runs a DeviceSync for the owner and, when it completes, repaints marker icons from its
     * device types. It is called from the sync timer's thread. Any failure, including no stored
     * user, is printed and swallowed.
     */
    private void syncDevices(){
        try{
            // The owner id is read from the first stored user once, then reused.
            if(ownerPkId == null || ownerPkId <= 0) {
                ownerPkId = UserInfoModel.getAll(App.getContext()).get(0).getPkId();
            }
            DeviceSync sync = new DeviceSync(RoutingActivity.this, ownerPkId);
            sync.start();
            sync.setCallback(new DeviceSync.SyncCallback() {
                @Override
                public void onComplete() {
                    try {
                        // SQLite errors while reading types are printed and the icons stay as they
                        // were.
                        updateMarkerIcons(sync.getDeviceTypes());
                    } catch (SQLiteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Opens directions in the Google Maps app from the user's last fix to the tapped marker. Each
     * failing check (Play Services, Maps missing or disabled, no target) shows a message and hides
     * the direction button.
     */
    private void openExternalMaps() {
        if (lastLocation != null) {
            Double sourceLatitude = lastLocation.getLatitude();
            Double sourceLongitude = lastLocation.getLongitude();
            if (!checkPlayServies()) {
                showPlayServicesDialog();
            } else {
                if (isGoogleMapsInstalled()) {
                    if (isGoogleMapsEnabled()) {
                        if (endLatitude != null && endLongitude != null) {
                            // Open external google maps
                            String url = "http://maps.google.com/maps?"
                                    + "f=d&hl=es&saddr=" + sourceLatitude + ","
                                    + sourceLongitude
                                    + "&daddr=" + endLatitude
                                    + "," + endLongitude;
                            // setClassName pins the intent to the Maps app's activity, so no app
                            // chooser appears.
                            Intent intent = new Intent(
                                    android.content.Intent.ACTION_VIEW,
                                    Uri.parse(url));
                            intent.setClassName("com.google.android.apps.maps",
                                    "com.google.android.maps.MapsActivity");
                            startActivity(intent);
                        } else {
                            ToastHelper.showRes(this, ResourceIds.end_location_is_null, Toast.LENGTH_LONG);
                            hideDirection();
                        }
                    } else {
                        ToastHelper.showRes(this, ResourceIds.map_is_disable, Toast.LENGTH_LONG);
                        hideDirection();
                    }
                } else {
                    ToastHelper.showRes(this, ResourceIds.map_is_not_install_or_update, Toast.LENGTH_LONG);
                    hideDirection();
                }
            }
        } else {
            // With no own fix yet, only the location-settings check runs and the direction button
            // is hidden.
            NetworkUtils.isLocationEnabled(this);
            hideDirection();
        }
    }

    /**
     * Hands the address to any app that handles ACTION_VIEW; used for the update download.
     */
    private void openUrl(String path){
        Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
        startActivity(browseIntent);
    }

    /**
     * Scales by the horizontal physical density over 160 and rounds. For example 6 dp at 320 xdpi
     * gives round(6 × 2.0) = 12 px.
     */
    private int dpToPx(Context context, int dp) {
        return Math.round(dp * (context.getResources().getDisplayMetrics().xdpi / 160.0F));
    }

    /**
     * Finds the row with this device id. A marker tap on a device whose hasDev is "1" opens its
     * info dialog when connected, or a toast when not. Any match not already at index 0 becomes
     * selectedDevId and is swapped to the front, and the bottom list is rebuilt.
     */
    private void selectDevice(int pkId, String from) {
        int i = 0;
        while (i < device_info_list.size()) {
            if (device_info_list.get(i).getDeviceId() == pkId) {
                // Only marker taps open the dialog; list taps and the locate-device button just
                // reorder the rows.
                if (from.equals("marker")) {
                    if (device_info_list.get(i).hasDev().equals("1")) {
                        if (device_info_list.get(i).getConnect() == 1) {
                            DialogHelper.showDeviceInfoDialog(getSupportFragmentManager(), RoutingActivity.this, device_info_list.get(i).getDeviceInformation());
                        } else {
                            ToastHelper.show(this, getString(ResourceIds.connected_server));
                        }
                    }
                }
                // The swap moves the old first row to index i, and the loop goes on past it.
                if (i != 0) {
                    int SwappedPosition = device_info_list.indexOf(device_info_list.get(i));
                    selectedDevId = device_info_list.get(i).getDeviceId();
                    Collections.swap(device_info_list, 0, SwappedPosition);
                    refreshDeviceList(device_info_list, " on marker click");
                }
            }
            i++;
        }
    }

    /**
     * Maps a tapped marker back to its device by comparing position strings with every marker in
     * markerHashMap; the last match wins. With no match pkId stays 0, so no row is found.
     */
    private void selectMarker(Marker marker) {
        int pkId = 0;
        if (device_info_list.size() > 0) {
            for (Map.Entry<Integer, Marker> entry : markerHashMap.entrySet()) {
                if (marker.getPosition().toString().equals(entry.getValue().getPosition().toString())) {
                    pkId = entry.getKey();
                }
            }
            selectDevice(pkId, "marker");
        }
    }

    /**
     * Sends the cursor JSON and handles the reply asynchronously; Retrofit on Android delivers the
     * callback on the main thread, so map calls in it run on the UI thread. The first non-empty
     * reply only seeds markers and cursors; later ones go through handleLocationUpdates.
     */
    private void fetchLocations(String json) {
        call_location = ApiClient.getInstance().getLocations(json);
        call_location.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.code() == 200) {
                        // The body is a JSON string, parsed twice: once for use here and once into
                        // lastLocationResponseList for the speed and ACC refresh.
                        Type type = new TypeToken<List<GetLocationResponse>>() {
                        }.getType();
                        List<GetLocationResponse> responses = gson.fromJson((String) response.body(), type);
                        lastLocationResponseList = gson.fromJson((String) response.body(), type);
                        // An empty reply changes nothing, not even isFirstTime.
                        if (responses.size() != 0) {
                            if (!isFirstTime) {
                                handleLocationUpdates(responses);
                            } else {
                                // isFirstTime is cleared even when locationDevicesJson is empty,
                                // in which case nothing else happens for this reply.
                                isFirstTime = false;
                                if (!TextUtils.isEmpty(locationDevicesJson)) {
                                    Iterator<GetLocationResponse> it = responses.iterator();
                                    while (it.hasNext()) {
                                        GetLocationResponse item = it.next();
                                        Marker marker = markerHashMap.get(Integer.valueOf(item.getDeviceId()));
                                        // A device returned with an empty location list keeps its
                                        // stored cursor.
                                        if (item.getLocation().size() != 0)
                                            lastLocationIdsHashmap.put(Integer.valueOf(item.getDeviceId()), item.getLocation().get(item.getLocation().size() - 1).getId());
                                        // The marker moves to the last point and the camera target
                                        // is remembered; the last device handled decides where the
                                        // camera goes.
                                        if (marker != null && item.getLocation().size() != 0) {
                                            marker.setPosition(new LatLng(Double.parseDouble(item.getLocation().get(item.getLocation().size() - 1).getLatitude()), Double.parseDouble(item.getLocation().get(item.getLocation().size() - 1).getLongitude())));
                                            markerHashMap.put(Integer.valueOf(item.getDeviceId()), marker);
                                            cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(item.getLocation().get(item.getLocation().size() - 1).getLatitude()), Double.parseDouble(item.getLocation().get(item.getLocation().size() - 1).getLongitude())), zoom);
                                            DeviceInformation.updateLocationId(RoutingActivity.this, item.getLocation().get(item.getLocation().size() - 1).getId(), Integer.valueOf(item.getDeviceId()), item.getLocation().get(item.getLocation().size() - 1).getLatitude(), item.getLocation().get(item.getLocation().size() - 1).getLongitude());
                                        }
                                    }
                                    // The cursor JSON is rebuilt from every stored id, including
                                    // devices missing from this reply.
                                    List<LocationDevices> lastLocationDevices = new ArrayList<>();
                                    for (Map.Entry<Integer, Integer> entry : lastLocationIdsHashmap.entrySet()) {
                                        lastLocationDevices.add(new LocationDevices(entry.getKey(), entry.getValue()));
                                    }
                                    if (lastLocationDevices.size() != 0) {
                                        locationDevicesJson = gson.toJson(lastLocationDevices);
                                    }
                                    // cameraUpdate may still hold an earlier target when no marker
                                    // moved here.
                                    if (cameraUpdate != null) {
                                        googleMap.moveCamera(cameraUpdate);
                                    }
                                }
                            }
                        }
                    } else if (response.code() == 400) {
                        // A 400 reply goes to AppUtils.handleError; any other non-200 code shows a
                        // generic message.
                        AppUtils.handleError(response, RoutingActivity.this);
                    } else {
                        ToastHelper.show(RoutingActivity.this, ErrorMessages.getMessage("", RoutingActivity.this));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Network failures are ignored; the next tick retries with the same cursors.
            @Override
            public void onFailure(Call call, Throwable t) {
            }
        });
    }

    /**
     * Picks the online icon when isConnected is 1 and the offline one otherwise, for six known
     * types; stores it in iconResId and returns it. For example (1, "bus") gives the bus icon and
     * (0, "bus") the offline bus.
     */
    private int getDeviceIcon(int isConnected, String deviceType) {
        // an unknown type keeps the previously chosen icon
        if (isConnected == 1) {
            // Switching on a String needs it non-null; a null deviceType throws
            // NullPointerException here.
            switch (deviceType) {
                case "car":
                    iconResId = ImageIds.car;
                    break;
                case "truck":
                    iconResId = ImageIds.truck;
                    break;
                case "taxi":
                    iconResId = ImageIds.taxi;
                    break;
                case "motor":
                    iconResId = ImageIds.motor;
                    break;
                case "bus":
                    iconResId = ImageIds.bus;
                    break;
                case "other":
                    iconResId = ImageIds.other;
                    break;
                default:
                    break;
            }

        } else {
            switch (deviceType) {
                case "car":
                    iconResId = ImageIds.car_offline;
                    break;
                case "truck":
                    iconResId = ImageIds.truck_offline;
                    break;
                case "taxi":
                    iconResId = ImageIds.taxi_offline;
                    break;
                case "motor":
                    iconResId = ImageIds.motor_offline;
                    break;
                case "bus":
                    iconResId = ImageIds.bus_offline;
                    break;
                case "other":
                    iconResId = ImageIds.other_offline;
                    break;
                default:
                    break;
            }
        }
        return iconResId;
    }



    private void hideDirection() {
        isDirectionVisible = false;
        relative_direction.setVisibility(View.GONE);
    }

    /**
     * Binds the drawer list to a new DeviceFilterAdapter built from allDeviceList and the given
     * devices, and wires the menu icon and search box. Each call makes a new adapter and adds
     * another text watcher to the search box.
     */
    private void setupList(List<DeviceInformation> event,String from) {
        mainDeviceListRecyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        mainDeviceListRecyclerView.setLayoutManager(llm);
        mainDeviceListRecyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        // The cast needs getAll to have returned an ArrayList.
        filterAdapter = new DeviceFilterAdapter((ArrayList<DeviceInformation>) allDeviceList, RoutingActivity.this, event);
        mainDeviceListRecyclerView.setAdapter(filterAdapter);

        // The menu icon toggles the drawer. If the floating menu is open it is closed first, and
        // DrawerCloseTask opens the drawer 500 ms later.
        icMenu.setOnClickListener(view -> ViewUtils.animatePulse(icMenu, () -> {
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawer(Gravity.START);
            } else {
                if (fab_menu.isOpened()) {
                    fab_menu.close(true);
                    new Handler().postDelayed(new DrawerCloseTask(RoutingActivity.this), 500);
                } else {
                    drawerLayout.openDrawer(Gravity.START);
                    // Opening the drawer also collapses an expanded bottom sheet.
                    if (bottomSheetHelper.isExpanded())
                        bottomSheetHelper.toggle(total_count);
                }
            }
        }));

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit reruns the adapter's filter with the whole search text.
                filterAdapter.getFilter().filter(s.toString());
            }
        });
    }

    /**
     * Applies map settings, adds a marker and bottom row for each device in event not yet on the
     * map, frames the camera, and schedules polling after 400 ms and device sync after 10 s. Does
     * nothing while googleMap is null. Runs from onMapReady and from the "drawer" event.
     */
    private void initMap(List<DeviceInformation> event, String from) {
        if (googleMap != null) {
            // Only picks mapStyle and the button icon; setMapStyle is called in onMapReady and by
            // the style button.
            if (!AppSettings.getNight(this)) {
                mapStyle = MapStyleOptions.loadRawResourceStyle(getApplicationContext(), RawIds.light);
                btnStyleMap.setImageResource(DrawableResources.ic_moon);
                isDarkMode = true;
            } else {
                mapStyle = MapStyleOptions.loadRawResourceStyle(getApplicationContext(), RawIds.dark);
                btnStyleMap.setImageResource(DrawableResources.ic_sun);
                isDarkMode = false;
            }
            try {
                // Without location permission this throws SecurityException, which is caught
                // below, so no markers are added and no timers start.
                googleMap.setMyLocationEnabled(true);
                googleMap.getUiSettings().setMyLocationButtonEnabled(false);
                googleMap.getUiSettings().setRotateGesturesEnabled(false);
                googleMap.getUiSettings().setZoomControlsEnabled(false);
                googleMap.getUiSettings().setMapToolbarEnabled(false);
                googleMap.setInfoWindowAdapter(new InfoWindowAdapter());
                if (isSatelliteLayer) {
                    googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    btnChangeType.setImageResource(DrawableResources.ic_layer_group_fill);
                } else {
                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    btnChangeType.setImageResource(DrawableResources.ic_layer_group);
                }
                // checkit is reset for each device, so a new device is added to the bottom list
                // unless it is already there.
                int checkit = 1;
                for (DeviceInformation deviceInformation : event) {
                    checkit = 1;
                    iconType = getDeviceIcon(deviceInformation.getIsConnected(), deviceInformation.getDeviceType());

                    // Devices that already have a marker are skipped, so repeated calls add only
                    // the new ones.
                    if (!markerHashMap.containsKey(deviceInformation.getPkId())) {
                        System.out.println("DEVICETYPE-----: " + deviceInformation.getDeviceType());
                        MarkerOptions markerOptions = new MarkerOptions()
                                .position(new LatLng(Double.valueOf(deviceInformation.getLat()), Double.valueOf(deviceInformation.getLng())))
                                .icon(BitmapDescriptorFactory.fromResource(iconType))
                                .title(deviceInformation.getDeviceName());
                        Marker marker = googleMap.addMarker(markerOptions);
                        visibleMarkers.add(marker);
                        markerList.add(marker);
                        markerHashMap.put(deviceInformation.getPkId(), marker);
                        markerOptionsHashmap.put(deviceInformation.getPkId(), markerOptions);
                        device_name_selected = deviceInformation.getDeviceName();
                        speed = Integer.valueOf(deviceInformation.getSpeed());
                        device_acc = deviceInformation.getAcc();
                        gps_info = deviceInformation.getGps();
                        date_update = deviceInformation.getDateUpdate();
                        time_offline = deviceInformation.getTimeOffline();
                        device_id = deviceInformation.getPkId();
                        DeviceInfo deviceInfo = new DeviceInfo(device_id, device_name_selected, device_acc, date_update, time_offline, gps_info, speed, deviceInformation.getColor(), deviceInformation.getDeviceModel(), deviceInformation.getIsConnected(), deviceInformation, deviceInformation.getModelName(), deviceInformation.hasDev(), deviceInformation.hasControl(), deviceInformation.hasSafeArea());
                        for (DeviceInfo listed : device_info_list) {
                            if (listed.getDeviceId() == deviceInformation.getPkId()) {
                                checkit = 0;
                            }
                        }
                        if (checkit != 0)
                            device_info_list.add(deviceInfo);
                    }
                }
                refreshDeviceList(device_info_list, " initMap ");
                // The load flag is set once every event device has a row; getDevice then keeps
                // existing rows on later "main" events.
                if (device_info_list.size() == event.size())
                    AppSettings.setLoad(this, true);
                // A single device is centred at zoom 12. Otherwise the view fits every marker and
                // then zooms to 11 on the bounds' centre once that animation finishes. With no
                // markers, builder.build() throws, which is caught below.
                if (event.size() == 1)
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.valueOf(event.get(0).getLat()), Double.valueOf(event.get(0).getLng())), 12));
                else {
                    // markerList holds every marker added so far, not only this event's devices.
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    for (Marker marker : markerList) {
                        builder.include(marker.getPosition());
                    }
                    LatLngBounds bounds = builder.build();
                    // The four-argument form takes the bounds, a 25 × 25 px area and 5 px padding.
                    CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 25, 25, 5);
                    googleMap.animateCamera(cu);
                    googleMap.animateCamera(cu, new GoogleMap.CancelableCallback() {
                        @Override
                        public void onFinish() {
                            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                                    new LatLng(bounds.getCenter().latitude, bounds.getCenter().longitude),
                                    11.0f
                            ));
                        }

                        // If the user moves the map first, onCancel runs and the zoom-11 step is
                        // skipped.
                        @Override
                        public void onCancel() { }
                    });
                }
                // Each start is a no-op while its timer already runs; onPause removes these posts
                // if they have not fired.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startPeriodicRefresh();
                    }
                }, 400);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startDeviceSync();
                    }
                }, 10000);
            } catch (NullPointerException e) {
                // A NullPointerException also rechecks Play Services, which shows the dialog if
                // they are unavailable.
                e.printStackTrace();
                checkPlayServies();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }


    /**
     * True when the Maps app is installed and enabled; false when it is not installed.
     */
    private Boolean isGoogleMapsEnabled() {
        try {
            return getPackageManager()
                    .getApplicationInfo("com.google.android.apps.maps", 0)
                    .enabled;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    private boolean isGoogleMapsInstalled() {
        try {
            getPackageManager().getPackageInfo("com.google.android.apps.maps", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Sets each marked device's icon from its synced type and connection flag; types for devices
     * without a marker are skipped. Errors are printed and leave the rest unchanged.
     */
    private void updateMarkerIcons(List<DeviceType> deviceTypes) {
        if(googleMap != null) {
            try{
                for (int i = 0; i < deviceTypes.size(); i++) {
                    iconType = getDeviceIcon(deviceTypes.get(i).getIsConnected(), deviceTypes.get(i).getType());
                    if(markerHashMap.containsKey(deviceTypes.get(i).getId())) {
                        Marker m = markerHashMap.get(deviceTypes.get(i).getId());
                        if(m != null) {
                            m.setIcon(BitmapDescriptorFactory.fromResource(iconType));
                            markerHashMap.put(deviceTypes.get(i).getId(), m);
                        }
                    }
                }
            }catch(NullPointerException e){
                e.printStackTrace();
                checkPlayServies();
            }catch(SecurityException e){
                e.printStackTrace();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a new DeviceInfoAdapter over the list, sets it on the bottom RecyclerView, and copies
     * its item count into total_count and fab_count.
     */
    private void refreshDeviceList(List<DeviceInfo> device_info_list_r, String tag) {
        mAdapter = new DeviceInfoAdapter(RoutingActivity.this, device_info_list_r);
        total_count = mAdapter.getItemCount();
        fab_count = total_count;
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
                return super.requestChildRectangleOnScreen(parent, child, rect, immediate, focusedChildVisible);
            }
        };

        // mLayoutManager only marks that setup has been done; the manager actually attached is the
        // anonymous one built above.
        if (mLayoutManager == null) {
            mLayoutManager = new LinearLayoutManager(this);
            mRecyclerView.setLayoutManager(layoutManager);
            state = mRecyclerView.getLayoutManager().onSaveInstanceState();
            mRecyclerView.getLayoutManager().onRestoreInstanceState(state);
            mRecyclerView.onScrollStateChanged(RecyclerView.SCROLL_STATE_DRAGGING);
            mRecyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
            mRecyclerView.setNestedScrollingEnabled(false);
            mRecyclerView.stopScroll();
            mRecyclerView.stopScroll();
            mRecyclerView.onScrollStateChanged(RecyclerView.SCROLL_STATE_DRAGGING);
        }
        mRecyclerView.setAdapter(mAdapter);


    }

    /**
     * Reuses the current adapter with the given list, updates both counts and notifies a full
     * change. refreshDeviceList must have run once, since mAdapter is null before that.
     */
    private void updateDeviceAdapter(List<DeviceInfo> list) {
        mAdapter.setDeviceList(list);
        total_count = mAdapter.getItemCount();
        fab_count = total_count;
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    private void showDirection() {
        isDirectionVisible = true;
        relative_direction.setVisibility(View.VISIBLE);
    }

    /**
     * Steps focus backwards through the rows, wrapping to the last, and recentres on that device's
     * marker. Because selectDevice swaps each pick to index 0, rows A, B, C with select_position 3
     * give C, then B, then, as index 0 now holds B (the last pick), a jump to the last row, A.
     */
    private void focusPreviousDevice() {
        // A position left too high by removals is clamped to the row count, so the decrement below
        // lands on the last row.
        if (select_position > device_info_list.size()) {
            select_position = device_info_list.size();
        }
        if (total_count > 0) {
            select_position--;

            // Going below 0 wraps to the last row.
            if (select_position < 0) {
                select_position = device_info_list.size() - 1;
            }
            // Still negative only when the list is empty while total_count is positive.
            if (select_position >= 0) {
                int selectedDevice = device_info_list.get(select_position).getDeviceId();
                // If this row is the device focused last time, the last row is used instead, so
                // the same device is not picked twice running.
                if (lastDeviceId == selectedDevice) {
                    select_position = device_info_list.size() - 1;
                    selectedDevice = device_info_list.get(select_position).getDeviceId();
                }
                selectDevice(selectedDevice, "showLocationDevices");
                // The camera moves to the marker's current position at the user's zoom; a device
                // without a marker is only reordered.
                for (Map.Entry<Integer, Marker> entry : markerHashMap.entrySet()) {
                    if (entry.getKey().equals(selectedDevice)) {
                        LatLng latLng = new LatLng(entry.getValue().getPosition().latitude, entry.getValue().getPosition().longitude);
                        cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, zoom);
                        googleMap.moveCamera(cameraUpdate);
                    }
                }
                lastDeviceId = selectedDevice;
            }
        } else {
            ToastHelper.show(RoutingActivity.this, getString(ResourceIds.no_device_selected));
        }
    }

    /**
     * Only the secondary button acts: it opens the store page for Play Services, or shows a toast
     * when no store app can handle it.
     */
    private void showPlayServicesDialog() {
        DialogHelper.showCallbackDialog(getSupportFragmentManager(), ResourceIds.update_play_services_title, ResourceIds.update_play_services_desc, ResourceIds.ok, ResourceIds.cancel, false, false, new DialogCallback() {
            @Override
            public void onCancelled() {
            }

            @Override
            public void onDismissed() {
            }

            @Override
            public void onPrimaryClick() {
            }

            // A missing store app raises ActivityNotFoundException, caught to show a message.
            @Override
            public void onSecondaryClick() {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.google.android.gms")));
                } catch (ActivityNotFoundException activityNotFoundException) {
                    ToastHelper.showRes(RoutingActivity.this, ResourceIds.no_market_installed, Toast.LENGTH_LONG);
                    activityNotFoundException.printStackTrace();
                }
            }
        });
    }

    /**
     * Writes the speed and ACC from each device's last reported point into the bottom rows, then
     * refreshes the adapter on the UI thread. The polling timer posts it to the UI thread.
     */
    private void updateSpeedAndAcc(List<GetLocationResponse> lastLocationResponseList) {
        // Later points overwrite earlier ones, so only each device's last point is kept.
        HashMap<Integer, LastLocation> lastLocationHash = new HashMap<>();
        if (lastLocationResponseList != null) {
            for (GetLocationResponse lastLocationListModel : lastLocationResponseList) {
                for (LastLocation lastLocation : lastLocationListModel.getLocation()) {
                    lastLocationHash.put(Integer.valueOf(lastLocationListModel.getDeviceId()), lastLocation);
                }
            }
            // rowIndex follows the loop over the same list, so get(rowIndex) is the current
            // deviceInfo.
            int rowIndex = 0;
            int counter = 1;
            for (DeviceInfo deviceInfo : device_info_list) {
                LastLocation location = lastLocationHash.get(Integer.valueOf(deviceInfo.getDeviceId()));
                // counter counts the rows updated so far and caps them at the number of devices
                // with data.
                if (location != null && counter <= lastLocationHash.size()) {
                    String acc = getResources().getString(ResourceIds.off);
                    if (location.isCourseOn()) {
                        acc = getResources().getString(ResourceIds.on);
                    }
                    device_info_list.get(rowIndex).setDeviceAcc(acc);
                    device_info_list.get(rowIndex).setSpeed(Integer.valueOf(location.getSpeed()));
                    counter++;
                }
                rowIndex++;
            }
            // Called from the UI thread, runOnUiThread runs this at once.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // updateDeviceAdapter sets the list and notifies; updateItems then hands the
                    // same list to the adapter.
                    updateDeviceAdapter(device_info_list);
                    if (mAdapter != null) {
                        mAdapter.updateItems(device_info_list);
                    }
                }
            });
        }
    }

    /**
     * Asks the server whether a newer build exists for this user, sending a fixed version name and
     * code. Status "100" shows a persistent dialog whose result opens the download url. With no
     * stored user nothing is sent; failures and bad bodies are ignored.
     */
    private void checkUpdate(){
        Integer versionCode = 142;
        if(userInfo != null) {
            ApiClient.getInstance().checkVersionWithAuth("android", "3.1.1", versionCode, userInfo.getPkId(), true, "Xenotic").enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        UpdateModel updateModel = new Gson().fromJson((String) response.body(), UpdateModel.class);
                        // Kept for the permission-result handlers, which open it once storage
                        // access is granted.
                        url = updateModel.getUrl();
                        if (updateModel.getStatus().compareTo("100") == 0) {
                            DialogHelper.showPersistentDialog(getSupportFragmentManager(), updateModel.getWhatsNew(), new ResultCallback() {
                                @Override
                                public void onResult(String data) {
                                    openUrl(updateModel.getUrl());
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
     * Timer.cancel drops scheduled tasks, though a run already in progress finishes. Nulling the
     * timers lets the start methods create new ones.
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
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Wraps the base context with the app's locale before any resources are read.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }


    /**
     * Sets the locale, binds views and button handlers, seeds the list from stored selected
     * devices when opened from the splash screen or a notification, registers for DeviceEvent
     * posts and requests the map. Markers and polling wait for onMapReady.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTheme().applyStyle(StyleIds.OptOutEdgeToEdgeEnforcement, false);
        // Locale.setDefault changes the default locale for the whole process.
        Locale locale = new Locale(AppSettings.getDefaultLanguage(this));
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        Locale.setDefault(new Locale(locale.getLanguage()));
        config.setLocale(locale);
        createConfigurationContext(config);
        onConfigurationChanged(config);
        // The list must exist before EventBus registration below, which can run getDevice at once.
        device_info_list = new ArrayList<>();
        this.overridePendingTransition(AnimationIds.slide_in_from_bottom, AnimationIds.fade_out);
        setContentView(LayoutIds.activity_routation);
        final TextView titleTextView = (TextView) findViewById(ViewIds.toolbar_main_title);
        // English titles use a bundled font; other languages keep the default typeface.
        if (AppSettings.getDefaultLanguage(App.getContext()).equals("en"))
            titleTextView.setTypeface(Typeface.createFromAsset(App.getContext().getAssets(), "fonts/Aleo-Regular.otf"));
        txt_Change = (TextView) findViewById(ViewIds.toolbar_main_close_icon);
        icMenu = (ImageView) findViewById(ViewIds.toolbar_main_right_icon);
        mainDeviceListRecyclerView = (RecyclerView) findViewById(ViewIds.list);
        drawerLayout = (DrawerLayout) findViewById(ViewIds.drawer_layout);
        edtSearch = (EditText) findViewById(ViewIds.search);
        fab_menu = (FloatingActionMenu) findViewById(ViewIds.fab_menu);
        btnStyleMap = (FloatingActionButton) findViewById(ViewIds.btn_swStyle);
        btnChangeType = (FloatingActionButton) findViewById(ViewIds.btn_changeType);
        btnLocationDevice = (FloatingActionButton) findViewById(ViewIds.btn_location_devices);
        btnLocationMe = (FloatingActionButton) findViewById(ViewIds.btn_location_me);
        btnZoomIn = (FloatingActionButton) findViewById(ViewIds.btn_zoom_in);
        btnZoomOut = (FloatingActionButton) findViewById(ViewIds.btn_zoom_out);
        btnTraffic = (FloatingActionButton) findViewById(ViewIds.btn_traffic);

        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View v, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View v) {
            }

            // Closing the drawer hides the keyboard the search box may have opened; errors are
            // ignored.
            @Override
            public void onDrawerClosed(View v) {
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
                } catch (Exception e) {
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        mRecyclerView = (RecyclerView) findViewById(ViewIds.recycler_deviceinfo);
        linear_bottom = (LinearLayout) findViewById(ViewIds.linear_bottom);
        btnArrow = (ImageButton) findViewById(ViewIds.btn_arrow);
        relative_direction = (RelativeLayout) findViewById(ViewIds.relative_direction);

        btnLocationDevice.setImageResource(DrawableResources.ic_location_device);
        btnLocationMe.setImageResource(DrawableResources.ic_location_me);
        btnTraffic.setImageResource(DrawableResources.ic_traffic_light);
        btnChangeType.setImageResource(DrawableResources.ic_layer_group);
        btnZoomIn.setImageResource(DrawableResources.ic_zoom_in);
        btnZoomOut.setImageResource(DrawableResources.ic_zoom_out);
        // A pending notification opens its detail screen; the flag it sets makes the block below
        // load selected devices as it would after the splash screen.
        if(AppSettings.getOpenNotification(this)){
            AppSettings.setIsFromNotification(this,true);
            Intent i = new Intent(this, NotificationDetailActivity.class);
            i.putExtra("isFromNotification", true);
            i.putExtra("id", AppSettings.getIdAlarmNotification(this));
            startActivity(i);
        }

        // Restores whether the first location reply is still pending.
        if (savedInstanceState != null)
            isFirstTime = savedInstanceState.getBoolean("IsFirstTime");
        // A non-null but empty user list throws at get(0).
        if (UserInfoModel.getAll(this) != null)
            userInfo = UserInfoModel.getAll(this).get(0);
        allDeviceList = DeviceInformation.getAll(this);

        if (getIntent() != null) {
            isFromSplash = getIntent().getBooleanExtra("isFromSplash", false);
            if (isFromSplash || AppSettings.getIsFromNotification(this)) {
                AppSettings.setIsFromNotification(this,false);
                // select_position takes the count before the add, which is 0 on a fresh activity.
                select_position = deviceInformationList.size();
                deviceInformationList.addAll(DeviceInformation.getAllSelectedDevice(this));
                setupList(deviceInformationList,"main");
                for (DeviceInformation data : deviceInformationList) {
                    colorHashmap.put(data.getPkId(), data.getColor());
                    if (data.getIsConnected() == 1)
                        connectedDeviceList.add(data);
                }
            }
        }


        // Registering delivers any sticky DeviceEvent at once, so getDevice can run before the map
        // exists; the guard avoids registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        SupportMapFragment mapFrag = (SupportMapFragment) getSupportFragmentManager().findFragmentById(ViewIds.map);
        // The map is requested asynchronously, and onMapReady receives it. Until then googleMap
        // is null, and the map FAB handlers below do nothing if tapped.
        mapFrag.getMapAsync(this);


        txt_Change.setOnClickListener(view -> ViewUtils.animatePulse(txt_Change, () -> onBackPressed()));

        // Colours for every stored device, so routes of devices added later from the drawer have a
        // colour.
        List<DeviceInformation> allDevicelist = DeviceInformation.getAll(this);
        for (DeviceInformation data : allDevicelist)
            colorHashmap.put(data.getPkId(), data.getColor());

        btnChangeType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (googleMap == null)
                    return;
                // Hybrid shows satellite imagery with roads and labels; initMap and onMapReady
                // read the same flag.
                if (!isSatelliteLayer) {
                    isSatelliteLayer = true;
                    googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    btnChangeType.setImageResource(DrawableResources.ic_layer_group_fill);
                } else {
                    isSatelliteLayer = false;
                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    btnChangeType.setImageResource(DrawableResources.ic_layer_group);
                }
            }
        });

        ltrAnimation = AnimationUtils.loadAnimation(this, AnimationIds.right_from_left);
        rtlAnimation = AnimationUtils.loadAnimation(this, AnimationIds.left_from_right);
        rtlAnimation.setAnimationListener(new Animation.AnimationListener() {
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

        btnTraffic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (googleMap == null)
                    return;
                // The toggle reads the map's own traffic state, so the icon follows it.
                if (googleMap.isTrafficEnabled()) {
                    googleMap.setTrafficEnabled(false);
                    btnTraffic.setImageResource(DrawableResources.ic_traffic_light);
                } else {
                    googleMap.setTrafficEnabled(true);
                    btnTraffic.setImageResource(DrawableResources.ic_traffic_light_fill2);
                }
            }
        });

        // Bottom sheet helper over linear_bottom with btnArrow as its handle.
        bottomSheetHelper = new FooterToggle(linear_bottom,btnArrow);
        bottomSheetHelper.setListener(new FooterToggle.ToggleListener() {
            @Override
            public void onExpand() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        btnArrow.setEnabled(true);
                    }
                }, 500);
            }

            @Override
            public void onCollapse() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        btnArrow.setEnabled(true);
                    }
                }, 500);
            }
        });
        // The arrow is disabled on each tap and re-enabled 500 ms after the sheet reports expand
        // or collapse, so taps during the change are dropped.
        btnArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnArrow.setEnabled(false);
                bottomSheetHelper.toggle(total_count);
            }
        });

        btnArrow.setClickable(true);

        btnLocationDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                focusPreviousDevice();
            }
        });

        btnLocationMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prompts about location settings, then moves to zoom 18 on the last fix when
                // there is one.
                NetworkUtils.isLocationEnabled(RoutingActivity.this);
                if (lastLocation != null) {
                    CameraUpdate myLocationUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()), 18);
                    googleMap.animateCamera(myLocationUpdate);
                }
            }
        });

        btnZoomIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (googleMap == null)
                    return;
                googleMap.animateCamera(CameraUpdateFactory.zoomIn());
            }
        });

        btnZoomOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (googleMap == null)
                    return;
                googleMap.animateCamera(CameraUpdateFactory.zoomOut());
            }
        });

        // Tapping the direction bar opens external directions to the last tapped marker.
        relative_direction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openExternalMaps();
            }
        });
        // Checks for an update on each creation; onResume checks again unless the stored update
        // flag is set.
        checkUpdate();
    }

    /**
     * Starts a fixed-rate poll every 5 s after a 5 s delay, unless one already runs. Each tick
     * enqueues a request with the current cursors and then refreshes speed and ACC from
     * lastLocationResponseList, which still holds an earlier reply unless the new one has already
     * arrived.
     */
    public void startPeriodicRefresh(){
        if(pollTimer != null)
            return;
        pollTask =  new TimerTask() {
            @Override
            public void run() {
                System.out.println("---ooo PERIOD");
                fetchLocations(locationDevicesJson);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateSpeedAndAcc(lastLocationResponseList);
                    }
                });
            }
        };
        pollTimer = new Timer();
        // The task runs on the Timer's own thread; fetchLocations only enqueues, so the tick
        // returns quickly.
        pollTimer.scheduleAtFixedRate(pollTask, 5000, 5000);
    }

    /**
     * Runs syncDevices on the timer's thread every 5 s after a 15 s delay, unless already running.
     */
    public void startDeviceSync(){
        if(syncTimer != null)
            return;
        syncTask =  new TimerTask() {
            @Override
            public void run() {
                syncDevices();
            }
        };
        syncTimer = new Timer();
        syncTimer.scheduleAtFixedRate(syncTask, 15000, 5000);
    }

    public void stopTimers(){
        cancelTimers();
    }



    /**
     * Stops both timers and unregisters from EventBus before the activity finishes.
     */
    @Override
    public void finish() {
        stopTimers();
        EventBus.getDefault().unregister(this);
        super.finish();
    }


    /**
     * Stores the tapped marker as the directions target, shows the direction bar and selects its
     * device. Returning true suppresses the map's default handling, so no info window opens and
     * the camera stays put.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        endLatitude = marker.getPosition().latitude;
        endLongitude = marker.getPosition().longitude;
        if(!isDirectionVisible){
            showDirection();
        }
        selectMarker(marker);
        return true;
    }

    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;
    }

    /**
     * Handles sticky DeviceEvent posts on the main thread. "main" loads the initial devices, rows,
     * cursors and colours; "drawer" adds one device, pauses polling, extends the cursor JSON and
     * places new markers through initMap; "remove" drops one device's cursor, marker and route and
     * restarts the timers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getDevice(DeviceEvent event) {
        if (event.action.equals("main")) {
            // The first device list is kept; later "main" events do not replace it.
            if (deviceInformationList.size() <= 0)
                deviceInformationList.addAll(event.devices);
            selectedDeviceList.addAll(DeviceInformation.getAllSelectedDevice(this));
            // Rows are rebuilt only before the first full load or after an edit; otherwise the
            // existing rows stay.
            if(!AppSettings.getLoad(this) || AppSettings.getEditDevice(this))
                DeviceInfo.removeRowsOf(device_info_list, deviceInformationList);
            Map<Integer, DeviceInformation> devicesByPkId = new HashMap<Integer, DeviceInformation>();

            for (DeviceInformation deviceInformation : deviceInformationList) {
                devicesByPkId.put(deviceInformation.getPkId(), deviceInformation);
                if (deviceInformation.getIsConnected() == 1) {
                    connectedDeviceList.add(deviceInformation);
                }
                if(!AppSettings.getLoad(this) || AppSettings.getEditDevice(this)){
                    device_name_selected = deviceInformation.getDeviceName();
                    speed = 0;
                    device_acc = deviceInformation.getAcc();
                    gps_info = deviceInformation.getGps();
                    date_update = deviceInformation.getDateUpdate();
                    time_offline = deviceInformation.getTimeOffline();
                    device_id = deviceInformation.getPkId();
                    DeviceInfo deviceInfo = new DeviceInfo(device_id, device_name_selected, device_acc, date_update, time_offline, gps_info, speed, deviceInformation.getColor(), deviceInformation.getDeviceModel(), deviceInformation.getIsConnected(), deviceInformation, deviceInformation.getModelName(), deviceInformation.hasDev(), deviceInformation.hasControl(), deviceInformation.hasSafeArea());
                    device_info_list.add(deviceInfo);
                }
            }

            for (Map.Entry<Integer, DeviceInformation> deviceInformationEntry : devicesByPkId.entrySet()) {
                lastLocationIdsHashmap.put(deviceInformationEntry.getValue().getPkId(), deviceInformationEntry.getValue().getLocationId());
                colorHashmap.put(deviceInformationEntry.getValue().getPkId(), deviceInformationEntry.getValue().getColor());
            }
            // The edit flag is cleared once the rows have been rebuilt.
            AppSettings.setEditDevice(this,false);
            if(!AppSettings.getLoad(this))
                refreshDeviceList(device_info_list, " getDevice");

            // select_position starts one past the last device, so the first locate tap lands on
            // the last row.
            select_position = event.devices.size();
            setupList(deviceInformationList,"isFrom");
        } else if (event.action.equals("drawer")) {
            // The poll timer stops and its pending request is cancelled while the cursor JSON is
            // rebuilt.
            select_position++;
            List<LocationDevices> locationDevicesList = new ArrayList<LocationDevices>();
            stopTimers();
            if (call_location != null)
                call_location.cancel();
            if(!TextUtils.isEmpty(locationDevicesJson)) {
                Type type = new TypeToken<List<LocationDevices>>() {
                }.getType();
                locationDevicesList = new Gson().fromJson(locationDevicesJson, type);
            }
            // The new device starts from its stored location id; cursors already known are not
            // replaced.
            locationDevicesList.add(new LocationDevices(event.device.getPkId(), event.device.getLocationId()));
            locationDevicesJson = gson.toJson(locationDevicesList);
            for (LocationDevices data : locationDevicesList) {
                if (!lastLocationIdsHashmap.containsKey(data.getDeviceId())) {
                    lastLocationIdsHashmap.put(data.getDeviceId(), data.getLastLocationId());
                }
            }
            // initMap restarts both timers after its delays.
            initMap(event.devices,"drawer");
        } else if (event.action.equals("remove")) {
            select_position--;
            stopTimers();
            if (call_location != null)
                call_location.cancel();
            if(lastLocationIdsHashmap.containsKey(event.device.getPkId()))
                lastLocationIdsHashmap.remove(event.device.getPkId());
            Gson gson = new Gson();
            Type type = new TypeToken<List<LocationDevices>>() {}.getType();
            // A null cursor JSON parses to null and is replaced with an empty list.
            List<LocationDevices> locationDevicesList = gson.fromJson(locationDevicesJson, type);
            if (locationDevicesList == null)
                locationDevicesList = new ArrayList<>();
            // The removed device is appended, then every entry with its id is filtered out, so any
            // existing cursor for it goes too.
            locationDevicesList.add(new LocationDevices(event.device.getPkId(), event.device.getLocationId()));
            List<LocationDevices> removeLocationDevices = new ArrayList<>();
            for (LocationDevices data : locationDevicesList) {
                if (data.getDeviceId() == event.device.getPkId()) {
                    removeLocationDevices.add(data);
                }
            }
            locationDevicesList.removeAll(removeLocationDevices);
            locationDevicesJson = gson.toJson(locationDevicesList);
            // The marker leaves both the map and markerHashMap.
            if(markerHashMap.containsKey(event.device.getPkId())){
                Marker markerSelected = markerHashMap.get(event.device.getPkId());
                markerSelected.remove();
                markerHashMap.remove(event.device.getPkId());
            }
            // Only a device with a route triggers the clear and redraw below; one with just a
            // marker is handled above.
            if(polylineHashMap.containsKey(event.device.getPkId())){
                Polyline polylineSelected = polylineHashMap.get(event.device.getPkId());
                polylineSelected.remove();
                polylineHashMap.remove(event.device.getPkId());
                polylineOptionsHashMap.remove(event.device.getPkId());
                markerOptionsHashmap.remove(event.device.getPkId());
                // Clearing the map also removes other devices' markers and lines. They are redrawn
                // from their saved options at their current positions. The new objects replace
                // the old ones in the maps.
                googleMap.clear();
                for(Map.Entry<Integer,PolylineOptions> polylineEntry : polylineOptionsHashMap.entrySet()){
                    polylineHashMap.put(polylineEntry.getKey(), googleMap.addPolyline(polylineEntry.getValue()));
                }
                for(Map.Entry<Integer,Marker> markerEntry : markerHashMap.entrySet()){
                    MarkerOptions m = markerOptionsHashmap.get(markerEntry.getKey());
                    m.position(new LatLng(markerEntry.getValue().getPosition().latitude,markerEntry.getValue().getPosition().longitude));
                    markerEntry.setValue(googleMap.addMarker(m));
                }
            }
            // Here the timers restart at once, without initMap's delays.
            startPeriodicRefresh();
            startDeviceSync();
        }
        // Sticky events are cleared so a later registration does not replay this event.
        EventBus.getDefault().removeAllStickyEvents();
        DeviceEvent stickyEvent = EventBus.getDefault().getStickyEvent(DeviceEvent.class);
        if(stickyEvent != null)
            EventBus.getDefault().removeStickyEvent(stickyEvent);
    }



    /**
     * Drops the rows for the unchecked device and rebuilds the bottom list.
     */
    @Override
    public void onDeviceRemove(int pkid) {
        for (int i = 0; i < device_info_list.size(); i++) {
            if (device_info_list.get(i).getDeviceId() == pkid) {
                device_info_list.remove(i);
            }
        }
        refreshDeviceList(device_info_list, " uncheck");
    }


    /**
     * Stores the map and runs initMap for devices already loaded, then sets the traffic and layer
     * icons, applies the light or dark style from settings, and installs listeners for style taps,
     * marker taps, own location, camera idle and map taps.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        initMap(deviceInformationList, "");
        if (googleMap.isTrafficEnabled())
            btnTraffic.setImageResource(DrawableResources.ic_traffic_light_fill2);
        else
            btnTraffic.setImageResource(DrawableResources.ic_traffic_light);
        if (isSatelliteLayer) {
            googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            btnChangeType.setImageResource(DrawableResources.ic_layer_group_fill);
        } else {
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            btnChangeType.setImageResource(DrawableResources.ic_layer_group);
        }

        // The stored night flag is written back unchanged; isDarkMode ends up true while the light
        // style shows.
        if (!AppSettings.getNight(this)) {
            mapStyle = MapStyleOptions.loadRawResourceStyle(getApplicationContext(), RawIds.light);
            btnStyleMap.setImageResource(DrawableResources.ic_moon);
            AppSettings.setNight(this, false);
            isDarkMode = true;
        } else {
            mapStyle = MapStyleOptions.loadRawResourceStyle(getApplicationContext(), RawIds.dark);
            btnStyleMap.setImageResource(DrawableResources.ic_sun);
            AppSettings.setNight(this, true);
            isDarkMode = false;
        }
        map.setMapStyle(mapStyle);
        btnStyleMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips between the light and dark styles and stores the choice in
                // AppSettings.
                if (!isDarkMode) {
                    isDarkMode = true;
                    mapStyle = MapStyleOptions.loadRawResourceStyle(getApplicationContext(), RawIds.light);
                    AppSettings.setNight(RoutingActivity.this, false);
                    btnStyleMap.setImageResource(DrawableResources.ic_moon);
                } else {
                    isDarkMode = false;
                    mapStyle = MapStyleOptions.loadRawResourceStyle(getApplicationContext(), RawIds.dark);
                    AppSettings.setNight(RoutingActivity.this, true);
                    btnStyleMap.setImageResource(DrawableResources.ic_sun);
                }
                map.setMapStyle(mapStyle);
            }
        });

        googleMap.setOnMarkerClickListener(this);

        googleMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                lastLocation = location;
            }
        });
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                lastLocation = locationResult.getLastLocation();
            }
        };

        googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                // The recorded zoom is reused for every later recentring.
                zoom = googleMap.getCameraPosition().zoom;
            }
        });

        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng point) {
                // Tapping empty map hides the direction bar.
                if(isDirectionVisible)
                    hideDirection();
            }
        });
    }

    /**
     * After the all-files access screen on Android R and later, opens the update url if access was
     * granted, otherwise asks the user to allow storage.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_FOR_UNKNOWN_APP && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                openUrl(url);
            } else {
                Toast.makeText(RoutingActivity.this, getString(ResourceIds.allow_memory), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * For the unknown-app code, Android below R only shows a message, while R and later open the
     * url if all-files access is held.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_FOR_UNKNOWN_APP) {
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.R) {
                Toast.makeText(RoutingActivity.this, getString(ResourceIds.allow_memory_update_app), Toast.LENGTH_SHORT).show();
            } else {
                if (Environment.isExternalStorageManager()) {
                    openUrl(url);
                }
            }
        } else if (requestCode == REQUEST_CODE_FOR_WRITE) {
            // Both of the first two results must be granted; otherwise on R and later the url
            // still opens when all-files access is held.
            if (grantResults.length > 0) {
                boolean writeAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                boolean readAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                if (writeAccepted && readAccepted) {
                    openUrl(url);
                } else {
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.R) {
                        Toast.makeText(RoutingActivity.this, getString(ResourceIds.allow_memory_update_app), Toast.LENGTH_SHORT).show();
                    } else {
                        if (Environment.isExternalStorageManager()) {
                            openUrl(url);
                        }
                    }
                }
            }
        }
    }


    /**
     * Removes the delayed timer starts and stops both timers, so nothing polls while paused;
     * onResume restarts them once markers exist.
     */
    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacksAndMessages(null);
        stopTimers();
    }

    /**
     * Back closes the drawer first; otherwise it clears the rows, collapses the sheet, opens
     * MainActivity and finishes.
     */
    @Override
    public void onBackPressed() {
        if(drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        }else {
            device_info_list = new ArrayList<>();
            if(bottomSheetHelper.isExpanded())
                bottomSheetHelper.toggle(total_count);
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }


    /**
     * A list tap makes the device the camera-follow target, centres on its marker at the current
     * zoom and moves its row to the front. Nothing happens for a device without a marker.
     */
    @Override
    public void onDeviceSelect(int pk_id) {
        for (Map.Entry<Integer, Marker> entry : markerHashMap.entrySet()) {
            if (entry.getKey().equals(pk_id)) {
                selectedDevId = pk_id;
                LatLng latLng = new LatLng(entry.getValue().getPosition().latitude, entry.getValue().getPosition().longitude);
                CameraUpdate locationCameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, zoom);
                cameraUpdate = locationCameraUpdate;
                googleMap.moveCamera(cameraUpdate);
                selectDevice(pk_id, "recycler");
            }
        }
    }

    /**
     * Timers restart only once initMap has placed markers; before that, initMap starts them
     * itself.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(markerHashMap != null && !markerHashMap.isEmpty()) {
            startPeriodicRefresh();
            startDeviceSync();
        }
        final boolean checkUpdate = AppSettings.getUpdate(this);
        if (!checkUpdate)
            checkUpdate();
    }

    /**
     * Nulls the timer fields and calls finish, which stops the timers and unregisters.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        pollTimer = null;
        syncTask = null;
        System.gc();
        finish();
    }

    /**
     * Only isFirstTime is saved; no other state goes into the bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("IsFirstTime", isFirstTime);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
