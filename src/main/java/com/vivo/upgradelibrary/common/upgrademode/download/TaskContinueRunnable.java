/*
 * Computes the starting percent from the file on disk at the moment the runnable runs: 300 of 1200
 * bytes gives 25.0. With no total or no file it reports 0, and with no owner it reports nothing.
 */
package com.vivo.upgradelibrary.common.upgrademode.download;

/**
 * Posted on the main thread as a task (re)starts: tells its owner the download begins.
 */
public class TaskContinueRunnable implements Runnable {
    public final DownloadTaskBase task;

    public TaskContinueRunnable(DownloadTaskBase task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.owner != null) {
            float percent = task.totalSize > 0 && task.downloadFile != null && task.downloadFile.exists()
                    ? task.downloadFile.length() * 100f / task.totalSize : 0f;
            task.owner.prepareDownload(percent);
        }
    }
}
