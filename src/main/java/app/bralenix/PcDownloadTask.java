/*
 * Drives one file download as a run of numbered splits. A start or resume request tells the remote
 * side where to begin. Incoming transfer data with a matching path goes to a private handler
 * thread, which writes each split to its own file in a per-download cache directory. When the last
 * split arrives, the splits are merged through ThreadUtils.execute into the save path and checked
 * by md5 or length. The volatile state field gates these steps, and API replies, merge steps and
 * timers check it again because a pause or cancel can land in between. Errors either fail the task
 * through reportError or pause it through dealErrorToPause; isFailed performs the start, isPaused
 * the pause, isDownloading and isCompleted the resume, and isStarted the restart.
 */
package app.bralenix;

import android.content.ClipData;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.api.ApiCallback;
import app.dragdrop.DragMonitorWrapper;
import app.event.DownloadFileCompleteApi;
import app.event.DownloadFileDeleteApi;
import app.event.DownloadFilePauseApi;
import app.event.DownloadFileResumeApi;
import app.event.DownloadFileStartApi;
import app.util3.DeviceUtil2;
import app.util3.DeviceUtils;
import app.util3.FileUtils2;
import app.util3.LogUtil2;
import app.util3.Md5Utils;
import app.util3.ThreadUtils;

import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.RemoteControlApplication;
import com.vivo.remotecontrol.database.bean.DownloadFile;
import com.vivo.remotecontrol.entiy.api.DownloadFileResumeResponseValue;
import com.vivo.remotecontrol.entiy.api.DownloadFileStartResponseValue;
import com.vivo.remotecontrol.entiy.api.ResponseData;
import com.vivo.remotecontrol.entiy.protobuf.FileTransferDataProto;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import remote.RemoteDataManager;

public class PcDownloadTask implements DownloadTask {

    private static final String TAG = "BraleNix";
    /**
     * Delay in milliseconds (30 s) between sending a resend notice and handling a still
     * out-of-order split as an error.
     */
    private static final int DELAY_DEAL_SPLIT_INDEX_ERROR_INTERVAL = 30 * 1000;
    public final Context context;
    public final DownloadFile downloadFile;
    // 1 idle, 2 started, 3 receiving data, 4 paused, 5 completed, 6 failed, 7 cancelled
    public volatile int state = 1;
    /**
     * Percent complete; calculateProgress caps it at 99, so only onDownloadSuccess reports 100.
     */
    public double progress = 0;
    /**
     * Starts as the constructor's isNewFile flag; isPaused clears it through setWaitToDownload.
     */
    public boolean waitToDownload;
    /**
     * Set by getSplitDirPath only after the directory was created, so a failed mkdirs is tried
     * again on the next call.
     */
    public String cachedSplitDirPath;
    /**
     * Millisecond time of the last throttled onProgress call; throttleProgressUpdate compares
     * against it to emit roughly once per second.
     */
    public long lastProgressUpdate = 0;
    /**
     * Index of the newest split written in sequence, -1 when none. dealFileSplitData accepts only
     * lastSplitIndex + 1, and resume asks the remote side to start there.
     */
    public int lastSplitIndex = -1;
    /**
     * True while a merge runs. mergeFiles refuses a second merge and dealFileSplitData drops data
     * while it is set; isPaused resets it and deletes the partial save file.
     */
    public boolean isMergingFile = false;
    /**
     * Main-looper handler holding only splitTimeoutRunnable; clearing delayHandler does not touch
     * it, which is why each reset path also calls cancelSplitTimeout.
     */
    public Handler timeoutHandler = new Handler(Looper.getMainLooper());
    /**
     * Main-looper handler for resendTimer and errorTimer; reset paths clear both at once with
     * removeCallbacksAndMessages(null).
     */
    public final Handler delayHandler = new Handler(Looper.getMainLooper());
    /**
     * The same runnable instances are reposted each time, so hasCallbacks can tell whether a timer
     * is pending and a second start is skipped.
     */
    public ResendNotifyTask resendTimer = new ResendNotifyTask();
    public final SplitErrorTask errorTimer = new SplitErrorTask();

    /**
     * Set through setCallback; isServiceConnected treats a missing listener as connected.
     */
    public DownloadTaskListener listener;

    /**
     * Non-null exactly while the split-writing thread exists; isWorkThreadStarted tests this
     * field, not the handler.
     */
    public HandlerThread workThread;
    public Handler workHandler;
    /**
     * Computed on the first getSplitDirPath call and then kept, so later md5 changes on the record
     * do not move the split directory.
     */
    public String splitDirName;

    /**
     * Fires 60 seconds after the last matching transfer data. Calling isCompleted re-runs the
     * resume path, which in states 1 to 4 asks the remote side to continue from lastSplitIndex +
     * 1.
     */
    public Runnable splitTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil2.logError(TAG, "On Receive Split Data Timeout error! " +
                    "mOnReceiveSplitDataTimeoutRunnable "
                    + " remoteFile = " + downloadFile.getRemoteFilePath());
            isCompleted();
        }
    };

    /**
     * Only the application context is kept, not the caller's. New files wait for an explicit
     * start; existing ones rebuild progress from the split files already on disk and come up
     * paused or failed.
     */
    public PcDownloadTask(Context context, DownloadFile downloadFile, boolean isNewFile) {
        this.context = context.getApplicationContext();
        this.downloadFile = downloadFile;
        persistDownloadFile(downloadFile);
        waitToDownload = isNewFile;
        if (isNewFile) {
            initNewDownload();
        } else {
            initResumeDownload();
        }
        LogUtil2.logInfo(TAG, "BraleNix mDownloadFile = "
                + downloadFile);
    }

    /**
     * Maps internal error codes to user-facing strings. Codes not listed, such as 999985 and
     * 999997, fall to the generic download-fail prompt, and a null context yields an empty string.
     * The disk-space text depends on DeviceUtil2.isPcMode().
     */
    public static String errorMessageFor(Context context, int errorCode) {
        if (context == null) return "";
        switch (errorCode) {
            case 999984:
            case 999993:
                return context.getString(R.string.network_error_prompt);
            case 999986:
                if (DeviceUtil2.isPcMode()) {
                    return context.getString(R.string.download_fail_not_enough_disk_space_prompt02);
                } else {
                    return context.getString(R.string.download_fail_not_enough_disk_space_prompt);
                }
            case 999987:
                return context.getString(R.string.download_file_name_too_long_prompt);
            case 999996:
                return context.getString(R.string.file_not_exist_prompt);
            default:
                return context.getString(R.string.download_fail_prompt);
        }
    }

    /**
     * Runs on the main thread from throttleProgressUpdate. The time is recorded here, not when the
     * update is posted, so calls that arrive before this runs still see the old timestamp.
     */
    public final void notifyProgressUpdate(long now) {
        lastProgressUpdate = now;
        if (listener != null) {
            listener.onProgress(progress);
        }
    }

    /**
     * Reached when handleTransferData sees transfer data with null file bytes; fails the task with
     * code 999992 and sends notify code 99 to the remote side.
     */
    public final void notifyReceiveFilesError() {
        reportError(999992, "receive file split data error! "
                + "files == null", 99);
    }

    /**
     * Target of the one-second delayed repost in dispatchMessage; the retry runs the full dispatch
     * check again.
     */
    public final void retryDispatchMessage(Message message) {
        dispatchMessage(message);
    }

    /**
     * Called from checkReceiveSplitComplete once the last split is saved. The state and merge flag
     * are checked here and again inside the runnable, because a pause or cancel may land before it
     * runs.
     */
    public final void mergeFiles() {
        if (isMergingFile || !(state == 2 || state == 3)) {
            LogUtil2.logError(TAG, "mergeFile error 1 mIsMergeFile = "
                    + isMergingFile + ", mState = " + state);
            return;
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (isMergingFile || !(state == 2 || state == 3)) {
                    LogUtil2.logError(TAG, "mergeFile error 2 mIsMergeFile = "
                            + isMergingFile + ", mState = " + state);
                    return;
                }
                // Set before any file work, so dealFileSplitData drops late data and a second
                // merge request is refused.
                isMergingFile = true;
                LogUtil2.logInfo(TAG, "mergeFile start, mIsMergeFile set true");
                // Any file already at the save path is kept, and the download switches to a free
                // numbered name before merging.
                renameExistingSaveFile();
                List<String> filePaths = new ArrayList<>();
                // Split files are named by index from 0 to split - 1 and passed to the merge in
                // that order.
                for (int i = 0; i < downloadFile.getSplit(); ++i) {
                    filePaths.add(getSplitFilePath(i));
                }
                boolean mergeResult = FileUtils2.mergeFiles(downloadFile.getSavePath(), filePaths);
                if (!mergeResult) {
                    isMergingFile = false;
                    long freeSpace = FileUtils2.getExternalAvailableSpace();
                    // Fixed 2 MiB threshold. Only below it is a failed merge treated as a
                    // disk-space problem; otherwise it is reported as a merge error with code
                    // 999991.
                    long needSpace = 2097152L;
                    if (freeSpace < needSpace) {
                        // Condition 2 records fail through reportError, which sets them back to
                        // state 1. Other records pause, with the error kept on the record.
                        if (downloadFile.getCondition() == 2) {
                            ThreadUtils.runOnMainThread(() -> reportMergeSpaceErrorForResume(freeSpace, needSpace));
                        } else {
                            ThreadUtils.runOnMainThread(() -> dealMergeSpaceErrorToPause(freeSpace, needSpace));
                        }
                    } else {
                        ThreadUtils.runOnMainThread(() -> reportMergeError());
                    }
                    return;
                }
                // Checked again after the merge, because a pause or cancel during it moves the
                // state out of 2 or 3.
                if (!(state == 2
                        || state == 3)) {
                    isMergingFile = false;
                    LogUtil2.logError(TAG, "mergeFile error 1 mState = " + state);
                    return;
                }
                // Verifies the merged file against the remote md5, or only its length when the md5
                // is that of the size; see checkDownFileValid.
                if (!checkDownFileValid()) {
                    isMergingFile = false;
                    ThreadUtils.runOnMainThread(() -> reportMd5Error());
                    return;
                }
                if (!(state == 2
                        || state == 3)) {
                    isMergingFile = false;
                    LogUtil2.logError(TAG, "mergeFile error 2 mState = " + state);
                    return;
                }
                // The flag is cleared and state 5 set before success is posted, so a pause
                // arriving now finds state 5 and does nothing.
                isMergingFile = false;
                setState(5);
                ThreadUtils.runOnMainThread(() -> onMergeSuccess());
                // The split files are no longer needed once the merged file has passed the check.
                ThreadUtils.execute(() -> deleteSplitDirFiles());
            }

            private void reportMergeSpaceErrorForResume(long freeSpace, long needSpace) {
                reportError(999986, "mergeFile file split "
                                + "error！ not enough disk space! availableSpaceSize = "
                                + freeSpace + ", needSpaceSize = " + needSpace,
                        2);
            }

            private void dealMergeSpaceErrorToPause(long freeSpace, long needSpace) {
                dealErrorToPause(999986,
                        "mergeFile file split "
                                + "error！ not enough disk space! availableSpaceSize = "
                                + freeSpace + ", needSpaceSize = " + needSpace);
            }

            private void reportMergeError() {
                reportError(999991, "merge file split error！",
                        99);
            }

            private void reportMd5Error() {
                reportError(999990, "save file md5 error！",
                        99);
            }

            private void onMergeSuccess() {
                onDownloadSuccess();
            }

            private void deleteSplitDirFiles() {
                deleteTempFiles();
            }
        });
    }

    /**
     * At most one progress post per second. The first split is reported separately by
     * onSplitReceived through onSpeedChanged.
     */
    public final void throttleProgressUpdate() {
        long now = System.currentTimeMillis();
        if (now - lastProgressUpdate >= 1000) {
            ThreadUtils.runOnMainThread(() -> notifyProgressUpdate(now));
        }
    }

    /**
     * Used when the start reply reports size 0. No splits will arrive, so an empty file is created
     * at the save path and the download succeeds. A failed createNewFile is only logged, and
     * success is still reported.
     */
    public final void receiveEmptyFile() {
        LogUtil2.logInfo(TAG, "receiveEmptyFile remoteFile = "
                + downloadFile.getRemoteFilePath());
        renameExistingSaveFile();
        File file = new File(downloadFile.getSavePath());
        try {
            file.createNewFile();
        } catch (Exception e) {
            LogUtil2.logErrorWithThrowable(TAG, "receiveEmptyFile remoteFile = "
                    + downloadFile.getRemoteFilePath(), e);
        }
        onDownloadSuccess();
    }

    public final void cancelSplitTimeout() {
        timeoutHandler.removeCallbacks(splitTimeoutRunnable);
    }

    public final void removeErrorTimerCallbacks() {
        delayHandler.removeCallbacks(errorTimer);
    }

    public final void removeResendTimerCallbacks() {
        delayHandler.removeCallbacks(resendTimer);
    }

    /**
     * Sends the outcome to the remote side: code 0 on success, 99 or 2 on errors, and 3 with the
     * next expected split index from ResendNotifyTask.
     */
    public final void requestCompleteDownload(int code, int index) {
        LogUtil2.logInfo(TAG, "requestCompleteDownloadFile code = "
                + code + ", startIndex = " + index);
        DownloadFileCompleteApi completeDownloadFileApi = new DownloadFileCompleteApi();
        completeDownloadFileApi.completeDownload(downloadFile.getRemoteFilePath(),
                downloadFile.getMd5(), code, index);
    }

    /**
     * Sends the delete request for this remote path and md5. The local record is removed only when
     * that request succeeds; failures are ignored. Called on cancel and when a start or resume
     * reply arrives for a cancelled task.
     */
    public final void requestDownloadConfirm() {
        DownloadFileDeleteApi deleteDownloadFileApi = new DownloadFileDeleteApi();
        deleteDownloadFileApi.deleteDownload(downloadFile.getRemoteFilePath(),
                downloadFile.getMd5(),
                new ApiCallback() {
                    @Override
                    public void onFail(int i, String s) {
                    }

                    @Override
                    public void onSuccess(Object o) {
                        deleteDbRecord();
                    }
                });
    }

    /**
     * Pause notice with no callback. Sent by isPaused, and when a start or resume reply arrives
     * after the task has left states 2 and 3.
     */
    public final void requestPauseDownload() {
        String remoteFilePath = downloadFile.getRemoteFilePath();
        String md5 = downloadFile.getMd5();
        LogUtil2.logInfo(TAG, "requestPauseDownloadFile md5 = " + md5 + ", path = " + remoteFilePath);
        DownloadFilePauseApi pauseDownloadFileApi = new DownloadFilePauseApi();
        pauseDownloadFileApi.pauseDownload(remoteFilePath, md5);
    }

    /**
     * Asks the remote side to continue from the split after the last valid one; with
     * lastSplitIndex 4, for example, the request carries start index 5.
     */
    public final void requestResumeDownload() {
        final int startIndex = lastSplitIndex + 1;
        LogUtil2.logInfo(TAG, "requestResumeDownloadFile " + "startIndex = " + startIndex
                + ", " + "RemoteFilePath = " + downloadFile.getRemoteFilePath());
        DownloadFileResumeApi resumeDownloadFileApi = new DownloadFileResumeApi();
        resumeDownloadFileApi.resumeDownload(
                downloadFile.getRemoteFilePath(), downloadFile.getMd5(), startIndex,
                new ApiCallback() {
                    @Override
                    public void onFail(int i, String s) {
                        // A failure counts only while the task still waits in state 2; in any
                        // other state it is only logged.
                        if (state != 2) {
                            LogUtil2.logError(TAG, "requestResumeDownloadFile "
                                    + "mState = " + state + ", RemoteFilePath = " +
                                    downloadFile.getRemoteFilePath());
                        } else {
                            dealErrorToPause(999984,
                                    "resume api error！" + "onFail");
                        }
                    }

                    @Override
                    public void onSuccess(Object o) {
                        ResponseData response = (ResponseData) o;
                        // State is checked first because the reply can arrive after cancel (7),
                        // which leads to the remote delete request, or after a pause, which sends
                        // the pause notice again.
                        if (state == 7) {
                            LogUtil2.logError(TAG, "requestResumeDownloadFile "
                                    + "mState = " + state + ", RemoteFilePath = " +
                                    downloadFile.getRemoteFilePath());
                            requestDownloadConfirm();
                            return;
                        } else if (!(state == 2 || state == 3)) {
                            LogUtil2.logError(TAG, "requestResumeDownloadFile "
                                    + "mState = " + state + ", RemoteFilePath = " +
                                    downloadFile.getRemoteFilePath());
                            requestPauseDownload();
                            return;
                        }
                        if (response == null) {
                            reportError(999989,
                                    "resume api error！response == null",
                                    99);
                            return;
                        }
                        final DownloadFileResumeResponseValue responseValue =
                                (DownloadFileResumeResponseValue) response.getValue();
                        if (responseValue == null) {
                            reportError(999989,
                                    "resume api error！responseValue == null",
                                    99);
                            return;
                        }
                        // A non-zero status is reported after 1.5 seconds: status 1 as file not
                        // found (999996), any other as 999989.
                        if (responseValue.getStatus() != 0) {
                            ThreadUtils.postToMainDelayed(() -> retryResume(responseValue), 1500);
                            return;
                        }
                        // The split count must match the one the start reply stored, otherwise the
                        // split files on disk would not line up with the remote indexes.
                        if (responseValue.getSplit() != downloadFile.getSplit()) {
                            reportError(999989,
                                    "resume file error！responseValue.getSplit() "
                                            + "!= mDownloadFile.getSplit() ",
                                    99);
                            return;
                        }
                        // Space needed is the part not yet received. For a 1000-byte file at 40
                        // percent, 1000 - 400 = 600 bytes must be strictly less than the free
                        // space.
                        progress = calculateProgress();
                        long freeSpace = FileUtils2.getExternalAvailableSpace();
                        long needSpace = downloadFile.getSize() - (long)((double) downloadFile.getSize() * progress / 100);
                        if (freeSpace <= needSpace) {
                            if (downloadFile.getCondition() == 2) {
                                reportError(999986,
                                        "requestResumeDownloadFile "
                                                + "resume file error！ not enough disk space! availableSpaceSize = "
                                                + freeSpace + ", needSpaceSize = " + needSpace + ", fileSize = " +
                                                downloadFile.getSize() + ", mProgress = " + progress,
                                        2);
                            } else {
                                dealErrorToPause(999986,
                                        "requestResumeDownloadFile "
                                                + "resume file error！ not enough disk space! availableSpaceSize = "
                                                + freeSpace + ", needSpaceSize = " + needSpace + ", fileSize = " +
                                                downloadFile.getSize() + ", mProgress = " + progress);
                            }
                        } else {
                            // Success moves straight to state 3, and splits are expected next. The
                            // 60-second timeout is armed only when the first matching data
                            // arrives.
                            setState(3);
                            if (listener != null) {
                                listener.onSpeedChanged(progress);
                            }
                            LogUtil2.logInfo(TAG, "requestResumeDownloadFile start "
                                    + "wait receive PC send file split! " +
                                    ",state = " + state + ", remoteFile = " + downloadFile.getRemoteFilePath());
                        }
                    }

                    private void retryResume(final DownloadFileResumeResponseValue responseValue) {
                        if (responseValue.getStatus() == 1) {
                            reportError(999996, "resume file error！ getStatus = "
                                            + responseValue.getStatus(),
                                    99);
                        } else {
                            reportError(999989, "resume file error！ getStatus = "
                                            + responseValue.getStatus(),
                                    99);
                        }
                    }
                });
    }

    /**
     * First request of a new download. Its reply fills size, md5 and split count on the record,
     * which the split layout and the merge check depend on.
     */
    public final void requestStartDownload() {
        LogUtil2.logInfo(TAG, "requestStartDownloadFile remoteFilePath = " +
                downloadFile.getRemoteFilePath());
        DownloadFileStartApi startDownLoadApi = new DownloadFileStartApi();
        startDownLoadApi.startDownload(downloadFile.getRemoteFilePath(),
                new ApiCallback() {
                    @Override
                    public void onFail(int i, String s) {
                        if (state != 2) {
                            LogUtil2.logError(TAG, "requestStartDownloadFile "
                                    + "mState = " + state + ", RemoteFilePath = "
                                    + downloadFile.getRemoteFilePath());
                        } else {
                            dealErrorToPause(999984, "start api error！");
                        }
                    }

                    @Override
                    public void onSuccess(Object o) {
                        handleStartResponse((ResponseData) o);
                    }

                    // A null response or value is an error only while the task is still in state
                    // 2; otherwise it is only logged.
                    private void handleStartResponse(ResponseData response) {
                        if (response == null) {
                            if (state != 2) {
                                LogUtil2.logError(TAG, "requestStartDownloadFile "
                                        + "mState = " + state + ", RemoteFilePath = "
                                        + downloadFile.getRemoteFilePath());
                            } else {
                                reportError(999994, "start api error！",
                                        -1);
                            }
                            return;
                        }
                        DownloadFileStartResponseValue responseValue =
                                (DownloadFileStartResponseValue) response.getValue();
                        if (responseValue == null) {
                            if (state != 2) {
                                LogUtil2.logError(TAG, "requestStartDownloadFile "
                                        + "mState = " + state + ", RemoteFilePath = "
                                        + downloadFile.getRemoteFilePath());
                            } else {
                                reportError(999994, "start api error！",
                                        -1);
                            }
                            return;
                        }
                        if (responseValue.getStatus() != 0) {
                            if (state != 2) {
                                LogUtil2.logError(TAG, "requestStartDownloadFile "
                                        + "mState = " + state + ", RemoteFilePath = "
                                        + downloadFile.getRemoteFilePath());
                            } else {
                                // A non-zero status is reported after 1.5 seconds with notify code
                                // -1, so no completion notice goes out. Status 1 maps to 999996,
                                // the file-not-found prompt, and any other status to 999994.
                                ThreadUtils.postToMainDelayed(() -> handleStartStatusError(responseValue), 1500);
                            }
                            return;
                        }
                        // These values are stored before the state check, so the record keeps them
                        // even when the task was paused or cancelled in the meantime.
                        downloadFile.setSize(responseValue.getSize());
                        downloadFile.setMd5(responseValue.getMd5());
                        downloadFile.setSplit(responseValue.getSplit());
                        persistDownloadFile(downloadFile);
                        if (state == 7) {
                            LogUtil2.logError(TAG, "requestStartDownloadFile "
                                    + "mState = " + state + ", RemoteFilePath = "
                                    + downloadFile.getRemoteFilePath());
                            requestDownloadConfirm();
                            return;
                        } else if (!(state == 2 || state == 3)) {
                            LogUtil2.logError(TAG, "requestStartDownloadFile "
                                    + "mState = " + state + ", RemoteFilePath = "
                                    + downloadFile.getRemoteFilePath());
                            requestPauseDownload();
                            return;
                        }
                        long freeSpace = FileUtils2.getExternalAvailableSpace();
                        // A new download needs the whole file size free; the <= test means an
                        // exactly equal free space also fails.
                        long needSpace = downloadFile.getSize();
                        if (freeSpace <= needSpace) {
                            if (downloadFile.getCondition() == 2) {
                                ThreadUtils.runOnMainThread(() -> reportNotEnoughSpaceForStart(freeSpace));
                            } else {
                                dealErrorToPause(999986,
                                        "requestStartDownloadFile "
                                                + "download file error！ not enough disk space! availableSpaceSize = "
                                                + freeSpace + ", fileSize = " + downloadFile.getSize());
                            }
                        } else {
                            setState(3);
                            if (listener != null) {
                                listener.onComplete();
                            }
                            // A zero-size file gets no split data, so it completes right away.
                            if (downloadFile.getSize() == 0) {
                                receiveEmptyFile();
                            } else {
                                LogUtil2.logInfo(TAG, "requestStartDownloadFile start "
                                        + "wait receive PC send file split! " +
                                        ",state = " + state + ", remoteFile = " + downloadFile.getRemoteFilePath());
                            }
                        }
                    }

                    private void handleStartStatusError(DownloadFileStartResponseValue responseValue) {
                        if (responseValue.getStatus() == 1) {
                            reportError(999996, "download file error！ responseValue.getStatus() = "
                                            + responseValue.getStatus(),
                                    -1);
                        } else {
                            reportError(999994, "download file error！ responseValue.getStatus() = "
                                            + responseValue.getStatus(),
                                    -1);
                        }
                    }

                    private void reportNotEnoughSpaceForStart(long freeSpace) {
                        reportError(999986,
                                "requestStartDownloadFile "
                                        + "download file error！ not enough disk space! availableSpaceSize = "
                                        + freeSpace + ", fileSize = " + downloadFile.getSize(),
                                2);
                    }
                });
    }

    /**
     * Hands the record to RemoteDataManager.deleteDownloadFile. Nothing happens for null, or for a
     * condition 2 record while DragMonitorWrapper reports drag mode 1.
     */
    public final void persistDownloadFile(DownloadFile file) {
        if (file == null) return;
        if (file.getCondition() == 2 &&
                DragMonitorWrapper.getInstance().getDragMode() == 1) {
            return;
        }
        RemoteDataManager.getInstance(context).deleteDownloadFile(file);
    }

    /**
     * With no work thread, one is started and the same message is reposted on the main thread one
     * second later. The handler is null-checked because stopWorkThread clears it first.
     */
    public final void dispatchMessage(Message message) {
        if (!isWorkThreadStarted()) {
            startWorkThread();
            ThreadUtils.postToMainDelayed(() -> retryDispatchMessage(message), 1000);
            return;
        }
        if (workHandler != null) {
            workHandler.sendMessage(message);
        }
    }

    /**
     * Every state change goes through here for logging, except the direct assignment in isStarted.
     */
    public final void setState(int state) {
        LogUtil2.logInfo(TAG, "setState state = " + state
                + ", remoteFile = " + downloadFile.getRemoteFilePath());
        this.state = state;
    }

    /**
     * Rearms the 60-second no-data timeout. handleTransferData calls this for each matching
     * packet, so the timeout fires only after a full minute with none.
     */
    public final void restartSplitTimeout() {
        if (timeoutHandler.hasCallbacks(splitTimeoutRunnable)) {
            cancelSplitTimeout();
        }
        timeoutHandler.postDelayed(splitTimeoutRunnable, 60 * 1000);
    }

    /**
     * Arms the 30-second fallback that pauses the task with code 999993 if the expected split
     * still has not arrived. An already pending timer is left as it is, not restarted.
     */
    public final void startSplitErrorTimer(int errorIndex, int downloadLastSplitIndex) {
        if (isSplitErrorTimerRunning()) {
            LogUtil2.logInfo(TAG, "startDelayDealSplitIndexErrorTime already start");
            return;
        }
        LogUtil2.logError(TAG, "startDelayDealSplitIndexErrorTime start errorIndex = "
                + errorIndex + ", downloadLastSplitIndex = " + downloadLastSplitIndex);
        errorTimer.code = 999993;
        errorTimer.message = "receive file split index error! errorIndex = "
                + errorIndex + ", downloadLastSplitIndex = " + downloadLastSplitIndex;
        errorTimer.notifyCode = 99;
        errorTimer.toPause = true;
        delayHandler.postDelayed(errorTimer, DELAY_DEAL_SPLIT_INDEX_ERROR_INTERVAL);
    }

    /**
     * Posts the resend notice at once, not delayed; it is skipped if one is already pending.
     */
    public final void startResendTimer(int errorIndex, int downloadLastSplitIndex) {
        if (isResendTimerRunning()) {
            LogUtil2.logInfo(TAG, "startDelaySendReSendNotifyToPcTimer already start");
            return;
        }
        LogUtil2.logError(TAG, "startDelaySendReSendNotifyToPcTimer start errorIndex = "
                + errorIndex + ", downloadLastSplitIndex = " + downloadLastSplitIndex);
        resendTimer.errorIndex = errorIndex;
        resendTimer.lastSplitIndex = downloadLastSplitIndex;
        delayHandler.post(resendTimer);
    }

    /**
     * Each task gets its own looper thread with a random name. A HandlerThread handles one message
     * at a time, so splits are written in arrival order and not on the main thread.
     */
    public final void startWorkThread() {
        LogUtil2.logInfo(TAG, "startHandlerThread isHandlerThreadStart = "
                + isWorkThreadStarted() + ", remoteFile = " + downloadFile.getRemoteFilePath());
        if (isWorkThreadStarted()) return;
        String name = "download_file_" + UUID.randomUUID().toString();
        workThread = new HandlerThread(name);
        workThread.start();
        Looper looper = workThread.getLooper();
        workHandler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                // Only what == 1 carrying FileTransferData is handled; other messages are dropped.
                if (msg.what == 1) {
                    Object obj = msg.obj;
                    if (obj instanceof FileTransferDataProto.FileTransferData) {
                        dealFileSplitData(((FileTransferDataProto.FileTransferData) obj));
                    }
                }
            }
        };
    }

    /**
     * Example: split 8 and lastSplitIndex 3 give 4 * 100 / 8 = 50. The cap at 99 keeps a fully
     * received but unmerged file from showing 100, and a split count of 0 or less returns 0 rather
     * than dividing by it.
     */
    public final double calculateProgress() {
        if (lastSplitIndex < 0) return 0;
        if (downloadFile.getSplit() <= 0) return 0;
        double progress = (lastSplitIndex + 1) * 100.0
                / downloadFile.getSplit();
        return progress > 99 ? 99 : progress;
    }

    /**
     * The handler is dropped before quitting, so dispatchMessage's null check skips it. quit()
     * discards queued messages; unwritten splits are requested again on resume from lastSplitIndex
     * + 1.
     */
    public final void stopWorkThread() {
        LogUtil2.logInfo(TAG, "stopHandlerThread remoteFile = " + downloadFile.getRemoteFilePath());
        if (workThread != null) {
            workHandler = null;
            workThread.quit();
            workThread = null;
        }
    }

    /**
     * Returns 1 when the save file name is longer than 80 characters, else 0; isFailed then
     * refuses to start with code 999987.
     */
    public final int checkFileNameLength() {
        String fileName = FileUtils2.getFileName(downloadFile.getSavePath());
        if (fileName.length() > 80) {
            return 1;
        }
        return 0;
    }

    /**
     * Returns 0 when the split files on disk allow resuming, 1 when the download must start over,
     * 2 when they cannot be used, and 3 when the name is too long. The file count is taken as
     * splits 0 to count - 1 already written.
     */
    public final int checkResumable() {
        String fileName = FileUtils2.getFileName(downloadFile.getSavePath());
        if (fileName.length() > 80) {
            return 3;
        }

        if (downloadFile.getSplit() <= 1) {
            return 1;
        }
        // Only the last two split files are examined.
        int orderLastedValidIndex = 2;
        int folderFileCount = FileUtils2.getFolderFileCount(getSplitDirPath());
        if (folderFileCount <= 0) {
            return 1;
        }
        // Example: 5 files, where split 4 is short and split 3 has the full split size, give 3.
        // Split 4 is then deleted and resume restarts at index 4.
        int ret = findLastValidSplit(orderLastedValidIndex, folderFileCount);
        if (ret == -1) {
            return 2;
        }
        lastSplitIndex = ret;
        deleteSplitFilesFrom(folderFileCount);
        return 0;
    }

    /**
     * Runs after the merge. The full-md5 path reads the whole saved file; the size path only reads
     * its length.
     */
    public final boolean checkDownFileValid() {
        long fileLengthByPath;
        long fileSize;
        fileSize = downloadFile.getSize();
        String fileSizeMd5 = Md5Utils.getMd5Str(fileSize + "");
        LogUtil2.logInfo(TAG, "checkDownFileValid size = " + fileSize + ", " +
                "sizeMd5 = " + fileSizeMd5 + ", md5 = " + downloadFile.getMd5());

        // For big files the remote md5 is the md5 of the size, so only the length is compared
        if (fileSizeMd5 != null && fileSizeMd5.equals((downloadFile.getMd5()))) {
            fileLengthByPath = FileUtils2.getFileLengthByPath(downloadFile.getSavePath());
            LogUtil2.logInfo(TAG, "checkDownFileValid big file size = " + fileSize
                    + ", saveFileSize = " + fileLengthByPath);
            return fileSize == fileLengthByPath;
        }
        String saveFileMd5 = Md5Utils.getFileMd5ByPath(downloadFile.getSavePath());
        fileLengthByPath = FileUtils2.getFileLengthByPath(downloadFile.getSavePath());
        LogUtil2.logInfo(TAG, "checkDownFileValid small file saveFileMd5 = " + saveFileMd5
                + ", remoteFileMd5 = " + downloadFile.getMd5()
                + ", saveFileSize = " + fileLengthByPath + ", remoteFileSize = " + downloadFile.getSize());
        return saveFileMd5 != null && saveFileMd5.equals(downloadFile.getMd5());
    }

    /**
     * Scans down from index fileCount - 1 across the last orderLastValidIndex indexes and returns
     * the first whose length equals the split size taken from split 0. Returns -1 if none matches
     * or no split size is known.
     */
    public final int findLastValidSplit(int orderLastValidIndex, int fileCount) {
        if (orderLastValidIndex > 0 && fileCount > 0) {
            long splitSize = downloadFile.getSplitSize();
            if (splitSize <= 0) {
                return -1;
            }
            for (int i = fileCount - 1; i >= fileCount - orderLastValidIndex; --i) {
                long fileLengthByPath = FileUtils2.getFileLengthByPath(getSplitFilePath(i));
                if (fileLengthByPath == splitSize) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void start2() {
        downloadFile.setErrorCode(0);
        downloadFile.setErrorMsg("");
        persistDownloadFile(downloadFile);
    }

    /**
     * Merging starts once lastSplitIndex reaches split - 1, for example after index 7 with 8
     * splits. The timeout is cancelled first so it cannot force a resume during the merge.
     */
    public final void checkReceiveSplitComplete() {
        if (downloadFile.split <= 0) {
            LogUtil2.logError(TAG, "checkReceiveFileSplitComplete error! "
                    + "mDownloadFile.split = " + downloadFile.split
                    + ", mState = " + state + ", RemoteFilePath = " + downloadFile.getRemoteFilePath());
            return;
        }
        if (lastSplitIndex >= (downloadFile.split - 1)) {
            cancelSplitTimeout();
            mergeFiles();
        }
    }

    /**
     * Pauses an active download (state 2 or 3) and returns true; any other state returns false and
     * changes nothing. A merge in progress is abandoned and its partial save file deleted. Timers
     * and the work thread stop before state 4 is set and the remote side is told.
     */
    @Override
    public boolean isPaused() {
        LogUtil2.logInfo(TAG, "pause state = " + state
                + ", remoteFile = " + downloadFile.getRemoteFilePath());
        if (!(state == 2
                || state == 3)) {
            return false;
        }
        if (isMergingFile) {
            LogUtil2.logInfo(TAG, "is in merging file, reset it");
            isMergingFile = false;
            String savePath = downloadFile.getSavePath();
            if (!TextUtils.isEmpty(savePath)) {
                FileUtils2.deleteFile(new File(savePath));
            }
        }
        setWaitToDownload(false);
        cancelSplitTimeout();
        delayHandler.removeCallbacksAndMessages(null);
        stopWorkThread();
        setState(4);
        requestPauseDownload();
        if (listener != null) {
            listener.onPause();
        }
        return true;
    }

    /**
     * Keeps an existing file at the save path, marks it read-only, and points the download at the
     * first free numbered name: /d/a.txt becomes /d/a(1).txt, or a(2).txt if that exists. Without
     * an extension the suffix goes at the end; a dot at position 0 leaves the path unchanged.
     */
    public final void renameExistingSaveFile() {
        String saveFilePath = downloadFile.getSavePath();
        if (TextUtils.isEmpty(saveFilePath)) {
            return;
        }
        File file = new File(saveFilePath);
        if (!file.exists()) {
            return;
        }
        file.setReadOnly();
        int extIndex = downloadFile.getExt() != null
                ? saveFilePath.lastIndexOf('.') : -1;
        String ext;
        if (extIndex < 0) {
            ext = "";
        } else if (extIndex == 0) {
            return;
        } else {
            ext = saveFilePath.substring(extIndex);
            saveFilePath = saveFilePath.substring(0, extIndex);
        }
        for (int i = 1; i < Integer.MAX_VALUE; ++i) {
            String newSaveFilePath = saveFilePath + "(" + i + ")" + ext;
            File newFile = new File(newSaveFilePath);
            if (newFile.exists()) {
                continue;
            }
            LogUtil2.logInfo(TAG, "checkSaveFilePathInMergeFile new saveFilePath = " + newSaveFilePath);
            downloadFile.setSavePath(newSaveFilePath);
            return;
        }
    }

    /**
     * Forces a resume from state 1, 2, 3 or 4 through executeResume, so it also restarts a running
     * download when the split timeout fires. Returns false in states 5 to 7.
     */
    @Override
    public boolean isCompleted() {
        LogUtil2.logInfo(TAG, "forceResume state = " + state
                + ", remoteFile = " + downloadFile.getRemoteFilePath());
        if (!(state == 1 || state == 4
                || state == 2 || state == 3)) {
            return false;
        }
        return executeResume();
    }

    /**
     * Final step for merged and empty files. Stops the work thread, sets progress to 100 and state
     * 5, marks the record with state 1 and the finish time, and sends code 0 to the remote side
     * before asking the media scanner to index the saved file.
     */
    public final void onDownloadSuccess() {
        LogUtil2.logInfo(TAG, "onSuccess saveFilePath = "
                + downloadFile.getSavePath() + ", remoteFile = "
                + downloadFile.getRemoteFilePath());
        stopWorkThread();
        progress = 100;
        setState(5);
        downloadFile.setState(1);
        downloadFile.setTime(System.currentTimeMillis());
        persistDownloadFile(downloadFile);
        requestCompleteDownload(0, 0);
        if (listener != null) {
            listener.onProgress(100);
            listener.onFileSaved(new File(downloadFile.getSavePath()));
            // An empty file of condition 2, when the drag monitor reports a zero total length,
            // also gets onStateChanged(100).
            if (downloadFile.getSize()==0 && DragMonitorWrapper.getInstance().isFilesTotalLengthZero()
                    && downloadFile.getCondition() == 2)
                listener.onStateChanged(100);
        }
        MediaScannerConnection.scanFile(
                RemoteControlApplication.getInstance().getApplicationContext(),
                new String[]{downloadFile.getSavePath()}, null,
                new MediaScannerConnection.MediaScannerConnectionClient() {
                    @Override
                    public void onMediaScannerConnected() {
                    }

                    @Override
                    public void onScanCompleted(String s, Uri uri) {
                        // Only while a drag-and-drop is in progress is the scanned content URI
                        // wrapped in ClipData and handed to the drag monitor, and not when the
                        // monitor flags the target as a special app.
                        if (DragMonitorWrapper.getInstance().isDragAndroping()) {
                            String path = downloadFile.getSavePath();
                            String mimeType = FileUtils2.getMimeType(downloadFile.getSavePath());
                            if (mimeType == null) {
                                mimeType = "";
                            }
                            ClipData clipData = new ClipData("",
                                    new String[]{mimeType},
                                    new ClipData.Item(uri));
                            LogUtil2.logInfo(TAG, "onScanCompleted: savePath = "
                                    + path + " mimeType = " + mimeType);
                            if(DragMonitorWrapper.getInstance().isTargetSpecialApp())
                                LogUtil2.logInfo(TAG, "isGalleryOrFileManager true");
                            else
                                DragMonitorWrapper.getInstance().dispatchDragEvent(clipData);

                            // When the whole drag is done, the flag is cleared and onSuccess is
                            // posted to the main thread. The post is delayed 500 ms when this file
                            // has size 0 and the monitor reports a zero total length.
                            if (DragMonitorWrapper.getInstance().isDragAndDropComplete()) {
                                DragMonitorWrapper.getInstance().setDragAndroping(false);
                                if (downloadFile.getSize() == 0 && DragMonitorWrapper.getInstance().isFilesTotalLengthZero()) {
                                    ThreadUtils.postToMainDelayed(() -> retryNotifySuccess(), 500);
                                }else {
                                    ThreadUtils.postToMain(() -> notifySuccess());
                                }
                            }
                        }
                    }

                    private void retryNotifySuccess() {
                        listener.onSuccess();
                    }

                    private void notifySuccess() {
                        listener.onSuccess();
                    }
                });
    }

    /**
     * Cancels from any state except 5 and 7 and returns true. It stops timers and the work thread,
     * sets state 7, removes the record and split files, and sends the remote delete request. In
     * state 5 or 7 the record and split files are still removed and onCancel still fires, but
     * false is returned.
     */
    @Override
    public boolean cancel() {
        LogUtil2.logInfo(TAG, "cancel state = " + state
                + ", remoteFile = " + downloadFile.getRemoteFilePath());
        if (!(state == 7 || state == 5)) {
            cancelSplitTimeout();
            delayHandler.removeCallbacksAndMessages(null);
            stopWorkThread();
            setState(7);
            deleteDbRecord();
            ThreadUtils.execute(() -> deleteTempFiles());
            lastSplitIndex = -1;

            if (state != 1) {
                requestDownloadConfirm();
            }
            if (listener != null) {
                listener.onCancel();
            }
            return true;
        } else {
            deleteDbRecord();
            ThreadUtils.execute(() -> deleteTempFiles());
            lastSplitIndex = -1;
            if (listener != null) {
                listener.onCancel();
            }
            return false;
        }
    }

    /**
     * Resumes only from idle (1) or paused (4); returns false otherwise.
     */
    @Override
    public boolean isDownloading() {
        LogUtil2.logInfo(TAG, "resume state = " + state
                + ", remoteFile = " + downloadFile.getRemoteFilePath());
        if (!(state == 1 ||
                state == 4)) {
            return false;
        }
        return executeResume();
    }

    /**
     * Ends the download with an error. Stops timers and the thread, stores the code and its UI
     * text on the record with record state 2, notifies the remote side unless notifyPCCode is -1,
     * and deletes the split files. Condition 2 records return to state 1 so they can be started
     * again; others become 6.
     */
    public final void reportError(int errorCode, String errorMsg, int notifyPCCode) {
        LogUtil2.logError(TAG, "dealError fail errorCode: "
                + errorCode + ", errorMsgToLog: " + errorMsg
                + ", notifyPCCode = " + notifyPCCode
                + ", remoteFile = " + downloadFile.getRemoteFilePath()
                + ", mState = " + state);
        cancelSplitTimeout();
        delayHandler.removeCallbacksAndMessages(null);
        stopWorkThread();
        if (downloadFile.getCondition() == 2)
            setState(1);
        else
            setState(6);
        String errorMsgToUI = errorMessageFor(context, errorCode);
        downloadFile.setState(2);
        downloadFile.setErrorCode(errorCode);
        downloadFile.setErrorMsg(errorMsgToUI);
        persistDownloadFile(downloadFile);
        if (notifyPCCode != -1) {
            requestCompleteDownload(notifyPCCode, 0);
        }
        if (listener != null) {
            listener.onError(errorCode, errorMsgToUI);
        }
        ThreadUtils.execute(() -> deleteTempFiles());
    }

    /**
     * Starts a download, from idle only. Checks the connection and the name length, clears the
     * error on the record, resets index and progress, starts the work thread, enters state 2 and
     * sends the start request. Returns true only when the request was sent.
     */
    @Override
    public boolean isFailed() {
        LogUtil2.logInfo(TAG, "startDownload state = " + state
                + ", remoteFile = " + downloadFile.getRemoteFilePath());
        if (state != 1) {
            return false;
        }
        if (!isServiceConnected()) {
            reportError(999997,
                    "service no connect!", -1);
            return false;
        }
        if (checkFileNameLength() == 1) {
            reportError(999987,
                    "startDownload file name too long!", -1);
            return false;
        }
        cancelSplitTimeout();
        delayHandler.removeCallbacksAndMessages(null);
        downloadFile.setState(0);
        downloadFile.setErrorCode(0);
        downloadFile.setErrorMsg("");
        persistDownloadFile(downloadFile);
        lastSplitIndex = -1;
        progress = 0;
        startWorkThread();
        setState(2);
        if (listener != null) {
            listener.onStart();
        }
        requestStartDownload();
        return true;
    }

    /**
     * Keeps the error on the record with record state 0 instead of 2, then pauses through
     * isPaused. isPaused acts only in state 2 or 3, so from other states the record is updated but
     * the task state stays.
     */
    public final void dealErrorToPause(int errorCode, String errorMsg) {

        LogUtil2.logError(TAG, "dealErrorToPause fail errorCode: "
                + errorCode + ", errorMsgToLog: " + errorMsg
                + ", remoteFile = " + downloadFile.getRemoteFilePath()
                + ", mState = " + state);
        cancelSplitTimeout();
        delayHandler.removeCallbacksAndMessages(null);
        stopWorkThread();
        String errorMsgToUI = errorMessageFor(context, errorCode);
        downloadFile.setState(0);
        downloadFile.setErrorCode(errorCode);
        downloadFile.setErrorMsg(errorMsgToUI);
        persistDownloadFile(downloadFile);

        isPaused();
    }

    @Override
    public boolean isWaitToDownload() {
        return waitToDownload;
    }

    /**
     * Runs on the work thread for each matching transfer message.
     */
    public final void dealFileSplitData(FileTransferDataProto.FileTransferData fileTransferData) {

        if (fileTransferData == null ||
                !(state == 2 || state == 3) ||
                isMergingFile) {
            LogUtil2.logError(TAG, "dealFileSplitData error!" +
                    " fileTransferData = " + fileTransferData
                    + ", mState = " + state + ", mIsMergeFile = " + isMergingFile);
            return;
        }
        int index = fileTransferData.getIndex();
        LogUtil2.logDebug(TAG, "dealFileSplitData index = "
                + index + ", mDownloadLastSplitIndex = " + lastSplitIndex);
        // Example with lastSplitIndex 4: index 5 is accepted, index 3 or 4 is a repeat and
        // ignored. Index 7 means splits were skipped, so a resend notice goes out unless it or the
        // error timer is already pending.
        if (index != lastSplitIndex + 1) {
            LogUtil2.logError(TAG, "dealFileSplitData File Split error! "
                    + "errorIndex = " + index
                    + ", mDownloadLastSplitIndex = " + lastSplitIndex);
            if (index <= lastSplitIndex + 1) {
                return;
            }
            boolean isStartDelaySendReSendNotifyToPcTimer = isResendTimerRunning();
            boolean isStartDelayDealSplitIndexErrorTimer = isSplitErrorTimerRunning();
            LogUtil2.logInfo(TAG, "dealFileSplitData File Split error! "
                    + "isStartDelaySendReSendNotifyToPcTimer = " + isStartDelaySendReSendNotifyToPcTimer
                    + ", isStartDelayDealSplitIndexErrorTimer = "
                    + isStartDelayDealSplitIndexErrorTimer);

            if (!isStartDelaySendReSendNotifyToPcTimer &&
                    !isStartDelayDealSplitIndexErrorTimer) {
                startResendTimer(index, lastSplitIndex);
            }
            return;
        }
        // The expected split arrived, so any pending resend or order-error timer is dropped.
        removeResendTimerCallbacks();
        removeErrorTimerCallbacks();

        com.google.protobuf.ByteString files = fileTransferData.getFiles();
        if (files == null) {
            LogUtil2.logError(TAG, "dealFileSplitData error! files == null ");
            return;
        }
        byte[] bytes = files.toByteArray();
        // An empty split is an error (999992), not an empty file; empty files are handled when the
        // start reply arrives.
        if (bytes.length <= 0) {
            ThreadUtils.runOnMainThread(() -> notifyEmptyBytes());
            return;
        }
        // Each split goes to its own file named by its index.
        boolean saveResult = FileUtils2.writeBytesToFile(getSplitFilePath(index), bytes, false);
        if (!saveResult) {
            long freeSpace = FileUtils2.getExternalAvailableSpace();
            // A failed write counts as a space problem when free space is below three times the
            // split size, for example under 3 MiB for a 1 MiB split.
            long needSpace = bytes.length * 3L;
            if (freeSpace < needSpace) {
                if (downloadFile.getCondition() == 2) {
                    ThreadUtils.runOnMainThread(() -> notifyNotEnoughSpaceResume(freeSpace, needSpace));
                } else {
                    ThreadUtils.runOnMainThread(() -> notifyNotEnoughSpaceSplit(freeSpace, needSpace));
                }
            } else {
                ThreadUtils.runOnMainThread(() -> notifySaveSplitError());
            }

            return;
        }
        // lastSplitIndex advances only after the split is on disk, so a failed write is never
        // counted on resume.
        lastSplitIndex = index;
        // The size of split 0 becomes the split size that findLastValidSplit later uses to judge
        // whether a split file on disk is complete.
        if (index == 0) {
            downloadFile.setSplitSize(fileTransferData.getSize());
            ThreadUtils.postToMain(new Runnable() {
                @Override
                public void run() {
                    persistDownloadFile(downloadFile);
                }
            });
        }
        onSplitReceived();
        checkReceiveSplitComplete();
    }

    /**
     * Entry point for incoming transfer data. Returns true when the data has this task's remote
     * path and the task is in state 2 or 3, so the caller can stop there; returns false otherwise.
     * The write itself is moved to the work thread through dispatchMessage.
     */
    @Override
    public boolean handleTransferData(FileTransferDataProto.FileTransferData fileTransferData) {
        if (!(state
                == 2 || state == 3)) {
            return false;
        }
        if (fileTransferData != null
                && !TextUtils.isEmpty(fileTransferData.getPath())
                && fileTransferData.getPath().equals(downloadFile.remoteFilePath)) {
            // Each matching packet rearms the 60-second timeout, even one later dropped for its
            // index.
            cancelSplitTimeout();
            restartSplitTimeout();
            if (fileTransferData.getFiles() == null) {
                ThreadUtils.runOnMainThread(() -> notifyReceiveFilesError());
                return true;
            }
            Message message = new Message();
            message.what = 1;
            message.obj = fileTransferData;
            dispatchMessage(message);
            return true;
        }
        return false;
    }

    /**
     * The first saved split moves state 2 to 3 and reports at once through onSpeedChanged; later
     * ones go through the one-second throttle.
     */
    public final void onSplitReceived() {
        progress = calculateProgress();

        if (state == 2) {
            LogUtil2.logInfo(TAG, "set mState to DOWNLOADING");
            setState(3);
            ThreadUtils.runOnMainThread(() -> notifyProgressChanged());
        } else {
            throttleProgressUpdate();
        }
    }

    @Override
    public double getProgress() {
        return progress;
    }

    @Override
    public void setCallback(DownloadTaskListener callback) {
        listener = callback;
    }

    /**
     * Removes the stored entry by the task's unique string through RemoteDataManager.deleteDevice.
     */
    public final void deleteDbRecord() {
        LogUtil2.logInfo(TAG, "deleteDBRecord mDownloadFile = " + downloadFile);
        RemoteDataManager.getInstance(context).deleteDevice(downloadFile.getUniqueStr());
    }

    @Override
    public int getState() {
        return state;
    }

    /**
     * Deletes split files from lastSplitIndex + 1 up to folderFileCount - 1, dropping the trailing
     * files after the split that checkResumable picked as the last valid one.
     */
    public final void deleteSplitFilesFrom(int folderFileCount) {
        if (folderFileCount <= 0) return;
        deleteSplitFiles(lastSplitIndex + 1, folderFileCount - 1);
    }

    @Override
    public void setWaitToDownload(boolean b) {
        LogUtil2.logInfo(TAG, "setIsWaitToDownload b = "
                + b + ", remoteFile = " + downloadFile.getRemoteFilePath());
        waitToDownload = b;
    }

    /**
     * Both ends are inclusive; start greater than end deletes nothing.
     */
    public final void deleteSplitFiles(int start, int end) {
        if (start <= end) {
            for (int i = start; i < end + 1; ++i) {
                FileUtils2.deleteFileByPath(getSplitFilePath(i));
            }
        }
    }

    @Override
    public DownloadFile getDownloadFile() {
        return downloadFile;
    }

    /**
     * Deletes the whole split directory. If a cached path no longer exists, getSplitDirPath
     * creates it again before the delete.
     */
    public final void deleteTempFiles() {
        String splitDirPath = getSplitDirPath();
        LogUtil2.logInfo(TAG, "deleteTmpFile splitDirPath = " + splitDirPath);
        boolean delete = FileUtils2.deletePath(splitDirPath);
        LogUtil2.logInfo(TAG, "deleteTmpFile " + "ret = "
                + delete + ", splitDirPath = " + splitDirPath);
    }

    /** Starts the download again from its first split: the task goes back to state 1 and starts. */
    @Override
    public boolean isStarted() {
        LogUtil2.logInfo(TAG, "reStartDownload state = " + state
                + ", remoteFile = " + downloadFile.getRemoteFilePath());
        // Refused while a download is active; the task must be paused or cancelled first.
        if (state == 2
                || state == 3) {
            return false;
        }
        cancelSplitTimeout();
        delayHandler.removeCallbacksAndMessages(null);

        // Split files are deleted here, not through ThreadUtils.execute, so the fresh start cannot
        // see old ones.
        deleteTempFiles();
        downloadFile.setState(0);
        downloadFile.setErrorCode(0);
        downloadFile.setErrorMsg("");
        persistDownloadFile(downloadFile);
        lastSplitIndex = -1;
        progress = 0;
        // Set directly so that isFailed, which starts only from state 1, accepts the task.
        state = 1;
        isFailed();
        return true;
    }

    /**
     * Shared resume path for isDownloading, isCompleted and the split timeout. checkResumable
     * decides: 1 falls back to a full restart, 2 and 3 fail the task, 0 continues from the split
     * files on disk. Results 1 to 3 still return true.
     */
    public final boolean executeResume() {
        LogUtil2.logInfo(TAG, "executeResume state = " + state
                + ", remoteFile = " + downloadFile.getRemoteFilePath());
        if (!isServiceConnected()) {
            reportError(999997,
                    "service no connect!", -1);
            return false;
        }

        int checkResumeResult = checkResumable();
        if (checkResumeResult == 1) {
            isStarted();
            return true;
        } else if (checkResumeResult == 2) {
            reportError(999988,
                    "no can resume！", -1);
            return true;
        } else if (checkResumeResult == 3) {
            reportError(999987,
                    "executeResume file name too long!", -1);
            return true;
        }
        cancelSplitTimeout();
        delayHandler.removeCallbacksAndMessages(null);
        startWorkThread();
        downloadFile.setState(0);
        downloadFile.setErrorCode(0);
        downloadFile.setErrorMsg("");

        persistDownloadFile(downloadFile);
        setState(2);
        if (listener != null) {
            listener.onStart();
        }
        requestResumeDownload();
        return true;
    }

    /**
     * Returns root/deviceCode/name under FileUtils2.getExternalRootDir, or an empty string when
     * that root is null. The path is returned even when mkdirs failed, but it is cached only on
     * success.
     */
    public final String getSplitDirPath() {
        if (!TextUtils.isEmpty(cachedSplitDirPath)) {
            File file = new File(cachedSplitDirPath);
            if (!file.exists()) {
                FileUtils2.mkdirsSafe(file);
            }
            return cachedSplitDirPath;
        }
        File downFilesCache = FileUtils2.getExternalRootDir(context);
        if (downFilesCache == null) return "";
        if (TextUtils.isEmpty(splitDirName)) {
            // Hashes the unique string, the remote path and the md5, joined by underscores.
            splitDirName = Md5Utils.getMd5Unpadded(downloadFile.getUniqueStr() + "_"
                    + downloadFile.getRemoteFilePath() + "_" + downloadFile.md5);
        }
        String splitDirPath = downFilesCache.getAbsolutePath() + File.separator
                + downloadFile.deviceCode + File.separator + splitDirName;
        boolean res = FileUtils2.mkdirsForPath(splitDirPath);
        if (res) {
            cachedSplitDirPath = splitDirPath;
        }

        return splitDirPath;
    }

    public final String getSplitFilePath(int splitIndex) {
        return getSplitDirPath() + File.separator + splitIndex;
    }

    /**
     * Gives the record a random unique string if it has none, since the split directory name and
     * deleteDbRecord depend on it.
     */
    public final void initNewDownload() {
        if (TextUtils.isEmpty(downloadFile.getUniqueStr())) {
            downloadFile.setUniqueStr(UUID.randomUUID().toString());
        }
        persistDownloadFile(downloadFile);
    }

    /**
     * Rebuilds progress from disk: 3 split files out of 8, for example, give lastSplitIndex 2 and
     * progress 3 * 100 / 8 = 37.5. A record in state 2, as set by reportError, becomes failed and
     * anything else paused; checkResumable later checks the trailing files.
     */
    public final void initResumeDownload() {
        if (TextUtils.isEmpty(downloadFile.getUniqueStr())) {
            downloadFile.setUniqueStr(UUID.randomUUID().toString());
        }
        lastSplitIndex = FileUtils2.getFolderFileCount(getSplitDirPath()) - 1;
        progress = calculateProgress();
        if (downloadFile.getState() == 2) {
            setState(6);
        } else {
            setState(4);
        }
    }

    /**
     * Delegates to the listener's shouldRetry; without a listener the service counts as connected.
     */
    public final boolean isServiceConnected() {
        if (listener != null) {
            return listener.shouldRetry();
        }
        return true;
    }

    public final boolean isWorkThreadStarted() {
        return workThread != null;
    }

    public final boolean isSplitErrorTimerRunning() {
        return delayHandler.hasCallbacks(errorTimer);
    }

    public final boolean isResendTimerRunning() {
        return delayHandler.hasCallbacks(resendTimer);
    }

    /**
     * An empty split fails the task with 999992 and sends notify code 99 to the remote side.
     */
    public final void notifyEmptyBytes() {
        reportError(999992,
                "dealFileSplitData error! bytes.length <= 0",
                99);
    }

    /**
     * Used for condition 2 records: fails with code 999986 and notify code 2. The message text
     * reuses the resume wording.
     */
    public final void notifyNotEnoughSpaceResume(long freeSpace, long needSpace) {
        reportError(999986,
                "requestResumeDownloadFile "
                        + "resume file error！ not enough disk space! availableSpaceSize = "
                        + freeSpace + ", needSpaceSize = " + needSpace + ", fileSize = " +
                        downloadFile.getSize() + ", mProgress = " + progress,
                2);
    }

    /**
     * Pauses instead of failing, for records that are not condition 2.
     */
    public final void notifyNotEnoughSpaceSplit(long freeSpace, long needSpace) {
        dealErrorToPause(999986,
                "dealFileSplitData "
                        + "save file split error！ not enough disk space! availableSpaceSize = "
                        + freeSpace + ", needSpaceSize = " + needSpace);
    }

    /**
     * A write failed while free space was enough: fails with code 999985.
     */
    public final void notifySaveSplitError() {
        reportError(999985,
                "dealFileSplitData save file split error！",
                99);
    }

    /**
     * Gives the listener the current percentage through onSpeedChanged.
     */
    public final void notifyProgressChanged() {
        if (listener != null) {
            listener.onSpeedChanged(progress);
        }
    }

    /**
     * Sends code 3 with the next expected split index to the remote side, then restarts the
     * 30-second order-error timer. The index sent comes from the outer lastSplitIndex at run time;
     * this task's own lastSplitIndex field only feeds the error message.
     */
    public class ResendNotifyTask implements Runnable {

        public int errorIndex;
        public int lastSplitIndex;

        @Override
        public void run() {
            requestCompleteDownload(3,
                    PcDownloadTask.this.lastSplitIndex + 1);

            removeErrorTimerCallbacks();
            startSplitErrorTimer(errorIndex, lastSplitIndex);
        }
    }

    /**
     * Deferred error for a split that never arrived in order. It acts only in states 1 to 3 and
     * does nothing once the task is paused, completed, failed or cancelled. startSplitErrorTimer
     * sets toPause to true, so runs it schedules take the pause path.
     */
    public class SplitErrorTask implements Runnable {
        public int code;
        public String message;
        public int notifyCode;
        public boolean toPause;

        @Override
        public void run() {
            if (state != 4
                    && state != 5
                    && state != 6
                    && state != 7) {
                if (toPause) {
                    dealErrorToPause(code, message);
                } else {
                    reportError(code, message, notifyCode);
                }
            }
        }
    }
}
