/*
 * Does nothing once the task has stopped waiting. Otherwise it calls retryMobile every time. When
 * mobileRetryTimes has reached 3, it also stops waiting, drops the network listener and reports
 * the stored result through onFailed.
 */
package com.vivo.upgradelibrary.common.upgrademode.download;

/**
 * Posted with a delay after a network failure: if the task still waits to retry, it tries again
 * on the mobile network, and once those retries are spent it fails with the last result.
 */
public class RetryMobileRunnable implements Runnable {
    public final DownloadTask task;
    public final DownloadResult result;

    public RetryMobileRunnable(DownloadTask task, DownloadResult result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        if (!task.isWaitingToRetry.get()) {
            return;
        }
        if (task.mobileRetryTimes < 3) {
            task.retryMobile();
        } else {
            task.retryMobile();
            task.isWaitingToRetry.set(false);
            task.unregisterNetworkListener();
            task.onFailed(result);
        }
    }
}
