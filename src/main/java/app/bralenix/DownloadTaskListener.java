/*
 * Events a download task reports: start, pause, progress, speed, completion, success, the saved
 * file, cancel, errors with code and message, state changes, and a retry query.
 */
package app.bralenix;

import java.io.File;

public interface DownloadTaskListener {
    /** 下载任务开始 */
    void onStart();
    /** 下载任务暂停 */
    void onPause();

    void onProgress(double progress);
    /** 下载任务结束 */
    void onComplete();

    boolean shouldRetry();

    void onSuccess();

    void onFileSaved(File file);

    void onCancel();

    void onSpeedChanged(double speed);

    void onError(int errorCode, String errorMessage);

    void onStateChanged(int oldState);
}
