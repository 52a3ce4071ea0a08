package maps.internal;

import android.os.IInterface;

/**
 * Remote handle of the map's projection (MapDelegate.getProjection).
 */
public interface ProjectionDelegate extends IInterface {
}
