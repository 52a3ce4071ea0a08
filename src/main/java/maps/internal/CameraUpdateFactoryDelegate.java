/*
 * Declares a Binder interface for a remote factory of camera updates. Each method returns an
 * opaque IObjectWrapper and can throw RemoteException when the remote call fails.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Remote factory of camera updates; each call returns the update wrapped as an IObjectWrapper.
 */
public interface CameraUpdateFactoryDelegate extends IInterface {
    /**
     * padding is the space between the bounds and the map edges, as
     * CameraUpdateFactory.newLatLngBounds takes it.
     */
    IObjectWrapper newLatLngBounds(LatLngBounds latLngBounds, int padding) throws RemoteException;

    /**
     * width and height stand in for the map's own size, for use before the map has been laid out.
     */
    IObjectWrapper newLatLngBoundsWithSize(LatLngBounds latLngBounds, int width, int height, int padding) throws RemoteException;

    IObjectWrapper newLatLng(LatLng latLng) throws RemoteException;

    IObjectWrapper zoomIn() throws RemoteException;

    IObjectWrapper zoomOut() throws RemoteException;

    /**
     * zoom is a map zoom level.
     */
    IObjectWrapper newLatLngZoom(LatLng latLng, float zoom) throws RemoteException;
}
