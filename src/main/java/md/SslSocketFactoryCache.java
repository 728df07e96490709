/*
 * Keeps one TLS socket factory per URL string, created lazily from the tracker's application
 * context, and supplies a hostname verifier that defers to the platform default.
 */
package md;

import com.vivo.vcodeimpl.TrackerConfigImpl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

public abstract class SslSocketFactoryCache {
    public static final Map socketFactoryCache = new ConcurrentHashMap();

    public static HostnameVerifier defaultHostnameVerifier() {
        return DefaultHostnameVerifier.getInstance();
    }

    public static SSLSocketFactory getSocketFactory(String url) {
        SSLSocketFactory ret = (SSLSocketFactory) socketFactoryCache.get(url);
        // Double-checked: the unlocked read serves the common cached case, and the second read
        // under the lock stops two threads that both missed from creating and storing separate
        // factories for one URL.
        if (ret == null) {
            synchronized (socketFactoryCache) {
                ret = (SSLSocketFactory) socketFactoryCache.get(url);
                if (ret == null) {
                    ret = new TlsSocketFactory(TrackerConfigImpl.getInstance().getContext());
                    socketFactoryCache.put(url, ret);
                }
            }
        }
        return ret;
    }

    public static class DefaultHostnameVerifier implements HostnameVerifier {
        public static final DefaultHostnameVerifier instance = new DefaultHostnameVerifier();

        public static DefaultHostnameVerifier getInstance() {
            return instance;
        }

        @Override
        public boolean verify(String hostname, SSLSession session) {
            // The platform default is fetched on every call, so a later change to it is picked up.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }
}
