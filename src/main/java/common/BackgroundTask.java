/*
 * Hands doInBackground to ThreadUtils.execute, then posts either onPostExecute with its result or
 * onFailure with the caught RuntimeException through ThreadUtils.postToMain, so at most one
 * callback is posted per execute call.
 */
package common;

import app.util3.ThreadUtils;

/**
 * Runs a task's work on a background thread and hands its result, or its failure, to the main
 * thread.
 */
public final class BackgroundTask {
    private BackgroundTask() {
    }

    public abstract static class Task<T> {
        public abstract T doInBackground();

        public abstract void onPostExecute(T result);

        public abstract void onFailure(Throwable t);
    }

    public static <T> void execute(final Task<T> task) {
        ThreadUtils.execute(() -> {
            try {
                final T result = task.doInBackground();
                ThreadUtils.postToMain(() -> task.onPostExecute(result));
            } catch (final RuntimeException e) {
                ThreadUtils.postToMain(() -> task.onFailure(e));
            }
        });
    }
}
