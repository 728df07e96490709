/*
 * Measures elapsed time with SystemClock.elapsedRealtime, which does not jump when the wall clock
 * is changed. It can also rename the current thread for the timed span and restores the saved name
 * when finish runs.
 */
package com.vivo.httpdns.config;

import android.os.SystemClock;
import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

public class ThreadTimer {
    private static final String TAG = "NamedValue";

    private long startTime = 0L;
    private String originalName = "";

    private static final long TIMEOUT_MS = TimeUnit.MINUTES.toMillis(2);

    public void begin() {
        start("");
    }

    /**
     * An empty name only records the start time; a non-empty name first saves the current thread
     * name and then renames the thread.
     */
    public void start(String threadName) {
        startTime = SystemClock.elapsedRealtime();
        if (!TextUtils.isEmpty(threadName)) {
            String currentName = Thread.currentThread().getName();
            originalName = currentName == null || currentName.isEmpty() ? "" : currentName;
            Thread.currentThread().setName(threadName);
        }
    }

    public long stop() {
        return finish(-1, "", true);
    }

    /**
     * Both fields are reset afterwards, so the same instance can time the next span. A start at
     * 1000 ms and a finish at 1250 ms returns 250.
     */
    public long finish(int what, String name, boolean enable) {
        long costTime = SystemClock.elapsedRealtime() - startTime;
        if (!TextUtils.isEmpty(originalName)) {
            Thread.currentThread().setName(originalName);
        }

        startTime = 0L;
        originalName = "";
        return costTime;
    }
}
