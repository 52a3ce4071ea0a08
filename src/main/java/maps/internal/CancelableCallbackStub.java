package maps.internal;

import android.os.Parcel;

/**
 * Base for animation callbacks: code 1 dispatches onFinish, code 2 onCancel, any other code
 * returns false.
 */
public abstract class CancelableCallbackStub extends g5.k_2 implements CancelableCallback {
    public CancelableCallbackStub() {
        super("com.google.android.gms.maps.internal.ICancelableCallback");
    }

    @Override // g5.k_2
    protected final boolean m0(int code, Parcel parcel, Parcel reply, int flags) {
        if (code != 1) {
            if (code != 2) {
                return false;
            }
            onCancel();
        } else {
            onFinish();
        }
        // Only reached for codes 1 and 2, so unknown codes send no reply.
        reply.writeNoException();
        return true;
    }
}
