/*
 * Declares remote switches for the compass, the my-location button and the zoom, scroll and rotate
 * gestures. Each switch takes one flag and can throw RemoteException.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Remote map UI toggles.
 */
public interface UiSettingsDelegate extends IInterface {
    void setCompassEnabled(boolean enabled) throws RemoteException;

    void setMyLocationButtonEnabled(boolean enabled) throws RemoteException;

    void setZoomGesturesEnabled(boolean enabled) throws RemoteException;

    void setScrollGesturesEnabled(boolean enabled) throws RemoteException;

    void setRotateGesturesEnabled(boolean enabled) throws RemoteException;
}
