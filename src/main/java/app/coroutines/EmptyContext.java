/*
 * Represents the context that holds no elements, shared as a single static instance. Adding
 * another context yields that context, folding returns the initial value unchanged, lookups find
 * nothing and removing a key changes nothing.
 */
package app.coroutines;

import java.io.Serializable;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class EmptyContext implements CoroutineContext, Serializable {
    public static final EmptyContext instance = new EmptyContext();

    private EmptyContext() {
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        // Empty plus X is X itself, with no wrapping.
        return context;
    }

    @Override
    public Object fold(Object initial, Function2 operation) {
        return initial;
    }

    @Override
    public Element get(Key key) {
        return null;
    }

    public int hashCode() {
        return 0;
    }

    @Override
    public CoroutineContext minusKey(Key key) {
        return this;
    }

    public String toString() {
        return "EmptyCoroutineContext";
    }
}
