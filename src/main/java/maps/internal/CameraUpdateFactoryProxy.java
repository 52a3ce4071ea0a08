package maps.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Client-side binder proxy for the remote camera update factory; each method marshals its
 * arguments, sends one transaction code and unwraps the returned binder as an r4.b_2.
 */
public final class CameraUpdateFactoryProxy extends g5.a_2 implements CameraUpdateFactoryDelegate {
    /**
     * The descriptor string must match the remote interface exactly, or the remote side rejects
     * the transaction.
     */
    CameraUpdateFactoryProxy(IBinder binder) {
        super(binder, "com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate");
    }

    @Override // maps.internal.CameraUpdateFactoryDelegate
    public final r4.b_2 newLatLngBounds(LatLngBounds latLngBounds, int padding) throws RemoteException {
        Parcel data = O1();
        // Argument order is part of the wire contract: bounds first, then padding; reordering
        // writes breaks the remote reader.
        g5.b0_2.c(data, latLngBounds);
        data.writeInt(padding);
        // Transaction codes identify the remote method; 10 and 11 must stay distinct for the two
        // bounds variants.
        Parcel reply = m0(10, data);
        r4.b_2 result = r4.b_2.a_2.O1(reply.readStrongBinder());
        // The reply parcel is recycled only after the binder is read; reading after recycle would
        // use a pooled parcel.
        reply.recycle();
        return result;
    }

    @Override // maps.internal.CameraUpdateFactoryDelegate
    public final r4.b_2 newLatLngBoundsWithSize(LatLngBounds latLngBounds, int width, int height, int padding) throws RemoteException {
        Parcel data = O1();
        g5.b0_2.c(data, latLngBounds);
        // Width, height and padding are written in that order and must be read in the same order
        // remotely.
        data.writeInt(width);
        data.writeInt(height);
        data.writeInt(padding);
        Parcel reply = m0(11, data);
        r4.b_2 result = r4.b_2.a_2.O1(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    @Override // maps.internal.CameraUpdateFactoryDelegate
    public final r4.b_2 newLatLng(LatLng latLng) throws RemoteException {
        Parcel data = O1();
        g5.b0_2.c(data, latLng);
        Parcel reply = m0(8, data);
        r4.b_2 result = r4.b_2.a_2.O1(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    @Override // maps.internal.CameraUpdateFactoryDelegate
    public final r4.b_2 zoomIn() throws RemoteException {
        // No arguments, so the fresh parcel from O1 is sent as is; code 2 zooms in and code 1
        // zooms out.
        Parcel reply = m0(2, O1());
        r4.b_2 result = r4.b_2.a_2.O1(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    @Override // maps.internal.CameraUpdateFactoryDelegate
    public final r4.b_2 zoomOut() throws RemoteException {
        Parcel reply = m0(1, O1());
        r4.b_2 result = r4.b_2.a_2.O1(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    @Override // maps.internal.CameraUpdateFactoryDelegate
    public final r4.b_2 newLatLngZoom(LatLng latLng, float zoom) throws RemoteException {
        Parcel data = O1();
        g5.b0_2.c(data, latLng);
        // The float follows the location, matching the order the remote side reads.
        data.writeFloat(zoom);
        Parcel reply = m0(9, data);
        r4.b_2 result = r4.b_2.a_2.O1(reply.readStrongBinder());
        reply.recycle();
        return result;
    }
}
