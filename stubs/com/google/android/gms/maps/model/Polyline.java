// Stand-in for the Google Maps SDK's Polyline: its points and style as drawn.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final GoogleMap map;
    private List<LatLng> points;
    private final int color;
    private final float width;

    public Polyline(GoogleMap map, PolylineOptions options) {
        this.map = map;
        points = new ArrayList<>(options.getPoints());
        color = options.getColor();
        width = options.getWidth();
    }

    /** A copy, as the real one returns. */
    public List<LatLng> getPoints() { return new ArrayList<>(points); }
    public void setPoints(List<LatLng> list) { points = new ArrayList<>(list); }
    public int getColor() { return color; }
    public float getWidth() { return width; }

    public void remove() {
        map.polylines.remove(this);
    }
}
