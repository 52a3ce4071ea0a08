package app.binder;

import compat.CompatBase;

/**
 * Fixes the CompatBase constructor argument at 0 for all proxy and stub subclasses.
 */
public abstract class ProxyStubBase extends CompatBase {
    protected ProxyStubBase() {
        super(0);
    }
}
