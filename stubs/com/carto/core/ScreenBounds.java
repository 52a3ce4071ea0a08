// Stand-in for the Carto map engine's ScreenBounds (a screen rectangle).
package com.carto.core;

public class ScreenBounds {
    private final ScreenPos min, max;

    public ScreenBounds(ScreenPos min, ScreenPos max) {
        this.min = min;
        this.max = max;
    }

    public ScreenPos getMin() { return min; }
    public ScreenPos getMax() { return max; }
}
