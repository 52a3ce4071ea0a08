package index;

/** Marks a spatial index (STRTree). */
public interface Indexable {
}
