package app.rtree;

import java.io.Serializable;

/**
 * Represents a leaf node in an {@link RTree}.
 */
public class LeafEntry implements TreeItem, Serializable {

    /**
     * value is the bounds tested during search. extra is what search hands back.
     */
    public Object value;
    public Object extra;

    public LeafEntry(final Object value, final Object extra) {
        this.value = value;
        this.extra = extra;
    }

    public Object getValue() {
        return this.value;
    }

}
