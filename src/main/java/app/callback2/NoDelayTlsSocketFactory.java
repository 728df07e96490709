/*
 * TLS socket factory built on the platform default X509 trust manager, which turns on TCP_NODELAY
 * for each socket it creates. The constructor builds the trust manager and TLS context once. Every
 * createSocket overload forwards to the context's factory and then sets the option, and the
 * cipher-suite queries are forwarded unchanged. getDelegate and getTrustManager expose the same
 * factory and trust manager the constructor built.
 */
package app.callback2;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/** An {@link SSLSocketFactory} that sets TCP_NODELAY on created sockets. */
public class NoDelayTlsSocketFactory extends SSLSocketFactory {
    public final SSLSocketFactory delegate;
    public final X509TrustManager trustManager;

    /**
     * Initializing with a null KeyStore loads the system default trust store. Exactly one
     * X509TrustManager is required; anything else throws IllegalStateException. The context gets
     * no key managers, so it presents no client certificate, and a null SecureRandom selects the
     * default source.
     */
    public NoDelayTlsSocketFactory() throws NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
        TrustManagerFactory trustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init((KeyStore) null);
        TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
        if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
            throw new IllegalStateException("Unexpected default trust managers:"
                    + Arrays.toString(trustManagers));
        }
        trustManager = (X509TrustManager) trustManagers[0];

        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, new TrustManager[] {trustManager}, null);
        delegate = sslContext.getSocketFactory();
    }

    public SSLSocketFactory getDelegate() {
        return delegate;
    }

    public X509TrustManager getTrustManager() {
        return trustManager;
    }

    /**
     * Layers TLS over the existing socket s for the given host and port; autoClose decides whether
     * closing the TLS socket also closes s.
     */
    @Override public Socket createSocket(Socket s, String host, int port, boolean autoClose)
            throws IOException {
        Socket socket = delegate.createSocket(s, host, port, autoClose);
        socket.setTcpNoDelay(true);
        return socket;
    }

    @Override public Socket createSocket(String host, int port) throws IOException {
        Socket socket = delegate.createSocket(host, port);
        socket.setTcpNoDelay(true);
        return socket;
    }

    @Override public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
            throws IOException {
        Socket socket = delegate.createSocket(host, port, localHost, localPort);
        socket.setTcpNoDelay(true);
        return socket;
    }

    @Override public Socket createSocket(InetAddress host, int port) throws IOException {
        Socket socket = delegate.createSocket(host, port);
        socket.setTcpNoDelay(true);
        return socket;
    }

    @Override public Socket createSocket(InetAddress address, int port, InetAddress localAddress,
                                         int localPort) throws IOException {
        Socket socket = delegate.createSocket(address, port, localAddress, localPort);
        socket.setTcpNoDelay(true);
        return socket;
    }

    @Override public Socket createSocket() throws IOException {
        Socket socket = delegate.createSocket();
        socket.setTcpNoDelay(true);
        return socket;
    }

    /**
     * Both cipher-suite lists come from the TLS context built in the constructor.
     */
    @Override public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }
}
