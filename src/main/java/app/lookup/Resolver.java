package app.lookup;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.KProperty;

public interface Resolver extends KProperty, Function1 {
    /**
     * Returns the value for one key, in the Function1 shape.
     */
    Object get(Object key);
}
