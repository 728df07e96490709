/*
 * Wraps the platform default socket factory and turns on TCP_NODELAY for each socket it returns,
 * so small writes are sent without Nagle batching. Each overload calls the matching delegate
 * method and then sets the option. Exceptions from either call reach the caller as IOException.
 */
package app.callback2;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.SocketFactory;

/** A {@link SocketFactory} that sets TCP_NODELAY on created sockets. */
public class NoDelaySocketFactory extends SocketFactory {
    public final SocketFactory delegate = SocketFactory.getDefault();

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

    /**
     * The unconnected socket gets the option before connect is called and keeps it after
     * connecting.
     */
    @Override public Socket createSocket() throws IOException {
        Socket socket = delegate.createSocket();
        socket.setTcpNoDelay(true);
        return socket;
    }
}
