package app.rtree;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Represents a parent tree node in an {@link RTree}.
 */
public abstract class TreeNode implements TreeItem, Serializable {

    /**
     * Creates the internal MBR for this node.
     *
     * @return an Object describing the bounds of this node.
     */
    public abstract Object createValue();

    public ArrayList children = new ArrayList();
    /**
     * Computed once on first getValue() and never recomputed, so children must be complete before
     * then.
     */
    public Object cachedValue = null;

    public TreeNode(final int capacity) {
    }

    /**
     * If no MBR is associated with this node yet, create one.
     *
     * @return the MBR for this node.
     */
    public Object getValue() {
        if (this.cachedValue == null) {
            this.cachedValue = createValue();
        }
        return this.cachedValue;
    }

}
