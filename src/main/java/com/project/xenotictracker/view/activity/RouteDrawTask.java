/*
 * Turns a list of at least two server points into the drawn route and then starts playback. run
 * executes on the thread that startRouteThread creates, but there it only checks that thread's
 * interrupt flag. It posts everything else to the UI thread, where it writes many of the
 * activity's package fields. It places a start marker at the first point and walks consecutive
 * pairs to add distance, speed and stop or route points. It then records the last point as the
 * end, fills the labels and lastReplayId, and calls playReplay with linePoints.
 */
package com.project.xenotictracker.view.activity;

import android.graphics.BitmapFactory;
import android.view.View;

import app.resources.ImageIds;
import app.resources.ResourceIds;
import app.settings.NetworkUtils;

import com.carto.styles.MarkerStyle;
import com.carto.styles.MarkerStyleBuilder;
import com.carto.utils.BitmapUtils;
import com.project.xenotictracker.model.ReplayModel;

import java.util.List;

import org.neshan.common.model.LatLng;
import org.neshan.mapsdk.model.Marker;

class RouteDrawTask implements Runnable {
    final ReplayNeshanActivity activity;
    /**
     * Points as parsed from the response, read as ReplayModel inside drawRoute.
     */
    final List models;

    RouteDrawTask(ReplayNeshanActivity replayActivity, List models) {
        activity = replayActivity;
        this.models = models;
    }

    private void drawRoute() {
        // This check runs on the loader thread before posting; once posted, the UI work runs to
        // the end.
        if (!activity.routeThread.isInterrupted()) {
            activity.runOnUiThread(() -> {
                    final List<ReplayModel> responseModels = models;
                // Clearing startLatitude makes the check below always take the first point of this
                // list.
                activity.startLatitude = null;
                Double latitude = responseModels.get(responseModels.size() - 1).getLatitude();
                LatLng latLng = new LatLng(latitude, responseModels.get(responseModels.size() - 1).getLongitude());
                // The camera centres on the last point at zoom 15.
                activity.mapView.moveCamera(latLng, 0);
                activity.mapView.setZoom(15, 0);
                if (activity.startLatitude == null) {
                    activity.startLatitude = responseModels.get(0).getLatitude();
                    activity.startLongitude = responseModels.get(0).getLongitude();
                }
                    // The start point is added to routePoints here, and again in the loop when i
                    // is 0.
                    activity.routePoints.add(new LatLng(activity.startLatitude, activity.startLongitude));
                MarkerStyleBuilder markStCr = new MarkerStyleBuilder();
                markStCr.setSize(20f);
                markStCr.setBitmap(BitmapUtils.createBitmapFromAndroidBitmap(BitmapFactory.decodeResource(activity.getResources(), ImageIds.start)));
                MarkerStyle markerStyle = markStCr.buildStyle();
                Double startLatitude = activity.startLatitude;
                LatLng startLatLng = new LatLng(startLatitude, activity.startLongitude);
                Marker marker = new Marker(startLatLng, markerStyle);
                marker.setTitle(activity.getString(ResourceIds.start));
                    activity.mapView.addMarker(marker);
                float totalSpeed = 0.0f;
                // Stops at size - 2 because each step pairs point i with i + 1. The final point
                // gets no route or stop entry of its own; it ends the line after the loop.
                for (int i = 0; i < responseModels.size() - 1; i++) {
                    totalSpeed += (float) responseModels.get(i).getSpeed().intValue();
                        // Each pair adds to the activity's running total, which is not reset here.
                        activity.totalDistance = activity.totalDistance + NetworkUtils.distanceKm(
                            responseModels.get(i).getLatitude(),
                            responseModels.get(i).getLongitude(),
                            responseModels.get(i + 1).getLatitude(),
                            responseModels.get(i + 1).getLongitude()
                    );
                        activity.gapBetweenPoints = NetworkUtils.minutesBetween(responseModels.get(i).getEnglishDate(),
                            responseModels.get(i + 1).getEnglishDate());
                        // A gap of more than 2 between consecutive timestamps, as measured by
                        // NetworkUtils.minutesBetween, marks point i as a stop. Otherwise it is
                        // an ordinary route point.
                        if (activity.gapBetweenPoints > 2)
                        activity.addStopMarker(responseModels.get(i));
                    else
                        activity.addRoutePoint(responseModels.get(i));
                        // linePoints gets points 0 to size - 2 here and the last point after the
                        // loop, one entry per point.
                        activity.linePoints.add(new LatLng(responseModels.get(i).getLatitude(),
                            responseModels.get(i).getLongitude()));
                }
                activity.endLongitude = responseModels.get(responseModels.size() - 1).getLongitude();
                    activity.endLatitude = responseModels.get(responseModels.size() - 1).getLatitude();
                    activity.linePoints.add(new LatLng(activity.endLatitude, activity.endLongitude));
                    // Storing the list makes replayModels non-empty, so fetchReplayIfNeeded sends
                    // no further request.
                    activity.replayModels = responseModels;
                // Divides by size - 1, the number of speeds summed. Speeds 40, 60 and 80 give (40
                // + 60) / 2 = 50.00. requestReplayData passes only lists of two or more, so the
                // divisor is at least 1.
                float averageSpeed = totalSpeed / ((float) (responseModels.size() - 1));
                    activity.speedText.setText(String.format(activity.getString(ResourceIds.average_speed), String.format("%.2f", averageSpeed)));
                    activity.distanceText.setText(String.format(activity.getString(ResourceIds.distanceskm), String.format("%.2f", activity.totalDistance)));
                    // The last point's id becomes the last argument of the next replay request.
                    activity.lastReplayId = String.valueOf(responseModels.get(responseModels.size() - 1).getId());
                    // Hides parent2Layout and shows parentLayout.
                    activity.parent2Layout.setVisibility(View.GONE);
                    activity.parentLayout.setVisibility(View.VISIBLE);

                    // Runs on the UI thread and only sets the loader thread's interrupt flag,
                    // which is checked just once, before posting.
                    activity.routeThread.interrupt();
                    // Playback starts only after every marker and point list above is filled.
                    activity.playReplay(activity.linePoints);
                try {
                    // Any exception while dismissing, such as from a null dialog, is logged so the
                    // route stays drawn.
                    activity.progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    @Override
    public void run() {
        drawRoute();
    }
}
