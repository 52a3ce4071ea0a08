/*
 * Checks a sort-tile-recursive tree's range search: after build, searching from the root adds
 * every item whose envelope meets the query box. Points sit on a 20 by 20 integer grid and the box
 * edges fall on half units, so no point lies on a border. An empty tree that is built and searched
 * adds nothing.
 */
package app.rtree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import org.junit.Test;
import org.locationtech.jts.geom.Envelope;

public class STRTreeTest {

    /** A tree of 400 points (several levels at capacity 10) answers a box with exactly the points in it. */
    @Test
    public void searchReturnsExactlyTheItemsInsideTheBounds() {
        STRTree tree = new STRTree();
        for (int x = 0; x < 20; x++) {
            for (int y = 0; y < 20; y++) {
                // Each item is a point envelope whose value encodes its coordinates as x*100+y;
                // for example, (3,11) gives 311.
                tree.items.add(new LeafEntry(new Envelope(x, x, y, y), x * 100 + y));
            }
        }
        tree.build();
        List found = new ArrayList();
        // The box covers x from 3 to 5 and y from 11 to 12, which is 3 times 2, or 6 points.
        tree.search(new Envelope(2.5, 5.5, 10.5, 12.5), tree.root, found);
        HashSet<Object> expected = new HashSet<>();
        for (int x = 3; x <= 5; x++) {
            for (int y = 11; y <= 12; y++) {
                expected.add(x * 100 + y);
            }
        }
        // Size is compared on its own, so duplicates in found, which the set would hide, also
        // fail.
        assertEquals(expected.size(), found.size());
        assertEquals(expected, new HashSet<Object>(found));
    }

    @Test
    public void emptyTreeFindsNothing() {
        STRTree tree = new STRTree();
        tree.build();
        List found = new ArrayList();
        tree.search(new Envelope(0, 10, 0, 10), tree.root, found);
        assertTrue(found.isEmpty());
    }
}
