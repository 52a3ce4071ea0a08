package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Remote map interface; every call can throw RemoteException when the binder call fails.
 */
public interface MapDelegate extends IInterface {
    MapObjectDelegate addMarker(r4.b_2 options) throws RemoteException;

    /**
     * The int is passed through as given; animateCameraWithDuration takes a duration instead.
     */
    void animateCameraWithCallback(r4.b_2 update, int value) throws RemoteException;

    void animateCameraWithDuration(r4.b_2 update, int duration) throws RemoteException;

    CameraUpdateFactoryDelegate getCameraUpdateFactoryDelegate() throws RemoteException;

    int getMapType() throws RemoteException;

    g5.f0_2 getProjection() throws RemoteException;

    void moveCamera(r4.b_2 update) throws RemoteException;
}
