// Stand-in for the Neshan map SDK's LatLngBounds (south-west and north-east corners).
package org.neshan.common.model;

public class LatLngBounds {
    private final LatLng southWest, northEast;

    public LatLngBounds(LatLng southWest, LatLng northEast) {
        this.southWest = southWest;
        this.northEast = northEast;
    }

    public LatLng getSouthWest() { return southWest; }
    public LatLng getNorthEast() { return northEast; }

    public LatLng getCenter() {
        return new LatLng((southWest.getLatitude() + northEast.getLatitude()) / 2, (southWest.getLongitude() + northEast.getLongitude()) / 2);
    }
}
