// Stand-in for Play services' FusedLocationProviderClient: fixes come from the platform
// LocationManager (GPS provider; Robolectric's in runs) or from setMockLocation, and are handed
// to each registered LocationCallback on its looper.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {
    private final LocationManager manager;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();
    private Location mockLocation;

    FusedLocationProviderClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        final Handler handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        LocationListener listener = location -> handler.post(
                () -> callback.onLocationResult(LocationResult.create(Collections.singletonList(location))));
        removeLocationUpdates(callback);
        listeners.put(callback, listener);
        // Only the GPS provider and the interval are used here, while the fused provider also
        // weighs the request's priority and fastest interval.
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getInterval(), 0f, listener, handler.getLooper());
        Location last = mockLocation != null ? mockLocation : manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (last != null) listener.onLocationChanged(last);
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) manager.removeUpdates(listener);
        return Tasks.forResult(null);
    }

    /** Sets the fix the client reports and hands it to every registered callback. */
    public Task<Void> setMockLocation(Location location) {
        // No mock mode is needed here, unlike Play services, which fail this call unless
        // setMockMode(true) came first.
        mockLocation = location;
        for (LocationListener listener : listeners.values()) listener.onLocationChanged(location);
        return Tasks.forResult(null);
    }
}
