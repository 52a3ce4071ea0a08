/*
 * Collects entries in items, then build packs them once, bottom-up, under STRTree.LeafNode
 * parents. buildLevels sorts children by x-center into vertical slices, sorts each slice by
 * y-center, fills nodes up to capacity, and recurses on the new nodes until one remains. After
 * build, the two search methods descend from a node into every child whose Envelope intersects the
 * search bounds. They either hand matching entries to a callback or collect their extra objects.
 */
package app.rtree;

import callbacks.Callback2;
import org.locationtech.jts.geom.Envelope;
import org.locationtech.jts.index.ItemVisitor;
import org.locationtech.jts.util.Assert;
import search.SpatialSearch;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * An R-tree whose nodes are packed bottom-up with the Sort-Tile-Recursive (STR) algorithm.
 */
public abstract class RTree implements Serializable {

    /** Root node. */
    public TreeNode root;

    /**
     * Set by build; later calls to build return at once.
     */
    public boolean built = false;
    /**
     * Pending children, read as TreeItem with Envelope values; build sets this to null.
     */
    public ArrayList items = new ArrayList();
    public int capacity;

    public RTree(final int nodeCapacity) {
        // A capacity of 1 would never reduce the node count from one level to the next.
        Assert.isTrue(nodeCapacity > 1, "Node capacity must be greater than 1");

        this.capacity = nodeCapacity;
    }

    /**
     * Sorts the childBoundables then divides them into groups of size M, where
     * M is the node capacity.
     */
    public final TreeNode buildLevels(final List childBoundables, final int level) {
        Assert.isTrue(!childBoundables.isEmpty(), null);

        // New nodes sit one level above their children; build passes -1, so the first parents are
        // level 0.
        final int liveh = level + 1;

        Assert.isTrue(!childBoundables.isEmpty(), null);
        // E.g. 25 children with capacity 10: nodeCount 3, sliceCount ceil(sqrt 3) = 2 and
        // sliceCapacity 13. The slices of 13 and 12 become nodes of 10+3 and 10+2, four parents in
        // all. The next call packs those four into one node, which is returned as the root.
        final int nodeCount = (int) Math.ceil((double) childBoundables.size() / this.capacity);
        final ArrayList children = new ArrayList(childBoundables);
        Collections.sort(children, STRTree.xComparator);
        final int sliceCount = (int) Math.ceil(Math.sqrt(nodeCount));
        final int sliceCapacity = (int) Math.ceil((double) children.size() / sliceCount);

        // vertical slices of the x-sorted children
        final List[] partitions = new List[sliceCount];
        final Iterator i = children.iterator();
        for (int j = 0; j < sliceCount; j++) {
            partitions[j] = new ArrayList();
            for (int s = 0; i.hasNext() && s < sliceCapacity; s++) {
                final TreeItem boundable = (TreeItem) i.next();
                partitions[j].add(boundable);
            }
        }

        Assert.isTrue(sliceCount > 0, null);
        final List parentBoundables = new ArrayList();
        for (int j = 0; j < sliceCount; j++) {
            final List group = partitions[j];
            Assert.isTrue(!group.isEmpty(), null);

            // each slice is sorted by y and cut into nodes of at most capacity children
            final ArrayList sliceNodes = new ArrayList();
            sliceNodes.add(new STRTree.LeafNode(liveh));
            final ArrayList sortedGroup = new ArrayList(group);
            Collections.sort(sortedGroup, STRTree.yComparator);
            final int size = sortedGroup.size();
            for (int k = 0; k < size; k++) {
                final TreeItem childBoundable = (TreeItem) sortedGroup.get(k);
                if (((TreeNode) sliceNodes.get(sliceNodes.size() - 1)).children.size() == this.capacity) {
                    sliceNodes.add(new STRTree.LeafNode(liveh));
                }
                final TreeNode node = (TreeNode) sliceNodes.get(sliceNodes.size() - 1);
                // Children are added only while the node's bounds are not yet cached, since
                // getValue caches them on first use and would not include later children.
                Assert.isTrue(node.cachedValue == null, null);

                node.children.add(childBoundable);
            }
            parentBoundables.addAll(sliceNodes);
        }

        // A single parent is the root; otherwise another level is packed.
        if (parentBoundables.size() == 1) {
            return (TreeNode) parentBoundables.get(0);
        }

        return buildLevels(parentBoundables, liveh);
    }

    /**
     * Creates the wrapper nodes and build the tree if needed.
     * Should be called before querying.
     */
    public void build() {
        if (this.built) {
            return;
        }

        // No items yields an empty level-0 node.
        this.root = this.items.isEmpty() ? new STRTree.LeafNode(0) : buildLevels(this.items, -1);

        this.items = null;
        this.built = true;
    }

    public final void search(final Object searchBounds, final TreeNode node, final ItemVisitor visitor) {
        final List childBoundables = node.children;

        for (int i = 0; i < childBoundables.size(); i++) {
            final TreeItem childTreeNode = (TreeItem) childBoundables.get(i);

            // A node's bounds are computed from its children the first time it is tested here.
            if (!((Envelope) childTreeNode.getValue()).intersects((Envelope) searchBounds)) {
                continue;
            }

            if (childTreeNode instanceof TreeNode) {
                search(searchBounds, (TreeNode) childTreeNode, visitor);
            } else if (childTreeNode instanceof LeafEntry) {
                final Object item = ((LeafEntry) childTreeNode).extra;
                // The visitor itself is not called. Each intersecting entry's extra must be a
                // Callback2 and the visitor a SpatialSearch.VisitorAdapter, or the casts throw
                // ClassCastException. The adapter's bounds and payload go to select.
                final SpatialSearch.VisitorAdapter adapter = (SpatialSearch.VisitorAdapter) visitor;
                final Callback2 callback = (Callback2) item;
                callback.select(adapter.bounds, callback.start, callback.end, adapter.payload);
            } else {
                Assert.shouldNeverReachHere();
            }
        }
    }

    public final void search(final Object searchBounds, final TreeNode node, final List matches) {
        final List childBoundables = node.children;

        for (int i = 0; i < childBoundables.size(); i++) {
            final TreeItem childTreeNode = (TreeItem) childBoundables.get(i);

            if (!((Envelope) childTreeNode.getValue()).intersects((Envelope) searchBounds)) {
                continue;
            }

            if (childTreeNode instanceof TreeNode) {
                search(searchBounds, (TreeNode) childTreeNode, matches);
            } else if (childTreeNode instanceof LeafEntry) {
                // Adds the extra object of each intersecting entry, depth-first in child order.
                matches.add(((LeafEntry) childTreeNode).extra);
            } else {
                Assert.shouldNeverReachHere();
            }
        }
    }

    public interface SearchCallback {
    }

}
