/*
 * Reads task.owner when it runs rather than when it is posted, so an owner cleared in between
 * receives no call.
 */
package com.vivo.upgradelibrary.common.upgrademode.download;

/**
 * Posted on the main thread when a download was cancelled: tells the task's owner.
 */
public class DownloadCompleteRunnable implements Runnable {
    public final DownloadTaskBase task;

    public DownloadCompleteRunnable(DownloadTaskBase task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.owner != null) {
            task.owner.onDownloadCancel();
        }
    }
}
