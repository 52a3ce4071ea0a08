// Stand-in for the Carto map engine's LineStyleBuilder.
package com.carto.styles;

import com.carto.graphics.Color;

public class LineStyleBuilder {
    private Color color = new Color(0xffffffff);
    private float width = 1f, stretchFactor = 1f;

    public void setColor(Color value) { color = value; }
    public void setWidth(float value) { width = value; }
    public void setStretchFactor(float value) { stretchFactor = value; }

    public LineStyle buildStyle() {
        return new LineStyle(color, width, stretchFactor);
    }
}
