/*
 * Stores non-null objects in one power-of-two array with linear probing: add and remove hash a key
 * to a home slot and step forward, wrapping through mask, until they meet the key or an empty
 * slot. add doubles the table at threshold, and remove shifts later entries back so that no probe
 * chain is cut by a hole.
 */
package app.collect;

/**
 * Linear Open Hash Hashset.
 */
public final class OpenHashSet {

    /**
     * Length is always a power of two; empty slots are null.
     */
    Object[] table;

    int mask;

    int size;

    /**
     * Size at which add grows the table: by default 16 * 0.75 = 12, so the 12th insert doubles the
     * table to 32.
     */
    int threshold;

    final float loadFactor;

    public OpenHashSet() {
        this(16, 0.75f);
    }

    /**
     * Multiplies by an odd constant and folds the high 16 bits into the low ones, so the low bits
     * kept by the mask depend on every input bit.
     */
    static int hash(final int h) {
        final int h0 = h * 0x9e3779b9;
        return h0 ^ h0 >>> 16;
    }

    public boolean add(final Object key) {
        final Object[] arr = this.table;
        final int m = this.mask;
        int i = hash(key.hashCode()) & m;
        Object item = arr[i];
        if (item == null) {
            arr[i] = key;
            ++this.size;
            if (this.size >= this.threshold) {
                resize();
            }
            return true;
        } else if (item.equals(key)) {
            return false;
        }
        // Ends because growing at threshold keeps a null slot free while the load factor stays
        // below 1.
        while (true) {
            i = i + 1 & m;
            item = arr[i];
            if (item == null) {
                arr[i] = key;
                ++this.size;
                if (this.size >= this.threshold) {
                    resize();
                }
                return true;
            } else if (item.equals(key)) {
                return false;
            }
        }
    }

    public Object[] toArray() {
        // Returns the live table itself, null slots included.
        return this.table;
    }

    void resize() {
        final Object[] oldarr = this.table;
        int i = oldarr.length;
        final int sz = oldarr.length << 1;
        final int m = sz - 1;

        final Object[] arr = new Object[sz];
        for (int n = this.size; n != 0; --n) {
            Object item;
            do {
                item = oldarr[--i];
            } while (item == null);
            int index = hash(item.hashCode()) & m;
            if (arr[index] != null) {
                do {
                    index = index + 1 & m;
                } while (arr[index] != null);
            }
            arr[index] = oldarr[i];
        }

        this.mask = m;
        this.threshold = (int) (sz * this.loadFactor);
        this.table = arr;
    }

    public boolean remove(final Object key) {
        final Object[] arr = this.table;
        final int m = this.mask;
        int i = hash(key.hashCode()) & m;
        Object item = arr[i];
        if (item == null) {
            return false;
        } else if (item.equals(key)) {
            return shiftDelete(i, arr, m);
        }

        while (true) {
            i = i + 1 & m;
            item = arr[i];
            if (item == null) {
                return false;
            } else if (item.equals(key)) {
                return shiftDelete(i, arr, m);
            }
        }
    }

    /**
     * Rehash linearly.
     */
    boolean shiftDelete(int i, final Object[] arr, final int m) {
        --this.size;
        for (int j = i, r; true;) {
            j = j + 1 & m;
            final Object k = arr[j];
            if (k == null) {
                arr[i] = null;
                return true;
            }

            /* k can be moved back */
            if (i <= j ? i >= (r = hash(k.hashCode()) & m) || r > j : i >= (r = hash(k.hashCode()) & m) && r > j) {
                arr[i] = k;
                i = j;
            }
        }
    }

    public OpenHashSet(final int initialCapacity, final float loadFactor) {
        this.loadFactor = loadFactor;
        final int arrsz = MathUtils.nextPowerOfTwo(initialCapacity);
        this.mask = arrsz - 1;
        this.threshold = (int) (arrsz * loadFactor);
        this.table = new Object[arrsz];
    }

}
