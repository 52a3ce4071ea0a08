/*
 * Defines a polymorphic context key that remembers a root key and a cast function for recognizing
 * elements of a subtype.
 */
package app.coroutines;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

public abstract class ElementKey implements CoroutineContext.Key {
    private final Function1 safeCast;
    private final CoroutineContext.Key topmostKey;

    public ElementKey(CoroutineContext.Key baseKey, Function1 safeCast) {
        this.safeCast = safeCast;
        // Chains collapse to the root: a key C built on B, which is built on A, stores A.
        this.topmostKey = baseKey instanceof ElementKey ? ((ElementKey) baseKey).topmostKey : baseKey;
    }

    /**
     * An intermediate key in a chain does not match.
     */
    public final boolean isSubKeyOf(CoroutineContext.Key key) {
        return key == this || this.topmostKey == key;
    }

    public final CoroutineContext.Element tryCast(CoroutineContext.Element element) {
        return (CoroutineContext.Element) this.safeCast.invoke(element);
    }
}
