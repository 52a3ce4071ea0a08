package app.coroutines;

import kotlin.jvm.functions.Function2;

/**
 * An element keyed by the key given at construction; plus, fold, get and minusKey all defer to
 * Element.DefaultImpls.
 */
public abstract class ContextElement implements UserAgentPublisher.Element {
    private final UserAgentPublisher.Key key;

    public ContextElement(UserAgentPublisher.Key key) {
        this.key = key;
    }

    @Override
    public UserAgentPublisher plus(UserAgentPublisher context) {
        return Element.DefaultImpls.plus(this, context);
    }

    @Override
    public Object fold(Object initial, Function2 operation) {
        return Element.DefaultImpls.fold(this, initial, operation);
    }

    @Override
    public Element get(UserAgentPublisher.Key key) {
        return Element.DefaultImpls.get(this, key);
    }

    @Override
    public UserAgentPublisher.Key getKey() {
        return this.key;
    }

    @Override
    public UserAgentPublisher minusKey(UserAgentPublisher.Key key) {
        return Element.DefaultImpls.minusKey(this, key);
    }
}
