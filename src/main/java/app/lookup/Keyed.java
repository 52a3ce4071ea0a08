package app.lookup;

/**
 * An entry with a key and name. matches() decides whether a lookup key applies.
 */
public interface Keyed extends RegisteredLibraries {
    String getKey();
    String getName();
    boolean matches(Object key);
}
