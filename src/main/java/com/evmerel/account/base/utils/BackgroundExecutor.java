/*
 * Lazily creates one shared cached thread pool, using double-checked locking on the volatile field
 * so concurrent first calls to getExecutor build only one pool.
 */
package com.evmerel.account.base.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundExecutor {
    public volatile static ExecutorService executor = null;

    public static ExecutorService getExecutor() {
        if (executor == null) {
            synchronized (BackgroundExecutor.class) {
                if (executor == null) {
                    executor = Executors.newCachedThreadPool();
                }
            }
        }
        return executor;
    }
}
