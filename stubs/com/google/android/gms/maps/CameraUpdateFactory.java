// Stand-in for the Google Maps SDK's CameraUpdateFactory (the camera calls the app makes).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(latLng, Float.NaN, 0f);
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom, 0f);
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return newLatLngBounds(bounds, 0, 0, padding);
    }

    /** Centres on the bounds at the largest zoom whose 256-px world tile spans them. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        // Width, height and padding are ignored here, while the Maps SDK fits the bounds into that
        // many pixels less the padding.
        double lat = bounds.northeast.latitude - bounds.southwest.latitude;
        double lng = bounds.northeast.longitude - bounds.southwest.longitude;
        float zoom = lat <= 0 && lng <= 0 ? Float.NaN
                : (float) Math.floor(Math.min(Math.log(360 / Math.max(lng, 1e-9)), Math.log(180 / Math.max(lat, 1e-9))) / Math.log(2));
        return new CameraUpdate(bounds.getCenter(), zoom, 0f);
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate(null, Float.NaN, 1f);
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate(null, Float.NaN, -1f);
    }
}
