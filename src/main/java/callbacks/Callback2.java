package callbacks;

import org.locationtech.jts.geom.Envelope;

/**
 * An R-tree item covering the range start..end; RTree's visitor search calls select when the
 * search bounds reach it.
 */
public abstract class Callback2 {
    public int start;
    public int end;

    public abstract void select(Envelope bounds, int start, int end, Object payload);
}
