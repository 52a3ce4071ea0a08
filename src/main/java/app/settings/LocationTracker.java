package app.settings;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class LocationTracker {

    private static LocationTracker instance;
    /**
     * The first context passed in is kept for the life of the process. Contexts given in later
     * calls are ignored.
     */
    public static LocationTracker getInstance(Context ctx)
    {
        if(instance == null)
            instance = new LocationTracker(ctx);

        return instance;
    }

    protected Context context;
    private boolean keepUpdating;
    protected LocationManager locationManager;

    /** receives location updates */
    protected final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            lastLocation = location;
            // With keepUpdating false the listener removes itself after the first fix, making the
            // request one-shot.
            if(!keepUpdating)
                locationManager.removeUpdates(this);
        }
        @Override
        public void onProviderDisabled(String provider) { }
        @Override
        public void onProviderEnabled(String provider) { }
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) { }
    };

    /** last know location */
    private Location lastLocation;

    /**
     * public constructor
     * @param context android context
     */
    public LocationTracker(Context context) {
        this.context = context;
        // The check comes before getSystemService so a null context fails with this message.
        if (context == null)
            throw new RuntimeException("context must be valid !");
        this.locationManager = ((LocationManager) context.getSystemService(context.LOCATION_SERVICE));
    }

    /**
     * returns the most relevant location fix
     */
    public Location getLastLocation() {
        // Asks for a fix within 5 m and 60000 ms. The result may still be null or outside those
        // limits.
        return this.findLastKnownLocation(5, 60000);
    }

    /**
     * start location updates
     * @param keepUpdated whether to keep listening after the first fix
     */
    public void startLocationUpdates(boolean keepUpdated) {
        this.keepUpdating = keepUpdated;
        // GPS is requested unconditionally, but the network provider only while it is enabled.
        // Both deliver callbacks on the main looper to the same listener.
        this.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 5, locationListener, context.getMainLooper());
        if (this.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            this.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 5, locationListener, context.getMainLooper());
        }
    }

    /**
     * finds the last know location fix
     * @param bestAccuracy accuracy limit in meters
     * @param bestTime time limit in milliseconds
     */
    private Location findLastKnownLocation(long bestAccuracy, long bestTime) {

        long runningTime = Long.MAX_VALUE;
        float runningAccuracy = Float.MAX_VALUE;
        Location lastLocation = this.lastLocation;

        // Providers are only consulted when no fix has arrived through the listener yet.
        if (lastLocation == null) {

            // try to get one from the providers
            Criteria cr = new Criteria();
            cr.setAccuracy(Criteria.ACCURACY_FINE);
            cr.setPowerRequirement(Criteria.POWER_LOW);

            for (String provider: locationManager.getAllProviders()) {
                Location l = locationManager.getLastKnownLocation(provider);
                if (l == null)
                    continue;
                float accuracy = l.getAccuracy();
                long time = System.currentTimeMillis() - l.getTime();

                if (time < bestTime && accuracy < runningAccuracy) {
                    lastLocation = l;
                    runningTime = time;
                    runningAccuracy = accuracy;
                }
                else if (time > bestTime && runningAccuracy == Float.MAX_VALUE && time < runningTime) {
                    lastLocation = l;
                    runningTime = time;
                }
            }
        }

        // A fix cached from the listener leaves runningTime at Long.MAX_VALUE, so every call
        // re-registers updates, one-shot unless continuous updating is on. The value returned now
        // is the one already held and is not awaited.
        if (this.locationListener != null &&
                (runningTime > bestTime || runningAccuracy > bestAccuracy) ) {
            this.startLocationUpdates(this.keepUpdating);
        }
        return lastLocation;
    }
}
