/*
 * Keeps one shared registry of download tasks keyed by a string, and lets callers resume, retry,
 * query or cancel a task by that key. Every method that touches the map synchronizes on the single
 * INSTANCE, so network callbacks and task threads see one consistent map. Resuming a paused
 * DownloadTask does three things: it marks the task as downloading, posts a continue notice to the
 * task's handler and submits the task to the shared executor.
 */
package com.vivo.upgradelibrary.common.upgrademode.download;

import android.util.ArrayMap;

import com.vivo.upgradelibrary.common.log.Logger;

import java.util.Map;

public final class DownloadManager {
    public static final DownloadManager INSTANCE = new DownloadManager();

    /**
     * ArrayMap is not thread-safe by itself; in these methods every read and write happens under
     * the manager's monitor.
     */
    public final Map<String, DownloadTaskBase> tasks = new ArrayMap<>();

    /**
     * Resumes a task only when it is a DownloadTask waiting to retry and not already downloading;
     * isWifi means the current network is wifi.
     */
    public final synchronized void continueTask(String str, boolean isWifi) {
        if (this.tasks != null && this.tasks.size() > 0) {
            DownloadTaskBase downloadTaskBase = this.tasks.get(str);
            Logger.logDebug("DownloadManager", "execute continue download task=" + downloadTaskBase);
            if (downloadTaskBase instanceof DownloadTask) {
                DownloadTask downloadTask = (DownloadTask) downloadTaskBase;
                if (downloadTask.isWaitingToRetry.get()) {
                    if (downloadTask.isDownloading.get()) {
                        Logger.logDebug("DownloadManager", "download task is downloading");
                        return;
                    }
                    Logger.logDebug("DownloadManager", "continue download task isWifi=" + isWifi + " ((DownloadTask) task).isWifiWhenStartDownLoad()" + downloadTask.isWifiWhenStartDownLoad.get());
                    // Example: a task that started on wifi stays paused when isWifi is false,
                    // while a task that started on mobile resumes on any network.
                    if (!downloadTask.isWifiWhenStartDownLoad.get() || isWifi) {
                        Logger.logDebug("DownloadManager", "execute continue download task!");
                        // This is set before the task is submitted, so a second continueTask call
                        // arriving meanwhile sees the task as busy and returns early. The
                        // immediate network retry count also starts over at zero.
                        downloadTask.isDownloading.set(true);
                        downloadTask.networkRetryTimes.set(0);
                        downloadTaskBase.handler.post(new TaskContinueRunnable(downloadTaskBase));
                        DownloadExecutor.executor.submit(downloadTaskBase);
                        return;
                    }
                    Logger.logDebug("DownloadManager", "continue download task is wifi when start download, but now is not wifi");
                    return;
                }
            }
            // This is also reached when the key has no task or the task is not a DownloadTask.
            Logger.logDebug("DownloadManager", "download task is not waiting to retry");
        }
    }

    public final synchronized boolean hasTasks() {
        return this.tasks != null && this.tasks.size() > 0;
    }

    public final synchronized void retryTask(String str) {
        if (this.tasks != null && this.tasks.size() > 0) {
            DownloadTaskBase downloadTaskBase = this.tasks.get(str);
            if (downloadTaskBase != null) {
                downloadTaskBase.retry(true);
            }
        }
    }

    /**
     * Reports false for an unknown key or for a task of another DownloadTaskBase subtype.
     */
    public final boolean isTaskDownloading(String str) {
        boolean z = false;
        synchronized (this) {
            if (this.tasks != null && this.tasks.size() > 0) {
                DownloadTaskBase downloadTaskBase = this.tasks.get(str);
                if (downloadTaskBase != null && (downloadTaskBase instanceof DownloadTask)) {
                    z = ((DownloadTask) downloadTaskBase).isDownloading.get();
                }
            }
        }
        return z;
    }

    /**
     * Stops the task registered under the key and forgets it.
     */
    public final synchronized void cancelDownload(String str) {
        // The task is removed before it is cancelled, so a lookup under the key finds nothing even
        // while cancel is still running.
        DownloadTaskBase downloadTaskBase = this.tasks.remove(str);
        if (downloadTaskBase != null) {
            downloadTaskBase.cancel(true);
        }
    }
}
