package app.lookup;

import functions.BinaryFunction;

public interface TypedSource extends UserAgentPublisher, BinaryFunction {
    /**
     * Merges two data values into one result, in the BinaryFunction shape.
     */
    Object combine(Object data1, Object data2);

    SubtypeSource getSubtypeSource();

    interface SubtypeSource extends KeyedSource, BinaryFunction {
    }
}
