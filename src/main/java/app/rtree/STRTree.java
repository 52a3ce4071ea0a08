package app.rtree;

import index.Indexable;
import org.locationtech.jts.geom.Envelope;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;

/**
 * An R-tree over two-dimensional envelopes, packed with the Sort-Tile-Recursive (STR) algorithm.
 */
public class STRTree extends RTree implements Indexable, Serializable {

    /**
     * Orders by the x midpoint of each Envelope. A NaN midpoint compares equal to everything.
     */
    public static Comparator xComparator = new Comparator() {
        public int compare(final Object o1, final Object o2) {
            final Envelope env1 = (Envelope) ((TreeItem) o1).getValue();
            final double x1 = (env1.getMinX() + env1.getMaxX()) / 2.0;
            final Envelope env2 = (Envelope) ((TreeItem) o2).getValue();
            final double x2 = (env2.getMinX() + env2.getMaxX()) / 2.0;

            return x1 > x2 ? 1 : (x1 < x2 ? -1 : 0);
        }
    };

    /**
     * Same ordering, but on the y midpoint.
     */
    public static Comparator yComparator = new Comparator() {
        public int compare(final Object o1, final Object o2) {
            final Envelope env1 = (Envelope) ((TreeItem) o1).getValue();
            final double x1 = (env1.getMinY() + env1.getMaxY()) / 2.0;
            final Envelope env2 = (Envelope) ((TreeItem) o2).getValue();
            final double x2 = (env2.getMinY() + env2.getMaxY()) / 2.0;

            return x1 > x2 ? 1 : (x1 < x2 ? -1 : 0);
        }
    };

    public static SearchCallback defaultCallback = new SearchCallback() {
    };

    /**
     * Constructs an STRtree with the default node capacity.
     */
    public STRTree() {
        // Default is 10 children per node.
        this(10);
    }

    /**
     * Constructs an STRtree with the given maximum number of child nodes in
     * a node.
     *
     * @param nodeCapacity the maximum number of child nodes in a node
     */
    public STRTree(final int nodeCapacity) {
        super(nodeCapacity);
    }

    public static final class LeafNode extends TreeNode {

        public LeafNode(final int level) {
            super(level);
        }

        @Override
        public Object createValue() {
            Envelope bounds = null;

            for (final Object o : this.children) {
                final TreeItem childBoundable = (TreeItem) o; // always assume Boundable child

                if (bounds == null) {
                    bounds = new Envelope((Envelope) childBoundable.getValue());
                } else {
                    bounds.expandToInclude((Envelope) childBoundable.getValue());
                }
            }

            return bounds;
        }

    } // end LeafNode

}
