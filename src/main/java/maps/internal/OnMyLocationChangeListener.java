package maps.internal;

import android.os.IInterface;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Callback interface invoked with the new location wrapped as an IObjectWrapper.
 */
public interface OnMyLocationChangeListener extends IInterface {
    void onMyLocationChanged(IObjectWrapper location);
}
