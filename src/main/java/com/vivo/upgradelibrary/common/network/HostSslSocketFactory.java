/*
 * Wraps the platform's default SSL socket factory and, on every socket it makes, sets the TLS SNI
 * server name to the Host request header of the given connection. The header is read each time a
 * socket is created, so it must be set on the connection before connecting. Cipher suite lists
 * come straight from the default factory.
 */
package com.vivo.upgradelibrary.common.network;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Collections;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SNIHostName;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * The default TLS socket factory, naming the connection's Host header in the handshake (SNI) when
 * the connection goes to an IP address.
 */
public class HostSslSocketFactory extends SSLSocketFactory {
    public final HttpsURLConnection connection;
    /**
     * Captured when the factory is built; a later change to the default factory does not affect
     * this instance.
     */
    private final SSLSocketFactory delegate = HttpsURLConnection.getDefaultSSLSocketFactory();

    public HostSslSocketFactory(HttpsURLConnection connection) {
        this.connection = connection;
    }

    /**
     * Without a Host header, or for a socket that is not an SSLSocket, the socket comes back with
     * the delegate's own server name. Example: a request to an IP address with Host set to a
     * domain name sends that domain in SNI. A Host value that SNIHostName rejects makes it throw,
     * and socket creation fails.
     */
    private Socket withHost(Socket socket) {
        String host = connection.getRequestProperty("Host");
        if (host != null && socket instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket) socket;
            SSLParameters parameters = sslSocket.getSSLParameters();
            // Replaces any server names the delegate set with the single Host value.
            parameters.setServerNames(Collections.singletonList(new SNIHostName(host)));
            // getSSLParameters returns a copy, so the change only takes effect once it is written
            // back here.
            sslSocket.setSSLParameters(parameters);
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    /**
     * All five createSocket forms go through withHost, so SNI is set whichever form the caller
     * uses.
     */
    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return withHost(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return withHost(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return withHost(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return withHost(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return withHost(delegate.createSocket(address, port, localAddress, localPort));
    }
}
