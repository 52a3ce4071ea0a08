// Stand-in for the Neshan map SDK's MapView (no native renderer here): a plain view that keeps
// the markers, lines, circles, camera, style and switches the app gives it and calls the app's
// listeners. The methods marked "stand-in" let a run act as the user.
package org.neshan.mapsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.carto.core.ScreenBounds;

import org.neshan.common.model.LatLng;
import org.neshan.common.model.LatLngBounds;
import org.neshan.mapsdk.model.Circle;
import org.neshan.mapsdk.model.Marker;
import org.neshan.mapsdk.model.Polyline;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    public final List<Marker> markers = new ArrayList<>();
    public final List<Polyline> polylines = new ArrayList<>();
    public final List<Circle> circles = new ArrayList<>();
    private final MapSettings settings = new MapSettings();
    private LatLng cameraTarget = new LatLng(35.6997, 51.3380);
    private float zoom = 12f;
    private int mapStyle = 1;
    private boolean trafficEnabled, myLocationEnabled;
    private OnMarkerClickListener markerClickListener;
    private OnCameraIdleListener cameraIdleListener;
    private OnCameraMoveListener cameraMoveListener;
    private OnMapClickListener mapClickListener;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addMarker(Marker marker) { markers.add(marker); }
    public void removeMarker(Marker marker) { markers.remove(marker); }
    public void clearMarkers() { markers.clear(); }
    public void addPolyline(Polyline polyline) { polylines.add(polyline); }
    public void removePolyline(Polyline polyline) { polylines.remove(polyline); }
    public void addCircle(Circle circle) { circles.add(circle); }
    public void removeCircle(Circle circle) { circles.remove(circle); }

    /**
     * In this stub the duration is ignored: the target changes at once and both the move and idle
     * listeners fire before the call returns, whereas the Neshan SDK animates the camera over that
     * many seconds.
     */
    public void moveCamera(LatLng target, float durationSeconds) {
        cameraTarget = target;
        cameraMoved();
    }

    /**
     * As in moveCamera, durationSeconds is ignored here and the new zoom applies at once instead
     * of animating.
     */
    public void setZoom(float value, float durationSeconds) {
        zoom = Math.max(2f, Math.min(21f, value));
        cameraMoved();
    }

    /** Centres on the bounds at the largest zoom whose world tile spans them. */
    public void moveToCameraBounds(LatLngBounds bounds, ScreenBounds screenBounds, boolean integerZoom, float durationSeconds) {
        // screenBounds and durationSeconds are ignored in this stub, so the zoom comes only from
        // the spans of the bounds and not from the screen rectangle the SDK fits them into, and
        // the camera jumps instead of animating.
        double lat = bounds.getNorthEast().getLatitude() - bounds.getSouthWest().getLatitude();
        double lng = bounds.getNorthEast().getLongitude() - bounds.getSouthWest().getLongitude();
        cameraTarget = bounds.getCenter();
        if (lat > 0 || lng > 0) {
            double z = Math.min(Math.log(360 / Math.max(lng, 1e-9)), Math.log(180 / Math.max(lat, 1e-9))) / Math.log(2);
            zoom = (float) Math.max(2, Math.min(21, integerZoom ? Math.floor(z) : z));
        }
        cameraMoved();
    }

    private void cameraMoved() {
        if (cameraMoveListener != null) cameraMoveListener.onCameraMove();
        if (cameraIdleListener != null) cameraIdleListener.onCameraIdle();
    }

    public float getZoom() { return zoom; }
    public LatLng getCameraTargetPosition() { return cameraTarget; }
    public void setMapStyle(int style) { mapStyle = style; }
    /** Stand-in: the style last set (1 day, 2 night, 4 satellite as the app uses them). */
    public int getMapStyle() { return mapStyle; }
    public boolean isTrafficEnabled() { return trafficEnabled; }
    public void setTrafficEnabled(boolean enabled) { trafficEnabled = enabled; }
    public boolean isMyLocationEnabled() { return myLocationEnabled; }
    public void setMyLocationEnabled(boolean enabled) { myLocationEnabled = enabled; }
    public MapSettings getSettings() { return settings; }
    public void setOnMarkerClickListener(OnMarkerClickListener l) { markerClickListener = l; }
    public void setOnCameraIdleListener(OnCameraIdleListener l) { cameraIdleListener = l; }
    public void setOnCameraMoveListener(OnCameraMoveListener l) { cameraMoveListener = l; }
    public void setOnMapClickListener(OnMapClickListener l) { mapClickListener = l; }

    /** Stand-in: the user taps a marker. */
    public void clickMarker(Marker marker) {
        if (markerClickListener != null) markerClickListener.OnMarkerClicked(marker);
    }

    /** Stand-in: the user taps the map. */
    public void clickMap(LatLng point) {
        if (mapClickListener != null) mapClickListener.onMapClick(point);
    }

    public interface OnMarkerClickListener {
        void OnMarkerClicked(Marker marker);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }
}
