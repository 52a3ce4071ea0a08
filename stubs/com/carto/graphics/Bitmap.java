// Stand-in for the Carto map engine's Bitmap: wraps the Android bitmap it was made from.
package com.carto.graphics;

public class Bitmap {
    private final android.graphics.Bitmap source;

    public Bitmap(android.graphics.Bitmap source) {
        this.source = source;
    }

    /** Stand-in: the Android bitmap given. */
    public android.graphics.Bitmap getSource() { return source; }
}
