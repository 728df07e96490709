/*
 * Receives download progress together with the task's waiting-to-retry flag.
 */
package com.vivo.upgradelibrary.common.upgrademode.download;

public interface ProgressListener {
    void onProgressUpdate(float percent, boolean waitingToRetry);
}
