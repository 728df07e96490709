/*
 * Holds download-related state per package name in a concurrent map of ModuleBridgeEntry objects,
 * each with atomic flag, status and retry-count fields, plus process-wide static atomic flags.
 * Every setter creates an entry the first time a package is seen, while getStatus only reads.
 */
package com.vivo.upgradelibrary.common.modulebridge;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class DownloadStateStore {
    /**
     * A single eagerly created instance shared by the whole process; the map lives on it while the
     * flags below are static.
     */
    public static final DownloadStateStore instance = new DownloadStateStore();

    public final ConcurrentHashMap<String,ModuleBridgeEntry> taskStates = new ConcurrentHashMap<String,ModuleBridgeEntry>();

    public final void setFlag(String packageName, boolean flag) {
        ModuleBridgeEntry entry = taskStates.get(packageName);
        if (entry == null) {
            entry = new ModuleBridgeEntry();
            taskStates.put(packageName, entry);
        }
        entry.flag.set(flag);
    }

    public final void setStatus(int status, String packageName) {
        ModuleBridgeEntry entry = taskStates.get(packageName);
        if (entry == null) {
            entry = new ModuleBridgeEntry();
            taskStates.put(packageName, entry);
        }
        entry.status.set(status);
    }

    public final int getStatus(String packageName) {
        ModuleBridgeEntry entry = taskStates.get(packageName);
        // Unknown packages report 40 and are not added to the map.
        if (entry == null) return 40;
        return entry.status.get();
    }

    public final void setRetryCount(int count, String packageName) {
        ModuleBridgeEntry entry = taskStates.get(packageName);
        if (entry == null) {
            entry = new ModuleBridgeEntry();
            taskStates.put(packageName, entry);
        }
        entry.retryCount.set(count);
    }

    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Starts at -1 until some caller sets it.
     */
    public static final AtomicInteger sessionId = new AtomicInteger(-1);
    /** Set while update queries must not run. */
    public static final AtomicBoolean sStopQuery = new AtomicBoolean(false);
}
