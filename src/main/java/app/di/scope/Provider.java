package app.di.scope;

/**
 * Defines a provider.
 *
 * @param <T> the type of the object to provide.
 */
public interface Provider<T> extends javax.inject.Provider<T> {
}
