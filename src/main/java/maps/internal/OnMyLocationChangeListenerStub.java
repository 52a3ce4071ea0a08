package maps.internal;

import android.os.Parcel;

/**
 * Base for receiving location change callbacks; only transaction code 1 is handled, others return
 * false.
 */
public abstract class OnMyLocationChangeListenerStub extends g5.k_2 implements OnMyLocationChangeListener {
    public OnMyLocationChangeListenerStub() {
        super("com.google.android.gms.maps.internal.IOnMyLocationChangeListener");
    }

    @Override // g5.k_2
    protected final boolean m0(int code, Parcel parcel, Parcel reply, int flags) {
        if (code != 1) {
            return false;
        }
        r4.b_2 location = r4.b_2.a_2.O1(parcel.readStrongBinder());
        // Called after reading the binder and before dispatch, so the listener only runs once the
        // parcel is fully consumed.
        g5.b0_2.b(parcel);
        onMyLocationChanged(location);
        reply.writeNoException();
        return true;
    }
}
