/*
 * Removes TLS sessions that are no longer valid from an Android Conscrypt client session cache by
 * reaching its private map and methods through reflection. clearInvalidSessions is the entry
 * point: it looks up and caches the reflected members, collects the invalid sessions for each
 * host-and-port key into invalidSessions, then removes each one through the context's
 * removeSession method. Both phases share invalidSessions, which is emptied after removal, and the
 * synchronized entry point keeps concurrent calls from interleaving them.
 */
package md;

import com.vivo.vcodecommon.logcat.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLSessionContext;

/**
 * 封装了ClientSessionContext
 * 用来删除无效的SslSession
 */
public class SslSessionCleaner {

    /**
     * The cache to clean; the reflected field and method only apply to a Conscrypt
     * ClientSessionContext, and any exception from using them on another type is caught and logged
     * by clearInvalidSessions.
     */
    public SSLSessionContext sessionContext;

    public Field sessionsField;
    public Class nativeSessionImplClass;
    public Class nativeSessionClass;
    public Class clientSessionClass;
    public Method isValidMethod;
    public Method removeSessionMethod;
    public Class hostAndPortClass;

    /**
     * Invalid sessions found by the collection pass, keyed by the same host-and-port objects as
     * the context's own map; every key gets a list, possibly empty.
     */
    public Map invalidSessions;

    public SslSessionCleaner(SSLSessionContext context) {
        invalidSessions = new HashMap<>();
        this.sessionContext = context;
    }

    public synchronized void clearInvalidSessions() {
        // Does nothing when any reflected class or member can't be found, such as on a platform
        // without these Conscrypt classes.
        if (initReflection()) {
            try {
                collectInvalidSessions();
                removeInvalidSessions();
            } catch (Exception e) {
                LogUtil.w("ClientSessionContextWrap", "clearInvalidSslSession failed",e);
            }
        }
    }

    /**
     * Each member is looked up only while its field is still null, so after one full success later
     * calls just return true; a failure part way keeps whatever was already found and returns
     * false.
     */
    public final boolean initReflection() {
        try {

            if (clientSessionClass == null) {
                clientSessionClass = Class.forName("com.android.org.conscrypt.ClientSessionContext");
            }
            if (nativeSessionImplClass == null) {
                nativeSessionImplClass = Class.forName("com.android.org.conscrypt.NativeSslSession$Impl");
            }
            if (hostAndPortClass == null) {
                hostAndPortClass = Class.forName("com.android.org.conscrypt.ClientSessionContext$HostAndPort");
            }
            if (nativeSessionClass == null) {
                nativeSessionClass = Class.forName("com.android.org.conscrypt.NativeSslSession");
            }
            if (sessionsField == null) {
                sessionsField = clientSessionClass.getDeclaredField("sessionsByHostAndPort");
                sessionsField.setAccessible(true);
            }
            if (isValidMethod == null) {
                isValidMethod = nativeSessionImplClass.getDeclaredMethod("isValid");
                isValidMethod.setAccessible(true);
            }
            if (removeSessionMethod == null) {
                removeSessionMethod = clientSessionClass.getDeclaredMethod("removeSession", hostAndPortClass, nativeSessionClass);
                removeSessionMethod.setAccessible(true);
            }
            return true;
        } catch (Exception e) {
            LogUtil.w("ClientSessionContextWrap","can't find class or method or field",e);
        }
        return false;
    }

    public final void collectInvalidSessions() throws IllegalAccessException, InvocationTargetException {
        // Reads the context's private map from host-and-port keys to their cached session lists.
        Map<Object, List<Object>> sessionsByHostAndPort = (Map<Object, List<Object>>) sessionsField.get(sessionContext);
        for (Map.Entry<Object, List<Object>> entry : sessionsByHostAndPort.entrySet()) {
            Object key = entry.getKey();
            List<Object> invalidSession = (List<Object>) invalidSessions.get(entry.getKey());
            if (invalidSession == null) {
                invalidSession = new ArrayList<>();
                invalidSessions.put(key, invalidSession);
            }
            List<Object> sessions = entry.getValue();
            // Sessions are only gathered here, not removed, so the live lists are not changed
            // while they are being looped over.
            for (Object session : sessions) {
                if (!(boolean) isValidMethod.invoke(session)) {
                    invalidSession.add(session);
                }
            }
            LogUtil.i("ClientSessionContextWrap", String.format("all SslSession size = %d invalid SslSession size = %d", sessions.size(), invalidSession.size()));
        }
    }

    public final void removeInvalidSessions() throws IllegalAccessException, InvocationTargetException {
        if (!invalidSessions.isEmpty()) {
            for (Map.Entry<Object, List<Object>> entry : ((Map<Object, List<Object>>) invalidSessions).entrySet()) {
                Object key = entry.getKey();
                List<Object> sessions = entry.getValue();
                for (Object session : sessions) {
                    // Passes each key back with its session, matching the
                    // removeSession(HostAndPort, NativeSslSession) signature resolved in
                    // initReflection.
                    removeSessionMethod.invoke(sessionContext, key, session);
                    LogUtil.i("ClientSessionContextWrap", "removeInvalidSslSession");
                }
            }
        }
        // Emptied even when nothing was found, so the next pass starts with no leftover entries.
        invalidSessions.clear();
    }
}
