/*
 * Holds one executor shared by the whole process: two core threads, and a queue with no bound that
 * holds tasks waiting for a thread.
 */
package com.vivo.upgradelibrary.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The library's worker threads for installs and file checks.
 */
public class ThreadPool {
    private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(2, 4, 30L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    public static ThreadPoolExecutor getExecutor() {
        return EXECUTOR;
    }
}
