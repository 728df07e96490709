/*
 * Submits tasks to one shared daemon pool and turns a refusal into a callback instead of an
 * exception. The Callback form wraps the task so its callback runs on the worker after the task.
 * If the pool refuses, the callback runs on the caller's thread instead.
 */
package executor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs the tracking requests and reports on a small pool of background threads. The queue is
 * bounded, so a flood of requests is refused rather than piled up; a refused task is reported
 * through its handler.
 */
public final class TaskExecutor {
    /**
     * Threads beyond the 2 core ones start only once the 64-slot queue is full. So with 4 running
     * and 64 waiting, the next task is refused.
     */
    private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(2, 4, 30L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(64), runnable -> {
                Thread thread = new Thread(runnable, "task-executor");
                thread.setDaemon(true);
                return thread;
            });

    private TaskExecutor() {
    }

    /** Told when the executor refused a task. */
    public interface ResultCallbackHandler {
        void onRejected();
    }

    /** Told when a task has run, whether it ended normally or not, or when it was refused. */
    public interface Callback {
        void onDone();
    }

    public static void execute(Runnable task, ResultCallbackHandler handler) {
        try {
            EXECUTOR.execute(task);
        } catch (RejectedExecutionException e) {
            if (handler != null) {
                handler.onRejected();
            }
        }
    }

    public static void execute(Runnable task, Callback callback) {
        try {
            EXECUTOR.execute(() -> {
                try {
                    task.run();
                } finally {
                    // In finally, so onDone still runs when the task throws, and the exception
                    // then continues on the worker thread.
                    if (callback != null) {
                        callback.onDone();
                    }
                }
            });
        } catch (RejectedExecutionException e) {
            if (callback != null) {
                callback.onDone();
            }
        }
    }
}
