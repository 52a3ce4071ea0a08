package app.lookup;

import kotlin.reflect.KFunction;
import kotlin.reflect.KProperty;

/**
 * Joins KProperty.Accessor and KFunction without adding members of its own.
 */
public interface KeyedSource extends KProperty.Accessor, KFunction {
}
