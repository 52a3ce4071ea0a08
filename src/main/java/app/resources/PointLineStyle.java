/*
 * A LineStyleBuilder that also carries a raw list of points, which starts empty.
 */
package app.resources;

import com.carto.styles.LineStyleBuilder;

import java.util.ArrayList;

public class PointLineStyle extends LineStyleBuilder {

    ArrayList points = new ArrayList();

}
