/*
 * Builds a TLS socket factory whose client sessions are stored through the platform
 * SSLSessionCache and resumed with session tickets. The constructor prepares an SSLContext and
 * keeps its factory as delegate. On any failure it falls back to the default SSLSocketFactory.
 * Every createSocket overload delegates and then passes the socket through wrapSocket, which calls
 * clearInvalidSessions on the session cleaner and turns on session tickets for SSL sockets.
 */
package md;

import android.content.Context;
import android.net.SSLSessionCache;
import android.net.ssl.SSLSockets;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSessionContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * TLS socket factory that caches client sessions and enables session tickets.
 */
public class TlsSocketFactory extends javax.net.ssl.SSLSocketFactory {
    public static final String logTag = RuleUtil.genTag(TlsSocketFactory.class);


    public SSLSocketFactory delegate = null;

    public SSLSessionCache sessionCache;

    /**
     * Null when the context has no client session context, in which case wrapSocket skips
     * cleaning.
     */
    public SslSessionCleaner sessionCallback;

    public TlsSocketFactory(Context context) {
        try {
            SSLContext context1 = SSLContext.getInstance("TLS");
            sessionCache = new SSLSessionCache(context);
            // The cache is installed before init; if the reflective install fails, the error is
            // only logged and setup continues.
            installSessionCache(sessionCache, context1);
            SSLSessionContext context2 = context1.getClientSessionContext();
            if (context2 != null) {
                // Keeps one cached client session, valid for 24 * 60 * 60 = 86400 seconds.
                context2.setSessionCacheSize(1);
                context2.setSessionTimeout(24 * 60 * 60);
                sessionCallback = new SslSessionCleaner(context2);
            }
            context1.init(null, null, null);
            delegate = context1.getSocketFactory();
        } catch (Throwable e) {
            LogUtil.e(logTag, "SSLExtensionSocketFactory() exception", e);
            delegate = (SSLSocketFactory) SSLSocketFactory.getDefault();
        }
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
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return wrapSocket(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return wrapSocket(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException {
        return wrapSocket(delegate.createSocket(host, port, localAddress, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return wrapSocket(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return wrapSocket(delegate.createSocket(address, port, localAddress, localPort));
    }

    /**
     * Non-SSL sockets are returned untouched.
     */
    public final Socket wrapSocket(Socket socket) {
        if (socket instanceof SSLSocket) {
            if (sessionCallback != null) {
                sessionCallback.clearInvalidSessions();
            }
            enableSessionTickets(socket);
        }
        return socket;
    }

    /**
     * Looks up install(SSLSessionCache, SSLContext) by reflection and invokes it with a null
     * receiver, so it works only if the method is static.
     */
    public final void installSessionCache(SSLSessionCache sessionCache, SSLContext context) {
        Class<?> cls = sessionCache.getClass();
        try {
            Method create = cls.getMethod("install", SSLSessionCache.class, SSLContext.class);
            create.invoke(null, sessionCache, context);
        } catch (Throwable e) {
            LogUtil.e(logTag, "install()", e);
        }
    }

    /**
     * Catching Throwable lets socket creation continue where SSLSockets is unavailable or rejects
     * the socket; the socket is then used without tickets.
     */
    public final void enableSessionTickets(Socket socket) {
        try {
            SSLSockets.setUseSessionTickets((SSLSocket) socket, true);
        } catch (Throwable e) {
            LogUtil.e(logTag, "setUseSessionTickets()", e);
        }

    }
}
