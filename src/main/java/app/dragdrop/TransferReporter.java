/*
 * Measures how long each drag download or upload took and sends that with the transfer details to
 * EventTracker. Callers mark a start, may record a pause, and then report. The report adds the
 * paused span to the time since the latest start and resets both values to zero. Downloads and
 * uploads keep separate timers in one shared instance.
 */
package app.dragdrop;

import android.text.TextUtils;

import app.util3.EventTracker;
import app.util3.LogUtil2;

/**
 * 文件拖拽传输统计工具类
 */
public class TransferReporter {
    private static final String TAG = "u";
    private long uploadStartTime;
    private long downloadStartTime;
    /**
     * Time run before a pause, added to the next report. A new pause overwrites this value instead
     * of adding to it.
     */
    private long pausedDownloadDuration;
    private long pausedUploadDuration;

    private TransferReporter() {
    }

    private static class SingletonHolder {
        private static final TransferReporter INSTANCE = new TransferReporter();
    }

    public static TransferReporter getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void reportDownload(String caller, String curName, String path, long size, String totalCount, String flag, boolean isSuccess) {
        long currentTimeMillis = System.currentTimeMillis();
        // Example: a start at 1000 ms and a pause at 4000 give 3000. A restart at 10000 and a
        // report at 12000 then give 12000 - 10000 + 3000 = 5000 ms.
        String spend = (currentTimeMillis - downloadStartTime + pausedDownloadDuration) + "";
        LogUtil2.logDebug(TAG, "onDownloadReport: currentTimeMillis " + currentTimeMillis + " startDownload " + downloadStartTime
                + " beforePauseDownloadSpend " + pausedDownloadDuration);
        String finalPath = path == null ? "" : path;
        // Size is sent as whole KB, so 2047 bytes gives 1. The last field is 2 for success and 1
        // otherwise.
        EventTracker.reportTransferEvent(caller, curName, spend, finalPath, (size / 1024) + "", totalCount, flag, isSuccess ? "2" : "1");
        resetDownloadTimer();
    }

    public void recordDownloadPause() {
        pausedDownloadDuration = System.currentTimeMillis() - downloadStartTime;
    }

    public void recordUploadPause() {
        pausedUploadDuration = System.currentTimeMillis() - uploadStartTime;
    }

    public void recordDownloadStart() {
        downloadStartTime = System.currentTimeMillis();
    }

    public void recordUploadStart() {
        uploadStartTime = System.currentTimeMillis();
    }

    public void reportUpload(String caller, String taskName, String path, long size, String totalCount, String flag, boolean isSuccess) {
        long currentTimeMillis = System.currentTimeMillis();
        String spend = (currentTimeMillis - uploadStartTime + pausedUploadDuration) + "";
        LogUtil2.logDebug(TAG, "onUploadReport: currentTimeMillis " + currentTimeMillis + " startUpload " + uploadStartTime
                + " beforePauseUploadSpend " + pausedUploadDuration);
        String finalPath;
        // For taskName 3, path, size and count are all reported as -1 instead of real values.
        if (!TextUtils.equals(taskName, "3")) {
            finalPath = path == null ? "" : path;
            size = size / 1024;
        } else {
            finalPath = "-1";
            size = -1;
            totalCount = "-1";
        }
        EventTracker.reportTransferEvent(caller, taskName, spend, finalPath, size + "", totalCount, flag, isSuccess ? "2" : "1");
        resetUploadTimer();
    }

    private void resetDownloadTimer() {
        downloadStartTime = 0;
        pausedDownloadDuration = 0;
    }

    private void resetUploadTimer() {
        uploadStartTime = 0;
        pausedUploadDuration = 0;
    }
}
