/*
 * Dispatches incoming transactions to the callbacks: code 1 calls onFinish, code 2 calls onCancel.
 * Neither reads arguments, and any other code returns false, which reports it as unhandled.
 */
package maps.internal;

import android.os.Parcel;

import app.binder.InterfaceStub;

public abstract class CancelableCallbackStub extends InterfaceStub implements CancelableCallback {
    public CancelableCallbackStub() {
        super("com.google.android.gms.maps.internal.ICancelableCallback");
    }

    @Override // app.binder.InterfaceStub
    protected final boolean handleTransaction(int code, Parcel parcel, Parcel reply, int flags) {
        if (code != 1) {
            if (code != 2) {
                return false;
            }
            onCancel();
        } else {
            onFinish();
        }
        // Written only after the callback returns, so an exception inside it leaves no success
        // reply.
        reply.writeNoException();
        return true;
    }
}
