package app.lookup;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KProperty;

public interface ValueSource extends KProperty, Function0 {
    /**
     * Returns a value without arguments, in the Function0 shape.
     */
    Object get();
}
