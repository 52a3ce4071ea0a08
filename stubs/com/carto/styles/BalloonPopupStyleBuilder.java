// Stand-in for the Carto map engine's BalloonPopupStyleBuilder (info-window style).
package com.carto.styles;

public class BalloonPopupStyleBuilder {
    private float horizontalOffset, verticalOffset;

    public void setHorizontalOffset(float value) { horizontalOffset = value; }
    public void setVerticalOffset(float value) { verticalOffset = value; }

    public BalloonPopupStyle buildStyle() {
        return new BalloonPopupStyle(horizontalOffset, verticalOffset);
    }
}
