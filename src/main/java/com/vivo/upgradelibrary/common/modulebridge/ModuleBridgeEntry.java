/*
 * Three atomics that threads can read and update without locks; flag starts false, status 40 and
 * retryCount 0.
 */
package com.vivo.upgradelibrary.common.modulebridge;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One package's entry in DownloadStateStore: its download state, whether its task is active and
 * its retry count.
 */
public class ModuleBridgeEntry {
    public final AtomicBoolean flag = new AtomicBoolean(false);
    public final AtomicInteger status = new AtomicInteger(40);
    public final AtomicInteger retryCount = new AtomicInteger(0);
}
