/*
 * Provides one lazily created process-wide executor with a single worker thread. Tasks run one at
 * a time, in the order submitted, off the caller's thread.
 */
package tasks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs background tasks (such as listing a folder) one after another on a worker thread.
 */
public final class TaskManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile TaskManager instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /** Work to run on the worker thread. */
    public interface Task {
        void run();
    }

    private TaskManager() {
    }

    public static TaskManager getInstance() {
        if (instance == null) {
            synchronized (TaskManager.class) {
                if (instance == null) {
                    instance = new TaskManager();
                }
            }
        }
        return instance;
    }

    /** Queues the task behind those already given. */
    public void execute(Task task) {
        // A null task is dropped silently, so nothing is queued for it.
        if (task != null) {
            // The method reference adapts Task to Runnable for the executor.
            executor.execute(task::run);
        }
    }
}
