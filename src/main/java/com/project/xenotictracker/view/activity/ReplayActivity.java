/*
 * Lets the user pick a start and end date and time for one tracked device, fetches that range's
 * recorded points from the server and replays them on a Google map. The date pickers, the time
 * pickers and the listener classes in this package share package-private fields: the day millis,
 * the time-of-day millis, the label texts and dateDialogCancelled. Each picker's dismiss listener
 * validates the range and reopens the picker after a rejected value. A successful response fills
 * replayData and routeLatLngs in parallel, computes speed and distance on an executor and places
 * markers. After two delayed posts on mainHandler, playbackRunnable steps the vehicle marker one
 * point per tick, while the stop button and the progress bar pause, resume, seek or restart it.
 */
package com.project.xenotictracker.view.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.resources.AnimationIds;
import resources.RawIds;
import app.resources.DimenResources;
import app.resources.DrawableResources;
import app.resources.ImageIds;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.StyleIds;
import app.resources.ViewIds;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.project.xenotictracker.App;
import com.project.xenotictracker.datetimepicker.date.DatePickerDialogFragment;
import com.project.xenotictracker.datetimepicker.time.RadialPickerLayout;
import com.project.xenotictracker.datetimepicker.time.TimePickerDialogFragment;
import com.project.xenotictracker.model.DeviceInformation;
import com.project.xenotictracker.model.ReplayModel;
import com.project.xenotictracker.widget.AutoScaleTextView;
import com.project.xenotictracker.widget.PersianTextView;
import com.project.xenotictracker.widget.ToastHelper;
import com.project.xenotictracker.widget.dialog.ReplayDialog;
import com.project.xenotictracker.widget.dialog.DialogHelper;
import com.rey.material.widget.Button;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import api.ErrorMessages;
import api.GsonApiClient;


import dates.DateParts;

import locale.LocaleContextWrapper;

import persian.PersianCalendarData;

import app.settings.AppSettings;
import app.settings.JalaliDate;
import app.settings.NetworkUtils;

import app.device.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives the callbacks of the app's date and time picker fragments plus the map and location
 * callbacks. The fragment pickers report through onDatePicked and onTimePicked; the platform
 * pickers report through the package's listener classes and inline listeners.
 */
public class ReplayActivity extends BaseActivity implements TimePickerDialogFragment.TimeSetListener,
        DatePickerDialogFragment.DateSetListener, OnMapReadyCallback, LocationListener, GoogleMap.OnCameraChangeListener {

    /**
     * Unit constants used to build millisecond values; for example 8:30 gives 8 × 60 × 60 × 1000 +
     * 30 × 60 × 1000 = 30,600,000 ms in onTimePicked.
     */
    private final int hoursPerDay = 24;
    private final int minutesPerHour = 60;
    private final int secondsPerMinute = 60;
    private final int millisPerSecond = 1000;
    /**
     * Starting delay between playback ticks in ms; speedDelay subtracts the speed bar progress
     * from it.
     */
    private final int defaultDelay = 2000;
    /**
     * Range of the speed seek bar, set in bindViews.
     */
    private final int seekBarMax = 1500;

    /**
     * Pattern for every date parse and format in this class; unpadded input such as 3.7.2024
     * parses too, and formatting pads it to 03.07.2024.
     */
    private final String datePattern = "MM.dd.yyyy";
    /**
     * Used only by getTimeOfDayMillis to drop the seconds from the current time.
     */
    private final String timePattern = "HH:mm";

    private PersianTextView lowSpeedText;
    private PersianTextView mediumSpeedText;
    private PersianTextView highSpeedText;
    private TextView distanceText;
    private TextView speedText;
    private TextView closeButton;
    private TextView titleText;
    private LinearLayout headerLayout;
    private RelativeLayout mainLayout;
    private SeekBar speedSeekBar;
    private LinearLayout controlsLayout;
    private Button stopButton;
    private AutoScaleTextView deviceNameText;
    private PersianTextView imeiText;
    private ImageView rightIcon;
    /**
     * startDateView and endDateView are package-private because the time-set and dismiss listener
     * classes write and reset their text.
     */
    PersianTextView startDateView;
    PersianTextView endDateView;
    private Button directionButton;
    private FloatingActionButton mapStyleButton;
    private FloatingActionButton mapLayerButton;
    private FloatingActionButton locateMeButton;
    private FloatingActionButton zoomInButton;
    private FloatingActionButton zoomOutButton;
    private SeekBar progressSeekBar;
    private FloatingActionMenu fabMenu;

    private SupportMapFragment mapFragment;
    private GoogleMap mapController;
    private MapStyleOptions mapStyle;
    private View mapControlsView;
    private Bitmap vehicleBitmap;
    private Marker vehicleMarker;
    private Marker endMarker;
    private PolylineOptions routeOptions;
    private Polyline routeLine;
    private List<LatLng> linePoints;
    private Call<String> replayCall;

    private boolean isSatelliteLayer;
    private boolean isStopped;
    private boolean isDarkMap;

    private Location lastLocation;
    private DialogFragment loadingDialog;
    private List<LatLng> routeLatLngs = new ArrayList<LatLng>();
    private List<LatLng> markerPositions = new ArrayList<LatLng>();
    private DeviceInformation deviceInfo;
    private String startDate;
    /**
     * startTime and endTime are sent after the dates as "date time" in the request; they stay at
     * midnight until a time picker sets them.
     */
    String startTime = "00:00:00";
    private String endDate;
    String endTime = "00:00:00";

    /**
     * Label text: the bare date, then "-" and the time once a time is picked. startTimeOfDay and
     * endTimeOfDay hold the picked time as ms after midnight.
     */
    String startDateText;
    long startTimeOfDay;
    String endDateText;
    long endTimeOfDay;
    /**
     * Set to true by each date picker's cancel listener; the dismiss listeners run their checks
     * only while it is false, and every path that reopens a picker sets it back to false.
     */
    boolean dateDialogCancelled;

    /**
     * Starts as "0" in bindViews and becomes the id of the last loaded point; it is passed as the
     * last argument of the replay request.
     */
    private String lastReplayId;
    /**
     * Written by compareDates as MM.dd.yyyy strings and read by daysBetween, so compareDates has
     * to run before each daysBetween call.
     */
    private String formattedStartDate;
    private String formattedEndDate;
    /**
     * Coordinates of the second-to-last point of a successful load; showReplayError puts the
     * finish marker there when a later request fails.
     */
    private Double lastLongitude;
    private Double lastLatitude;
    /**
     * Last value from getTimeDiffAt; a value above 2 marks a stop and adds a park marker.
     */
    private long segmentDuration;

    private boolean isReady = true;
    /**
     * Tells the shared onDatePicked and onTimePicked callbacks whether the open picker edits the start
     * or the end of the range.
     */
    private Boolean isPickingStartDate = Boolean.TRUE;

    /**
     * Midnight, local time, of the picked start and end days in ms; the end-time listeners treat
     * equal values as the same day. startDateMillis is set alongside startMillis and is the lower
     * bound for the end day.
     */
    long startMillis;
    long endMillis;
    private long startDateMillis;
    /**
     * Read once in bindViews, so "today" in the date checks means the moment the screen was
     * created.
     */
    private long nowMillis;

    /**
     * Replaced as a whole by each successful response; index i here and index i in routeLatLngs
     * are the same point.
     */
    private List<ReplayModel> replayData = new ArrayList<ReplayModel>();
    /**
     * Equals replayData.size() - 1 after a load; playback ends when currentIndex reaches it.
     */
    private int lastSegmentIndex;

    private final int maxDay = 31;
    /**
     * Number of months, from AppSettings.getMonat, that the start picker may reach back;
     * monthsToMillis turns it into ms.
     */
    private int monthsBack;
    /**
     * Parts of each picked date. onDatePicked stores the Iranian year, month and day from
     * JalaliDate, while the platform pickers store Gregorian values with a 1-based month;
     * compareDates reads whichever set was written last.
     */
    private int startYear;
    private int startMonth;
    private int startDay;
    private int endYear;
    private int endMonth;
    private int endDay;

    /**
     * Both totals are accumulated on executor threads by computeTotalDistance and
     * computeAverageSpeed; nothing in this class resets them.
     */
    private double totalDistance = 0;
    /**
     * Zoom used for the first camera move to the device and by moveCameraToEnd.
     */
    private float zoomLevel = 12;
    private float totalSpeed = 0;
    /**
     * Applied to the vehicle marker on every tick; nothing in this class changes it from 0.
     */
    private float markerRotation = 0;
    /**
     * Route colour with alpha 0xCC, built in bindViews from the device colour.
     */
    private int routeColor;
    /**
     * Mirrors the progress seek bar position; it grows by one per playback tick and is set
     * directly by seeks and restarts.
     */
    private int progressCount;
    /**
     * Last progress reported by the progress seek bar; onStopTrackingTouch seeks to it, using 1
     * when it is 0.
     */
    private int pendingSeek;
    /**
     * Milliseconds between playback ticks and also the length of each per-tick camera animation;
     * the speed seek bar rewrites it.
     */
    private int playbackDelay = defaultDelay;
    /**
     * Longest allowed range in days, read from AppSettings.getWeek in bindViews; the platform end
     * picker and requestReplayData check against it.
     */
    private int maxDays = 0;
    /**
     * True while playback is held. The pause button and touching the progress bar set it; resume,
     * restart and finishPlayback clear it; startPlaybackDelayed starts the loop only while it is
     * false.
     */
    private boolean isPlaying;
    private boolean isSeeking;

    /**
     * Playback ticks and delayed camera steps are posted here; because it runs on the main looper,
     * the runnable can touch views and the map directly.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    // Moves the vehicle marker one route point per tick and extends the drawn route
    private Runnable playbackRunnable = new Runnable() {
        @Override
        public void run() {
            // Stops once currentIndex reaches the final point, which guarantees
            // getTimeDiffAt(currentIndex) below always has a next point. Clearing the handler also
            // drops any other posted step.
            if (currentIndex == lastSegmentIndex) {
                finishPlayback();
                mainHandler.removeCallbacksAndMessages(null);
                return;
            }
            try {
                LatLng from = routeLatLngs.get(currentIndex);
                LatLng to = routeLatLngs.get(currentIndex + 1);
                // stepIndex is set back to 0 at the end of each tick, so after a completed tick
                // fraction is 0 and position is the point at currentIndex. The modulo check then
                // passes, and the camera follows on every tick.
                float fraction = stepIndex / 100.0f;
                LatLng position = interpolate(from, to, fraction);
                if (stepIndex % 5 == 0) {
                    mapController.animateCamera(CameraUpdateFactory.newLatLng(position), playbackDelay, null);
                }
                // The runnable runs on the main looper, so this sleep pauses the UI thread for 100
                // ms on each tick.
                Thread.sleep(100L);
                // The drawn route grows by one point per tick: the old polyline is removed and a
                // new one is added from the full options.
                routeOptions.add(routeLatLngs.get(currentIndex));
                if (routeLine != null) {
                    routeLine.remove();
                }
                routeLine = mapController.addPolyline(routeOptions);
                linePoints = routeLine.getPoints();
                linePoints.add(routeLatLngs.get(currentIndex));
                // Gap between this point and the next; a gap above 2 drops a park marker at this
                // point.
                segmentDuration = getTimeDiffAt(currentIndex);
                if (segmentDuration > 2L) {
                    addParkMarker(currentIndex);
                }
                stepIndex++;
                // The marker is moved, re-iconed and re-labelled on every tick with the current
                // point's speed and date.
                vehicleMarker.setPosition(position);
                vehicleMarker.setRotation(markerRotation);
                vehicleMarker.setIcon(BitmapDescriptorFactory.fromBitmap(vehicleBitmap));
                // Languages other than fa and ar get Latin digits and the raw English date; fa and
                // ar get local digits and the date converted by formatDate.
                if (!AppSettings.getDefaultLanguage(ReplayActivity.this).equals("fa")
                        && !AppSettings.getDefaultLanguage(ReplayActivity.this).equals("ar")) {
                    vehicleMarker.setTitle(AppUtils.toLatinDigits(String.format(
                            getResources().getString(ResourceIds.speed),
                            String.format("%d", replayData.get(currentIndex).getSpeed()))));
                    vehicleMarker.setSnippet(getResources().getString(ResourceIds.date) + " "
                            + AppUtils.toLatinDigits(replayData.get(currentIndex).getEnglishDate()));
                } else {
                    vehicleMarker.setTitle(AppUtils.toLocalDigits(String.format(
                            getResources().getString(ResourceIds.speed),
                            String.format("%d", replayData.get(currentIndex).getSpeed()))));
                    vehicleMarker.setSnippet(getResources().getString(ResourceIds.date) + " "
                            + AppUtils.toLocalDigits(formatDate(replayData.get(currentIndex).getEnglishDate())));
                }
                vehicleMarker.showInfoWindow();
                // Progress and index advance together, so after a seek to n (progressCount and
                // currentIndex both n) the bar keeps pace with the point index.
                progressCount++;
                progressSeekBar.setProgress(progressCount);
                stepIndex = 0;
                currentIndex++;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reschedules with the current delay, so a change on the speed bar takes effect from
            // the next tick.
            mainHandler.postDelayed(this, playbackDelay);
        }
    };
    /**
     * Index of the next point to draw; startRouteFrom sets it to the seek position and
     * finishPlayback sets it to 0.
     */
    private int currentIndex;
    private int stepIndex;

    private List<LatLng> pendingPoints = new ArrayList<>();
    private int processorCount = Runtime.getRuntime().availableProcessors();
    /**
     * Runs the distance and speed sums. Each sum gets a second task that waits on its Future and
     * posts the text to the UI thread. The pool has one thread per available processor and is shut
     * down in onDestroy.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(processorCount);
    private List<LatLng> extraLatLngs = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every resource lookup in this activity goes through the context returned by
        // LocaleContextWrapper.wrap.
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }

    @Override
    public void onCameraChange(CameraPosition position) {
    }

    @Override
    protected void finalize() throws Throwable {
        System.gc();
        super.finalize();
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the exit transition that pairs with the slide-in set in onCreate.
        overridePendingTransition(AnimationIds.fade_in, AnimationIds.slide_out_back_to_bottom);
        System.gc();
    }

    /**
     * Callback of the date picker fragment for both ends of the range. It stores the picked values
     * as "year-month-day" in startDate or endDate, the Iranian parts from JalaliDate in the year,
     * month and day fields, and midnight of the parsed date in the millis fields. The dismiss
     * listener set in pickStartDate or pickEndDate validates them.
     */
    @Override
    public void onDatePicked(DatePickerDialogFragment dialog, int year, int month, int day) {
        DateFormat format = new SimpleDateFormat(datePattern);
        JalaliDate pDate = new JalaliDate(year, month + 1, day);

        Date latestDate = null;

        if (isPickingStartDate) {
            // The month arrives 0-based, so a month of 2 is written as 3; neither month nor day is
            // zero-padded.
            startDate = year + "-" + (month + 1) + "-" + day;
            StringBuilder sb = new StringBuilder();
            startDateText = "";
            startDateText = sb.append(startDateText).append(startDate).toString();
            startDateView.setText(startDateText);
            try {
                // The picked Gregorian date is parsed with the month.day.year pattern, so
                // startMillis holds the real picked day.
                latestDate = format.parse((month + 1) + "." + day + "." + year);
                startYear = pDate.getIranianYear();
                startMonth = pDate.getIranianMonth();
                startDay = pDate.getIranianDay();
                startMillis = latestDate.getTime();
                // startDateMillis is the lower bound that pickEndDate enforces for the end day.
                startDateMillis = latestDate.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            endDate = year + "-" + (month + 1) + "-" + day;
            StringBuilder sb = new StringBuilder();
            endDateText = "";
            endDateText = sb.append(endDateText).append(endDate).toString();
            try {
                latestDate = format.parse((month + 1) + "." + day + "." + year);
                endYear = pDate.getIranianYear();
                endMonth = pDate.getIranianMonth();
                endDay = pDate.getIranianDay();
                endMillis = latestDate.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            endDateView.setText(endDateText);
        }
    }

    /**
     * Runs from the direction button: it requires both dates, opens the loading dialog, hooks the
     * dialog's hide and back callbacks, then calls loadReplayIfNeeded.
     */
    public void validateAndPickStartDate() {
        if (TextUtils.isEmpty(startDate)) {
            ToastHelper.show(this, this.getString(ResourceIds.enter_start_date));
            return;
        }
        if (TextUtils.isEmpty(endDate)) {
            ToastHelper.show(this, this.getString(ResourceIds.enter_finishing_date));
            return;
        }
        // The dialog is closed by whichever path ends the request: onReplayDataLoaded,
        // showReplayError, onFailure, the too-few-points branch or loadReplayIfNeeded.
        loadingDialog = DialogHelper.showSimpleDialog(getSupportFragmentManager(), ResourceIds.pls_wait);
        setLoadingDialogListener();
        loadReplayIfNeeded();
    }

    /**
     * Called once the map fragment's async load finishes. It stores the map, applies setupMap,
     * picks the first style from AppSettings.getNight, and wires the style toggle and my-location
     * tracking.
     */
    @Override
    public void onMapReady(final GoogleMap controller) {
        mapController = controller;
        setupMap();

        // Load appropriate map style based on night mode
        if (!AppSettings.getNight(this)) {
            mapStyle = MapStyleOptions.loadRawResourceStyle(getApplicationContext(), RawIds.light);
            mapStyleButton.setImageResource(DrawableResources.ic_moon);
            isDarkMap = true;
        } else {
            mapStyle = MapStyleOptions.loadRawResourceStyle(getApplicationContext(), RawIds.dark);
            mapStyleButton.setImageResource(DrawableResources.ic_sun);
            isDarkMap = false;
        }
        controller.setMapStyle(mapStyle);

        mapStyleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isDarkMap) {
                    isDarkMap = true;
                    mapStyle = MapStyleOptions.loadRawResourceStyle(getApplicationContext(), RawIds.light);
                    mapStyleButton.setImageResource(DrawableResources.ic_moon);
                } else {
                    isDarkMap = false;
                    mapStyle = MapStyleOptions.loadRawResourceStyle(getApplicationContext(), RawIds.dark);
                    mapStyleButton.setImageResource(DrawableResources.ic_sun);
                }
                controller.setMapStyle(mapStyle);
            }
        });

        // Keeps lastLocation current for the locate-me button.
        mapController.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                lastLocation = location;
            }
        });

        mapController.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
            }
        });
    }

    /**
     * Opens the end-date picker once a start date and time exist. In both branches the dismiss
     * listener checks, in order: end day not before start day, range length from 0 to the week
     * limit, end day not after the screen's creation time, and end day not before startDateMillis.
     * Passing all of them opens the end time picker; any failure shows a toast, resets the label
     * and calls pickEndDate again.
     */
    public void pickEndDate() {
        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(startTime)) {
            // Routes the shared fragment callbacks onDatePicked and onTimePicked to the end
            // fields.
            isPickingStartDate = Boolean.valueOf(false);
            dateDialogCancelled = false;

            if (AppSettings.getDefaultLanguage(this).equals("fa")) {
                PersianCalendarData persianCalendar = new PersianCalendarData();
                DatePickerDialogFragment datePickerDialog = DatePickerDialogFragment.newInstance(this, persianCalendar.getYear(), persianCalendar.getMonth(), persianCalendar.getDay());
                // The fragment picker cannot go earlier than the start day.
                datePickerDialog.setMinDate(new PersianCalendarData(startMillis));
                datePickerDialog.show(getFragmentManager(), "DatepickerdialogStart");
                // Cancelling sets dateDialogCancelled, so the dismiss listener below leaves the
                // end date unchecked.
                datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dateDialogCancelled = true;
                    }
                });

                final ReplayActivity activity = this;
                datePickerDialog.setOnDismissListener(dialog -> {
                    if (!activity.dateDialogCancelled) {
                        // compareDates also refreshes formattedStartDate and formattedEndDate,
                        // which daysBetween reads on the next line. For example, start 3.5 and end
                        // 3.12 of one year give -1 here and 7 days below.
                        int result = activity.compareDates(activity.startYear, activity.startMonth,
                                activity.startDay, activity.endYear, activity.endMonth, activity.endDay);
                        if (result == 0 || result == -1) {
                            int days = activity.daysBetween(activity.formattedStartDate, activity.formattedEndDate);
                            // daysBetween returns -1 when parsing fails, and this range check
                            // rejects it.
                            if (days >= 0 && days <= AppSettings.getWeek(activity).intValue()) {
                                if (activity.endMillis <= activity.nowMillis) {
                                    if (activity.endMillis >= activity.startDateMillis) {
                                        // The time picker opens at the hour and minute of
                                        // persianCalendar's time and reports to onTimePicked.
                                        TimePickerDialogFragment timePickerDialog = TimePickerDialogFragment.newInstance(activity, persianCalendar.getTime().getHours(), persianCalendar.getTime().getMinutes(), true);
                                        timePickerDialog.show(activity.getFragmentManager(), "TimepickerdialogStart");
                                        activity.dateDialogCancelled = false;

                                        // Once a time is chosen, EndTimeCheckListener rejects an
                                        // end time that is not after the start time on the same
                                        // day.
                                        timePickerDialog.setOnDismissListener(new EndTimeCheckListener(activity));
                                    } else {
                                        ToastHelper.show(activity, activity.getString(ResourceIds.least_select_start_date));
                                        activity.dateDialogCancelled = false;
                                        activity.endDateView.setText(activity.getString(ResourceIds.end_date));
                                        activity.pickEndDate();
                                    }
                                } else {
                                    ToastHelper.show(activity, activity.getString(ResourceIds.maximum_today));
                                    activity.endDateView.setText(activity.getString(ResourceIds.end_date));
                                    activity.dateDialogCancelled = false;
                                    activity.pickEndDate();
                                }
                            } else {
                                activity.showDateError(String.valueOf(AppSettings.getWeek(activity)));
                                activity.endDateView.setText(activity.getString(ResourceIds.end_date));
                                activity.dateDialogCancelled = false;
                                activity.pickEndDate();
                            }
                        } else {
                            ToastHelper.show(activity, activity.getString(ResourceIds.end_date_must_after_start_date));
                            activity.endDateView.setText(activity.getString(ResourceIds.end_date));
                            activity.dateDialogCancelled = false;
                            activity.pickEndDate();
                        }
                    }
                });
            } else {
                // Platform date picker opened on today's date; its onDateSet stores Gregorian end
                // values with a 1-based month and midnight of that day in endMillis.
                Calendar now = Calendar.getInstance();
                int currentDay = now.get(Calendar.DAY_OF_MONTH);
                int currentMonth = now.get(Calendar.MONTH);
                int currentYear = now.get(Calendar.YEAR);

                DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                int month = monthOfYear + 1;
                                DateFormat format = new SimpleDateFormat(datePattern);
                                Date latestDate = null;

                                endYear = year;
                                endMonth = month;
                                endDay = dayOfMonth;

                                try {
                                    latestDate = format.parse(endMonth + "." + endDay + "." + endYear);
                                    endMillis = latestDate.getTime();
                                    DateParts parts = new DateParts(endMillis);
                                    endDate = String.valueOf(parts.getYear()) + "-" + String.valueOf(parts.getMonth()) + "-" + String.valueOf(parts.getDay() + 1);
                                    StringBuilder sb = new StringBuilder();
                                    String date = String.valueOf(year) + "-" + String.valueOf(month) + "-" + String.valueOf(dayOfMonth);
                                    endDateText = "";
                                    endDateText = sb.append(endDateText).append(date).toString();
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                endDateView.setText(endDateText);
                            }
                        }, currentYear, currentMonth, currentDay);

                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(System.currentTimeMillis() - monthsToMillis(monthsBack));
                datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dateDialogCancelled = true;
                    }
                });

                final ReplayActivity activity = this;

                datePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (!activity.dateDialogCancelled) {
                            // hour[0] and minute[0] are never set, so the time picker opens at
                            // 00:00 in 12-hour mode.
                            int[] hour = new int[1];
                            int[] minute = new int[1];
                            int result = activity.compareDates(activity.startYear, activity.startMonth, activity.startDay,
                                    activity.endYear, activity.endMonth, activity.endDay);
                            if (result == 0 || result == -1) {
                                int days = activity.daysBetween(activity.formattedStartDate, activity.formattedEndDate);
                                // Uses maxDays, the same AppSettings.getWeek value that the
                                // fragment branch reads directly.
                                if (days >= 0 && days <= activity.maxDays) {
                                    if (activity.endMillis <= activity.nowMillis) {
                                        if (activity.endMillis >= activity.startDateMillis) {
                                            TimePickerDialog timePickerDialog = new TimePickerDialog(activity,
                                                    new EndTimeSetListener(activity), hour[0], minute[0], false);
                                            timePickerDialog.show();
                                            activity.dateDialogCancelled = false;

                                            // EndTimeDismissListener applies the same-day time
                                            // check for this picker.
                                            timePickerDialog.setOnDismissListener(new EndTimeDismissListener(activity));
                                        } else {
                                            ToastHelper.show(activity, activity.getString(ResourceIds.least_select_start_date));
                                            activity.dateDialogCancelled = false;
                                            activity.endDateView.setText(activity.getString(ResourceIds.end_date));
                                            activity.pickEndDate();
                                        }
                                    } else {
                                        ToastHelper.show(activity, activity.getString(ResourceIds.maximum_today));
                                        activity.endDateView.setText(activity.getString(ResourceIds.end_date));
                                        activity.dateDialogCancelled = false;
                                        activity.pickEndDate();
                                    }
                                } else {
                                    activity.showDateError(String.valueOf(activity.maxDays));
                                    activity.endDateView.setText(activity.getString(ResourceIds.end_date));
                                    activity.dateDialogCancelled = false;
                                    activity.pickEndDate();
                                }
                            } else {
                                ToastHelper.show(activity, activity.getString(ResourceIds.end_date_must_after_start_date));
                                activity.endDateView.setText(activity.getString(ResourceIds.end_date));
                                activity.dateDialogCancelled = false;
                                activity.pickEndDate();
                            }
                        }
                    }
                });

                // Shown only after both listeners are attached.
                datePickerDialog.show();
            }
        } else {
            ToastHelper.show(this, this.getString(ResourceIds.specify_start_date_first));
        }
    }

    /**
     * Opens the start date picker; both branches limit the earliest date to monthsBack months
     * ago and reject dates after today.
     */
    public void pickStartDate() {
        // Routes the shared fragment callbacks to the start fields; pickEndDate sets it back to
        // false.
        isPickingStartDate = true;
        dateDialogCancelled = false;

        if (AppSettings.getDefaultLanguage(this).equals("fa")) {
            PersianCalendarData persianCalendar = new PersianCalendarData();
            DatePickerDialogFragment datePickerDialog = DatePickerDialogFragment.newInstance(this, persianCalendar.getYear(), persianCalendar.getMonth(), persianCalendar.getDay());
            // The earliest selectable day is monthsBack 31-day months before now; for example, 2
            // months reaches back 62 days.
            datePickerDialog.setMinDate(new PersianCalendarData(System.currentTimeMillis() - monthsToMillis(monthsBack)));
            datePickerDialog.show(getFragmentManager(), "DatepickerdialogStart");
            datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dateDialogCancelled = true;
                }
            });

            final ReplayActivity activity = this;

            datePickerDialog.setOnDismissListener(dialog -> {
                if (!activity.dateDialogCancelled) {
                    // startMillis is midnight of the picked day, so any day up to today passes. A
                    // later day clears startDate and startTime and reopens the picker.
                    if (activity.startMillis <= activity.nowMillis) {
                        TimePickerDialogFragment timePickerDialog = TimePickerDialogFragment.newInstance(activity, persianCalendar.getTime().getHours(), persianCalendar.getTime().getMinutes(), true);
                        timePickerDialog.show(activity.getFragmentManager(), "TimepickerdialogStart");
                        activity.dateDialogCancelled = false;
                    } else {
                        ToastHelper.show(activity, activity.getString(ResourceIds.maximum_today));
                        activity.dateDialogCancelled = false;
                        activity.startDate = "";
                        activity.startTime = "";
                        activity.pickStartDate();
                        activity.startDateView.setText(activity.getString(ResourceIds.start_date));
                    }
                }
            });
        } else {
            Calendar now = Calendar.getInstance();
            int currentDay = now.get(Calendar.DAY_OF_MONTH);
            int currentMonth = now.get(Calendar.MONTH);
            int currentYear = now.get(Calendar.YEAR);

            // onDateSet writes start fields only while isPickingStartDate is true. The month is
            // made 1-based before parsing, so year 2024, monthOfYear 2 and day 7 parse "3.7.2024"
            // to midnight on March 7.
            DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            int month = monthOfYear + 1;
                            DateFormat format = new SimpleDateFormat(datePattern);
                            Date latestDate = null;

                            if (isPickingStartDate) {
                                startYear = year;
                                startMonth = month;
                                startDay = dayOfMonth;
                                try {
                                    latestDate = format.parse(startMonth + "." + startDay + "." + startYear);
                                    startMillis = latestDate.getTime();
                                    DateParts parts = new DateParts(startMillis);
                                    startDate = String.valueOf(parts.getYear()) + "-" + String.valueOf(parts.getMonth()) + "-" + String.valueOf(parts.getDay() + 1);
                                    StringBuilder sb = new StringBuilder();
                                    String date = String.valueOf(year) + "-" + String.valueOf(month) + "-" + String.valueOf(dayOfMonth);
                                    startDateText = "";
                                    startDateText = sb.append(startDateText).append(date).toString();
                                    startDateView.setText(startDateText);
                                    startDateMillis = latestDate.getTime();
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, currentYear, currentMonth, currentDay);

            // The Gregorian start picker gets the same monthsBack minimum as the Persian one.
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis() - monthsToMillis(monthsBack));
            c.add(Calendar.YEAR, 0);
            datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
            datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dateDialogCancelled = true;
                }
            });

            final ReplayActivity activity = this;

            datePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (!activity.dateDialogCancelled) {
                        if (activity.startMillis <= activity.nowMillis) {
                            int[] hour = new int[1];
                            int[] minute = new int[1];

                            // Opens at 00:00 in 12-hour mode; StartTimeSetListener stores the
                            // chosen time.
                            TimePickerDialog timePickerDialog = new TimePickerDialog(activity,
                                    new StartTimeSetListener(activity), hour[0], minute[0], false);
                            timePickerDialog.show();
                            activity.dateDialogCancelled = false;
                        } else {
                            ToastHelper.show(activity, activity.getString(ResourceIds.maximum_today));
                            activity.dateDialogCancelled = false;
                            activity.startDate = "";
                            activity.startTime = "";
                            activity.pickStartDate();
                            activity.startDateView.setText(activity.getString(ResourceIds.start_date));
                        }
                    }
                }
            });

            datePickerDialog.show();
        }
    }

    /**
     * Sets the transition, the locale and the layout, then calls bindViews, which has to come
     * first because it reads deviceInfo from the intent and finds every view used below. The rest
     * picks the vehicle icon by device type and wires the buttons and seek bars.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(AnimationIds.slide_in_from_bottom, AnimationIds.fade_out);

        applyLocale();

        this.getTheme().applyStyle(StyleIds.OptOutEdgeToEdgeEnforcement, false);
        this.setContentView(LayoutIds.activity_replay);
        this.bindViews();

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // deviceInfo has to be non-null here; a type other than these six leaves vehicleBitmap
        // unset.
        switch (deviceInfo.getDeviceType()) {
            case "bus":
                vehicleBitmap = BitmapFactory.decodeResource(getResources(), ImageIds.bus);
                break;
            case "car":
                vehicleBitmap = BitmapFactory.decodeResource(getResources(), ImageIds.car);
                break;
            case "motor":
                vehicleBitmap = BitmapFactory.decodeResource(getResources(), ImageIds.motor);
                break;
            case "truck":
                vehicleBitmap = BitmapFactory.decodeResource(getResources(), ImageIds.truck);
                break;
            case "taxi":
                vehicleBitmap = BitmapFactory.decodeResource(getResources(), ImageIds.taxi);
                break;
            case "other":
                vehicleBitmap = BitmapFactory.decodeResource(getResources(), ImageIds.other);
                break;
        }

        // Each change rewrites playbackDelay through speedDelay, and the next reschedule in the
        // playback loop uses the new value.
        speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress >= 0) {
                    playbackDelay = speedDelay(progress);
                } else {
                    playbackDelay = speedDelay(1);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isSeeking = false;
            }
        });

        // Cycles between pause, resume and restart as described in toggleReplay.
        stopButton.setOnClickListener(view -> toggleReplay());

        mapLayerButton.setOnClickListener(v -> {
            if (mapController == null) return;
            if (!isSatelliteLayer) {
                isSatelliteLayer = true;
                mapLayerButton.setImageResource(DrawableResources.ic_layer_group_fill);
                mapController.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            } else {
                isSatelliteLayer = false;
                mapController.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                mapLayerButton.setImageResource(DrawableResources.ic_layer_group);
            }
        });

        // Touching the progress bar pauses playback; releasing it redraws the route up to the
        // chosen point without resuming, and the button then offers continue.
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (pendingSeek >= 0) {
                    pendingSeek = progress;
                } else if (pendingSeek < 0) {
                    pendingSeek = 0;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeeking = true;
                isPlaying = true;
                showContinueButton();
                cancelPlayback();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (pendingSeek > 0) {
                    progressSeekBar.setProgress(pendingSeek);
                    progressCount = pendingSeek;
                    startRouteFrom(pendingSeek);
                } else if (pendingSeek <= 0) {
                    // Position 0 is replaced by 1 because startRouteFrom reads the point at index
                    // segmentIndex - 1.
                    progressSeekBar.setProgress(1);
                    progressCount = 1;
                    startRouteFrom(1);
                }
            }
        });

        locateMeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is not used; the camera moves, to zoom 18, only when a location has
                // already been reported.
                NetworkUtils.isLocationEnabled(ReplayActivity.this);
                if (lastLocation != null) {
                    CameraUpdate update = CameraUpdateFactory.newLatLngZoom(
                            new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()), 18);
                    mapController.animateCamera(update);
                }
            }
        });

        zoomInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mapController == null) return;
                mapController.animateCamera(CameraUpdateFactory.zoomIn());
            }
        });

        zoomOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mapController == null) return;
                mapController.animateCamera(CameraUpdateFactory.zoomOut());
            }
        });

        // Sends the replay request for the chosen range.
        directionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndPickStartDate();
            }
        });

        startDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickStartDate();
            }
        });

        endDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickEndDate();
            }
        });
    }

    /**
     * Drops pending playback and camera posts and interrupts executor tasks before the activity
     * goes away.
     */
    @Override
    protected void onDestroy() {
        finish();
        System.gc();
        mainHandler.removeCallbacksAndMessages(null);
        executor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;
    }

    @Override
    protected void onPause() {
        AppUtils.stopLocation(this);
        super.onPause();
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onStop() {
        AppUtils.stopLocation(this);
        super.onStop();
    }

    /**
     * Fetches while no route is loaded yet; once replayData holds a route a second request is
     * not sent and the loading dialog is closed.
     */
    public void loadReplayIfNeeded() {
        try {
            if (replayData.size() < 2) {
                requestReplayData();
            } else {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Centers the camera on the first point at zoom 15.
     */
    public void startPlaybackDelayed() {
        CameraUpdate centerUpdate = CameraUpdateFactory.newLatLngZoom(
                new LatLng(routeLatLngs.get(0).latitude, routeLatLngs.get(0).longitude), 15);
        mapController.animateCamera(centerUpdate);
        // Skipped while paused; a pending tick is replaced so only one loop runs.
        if (!isPlaying) {
            cancelPlayback();
            mainHandler.postDelayed(playbackRunnable, 1000L);
        }
    }

    /**
     * Callback of the time picker fragment. It appends "-H:M:00" to the label of whichever end is
     * being picked and stores the time as ms after midnight; for example, 8:30 gives 30,600,000.
     */
    @Override
    public void onTimePicked(RadialPickerLayout layout, int hourOfDay, int minute) {
        if (isPickingStartDate) {
            StringBuilder sb = new StringBuilder();
            startTime = hourOfDay + ":" + minute + ":00";
            startDateText = sb.append(startDateText).append("-").append(startTime).toString();
            startDateView.setText(startDateText);
            startTimeOfDay = (hourOfDay * minutesPerHour * secondsPerMinute * millisPerSecond)
                    + (minute * secondsPerMinute * millisPerSecond);
        } else {
            StringBuilder sb = new StringBuilder();
            endTime = hourOfDay + ":" + minute + ":00";
            endDateText = sb.append(endDateText).append("-").append(endTime).toString();
            endDateView.setText(endDateText);
            endTimeOfDay = (hourOfDay * minutesPerHour * secondsPerMinute * millisPerSecond)
                    + (minute * secondsPerMinute * millisPerSecond);
        }
    }

    /**
     * Returns ms after midnight for the current minute: formatting with HH:mm and parsing back
     * keeps only hour and minute, so 14:37:52 gives 52,620,000. Returns 0 if parsing fails.
     */
    final long getTimeOfDayMillis() {
        Date date = new Date();
        DateFormat format = new SimpleDateFormat(timePattern);
        try {
            date = format.parse(format.format(date));
            return ((date.getHours() * minutesPerHour * secondsPerMinute * millisPerSecond)
                    + (date.getMinutes() * secondsPerMinute * millisPerSecond));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Records the first point in markerPositions and marks it with the start icon.
     */
    private void addStartMarker() {
        markerPositions.add(routeLatLngs.get(0));
        mapController.addMarker(new MarkerOptions()
                .position(routeLatLngs.get(0))
                .icon(BitmapDescriptorFactory.fromResource(ImageIds.start))
                .title(getString(ResourceIds.start)));
    }

    /**
     * Has three states. After playback finished (isStopped), it resets speed, progress and route,
     * and moveCameraToStart restarts from index 0. While running, it pauses. While paused, it
     * posts a tick at once, continuing from currentIndex.
     */
    private void toggleReplay() {
        if (isStopped) {
            isStopped = false;
            isPlaying = false;
            progressSeekBar.setEnabled(true);
            progressSeekBar.setFocusable(true);
            // Progress 0 maps to the 2000 ms delay through the speed listener.
            speedSeekBar.setProgress(0);
            progressCount = 0;
            stopButton.setBackgroundDrawable(getResources().getDrawable(DrawableResources.bg_btn_red));
            stopButton.setText(ResourceIds.stop);
            resetRoute();
        } else {
            if (!isPlaying) {
                isPlaying = true;
                showContinueButton();
                cancelPlayback();
            } else {
                isPlaying = false;
                progressSeekBar.setEnabled(true);
                progressSeekBar.setFocusable(true);
                showStopButton();
                postPlaybackStep();
            }
        }
    }

    /**
     * Sums the distances between consecutive points into totalDistance on the executor; n points
     * give n - 1 pairs. A second task waits for the Future and shows the sum with two decimals on
     * the UI thread.
     */
    private void computeTotalDistance() {
        final ReplayActivity activity = this;
        Future<Double> future = executor.submit(new Callable<Double>() {
            @Override
            public Double call() throws Exception {
                int i = 0;
                while (i < activity.replayData.size() - 1) {
                    activity.totalDistance += NetworkUtils.distanceKm(
                            activity.replayData.get(i).getLatitude(), activity.replayData.get(i).getLongitude(),
                            activity.replayData.get(i + 1).getLatitude(), activity.replayData.get(i + 1).getLongitude());
                    i++;
                }
                return Double.valueOf(activity.totalDistance);
            }
        });

        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final double result = future.get().doubleValue();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            distanceText.setText(String.format(
                                    activity.getString(ResourceIds.distanceskm),
                                    String.format("%.2f", Double.valueOf(result))));
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Averages the speeds of every point but the last: count is size - 1, so speeds 10, 20 and 30
     * give (10 + 20) / 2 = 15. The only caller runs after a response with at least two points, so
     * count is at least 1.
     */
    private void computeAverageSpeed() {
        final ReplayActivity activity = this;
        Future<Float> future = executor.submit(new Callable<Float>() {
            @Override
            public Float call() throws Exception {
                int count = activity.replayData.size() - 1;
                for (int i = 0; i < count; i++) {
                    activity.totalSpeed += activity.replayData.get(i).getSpeed().intValue();
                }
                activity.totalSpeed = activity.totalSpeed / count;
                return Float.valueOf(activity.totalSpeed);
            }
        });

        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final float result = future.get().floatValue();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            speedText.setText(String.format(
                                    activity.getString(ResourceIds.average_speed),
                                    String.format("%.2f", Float.valueOf(result))));
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Hooks the shared loading dialog's callbacks when one is showing. A hide dismisses
     * loadingDialog; a back press that cancels also cancels the replay call once it has been
     * executed.
     */
    private void setLoadingDialogListener() {
        if (DialogHelper.currentDialog != null) {
            DialogHelper.currentDialog.setDismissCallback(new ReplayDialog.LoadingDialogListener() {
                @Override
                public void onHide() {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onBackDismiss(boolean cancelled) {
                    if (cancelled) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        if (replayCall.isExecuted()) {
                            replayCall.cancel();
                        }
                    }
                }
            });
        }
    }

    /**
     * Redraws the route up to a seek position: points 0 to segmentIndex - 1 form the line, the
     * vehicle marker sits on the last of them, and currentIndex becomes segmentIndex so the next
     * tick continues there. For 10 points and a seek to 4, the line covers points 0 to 3. Seeking
     * to the last index draws the finish marker and ends playback.
     */
    private void startRouteFrom(int segmentIndex) {
        if (routeLatLngs == null || routeLatLngs.size() <= 0) return;
        if (replayData == null || replayData.size() <= 0) return;

        if (segmentIndex == 0) {
            moveCameraToStart();
        }

        // clear also removes the start, park and finish markers. Only the vehicle marker and, for
        // the last index, the finish marker are drawn again here.
        mapController.clear();
        List<LatLng> remainingRoute = new ArrayList<>();
        remainingRoute.addAll(routeLatLngs.subList(0, segmentIndex));

        routeOptions = new PolylineOptions();
        routeOptions.color(routeColor);
        routeOptions.width(5);
        routeOptions.addAll(remainingRoute);
        routeLine = mapController.addPolyline(routeOptions);

        addVehicleMarker(remainingRoute.get(segmentIndex - 1), segmentIndex - 1);

        CameraUpdate update = CameraUpdateFactory.newLatLng(remainingRoute.get(segmentIndex - 1));
        mapController.animateCamera(update, playbackDelay, null);

        currentIndex = remainingRoute.size();

        if (segmentIndex == lastSegmentIndex) {
            endMarker = mapController.addMarker(new MarkerOptions()
                    .position(routeLatLngs.get(lastSegmentIndex))
                    .icon(BitmapDescriptorFactory.fromResource(ImageIds.finish))
                    .title(getResources().getString(ResourceIds.end))
                    .snippet(replayData.get(currentIndex).getPersianDate()));

            finishPlayback();
        } else {
            isStopped = false;
        }
    }

    /**
     * Posts a tick at once instead of waiting playbackDelay.
     */
    private void postPlaybackStep() {
        mainHandler.post(playbackRunnable);
    }

    /**
     * Whole days from start to end, both in MM.dd.yyyy, truncated toward zero: 03.05.2024 to
     * 03.12.2024 gives 7. Returns -1 when either string fails to parse.
     */
    private int daysBetween(String startDateStr, String endDateStr) {
        int days = 0;
        DateFormat format = new SimpleDateFormat(datePattern);
        try {
            Date d1 = format.parse(startDateStr);
            Date d2 = format.parse(endDateStr);
            days = (int) ((d2.getTime() - d1.getTime()) / 86400000);
        } catch (Exception e) {
            e.printStackTrace();
            days = -1;
        }
        return days;
    }

    /**
     * Draws the line on to the last point, resets the index to 0 and removes the vehicle marker so
     * a replay starts from the beginning.
     */
    private void finishPlayback() {
        routeLine.remove();
        routeLine = mapController.addPolyline(routeOptions.add(routeLatLngs.get(lastSegmentIndex)));
        isPlaying = false;
        isStopped = true;
        currentIndex = 0;
        vehicleMarker.remove();
        showReplayButton();
    }

    /**
     * Zooms to the last point; onReplayDataLoaded moves the camera again afterwards through
     * moveCameraToStart.
     */
    private void moveCameraToEnd() {
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(
                new LatLng(replayData.get(replayData.size() - 1).getLatitude(),
                        replayData.get(replayData.size() - 1).getLongitude()),
                zoomLevel);
        mapController.animateCamera(update);
    }

    // Validates the selected date range and fetches replay data from the
    // server. On success, populates replayData, updates the UI, and triggers
    // playback setup. An error response is handled by showReplayError().
    private void requestReplayData() {
        // Called for its side effect: it fills formattedStartDate and formattedEndDate, which
        // daysBetween parses next.
        compareDates(startYear, startMonth, startDay, endYear, endMonth, endDay);
        int daysBetween = daysBetween(formattedStartDate, formattedEndDate);
        if (daysBetween > maxDays) {
            loadingDialog.dismiss();
            showDateError(String.valueOf(maxDays));
            return;
        }
        // The range is sent as startDate and startTime, and endDate and endTime, each joined by a
        // space, together with the device's id and lastReplayId.
        replayCall = GsonApiClient.getInstance().getReplay(
                true,
                deviceInfo.getPkId(),
                startDate + " " + startTime,
                endDate + " " + endTime,
                lastReplayId
        );
        replayCall.enqueue(new Callback<String>() {
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                try {
                    loadingDialog.dismiss();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    if (response.code() == 200) {
                        Type listType = new TypeToken<List<ReplayModel>>() {
                        }.getType();
                        // A body that Gson cannot read throws into the catch below, which reports
                        // it through showReplayError in the same way as a non-200 code.
                        replayData = new Gson().fromJson(response.body(), listType);
                        // At least two points are needed for one segment. lastSegmentIndex and the
                        // progress maximum are set before onReplayDataLoaded starts the playback
                        // chain.
                        if (replayData.size() >= 2) {
                            showControls();
                            progressSeekBar.setMax(replayData.size() - 1);
                            lastSegmentIndex = replayData.size() - 1;
                            onReplayDataLoaded(replayData);
                        } else {
                            loadingDialog.dismiss();
                            ToastHelper.show(ReplayActivity.this,
                                    ReplayActivity.this.getString(ResourceIds.path_playback));
                        }
                    } else {
                        showReplayError(response);
                    }
                } catch (Exception e) {
                    showReplayError(response);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Marks a stop at the given point with the park icon, the stop label and the point's Persian
     * date.
     */
    private void addParkMarker(int segmentIndex) {
        double lat = replayData.get(segmentIndex).getLatitude();
        double lng = replayData.get(segmentIndex).getLongitude();
        LatLng position = new LatLng(lat, lng);
        mapController.addMarker(new MarkerOptions()
                .position(position)
                .icon(BitmapDescriptorFactory.fromResource(ImageIds.park))
                .title(getResources().getString(ResourceIds.stop))
                .snippet(replayData.get(segmentIndex).getPersianDate()));
    }

    /**
     * Converts a "year-month-day time" string into the Jalali date plus the unchanged time part.
     * The input needs a space and three dash-separated numbers, or it throws. For "2024-03-20
     * 14:05:00" it builds JalaliDate(2024, 3, 20) and appends " 14:05:00".
     */
    public String formatDate(String input) {
        String[] parts = input.split(" ");
        String[] dateParts = parts[0].split("-");

        int year = Integer.valueOf(dateParts[0]);
        int month = Integer.valueOf(dateParts[1]);
        int day = Integer.valueOf(dateParts[2]);

        JalaliDate jalali = new JalaliDate(year, month, day);

        return jalali.getIranianString() + " " + parts[1];
    }

    /**
     * Hides the header and the layer and style buttons, places the finish marker at the last known
     * point when an earlier load set one, shows a message for the code and closes the loading
     * dialog. A 200 response with an unreadable body ends up in the generic branch.
     */
    private void showReplayError(Response<String> response) {
        try {
            headerLayout.setVisibility(View.GONE);
            mapLayerButton.setVisibility(View.GONE);
            mapStyleButton.setVisibility(View.GONE);
            if (lastLatitude != null) {
                mapController.addMarker(new MarkerOptions()
                        .position(new LatLng(lastLatitude, lastLongitude))
                        .icon(BitmapDescriptorFactory.fromResource(ImageIds.finish))
                        .title(getString(ResourceIds.end)));
                markerPositions.add(new LatLng(lastLatitude, lastLongitude));
            }
            if (response.code() == 404) {
                AppUtils.handleError(response, this);
            } else if (response.code() == 400) {
                AppUtils.handleError(response, this);
            } else {
                ToastHelper.show(this, ErrorMessages.getErrorMessage("", this));
            }
            loadingDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gap between point segmentIndex and the next, as returned by NetworkUtils.minutesBetween;
     * segmentIndex + 1 has to be a valid index into replayData.
     */
    private long getTimeDiffAt(int segmentIndex) {
        return NetworkUtils.minutesBetween(
                replayData.get(segmentIndex).getEnglishDate(),
                replayData.get(segmentIndex + 1).getEnglishDate());
    }

    /**
     * Adds the vehicle marker with the same labels as a playback tick: fa and ar get local digits
     * and the Jalali date from formatDate, and other languages get Latin digits and the raw date.
     */
    private void addVehicleMarker(LatLng position, int segmentIndex) {
        if (AppSettings.getDefaultLanguage(this).equals("fa") || AppSettings.getDefaultLanguage(this).equals("ar")) {
            vehicleMarker = mapController.addMarker(new MarkerOptions()
                    .position(position)
                    .title(AppUtils.toLocalDigits(String.format(
                            getResources().getString(ResourceIds.speed),
                            String.format("%d", replayData.get(segmentIndex).getSpeed()))))
                    .snippet(getResources().getString(ResourceIds.date)
                            + AppUtils.toLocalDigits(formatDate(replayData.get(segmentIndex).getEnglishDate())))
                    .icon(BitmapDescriptorFactory.fromBitmap(vehicleBitmap)));
        } else {
            vehicleMarker = mapController.addMarker(new MarkerOptions()
                    .position(position)
                    .title(AppUtils.toLatinDigits(String.format(
                            getResources().getString(ResourceIds.speed),
                            String.format("%d", replayData.get(segmentIndex).getSpeed()))))
                    .snippet(getResources().getString(ResourceIds.date)
                            + AppUtils.toLatinDigits(replayData.get(segmentIndex).getEnglishDate()))
                    .icon(BitmapDescriptorFactory.fromBitmap(vehicleBitmap)));
        }
    }

    /**
     * Makes the app language the default Locale for the process before the layout is set.
     */
    private void applyLocale() {
        Locale locale = new Locale(AppSettings.getDefaultLanguage(this));
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.setLocale(locale);
        createConfigurationContext(config);
    }

    /**
     * Configures the map once it exists: my-location layer on without its button, no rotation or
     * zoom controls, and the camera on the device's stored coordinates. A missing location
     * permission ends in the SecurityException catch.
     */
    private void setupMap() {
        if (mapController == null) {
            return;
        }
        try {
            mapController.setMyLocationEnabled(true);
            mapController.getUiSettings().setMyLocationButtonEnabled(false);
            mapController.getUiSettings().setRotateGesturesEnabled(false);
            mapController.getUiSettings().setZoomControlsEnabled(false);
            mapController.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            mapController.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(Double.parseDouble(deviceInfo.getLat()),
                            Double.parseDouble(deviceInfo.getLng())),
                    zoomLevel));
            // Returning true consumes the tap, so the map neither centers on the marker nor opens
            // its info window.
            mapController.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    return true;
                }
            });
            mapControlsView = mapFragment.getView().findViewById(1);
            if (mapControlsView != null)
                mapControlsView.setVisibility(View.GONE);
            if (mapControlsView != null && mapControlsView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mapControlsView.getLayoutParams();
                params.setMargins(0, 0, 0, getResources().getDimensionPixelOffset(DimenResources.margin_zoom));
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            NetworkUtils.isLocationEnabled(this);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds park markers and the finish marker, and fits the camera to the stop points and
     * the finish with 100 px padding.
     */
    private void fitRouteBounds() {
        // The finish point is always included, so the bounds are never empty, even when no gap
        // exceeds 2.
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        boundsBuilder.include(routeLatLngs.get(lastSegmentIndex));
        for (int i = 0; i < lastSegmentIndex; i++) {
            segmentDuration = getTimeDiffAt(i);
            if (segmentDuration > 2) {
                boundsBuilder.include(routeLatLngs.get(i));
                addParkMarker(i);
            }
        }
        endMarker = mapController.addMarker(new MarkerOptions()
                .position(routeLatLngs.get(lastSegmentIndex))
                .icon(BitmapDescriptorFactory.fromResource(ImageIds.finish))
                .title(getResources().getString(ResourceIds.end))
                .snippet(replayData.get(lastSegmentIndex).getPersianDate()));

        CameraUpdate bounds = CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 100);
        mapController.animateCamera(bounds);
    }

    /**
     * Order matters: routeLatLngs has to be built before the marker and camera calls that read it.
     * The two sums run on the executor, so updateStats may show partial totals until their UI
     * posts land. moveCameraToStart at the end schedules playback.
     */
    private void onReplayDataLoaded(List<ReplayModel> data) {
        try {
            computeAverageSpeed();
            computeTotalDistance();
            buildRoutePoints();
            moveCameraToEnd();
            addStartMarker();
            // Second-to-last point, kept so showReplayError can place the finish marker after a
            // later failed request.
            lastLongitude = data.get(data.size() - 2).getLongitude();
            lastLatitude = data.get(data.size() - 2).getLatitude();
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateStats();
        // The last point's id is sent as lastReplayId in the next request.
        lastReplayId = String.valueOf(data.get(data.size() - 1).getId());
        controlsLayout.setVisibility(View.GONE);
        mainLayout.setVisibility(View.VISIBLE);
        moveCameraToStart();
        try {
            loadingDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes every point, so routeLatLngs has size entries.
     */
    private void buildRoutePoints() {
        // Appends to routeLatLngs without clearing it; loadReplayIfNeeded requests data only while
        // fewer than two points are loaded.
        for (int i = 0; i < replayData.size(); i++) {
            routeLatLngs.add(new LatLng(
                    replayData.get(i).getLatitude().doubleValue(),
                    replayData.get(i).getLongitude().doubleValue()));
        }
    }

    /**
     * Writes the current totals with two decimals; the executor tasks overwrite these texts when
     * they finish.
     */
    private void updateStats() {
        speedText.setText(String.format(getString(ResourceIds.average_speed),
                String.format("%.2f", Float.valueOf(totalSpeed))));
        distanceText.setText(String.format(getString(ResourceIds.distanceskm),
                String.format("%.2f", Double.valueOf(totalDistance))));
    }

    /**
     * Finds every view and reads the per-screen state: monthsBack, nowMillis, deviceInfo from the
     * "item" extra, maxDays, the route colour and lastReplayId. It also starts the async map load
     * that ends in onMapReady.
     */
    private void bindViews() {
        lowSpeedText = (PersianTextView) findViewById(ViewIds.txtLow);
        mediumSpeedText = (PersianTextView) findViewById(ViewIds.txtMedium);
        highSpeedText = (PersianTextView) findViewById(ViewIds.txtMuch);
        if (AppSettings.getDefaultLanguage(this).equals("en") || AppSettings.getDefaultLanguage(this).equals("zh")) {
            highSpeedText.setTextSize(12);
            lowSpeedText.setTextSize(12);
            mediumSpeedText.setTextSize(12);
        }
        distanceText = (TextView) findViewById(ViewIds.distance);
        deviceNameText = (AutoScaleTextView) findViewById(ViewIds.nameDevice);
        closeButton = (TextView) findViewById(ViewIds.toolbar_main_close_icon);
        titleText = (TextView) findViewById(ViewIds.toolbar_main_title);
        rightIcon = (ImageView) findViewById(ViewIds.toolbar_main_right_icon);
        speedSeekBar = (SeekBar) findViewById(ViewIds.seekBar);
        speedSeekBar.setMax(seekBarMax);
        controlsLayout = (LinearLayout) findViewById(ViewIds.parent2);
        headerLayout = (LinearLayout) findViewById(ViewIds.header);
        mainLayout = (RelativeLayout) findViewById(ViewIds.parent);
        imeiText = (PersianTextView) findViewById(ViewIds.imeiDevice);
        speedText = (TextView) findViewById(ViewIds.speed);
        stopButton = (Button) findViewById(ViewIds.stop);
        endDateView = (PersianTextView) findViewById(ViewIds.endDate);
        startDateView = (PersianTextView) findViewById(ViewIds.startDate);
        directionButton = (Button) findViewById(ViewIds.directionBtn);
        progressSeekBar = (SeekBar) findViewById(ViewIds.seekBar_move);
        fabMenu = (FloatingActionMenu) findViewById(ViewIds.fab_menu);
        mapStyleButton = (FloatingActionButton) findViewById(ViewIds.btn_swStyle);
        mapLayerButton = (FloatingActionButton) findViewById(ViewIds.btn_changeType);
        locateMeButton = (FloatingActionButton) findViewById(ViewIds.btn_location_me);
        zoomInButton = (FloatingActionButton) findViewById(ViewIds.btn_zoom_in);
        zoomOutButton = (FloatingActionButton) findViewById(ViewIds.btn_zoom_out);
        startDateView.setLongClickable(false);
        endDateView.setLongClickable(false);
        monthsBack = AppSettings.getMonat(this);
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(ViewIds.map);
        mapFragment.getMapAsync(this);
        nowMillis = System.currentTimeMillis();
        if (!NetworkUtils.hasNetworkConnection(this)) {
            NetworkUtils.isLocationEnabled(this);
        }
        if (getIntent() != null) {
            deviceInfo = (DeviceInformation) getIntent().getSerializableExtra("item");
        }
        maxDays = AppSettings.getWeek(this);
        locateMeButton.setImageResource(DrawableResources.ic_location_me);
        mapLayerButton.setImageResource(DrawableResources.ic_layer_group);
        zoomInButton.setImageResource(DrawableResources.ic_zoom_in);
        zoomOutButton.setImageResource(DrawableResources.ic_zoom_out);
        // Stays zero until a response sets the real maximum.
        progressSeekBar.setMax(0);
        try {
            // Example: colour "FF00AA11" makes "#CCFF00AA11", which parseColor rejects; dropping
            // the first two characters gives "#CC00AA11". A remainder shorter than six characters
            // falls back to "0000FF".
            routeColor = Color.parseColor("#CC" + deviceInfo.getColor());
        } catch (IllegalArgumentException e) {
            String color = deviceInfo.getColor().substring(2, deviceInfo.getColor().length());
            if (color.length() < 6) {
                color = "0000FF";
            }
            routeColor = Color.parseColor("#CC" + color);
        }
        rightIcon.setVisibility(View.INVISIBLE);
        lastReplayId = "0";
        if (AppSettings.getDefaultLanguage(this).equals("en") || AppSettings.getDefaultLanguage(this).equals("zh")) {
            TextView txt = (TextView) findViewById(ViewIds.txt22);
            Typeface myFont = Typeface.createFromAsset(App.getContext().getAssets(), "fonts/Aleo-Regular.otf");
            txt.setTypeface(myFont);
            deviceNameText.setTypeface(myFont);
            imeiText.setTypeface(myFont);
            txt.setTextSize(12);
            deviceNameText.setTextSize(12);
            imeiText.setTextSize(12);
        }
        deviceNameText.setText(String.format(getString(ResourceIds.device_names),
                deviceInfo.getDeviceName()));
        imeiText.setText(deviceInfo.getDeviceImei());
        titleText.setText(ResourceIds.replay);
    }

    /**
     * Linear blend of latitude and longitude: fraction 0.5 between (35, 51) and (36, 52) gives
     * (35.5, 51.5).
     */
    private LatLng interpolate(LatLng start, LatLng end, float fraction) {
        double latDiff = end.latitude - start.latitude;
        double lngDiff = end.longitude - start.longitude;
        return new LatLng(start.latitude + latDiff * fraction, start.longitude + lngDiff * fraction);
    }

    private Integer speedDelay(int progress) {
        // Inverse mapping: progress 0 -> max delay(2000ms), progress 1500 -> min delay(~500ms)
        return Integer.valueOf(defaultDelay - progress);
    }

    /**
     * Counts every month as 31 days. The 31L makes the product a long, so 2 months gives 2 × 31 ×
     * 86,400,000 = 5,356,800,000 ms without int overflow.
     */
    private long monthsToMillis(int months) {
        return months * 31L * hoursPerDay * minutesPerHour * secondsPerMinute * millisPerSecond;
    }

    /**
     * Acts only after a finished load has set endMarker. It clears the map, redraws the start
     * marker and lets moveCameraToStart rebuild routeOptions, the markers and the delayed playback
     * start.
     */
    private void resetRoute() {
        if (mapController == null || endMarker == null) return;
        mapController.clear();
        endMarker.remove();
        routeOptions = null;
        addStartMarker();
        moveCameraToStart();
    }

    /**
     * The continue, replay and stop states differ only in background and label.
     */
    private void showContinueButton() {
        stopButton.setBackgroundDrawable(getResources().getDrawable(DrawableResources.bg_btn));
        stopButton.setText(ResourceIds.continues);
    }

    private void showReplayButton() {
        stopButton.setBackgroundDrawable(getResources().getDrawable(DrawableResources.bg_btn));
        stopButton.setText(ResourceIds.replay);
    }

    private void showStopButton() {
        stopButton.setBackgroundDrawable(getResources().getDrawable(DrawableResources.bg_btn_red));
        stopButton.setText(ResourceIds.stop);
    }

    /**
     * Parses both dates with MM.dd.yyyy, stores their formatted forms in formattedStartDate and
     * formattedEndDate for daysBetween, and returns 1 if the first is later, -1 if it is earlier,
     * 0 if they are equal. For 3.5.2024 and 3.7.2024 it stores "03.05.2024" and "03.07.2024" and
     * returns -1.
     */
    private int compareDates(int year1, int month1, int day1, int year2, int month2, int day2) {
        Date date1 = null;
        Date date2 = null;
        DateFormat format = new SimpleDateFormat(datePattern);
        int result = 0;
        try {
            date1 = format.parse(month1 + "." + day1 + "." + year1);
            date2 = format.parse(month2 + "." + day2 + "." + year2);
        } catch (Exception e) {
            e.printStackTrace();
            date2 = null;
        }
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Date d1 = cal1.getTime();
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        Date d2 = cal2.getTime();
        String dateString1 = format.format(d1);
        String dateString2 = format.format(d2);
        formattedStartDate = dateString1;
        formattedEndDate = dateString2;
        Date d3 = null;
        Date d4 = null;
        try {
            d3 = format.parse(dateString1);
            d4 = format.parse(dateString2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (d3.after(d4)) {
            result = 1;
        }
        if (d3.before(d4)) {
            result = -1;
        }
        if (d3.equals(d4)) {
            result = 0;
        }
        return result;
    }

    /**
     * Shows the header and map buttons once a load has at least two points; showReplayError hides
     * some of them again.
     */
    private void showControls() {
        headerLayout.setVisibility(View.VISIBLE);
        mapLayerButton.setVisibility(View.VISIBLE);
        mapStyleButton.setVisibility(View.VISIBLE);
        locateMeButton.setVisibility(View.VISIBLE);
        zoomInButton.setVisibility(View.VISIBLE);
        zoomOutButton.setVisibility(View.VISIBLE);
        fabMenu.setVisibility(View.VISIBLE);
    }

    /**
     * Only fa, en, ar and zh show a toast; fa and ar get Persian digits for the day count.
     */
    private void showDateError(String days) {
        if (AppSettings.getDefaultLanguage(this).equals("fa")) {
            ToastHelper.show(this, getString(ResourceIds.err_week_in_day, NetworkUtils.toPersianDigits(days)));
        }
        if (AppSettings.getDefaultLanguage(this).equals("en")) {
            ToastHelper.show(this, getString(ResourceIds.err_week_in_day, days));
        }
        if (AppSettings.getDefaultLanguage(this).equals("ar")) {
            ToastHelper.show(this, getString(ResourceIds.err_week_in_day, NetworkUtils.toPersianDigits(days)));
        }
        if (AppSettings.getDefaultLanguage(this).equals("zh")) {
            ToastHelper.show(this, getString(ResourceIds.err_week_in_day, days));
        }
    }

    /**
     * Moves the camera to the first point at zoom 16, then creates fresh routeOptions, the park
     * and finish markers with a fitted camera, and the vehicle marker. One second later it zooms
     * to 20 on the first point, and startPlaybackDelayed, unless paused, posts the first tick
     * after another second.
     */
    private void moveCameraToStart() {
        mapController.moveCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(routeLatLngs.get(0).latitude, routeLatLngs.get(0).longitude), 16));

        mapController.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {
                // Zoom controls are switched off only above zoom 18.
                if (position.zoom <= 18.0f) return;
                mapController.getUiSettings().setZoomControlsEnabled(false);
            }
        });

        mapController.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
            }
        });

        mapController.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
            @Override
            public void onCameraMove() {
            }
        });

        // Fresh options mean playback draws the route again from the first tick.
        routeOptions = new PolylineOptions();
        routeOptions.width(5);
        routeOptions.color(routeColor);

        fitRouteBounds();
        addVehicleMarker(routeLatLngs.get(0), 0);

        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mapController.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(routeLatLngs.get(0).latitude, routeLatLngs.get(0).longitude), 20));
                startPlaybackDelayed();
            }
        }, 1000L);
    }

    /**
     * Removes only pending playback ticks; a delayed camera post from moveCameraToStart stays
     * queued.
     */
    private void cancelPlayback() {
        mainHandler.removeCallbacks(playbackRunnable);
    }
}
