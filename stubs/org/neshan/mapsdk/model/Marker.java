// Stand-in for the Neshan map SDK's Marker: position, style, title, description, info window.
package org.neshan.mapsdk.model;

import com.carto.styles.BalloonPopupStyle;
import com.carto.styles.MarkerStyle;

import org.neshan.common.model.LatLng;

public class Marker {
    private LatLng latLng;
    private MarkerStyle style;
    private String title, description;
    private BalloonPopupStyle infoWindowStyle;
    private boolean infoWindowShown;

    public Marker(LatLng latLng, MarkerStyle style) {
        this.latLng = latLng;
        this.style = style;
    }

    public LatLng getLatLng() { return latLng; }
    public void setLatLng(LatLng value) { latLng = value; }
    public MarkerStyle getStyle() { return style; }
    public void setStyle(MarkerStyle value) { style = value; }
    public String getTitle() { return title; }
    public Marker setTitle(String value) { title = value; return this; }
    public String getDescription() { return description; }
    public Marker setDescription(String value) { description = value; return this; }
    public BalloonPopupStyle getInfoWindowStyle() { return infoWindowStyle; }
    public void setInfoWindowStyle(BalloonPopupStyle value) { infoWindowStyle = value; }
    public boolean isInfoWindowVisible() { return infoWindowShown; }
    /**
     * This stub only sets the flag that isInfoWindowVisible reports; the SDK draws the marker's
     * balloon popup on the map.
     */
    public void showInfoWindow() { infoWindowShown = true; }
    public void hideInfoWindow() { infoWindowShown = false; }
}
