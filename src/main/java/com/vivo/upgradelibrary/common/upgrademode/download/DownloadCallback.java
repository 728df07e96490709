/*
 * Implemented by the owner of a DownloadTaskBase. The posted runnables and onFailed make these
 * calls on the main thread.
 */
package com.vivo.upgradelibrary.common.upgrademode.download;

/**
 * How a download task reports to the upgrade that started it.
 */
public interface DownloadCallback {
    void prepareDownload(float percent);

    void onDownloadSuccess(String filePath);

    void onDownloadCancel();

    void onDownloadFailed(DownloadResult downloadResult);
}
