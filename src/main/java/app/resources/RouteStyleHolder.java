/*
 * Pairs a line style with a list of map points. The constructor stores the given list itself, so
 * addPoints also grows the caller's list.
 */
package app.resources;

import com.carto.styles.LineStyleBuilder;

import java.util.ArrayList;

import org.neshan.common.model.LatLng;

public class RouteStyleHolder {

    private LineStyleBuilder style;
    private ArrayList points;

    public RouteStyleHolder(LineStyleBuilder style, ArrayList points) {
        this.style = style;
        this.points = points;
    }

    public LineStyleBuilder getStyle() {
        return style;
    }

    public ArrayList getPoints() {
        return points;
    }

    public void addPoints(ArrayList points2) {
        for (Object point : points2) {
            // Each element is cast to LatLng. A non-LatLng entry throws ClassCastException partway
            // through, and points added before it stay in the list.
            points.add((LatLng) point);
        }
    }
}
