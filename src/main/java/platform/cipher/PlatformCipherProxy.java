/*
 * Hands out an IPlatformCipher whose calls go through this invocation handler to a
 * PlatformCipherImpl that is created lazily on the first forwarded call. The handler unwraps
 * reflection errors, so callers see a SecurityKeyException: either the one the target threw or a
 * wrapper with code -1000.
 */
package platform.cipher;

import android.content.Context;

import com.vivo.seckeysdk.platform.IPlatformCipher;
import com.vivo.seckeysdk.utils.SecurityKeyException;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import crypto.SecurityLog;

public class PlatformCipherProxy implements InvocationHandler {
    private static final String TAG = "PlatformCipherProxy";
    public final Context context;
    public PlatformCipherImpl target = null;
    public volatile boolean initialized = false;

    public PlatformCipherProxy(Context context) {
        this.context = context;
    }

    public static IPlatformCipher create(Context context) {
        if (context == null) {
            return null;
        }
        ClassLoader classLoader = PlatformCipherImpl.class.getClassLoader();
        if (classLoader == null) {
            SecurityLog.logError(TAG, "classLoader is null");
            return null;
        }
        PlatformCipherProxy proxy = new PlatformCipherProxy(context);
        // The proxy implements the interfaces PlatformCipherImpl declares directly and is defined
        // through that class's loader.
        return (IPlatformCipher) Proxy.newProxyInstance(classLoader, PlatformCipherImpl.class.getInterfaces(), proxy);
    }

    public final void initTarget() {
        if (initialized) return;
        synchronized (this) {
            if (!initialized) {
                SecurityLog.logInfo(TAG, "init target");
                target = PlatformCipherImpl.getInstance(context);
                // initialized is set even when getInstance returns null, so a null target is never
                // retried and every later call fails with code -1000.
                initialized = true;
            }
        }
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args)
            throws SecurityKeyException {
        // toString is answered by the handler without creating the target; all other methods,
        // equals and hashCode included, are forwarded.
        if (method.getName().equals("toString")) return toString();
        initTarget();
        if (target == null) {
            SecurityLog.logError(TAG, "target is null");
            throw new SecurityKeyException("target is null", -1000);
        }
        try {
            return method.invoke(target, args);
        } catch (Throwable t) {
            Throwable realCause = t;
            if (t instanceof InvocationTargetException) {
                // InvocationTargetException wraps whatever the target threw, so its cause is what
                // gets logged and rethrown in place of the wrapper.
                realCause = t.getCause();
            }
            SecurityLog.logError(TAG, method.getName() + " invoke error, msg=" + realCause.toString());
            if (realCause instanceof SecurityKeyException) {
                throw ((SecurityKeyException) realCause);
            }
            throw new SecurityKeyException(realCause, -1000);
        }
    }
}
