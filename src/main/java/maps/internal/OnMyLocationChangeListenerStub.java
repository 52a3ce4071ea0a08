/*
 * Receives location change transactions and passes the unwrapped location to onMyLocationChanged.
 * Only code 1 is handled; any other code returns false.
 */
package maps.internal;

import android.os.Parcel;

import app.binder.InterfaceStub;

import com.google.android.gms.dynamic.IObjectWrapper;

public abstract class OnMyLocationChangeListenerStub extends InterfaceStub implements OnMyLocationChangeListener {
    public OnMyLocationChangeListenerStub() {
        super("com.google.android.gms.maps.internal.IOnMyLocationChangeListener");
    }

    @Override // app.binder.InterfaceStub
    protected final boolean handleTransaction(int code, Parcel parcel, Parcel reply, int flags) {
        if (code != 1) {
            return false;
        }
        IObjectWrapper location = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        // Throws if unread data remains after the binder, so a malformed parcel fails before the
        // listener is called.
        parcel.enforceNoDataAvail();
        onMyLocationChanged(location);
        reply.writeNoException();
        return true;
    }
}
