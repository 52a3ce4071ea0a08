// Stand-in for the Carto map engine's Color (an ARGB value).
package com.carto.graphics;

public class Color {
    private final int argb;

    public Color(int argb) {
        this.argb = argb;
    }

    public int getARGB() { return argb; }
}
