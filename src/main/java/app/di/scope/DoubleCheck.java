package app.di.scope;

/**
 * Provider that caches the value of its delegate after the first call.
 */
public final class DoubleCheck implements Provider {
    /**
     * A private sentinel rather than null marks "not computed yet", so a null result from the
     * delegate can still be cached.
     */
    private static final Object UNINITIALIZED = new Object();

    private volatile Provider delegate;
    private volatile Object value = UNINITIALIZED;

    private DoubleCheck(Provider delegate) {
        this.delegate = delegate;
    }

    /**
     * Returns a {@link Provider} that caches the value from the given delegate provider.
     */
    public static Provider of(Provider delegate) {
        // A null delegate fails here with a NullPointerException, before any wrapping.
        Preconditions.checkInstance(delegate);
        // Wrapping a DoubleCheck again would only add a second lock around the same cache.
        if (delegate instanceof DoubleCheck) {
            return delegate;
        }
        return new DoubleCheck(delegate);
    }


    /**
     * Returns a (cached) new object or retrieves it from the cache of a previously one
     */
    @Override
    public Object get() {
        // Read the volatile field once, so the fast path needs a single read.
        Object result = value;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                // Check again under the lock, because another thread may have stored the value
                // while this one waited.
                result = value;
                if (result == UNINITIALIZED) {
                    result = delegate.get();
                    // A recursive get() on this instance from inside delegate.get() can store a
                    // value first; resolve rejects it if it differs.
                    value = resolve(value, result);
                    // The delegate is never called again once a value is stored, so drop the
                    // reference.
                    delegate = null;
                }
            }
        }
        return result;
    }

    private static Object resolve(Object currentValue, Object newValue) {
        if (currentValue == UNINITIALIZED) {
            return newValue;
        }
        if (currentValue != newValue) {
            throw new IllegalStateException(
                    "Scoped provider was invoked recursively returning "
                            + "different results: "
                            + currentValue
                            + " & "
                            + newValue
                            + ". This is likely due to a "
                            + "circular dependency.");
        }
        return newValue;
    }
}
