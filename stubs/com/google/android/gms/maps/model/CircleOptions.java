// Stand-in for the Google Maps SDK's CircleOptions.
package com.google.android.gms.maps.model;

public final class CircleOptions {
    private LatLng center;
    private double radius;
    private int strokeColor = 0xff000000, fillColor;
    private float strokeWidth = 10f;

    public CircleOptions center(LatLng point) { center = point; return this; }
    public CircleOptions radius(double meters) { radius = meters; return this; }
    public CircleOptions strokeColor(int argb) { strokeColor = argb; return this; }
    public CircleOptions strokeWidth(float px) { strokeWidth = px; return this; }
    public CircleOptions fillColor(int argb) { fillColor = argb; return this; }
    public LatLng getCenter() { return center; }
    public double getRadius() { return radius; }
    public int getStrokeColor() { return strokeColor; }
    public float getStrokeWidth() { return strokeWidth; }
    public int getFillColor() { return fillColor; }
}
