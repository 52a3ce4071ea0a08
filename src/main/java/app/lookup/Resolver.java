package app.lookup;

import functions.UnaryFunction;

public interface Resolver extends UserAgentPublisher, UnaryFunction {
    /**
     * Returns the value for one key, in the UnaryFunction shape.
     */
    Object get(Object key);
}
