// Stand-in for the Google Maps SDK's Circle: centre, radius and colours as drawn.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Circle {
    private final GoogleMap map;
    private LatLng center;
    private double radius;
    private final int strokeColor, fillColor;

    /**
     * Drops the options' stroke width; the SDK's Circle keeps it and returns it from
     * getStrokeWidth.
     */
    public Circle(GoogleMap map, CircleOptions options) {
        this.map = map;
        center = options.getCenter();
        radius = options.getRadius();
        strokeColor = options.getStrokeColor();
        fillColor = options.getFillColor();
    }

    public LatLng getCenter() { return center; }
    public void setCenter(LatLng point) { center = point; }
    public double getRadius() { return radius; }
    public void setRadius(double meters) { radius = meters; }
    public int getStrokeColor() { return strokeColor; }
    public int getFillColor() { return fillColor; }

    public void remove() {
        map.circles.remove(this);
    }
}
