/*
 * Declares the remote map operations. Camera updates travel as opaque IObjectWrapper handles, the
 * same type the camera update factory returns. Markers, projection and factory come back as their
 * own delegate interfaces.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface MapDelegate extends IInterface {
    MapObjectDelegate addMarker(IObjectWrapper options) throws RemoteException;

    void animateCameraWithCallback(IObjectWrapper update, int value) throws RemoteException;

    void animateCameraWithDuration(IObjectWrapper update, int duration) throws RemoteException;

    CameraUpdateFactoryDelegate getCameraUpdateFactoryDelegate() throws RemoteException;

    int getMapType() throws RemoteException;

    ProjectionDelegate getProjection() throws RemoteException;

    void moveCamera(IObjectWrapper update) throws RemoteException;
}
