/*
 * Runs work on a shared thread pool or posts it to the main looper. The main pool hands each task
 * straight to a thread, up to 20 threads, because its SynchronousQueue holds nothing. Anything
 * past that spills into a lazily built five-thread pool with a queue of 300. postDelayedTask joins
 * the two sides: the delay is timed on the main handler, and the work then runs on the pool.
 */
package app.util3;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class ThreadUtils {
    public static final String TAG = "m2";
    public static volatile Handler mainHandler;
    public static volatile ThreadPoolExecutor bgExecutor;
    /**
     * Both pools share this factory, so thread numbers count up across them.
     */
    public static final ThreadFactory threadFactory = new ThreadFactory() {
        public final AtomicInteger threadCounter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "RemoteControlTask #" + this.threadCounter.getAndIncrement());
        }
    };
    public static final RejectedExecutionHandler rejectionHandler = new RejectedExecutionHandler() {
        @Override
        public void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
            // Overflow goes to a bounded background pool that is created on first use
            if (bgExecutor == null) {
                // The class lock with a second null check ensures that only one overflow pool is
                // ever built.
                synchronized (ThreadUtils.class) {
                    if (bgExecutor == null) {
                        LinkedBlockingQueue<Runnable> linkedBlockingQueue = new LinkedBlockingQueue<>(300);
                        bgExecutor = new ThreadPoolExecutor(5, 5, 3L, TimeUnit.SECONDS, linkedBlockingQueue, threadFactory);
                        // When that queue is full too, the head of that queue is removed
                        // and the task is retried on this pool. Once the parent is shut down, the
                        // task is dropped.
                        bgExecutor.setRejectedExecutionHandler((rejectedTask, fullExecutor) -> {
                            LogUtil2.logError(TAG, "Exceeded work queue max capacity! so back to parent exe.");
                            if (!threadPoolExecutor.isShutdown()) {
                                fullExecutor.getQueue().poll();
                                fullExecutor.execute(rejectedTask);
                            }
                        });
                        // Lets the five core threads end after 3 s idle, so the overflow pool
                        // shrinks to no threads when quiet.
                        bgExecutor.allowCoreThreadTimeOut(true);
                    }
                }
            }
            bgExecutor.execute(runnable);
            LogUtil2.logDebug(TAG, "Exceeded ThreadPoolExecutor pool size, BG threadPoolSize: " + bgExecutor.getPoolSize() + " BG queueSize: " + bgExecutor.getQueue().size());
        }
    };
    /**
     * Declared after the factory and the handler because static fields initialise in text order,
     * and placed above them it would receive nulls. Threads beyond the single core thread end
     * after 3 s idle.
     */
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 20, 3L, TimeUnit.SECONDS, new SynchronousQueue(), threadFactory, rejectionHandler);

    /**
     * runnable is what waits on the main handler during the delay. future stays null until that
     * runnable fires and submits the work.
     */
    public static class DelayedTask {
        public Future future;
        public Runnable runnable;
    }

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public static Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static boolean isMainThread() {
        // Compares the id of the main looper's thread with the caller's.
        return Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId();
    }

    public static void postToMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void postToMainDelayed(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    /**
     * On the main thread the runnable has finished when this returns, while from any other thread
     * it is only queued.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public static DelayedTask postDelayedTask(final Runnable runnable, long delayMillis) {
        final DelayedTask delayedTask = new DelayedTask();
        // Exceptions are logged and rethrown into the future, so they surface from future.get
        // rather than reaching the thread's uncaught handler.
        delayedTask.runnable = () -> delayedTask.future = executor.submit(() -> {
            try {
                runnable.run();
                return Boolean.TRUE;
            } catch (Exception e) {
                LogUtil2.logErrorWithThrowable(ThreadUtils.TAG, "runnable Exception: ", e);
                throw e;
            }
        });
        getMainHandler().postDelayed(delayedTask.runnable, delayMillis);
        return delayedTask;
    }

    // The same calls under the names other screens use.

    public static void post(Runnable runnable) {
        // These aliases forward unchanged, and each post goes through a new main-looper Handler.
        postToMain(runnable);
    }

    public static void postToMainThread(Runnable runnable) {
        postToMain(runnable);
    }

    public static void runOnUiThread(Runnable runnable) {
        runOnMainThread(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        postToMainDelayed(runnable, delayMillis);
    }

    public static void postDelayedOnMain(Runnable runnable, long delayMillis) {
        postToMainDelayed(runnable, delayMillis);
    }

    public static void runDelayed(Runnable runnable, long delayMillis) {
        postToMainDelayed(runnable, delayMillis);
    }

    public static void runMain(Runnable runnable, long delayMillis) {
        postToMainDelayed(runnable, delayMillis);
    }

    public static void runOnMainThreadDelayed(Runnable runnable, long delayMillis) {
        postToMainDelayed(runnable, delayMillis);
    }

    /** Runs the work on the background pool. */
    public static void runInBackground(Runnable runnable) {
        execute(runnable);
    }

    /**
     * Runs on the shared pool, not on the main thread.
     */
    public static void postUITaskOnWorker(Runnable runnable) {
        execute(runnable);
    }
}
