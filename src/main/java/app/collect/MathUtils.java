package app.collect;

public abstract class MathUtils {

    /**
     * Find least power of 2 great or equal than the value.
     */
    public static int nextPowerOfTwo(final int v) {
        // 10 gives 16 and 16 stays 16. Both 1 and 0 give 1.
        return 1 << 32 - Integer.numberOfLeadingZeros(v - 1);
    }

}
