package maps.internal;

import android.os.IInterface;

/**
 * Remote handle of a map object (a marker added through MapDelegate.addMarker).
 */
public interface MapObjectDelegate extends IInterface {
}
