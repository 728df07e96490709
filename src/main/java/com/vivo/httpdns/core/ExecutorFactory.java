/*
 * Builds the dispatcher thread pool and the thread factories that name its threads.
 */
package com.vivo.httpdns.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class ExecutorFactory {
    /**
     * With no core threads, no upper limit and a SynchronousQueue, each task goes to an idle
     * thread or to a newly started one and is never queued. Idle threads end after 60 seconds. All
     * threads are non-daemon and share one name.
     */
    public static synchronized ExecutorService createDispatcher() {
        return new ThreadPoolExecutor(0,
                Integer.MAX_VALUE,
                60L,
                TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                newThreadFactory("HttpDns Dispatcher", false)
        );
    }

    public static ThreadFactory newThreadFactory(final String name, final boolean daemon) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable run) {
                Thread result = new Thread(run, name);
                result.setDaemon(daemon);
                return result;
            }
        };
    }
}
