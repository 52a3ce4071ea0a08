package app.lookup;

import functions.NullaryFunction;

public interface ValueSource extends UserAgentPublisher, NullaryFunction {
    /**
     * Returns a value without arguments, in the NullaryFunction shape.
     */
    Object get();
}
