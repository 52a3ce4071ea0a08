// Stand-in for the Carto map engine's ScreenPos (a point in screen pixels).
package com.carto.core;

public class ScreenPos {
    private final float x, y;

    public ScreenPos(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() { return x; }
    public float getY() { return y; }
}
