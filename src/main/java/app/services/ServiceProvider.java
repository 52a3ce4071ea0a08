package app.services;

/**
 * A service that a screen hands to ServiceHolder.
 */
public interface ServiceProvider {
}
