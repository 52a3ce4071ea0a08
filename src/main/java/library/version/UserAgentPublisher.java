package library.version;

/** Publishes the user-agent string of the libraries in use. */
public interface UserAgentPublisher {
    String getUserAgent();
}
