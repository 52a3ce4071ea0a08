/*
 * Lets the user place a circular safe zone on a Neshan map and submit it to the server, either as
 * a new fence for a device or as an edit of an existing fence. onCreateView reads the arguments,
 * wires the slider and buttons, then calls onMapReady, which picks the zoom, sets up the map
 * listeners and draws the first circles. After that, every camera move or slider change redraws
 * both circles at the camera target and stores its coordinates as strings in latitude and
 * longitude, which the send button passes to ApiClient. The slider sets the radius in whole
 * kilometres, while a second, outer circle is sized only from the zoom level. Fused location
 * updates run between onResume and onPause, using clients built in onStart, and feed only the
 * my-location button.
 */
package com.project.xenotictracker.view.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.resources.ColorIds;
import app.resources.DrawableResources;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.ViewIds;

import app.settings.AppSettings;
import app.settings.LocationTracker;
import app.settings.NetworkUtils;

import com.carto.graphics.Color;
import com.carto.styles.LineStyle;
import com.carto.styles.LineStyleBuilder;
import com.github.clans.fab.FloatingActionButton;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.project.xenotictracker.model.DeviceInformation;
import com.project.xenotictracker.model.Fence;
import com.project.xenotictracker.view.activity.MainActivity;
import com.project.xenotictracker.widget.PersianTextView;
import com.project.xenotictracker.widget.ToastHelper;
import com.project.xenotictracker.widget.dialog.DialogCallback;
import com.project.xenotictracker.widget.dialog.DialogHelper;
import com.rey.material.widget.Button;

import java.util.Locale;

import org.neshan.common.model.LatLng;
import org.neshan.mapsdk.MapView;
import org.neshan.mapsdk.model.Circle;

import app.device.AppUtils;

import api.ErrorMessages;
import api.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements LocationListener: onLocationChanged writes currentLocation, and the three provider
 * callbacks at the end are empty.
 */
public class SafeZoneFragment extends Fragment implements LocationListener {

    private static final String TAG = "com.project.xenotictracker.view.fragment.b1";

    private MapView mapView;
    private LatLng center;

    private LocationCallback locationCallback;
    /**
     * Built in initLocationClients during onStart; startLocationUpdates and stopLocationUpdates
     * dereference them, so both rely on onStart having run first.
     */
    private FusedLocationProviderClient locationClient;
    private LocationRequest locationRequest;
    private LocationSettingsRequest settingsRequest;
    private SettingsClient settingsClient;

    /**
     * The callback that startLocationUpdates registers and stopLocationUpdates removes; each fix
     * replaces currentLocation.
     */
    private LocationCallback updateCallback;

    private AppCompatSeekBar seekBar;

    private Button sendButton;
    private FloatingActionButton layerButton;
    private FloatingActionButton zoomInButton;
    private FloatingActionButton zoomOutButton;
    private FloatingActionButton locationMeButton;
    private FloatingActionButton swStyleButton;

    private PersianTextView radiusLabel;

    /**
     * Both circles share the fence center. outerCircle takes its radius from the zoom level
     * (outerRadius) and innerCircle from the slider or fence (radiusMeters). Each redraw removes
     * and recreates them rather than moving them.
     */
    private Circle outerCircle;
    private Circle innerCircle;

    /**
     * Read once from LocationTracker when creating a new fence. It only seeds the initial center.
     */
    private Location lastLocation;
    /**
     * Latest fix from updateCallback or onLocationChanged. It stays null until the first fix, and
     * while it is null the my-location button does nothing.
     */
    private Location currentLocation;

    /**
     * True while map style 1 is shown and false while style 2 is shown; the style button flips it.
     */
    private boolean nightMode;
    private int mapStyleIndex;
    /**
     * Request code passed to startResolutionForResult when the location-settings dialog is shown.
     */
    private final int permissionRequestCode = 123;

    /**
     * Used for both the interval and the fastest interval of the location request.
     */
    private final int updateIntervalMs = 1000;
    private final int fastestIntervalMs = 2000;

    /**
     * radiusMeters is the inner circle's radius in meters, set from the slider or the fence.
     * outerRadius is copied from zoomRadius by radiusForZoom and is 0 until that first runs.
     */
    private double innerRadius;
    private double outerRadius;
    private double zoomRadius;
    private int radiusMeters;
    /**
     * Records which of map styles 4 and 1 the layer button last selected.
     */
    private boolean layerFilled = false;
    /**
     * True only when a Fence arrives under the "info" argument. It decides where setupMap points
     * the camera and how onMapReady draws the first circles.
     */
    private boolean editMode = false;
    /**
     * Fence center as decimal strings, passed unchanged to ApiClient. They are set from the fence,
     * the last known location, the default coordinates in setupMap or drawRadiusCircles, or the
     * camera target on each move.
     */
    private String longitude;
    private String latitude;
    private Fence fence;
    /**
     * Initial camera zoom. It stays 7 for a new fence and is recomputed from the fence radius in
     * onMapReady when editing.
     */
    private float zoomLevel = 7.0f;
    private Call request;
    private DeviceInformation deviceInfo;
    private DialogFragment loadingDialog;
    private int defaultRadiusKm = 1;
    /**
     * Radius in meters sent to the server. Slider changes set it to whole kilometres times 1000,
     * while editing starts from the fence's own value.
     */
    private Integer radius = 500;
    /**
     * Package-private so FenceDialogRunnable can fill them from the list dialog. All three go into
     * the create or update request and stay null for a new fence until the dialog returns a
     * choice.
     */
    Integer alarmType;
    String alarmMode;
    String fenceName;

    // required empty public constructor
    public SafeZoneFragment() {
    }

    /**
     * Order matters here: arguments first, then the initial center, slider, buttons and finally
     * onMapReady, which reads the editMode, fence, radius and center strings set above.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflate the main view layout
        Locale locale = new Locale(AppSettings.getDefaultLanguage(getActivity()));
        // Sets the app's chosen language as the default Locale before the layout is inflated.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.setLocale(locale);
        getActivity().createConfigurationContext(config);
        View view = inflater.inflate(LayoutIds.fragment_safe_zone_neshan, container, false);

        // initialize views
        mapView = view.findViewById(ViewIds.map);
        // Registers SafeZoneFragment2's class name as the active fragment; onDestroyView resets it
        // to "first".
        AppSettings.setActiveFragmentNow(getActivity(), SafeZoneFragment2.class.getName());
        locationMeButton = view.findViewById(ViewIds.btn_location_me);
        zoomInButton = view.findViewById(ViewIds.btn_zoom_in);
        zoomOutButton = view.findViewById(ViewIds.btn_zoom_out);
        swStyleButton = view.findViewById(ViewIds.btn_swStyle);
        layerButton = view.findViewById(ViewIds.btn_changeType);
        seekBar = view.findViewById(ViewIds.seekBar);
        radiusLabel = view.findViewById(ViewIds.tv_radius);

        // activity arguments, device and fence information if the map is being used for edit purposes
        if (getArguments() != null) {
            // The device under "item" is read whenever arguments exist. A Fence under "info"
            // switches to edit mode and copies its center, radius, alarm settings and name into
            // the fields.
            deviceInfo = (DeviceInformation) getArguments().getSerializable("item");
            if (getArguments().getSerializable("info") != null) {
                editMode = true;
                fence = (Fence) getArguments().getSerializable("info");
                latitude = fence.getLatitude();
                longitude = fence.getLongitude();
                radius = fence.getRadius();
                alarmType = fence.getAlarmType();
                alarmMode = fence.getMode();
                fenceName = fence.getFenceName();
            }
        }

        // get device location and set it as map's center
        try {
            // For a new fence, the center is seeded from the tracker's last known location if
            // there is one; a null result leaves latitude and longitude null. The 500 set here is
            // later replaced by setRadius(defaultRadiusKm) in onMapReady, which gives 1000.
            if (fence == null) {
                lastLocation = LocationTracker.getInstance(getActivity()).getLastLocation();
                if (lastLocation != null) {
                    editMode = false;
                    double lat = lastLocation.getLatitude();
                    double lng = lastLocation.getLongitude();
                    latitude = String.valueOf(lat);
                    longitude = String.valueOf(lng);
                    // These run before the slider listener is attached below, so they only set the
                    // label and thumb and do not redraw anything.
                    radiusLabel.setText(defaultRadiusKm + " Km");
                    seekBar.setProgress(defaultRadiusKm);
                }
                radius = 500;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // setup seekbar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // setMin exists only from API 26. On older devices the slider can reach 0, which the
            // listener treats as 1.
            seekBar.setMin(1);
        }
        // The maximum is 101, but setRadius and setSliderRadius cap the value at 100. Positions
        // 100 and 101 therefore both mean 100 km, or 100000 m.
        seekBar.setMax(101);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Order matters: setSliderRadius updates the label and radiusMeters, setRadius
                // updates the radius to send, and radiusForZoom updates outerRadius. Only then
                // does updateCenter redraw both circles at the camera target with those values.
                mapView.removeCircle(outerCircle);
                mapView.removeCircle(innerCircle);
                progress = Math.max(progress, 1);
                setSliderRadius(progress);
                setRadius(progress);
                radiusForZoom(mapView.getZoom());
                updateCenter(mapView.getCameraTargetPosition());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // icon setup for map
        locationMeButton.setImageResource(DrawableResources.ic_location_me);
        layerButton.setImageResource(DrawableResources.ic_layer_group);
        zoomInButton.setImageResource(DrawableResources.ic_zoom_in);
        zoomOutButton.setImageResource(DrawableResources.ic_zoom_out);

        // when send button is hit
        sendButton = view.findViewById(ViewIds.send);
        // Shows the fence list dialog half a second after the view is built, on the thread running
        // onCreateView; the choice lands in alarmType, alarmMode and fenceName.
        new Handler().postDelayed(new FenceDialogRunnable(this), 500L);
        sendButton.setOnClickListener(x -> {
            // isEmpty is true for null as well as "". With no Fence, a new one is created for the
            // device from the "item" argument; otherwise the existing fence's id is updated. Both
            // send the current center strings, which follow the last camera target.
            if (TextUtils.isEmpty(latitude)) {
                ToastHelper.show(getActivity(), getActivity().getResources().getString(ResourceIds.please_specify_the_area));
            } else {
                if (fence == null) {
                    createFence(latitude, longitude, deviceInfo.getPkId(), alarmType, radius, alarmMode);
                } else {
                    updateFence(latitude, longitude, fence.getId(), alarmType, radius, alarmMode);
                }
            }
        });

        // layer button (toggle surface type of the map)
        layerButton.setOnClickListener(x -> {
            // Toggles between map styles 4 and 1 and swaps the icon to match.
            if (!layerFilled) {
                layerFilled = true;
                mapView.setMapStyle(4);
                layerButton.setImageResource(DrawableResources.ic_layer_group_fill);
            } else {
                layerFilled = false;
                mapView.setMapStyle(1);
                layerButton.setImageResource(DrawableResources.ic_layer_group);
            }
        });

        // go current device location
        locationMeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetworkUtils.isLocationEnabled(getActivity());
                // Moves the camera only if a fix has arrived, then animates to zoom 15.
                if (currentLocation != null) {
                    LatLng currentMapLocation = new LatLng(currentLocation.getLatitude(),
                            currentLocation.getLongitude());
                    mapView.moveCamera(currentMapLocation, 0);
                    mapView.setZoom(15, 0.25f);
                }
            }
        });

        // zoom out button
        zoomOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Zooms one level per tap, relative to the current zoom.
                mapView.setZoom(mapView.getZoom() - 1, 0.3f);
            }
        });

        // zoom in button
        zoomInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mapView.setZoom(mapView.getZoom() + 1, 0.3f);
            }
        });

        // setup map
        onMapReady(mapView);

        return view;
    }

    /***
     * create a new safezone request
     * @param latitude center point latitude
     * @param longitude center point longitude
     * @param deviceId device id
     * @param alarmType alarm type
     * @param radius radius of the circle shaped area
     * @param alarmMode alarm mode
     */
    private void createFence(String latitude, String longitude, Integer deviceId, Integer alarmType, Integer radius, String alarmMode) {
        // Shows the wait dialog and keeps the call in request. The body is read as a String: "OK"
        // leaves the screen through onBackPressed, 502 and 400 go to AppUtils.handleError, and
        // anything else shows the generic ErrorMessages text. The dialog is dismissed after
        // handling, or in the catch if handling throws, for example when the body is not a String.
        loadingDialog = DialogHelper.showSimpleDialog(getFragmentManager(), ResourceIds.pls_wait);
        request = ApiClient.getInstance().addFence(latitude, longitude, deviceId, alarmType, radius, alarmMode, fenceName);
        request.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.body() != null) {
                        if (((String) response.body()).equals("OK")) {
                            getActivity().onBackPressed();
                        } else if (response.code() == 502) {
                            AppUtils.handleError(response, getActivity());
                        } else if (response.code() == 400) {
                            AppUtils.handleError(response, getActivity());
                        } else {
                            ToastHelper.show(getActivity(), ErrorMessages.getMessage("", getActivity()));
                        }
                    } else if (response.code() == 502 || response.code() == 400) {
                        AppUtils.handleError(response, getActivity());
                    } else {
                        ToastHelper.show(getActivity(), ErrorMessages.getMessage("", getActivity()));
                    }
                    loadingDialog.dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // On a network or conversion failure, only the wait dialog is dismissed; the user
                // sees no message.
                try {
                    loadingDialog.dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /***
     * @return true if google play services are available
     */
    private boolean checkPlayServices() {
        // A result other than 0, which is ConnectionResult.SUCCESS, means Play services are
        // missing or unusable, so the update dialog is shown. Only setupMap's NullPointerException
        // handler calls this method.
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity()) != 0) {
            showPlayServicesDialog();
            return false;
        }
        return true;
    }

    /***
     * update selected fence (safezone)
     * @param latitude center point latitude
     * @param longitude center point longitude
     * @param id fence id
     * @param alarmType alarm type
     * @param radius radius
     * @param alarmMode alarm mode
     */
    private void updateFence(String latitude, String longitude, Integer id, Integer alarmType, Integer radius, String alarmMode) {
        // Handles the response the same way as createFence, except that the wait dialog is
        // dismissed before the result is inspected, so the catch has nothing left to dismiss.
        loadingDialog = DialogHelper.showSimpleDialog(getFragmentManager(), ResourceIds.pls_wait);
        request = ApiClient.getInstance().updateFence(latitude, longitude, id, alarmType, radius, alarmMode, fenceName);
        request.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    loadingDialog.dismiss();
                    if (response.body() != null) {
                        if (((String) response.body()).equals("OK")) {
                            getActivity().onBackPressed();
                        } else {
                            if (response.code() == 502) {
                                AppUtils.handleError(response, getActivity());
                            } else if (response.code() == 400) {
                                AppUtils.handleError(response, getActivity());
                            } else {
                                ToastHelper.show(getActivity(), ErrorMessages.getMessage("", getActivity()));
                            }
                        }
                    } else if (response.code() == 502 || response.code() == 400) {
                        AppUtils.handleError(response, getActivity());
                    } else {
                        ToastHelper.show(getActivity(), ErrorMessages.getMessage("", getActivity()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                try {
                    loadingDialog.dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /***
     * used to build line styles
     * @param lineColor color of the line
     * @param width width of the line
     * @return newly created line style
     */
    private LineStyle buildLineStyle(int lineColor, float width) {
        // Builds an outline style with the given color and width and a stretch factor of 0. These
        // are the same settings drawRadiusCircles writes out by hand; updateCenter uses this
        // method for both circles.
        LineStyleBuilder lineStBuilder = new LineStyleBuilder();
        lineStBuilder.setColor(new Color(lineColor));
        lineStBuilder.setWidth(width);
        lineStBuilder.setStretchFactor(0f);
        return lineStBuilder.buildStyle();
    }

    /***
     * initialize google play location objects
     */
    private void initLocationClients() {
        // Each call creates a new client and a new updateCallback. Because it runs in onStart,
        // these exist before onResume calls startLocationUpdates and before onPause calls
        // stopLocationUpdates.
        locationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        settingsClient = LocationServices.getSettingsClient(getActivity());

        updateCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                currentLocation = locationResult.getLastLocation();
            }
        };
        // Asks for a one-second interval with high accuracy. The same request is wrapped in
        // settingsRequest, so the settings check in startLocationUpdates tests exactly what will
        // later be requested.
        locationRequest = new LocationRequest();
        locationRequest.setInterval(updateIntervalMs);
        locationRequest.setFastestInterval(updateIntervalMs);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        settingsRequest = builder.build();
    }

    /***
     * setup map using current center and zoom level
     * @param zoom zoom level
     */
    private void setupMap(float zoom) {
        if (mapView != null) {
            try {
                // Without location permission this can throw SecurityException. That case is
                // logged by the handler below, and the rest of the setup, including the camera
                // move, is skipped.
                mapView.setMyLocationEnabled(true);
                mapView.getSettings().setMyLocationButtonEnabled(false);
                mapView.getSettings().setMapRotationEnabled(true);
                mapView.getSettings().setZoomControlsEnabled(false);
                mapView.getSettings().setMarkerClusteringEnabled(true);

                mapView.setOnCameraIdleListener(new MapView.OnCameraIdleListener() {
                    @Override
                    public void onCameraIdle() {
                        // Returns as soon as both circles exist, so the removal runs only while at
                        // least one of them is still null.
                        if (outerCircle != null && innerCircle != null) {
                            return;
                        }
                        try {
                            mapView.removeCircle(outerCircle);
                            mapView.removeCircle(innerCircle);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                mapView.setOnCameraMoveListener(new MapView.OnCameraMoveListener() {
                    @Override
                    public void onCameraMove() {
                        try {
                            // On every camera move, the outer radius is recomputed for the new
                            // zoom and both circles are rebuilt at the camera target, which also
                            // overwrites latitude and longitude. This is how dragging the map
                            // moves the fence center.
                            if (outerCircle == null || innerCircle == null) {
                                mapView.removeCircle(outerCircle);
                                mapView.removeCircle(innerCircle);
                            }
                            radiusForZoom(mapView.getZoom());
                            updateCenter(mapView.getCameraTargetPosition());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                mapView.setMapStyle(1);

                // Edit mode centers on the fence's stored coordinates. Double.valueOf throws if
                // either string is not a number, and the generic catch below only logs it.
                if (editMode) {
                    // in edit mode move the camera to fence center
                    mapView.moveCamera(new org.neshan.common.model.LatLng(Double.valueOf(latitude),
                            Double.valueOf(longitude)), 0);
                    mapView.setZoom(zoom, 0);
                } else {
                    // otherwise move the camera to device current location
                    if (longitude == null || latitude == null) {
                        longitude = "52.7954279";
                        latitude = "33.829233";
                    }
                    mapView.moveCamera(new org.neshan.common.model.LatLng(Double.valueOf(latitude),
                            Double.valueOf(longitude)), 0);
                    mapView.setZoom(zoom, 0);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
                // A NullPointerException during setup is handled through the Play services check,
                // which may show the update dialog.
                checkPlayServices();
            } catch (SecurityException ex) {
                // location permissions denied
                ex.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /***
     * draw two circles indicating longitude, latitude and radius
     * @param radius radius measured in meters
     */
    private void drawRadiusCircles(Integer radius) {
        try {
            // Replaces both circles at the stored center, not the camera target; only onMapReady
            // calls this. The outer circle takes whatever outerRadius holds from the last
            // radiusForZoom call, or 0 if none has run.
            mapView.removeCircle(outerCircle);
            mapView.removeCircle(innerCircle);
            // radiusMeters keeps this value, so updateCenter redraws the inner circle at the same
            // size until the slider changes it.
            radiusMeters = radius;
            // Uses the same fallback as setupMap, so the circles have a center even without a
            // fence or a last location.
            if (longitude == null || latitude == null) {
                longitude = "52.7954279";
                latitude = "33.829233";
            }
            center = new org.neshan.common.model.LatLng(Double.valueOf(latitude),
                    Double.valueOf(longitude));
            org.neshan.common.model.LatLng middlePoint = new org.neshan.common.model.LatLng(Double.valueOf(latitude),
                    Double.valueOf(longitude));

            org.neshan.common.model.LatLng bottomPoint = new org.neshan.common.model.LatLng(Double.valueOf(latitude) - 0.00475,
                    Double.valueOf(longitude));

            LineStyleBuilder outerLineStyleBuilder = new LineStyleBuilder();
            outerLineStyleBuilder.setColor(new Color(-65536));
            outerLineStyleBuilder.setWidth(0.5f);
            outerLineStyleBuilder.setStretchFactor(0f);

            // The outer circle is filled red at the zoom-based outerRadius. The inner circle is
            // transparent at the given radius, which later redraws keep.
            outerCircle = new Circle(middlePoint, outerRadius, new Color(-65536),
                    outerLineStyleBuilder.buildStyle());
            mapView.addCircle(outerCircle);

            LineStyleBuilder innerLineStyleBuilder = new LineStyleBuilder();
            innerLineStyleBuilder.setColor(new Color(-65536));
            innerLineStyleBuilder.setWidth(0.5f);
            innerLineStyleBuilder.setStretchFactor(0f);

            innerCircle = new Circle(middlePoint, radiusMeters, new Color(getResources().getColor(ColorIds.transparent)),
                    innerLineStyleBuilder.buildStyle());
            mapView.addCircle(innerCircle);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /***
     * set internal radius variable based on selected amount
     * @param sliderAmount amount in km
     */
    private void setRadius(int sliderAmount) {
        // Converts whole kilometres to meters after capping at 100; for example, 7 gives 7000 and
        // 101 gives 100000. There is no lower bound here: the slider listener raises 0 to 1 before
        // calling this.
        int value = 1000;
        if (sliderAmount > 100) {
            sliderAmount = 100;
        }
        this.radius = value * sliderAmount;
    }

    /***
     * update current circle positions
     * @param latLng new circle center (position) coordinates
     */
    private void updateCenter(LatLng latLng) {
        // Posts to the UI thread, where it stores latLng as the new center strings and rebuilds
        // both circles there: the inner one at radiusMeters and the outer one at outerRadius. The
        // catch covers only the posting step, such as getActivity() returning null.
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    latitude = String.valueOf(latLng.getLatitude());
                    longitude = String.valueOf(latLng.getLongitude());
                    mapView.removeCircle(innerCircle);
                    mapView.removeCircle(outerCircle);
                    innerCircle = new Circle(latLng, radiusMeters, new Color(570425599),
                            buildLineStyle(-65536, 0.5f));
                    mapView.addCircle(innerCircle);
                    outerCircle = new Circle(latLng, outerRadius, new Color(-65536),
                            buildLineStyle(-65536, 0.5f));
                    mapView.addCircle(outerCircle);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /***
     * set slider radius
     * @param sliderAmount amount (km)
     */
    private void setSliderRadius(double sliderAmount) {
        // Applies the same cap as setRadius, then truncates to whole kilometres for the label and
        // radiusMeters. For example, 12 gives "12 Km" and 12000 m; innerRadius mirrors
        // radiusMeters.
        int value = 1000;
        if (sliderAmount > 100) {
            sliderAmount = 100;
        }
        int index = (int) sliderAmount;
        radiusLabel.setText(index + " Km");
        this.radiusMeters = value * index;
        this.innerRadius = radiusMeters;
    }

    /***
     * calculate zoom radius
     * @param zoom zoom level
     */
    private void radiusForZoom(double zoom) {
        // A higher zoom gives a smaller outer radius. Ranges share their end points and the first
        // match wins, so zoom 3.0 gives 42000 and zoom 11.0 gives 400. A zoom below 2, above 21 or
        // strictly between 7.0 and 7.5 matches nothing and leaves zoomRadius at its previous
        // value.
        if (zoom >= 2.0 && zoom <= 3.0)
            zoomRadius = 42000;
        else if (zoom >= 3.0 && zoom <= 4.0)
            zoomRadius = 18000;
        else if (zoom >= 4.0 && zoom <= 5.0)
            zoomRadius = 12000;
        else if (zoom >= 5.0 && zoom <= 6.0)
            zoomRadius = 6000;
        else if (zoom >= 6.0 && zoom <= 7.0)
            zoomRadius = 2000;
        else if (zoom >= 7.5 && zoom <= 8.5)
            zoomRadius = 1200;
        else if (zoom >= 8.5 && zoom <= 9.5)
            zoomRadius = 1000;
        else if (zoom >= 9.5 && zoom <= 10.5)
            zoomRadius = 600;
        else if (zoom >= 10.5 && zoom <= 11.0)
            zoomRadius = 400;
        else if (zoom >= 11.0 && zoom <= 12.0)
            zoomRadius = 200;
        else if (zoom >= 12.0 && zoom <= 13.0)
            zoomRadius = 100;
        else if (zoom >= 13.0 && zoom <= 15.0)
            zoomRadius = 50;
        else if (zoom >= 15.0 && zoom <= 18.0)
            zoomRadius = 20;
        else if (zoom >= 18.0 && zoom <= 21.0)
            zoomRadius = 10;

        // outerRadius is the value drawRadiusCircles and updateCenter read for the outer circle.
        outerRadius = zoomRadius;
    }

    /***
     * shows a dialog asking to install google play services
     */
    private void showPlayServicesDialog() {
        // Only onSecondaryClick acts: it opens the Play Store listing for Google Play services
        // through a market URI, and if no app handles that URI a long toast says so. The other
        // three callbacks are empty.
        DialogHelper.showCallbackDialog(getFragmentManager(), ResourceIds.update_play_services_title, ResourceIds.update_play_services_desc,
                ResourceIds.ok, ResourceIds.cancel, false, false,
                new DialogCallback() {
                    @Override
                    public void onPrimaryClick() {

                    }

                    @Override
                    public void onSecondaryClick() {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=com.google.android.gms")));
                        } catch (ActivityNotFoundException anfe) {
                            // Google Play Store is not installed; request user take action
                            ToastHelper.showRes(getActivity(), ResourceIds.no_market_installed, Toast.LENGTH_LONG);
                            anfe.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancelled() {

                    }

                    @Override
                    public void onDismissed() {

                    }
                });
    }

    /***
     * start location updates from google play services
     */
    private void startLocationUpdates() {
        // Checks the device settings against the same request first, and the fused client starts
        // sending fixes to updateCallback only on success. The listeners are scoped to the
        // activity, and the success listener runs on the main thread, so Looper.myLooper() there
        // is the main looper.
        settingsClient.checkLocationSettings(settingsRequest)
                .addOnSuccessListener(getActivity(), new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse response) {
                        locationClient.requestLocationUpdates(locationRequest, updateCallback, Looper.myLooper());
                    }
                })
                .addOnFailureListener(getActivity(), new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // The cast assumes the failure is an ApiException. Status codes other than
                        // the two handled below leave updates off with no message.
                        int statusCode = ((ApiException) e).getStatusCode();
                        switch (statusCode) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                // Location settings are not satisfied, but this can be fixed
                                // by showing the user a dialog.
                                try {
                                    // Show the dialog by calling startResolutionForResult().
                                    ResolvableApiException resolvable = (ResolvableApiException) e;
                                    // The dialog is started on the activity with
                                    // permissionRequestCode, and this class has no handler for its
                                    // result. Updates begin only when onResume calls
                                    // startLocationUpdates again.
                                    resolvable.startResolutionForResult(getActivity(), permissionRequestCode);
                                } catch (IntentSender.SendIntentException sendEx) {
                                    // Ignore the error.
                                }
                                break;
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                // Location settings are not satisfied. However, we have
                                // no way to fix the
                                // settings so we won't show the dialog.
                                String message = "Location settings are inadequate, and cannot be " +
                                        "fixed here. Fix in Settings.";
                                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                                break;
                        }
                    }
                });
    }

    /***
     * called when map objects are ready to be used
     * @param mapView map reference
     */
    public void onMapReady(MapView mapView) {
        this.mapView = mapView;
        // Only an edited fence changes the zoom; a new fence keeps the 7.0 default. Ranges share
        // end points and the first match wins: exactly 1000 m gives 13, 12000 m gives 10.5, 15001
        // to 20000 m gives 10, and anything above 120000 m gives 30.
        if (fence != null) {
            radius = fence.getRadius();
            if (radius <= 1000) {
                zoomLevel = 13;
            } else if (radius >= 1000 && radius <= 5000) {
                zoomLevel = 11.5f;
            } else if (radius >= 5000 && radius <= 10000) {
                zoomLevel = 11;
            } else if (radius >= 10000 && radius <= 15000) {
                zoomLevel = 10.5f;
            } else if (radius >= 10000 && radius <= 20000) {
                zoomLevel = 10;
            } else if (radius >= 20000 && radius <= 25000) {
                zoomLevel = 9.5f;
            } else if (radius >= 25000 && radius <= 30000) {
                zoomLevel = 9;
            } else if (radius >= 30000 && radius <= 35000) {
                zoomLevel = 8.7f;
            } else if (radius >= 35000 && radius <= 40000) {
                zoomLevel = 8.5f;
            } else if (radius >= 40000 && radius <= 45000) {
                zoomLevel = 8.1f;
            } else if (radius >= 45000 && radius <= 50000) {
                zoomLevel = 7.9f;
            } else if (radius >= 50000 && radius <= 55000) {
                zoomLevel = 7.7f;
            } else if (radius >= 55000 && radius <= 60000) {
                zoomLevel = 7.5f;
            } else if (radius >= 60_000 && radius <= 65_000) {
                zoomLevel = 7.4f;
            } else if (radius >= 65_000 && radius <= 75_000) {
                zoomLevel = 7.3f;
            } else if (radius >= 75_000 && radius <= 80_000) {
                zoomLevel = 7.2f;
            } else if (radius >= 80_000 && radius <= 85_000) {
                zoomLevel = 7.1f;
            } else if (radius >= 85_000 && radius <= 90_000) {
                zoomLevel = 7.1f;
            } else if (radius >= 90_000 && radius <= 95_000) {
                zoomLevel = 7f;
            } else if (radius >= 95_000 && radius <= 100_000) {
                zoomLevel = 6.9f;
            } else if (radius >= 100_000 && radius <= 105_000) {
                zoomLevel = 6.8f;
            } else if (radius >= 105_000 && radius <= 110_000) {
                zoomLevel = 6.7f;
            } else if (radius >= 110_000 && radius <= 115_000) {
                zoomLevel = 6.6f;
            } else if (radius >= 115_000 && radius <= 120_000) {
                zoomLevel = 6.5f;
            } else {
                zoomLevel = 30;
            }
        }

        // setupMap sets style 1 itself, so it must run before the day or night style below, which
        // overrides it.
        setupMap(zoomLevel);

        // The saved night setting picks the starting style. The button then toggles between styles
        // 1 and 2 without saving the choice.
        if (!AppSettings.getNight(getActivity())) {
            //day
            mapStyleIndex = 1;
            swStyleButton.setImageResource(DrawableResources.ic_moon);
            nightMode = true;
        } else {
            //night
            mapStyleIndex = 2;
            swStyleButton.setImageResource(DrawableResources.ic_sun);
            nightMode = false;
        }
        mapView.setMapStyle(mapStyleIndex);
        swStyleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!nightMode) {
                    mapStyleIndex = 1;
                    swStyleButton.setImageResource(DrawableResources.ic_moon);
                    nightMode = true;
                } else {
                    mapStyleIndex = 2;
                    swStyleButton.setImageResource(DrawableResources.ic_sun);
                    nightMode = false;
                }
                mapView.setMapStyle(mapStyleIndex);
            }
        });

        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                currentLocation = locationResult.getLastLocation();
            }
        };

        if (editMode) {
            int fenceRadius = radius;
            // Draws at the fence's own radius before the slider is moved.
            drawRadiusCircles(radius);
            radiusLabel.setText(defaultRadiusKm + " Km");
            // Integer division in km. Example: 1500 m sets the slider to 1 and shows "1 Km"; the
            // slider's listener stores whole kilometres, so the fence's own radius is put back.
            seekBar.setProgress(radius / 1000);
            radius = fenceRadius;
            radiusLabel.setText(radius / 1000 + " Km");
        } else {
            // For a new fence, 1 km is used for both the radius to send (1000) and the inner
            // circle.
            setRadius(defaultRadiusKm);
            drawRadiusCircles(defaultRadiusKm * 1000);
        }
    }

    /***
     * called when the location changes
     * @param location current location object
     */
    @Override
    public void onLocationChanged(Location location) {
        // Writes the same field as the fused callbacks, so the newest fix from either source wins.
        this.currentLocation = location;
    }

    /***
     * stop location updates
     */
    public void stopLocationUpdates() {
        // Removes updateCallback from the fused client; the completion listener is empty. It
        // relies on locationClient from onStart and is called from onPause.
        locationClient.removeLocationUpdates(updateCallback)
                .addOnCompleteListener(getActivity(), new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {

                    }
                });
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onDestroyView() {
        // Pairs with the active-fragment registration in onCreateView.
        AppSettings.setActiveFragmentNow(getActivity(), "first");
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        MainActivity activity = (MainActivity) getActivity();
        // tvGuide is a static view on MainActivity. It is shown again here when the fragment
        // detaches and hidden in onResume.
        MainActivity.tvGuide.setVisibility(View.VISIBLE);
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops fused updates whenever the fragment leaves the foreground; onResume restarts them.
        stopLocationUpdates();
    }

    @Override
    public void onResume() {
        MainActivity activity = (MainActivity) getActivity();
        // Hides the activity's guide text while this screen is showing, then starts fused updates
        // before the superclass call.
        MainActivity.tvGuide.setVisibility(View.GONE);
        startLocationUpdates();
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The clients are rebuilt on every start, after super.onStart, so onResume always finds
        // clients ready.
        initLocationClients();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
