/*
 * Keeps the path it was built with but reads the owner at run time; a null owner means the
 * finished file is reported to no one.
 */
package com.vivo.upgradelibrary.common.upgrademode.download;

/**
 * Posted on the main thread when a download is complete: hands the file to the task's owner.
 */
public class DownloadFinishRunnable implements Runnable {
    public final DownloadTaskBase task;
    public final String filePath;

    public DownloadFinishRunnable(DownloadTaskBase task, String filePath) {
        this.task = task;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        if (task.owner != null) {
            task.owner.onDownloadSuccess(filePath);
        }
    }
}
