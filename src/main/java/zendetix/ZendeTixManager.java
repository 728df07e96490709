/*
 * Reads a status map that a system service named "vcode" publishes through shared memory, and
 * turns it into per-event status values. start checks a package metadata switch, registers a
 * handler on the "statusThread" dispatcher thread and posts message 1, whose handling runs
 * tryBind. bindAie looks up the service binder, caches the transfer interface and shared-memory
 * holder in static fields, and registers a death watcher. Failed binds repost message 1 with
 * growing delays, and a binder death clears both fields and reposts it. Binding, reading and
 * clearing all serialize on the static lock.
 */
package zendetix;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.ArrayMap;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.io.IoUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.config.ModuleConfig;
import com.vivo.vcodetransfer.EventTransferNative;
import com.vivo.vcodetransfer.IEventTransfer;
import com.vivo.vcodetransfer.ashmemholder.ASharedMemoryHolderCompat;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class ZendeTixManager {
    public static final String tag = RuleUtil.genTag(ZendeTixManager.class);

    /**
     * Guards eventTransfer and sharedMemoryHolder; taken by tryBind, bindAie, readStatusMap and
     * the death watcher, and reentered when tryBind calls bindAie.
     */
    public static final Object lock = new Object();

    /**
     * Consecutive failed binds; sets the retry delay in tryBind and is reset to 0 on success.
     */
    public final AtomicInteger retryCount = new AtomicInteger(0);

    /**
     * Null means not bound, which makes readStatusMap return null.
     */
    public static IEventTransfer eventTransfer = null;

    public static ASharedMemoryHolderCompat sharedMemoryHolder;

    /**
     * Only these class names may be deserialized from the shared-memory bytes, so a map holding
     * any other type, such as a boxed number, is rejected.
     */
    private static final Set<String> STATUS_MAP_CLASSES = new HashSet<>(Arrays.asList(
            "java.util.HashMap",
            "java.util.LinkedHashMap",
            "java.util.TreeMap",
            "java.util.Hashtable",
            "java.lang.String"));

    private static ObjectInputStream newStatusMapInputStream(InputStream in) throws IOException {
        return new ObjectInputStream(in) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                // Runs for each class descriptor in the stream, so the map type and its keys and
                // values must all be listed; a mismatch throws InvalidClassException, which
                // readStatusMap logs before returning null.
                if (!STATUS_MAP_CLASSES.contains(desc.getName())) {
                    throw new InvalidClassException(desc.getName(), "unexpected class in status data");
                }
                return super.resolveClass(desc);
            }
        };
    }


    /**
     * Returns the integer metadata value of the switch key, or -1 when the package is absent or
     * has no metadata; a missing key yields 0 from Bundle.getInt.
     */
    public static int getAieSwitchStatus(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo("com.vivo.aiengine", PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                return applicationInfo.metaData.getInt("system_status_service_switch");
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(tag, "aie not support mobile status");
            return -1;
        }
        return -1;
    }

    public ZendeTixManager() {

    }

    /**
     * Holds the single instance, created when the holder class is initialized; getInstance reads
     * it from here.
     */
    public abstract static class SingletonHolder {
        public static final ZendeTixManager INSTANCE = new ZendeTixManager();

        public static ZendeTixManager get() {
            return INSTANCE;
        }
    }

    /**
     * Only a switch value of exactly 1 starts tracking; the handler is registered first, then
     * message 1 is posted with a delay of 1000 for the first bind attempt.
     */
    public void start() {
        int switchStatus = getAieSwitchStatus(TrackerConfigImpl.getInstance().getContext());
        if (switchStatus == 1) {
            registerStatusCallback();
            postStatusDelayed(1, 1000L);
        } else {
            LogUtil.e(tag, "failed! aie not support mobile status");
        }

    }

    /**
     * Returns null when the event has no config or no status keys; otherwise every configured key
     * appears in the result. Values come from the shared-memory map, "-100" when the map lacks the
     * key, or "-101" for every key when the map could not be read. Example: keys [a, b] with map
     * {a=1} give {a=1, b=-100}.
     */
    public Map buildStatusMap(String eventId, String eventName) {

        ModuleConfig.EventConfig eventConfig = com.vivo.vcodeimpl.config.ConfigManager.getInstance().getEventConfig(eventId, eventName);
        if (eventConfig == null) {
            return null;
        }
        List<String> statusAieEventList = eventConfig.getStatusKeys();
        if (statusAieEventList == null || statusAieEventList.size() == 0) {
            return null;
        }
        Map aieEventStatusMap = readStatusMap();
        Map map = new ArrayMap();
        for (String statusEventKey : statusAieEventList) {
            String statusValue;
            if (aieEventStatusMap != null) {
                statusValue = (String) aieEventStatusMap.get(statusEventKey);
                if (statusValue == null)
                    statusValue = "-100";
            } else {
                statusValue = "-101";
            }
            map.put(statusEventKey, statusValue);
        }
        return map;
    }


    /**
     * Messages other than what 1 are reported as handled but do nothing.
     */
    public final void registerStatusCallback() {
        com.vivo.vcodeimpl.core.MessageDispatcher.getInstance().ensureThread("statusThread", 1, new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                if (msg != null && msg.what == 1) {
                    callTryBind(ZendeTixManager.this);
                }
                return true;
            }
        });
    }

    /**
     * Retry delays: with the count at 0 through 3 a failure increments it and waits count * 3000,
     * giving 3000, 6000, 9000 and 12000; from the fifth failure on the count stays at 4 and each
     * retry waits 1800000.
     */
    public final void tryBind() {
        LogUtil.d(tag, "try to bind aie. mRetryCount:" + retryCount.get());
        boolean hasBind = false;
        synchronized (lock) {
            if (bindAie()) {
                hasBind = true;
                retryCount.set(0);
            }
            if (hasBind) {
                LogUtil.d(tag, "bind aie success!");
                // Drops pending bind messages so a success is not followed by another attempt.
                com.vivo.vcodeimpl.core.MessageDispatcher.getInstance().removeEvents("statusThread", 1);
            } else {
                LogUtil.d(tag, "bind aie fail!");
                if (retryCount.get() > 3) {
                    postStatusDelayed(1, 1800000L);
                } else {
                    postStatusDelayed(1, (long) (retryCount.incrementAndGet() * 3000));
                }
            }
        }
    }


    /**
     * Returns true only when the interface exists, a shared-memory holder was obtained and the
     * death watcher was registered. The service is looked up only while eventTransfer is null, but
     * the holder is fetched again and a new watcher registered on every call.
     */
    public final boolean bindAie() {
        LogUtil.i(tag, "dobind.");
        synchronized (lock) {
            try {
                if (eventTransfer == null) {
                    IBinder binder = null;
                    try {
                        // ServiceManager is a hidden API, so it is reached through reflection
                        Class<?> serviceManager = Class.forName("android.os.ServiceManager");
                        Method checkServiceMethod = serviceManager.getDeclaredMethod("checkService", String.class);
                        binder = (IBinder) checkServiceMethod.invoke(null, "vcode");
                    } catch (Exception e) {
                        LogUtil.e(tag, "getService error.");
                        return false;
                    }
                    // A reflection failure or a null binder both return false and leave
                    // eventTransfer null for the next retry.
                    if (binder == null) {
                        LogUtil.e(tag, "getService error.");
                        return false;
                    }
                    eventTransfer = EventTransferNative.asInterface(binder);
                    if (eventTransfer == null) {
                        return false;
                    }
                }
                sharedMemoryHolder = eventTransfer.getASharedMemoryHolderCompat();
                // Returning false here keeps the cached eventTransfer, so the next attempt skips
                // the service lookup.
                if (sharedMemoryHolder == null) {
                    return false;
                }
                eventTransfer.asBinder().linkToDeath(new BinderDeathWatcher(), 0);
                return true;
            } catch (RemoteException e2) {
                LogUtil.e(tag, "get AShm error. " + e2.getMessage());
                return false;
            } catch (Exception e3) {
                LogUtil.e(tag, "get AShm unexcepted error. " + e3.getMessage());
                return false;
            }
        }
    }


    /**
     * Returns null when not bound, when the holder has no data, or when deserialization fails; the
     * finally block closes the stream on each path.
     */
    public final Map readStatusMap() {
        synchronized (lock) {
            if (eventTransfer != null) {
                if (sharedMemoryHolder != null) {
                    ObjectInputStream objectInputStream = null;
                    try {
                        byte[] ashmData = sharedMemoryHolder.getAshMemData();
                        if (ashmData == null) {
                            return null;
                        }
                        objectInputStream = newStatusMapInputStream(new ByteArrayInputStream(ashmData));
                        // A top-level String passes the class check but fails this cast, which the
                        // generic catch logs.
                        Map map = (Map) objectInputStream.readObject();
                        return map;
                    } catch (IOException | ClassNotFoundException oioE) {
                        LogUtil.e(tag, "getStatus error");
                    } catch (Exception e) {
                        LogUtil.e(tag, "getStatus error");
                    } finally {
                        IoUtil.closeQuietly(objectInputStream);
                    }
                }
            }
        }
        return null;
    }


    /**
     * Queues message what on statusThread after delay; the registered handler acts only on what 1.
     */
    public final void postStatusDelayed(int what, long delay) {
        com.vivo.vcodeimpl.core.MessageDispatcher.getInstance().sendEvent("statusThread", what, delay);
    }


    public final class BinderDeathWatcher implements IBinder.DeathRecipient {
        /**
         * Clears state under the lock so readStatusMap sees either the bound pair or nulls; the
         * holder is released before its reference is dropped. The rebind is posted after the lock
         * is released, with the same delay start uses.
         */
        public void binderDied() {
            LogUtil.i(ZendeTixManager.getTag(), "binderDied");
            synchronized (ZendeTixManager.getLock()) {
                if (ZendeTixManager.getEventTransfer() != null) {
                    ZendeTixManager.getSharedMemoryHolder().release();
                    ZendeTixManager.setEventTransfer(null);
                    ZendeTixManager.setSharedMemoryHolder(null);
                }
            }
            ZendeTixManager.scheduleStatus(ZendeTixManager.this, 1, 1000L);
        }
    }

    public static ZendeTixManager getInstance() {
        return ZendeTixManager.SingletonHolder.get();
    }

    public static void scheduleStatus(ZendeTixManager manager, int what, long delay) {
        manager.postStatusDelayed(what, delay);
    }

    /**
     * Returns the value it stored; binderDied passes null here to mark the manager unbound.
     */
    public static ASharedMemoryHolderCompat setSharedMemoryHolder(ASharedMemoryHolderCompat sharedMemoryHolder) {
        ZendeTixManager.sharedMemoryHolder = sharedMemoryHolder;
        return sharedMemoryHolder;
    }

    public static ASharedMemoryHolderCompat getSharedMemoryHolder() {
        return sharedMemoryHolder;
    }

    public static IEventTransfer setEventTransfer(IEventTransfer eventTransfer) {
        ZendeTixManager.eventTransfer = eventTransfer;
        return eventTransfer;
    }

    public static IEventTransfer getEventTransfer() {
        return eventTransfer;
    }

    /**
     * Called by the statusThread handler to run tryBind on the given manager.
     */
    public static void callTryBind(ZendeTixManager ssm) {
        ssm.tryBind();
    }

    public static Object getLock() {
        return lock;
    }

    public static String getTag() {
        return tag;
    }
}
