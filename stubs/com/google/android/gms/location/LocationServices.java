// Stand-in for Play services' LocationServices (fused location and settings clients).
package com.google.android.gms.location;

import android.content.Context;

public final class LocationServices {
    private static FusedLocationProviderClient fused;

    private LocationServices() {
    }

    /** One client per process, so a run reaches the callbacks the app registered. */
    public static synchronized FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        if (fused == null) fused = new FusedLocationProviderClient(context.getApplicationContext());
        return fused;
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient();
    }
}
