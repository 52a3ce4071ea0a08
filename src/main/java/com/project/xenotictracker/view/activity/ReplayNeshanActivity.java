package com.project.xenotictracker.view.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import api.ErrorMessages;
import api.GsonApiClient;
import persian.PersianCalendarData;
import dates.DateParts;
import locale.LocaleContextWrapper;
import app.replay.map.ReplayMapManager;
import app.resources.AnimationIds;
import app.resources.DimenResources;
import app.resources.DrawableResources;
import app.resources.ImageIds;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.StyleIds;
import app.resources.ViewIds;
import app.settings.AppSettings;
import app.settings.JalaliDate;
import app.settings.NetworkUtils;
import app.settings.ViewUtils;
import app.device.AppUtils;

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
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.project.xenotictracker.App;
import com.project.xenotictracker.datetimepicker.date.DatePickerDialogFragment;
import com.project.xenotictracker.datetimepicker.time.RadialPickerLayout;
import com.project.xenotictracker.datetimepicker.time.TimePickerDialogFragment;
import com.project.xenotictracker.model.DeviceInformation;
import com.project.xenotictracker.model.ReplayModel;
import com.project.xenotictracker.widget.PersianTextView;
import com.project.xenotictracker.widget.ToastHelper;
import com.project.xenotictracker.widget.dialog.ReplayDialog;
import com.project.xenotictracker.widget.dialog.DialogCallback;
import com.project.xenotictracker.widget.dialog.DialogHelper;
import com.rey.material.widget.Button;



import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.neshan.common.model.LatLng;
import org.neshan.mapsdk.MapView;
import org.neshan.mapsdk.model.Marker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the listener for both Persian picker fragments, so onDatePicked and onTimePicked
 * handle start and end alike and tell them apart by isStartPicking. The LocationListener methods
 * only store the latest fix or do nothing, and onCameraIdle is empty.
 */
public class ReplayNeshanActivity extends BaseActivity implements DatePickerDialogFragment.DateSetListener, LocationListener, MapView.OnCameraIdleListener , TimePickerDialogFragment.TimeSetListener {



    /**
     * Pattern for every date string parsed or formatted in this class. Strings are built as
     * month.day.year from plain ints: month 3 and day 7 give "3.7." followed by the year. Parsing
     * accepts the single digits, and formatting writes them back padded as "03.07.".
     */
    private static final String dateFormatPattern = "MM.dd.yyyy";
    private static final String timeFormatPattern = "HH:mm";
    private static final int maxDaysPerMonth = 31;
    private static final int hoursPerDay = 24;
    /**
     * minutesPerHour, secondsPerMinute and msPerSecond turn an hour and minute into milliseconds
     * since midnight in onTimePicked and getTimeOfDayMillis; one hour is 60 × 60 × 1000 =
     * 3,600,000.
     */
    private static final int minutesPerHour = 60;
    private static final int secondsPerMinute = 60;
    private static final int msPerSecond = 1000;
    private float zoomLevel = 8.0f;
    /**
     * ARGB color for the drawn route. onCreate sets it from the device's color with alpha 0xCC,
     * and playReplay passes it to showRoute.
     */
    private int routeColor;
    private DeviceInformation device;
    private Bitmap deviceIcon;
    private View hiddenView;
    private int mapStyle;
    /**
     * Latest position-bar value from any source; it is copied into replayProgress when the user
     * releases the thumb.
     */
    private int seekProgress = 0;
    /**
     * Delay handed to ReplayMapManager.setInterval. It starts at 200, and the speed bar then sets
     * it to (max + 50) - progress, so with max 500 the left end gives 550 and the right end gives
     * 50.
     */
    private int replayDelay = 200;
    private boolean isSatelliteLayer = false;
    private boolean isSeeking = false;
    private LocationRequest locationRequest;
    DialogFragment progressDialog;
    /**
     * Time captured once in onCreate. The start and end pickers reject a day later than this, so
     * the bound does not move forward while the screen stays open.
     */
    private long nowMillis;
    /**
     * Request code passed to startResolutionForResult when the location settings need the user's
     * approval.
     */
    private static final int locationSettingsRequestCode = 123;
    private FusedLocationProviderClient fusedClient;
    private SettingsClient settingsClient;
    private LocationCallback locationCallback;
    private LocationCallback mapLocationCallback;
    private Location lastLocation;
    /**
     * Request built in requestReplayData. The loading dialog's back-dismiss callback cancels it,
     * and it is null before the first request.
     */
    private Call replayCall;
    private LocationSettingsRequest settingsRequest;
    /**
     * Request strings in year-month-day form; requestReplayData appends startTime and endTime
     * after a space. An empty startDate stops both the end picker and the request, and
     * showStartDatePicker empties it when the chosen day is rejected.
     */
    private String startDate;
    private String endDate;
    /**
     * Whether the shared date and time callbacks fill the start fields or the end fields.
     * showStartDatePicker sets it true and showEndDatePicker sets it false before opening a
     * picker.
     */
    private boolean isStartPicking;
    /**
     * MM.dd.yyyy strings written by compareDates and read by daysBetween. compareDates must run
     * first each time so that the day count uses the current picks.
     */
    private String startDateFormatted;
    private String endDateFormatted;
    private static final int seekBarMax = 500;
    /**
     * Gap between two consecutive points, overwritten by RouteDrawTask for each pair. A gap above
     * 2 turns the earlier point into a stop.
     */
    long gapBetweenPoints;
    String startDateDisplay;
    String endDateDisplay;
    /**
     * Thread running RouteDrawTask. The task reads this field for its interrupt check and
     * interrupts it once drawing has finished.
     */
    Thread routeThread;
    Runnable routeRunnable;
    Double startLatitude;
    Double startLongitude;
    /**
     * Kilometres between consecutive points. RouteDrawTask adds to it, and no code here sets it
     * back to 0.
     */
    Double totalDistance = 0d;
    Double endLatitude;
    Double endLongitude;
    /**
     * Value from AppSettings.getMonat. daysToMillis turns it into 31-day blocks to set the
     * earliest start date.
     */
    private int monthsBack;
    /**
     * Largest day difference between start and end that the end pickers and requestReplayData
     * accept. It comes from AppSettings.getWeek and is 0 until onCreate reads it.
     */
    private int maxDays = 0;
    /**
     * Sent as the last argument of each replay request. It is "0" from onCreate, then the id of
     * the last point RouteDrawTask drew.
     */
    String lastReplayId;
    private boolean isPaused = false;
    private PersianTextView imeiView;
    PersianTextView endDateView;
    PersianTextView startDateView;
    private TextView closeIcon;
    MapView mapView;
    private ImageView rightIcon;
    TextView distanceText, speedText;
    private TextView muchLabel, lowLabel, mediumLabel;
    private TextView deviceNameText;
    private TextView titleText;
    private TextView infoText;
    private Button stopButton;
    /**
     * Picked start and end parts with a 1-based month, which compareDates turns into MM.dd.yyyy
     * strings. The system pickers store Gregorian parts, while onDatePicked stores the Iranian
     * parts from JalaliDate.
     */
    private int startYear, endYear;
    private int startMonth, endMonth;
    private int startDay, endDay;
    /**
     * Midnight, in the default time zone, of the picked end day. It is compared with nowMillis and
     * startDayMillis, and with startDateMillis in EndTimeValidationListener.
     */
    long endDayMillis;
    /**
     * Midnight of the picked start day; every place that sets it also sets startDayMillis to the
     * same value. The fragment end picker uses it as its minimum date.
     */
    long startDateMillis;
    private PersianTextView timeView;
    private SeekBar speedSeekBar;
    private SeekBar moveSeekBar;
    private FloatingActionMenu fabMenu;
    private FloatingActionButton styleButton;
    private FloatingActionButton layerButton;
    private FloatingActionButton locationButton;
    private FloatingActionButton zoomInButton, zoomOutButton;
    private boolean isNightMode;
    private boolean isSpeedTracking = false;
    /**
     * Index of the current playback step. onStep adds 1 and mirrors it onto the position bar,
     * releasing the bar copies the dragged value in, and a rewind from toggleReplay sets it to 0.
     */
    private int replayProgress = 0;
    /**
     * Set by onReplayFinished. While it is true, the stop button acts as a rewind, speed changes
     * are not sent, and a user drag first calls resetReplayState.
     */
    boolean isReplayFinished = false;
    /**
     * Set by a picker's cancel listener so that the matching dismiss listener, which a cancel also
     * triggers, skips validation. Every path that shows or reshows a picker clears it first.
     */
    boolean isDateCanceled = false;
    /**
     * H:m:00 strings without zero padding (9:05 is stored as "9:5:00"), sent after the date in the
     * request. Both start as "00:00:00", and a rejected start day clears startTime.
     */
    String startTime = "00:00:00", endTime = "00:00:00";
    /**
     * Holds the same midnight value as startDateMillis. The end pickers require endDayMillis to be
     * at least this value.
     */
    private long startDayMillis;
    /**
     * Start and end times as milliseconds since midnight. EndTimeValidationListener compares them
     * when start and end fall on the same day.
     */
    long startTimeMillis;
    long endTimeMillis;
    /**
     * responseModels holds the parsed points of the last good response and goes to showRoute
     * together with the drawn path. linePoints gets one LatLng per point from RouteDrawTask and is
     * that path.
     */
    List responseModels = new ArrayList<>(), linePoints = new ArrayList<>() ;
    RelativeLayout parentLayout;
    LinearLayout headerLayout;
    LinearLayout parent2Layout;
    private Button directionButton;
    /**
     * Collects the start point, every point RouteDrawTask adds through addRoutePoint or
     * addStopMarker, and the finish point that handleReplayError may append.
     */
    List routePoints = new ArrayList<>() ;
    private List parkModels = new ArrayList<>() ;
    /**
     * Empty until RouteDrawTask stores the drawn list here. fetchReplayIfNeeded sends a request
     * only while it is empty.
     */
    List replayModels = new ArrayList<>() ;
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTheme().applyStyle(StyleIds.OptOutEdgeToEdgeEnforcement, false);
        overridePendingTransition(AnimationIds.slide_in_from_bottom, AnimationIds.fade_out);
        Locale locale = new Locale(AppSettings.getDefaultLanguage(this));
        // Setting the JVM default locale also sets the locale of every SimpleDateFormat that this
        // class later builds from a pattern alone.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.setLocale(locale);
        createConfigurationContext(config);
        setContentView(LayoutIds.activity_replay_neshan);

        muchLabel = findViewById(ViewIds.txtMuch);
        lowLabel = findViewById(ViewIds.txtLow);
        mediumLabel = findViewById(ViewIds.txtMedium);
        // Only en and zh shrink the three speed labels to 12sp.
        if (AppSettings.getDefaultLanguage(this).equals("en") ||
                AppSettings.getDefaultLanguage(this).equals("zh")) {
            muchLabel.setTextSize(12);
            lowLabel.setTextSize(12);
            mediumLabel.setTextSize(12);
        }
        distanceText = findViewById(ViewIds.distance);
        deviceNameText = findViewById(ViewIds.nameDevice);
        infoText = findViewById(ViewIds.txt);
        closeIcon = findViewById(ViewIds.toolbar_main_close_icon);
        titleText = findViewById(ViewIds.toolbar_main_title);
        rightIcon = findViewById(ViewIds.toolbar_main_right_icon);
        speedSeekBar = findViewById(ViewIds.seekBar);
        // Gives the speed bar a range of 0 to 500, which the replayDelay formula relies on.
        speedSeekBar.setMax(seekBarMax);
        parent2Layout = findViewById(ViewIds.parent2);
        headerLayout = findViewById(ViewIds.header);
        parentLayout = findViewById(ViewIds.parent);
        imeiView = findViewById(ViewIds.imeiDevice);
        speedText = findViewById(ViewIds.speed);
        stopButton = findViewById(ViewIds.stop);
        timeView = findViewById(ViewIds.timeView);
        endDateView = findViewById(ViewIds.endDate);
        startDateView = findViewById(ViewIds.startDate);
        directionButton = findViewById(ViewIds.directionBtn);
        moveSeekBar = findViewById(ViewIds.seekBar_move);
        fabMenu = findViewById(ViewIds.fab_menu);
        styleButton = findViewById(ViewIds.btn_swStyle);
        layerButton = findViewById(ViewIds.btn_changeType);
        locationButton = findViewById(ViewIds.btn_location_me);
        zoomInButton = findViewById(ViewIds.btn_zoom_in);
        zoomOutButton = findViewById(ViewIds.btn_zoom_out);

        startDateView.setLongClickable(false);
        endDateView.setLongClickable(false);
        monthsBack = AppSettings.getMonat(this);
        mapView = findViewById(ViewIds.map);
        nowMillis = System.currentTimeMillis();

        // Play services are checked only when there is a network connection; offline, no update
        // dialog appears.
        if (NetworkUtils.hasNetworkConnection(this)) {
            checkPlayServices();
        }
        // The rest of onCreate, onStart and setupMap all read device, so the starting intent has
        // to carry a DeviceInformation under "item".
        if (getIntent() != null) {
            device = (DeviceInformation) getIntent().getSerializableExtra("item");
        }
        maxDays = AppSettings.getWeek(this);
        locationButton.setImageResource(DrawableResources.ic_location_me);
        layerButton.setImageResource(DrawableResources.ic_layer_group);
        zoomInButton.setImageResource(DrawableResources.ic_zoom_in);
        zoomOutButton.setImageResource(DrawableResources.ic_zoom_out);
        // The bar has no range until a response with at least two points sets its maximum to size
        // - 1.
        moveSeekBar.setMax(0);
        String deviceColor;
        // Builds "#CC" plus the stored hex, fixing alpha at 0xCC: the six digits 1E88E5 give
        // #CC1E88E5. A value that already has eight digits makes a ten-digit string, which fails
        // to parse and goes to the catch.
        try {
            deviceColor = device.getColor();
            int color = Color.parseColor("#CC" + deviceColor);
            routeColor = color;
        } catch (IllegalArgumentException e) {

            // Fallback drops the first two characters and uses the rest if it has at least six;
            // otherwise the color is black. For FF1E88E5 the rest is 1E88E5, giving #cc1E88E5.
            String s = device.getColor();
            String substring = s.substring(2, device.getColor().length());
            String string;
            if (substring.length() < 6) {
                string = ("#cc" + "000000");
            } else {
                string = "#cc" + substring;
            }
            int color = Color.parseColor(string);
            routeColor = color;
        }
        rightIcon.setVisibility(View.INVISIBLE);
        lastReplayId = "0";
        if (AppSettings.getDefaultLanguage(this).equals("en") ||
                AppSettings.getDefaultLanguage(this).equals("zh")) {
            TextView txt22 = findViewById(ViewIds.txt22);
            Typeface typeface = Typeface.createFromAsset(App.getContext().getAssets(), "fonts/Aleo-Regular.otf");
            txt22.setTypeface(typeface);
            deviceNameText.setTypeface(typeface);
            imeiView.setTypeface(typeface);
            txt22.setTextSize(12);
            deviceNameText.setTextSize(12);
            imeiView.setTextSize(12);
        }
        deviceNameText.setText(String.format(getString(ResourceIds.device_names), device.getDeviceName()));
        imeiView.setText(device.getDeviceImei());
        titleText.setText(getString(ResourceIds.replay));
        closeIcon.setOnClickListener(v -> {
            ViewUtils.animatePulse(closeIcon, () -> onBackPressed());
        });
        // An unknown type leaves deviceIcon null, and that null is what showRoute later receives.
        switch (device.getDeviceType()) {
            case "bus":
                deviceIcon = BitmapFactory.decodeResource(getResources(), ImageIds.bus);
                break;
            case "car":
                deviceIcon = BitmapFactory.decodeResource(getResources(), ImageIds.car);
                break;
            case "taxi":
                deviceIcon = BitmapFactory.decodeResource(getResources(), ImageIds.taxi);
                break;
            case "motor":
                deviceIcon = BitmapFactory.decodeResource(getResources(), ImageIds.motor);
                break;
            case "other":
                deviceIcon = BitmapFactory.decodeResource(getResources(), ImageIds.other);
                break;
            case "truck":
                deviceIcon = BitmapFactory.decodeResource(getResources(), ImageIds.truck);
                break;
            default:
                break;
        }

        speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                replayDelay = (seekBar.getMax() + 50) - i;
                // While the thumb is dragged, each change goes to ReplayMapManager at once, and
                // the start and stop handlers send it too. None of them sends it while paused or
                // finished, so a delay picked then is applied on the next touch during playback.
                if (isSpeedTracking && !isReplayFinished && !isPaused) {
                    ReplayMapManager.getInstance(ReplayNeshanActivity.this).setInterval(replayDelay);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSpeedTracking = true;
                if (!isReplayFinished && !isPaused) {
                    ReplayMapManager.getInstance(ReplayNeshanActivity.this).setInterval(replayDelay);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isSpeedTracking = false;
                if (!isReplayFinished && !isPaused) {
                    ReplayMapManager.getInstance(ReplayNeshanActivity.this).setInterval(replayDelay);
                }
            }
        });
        infoText.setOnClickListener(v -> {
        });
        stopButton.setOnClickListener(v -> toggleReplay());
        layerButton.setOnClickListener(v -> {
            // Toggles between map styles 4 and 1 with its own flag. Turning it off sets style 1
            // whatever the night and day button last chose.
            if (!isSatelliteLayer) {
                isSatelliteLayer = true;
                mapView.setMapStyle(4);
                layerButton.setImageResource(DrawableResources.ic_layer_group_fill);
            } else {
                isSatelliteLayer = false;
                mapView.setMapStyle(1);
                layerButton.setImageResource(DrawableResources.ic_layer_group);
            }
        });
        moveSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int currentProgress, boolean fromUser) {
                // Every change is stored, but only drags (isSeeking) jump the replay. onStep also
                // moves the bar through setProgress, and those changes must not jump. A drag after
                // the replay finished first calls resetReplayState so the button shows stop again.
                seekProgress = currentProgress;
                if (isSeeking) {
                    if (isReplayFinished) {
                        resetReplayState();
                    }
                    ReplayMapManager.getInstance(ReplayNeshanActivity.this).jumpTo(seekProgress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The manager is paused for the whole drag. On release it is restarted unless the
                // user had paused playback.
                isSeeking = true;
                ReplayMapManager.getInstance(ReplayNeshanActivity.this).pause();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Copying the dropped value into replayProgress lets onStep count on from there
                // instead of from the old step.
                isSeeking = false;
                moveSeekBar.setProgress(seekProgress);
                replayProgress = seekProgress;
                if (!isPaused) {
                    ReplayMapManager.getInstance(ReplayNeshanActivity.this).restart();
                }
            }
        });
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetworkUtils.isLocationEnabled(ReplayNeshanActivity.this);
                // Does nothing until a location fix has arrived, because only the location
                // callbacks set lastLocation.
                if (lastLocation != null) {
                    LatLng latLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                    mapView.moveCamera(latLng, 0);
                    mapView.setZoom(15, 0);
                }
            }
        });
        zoomInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves one zoom level per tap, with 0.3 as the animation argument.
                mapView.setZoom(mapView.getZoom() + 1, 0.3f);
            }
        });

        zoomOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mapView.setZoom(mapView.getZoom() - 1, 0.3f);
            }
        });
        directionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startReplayRequest();
            }
        });

        startDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStartDatePicker();
            }
        });

        endDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEndDatePicker();
            }
        });
    }

    /**
     * Handles the stop button, which has three states. Finished: rewind to step 0, show stop,
     * reset the route in ReplayMapManager and clear the map markers, including the start and stop
     * markers RouteDrawTask placed. Playing: mark it paused, call stopTimer and show the continue
     * label. Paused: call resume and show stop.
     */
    private void toggleReplay() {
        if (isReplayFinished) {
            isReplayFinished = false;
            isPaused = false;
            moveSeekBar.setEnabled(true);
            moveSeekBar.setFocusable(true);
            moveSeekBar.setProgress(0);
            replayProgress = 0;
            stopButton.setBackgroundDrawable(getResources().getDrawable(DrawableResources.bg_btn_red));
            stopButton.setText(getResources().getString(ResourceIds.stop));
            ReplayMapManager.getInstance(ReplayNeshanActivity.this).resetRoute();
            mapView.clearMarkers();
        } else if (!isPaused) {
            isPaused = true;
            stopButton.setBackgroundDrawable(getResources().getDrawable(DrawableResources.bg_btn));
            stopButton.setText(ResourceIds.Continues);

            ReplayMapManager.getInstance(ReplayNeshanActivity.this).stopTimer();
        } else {
            isPaused = false;
            moveSeekBar.setEnabled(true);
            moveSeekBar.setFocusable(true);
            stopButton.setBackgroundDrawable(getResources().getDrawable(DrawableResources.bg_btn_red));
            stopButton.setText(getString(ResourceIds.stop));

            ReplayMapManager.getInstance(ReplayNeshanActivity.this).resume();
        }
    }

    /**
     * به دیالوگ‌های آماده وصل می‌شود تا با بستن خود دیالوگ، ProgressDialog هم بسته شود.
     */
    private void attachDialogListener() {
        // Attaches to whatever DialogHelper.currentDialog holds at this moment. When it is null,
        // no callback is set and the progress dialog closes only through the request callbacks or
        // the range check.
        if (DialogHelper.currentDialog != null) {
            DialogHelper.currentDialog.setDismissCallback(new ReplayDialog.LoadingDialogListener() {
                @Override
                public void onHide() {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                }

                @Override
                public void onBackDismiss(boolean isCancelled) {
                    if (isCancelled) {
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        // isExecuted becomes true once enqueue has run, so only a sent request is
                        // cancelled. Retrofit then reports the cancel through onFailure, which
                        // dismisses the progress dialog again inside a try.
                        if (replayCall.isExecuted())
                            replayCall.cancel();
                    }
                }
            });
        }

    }

    private boolean checkPlayServices() {
        int resultCode = com.google.android.gms.common.GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        // Any result other than ConnectionResult.SUCCESS (0) shows the update dialog. Both callers
        // ignore the returned flag.
        if (resultCode != 0) {
            showPlayServicesDialog();
            return false;
        }
        return true;
    }

    /**
     * @param routeData the point to mark as a stop.
     */
    final void addStopMarker(ReplayModel routeData) {
        // Uses the park icon at size 20 with the stop title. The description is the Persian date
        // for fa and ar and the English date for any other language. The point is also appended to
        // routePoints and kept in parkModels.
        MarkerStyleBuilder markStCr = new MarkerStyleBuilder();
        markStCr.setSize(20f);
        Bitmap markerBitmap = BitmapFactory.decodeResource(getResources(), ImageIds.park);
        markStCr.setBitmap(BitmapUtils.createBitmapFromAndroidBitmap(markerBitmap));
        MarkerStyle markerStyle = markStCr.buildStyle();
        Double latitude = routeData.getLatitude();
        LatLng latLng = new LatLng(latitude, routeData.getLongitude());
        Marker marker = new Marker(latLng, markerStyle);
        marker.setTitle(getString(ResourceIds.stop));

        if (AppSettings.getDefaultLanguage(this).equals("fa") ||
                AppSettings.getDefaultLanguage(this).equals("ar")) {
            marker.setDescription(routeData.getPersianDate());
        } else {
            marker.setDescription(routeData.getEnglishDate());
        }
        mapView.addMarker(marker);
        addRoutePoint(routeData);
        parkModels.add(routeData);
    }

    /**
     * Counts whole days from date1 to date2, both MM.dd.yyyy. The millisecond difference is
     * divided by 86,400,000 and truncated toward zero, so a later date1 gives a negative count.
     * Any parse failure, including a null string, returns -1.
     */
    private int daysBetween(String date1, String date2) {
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat(dateFormatPattern);

        Date startDateObj, endDateObj;
        try {
            startDateObj = sdf.parse(date1);
            endDateObj = sdf.parse(date2);

            long diffInMillies = endDateObj.getTime() - startDateObj.getTime();
            return (int) (diffInMillies / (1000 * 60 * 60 * 24));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Called from the ReplayMapManager finish callback. The flags are set directly, and the button
     * change is posted with runOnUiThread so it runs on the UI thread even if the callback arrives
     * on another thread.
     */
    private void onReplayFinished() {
        ReplayMapManager.getInstance(ReplayNeshanActivity.this).stopReplay();
        isPaused = false;
        isReplayFinished = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stopButton.setBackgroundDrawable(getResources().getDrawable(DrawableResources.bg_btn));
                stopButton.setText(getString(ResourceIds.replay));
            }
        });
    }

    private void requestReplayData() {
        // Called only for its side effect of filling startDateFormatted and endDateFormatted; the
        // comparison result is ignored here.
        compareDates(startYear, startMonth, startDay, endYear, endMonth, endDay);
        int days = daysBetween(startDateFormatted, endDateFormatted);
        // A range of up to maxDays is requested; a longer one only closes the dialog and shows the
        // message below.
        if (days <= maxDays) {
            // Each date and time are joined with a space, for example startDate followed by "
            // 9:5:00". lastReplayId goes last.
            replayCall = GsonApiClient.getInstance().getReplay(true, device.getPkId(), startDate + " " + startTime, endDate + " " + endTime, lastReplayId);
            replayCall.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable t) {
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (response.code() == 200) {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<List<ReplayModel>>() {
                            }.getType();
                            // The body is cast to a String, so the client must return it in that
                            // form; any other type throws ClassCastException and ends in
                            // handleReplayError. It is parsed twice: the local list is drawn, and
                            // the field copy is what playReplay gives to showRoute.
                            List<ReplayModel> replayPoints = gson.fromJson((String) response.body(), listType);
                            responseModels = gson.fromJson((String) response.body(), listType);
                            // RouteDrawTask needs at least one pair of points and divides by size
                            // - 1, so shorter lists only show a message.
                            if (replayPoints.size() < 2) {
                                progressDialog.dismiss();
                                ToastHelper.show(ReplayNeshanActivity.this, getString(ResourceIds.path_playback));
                            } else {
                                // Gives one bar position per point, with indexes 0 to size - 1.
                                moveSeekBar.setMax(replayPoints.size() - 1);
                                // RouteDrawTask draws on its own thread, so the controls below
                                // become visible before drawing has finished.
                                startRouteThread(replayPoints,false);
                                headerLayout.setVisibility(View.VISIBLE);
                                layerButton.setVisibility(View.VISIBLE);
                                styleButton.setVisibility(View.VISIBLE);
                                locationButton.setVisibility(View.VISIBLE);
                                zoomInButton.setVisibility(View.VISIBLE);
                                zoomOutButton.setVisibility(View.VISIBLE);
                                fabMenu.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Non-200 answers, and any exception while parsing or showing the
                            // response, end in handleReplayError, which also dismisses the
                            // progress dialog.
                            handleReplayError(response);
                        }
                    } catch (Exception e) {
                        handleReplayError(response);
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // Only fa, en, ar and zh get a message; for any other language the dialog just closes.
            // The fa and ar texts convert maxDays with toPersianDigits.
            progressDialog.dismiss();
            if (AppSettings.getDefaultLanguage(this).equals("fa")) {
                ToastHelper.show(this, "فاصله بین تاریخ شروع و تاریخ پایان حداکثر " +
                        NetworkUtils.toPersianDigits(String.valueOf(maxDays)) + " روز می تواند باشد .");
            } if (AppSettings.getDefaultLanguage(this).equals("en")) {
                ToastHelper.show(this, "The interval between the start date and the end date " +
                        String.valueOf(maxDays) + " can be just one day.");
            }if (AppSettings.getDefaultLanguage(this).equals("ar")) {
                ToastHelper.show(this, "يمكن أن يصل الفاصل الزمني بين تاريخ البدء وتاريخ الانتهاء إلى يوم " +
                        NetworkUtils.toPersianDigits(String.valueOf(maxDays)) );
            }if (AppSettings.getDefaultLanguage(this).equals("zh")) {
                ToastHelper.show(this, "开始日期和结束日期之间的距离最大 " +
                        String.valueOf(maxDays) + " 日子还可以。");
            }

        }

    }

    /**
     * @return the current time of day in milliseconds.
     */
    final long getTimeOfDayMillis() {
        Date now = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(timeFormatPattern);
        try {
            // Formatting to HH:mm and parsing back drops the date and the seconds, leaving only
            // the clock time. At 14:30 the result is 14 × 3,600,000 + 30 × 60,000 = 52,200,000. A
            // parse failure returns 0.
            Date time = sdf.parse(sdf.format(now));
            long hoursInMillis = time.getHours() * minutesPerHour * secondsPerMinute * msPerSecond;
            long minutesInMillis = time.getMinutes() * secondsPerMinute * msPerSecond;
            return hoursInMillis + minutesInMillis;
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // getCurrentFocus() may be null even while the keyboard accepts text; then nothing is
        // hidden.
        if (inputMethodManager.isAcceptingText() && getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Called when onResponse fails. It hides the header and the layer and style buttons, and
     * leaves the location, zoom and menu buttons as they were.
     */
    private void handleReplayError(Response response) {
        try {
            headerLayout.setVisibility(View.GONE);
            layerButton.setVisibility(View.GONE);
            styleButton.setVisibility(View.GONE);
            // Only RouteDrawTask sets endLatitude. After an earlier drawn route, a finish marker
            // goes on that route's last point and the point joins routePoints; before any route,
            // nothing is added.
            if (endLatitude != null) {
                MarkerStyleBuilder markStCr = new MarkerStyleBuilder();
                markStCr.setSize(20f);
                Bitmap markerBitmap = BitmapFactory.decodeResource(getResources(), ImageIds.finish);
                markStCr.setBitmap(BitmapUtils.createBitmapFromAndroidBitmap(markerBitmap));
                MarkerStyle markerStyle = markStCr.buildStyle();
                Double latitude = endLatitude;
                LatLng latLng = new LatLng(latitude, endLongitude);
                Marker marker = new Marker(latLng, markerStyle);
                marker.setTitle(getString(ResourceIds.stop));
                mapView.addMarker(marker);
                routePoints.add(new LatLng(endLatitude, endLongitude));
            }
            // Codes 404 and 400 go to AppUtils.handleError with the response; any other code shows
            // the generic ErrorMessages text.
            if (response.code() == 404) {
                AppUtils.handleError(response, ReplayNeshanActivity.this);
            } else if (response.code() == 400) {
                AppUtils.handleError(response, ReplayNeshanActivity.this);
            } else {
                ToastHelper.show(ReplayNeshanActivity.this, ErrorMessages.getMessage("", ReplayNeshanActivity.this));
            }
            // The dialog is dismissed last, and any exception in this method, including from a
            // null progress dialog, is only logged.
            progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the fused client, the settings client, a callback that stores each fix in
     * lastLocation, and a 1000 ms high-accuracy request. onStart calls it before onResume runs
     * startLocationUpdates, which needs settingsClient and settingsRequest.
     */
    private void setupLocationClient() {
        fusedClient = LocationServices.getFusedLocationProviderClient(this);
        settingsClient = LocationServices.getSettingsClient(this);

        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                lastLocation = locationResult.getLastLocation();
            }
        };

        locationRequest = new LocationRequest();
        locationRequest.setInterval(1000);
        locationRequest.setFastestInterval(1000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // The settings request wraps the same location request, so checkLocationSettings judges
        // exactly these needs.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        settingsRequest = builder.build();
    }

    private void setupMap() {
        if (mapView == null) return;

        // Any exception stops the rest of the setup. A null device coordinate throws
        // NullPointerException, which also runs checkPlayServices. Non-numeric text throws
        // NumberFormatException into the last catch. In both cases the marker listener and
        // hidden-view steps are skipped.
        try {
            // Location setup
            mapView.setMyLocationEnabled(true);
            mapView.getSettings().setMyLocationButtonEnabled(false);
            mapView.getSettings().setMapRotationEnabled(false);
            mapView.getSettings().setZoomControlsEnabled(false);

            // UI setup
            mapView.setMapStyle(1);

            // Camera and zoom
            LatLng latLng = new LatLng(Double.parseDouble(device.getLat()), Double.parseDouble(device.getLng()));
            mapView.moveCamera(latLng, 0);
            mapView.setZoom(zoomLevel, 0);

            // Listeners
            mapView.setOnMarkerClickListener(new MapView.OnMarkerClickListener() {
                @Override
                public void OnMarkerClicked(Marker marker) {

                }
            });
            // Looks up the view with id 1 to hide it, if such a view exists.
            hiddenView = findViewById(1);

            if (hiddenView != null) {
                hiddenView.setVisibility(View.GONE);
            }
            if (hiddenView != null && hiddenView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) hiddenView.getLayoutParams())
                        .setMargins(0, 0, 0, getResources().getDimensionPixelOffset(DimenResources.margin_zoom));
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            checkPlayServices();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();
        try {
            ReplayMapManager.getInstance(ReplayNeshanActivity.this).finalize();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        overridePendingTransition(AnimationIds.fade_in, AnimationIds.slide_out_back_to_bottom);
        System.gc();
    }

    private void startRouteThread(List responseModels, boolean isFollow) {
        routeRunnable = new RouteDrawTask(ReplayNeshanActivity.this, responseModels);
        // routeThread is assigned before start, so the task, which reads activity.routeThread,
        // sees this thread. Thread.start also makes the fields written so far visible to it.
        routeThread = new Thread(routeRunnable);
        routeThread.start();
    }

    /**
     * Converts a count of 31-day blocks to milliseconds: 3 gives 3 × 31 × 86,400,000 =
     * 8,035,200,000. The cast to long comes first because 31 days alone is 2,678,400,000 ms, more
     * than an int holds.
     */
    private long daysToMillis(int days) {
        return (long) days * 31L * 24L * 60L * 60L * 1000L;
    }

    /**
     * @return 1 if start date is after end date,
     * 0 if start date is same to end date,
     * -1 if start date is before end date.
     */
    private int compareDates(int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay) {
        // Also writes startDateFormatted and endDateFormatted, which daysBetween reads. Default
        // parsing is lenient, so out-of-range parts roll over: month 13 becomes month 1 of the
        // next year, and the written strings hold the rolled value.
        Date startDate = null;
        Date endDate = null;
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormatPattern);
        try {
            startDate = sdf.parse(startMonth + "." + startDay + "." + startYear);
            endDate = sdf.parse(endMonth + "." + endDay + "." + endYear);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(startDate);
        Date formattedStartDate = cal1.getTime();
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(endDate);
        Date formattedEndDate = cal2.getTime();
        startDateFormatted = sdf.format(formattedStartDate);
        endDateFormatted = sdf.format(formattedEndDate);
        Date parsedStart = null;
        Date parsedEnd = null;
        try {
            parsedStart = sdf.parse(startDateFormatted);
            parsedEnd = sdf.parse(endDateFormatted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (parsedStart.after(parsedEnd)) {
            return 1;
        }
        if (parsedStart.before(parsedEnd)) {
            return -1;
        }
        if (parsedStart.equals(parsedEnd)) {
            return 0;
        }
        return 0;
    }

    /**
     * onPrimaryClick does nothing. onSecondaryClick opens the Play services page through a market:
     * URI, and shows a long toast when no app can handle it.
     */
    private void showPlayServicesDialog() {
        DialogHelper.showCallbackDialog(this.getSupportFragmentManager(), ResourceIds.update_play_services_title, ResourceIds.update_play_services_desc,
                ResourceIds.ok, ResourceIds.cancel, false, false, new DialogCallback() {
                    @Override
                    public void onPrimaryClick() {
                    }

                    @Override
                    public void onSecondaryClick() {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms")));
                        } catch (ActivityNotFoundException anfe) {
                            ToastHelper.showRes(ReplayNeshanActivity.this, ResourceIds.no_market_installed, Toast.LENGTH_LONG);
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

    /**
     * @param routePoints the route points to draw.
     */
    final void playReplay(List routePoints) {
        // Skipped while mapView is null. The listener is set before showRoute is called.
        if (mapView != null) {
            ReplayMapManager.getInstance(this).setListener(new ReplayMapManager.ReplayListener() {
                @Override
                public void onFinished() {
                    onReplayFinished();
                }

                @Override
                public void onStep() {
                    // Each step adds 1 and moves the position bar. setProgress also runs the bar's
                    // onProgressChanged, which jumps only while the user is dragging.
                    replayProgress++;
                    moveSeekBar.setProgress(replayProgress);
                }
            });
            ReplayMapManager.getInstance(this).showRoute(mapView, routePoints, responseModels, deviceIcon, routeColor);
        }
    }

    /**
     * Checks the device settings against settingsRequest first, and asks for updates only after
     * that check succeeds.
     */
    private void startLocationUpdates() {
        settingsClient.checkLocationSettings(settingsRequest)
                .addOnSuccessListener(this, new OnSuccessListener() {
                    @Override
                    public void onSuccess(Object result) {
                        // Looper.myLooper() is the main looper here because onResume calls this on
                        // the UI thread, so locationCallback runs there.
                        fusedClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
                    }
                })
                .addOnFailureListener(this, e -> {
                    // The failure is cast to ApiException, and status codes other than the two
                    // handled below are ignored.
                    int statusCode = ((ApiException) e).getStatusCode();
                    switch (statusCode) {
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                ((ResolvableApiException) e).startResolutionForResult(ReplayNeshanActivity.this, locationSettingsRequestCode);
                            } catch (IntentSender.SendIntentException ignore) {
                            }
                            break;
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            Toast.makeText(ReplayNeshanActivity.this, "Location settings are inadequate, and cannot be fixed here. Fix in Settings.", Toast.LENGTH_LONG).show();
                            break;
                    }
                });
    }

    /**
     * Makes the same UI changes as resuming in toggleReplay, without calling resume and without
     * touching replayProgress. It is used when a drag starts over a finished replay.
     */
    private void resetReplayState() {
        isReplayFinished = false;
        isPaused = false;
        moveSeekBar.setEnabled(true);
        moveSeekBar.setFocusable(true);
        stopButton.setBackgroundDrawable(getResources().getDrawable(DrawableResources.bg_btn_red));
        stopButton.setText(getString(ResourceIds.stop));
    }

    /**
     * Only records the coordinate in routePoints; nothing is drawn.
     */
    protected void addRoutePoint(ReplayModel routeData) {
        routePoints.add(new LatLng(routeData.getLatitude(), routeData.getLongitude()));
    }

    /**
     * Called from onStart with the activity's own mapView, so it runs on every start and reapplies
     * the saved style. Its parameter replaces the field.
     */
    public void onMapReady(MapView neshanMap) {
        mapView = neshanMap;
        setupMap();
        // With the night setting off, the map uses style 1 and the moon icon; with it on, style 2
        // and the sun icon. isNightMode is set so the first press of the style button switches to
        // the other style, and each press then toggles between 1 and 2.
        if (!AppSettings.getNight(this)) {
            mapStyle = 1;
            styleButton.setImageResource(DrawableResources.ic_moon);
            isNightMode = true;
        } else {
            mapStyle = 2;
            styleButton.setImageResource(DrawableResources.ic_sun);
            isNightMode = false;
        }
        mapView.setMapStyle(mapStyle);
        styleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isNightMode) {
                    isNightMode = true;
                    mapStyle = 1;
                    styleButton.setImageResource(DrawableResources.ic_moon);
                } else {
                    isNightMode = false;
                    mapStyle = 2;
                    styleButton.setImageResource(DrawableResources.ic_sun);
                }
                mapView.setMapStyle(mapStyle);
            }
        });
        // Stores each fix in lastLocation, as locationCallback does.
        mapLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                lastLocation = locationResult.getLastLocation();
            }
        };
    }

    /**
     * Needs both a start date string and an end date string. progressDialog is assigned before
     * attachDialogListener and the request, because both dismiss it.
     */
    public void startReplayRequest() {
        if (TextUtils.isEmpty(startDate)) {
            ToastHelper.show(this, getString(ResourceIds.enter_start_date));
        } else if (TextUtils.isEmpty(endDate)) {
            ToastHelper.show(this, getString(ResourceIds.enter_finishing_date));
        } else {
            progressDialog = DialogHelper.showSimpleDialog(this.getSupportFragmentManager(), ResourceIds.pls_wait);
            attachDialogListener();
            fetchReplayIfNeeded();
        }
    }

    /**
     * Opens the end picker only once a start date and time exist. Both branches check the pick in
     * the dismiss listener. The end day must not precede the start day, and the day count must be
     * from 0 to maxDays. The end day must also not be after nowMillis or before startDayMillis.
     * Each failure shows a message, resets the label and calls this method again, so the user
     * stays here until a valid pick or a cancel.
     */
    public void showEndDatePicker() {
        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(startTime)) {
            // false sends the shared callbacks to the end fields.
            isStartPicking = false;
            isDateCanceled = false;
            if (AppSettings.getDefaultLanguage(this).equals("fa")) {
                PersianCalendarData persianCalendar = new PersianCalendarData();
                final DatePickerDialogFragment datePickerDialog = DatePickerDialogFragment.newInstance(this, persianCalendar.getYear(), persianCalendar.getMonth(), persianCalendar.getDay());
                // The fragment cannot go below the start day.
                datePickerDialog.setMinDate(new PersianCalendarData(startDateMillis));
                datePickerDialog.show(getFragmentManager(), "DatepickerdialogStart");
                datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        isDateCanceled = true;
                    }
                });
                datePickerDialog.setOnDismissListener(dialog -> {
                    if (!isDateCanceled) {
                        // compareDates returns 0 for the same day and -1 when start is earlier,
                        // and both are accepted.
                        int result = compareDates(startYear, startMonth, startDay, endYear, endMonth, endDay);
                        if (result == 0 || result == -1) {
                            int days = daysBetween(startDateFormatted, endDateFormatted);
                            // Also rejects -1, which daysBetween returns on a parse failure.
                            if ((days >= 0) && (days <= maxDays)) {
                                if (endDayMillis <= nowMillis) {
                                    if (endDayMillis >= startDayMillis) {
                                        TimePickerDialogFragment timePickerDialog = TimePickerDialogFragment.newInstance(this, persianCalendar.getTime().getHours(), persianCalendar.getTime().getMinutes(), true);
                                        timePickerDialog.show(getFragmentManager(), "TimepickerdialogStart");
                                        isDateCanceled = false;
                                        timePickerDialog.setOnDismissListener(new NeshanEndTimeDismissListener(this));
                                    } else {
                                        ToastHelper.show(ReplayNeshanActivity.this, getString(ResourceIds.least_select_start_date));
                                        isDateCanceled = false;
                                        endDateView.setText(getString(ResourceIds.end_date));
                                        showEndDatePicker();
                                    }
                                } else {
                                    ToastHelper.show(ReplayNeshanActivity.this, getString(ResourceIds.maximum_today));
                                    endDateView.setText(getString(ResourceIds.end_date));
                                    isDateCanceled = false;
                                    showEndDatePicker();
                                }
                            } else {
                                if (AppSettings.getDefaultLanguage(this).equals("fa")) {
                                    ToastHelper.show(this, "فاصله بین تاریخ شروع و تاریخ پایان حداکثر " +
                                            NetworkUtils.toPersianDigits(String.valueOf(maxDays)) + " روز می تواند باشد .");
                                } if (AppSettings.getDefaultLanguage(this).equals("en")) {
                                    ToastHelper.show(this, "The interval between the start date and the end date " +
                                            NetworkUtils.toPersianDigits(String.valueOf(maxDays)) + " can be just one day.");
                                }if (AppSettings.getDefaultLanguage(this).equals("ar")) {
                                    ToastHelper.show(this, "يمكن أن يصل الفاصل الزمني بين تاريخ البدء وتاريخ الانتهاء إلى يوم " +
                                            NetworkUtils.toPersianDigits(String.valueOf(maxDays)) );
                                }if (AppSettings.getDefaultLanguage(this).equals("zh")) {
                                    ToastHelper.show(this, "开始日期和结束日期之间的距离最大 " +
                                            String.valueOf(maxDays) + " 日子还可以。");
                                }
                                endDateView.setText(getString(ResourceIds.end_date));

                                isDateCanceled = false;
                                showEndDatePicker();
                            }
                        } else {
                            ToastHelper.show(this, getString(ResourceIds.end_date_must_after_start_date));
                            endDateView.setText(getString(ResourceIds.end_date));

                            isDateCanceled = false;
                            showEndDatePicker();
                        }
                    }
                });
            } else {
                // The system pickers serve every other language and open on today.
                Calendar currentTime = Calendar.getInstance();
                final int currentDay = currentTime.get(Calendar.DAY_OF_MONTH);
                final int currentMonth = currentTime.get(Calendar.MONTH);
                final int currentYear = currentTime.get(Calendar.YEAR);
                DatePickerDialog endDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months are 0-based, so 1 is added before storing.
                        int endDateMonth = month + 1;
                        SimpleDateFormat sdf = new SimpleDateFormat(dateFormatPattern);
                        endYear = year;
                        endMonth = endDateMonth;
                        endDay = dayOfMonth;
                        try {
                            Date selectedDate = sdf.parse(endMonth + "." + endDay + "." + endYear);
                            // Stores midnight of the picked day in the default time zone.
                            endDayMillis = selectedDate.getTime();
                            DateParts parts = new DateParts(endDayMillis);
                            // The request string comes from DateParts with 1 added to its day,
                            // while the label uses the picker's own numbers.
                            endDate = String.valueOf(parts.getYear()) + "-" + String.valueOf(parts.getMonth()) + "-"
                                    + String.valueOf(parts.getDay() + 1);
                            String selectedDisplay = String.valueOf(year) + "-" +
                                    String.valueOf(endDateMonth) + "-" + String.valueOf(dayOfMonth);
                            endDateDisplay = "";
                            endDateDisplay = endDateDisplay + selectedDisplay;

                        } catch (ParseException ex) {
                            ex.printStackTrace();
                        }
                        // Runs even after a parse failure, in which case it shows the previous
                        // label text.
                        endDateView.setText(endDateDisplay);
                    }
                }, currentYear, currentMonth, currentDay);
                Calendar currentDate = Calendar.getInstance();
                currentDate.setTimeInMillis(System.currentTimeMillis() - daysToMillis(monthsBack));
                endDatePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        isDateCanceled = true;
                    }
                });
                // DatePickerDialog calls onDateSet before dismissing, so the fields checked here
                // already hold the new day.
                endDatePickerDialog.setOnDismissListener(dialog -> {
                    if (!isDateCanceled) {
                        int endHour = 0;
                        int endMinute = 0;
                        int result = compareDates(startYear, startMonth, startDay,
                                endYear, endMonth, endDay);
                        if (result == 0 || result == -1) {
                            int days = daysBetween(startDateFormatted, endDateFormatted);
                            if ((days >= 0) && (days <= maxDays)) {
                                if (endDayMillis <= nowMillis) {
                                    if (endDayMillis >= startDayMillis) {
                                        // The end time dialog opens at 0:00 in 12-hour view.
                                        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new NeshanEndTimeSetListener(this), endHour, endMinute, false);
                                        timePickerDialog.show();
                                        isDateCanceled = false;
                                        // EndTimeValidationListener runs on dismiss, after
                                        // TimePickerDialog has delivered the chosen time to the
                                        // set listener.
                                        timePickerDialog.setOnDismissListener(new EndTimeValidationListener(this));
                                    } else {
                                        ToastHelper.show(ReplayNeshanActivity.this, getString(ResourceIds.least_select_start_date));
                                        isDateCanceled = false;
                                        endDateView.setText(getString(ResourceIds.end_date));
                                        showEndDatePicker();
                                    }
                                } else {
                                    ToastHelper.show(ReplayNeshanActivity.this, getString(ResourceIds.maximum_today));
                                    endDateView.setText(getString(ResourceIds.end_date));
                                    isDateCanceled = false;
                                    showEndDatePicker();
                                }
                            } else {
                                // Shows the same language messages as requestReplayData, except
                                // that en here also passes the number through toPersianDigits.
                                if (AppSettings.getDefaultLanguage(this).equals("fa")) {
                                    ToastHelper.show(this, "فاصله بین تاریخ شروع و تاریخ پایان حداکثر " +
                                            NetworkUtils.toPersianDigits(String.valueOf(maxDays)) + " روز می تواند باشد .");
                                }
                                if (AppSettings.getDefaultLanguage(this).equals("en")) {
                                    ToastHelper.show(this, "The interval between the start date and the end date " +
                                            NetworkUtils.toPersianDigits(String.valueOf(maxDays)) + " can be just one day.");
                                }if (AppSettings.getDefaultLanguage(this).equals("ar")) {
                                ToastHelper.show(this, "يمكن أن يصل الفاصل الزمني بين تاريخ البدء وتاريخ الانتهاء إلى يوم " +
                                        NetworkUtils.toPersianDigits(String.valueOf(maxDays)) );
                            }if (AppSettings.getDefaultLanguage(this).equals("zh")) {
                                ToastHelper.show(this, "开始日期和结束日期之间的距离最大 " +
                                        String.valueOf(maxDays) + " 日子还可以。");
                            }
                                endDateView.setText(getString(ResourceIds.end_date));
                                isDateCanceled = false;
                                showEndDatePicker();
                            }
                        } else {
                            ToastHelper.show(this, getString(ResourceIds.end_date_must_after_start_date));
                            endDateView.setText(getString(ResourceIds.end_date));
                            isDateCanceled = false;
                            showEndDatePicker();
                        }
                    }
                });
                endDatePickerDialog.show();
            }
        } else {
            // Without a start date and time, only this message appears.
            ToastHelper.show(this, getString(ResourceIds.specify_start_date_first));
        }
    }

    /**
     * Opens the start picker with isStartPicking set, limited to days from monthsBack × 31 days
     * ago. On dismiss, a day after nowMillis clears startDate and startTime and reopens the
     * picker; otherwise the time picker follows.
     */
    public void showStartDatePicker() {
        isStartPicking = true;
        isDateCanceled = false;
        if (AppSettings.getDefaultLanguage(this).equals("fa")) {
            PersianCalendarData persianCalendar = new PersianCalendarData();
            DatePickerDialogFragment datePickerDialog = DatePickerDialogFragment.newInstance(this, persianCalendar.getYear(), persianCalendar.getMonth(), persianCalendar.getDay());

            // With monthsBack 3, the earliest selectable day is 93 days before now.
            datePickerDialog.setMinDate(new PersianCalendarData(System.currentTimeMillis() - daysToMillis(monthsBack)));
            datePickerDialog.show(getFragmentManager(), "DatepickerdialogStart");
            datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    isDateCanceled = true;
                }
            });
            datePickerDialog.setOnDismissListener(dialog -> {
                if (!isDateCanceled) {
                    // Only the upper bound is checked here; the lower bound comes from the
                    // picker's minimum date.
                    if (startDateMillis <= nowMillis) {
                        TimePickerDialogFragment timePickerDialog = TimePickerDialogFragment.newInstance(this, persianCalendar.getTime().getHours(), persianCalendar.getTime().getMinutes(), true);
                        timePickerDialog.show(getFragmentManager(), "TimepickerdialogStart");
                        isDateCanceled = false;
                    } else {
                        ToastHelper.show(ReplayNeshanActivity.this, getString(ResourceIds.maximum_today));
                        isDateCanceled = false;
                        // Clearing both strings makes showEndDatePicker and startReplayRequest
                        // refuse until a new start is chosen.
                        startDate = "";
                        startTime = "";
                        showStartDatePicker();
                        startDateView.setText(getString(ResourceIds.start_date));
                    }
                }
            });
        } else {
            Calendar currentTime = Calendar.getInstance();
            final int currentDay = currentTime.get(Calendar.DAY_OF_MONTH);
            final int currentMonth = currentTime.get(Calendar.MONTH);
            final int currentYear = currentTime.get(Calendar.YEAR);
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    int endDateMonth = month + 1;
                    SimpleDateFormat sdf = new SimpleDateFormat(dateFormatPattern);
                    // Writes the start fields only while isStartPicking is set.
                    if (isStartPicking) {
                        startYear = year;
                        startMonth = endDateMonth;
                        startDay = dayOfMonth;
                        try {
                            Date parsedStart = sdf.parse(startMonth + "." + startDay + "." + startYear);
                            parsedStart = sdf.parse(startMonth + "." + startDay + "." + startYear);
                            startDateMillis = parsedStart.getTime();
                            DateParts parts = new DateParts(startDateMillis);
                            startDate = String.valueOf(parts.getYear()) + "-" + String.valueOf(parts.getMonth()) + "-"
                                    + String.valueOf(parts.getDay() + 1);
                            String selectedDisplay = String.valueOf(year) + "-" +
                                    String.valueOf(endDateMonth) + "-" + String.valueOf(dayOfMonth);
                            startDateDisplay = "";
                            startDateDisplay = startDateDisplay + selectedDisplay;
                            startDateView.setText(startDateDisplay);
                            // startDayMillis gets the same value as startDateMillis.
                            startDayMillis = parsedStart.getTime();
                        } catch (ParseException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }, currentYear, currentMonth, currentDay);
            Calendar currentDate = Calendar.getInstance();
            currentDate.setTimeInMillis(System.currentTimeMillis() - daysToMillis(monthsBack));
            // The system picker itself blocks days before monthsBack × 31 days ago.
            datePickerDialog.getDatePicker().setMinDate(currentDate.getTimeInMillis());
            datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    isDateCanceled = true;
                }
            });
            datePickerDialog.setOnDismissListener(dialog -> {
                if (!isDateCanceled) {
                    int startHour = 0;
                    int startMinute = 0;
                    if (startDateMillis <= nowMillis) {
                        // The start time dialog opens at 0:00 in 12-hour view, and its result goes
                        // to NeshanStartTimeSetListener.
                        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new NeshanStartTimeSetListener(this), startHour, startMinute, false);
                        timePickerDialog.show();
                        isDateCanceled = false;
                    } else {
                        ToastHelper.show(ReplayNeshanActivity.this, getString(ResourceIds.maximum_today));
                        isDateCanceled = false;
                        startDate = "";
                        startTime = "";
                        showStartDatePicker();
                        startDateView.setText(getString(ResourceIds.start_date));
                    }
                }
            });
            datePickerDialog.show();
        }
    }

    public void fetchReplayIfNeeded() {
        try {
            // Only RouteDrawTask fills replayModels, so once a route has been drawn no new request
            // is sent from here. Exceptions are logged.
            if (replayModels.size() == 0) {
                requestReplayData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes locationCallback. fusedClient exists only after setupLocationClient has run in
     * onStart.
     */
    public void stopLocationUpdates() {
        fusedClient.removeLocationUpdates(locationCallback).addOnCompleteListener(this, new OnCompleteListener() {
            @Override
            public void onComplete(Task task) {

            }
        });
    }

    /**
     * Called by the date picker dialog when a
     * date is selected.
     *
     * @param dialog Dialog creating this callback.
     * @param year   Selected year.
     * @param month  Selected month, 0-indexed.
     * @param day    Selected day of month.
     */
    @Override
    public void onDatePicked(DatePickerDialogFragment dialog, int year, int month, int day) {
        // The picker values are converted to the Persian calendar (JalaliDate), and its year, month and day
        // become the start or end fields that compareDates uses. The millis checks and the request
        // string keep the values as picked.
        JalaliDate persianDate = new JalaliDate(year, month + 1, day);
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormatPattern);
        if (isStartPicking) {
            // Request and label strings are built as year-month-day from the picker's numbers
            // without zero padding.
            startDate = String.valueOf(year) + "-" +
                    String.valueOf(month + 1) + "-" + String.valueOf(day);
            startDateDisplay = "";
            startDateDisplay = startDateDisplay + startDate;
            startDateView.setText(startDateDisplay);
            try {
                Date startDate = sdf.parse((month + 1) + "." + day + "." + year);
                startYear = persianDate.getIranianYear();
                startMonth = persianDate.getIranianMonth();
                startDay = persianDate.getIranianDay();
                // Both start millis fields get midnight of the picked day, as the system picker
                // does.
                startDateMillis = startDate.getTime();
                startDayMillis = startDate.getTime();
            } catch (ParseException ex) {
                ex.printStackTrace();

            }
        } else {
            // No check runs here; the end picker's dismiss listener checks the new values.
            endDate = String.valueOf(year) + "-" +
                    String.valueOf(month + 1) + "-" + String.valueOf(day);
            endDateDisplay = "";
            endDateDisplay = endDateDisplay + endDate;
            try {
                Date endDate = sdf.parse((month + 1) + "." + day + "." + year);
                endYear = persianDate.getIranianYear();
                endMonth = persianDate.getIranianMonth();
                endDay = persianDate.getIranianDay();
                endDayMillis = endDate.getTime();
            } catch (ParseException ex) {
                ex.printStackTrace();

            }
            endDateView.setText(endDateDisplay);
        }
    }


    /**
     * Called by the time picker dialog when a
     * time is selected.
     *
     * @param view      View creating this callback.
     * @param hourOfDay Hour of day in the range [0,23].
     * @param minute    Minute of hour in the range [0,59].
     */
    @Override
    public void onTimePicked(RadialPickerLayout view, int hourOfDay, int minute) {
        if (isStartPicking) {
            // 9:05 is stored as "9:5:00", the form sent in the request.
            startTime = String.valueOf(hourOfDay) + ":" + String.valueOf(minute) + ":00";
            // The time is appended to the current label, so after one pick the label reads
            // date-time.
            startDateDisplay = startDateDisplay + "-" + startTime;
            startDateView.setText(startDateDisplay);
            // 9:05 gives 9 × 3,600,000 + 5 × 60,000 = 32,700,000. The largest value, 86,340,000
            // for 23:59, fits in an int.
            startTimeMillis = (hourOfDay * minutesPerHour * secondsPerMinute *
                    msPerSecond) + (minute * secondsPerMinute * msPerSecond);
        } else {
            endTime = String.valueOf(hourOfDay) + ":" + String.valueOf(minute) + ":00";
            endDateDisplay = endDateDisplay + "-" + endTime;
            endDateView.setText(endDateDisplay);
            endTimeMillis = (hourOfDay * minutesPerHour * secondsPerMinute *
                    msPerSecond) + (minute * secondsPerMinute * msPerSecond);
        }
    }

    @Override
    public void onCameraIdle() {

    }

    @Override
    public void onLocationChanged(Location location) {
        // Only stores the fix, which the my-location button reads.
        lastLocation = location;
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
    protected void onPause() {
        hideKeyboard();
        super.onPause();
        // Location updates stop on every pause and restart in onResume.
        stopLocationUpdates();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startLocationUpdates();
    }

    @Override
    public void onStart() {
        // onMapReady runs before super.onStart and setupLocationClient after it. Both come before
        // onResume, which needs the location client.
        onMapReady(mapView);
        super.onStart();
        setupLocationClient();
    }

    @Override
    public void onStop() {
        hideKeyboard();
        super.onStop();
    }
}
