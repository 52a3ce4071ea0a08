package backend;

import java.net.ServerSocket;

/** Starts the backend stand-in for a test class; ApiClient reads xenotic.api.url once, so every server of a run takes the same port. */
public final class TestBackend {
    public static BackendServer start() throws Exception {
        String url = System.getProperty("xenotic.api.url");
        int port;
        if (url != null) {
            port = Integer.parseInt(url.replaceAll(".*:(\\d+)/$", "$1"));
        } else {
            try (ServerSocket s = new ServerSocket(0)) {
                port = s.getLocalPort();
            }
            System.setProperty("xenotic.api.url", "http://127.0.0.1:" + port + "/");
        }
        return new BackendServer(port, "stubs/backend/seed.json");
    }

    /** Changes a top-level value of a running server's seed (e.g. its countryCode). */
    public static void seed(BackendServer server, String key, String value) {
        server.seed.addProperty(key, value);
    }
}
