package app.coroutines;

import kotlin.jvm.functions.Function1;

/**
 * A key derived from a base key; chains collapse so topmostKey is always the first key that is not
 * an ElementKey.
 */
public abstract class ElementKey implements UserAgentPublisher.Key {
    private final Function1 safeCast;
    private final UserAgentPublisher.Key topmostKey;

    public ElementKey(UserAgentPublisher.Key baseKey, Function1 safeCast) {
        this.safeCast = safeCast;
        this.topmostKey = baseKey instanceof ElementKey ? ((ElementKey) baseKey).topmostKey : baseKey;
    }

    /**
     * True for this key itself or for its topmost base key.
     */
    public final boolean isSubKeyOf(UserAgentPublisher.Key key) {
        return key == this || this.topmostKey == key;
    }

    /**
     * Returns whatever safeCast produces, cast to Element.
     */
    public final UserAgentPublisher.Element tryCast(UserAgentPublisher.Element element) {
        return (UserAgentPublisher.Element) this.safeCast.invoke(element);
    }
}
