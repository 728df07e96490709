/*
 * Keeps at most one running monitor per monitor class, keyed by the class's simple name in a
 * ConcurrentHashMap, and drives them through AbsMonitor's start and stop. A process-wide instance
 * comes from getInstance, and startMonitor and stopMonitor return it for chaining.
 */
package com.vivo.sdk.vivocastsdk.monitor;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Monitor 管理，统一开启和关闭
 */
public class MonitorManager {
    private Map<String,AbsMonitor> monitorMap;
    private static MonitorManager monitorManager;

    private MonitorManager() {
        monitorMap = new ConcurrentHashMap<>();
    }

    /**
     * Double-checked lazy creation: the outer check skips the lock once the instance exists, and
     * the inner check under the lock keeps two racing threads from both constructing one.
     */
    public static MonitorManager getInstance() {
        if (monitorManager == null) {
            synchronized (MonitorManager.class) {
                if (monitorManager == null) {
                    monitorManager = new MonitorManager();
                }
            }
        }
        return monitorManager;
    }

    public MonitorManager startMonitor(AbsMonitor absMonitor) {
        if (absMonitor == null) {
            return this;
        }
        // Because the key is the simple name, starting a second DragMonitor stops and removes the
        // first before the new one is stored and started; classes in different packages with the
        // same simple name also share a key.
        String name = absMonitor.getClass().getSimpleName();
        if (monitorMap.containsKey(name) && monitorMap.get(name) != null) {
            monitorMap.get(name).stop();
            monitorMap.remove(name);
        }
        monitorMap.put(name, absMonitor);
        absMonitor.start();
        return this;
    }

    public final void stopAll(){
        if (monitorMap != null && monitorMap.size() > 0) {
            Iterator<AbsMonitor> iterator = monitorMap.values().iterator();
            while (iterator.hasNext()) {
                AbsMonitor absMonitor = iterator.next();
                if (absMonitor != null) {
                    absMonitor.stop();
                }
            }
            monitorMap.clear();
        }
    }

    public MonitorManager stopMonitor(AbsMonitor absMonitor) {
        if (absMonitor != null) {
            String name = absMonitor.getClass().getSimpleName();
            // The lookup is by class name, so this stops whichever instance of that class is
            // registered, which need not be the object passed in.
            if (monitorMap.containsKey(name)
                    && monitorMap.get(name) != null) {
                monitorMap.get(name).stop();
                monitorMap.remove(name);
            }
        }
        return this;
    }
}
