// Stand-in for the Carto map engine's MarkerStyleBuilder.
package com.carto.styles;

import com.carto.graphics.Bitmap;

public class MarkerStyleBuilder {
    private float size = 20f;
    private Bitmap bitmap;

    public void setSize(float value) { size = value; }
    public void setBitmap(Bitmap value) { bitmap = value; }

    public MarkerStyle buildStyle() {
        return new MarkerStyle(size, bitmap);
    }
}
