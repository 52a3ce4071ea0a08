// Stand-in for the Neshan map SDK's map settings (MapView.getSettings()): keeps the switches.
package org.neshan.mapsdk;

public class MapSettings {
    private boolean myLocationButton = true, mapRotation = true, zoomControls = true, markerClustering;

    MapSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) { myLocationButton = enabled; }
    public void setMapRotationEnabled(boolean enabled) { mapRotation = enabled; }
    public void setZoomControlsEnabled(boolean enabled) { zoomControls = enabled; }
    public void setMarkerClusteringEnabled(boolean enabled) { markerClustering = enabled; }
    public boolean isMyLocationButtonEnabled() { return myLocationButton; }
    public boolean isMapRotationEnabled() { return mapRotation; }
    public boolean isZoomControlsEnabled() { return zoomControls; }
    public boolean isMarkerClusteringEnabled() { return markerClustering; }
}
