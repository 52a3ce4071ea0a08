/*
 * Plays a recorded route back on a map view, one point per timer tick. showRoute draws the first
 * point, places a marker whose info balloon shows speed and date, and starts a repeating Timer.
 * Each tick runs on the timer thread and either ends the replay at the last point or posts a step
 * to the UI thread. That step advances currentIndex, extends the drawn line by one point, rebuilds
 * the marker and recentres the camera. pause, resume, setInterval, jumpTo and stopReplay all act
 * on the same timer and index. Marker text for point i comes from replayModels at index i, so the
 * two lists must stay in step.
 */
package app.replay.map;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.resources.PointLineStyle;
import app.resources.DrawableResources;
import app.resources.ResourceIds;

import com.carto.styles.BalloonPopupStyle;
import com.carto.styles.BalloonPopupStyleBuilder;
import com.carto.styles.LineStyleBuilder;
import com.carto.styles.MarkerStyle;
import com.carto.styles.MarkerStyleBuilder;
import com.carto.utils.BitmapUtils;
import com.project.xenotictracker.App;
import com.project.xenotictracker.model.ReplayModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.settings.JalaliDate;
import app.settings.AppSettings;

import org.neshan.common.model.LatLng;
import org.neshan.mapsdk.MapView;
import org.neshan.mapsdk.model.Marker;
import org.neshan.mapsdk.model.Polyline;

import app.device.AppUtils;

import androidx.core.content.ContextCompat;

public class ReplayMapManager {

    /**
     * Created lazily by getInstance without synchronization; all replay state lives on this one
     * object and persists across callers until finalize clears it.
     */
    private static ReplayMapManager instance;
    /**
     * Static and overwritten by every getInstance call, so resource lookups and runOnUiThread
     * posts always use the latest caller's Activity.
     */
    private static Activity activity;
    private MapView mapView;

    /**
     * Route coordinates, cast to LatLng wherever they are read; index i matches replayModels index
     * i.
     */
    private List points;
    /**
     * Point the marker currently sits on. Only the UI-thread step increments it; jumpTo sets it
     * and stopReplay resets it to 0.
     */
    private int currentIndex = 0;
    /**
     * Cached from points.size() in showRoute; the end test compares currentIndex with pointCount -
     * 1.
     */
    private int pointCount = 0;
    /**
     * Zoom re-applied after every programmatic camera move; the camera idle listener updates it
     * only while the map zoom is at most 18.
     */
    private float zoom = 8f;
    /**
     * Angle the marker bitmap is rotated by on each step; starts at 0.
     */
    private float rotation = 0;
    private List replayModels;
    private Marker marker;
    private Timer timer;
    private Polyline routeLine;
    private Marker finishMarker;
    /**
     * Set by the camera move listener; the next step that sees it true skips its look-ahead
     * recentre and clears it.
     */
    private boolean cameraMoved = false;
    private ArrayList routePoints;
    /**
     * Once set by any camera move, it stops the per-step move to the marker position; no line in
     * this class sets it back to false.
     */
    private boolean cameraFollowDisabled = false;
    /**
     * Volatile because the timer thread clears it at the end while other threads read it in
     * setInterval.
     */
    private volatile boolean timerRunning = false;

    /**
     * Points drawn so far; jumpTo rebuilds it from the start of the route and uses it as the new
     * line's points.
     */
    private ArrayList traveledPoints = new ArrayList();
    private ArrayList history = new ArrayList();
    public ReplayListener listener;
    private LineStyleBuilder lineStyleBuilder;
    private BalloonPopupStyle balloonStyle;
    private BalloonPopupStyleBuilder balloonStyleBuilder = new BalloonPopupStyleBuilder();

    /**
     * The most recent caller's Activity is kept and used for resources and UI posting.
     */
    public static ReplayMapManager getInstance(Activity context) {

        if (instance == null) {
            instance = new ReplayMapManager();
        }
        ReplayMapManager.activity = context;
        return instance;
    }
    private ReplayMapManager() {
        // Built once here, the same balloon style is shared by the moving marker and the finish
        // marker.
        balloonStyleBuilder.setVerticalOffset(70);
        balloonStyleBuilder.setHorizontalOffset(5);


        balloonStyle = balloonStyleBuilder.buildStyle();
    }

    private int color = 0;
    private int interval = 1000;
    private Bitmap markerBitmap;
    private Bitmap startBitmap;

    /**
     * Requires points to be non-empty and mSecondaryModels to be at least as long, since index 0
     * is read from both. The first step fires after interval milliseconds.
     */
    public void showRoute(MapView mapView, List points,List mSecondaryModels, Bitmap markerBitmap, int markerColor) {

        this.mapView = mapView;
        replayModels = mSecondaryModels;
        this.markerBitmap = markerBitmap;
        color = markerColor;
        startBitmap = AppUtils.toBitmap(
                ContextCompat.getDrawable(activity, DrawableResources.other),
                20
        );

        mapView.setOnCameraIdleListener(new MapView.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                // Above zoom 18 the stored value keeps its last value of 18 or below and zoom
                // controls are disabled. If the user zooms to 19 from 16, the next step resets the
                // view to 16.
                if (ReplayMapManager.this.mapView.getZoom() <= 18)
                    zoom = ReplayMapManager.this.mapView.getZoom();
                else
                    ReplayMapManager.this.mapView.getSettings().setZoomControlsEnabled(false);
            }
        });

        mapView.setOnMapClickListener(new MapView.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng point) {

            }
        });

        // Any reported camera move sets both flags: cameraMoved pauses the look-ahead for one
        // step, and cameraFollowDisabled stops following for good.
        mapView.setOnCameraMoveListener(new MapView.OnCameraMoveListener() {
            @Override
            public void onCameraMove() {
                cameraMoved = true;
                cameraFollowDisabled = true;
            }
        });

        this.points = points;


        pointCount = points.size();


        lineStyleBuilder = new PointLineStyle();
        lineStyleBuilder.setColor(new com.carto.graphics.Color(markerColor));
        lineStyleBuilder.setWidth(5);

        // The line starts with only the first point; each step appends one more.
        ArrayList<LatLng> temp = new ArrayList<>();
        traveledPoints.add(this.points.get(0));
        temp.add((LatLng) this.points.get(0));
        routeLine = new Polyline(temp, lineStyleBuilder.buildStyle());
        this.mapView.addPolyline(routeLine);

        MarkerStyleBuilder markStCr = new MarkerStyleBuilder();
        markStCr.setSize(70f);
        markStCr.setBitmap(com.carto.utils.BitmapUtils.createBitmapFromAndroidBitmap(this.markerBitmap));
        MarkerStyle markSt = markStCr.buildStyle();
        this.mapView.moveCamera((LatLng) this.points.get(0), 1f);
        marker = new Marker((LatLng) this.points.get(0), markSt);
        marker.setTitle("jsjhsjhwsjhdjs");
        marker.setStyle(markSt);
        // For fa and ar, digits are localized and the date is converted to the Iranian calendar by
        // formatDate. Other languages show the raw date string with Latin digits.
        if (AppSettings.getDefaultLanguage(activity).equals("fa")||AppSettings.getDefaultLanguage(activity).equals("ar")) {
            marker.setTitle(AppUtils.toLocalDigits(String.format(activity.getResources().getString(ResourceIds.speed), String.format("%d", ((ReplayModel) replayModels.get(0)).getSpeed()) + "")));
            marker.setDescription(activity.getResources().getString(ResourceIds.date) + " " + AppUtils.toLocalDigits(formatDate(((ReplayModel) replayModels.get(0)).getEnglishDate())));
        } else {
            marker.setTitle(AppUtils.toLatinDigits(String.format(activity.getResources().getString(ResourceIds.speed), String.format("%d", ((ReplayModel) replayModels.get(0)).getSpeed()) + "")));
            marker.setDescription(activity.getResources().getString(ResourceIds.date) + " " + AppUtils.toLatinDigits(((ReplayModel) replayModels.get(0)).getEnglishDate()));
        }

        // The window is shown again after the balloon style is applied, so what stays on screen
        // uses that style.
        marker.showInfoWindow();
        this.mapView.addMarker(marker);

        marker.setInfoWindowStyle(balloonStyle);
        marker.showInfoWindow();

        startTimer();
    }

    /**
     * Replaces the line with a one-point line at the route start and restarts the timer. It does
     * not touch currentIndex, so it replays from the start only after stopReplay has set the index
     * to 0.
     */
    public void resetRoute() {

        if (mapView != null) {
            mapView.removePolyline(routeLine);
            mapView.removeMarker(finishMarker);
        }

        lineStyleBuilder = null;
        lineStyleBuilder = new LineStyleBuilder();
        lineStyleBuilder.setColor(new com.carto.graphics.Color(color));
        lineStyleBuilder.setWidth(5);

        ArrayList<LatLng> temp = new ArrayList<>();
        temp.add((LatLng) points.get(0));
        lineStyleBuilder.buildStyle();
        routeLine = new Polyline(temp, lineStyleBuilder.buildStyle());
        mapView.addPolyline(routeLine);

        startTimer();

    }

    /**
     * Redraws the line through the first index points and puts the marker on point index - 1,
     * without touching the timer; a running timer continues from there. For example, index 0
     * becomes 2, drawing points 0 and 1 with the marker on 1. With 3 points, index 5 is capped to
     * 3 and the marker sits on point 2.
     */
    public void jumpTo(int index) {

        mapView.removePolyline(routeLine);
        mapView.removeMarker(marker);

        lineStyleBuilder = null;
        traveledPoints.clear();
        lineStyleBuilder = new LineStyleBuilder();
        lineStyleBuilder.setColor(new com.carto.graphics.Color(color));
        lineStyleBuilder.setWidth(5);

        if (index == 0)
            index = 2;
        index = Math.min(index, points.size());
        for (int i = 0; i < index; i++) {
            if (points.size() == i)
                i = i - 1;
            else if (i > points.size())
                break;
            traveledPoints.add(points.get(i));
        }
        currentIndex = index-1;
        if (currentIndex<0)
            currentIndex=0;

        mapView.moveCamera((LatLng) points.get(currentIndex), 0);
        mapView.setZoom(this.zoom, 0);
        routeLine = new Polyline(traveledPoints, lineStyleBuilder.buildStyle());
        mapView.addPolyline(routeLine);

        MarkerStyleBuilder markStCr = new MarkerStyleBuilder();
        markStCr.setSize(20f);
        markStCr.setBitmap(com.carto.utils.BitmapUtils.createBitmapFromAndroidBitmap(markerBitmap));
        MarkerStyle markSt = markStCr.buildStyle();
        if (AppSettings.getDefaultLanguage(activity).equals("fa")|| AppSettings.getDefaultLanguage(activity).equals("ar")) {
            marker = new Marker((LatLng) points.get(currentIndex), markSt).setTitle(AppUtils.toLocalDigits(String.format(activity.getResources().getString(ResourceIds.speed), String.format("%d", ((ReplayModel) replayModels.get(currentIndex)).getSpeed()) + ""))).setDescription(activity.getResources().getString(ResourceIds.date) + AppUtils.toLocalDigits(formatDate(((ReplayModel) replayModels.get(currentIndex)).getEnglishDate())));
        } else {

            marker = new Marker((LatLng) points.get(currentIndex), markSt).setTitle(AppUtils.toLatinDigits(String.format(activity.getResources().getString(ResourceIds.speed), String.format("%d", ((ReplayModel) replayModels.get(currentIndex)).getSpeed()) + ""))).setDescription(activity.getResources().getString(ResourceIds.date) + AppUtils.toLatinDigits(((ReplayModel) replayModels.get(currentIndex)).getEnglishDate()));
        }
        marker.setInfoWindowStyle(balloonStyle);
        marker.setStyle(markSt);
        mapView.addMarker(marker);
        marker.showInfoWindow();

        // The camera moves again, one point ahead of the marker so the view leads the motion; at
        // the last point it stays on the marker.
        if (points.size() == currentIndex + 1) {
            mapView.moveCamera((LatLng) points.get(currentIndex), 0);
            mapView.setZoom(this.zoom, 0);
        } else {
            mapView.moveCamera((LatLng) points.get(currentIndex + 1), 0);
            mapView.setZoom(this.zoom, 0);
        }

    }

    /**
     * Needs a timer already created by startTimer. The line and finish marker stay on the map
     * until resetRoute removes them.
     */
    public void stopReplay() {
        timer.cancel();
        timerRunning = false;
        currentIndex = 0;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mapView.removeMarker(marker);
                marker.hideInfoWindow();
            }
        });
    }

    /**
     * Starts a new timer from the current index, so playback continues where pause left it.
     */
    public void resume() {
        startTimer();
    }

    /**
     * After stopReplay the index is 0, so this plays from the first point; the old line is still
     * drawn unless resetRoute ran.
     */
    public void restart() {
        startTimer();
    }

    public void setListener(ReplayListener listener) {
        this.listener = listener;
    }

    /**
     * Cancels and restarts only if the replay was running, so a paused replay stays paused with
     * the new period. Before any timer exists, cancel throws on the null field and the catch
     * absorbs it.
     */
    public void setInterval(int interval) {
        this.interval = interval;
        try {
            timer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (timerRunning)
            startTimer();
    }

    /**
     * Each call makes a new Timer whose first tick comes after interval milliseconds, then repeats
     * every interval; with 1000 a step runs each second. It does not cancel an earlier timer.
     */
    public void startTimer() {
        timer = new Timer();
        timerRunning = true;
        timer.schedule(new TimerTask() {
            @Override
            public synchronized void run() {
                // End detection happens on the timer thread against currentIndex, which is
                // incremented only on the UI thread, so the check may lag posted steps; those
                // steps stop at the last point.
                if (currentIndex == pointCount - 1) {
                    // Without a listener no finish marker is added.
                    timer.cancel();
                    // Clearing the flag here stops setInterval from restarting a finished replay.
                    timerRunning = false;
                    if (listener != null) {
                        // Copied so the posted runnable calls the listener present when the end
                        // was detected.
                        final ReplayListener finishedListener = listener;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                finishedListener.onFinished();
                                MarkerStyleBuilder markStCr = new MarkerStyleBuilder();
                                markStCr.setSize(20f);
                                markStCr.setBitmap(BitmapUtils.createBitmapFromAndroidBitmap(BitmapFactory.decodeResource(App.getContext().getResources(), DrawableResources.finish)));
                                MarkerStyle markSt = markStCr.buildStyle();

                                // Placed on the last route point; resetRoute removes it.
                                finishMarker = new Marker((LatLng) points.get(pointCount - 1), markSt);
                                finishMarker.setStyle(markSt);
                                finishMarker.setTitle(activity.getResources().getString(ResourceIds.end));
                                finishMarker.setInfoWindowStyle(balloonStyle);
                                mapView.addMarker(finishMarker);
                            }
                        });

                    }
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (currentIndex >= pointCount - 1)
                                return;
                            if (listener != null)
                                listener.onStep();

                            // Incremented before the line and marker use it, so
                            // points.get(currentIndex) is the new position.
                            currentIndex++;

                            if (marker != null) {
                                mapView.removeMarker(marker);
                                marker.hideInfoWindow();
                            }
                            if (!cameraFollowDisabled) {
                                try {
                                    // marker still refers to the previous step's marker here, so
                                    // the camera moves to the old position; a null marker throws
                                    // and is caught.
                                    mapView.moveCamera(marker.getLatLng(), 0);
                                    mapView.setZoom(zoom, 0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            try {
                                // The line's point list is extended and the polyline is replaced;
                                // after three steps it holds points 0 to 3.
                                routePoints = routeLine.getPoints();
                                routePoints.add((LatLng) points.get(currentIndex));

                                mapView.removePolyline(routeLine);
                                routeLine = new Polyline(routePoints, lineStyleBuilder.buildStyle());
                                mapView.addPolyline(routeLine);
                                traveledPoints.add((LatLng) points.get(currentIndex));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                MarkerStyleBuilder markStCr = new MarkerStyleBuilder();
                                markStCr.setSize(20f);
                                try {
                                    // If rotation fails, the style is built without the bitmap set
                                    // here.
                                    markStCr.setBitmap(com.carto.utils.BitmapUtils.createBitmapFromAndroidBitmap(org.neshan.mapsdk.internal.utils.BitmapUtils.rotate(markerBitmap, rotation)));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                MarkerStyle markSt = markStCr.buildStyle();
                                marker = new Marker((LatLng) points.get(currentIndex), markSt).setTitle("yeki bod yeki nabod");
                                marker.setStyle(markSt);

                                if (AppSettings.getDefaultLanguage(activity).equals("fa")|| AppSettings.getDefaultLanguage(activity).equals("ar")) {
                                    marker.setTitle(AppUtils.toLocalDigits(String.format(activity.getResources().getString(ResourceIds.speed), String.format("%d", ((ReplayModel) replayModels.get(currentIndex)).getSpeed()) + "")));
                                    marker.setDescription(activity.getResources().getString(ResourceIds.date) + " " + AppUtils.toLocalDigits(formatDate(((ReplayModel) replayModels.get(currentIndex)).getEnglishDate())));
                                } else {
                                    marker.setTitle(AppUtils.toLatinDigits(String.format(activity.getResources().getString(ResourceIds.speed), String.format("%d", ((ReplayModel) replayModels.get(currentIndex)).getSpeed()) + "")));
                                    marker.setDescription(activity.getResources().getString(ResourceIds.date) + " " + AppUtils.toLatinDigits(((ReplayModel) replayModels.get(currentIndex)).getEnglishDate()));
                                }

                                marker.setInfoWindowStyle(balloonStyle);
                                mapView.addMarker(marker);
                                marker.showInfoWindow();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                // A user camera move skips one recentre and is then forgotten;
                                // otherwise the camera targets the next point, or the current one
                                // at the route end.
                                if (!cameraMoved) {

                                    if (points.size() == currentIndex + 1) {
                                        mapView.moveCamera((LatLng) points.get(currentIndex), 0);
                                        mapView.setZoom(zoom, 0);
                                    } else {
                                        mapView.moveCamera((LatLng) points.get(currentIndex + 1), 0);
                                        mapView.setZoom(zoom, 0);
                                    }
                                } else {
                                    cameraMoved = false;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

            }
        }, interval, interval);
    }

    /**
     * Keeps currentIndex, so resume continues from the same point.
     */
    public void pause() {
        try {
            timer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        timerRunning = false;
    }

    /**
     * Unlike pause, this has no catch, so it needs a timer to exist.
     */
    public void stopTimer() {
        timer.cancel();
        timerRunning = false;

    }

    /**
     * Takes the first space-separated token as year-month-day, split on '-', and converts it to an
     * Iranian-calendar string. The second token is appended unchanged and later tokens are
     * dropped. Input with no space, or with non-numeric parts, throws.
     */
    public String formatDate(String date) {
        String[] dateSu = date.split(" ");
        String[] split = dateSu[0].split("-");
        JalaliDate jalaliDate = new JalaliDate(Integer.valueOf(split[0]), Integer.valueOf(split[1]), Integer.valueOf(split[2]));

        return jalaliDate.getIranianString() + " " + dateSu[1];
    }
    @Override
    public void finalize() throws Throwable {
        super.finalize();
        if (instance == this) {
            instance = null;
        }
        timer.cancel();
        System.gc();
    }
    /**
     * onStep runs on the UI thread before each advance; onFinished runs once on the UI thread at
     * the end, before the finish marker is added.
     */
    public interface ReplayListener {
        void onStep();

        void onFinished();
    }
}
