/*
 * Builds camera updates through a remote factory. Each method fills a request parcel in the exact
 * field order the remote side reads, then sends it with its own code: 1 and 2 for zoom out and in,
 * 8 and 9 for a position alone or with a zoom, 10 and 11 for bounds without or with a size. The
 * reply parcel is owned by the caller of transactForReply, so every method reads the result first
 * and only then recycles the reply.
 */
package maps.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.binder.RemoteProxy;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Client-side binder proxy for the remote camera update factory; each method marshals its
 * arguments, sends one transaction code and unwraps the returned binder as an IObjectWrapper.
 */
public final class CameraUpdateFactoryProxy extends RemoteProxy implements CameraUpdateFactoryDelegate {
    CameraUpdateFactoryProxy(IBinder binder) {
        super(binder, "com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate");
    }

    @Override // maps.internal.CameraUpdateFactoryDelegate
    public final IObjectWrapper newLatLngBounds(LatLngBounds latLngBounds, int padding) throws RemoteException {
        Parcel data = createRequestParcel();
        // writeTypedObject with flags 0 writes a presence marker before the bounds, so a null
        // value is sent as an absent object rather than failing here.
        data.writeTypedObject(latLngBounds, 0);
        data.writeInt(padding);
        // Code 10 is the bounds-with-padding variant; the size variant below uses 11 with the same
        // leading fields.
        Parcel reply = transactForReply(10, data);
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        // Recycling must come after readStrongBinder, because the parcel's contents are no longer
        // valid once it is returned to the pool.
        reply.recycle();
        return result;
    }

    @Override // maps.internal.CameraUpdateFactoryDelegate
    public final IObjectWrapper newLatLngBoundsWithSize(LatLngBounds latLngBounds, int width, int height, int padding) throws RemoteException {
        Parcel data = createRequestParcel();
        data.writeTypedObject(latLngBounds, 0);
        // The order width, height, padding is part of the wire format; swapping width and height
        // would still marshal but would give the wrong size.
        data.writeInt(width);
        data.writeInt(height);
        data.writeInt(padding);
        Parcel reply = transactForReply(11, data);
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    @Override // maps.internal.CameraUpdateFactoryDelegate
    public final IObjectWrapper newLatLng(LatLng latLng) throws RemoteException {
        Parcel data = createRequestParcel();
        data.writeTypedObject(latLng, 0);
        // A position alone uses code 8, while newLatLngZoom below sends the same position followed
        // by a float under code 9.
        Parcel reply = transactForReply(8, data);
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    @Override // maps.internal.CameraUpdateFactoryDelegate
    public final IObjectWrapper zoomIn() throws RemoteException {
        // No arguments, so the fresh parcel from createRequestParcel is sent as is; code 2 zooms
        // in and code 1 zooms out.
        Parcel reply = transactForReply(2, createRequestParcel());
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    @Override // maps.internal.CameraUpdateFactoryDelegate
    public final IObjectWrapper zoomOut() throws RemoteException {
        // Same pattern as zoomIn with code 1 and no arguments.
        Parcel reply = transactForReply(1, createRequestParcel());
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    @Override // maps.internal.CameraUpdateFactoryDelegate
    public final IObjectWrapper newLatLngZoom(LatLng latLng, float zoom) throws RemoteException {
        Parcel data = createRequestParcel();
        data.writeTypedObject(latLng, 0);
        // The zoom float must follow the position, matching the order the remote side reads them.
        data.writeFloat(zoom);
        Parcel reply = transactForReply(9, data);
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }
}
