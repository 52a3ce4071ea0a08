/*
 * Toggles map UI controls on a remote settings object. Each setter encodes its boolean as an int,
 * 1 for true and 0 for false, and sends it under its own code. Compass is 18, my-location button
 * 3, zoom gestures 5, scroll gestures 1 and rotate gestures 7.
 */
package maps.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.binder.RemoteProxy;

public final class UiSettingsDelegateProxy extends RemoteProxy implements UiSettingsDelegate {
    UiSettingsDelegateProxy(IBinder binder) {
        super(binder, "com.google.android.gms.maps.internal.IUiSettingsDelegate");
    }

    @Override // maps.internal.UiSettingsDelegate
    public final void setCompassEnabled(boolean enabled) throws RemoteException {
        Parcel data = createRequestParcel();
        data.writeInt(enabled ? 1 : 0);
        // Nothing is read back; the call only returns once the remote side has replied or thrown.
        transactWithReply(18, data);
    }

    @Override // maps.internal.UiSettingsDelegate
    public final void setMyLocationButtonEnabled(boolean enabled) throws RemoteException {
        Parcel data = createRequestParcel();
        data.writeInt(enabled ? 1 : 0);
        transactWithReply(3, data);
    }

    @Override // maps.internal.UiSettingsDelegate
    public final void setZoomGesturesEnabled(boolean enabled) throws RemoteException {
        Parcel data = createRequestParcel();
        data.writeInt(enabled ? 1 : 0);
        transactWithReply(5, data);
    }

    @Override // maps.internal.UiSettingsDelegate
    public final void setScrollGesturesEnabled(boolean enabled) throws RemoteException {
        Parcel data = createRequestParcel();
        data.writeInt(enabled ? 1 : 0);
        // Scroll uses code 1, the lowest of these setters, and is unrelated to the zoom codes of
        // the camera factory.
        transactWithReply(1, data);
    }

    @Override // maps.internal.UiSettingsDelegate
    public final void setRotateGesturesEnabled(boolean enabled) throws RemoteException {
        Parcel data = createRequestParcel();
        data.writeInt(enabled ? 1 : 0);
        transactWithReply(7, data);
    }
}
