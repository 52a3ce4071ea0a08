package app.lookup;

import kotlin.jvm.functions.Function2;
import kotlin.reflect.KProperty;

public interface TypedSource extends KProperty, Function2 {
    /**
     * Merges two data values into one result, in the Function2 shape.
     */
    Object combine(Object data1, Object data2);

    SubtypeSource getSubtypeSource();

    interface SubtypeSource extends KeyedSource, Function2 {
    }
}
