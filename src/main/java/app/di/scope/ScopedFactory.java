package app.di.scope;

/**
 * Marker interface for provider factories.
 */
public interface ScopedFactory extends Provider {

}
