/*
 * Wraps the platform's default TLS socket factory so that each SSL socket it hands out has only
 * TLSv1.2 and TLSv1.3 enabled. The constructor first loads the default trust manager, requiring
 * exactly one X509TrustManager, then builds an SSLContext from it. getTrustManager returns that
 * same manager so OkHttp can check certificates with it. Each createSocket overload asks the
 * delegate for a socket and passes it through restrictProtocols, while cipher suites come from the
 * delegate unchanged.
 */
package api;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TlsSocketFactory extends SSLSocketFactory {
    /**
     * Set once by initTrustManagers and, after the constructor returns, holds exactly one
     * X509TrustManager.
     */
    private TrustManager[] trustManagers;
    private SSLSocketFactory delegate;
    /*
    Socket factory that enables only TLSv1.2 and TLSv1.3 on the sockets it creates.
     */
    public TlsSocketFactory() throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException {
        // Must run before init below, which reads trustManagers.
        initTrustManagers();

        SSLContext sslContext = SSLContext.getInstance("TLS");
        // No key managers means no client certificate is offered, and a null SecureRandom leaves
        // the context on its default source.
        sslContext.init(null, trustManagers, null);

        delegate = sslContext.getSocketFactory();
    }

    private Socket restrictProtocols(final Socket socket) {
        // Non-SSL sockets are returned unchanged.
        if (socket != null && socket instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket) socket;
            // Example: supported TLSv1, TLSv1.1, TLSv1.2 and TLSv1.3 leave TLSv1.2 and TLSv1.3
            // enabled; if neither is supported, the enabled list is empty and nothing is left to
            // negotiate.
            String[] protocols = sslSocket.getSupportedProtocols();
            final List<String> enableProtocols = new ArrayList<>();
            for (final String protocol : protocols) {
                if (protocol.equals("TLSv1.2") || protocol.equals("TLSv1.3")) {
                    enableProtocols.add(protocol);
                }
            }

            sslSocket.setEnabledProtocols(enableProtocols.toArray(new String[0]));
        }
        return socket;
    }

    private void initTrustManagers() throws KeyStoreException, NoSuchAlgorithmException {
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());

        // A null KeyStore makes the factory use the platform's default CA certificates.
        trustManagerFactory.init((KeyStore) null);
        TrustManager[] tms = trustManagerFactory.getTrustManagers();

        if (tms.length != 1 || !(tms[0] instanceof X509TrustManager)) {
            throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(tms));
        }

        trustManagers = tms;
    }

    /**
     * The cast cannot fail, because initTrustManagers rejected anything else.
     */
    public X509TrustManager getTrustManager() {
        return (X509TrustManager) trustManagers[0];
    }

    @Override
    public Socket createSocket() throws IOException {
        return restrictProtocols(delegate.createSocket());
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket socket, String s, int i, boolean b) throws IOException {
        return restrictProtocols(delegate.createSocket(socket, s, i, b));
    }

    @Override
    public Socket createSocket(String s, int i) throws IOException {
        return restrictProtocols(delegate.createSocket(s, i));
    }

    @Override
    public Socket createSocket(String s, int i, InetAddress inetAddress, int i1) throws IOException {
        return restrictProtocols(delegate.createSocket(s, i, inetAddress, i1));
    }

    @Override
    public Socket createSocket(InetAddress inetAddress, int i) throws IOException {
        return restrictProtocols(delegate.createSocket(inetAddress, i));
    }

    @Override
    public Socket createSocket(InetAddress inetAddress, int i, InetAddress inetAddress1, int i1) throws IOException {
        return restrictProtocols(delegate.createSocket(inetAddress, i, inetAddress1, i1));
    }
}
