/*
 * Runs per-entry work over an index range of a File array on one shared ForkJoinPool, which is
 * created on first use and again after shutdownPool. forEachFile and count2 both block until the
 * whole range is done. A range longer than THRESHOLD is halved into new tasks, again and again,
 * until each piece is short enough to loop over directly. Both indexes must lie inside the array.
 */
package app.util3;

import java.io.File;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.RecursiveAction;
import java.util.concurrent.RecursiveTask;

/**
 * Walks a range of a folder's entries on a shared fork-join pool, splitting large ranges. The
 * range runs from {@code start} to {@code end}, both included.
 */
public final class FileCounter {
    /** Ranges at most this long are handled on one thread. */
    public static final int THRESHOLD = 32;

    public interface FileAction {
        void action(File file);
    }

    public interface FileFilter2 {
        boolean accept(String path);
    }

    private static ForkJoinPool pool;

    private FileCounter() {
    }

    /**
     * Synchronized so that two first callers cannot each build a pool; a pool shut down by
     * shutdownPool is replaced here.
     */
    private static synchronized ForkJoinPool pool() {
        if (pool == null || pool.isShutdown()) {
            pool = new ForkJoinPool();
        }
        return pool;
    }

    public static synchronized void shutdownPool() {
        if (pool != null) {
            // shutdownNow tries to cancel running tasks and drops queued ones; the next call to
            // forEachFile or count2 builds a fresh pool.
            pool.shutdownNow();
            pool = null;
        }
    }

    public static void forEachFile(int start, int end, File[] files, FileAction action) {
        if (files == null || action == null || start > end) {
            return;
        }
        pool().invoke(new ActionTask(start, end, files, action));
    }

    /** How many entries of the range have a path that the filter accepts. */
    public static int count2(int start, int end, File[] files, FileFilter2 filter) {
        if (files == null || filter == null || start > end) {
            return 0;
        }
        return pool().invoke(new CountTask(start, end, files, filter));
    }

    private static final class ActionTask extends RecursiveAction {
        private final int start;
        private final int end;
        private final File[] files;
        private final FileAction action;

        ActionTask(int start, int end, File[] files, FileAction action) {
            this.start = start;
            this.end = end;
            this.files = files;
            this.action = action;
        }

        @Override
        protected void compute() {
            // end - start is one less than the entry count, so up to THRESHOLD entries are looped
            // here; null entries are passed to the action as they are.
            if (end - start < THRESHOLD) {
                for (int i = start; i <= end; i++) {
                    action.action(files[i]);
                }
                return;
            }
            // The unsigned shift keeps the midpoint right even if start + end overflows int; e.g.
            // 0..99 splits into 0..49 and 50..99, then into 0..24, 25..49, 50..74 and 75..99.
            int mid = (start + end) >>> 1;
            invokeAll(new ActionTask(start, mid, files, action), new ActionTask(mid + 1, end, files, action));
        }
    }

    private static final class CountTask extends RecursiveTask<Integer> {
        private final int start;
        private final int end;
        private final File[] files;
        private final FileFilter2 filter;

        CountTask(int start, int end, File[] files, FileFilter2 filter) {
            this.start = start;
            this.end = end;
            this.files = files;
            this.filter = filter;
        }

        @Override
        protected Integer compute() {
            if (end - start < THRESHOLD) {
                int count = 0;
                for (int i = start; i <= end; i++) {
                    if (files[i] != null && filter.accept(files[i].getAbsolutePath())) {
                        count++;
                    }
                }
                return count;
            }
            int mid = (start + end) >>> 1;
            CountTask left = new CountTask(start, mid, files, filter);
            // The left half goes to the pool while this thread counts the right half itself, then
            // waits for the left result.
            left.fork();
            int right = new CountTask(mid + 1, end, files, filter).compute();
            return left.join() + right;
        }
    }
}
