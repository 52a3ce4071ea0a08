// Stand-in for the Carto map engine's BalloonPopupStyle.
package com.carto.styles;

public class BalloonPopupStyle {
    private final float horizontalOffset, verticalOffset;

    BalloonPopupStyle(float horizontalOffset, float verticalOffset) {
        this.horizontalOffset = horizontalOffset;
        this.verticalOffset = verticalOffset;
    }

    public float getHorizontalOffset() { return horizontalOffset; }
    public float getVerticalOffset() { return verticalOffset; }
}
