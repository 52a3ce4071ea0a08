// Stand-in for the Carto map engine's MarkerStyle.
package com.carto.styles;

import com.carto.graphics.Bitmap;

public class MarkerStyle {
    private final float size;
    private final Bitmap bitmap;

    MarkerStyle(float size, Bitmap bitmap) {
        this.size = size;
        this.bitmap = bitmap;
    }

    public float getSize() { return size; }
    public Bitmap getBitmap() { return bitmap; }
}
