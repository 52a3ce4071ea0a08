package app.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class OpenHashSetTest {

    /** Add, re-add and remove across a resize (16 slots grow at 12 keys). */
    @Test
    public void addAndRemoveKeepOneCopyOfEachKey() {
        OpenHashSet set = new OpenHashSet();
        for (int i = 0; i < 30; i++) {
            assertTrue(set.add("k" + i));
        }
        assertFalse(set.add("k7"));
        assertTrue(set.remove("k7"));
        assertFalse(set.remove("k7"));
        int count = 0;
        for (Object o : set.toArray()) {
            count += o == null ? 0 : 1;
        }
        assertEquals(29, count);
    }

    /** Keys sharing one home slot: removing one from the middle of the run must keep the later ones findable. */
    @Test
    public void removeInsideAProbeRunKeepsTheRest() {
        OpenHashSet set = new OpenHashSet();
        Key[] keys = {new Key(1), new Key(2), new Key(3), new Key(4)};
        for (Key k : keys) {
            set.add(k);
        }
        assertTrue(set.remove(keys[1]));
        assertFalse(set.add(keys[2]));
        assertFalse(set.add(keys[3]));
        assertTrue(set.remove(keys[3]));
        assertTrue(set.add(keys[1]));
    }

    static final class Key {
        final int id;

        Key(int id) {
            this.id = id;
        }

        @Override
        public int hashCode() {
            return 42;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Key && ((Key) o).id == id;
        }
    }
}
