/*
 * Node or entry of an R-tree; getValue yields its bounds.
 */
package app.rtree;

public interface TreeItem {

    Object getValue();

}
