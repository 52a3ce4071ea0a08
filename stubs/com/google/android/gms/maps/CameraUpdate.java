// Stand-in for the Google Maps SDK's CameraUpdate: a new target and/or zoom, or a zoom step.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    private final LatLng target;
    private final float zoom;
    private final float zoomBy;

    /** target null keeps the target, zoom NaN keeps the zoom; zoomBy is added to the zoom. */
    CameraUpdate(LatLng target, float zoom, float zoomBy) {
        this.target = target;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
    }

    CameraPosition apply(CameraPosition from) {
        float z = (Float.isNaN(zoom) ? from.zoom : zoom) + zoomBy;
        return new CameraPosition(target == null ? from.target : target, Math.max(2f, Math.min(21f, z)), from.tilt, from.bearing);
    }
}
