package app.net;

import java.util.List;

import javax.net.ssl.SSLSocket;

/**
 * Protocol negotiation support for SSLSockets.
 */
public interface AlpnProvider {

    /**
     * Returns true if this provider supports the given SSLSocket.
     */
    boolean supportsSocket(SSLSocket socket);

    /**
     * Returns the name of the chosen protocol after the TLS handshake on the
     * given socket has been completed.
     */
    String getSelectedProtocol(SSLSocket socket);

    /**
     * Sets the protocols for the given SSLSocket.
     */
    void setProtocols(SSLSocket socket, String tlsHostname, List protocols);

    /**
     * Returns true if this provider is available on the current platform.
     */
    public boolean isSupported();

}
