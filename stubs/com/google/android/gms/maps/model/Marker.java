// Stand-in for the Google Maps SDK's Marker: position, icon, title, snippet, rotation, info window.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
    private final GoogleMap map;
    private LatLng position;
    private BitmapDescriptor icon;
    private String title, snippet;
    private float rotation;
    private boolean infoWindowShown;

    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        position = options.getPosition();
        icon = options.getIcon();
        title = options.getTitle();
        snippet = options.getSnippet();
    }

    public LatLng getPosition() { return position; }
    public void setPosition(LatLng latLng) { position = latLng; }
    /** Stand-in: the icon shown. */
    public BitmapDescriptor getIcon() { return icon; }
    public void setIcon(BitmapDescriptor descriptor) { icon = descriptor; }
    public String getTitle() { return title; }
    public void setTitle(String text) { title = text; }
    public String getSnippet() { return snippet; }
    public void setSnippet(String text) { snippet = text; }
    public float getRotation() { return rotation; }
    /**
     * Rotation is only stored here, since nothing is drawn, whereas the SDK turns the marker's
     * icon on the map.
     */
    public void setRotation(float degrees) { rotation = degrees; }
    public boolean isInfoWindowShown() { return infoWindowShown; }
    public void hideInfoWindow() { infoWindowShown = false; }

    public void showInfoWindow() {
        map.infoWindowFor(this);
        infoWindowShown = true;
    }

    public void remove() {
        map.markers.remove(this);
    }
}
