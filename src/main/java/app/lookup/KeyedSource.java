package app.lookup;

import core.Invocable;

/**
 * Joins Source and Invocable without adding members of its own.
 */
public interface KeyedSource extends Source, Invocable {
}
