// Stand-in for the Neshan map SDK's Circle: centre, radius in metres, fill colour, outline style.
package org.neshan.mapsdk.model;

import com.carto.graphics.Color;
import com.carto.styles.LineStyle;

import org.neshan.common.model.LatLng;

public class Circle {
    private final LatLng latLng;
    private final double radius;
    private final Color color;
    private final LineStyle lineStyle;

    public Circle(LatLng latLng, double radius, Color color, LineStyle lineStyle) {
        this.latLng = latLng;
        this.radius = radius;
        this.color = color;
        this.lineStyle = lineStyle;
    }

    public LatLng getLatLng() { return latLng; }
    public double getRadius() { return radius; }
    public Color getColor() { return color; }
    public LineStyle getLineStyle() { return lineStyle; }
}
