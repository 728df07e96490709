/*
 * Delivers one stored progress value to the task's listener on whatever thread runs it, together
 * with the waiting-to-retry flag as read at run time; it does nothing when no listener is set.
 */
package com.vivo.upgradelibrary.common.upgrademode.download;

public final class ProgressRunnable implements Runnable {
    public final DownloadTask task;
    public final float progress;

    public ProgressRunnable(DownloadTask downloadTask, float progress) {
        this.task = downloadTask;
        this.progress = progress;
    }

    @Override // java.lang.Runnable
    public final void run() {
        DownloadTask downloadTask = this.task;
        ProgressListener progressListener = downloadTask.progressListener;
        if (progressListener != null) {
            progressListener.onProgressUpdate(this.progress, downloadTask.isWaitingToRetry.get());
        }
    }
}
