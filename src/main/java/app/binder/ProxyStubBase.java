package app.binder;

import kotlin.jvm.internal.Lambda;

/**
 * Fixes the Lambda constructor (arity) argument at 0 for all proxy and stub subclasses.
 */
public abstract class ProxyStubBase extends Lambda {
    protected ProxyStubBase() {
        super(0);
    }
}
