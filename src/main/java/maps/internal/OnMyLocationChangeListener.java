package maps.internal;

import android.os.IInterface;

/**
 * Callback interface invoked with the new location wrapped as an r4.b_2.
 */
public interface OnMyLocationChangeListener extends IInterface {
    void onMyLocationChanged(r4.b_2 location);
}
