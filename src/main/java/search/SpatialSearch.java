/*
 * Connects a JTS index query to Callback2 items: VisitorAdapter carries the query envelope and a
 * payload, and the index calls visitItem for each item it reaches.
 */
package search;

import callbacks.Callback2;
import org.locationtech.jts.geom.Envelope;
import org.locationtech.jts.index.ItemVisitor;

public abstract class SpatialSearch {

    /** The search bounds and payload that RTree hands to each Callback2 it reaches. */
    public static class VisitorAdapter implements ItemVisitor {
        public final Envelope bounds;
        public final Object payload;

        public VisitorAdapter(Envelope bounds, Object payload) {
            this.bounds = bounds;
            this.payload = payload;
        }

        @Override
        public void visitItem(Object item) {
            // Every item stored in the index must be a Callback2; any other item makes this cast
            // throw ClassCastException.
            final Callback2 callback = (Callback2) item;
            // Each callback receives its own start and end together with the shared bounds and
            // payload.
            callback.select(bounds, callback.start, callback.end, payload);
        }
    }
}
