/*
 * Uploads one local file to a PC in fixed-size chunks, and tracks the task as an integer state
 * that the public methods check before they act. Starting or resuming first computes an MD5 on a
 * worker thread and then calls the start or resume API on the main thread. The reply sets the
 * state to 3 and launches sendSplitsLoop on a background thread, which streams the chunks over the
 * RTC data channel. The PC's completion notice arrives through onUploadComplete and ends in
 * success, an error, or a resend. Progress and the last sent chunk index are written through
 * saveToDb, except for uploadType 2, which lives only in memory.
 */
package upload;

import android.content.Context;
import android.text.TextUtils;

import app.dragdrop.DragMonitorWrapper;

import app.util3.FileUtils2;
import app.util3.LogUtil2;
import app.util3.Md5Utils;
import app.util3.ThreadUtils;
import app.util3.ToastHelper;

import app.api.ApiCallback;

import app.event.UploadFileDeleteApi;
import app.event.UploadFilePauseApi;
import app.event.UploadFileResumeApi;
import app.event.UploadFileStartApi;

import com.google.protobuf.ByteString;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.database.bean.UploadFile;
import com.vivo.remotecontrol.entiy.api.ResponseData;
import com.vivo.remotecontrol.entiy.api.UploadFileCompleteResponseValue;
import com.vivo.remotecontrol.entiy.api.UploadFileResumeResponseValue;
import com.vivo.remotecontrol.entiy.api.UploadFileStartResponseValue;
import com.vivo.remotecontrol.entiy.protobuf.FileTransferDataProto;

import remote.RemoteDataManager;

import rtc.RtcSdk;
import rtc.SendResultCode;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * 将本地文件分包上传到PC
 */
public class UploadToPc implements UploadTask {

    private static final String TAG = "UploadToPC";

    /**
     * Chunk size is 204800 bytes. A 512000-byte file gives 512000 / 204800 = 2 with a remainder,
     * so 3 splits; a 409600-byte file gives exactly 2.
     */
    private static final int PAGE_SIZE = 200 * 1024;

    protected final Context context;

    /**
     * Each start or resume callback compares itself against these fields, so a reply to an older
     * request that a newer one replaced is dropped.
     */
    private UploadFileStartApi startApi;
    private UploadFileResumeApi resumeApi;
    /**
     * Percentage from calcProgress; only onUploadSuccess sets it to 100.
     */
    protected double progress = 0;
    /**
     * Time of the last saveProgress call; throttleProgressUpdate compares against it to persist
     * and notify at most about once per second.
     */
    private long lastProgressTime = 0;
    /**
     * 是否在等待上传。
     */
    protected boolean isWaitToUpload;
    /**
     * Index of the last chunk confirmed sent, with -1 meaning none. The send thread writes it and
     * the main thread reads it, so it is volatile.
     */
    private volatile int lastSplitIndex = -1;
    /**
     * True from the launch of sendSplitsLoop until onSendSplitStop runs on the main thread. While
     * it is set, startSendFileSplitToPc refuses to launch a second loop.
     */
    private boolean isSendingFileSplit = false;
    /**
     * Stop request polled by sendSplitsLoop. It is set by stopSendFileSplitToPc and cleared only
     * when a new loop is launched.
     */
    private boolean isStopSendFileSplit = false;
    protected final UploadFile uploadFile;
    private UploadListener listener;
    /**
     * Task state. It starts at 1, which tryPause requires; it is 2 while the MD5 and handshake
     * run, 3 once chunks may be sent, 4 after isUploading pauses, 5 after success, 6 after
     * dealError and 7 after cancel.
     */
    private int state = 1;

    /**
     * When isWaitToUpload is true the record is treated as new and only gets a unique key.
     * Otherwise the sent index and progress are restored from the record, and the task lands in
     * state 6 or 4.
     */
    public UploadToPc(Context context, UploadFile uploadFile, boolean isWaitToUpload) {
        this.context = context.getApplicationContext();
        this.uploadFile = uploadFile;
        this.isWaitToUpload = isWaitToUpload;
        if (isWaitToUpload) {
            initUniqueStr();
        } else {
            restoreFromDb();
        }
        LogUtil2.logInfo(TAG, "UploadToPC mUploadFile = " + uploadFile);
    }

    /**
     * Maps an internal error code to a localized string resource, and returns an empty string when
     * context is null. Any code not listed, for example 999986 or 999997, gets the generic
     * upload-failure text.
     */
    public static String getErrorMessage(Context context, int errorCode) {
        if (context == null) {
            return "";
        }
        String errorMessage = "";
        switch (errorCode) {
            case 999996:
                errorMessage = context.getString(R.string.file_not_exist_prompt);
                break;
            case 999983:
                errorMessage = context.getString(R.string.dir_not_support_upload);
                break;
            case 999984:
                errorMessage = context.getString(R.string.network_error_prompt);
                break;
            case 999985:
                errorMessage = context.getString(R.string.upload_fail_not_enough_disk_space_prompt);
                break;
            default:
                errorMessage = context.getString(R.string.upload_fail_prompt);
                break;
        }
        return errorMessage;
    }

    /**
     * Resume path. It checks that the file exists, computes the MD5 off the main thread,
     * recomputes size and split count, and asks the PC which chunk index to continue from.
     */
    private void requestResumeUpload() {
        if (!FileUtils2.pathExists(uploadFile.getLocalPath())) {
            dealError(999996, "requestResumeUploadFile file is not Exists! localPath = " + uploadFile.getLocalPath());
            return;
        }
        computeMd5InBackground(new Md5Utils.ResultCallback() {
            @Override
            public void onResult(String md5) {
                // A pause, cancel or error while hashing moves the state away from 2, so the late
                // result is discarded.
                if (UploadToPc.this.state != 2) {
                    LogUtil2.logError(TAG, "requestResumeUploadFile error! onGetMd5 mState = " + UploadToPc.this.state);
                    return;
                }
                // The MD5 is stored before the empty check, so a failed hash leaves an empty MD5
                // in the record as well as the error.
                uploadFile.setMd5(md5);
                if (TextUtils.isEmpty(md5)) {
                    dealError(999998, "code params error!");
                    return;
                }
                uploadFile.setSize(FileUtils2.getFileLengthByPath(uploadFile.getLocalPath()));
                // A zero-length file keeps its previous split count. startSendFileSplitToPc also
                // needs size > 0, so an empty file never enters the send loop.
                if (uploadFile.getSize() > 0) {
                    if (uploadFile.getSize() % PAGE_SIZE == 0) {
                        uploadFile.setSplit((int) (uploadFile.getSize() / PAGE_SIZE));
                    } else {
                        uploadFile.setSplit((int) (uploadFile.getSize() / PAGE_SIZE) + 1);
                    }
                }
                LogUtil2.logInfo(TAG, "requestResumeUploadFile mUploadFile = " + uploadFile);
                saveToDb(uploadFile);
                UploadFileResumeApi resumeCall = new UploadFileResumeApi();

                resumeApi = resumeCall;
                resumeCall.resumeUploadFile(uploadFile.getRemoteSaveFilePath(), md5, uploadFile.getSplit(), new ApiCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        ResponseData response = (ResponseData) o;
                        // Identity check against the field: if resume was requested again, this
                        // older reply is ignored.
                        if (resumeApi != resumeCall) {
                            LogUtil2.logError(TAG, "requestResumeUploadFile is not mCurrentUploadFileResumeApi error! localPath = " + uploadFile.getLocalPath());
                            return;
                        }
                        if (UploadToPc.this.state != 2) {
                            LogUtil2.logError(TAG, "requestResumeUploadFile mState = " + UploadToPc.this.state + ", localPath = " + uploadFile.getLocalPath());
                            return;
                        }
                        if (response == null) {
                            dealError(999989, "resume api error！response == null");
                            return;
                        }

                        UploadFileResumeResponseValue responseValue = (UploadFileResumeResponseValue) response.getValue();
                        if (responseValue == null) {
                            dealError(999989, "resume api error！responseValue == null");
                            return;
                        }

                        // Reply code 3 is treated as out of disk space. A drag upload (type 2)
                        // fails outright, while other uploads are kept as paused with the error
                        // attached; every other non-zero code is a hard failure.
                        if (responseValue.getCode() != 0) {
                            if (responseValue.getCode() == 3) {
                                if (uploadFile.getUploadType() == 2) {
                                    LogUtil2.logInfo(TAG, "requestResumeUploadFile, ERROR_CODE_NOT_ENOUGH_DISK_SPACE_ERROR");
                                    dealError(999985, "start api error！not enough disk space！Code = " + responseValue.getCode());
                                } else {
                                    dealErrorToPause(999985, "resume api error！not enough disk space！Code = " + responseValue.getCode());
                                }
                            } else {
                                dealError(999989, "resume file error！Code = " + responseValue.getCode());
                            }
                            return;
                        }
                        // The PC reports the first chunk it still needs. For example, startIndex 4
                        // makes lastSplitIndex 3, which is exactly the precondition sendSplitsLoop
                        // checks before it reads chunk 4.
                        lastSplitIndex = responseValue.getStartIndex() - 1;
                        uploadFile.setUploadLastSplitIndex(lastSplitIndex);
                        saveToDb(uploadFile);
                        progress = calcProgress();
                        updateState(3);
                        if (listener != null) {
                            listener.onSpeedUpdate(progress);
                        }
                        // 判断此时是否正在发文件分包。
                        if (isSendingFileSplit) {
                            stopSendFileSplitToPc();
                            ThreadUtils.postToMainDelayed(() -> {
                                startSendFileSplitToPc(responseValue.getStartIndex());
                            }, 1500);
                        } else {
                            startSendFileSplitToPc(responseValue.getStartIndex());
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        if (resumeApi != resumeCall) {
                            LogUtil2.logError(TAG, "requestResumeUploadFile onFail is not mCurrentUploadFileResumeApi error! localPath = " + uploadFile.getLocalPath());
                            return;
                        }
                        if (UploadToPc.this.state != 2) {
                            LogUtil2.logError(TAG, "requestResumeUploadFile mState = " + UploadToPc.this.state + ", localPath = " + uploadFile.getLocalPath());
                            return;
                        }
                        // A failed resume request does not fail the task: it goes through
                        // dealErrorToPause, so the user can resume later.
                        dealErrorToPause(999984, "resume api error！");
                    }
                });
            }
        });
    }

    /**
     * Fresh-start path. isDefaultStart decides where onStart fires: tryPause fires it when
     * isDefaultStart is false, and this method fires it when true, but only after the directory
     * and file checks pass.
     */
    private void requestStartUpload(final boolean isDefaultStart) {
        // The target directory is derived from the stored remote path, so a record without a
        // remote path fails with a parameter error before any network call.
        String dir = getRemoteDirectory();
        if (TextUtils.isEmpty(dir)) {
            dealError(999998, "code params error!");
            return;
        }
        if (!FileUtils2.pathExists(uploadFile.getLocalPath())) {
            dealError(999996, "requestResumeUploadFile file is not Exists! localPath = " + uploadFile.getLocalPath());
            return;
        }

        if (listener != null && isDefaultStart) {
            listener.onStart();
        }
        // Size is refreshed before hashing because computeFileMd5 chooses between a full-file hash
        // and a size-only hash from getSize().
        uploadFile.setSize(FileUtils2.getFileLengthByPath(uploadFile.getLocalPath()));
        if (uploadFile.getSize() > 0) {
            if (uploadFile.getSize() % PAGE_SIZE == 0) {
                uploadFile.setSplit((int) (uploadFile.getSize() / PAGE_SIZE));
            } else {
                uploadFile.setSplit((int) (uploadFile.getSize() / PAGE_SIZE) + 1);
            }
        }
        saveToDb(uploadFile);
        computeMd5InBackground(new Md5Utils.ResultCallback() {
            @Override
            public void onResult(String md5) {
                if (UploadToPc.this.state != 2) {
                    LogUtil2.logError(TAG, "requestStartUploadFile error! onGetMd5 mState = " + UploadToPc.this.state);
                    return;
                }
                if (TextUtils.isEmpty(md5)) {
                    dealError(999998, "code params error!");
                    return;
                }
                uploadFile.setMd5(md5);
                saveToDb(uploadFile);
                LogUtil2.logInfo(TAG, "requestStartUploadFile mUploadFile = " + uploadFile);
                UploadFileStartApi startCall = new UploadFileStartApi();
                startApi = startCall;
                // The start API receives the directory, file name, MD5, byte size and split count.
                // The PC answers with the final save path, which may differ from the requested
                // one.
                startCall.startUploadFile(dir, uploadFile.getName(), md5, uploadFile.getSize(), uploadFile.getSplit(), new ApiCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        ResponseData response = (ResponseData) o;
                        if (startApi != startCall) {
                            LogUtil2.logError(TAG, "requestStartUploadFile is not mCurrentUploadFileStartApi error! localPath = " + uploadFile.getLocalPath());
                            return;
                        }
                        if (UploadToPc.this.state != 2) {
                            LogUtil2.logError(TAG, "requestStartUploadFile mState = " + UploadToPc.this.state + ", localPath = " + uploadFile.getLocalPath());
                            return;
                        }
                        if (response == null) {
                            dealError(999994, "start api error！response == null ");
                            return;
                        }
                        UploadFileStartResponseValue responseValue = (UploadFileStartResponseValue) response.getValue();
                        // Code 3 means no disk space: the task fails or pauses as in resume, and a
                        // toast is shown in either case. Code 2 maps to 999983. Any other non-zero
                        // code or a missing value maps to 999994.
                        if (responseValue == null || responseValue.getCode() != 0) {
                            if (responseValue != null && responseValue.getCode() == 3) {
                                if (uploadFile.getUploadType() == 2) {
                                    LogUtil2.logInfo(TAG, "getMd5FromFile, ERROR_CODE_NOT_ENOUGH_DISK_SPACE_ERROR");
                                    dealError(999985, "start api error！not enough disk space！Code = " + responseValue.getCode());
                                } else {
                                    dealErrorToPause(999985, "start api error！not enough disk space！Code = " + responseValue.getCode());
                                }
                                com.torviria.widget.toast.ToastController toast = com.torviria.widget.toast.ToastController.makeToastWithIconRes(context, R.mipmap.mipmap_002c, context.getString(R.string.toast_computer_space_limit), 0);
                                ToastHelper.updateToastIcon(toast);
                                toast.show();
                            } else if (responseValue != null && responseValue.getCode() == 2) {
                                dealError(999983, "responseValue.getCode() == 2");
                            } else {
                                dealError(999994, "start api error！responseValue == null || responseValue.getCode() != 0");
                            }
                        } else {
                            // The returned path is required, because every chunk and every pause
                            // or delete call identifies the file by it.
                            if (TextUtils.isEmpty(responseValue.getPath())) {
                                dealError(999994, "start api error！TextUtils.isEmpty(responseValue.getPath())");
                                return;
                            }
                            uploadFile.setRemoteSaveFilePath(responseValue.getPath());
                            saveToDb(uploadFile);
                            updateState(3);
                            if (listener != null) {
                                listener.onRetry();
                            }
                            // A fresh start always restarts from chunk 0 with lastSplitIndex reset
                            // to -1. If a loop is still running, the reset waits 1500 ms for it to
                            // stop, as in resume.
                            if (isSendingFileSplit) {
                                stopSendFileSplitToPc();
                                ThreadUtils.postToMainDelayed(() -> {
                                    lastSplitIndex = -1;
                                    uploadFile.setUploadLastSplitIndex(lastSplitIndex); // 将已上传的分包信息更新为初始的
                                    saveToDb(uploadFile);
                                    startSendFileSplitToPc(0);
                                }, 1500);
                            } else {
                                lastSplitIndex = -1;
                                uploadFile.setUploadLastSplitIndex(lastSplitIndex);
                                saveToDb(uploadFile);
                                startSendFileSplitToPc(0);
                            }
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        if (startApi != startCall) {
                            LogUtil2.logError(TAG, "requestStartUploadFile onFail is not mCurrentUploadFileStartApi error! localPath = " + uploadFile.getLocalPath());
                            return;
                        }
                        if (UploadToPc.this.state != 2) {
                            LogUtil2.logError(TAG, "requestStartUploadFile mState = " + UploadToPc.this.state + ", localPath = " + uploadFile.getLocalPath());
                            return;
                        }
                        // Network failure of the start call pauses the task with 999984 instead of
                        // failing it.
                        dealErrorToPause(999984, "start api error！");
                    }
                });
            }
        });

    }

    /**
     * Persists the record through RemoteDataManager. Null input is ignored.
     */
    private void saveToDb(UploadFile uploadFile) {
        if (uploadFile == null) {
            return;
        }
        if (uploadFile.getUploadType() == 2) {
            // 拖拽上传模式, 不插到数据库,只在内存中操作
            return;
        }
        RemoteDataManager.getInstance(context).uploadFile(uploadFile);
    }

    /**
     * 将文件切片发送给PC
     *
     * @param bytes            文件字节流(未切包)
     * @param length           字节的长度
     * @param uploadSplitIndex 文件包下标
     * @return code 发送结果
     */
    private SendResultCode sendFileSplitToPc(byte[] bytes, int length, int uploadSplitIndex) {
        // Each packet carries the remote path and MD5 so the PC can match it to the right
        // transfer, plus the chunk index and the real byte count. Only the first length bytes of
        // the reused buffer are copied, which keeps the short final chunk from carrying stale
        // bytes.
        FileTransferDataProto.FileTransferData fileTransferData = (FileTransferDataProto.FileTransferData) FileTransferDataProto.FileTransferData.newBuilder()
                .setType("fileTransfer")
                .setPath(uploadFile.getRemoteSaveFilePath())
                .setMd5(uploadFile.getMd5())
                .setIndex(uploadSplitIndex)
                .setSize(length)
                .setFiles(ByteString.copyFrom(bytes, 0, length))
                .build();
        byte[] bs = fileTransferData.toByteArray();
        SendResultCode code = RtcSdk.sendDataChannelBinary((byte) 0, bs, 5);
        // In drag-and-drop mode, each successful non-empty chunk also reports its length to
        // DragMonitorWrapper and posts a state-change callback to the main thread.
        if (length > 0 && DragMonitorWrapper.getInstance().isDragAndroping()
                && code == SendResultCode.SUCCESS && uploadFile.getUploadType() == 2) {
            DragMonitorWrapper.getInstance().updateUploadCurrentLength(length, uploadFile.getRemoteSaveFilePath(), uploadSplitIndex);
            ThreadUtils.runOnMainThread(() -> notifySplitSent());
        }
        LogUtil2.logDebug(TAG, "sendFileSplitToPC code = 0, bytes.length = " + bs.length
                + ", ret = " + code + ", splitIndex = " + uploadSplitIndex);
        return code;
    }

    /**
     * The state field is assigned here with a log line. isCompleted writes 1 directly instead.
     */
    private void updateState(int newState) {
        LogUtil2.logInfo(TAG, "setState state = " + newState + ", localPath = " + uploadFile.getLocalPath());
        state = newState;
    }

    /**
     * 开启文件切片发送给PC
     *
     */
    private void startSendFileSplitToPc(int startIndex) {
        LogUtil2.logInfo(TAG, "startSendFileSplitToPC mIsSendingFileSplit = " + isSendingFileSplit
                + ", startSendSplitIndex = " + startIndex + ", size = " + uploadFile.getSize()
                + ", localPath = " + uploadFile.getLocalPath() + ", mState = " + state);
        if (!isSendingFileSplit && state == 3 && startIndex < uploadFile.split && (uploadFile.getSize() > 0)) {
            lastSplitIndex = startIndex - 1;
            uploadFile.setUploadLastSplitIndex(lastSplitIndex);
            saveToDb(uploadFile);
            isSendingFileSplit = true;
            isStopSendFileSplit = false;
            ThreadUtils.execute(() -> sendSplitsLoop(startIndex));
        } else {
            LogUtil2.logError(TAG, "startSendFileSplitToPC error startSendSplitIndex = "
                    + startIndex + ", mUploadFile.split = " + uploadFile.split);
        }
    }

    private boolean isNeedDelaySendFileSplit() {
        return false;
    }

    /**
     * Only raises the flag. The loop notices it at its next check, so callers that want to restart
     * wait before calling startSendFileSplitToPc.
     */
    private void stopSendFileSplitToPc() {
        LogUtil2.logInfo(TAG, "stopSendFileSplitToPC localPath = " + uploadFile.getLocalPath());
        isStopSendFileSplit = true;
    }

    /**
     * Percentage of chunks sent, capped at 99 so that only the PC's success notice shows 100. With
     * 3 splits and lastSplitIndex 1, the result is 1 * 100 / 3 ≈ 33.3.
     */
    private double calcProgress() {
        if (lastSplitIndex < 0) {
            return 0;
        }
        if (uploadFile.getSplit() <= 0) {
            return 0;
        }
        double progress = lastSplitIndex * 100.0 / uploadFile.getSplit();
        return progress > 99 ? 99 : progress;
    }

    /**
     * Returns 2 when the local file path is empty or missing, and 1 when no chunk was ever
     * recorded as sent. Returns 0 when a resume is possible, and in that case loads lastSplitIndex
     * from the record.
     */
    private int resolveResumeState() {
        if (TextUtils.isEmpty(uploadFile.getLocalPath())) {
            return 2;
        }
        File file = new File(uploadFile.getLocalPath());
        if (!file.exists()) {
            return 2;
        }
        if (uploadFile.getUploadLastSplitIndex() < 0) {
            return 1;
        }
        lastSplitIndex = uploadFile.getUploadLastSplitIndex();
        return 0;
    }

    /**
     * Terminal failure. It stops sending, moves to state 6, stores record state 2 with the code
     * and localized message, and notifies onError.
     */
    private void dealError(int errorCode, String errorMsgToLog) {
        LogUtil2.logError(TAG, "dealError fail errorCode: " + errorCode + ", errorMsgToLog: " + errorMsgToLog
                + ", localPath = " + uploadFile.getLocalPath() + ", mState = " + state);
        stopSendFileSplitToPc();
        updateState(6);
        String errorMsg = getErrorMessage(context, errorCode);
        uploadFile.setState(2);
        uploadFile.setErrorCode(errorCode);
        uploadFile.setErrorMsg(errorMsg);
        saveToDb(uploadFile);
        if (listener != null) {
            listener.onError(errorCode, errorMsg);
        }
    }

    /**
     * Recoverable failure. The record keeps state 0 with the error attached, and isUploading then
     * pauses the task, but only if it is in state 2 or 3.
     */
    private void dealErrorToPause(int errorCode, String errorMsgToLog) {
        LogUtil2.logError(TAG, "dealErrorToPause fail errorCode: " + errorCode + ", errorMsgToLog: " + errorMsgToLog
                + ", localPath = " + uploadFile.getLocalPath() + ", mState = " + state);
        stopSendFileSplitToPc();
        String errorMsg = getErrorMessage(context, errorCode);
        uploadFile.setState(0);
        uploadFile.setErrorCode(errorCode);
        uploadFile.setErrorMsg(errorMsg);
        saveToDb(uploadFile);
        isUploading();
    }

    /**
     * Called from the send thread after every chunk. Progress is recomputed each time, while
     * persisting and listener notification are throttled.
     */
    private void updateProgress() {
        progress = calcProgress();
        throttleProgressUpdate();
    }

    /**
     * Only clears the stored error code and message.
     */
    @Override
    public void start() {
        uploadFile.setErrorCode(0);
        uploadFile.setErrorMsg("");
        saveToDb(uploadFile);
    }

    private void deleteDbRecord() {
        LogUtil2.logInfo(TAG, "deleteDBRecord mUploadFile = " + uploadFile);
        RemoteDataManager.getInstance(context).removeRecord(uploadFile.getUniqueStr());
    }

    /**
     * Pauses an active task; in states other than 2 and 3 it does nothing and returns false. It
     * clears the waiting flag, stops the loop, moves to state 4, tells the PC through the pause
     * API and calls onPause.
     */
    @Override
    public boolean isUploading() {
        LogUtil2.logInfo(TAG, "pause state = " + state + ", localPath = " + uploadFile.getLocalPath());
        if (state != 2 && state != 3) {
            return false;
        }
        setWaitToUpload(false);
        stopSendFileSplitToPc();
        updateState(4);
        cancelRemoteFile();
        if (listener != null) {
            listener.onPause();
        }
        return true;
    }

    /**
     * Shared body of isPaused, isFinished and resumeAfterDelay. isServiceConnected returning false
     * fails the task with 999997.
     */
    private boolean executeResume() {
        LogUtil2.logInfo(TAG, "executeResume state = " + state + ", localPath = " + uploadFile.getLocalPath());
        if (!isServiceConnected()) {
            dealError(999997, "service no connect!");
            return false;
        }
        int fastResume = resolveResumeState();
        // With no chunk ever recorded there is nothing to resume, so isCompleted restarts from
        // scratch, and the call still reports true.
        if (fastResume == 1) {
            isCompleted();
            return true;
        }
        if (fastResume == 2) {
            dealError(999996, "executeResume file is not Exists! localPath = " + uploadFile.getLocalPath());
            return true;
        }
        uploadFile.setState(0);
        uploadFile.setErrorCode(0);
        uploadFile.setErrorMsg("");
        uploadFile.setUploadLastSplitIndex(lastSplitIndex);
        saveToDb(uploadFile);
        updateState(2);
        if (listener != null) {
            listener.onStart();
        }
        // The record is reset to state 0 with errors cleared and the restored lastSplitIndex saved
        // before the state moves to 2 and the resume handshake begins.
        requestResumeUpload();
        return true;
    }

    /**
     * Resumes from states 1, 2, 3 or 4. If a send loop is still flagged as running, it is stopped
     * and the resume runs 1500 ms later so that the loop has time to clear its flag.
     */
    @Override
    public boolean isFinished() {
        LogUtil2.logInfo(TAG, "forceResume state = " + state + ", localPath = " + uploadFile.getLocalPath());
        if (state != 1 && state != 4 && state != 2 && state != 3) {
            return false;
        }
        if (isSendingFileSplit) {
            stopSendFileSplitToPc();
            ThreadUtils.postToMainDelayed(() -> {
                resumeAfterDelay();
            }, 1500);
            return true;
        }
        return executeResume();
    }

    /**
     * A task already in state 7 or 5 only has its record deleted and onCancel fired, and returns
     * false. Otherwise sending stops, the state becomes 7, the record and progress index are
     * cleared, the PC is asked to delete its copy and onCancel fires.
     */
    @Override
    public boolean cancel() {
        LogUtil2.logInfo(TAG, "cancel state = " + state + ", localPath = " + uploadFile.getLocalPath());
        if (state == 7 || state == 5) {
            lastSplitIndex = -1;
            deleteDbRecord();
            if (listener != null) {
                listener.onCancel();
            }
            return false;
        }
        stopSendFileSplitToPc();
        updateState(7);
        lastSplitIndex = -1;
        deleteDbRecord();
        if (state != 1) {
            deleteRemoteFile();
        }
        if (listener != null) {
            listener.onCancel();
        }
        return true;
    }

    /**
     * Resumes only from state 1 or 4. States 2 and 3 are already active, and 5, 6 and 7 are
     * refused.
     */
    @Override
    public boolean isPaused() {
        LogUtil2.logInfo(TAG, "resume state = " + state + ", localPath = " + uploadFile.getLocalPath());
        if (state != 1 && state != 4) {
            return false;
        }
        return executeResume();
    }

    /**
     * Hashing can read up to 100 MiB, so it runs on a worker thread; computeFileMd5 posts the
     * result back to the main thread.
     */
    private void computeMd5InBackground(final Md5Utils.ResultCallback callback) {
        ThreadUtils.execute(() -> {
            computeFileMd5(callback);
        });
    }

    @Override
    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the part of the remote path before its last '/', so "/docs/a.txt" gives "/docs". A
     * path with no slash, or with only a leading one such as "/a.txt", gives null.
     */
    private String getRemoteDirectory() {
        String target_path = uploadFile.getRemoteSaveFilePath();
        if (TextUtils.isEmpty(target_path)) {
            return null;
        }
        int index = target_path.lastIndexOf('/');
        if (index <= 0) {
            return null;
        }
        return target_path.substring(0, index);
    }

    @Override
    public boolean onUploadComplete(UploadFileCompleteResponseValue uploadFileCompleteResponseValue) {
        if (uploadFileCompleteResponseValue == null) {
            return false;
        }
        if ((TextUtils.isEmpty(uploadFileCompleteResponseValue.getPath()) || !uploadFileCompleteResponseValue.getPath().equals(uploadFile.getRemoteSaveFilePath()))) {
            return false;
        }
        // Notices after success, failure or cancel are ignored. While paused (state 4), error
        // notices are ignored, but a success notice still completes the task.
        if (state == 5 || state == 6 || state == 7) {
            LogUtil2.logError(TAG, "onReceiveData state error! mState = " + state + ", localPath = " + uploadFile.getLocalPath());
            return true;
        }
        if (state == 4 && uploadFileCompleteResponseValue.getCode() != 0) {
            LogUtil2.logError(TAG, "onReceiveData state error! mState == IUploadToPC.STATE.PAUSE && uploadFileCompleteResponseValue.getCode() != 0! code = "
                    + uploadFileCompleteResponseValue.getCode() + ", localPath = " + uploadFile.getLocalPath());
            return true;
        }
        if (uploadFileCompleteResponseValue.getCode() != 0) {
            // Notice code 2 is handled as out of disk space: a drag upload fails and other uploads
            // pause, both on the main thread.
            if (uploadFileCompleteResponseValue.getCode() == 2) {
                if (uploadFile.getUploadType() == 2) {
                    LogUtil2.logInfo(TAG, "onReceiveData, ERROR_CODE_NOT_ENOUGH_DISK_SPACE_ERROR");
                    ThreadUtils.runOnMainThread(() -> onNotEnoughSpaceDbError(uploadFileCompleteResponseValue));
                } else {
                    ThreadUtils.runOnMainThread(() -> onNotEnoughSpaceDuringPause(uploadFileCompleteResponseValue));
                }
                return true;
            }
            // Code 3 asks for a resend from startIndex. The current loop is stopped, and the
            // restart is delayed 1500 ms so that isSendingFileSplit has been cleared; it still
            // requires state 3 to proceed.
            if (uploadFileCompleteResponseValue.getCode() == 3) {
                LogUtil2.logError(TAG, "pc notify upload fail need reSend split！ code = 3, reSend StartIndex = " + uploadFileCompleteResponseValue.getStartIndex());
                stopSendFileSplitToPc();
                ThreadUtils.postToMainDelayed(() -> resendSplitsOnRequest(uploadFileCompleteResponseValue), 1500);
            } else {
                ThreadUtils.runOnMainThread(() -> onPcUploadFailed(uploadFileCompleteResponseValue));
            }
            return true;
        }

        ThreadUtils.runOnMainThread(() -> onUploadSuccess());
        return true;
    }

    /**
     * A new task needs a unique key before its first save, because deleteDbRecord removes the
     * record by that key.
     */
    private void initUniqueStr() {
        if (TextUtils.isEmpty(uploadFile.getUniqueStr())) {
            uploadFile.setUniqueStr(UUID.randomUUID().toString());
        }
        saveToDb(uploadFile);
    }

    @Override
    public void setWaitToUpload(boolean b) {
        LogUtil2.logInfo(TAG, "setIsWaitToUpload b = " + b + ", localPath = " + uploadFile.getLocalPath());
        isWaitToUpload = b;
    }

    /**
     * Unlike initUniqueStr, this does not save the newly generated key. A stored record state of 2
     * restores as state 6, and anything else restores as paused (4).
     */
    private void restoreFromDb() {
        if (TextUtils.isEmpty(uploadFile.getUniqueStr())) {
            uploadFile.setUniqueStr(UUID.randomUUID().toString());
        }
        lastSplitIndex = uploadFile.getUploadLastSplitIndex();
        progress = calcProgress();
        if (uploadFile.getState() == 2) {
            updateState(6);
        } else {
            updateState(4);
        }
    }

    @Override
    public double getProgress() {
        return progress;
    }

    @Override
    public boolean tryPause(boolean isDefaultStart) {
        LogUtil2.logInfo(TAG, "startUpload state = " + state + ", localPath = " + uploadFile.getLocalPath());
        if (state != 1) { // 只有在等待状态才能开始
            return false;
        }
        if (!isServiceConnected()) {
            dealError(999997, "service no connect!");
            return false;
        }

        // Everything from any earlier attempt is cleared: record state, error, sent index and
        // progress.
        uploadFile.setState(0);
        uploadFile.setErrorCode(0);
        uploadFile.setErrorMsg("");
        lastSplitIndex = -1;
        uploadFile.setUploadLastSplitIndex(lastSplitIndex);
        saveToDb(uploadFile);
        progress = 0;
        updateState(2);
        if (listener != null && !isDefaultStart) {
            listener.onStart();
        }
        requestStartUpload(isDefaultStart);
        return true;
    }

    /**
     * Returns true when no listener is set, and otherwise whatever listener.isCancelled() returns.
     */
    private boolean isServiceConnected() {
        boolean isFlag = true;
        if (listener != null) {
            isFlag = listener.isCancelled();
        }
        return isFlag;
    }

    @Override
    public int getState() {
        return this.state;
    }

    @Override
    public boolean isWaitToUpload() {
        return isWaitToUpload;
    }

    /**
     * Target of the 1500 ms delayed post in isFinished.
     */
    private void resumeAfterDelay() {
        executeResume();
    }

    @Override
    public UploadFile getUploadFile() {
        return uploadFile;
    }

    /**
     * Files over 100 MiB (104857600 bytes) are identified by the MD5 of their decimal size string,
     * so two such files of equal size get the same value. Smaller files are hashed in full through
     * a memory-mapped read.
     */
    private void computeFileMd5(Md5Utils.ResultCallback callback) {
        long size = uploadFile.getSize();
        String md5 = "";
        LogUtil2.logInfo(TAG, "getMd5FromFile size = " + size);
        if (size > 100 * 1024 * 1024) { // 大于 100M 的文件只取size计算md5
            md5 = Md5Utils.getMd5Str(size + "");
            LogUtil2.logInfo(TAG, "getMd5FromFile big file size = " + size + ", md5 = " + md5 + ", localPath = " + uploadFile.getLocalPath());
        } else {
            md5 = Md5Utils.getFileMd5Mapped(new File(uploadFile.getLocalPath()));
            LogUtil2.logInfo(TAG, "getMd5FromFile small file md5 = " + md5 + ", localPath = " + uploadFile.getLocalPath());
        }
        String md5Result = md5;
        ThreadUtils.runOnMainThread(() -> {
            callback.onResult(md5Result);
        });
    }

    /**
     * Restarts from chunk 0 unless a start or resume is in flight (state 2 or 3). The state is set
     * to 1 so that tryPause(true) accepts the call, and onStart then fires from
     * requestStartUpload.
     */
    @Override
    public boolean isCompleted() {
        LogUtil2.logInfo(TAG, "reStartUpload state = " + state + ", localPath = " + uploadFile.getLocalPath());
        if (state == 2 || state == 3) {
            return false;
        }
        stopSendFileSplitToPc();
        uploadFile.setState(0);
        uploadFile.setErrorCode(0);
        uploadFile.setErrorMsg("");
        lastSplitIndex = -1;
        uploadFile.setUploadLastSplitIndex(lastSplitIndex);
        saveToDb(uploadFile);
        progress = 0;
        state = 1;
        tryPause(true);
        return true;
    }

    /**
     * Runs on the main thread. It persists the sent index, records the time for throttling and
     * reports progress.
     */
    private void saveProgress(long currentTime) {
        uploadFile.setUploadLastSplitIndex(lastSplitIndex);
        saveToDb(uploadFile);
        lastProgressTime = currentTime;
        if (listener != null) {
            listener.onProgress(progress);
        }
    }

    private void onNotEnoughSpaceDbError(UploadFileCompleteResponseValue uploadResponseValue) {
        dealError(999985, "pc notify upload fail！not enough disk space！Code = " + uploadResponseValue.getCode());
    }

    private void onNotEnoughSpaceDuringPause(UploadFileCompleteResponseValue uploadResponseValue) {
        dealErrorToPause(999985, "pc notify upload fail！not enough disk space！Code = " + uploadResponseValue.getCode());
    }

    private void resendSplitsOnRequest(UploadFileCompleteResponseValue uploadResponseValue) {
        startSendFileSplitToPc(uploadResponseValue.getStartIndex());
    }

    private void onPcUploadFailed(UploadFileCompleteResponseValue uploadResponseValue) {
        dealError(999987, "pc notify upload fail！Code = " + uploadResponseValue.getCode());
    }

    /**
     * Runs only after the PC confirms the whole file. It sets progress 100, state 5 and record
     * state 1 with a timestamp, and saves the final split index.
     */
    private void onUploadSuccess() {
        LogUtil2.logInfo(TAG, "onSuccess localPath = " + uploadFile.getLocalPath() + ", remoteFile = " + uploadFile.getRemoteSaveFilePath());
        progress = 100;
        updateState(5);
        uploadFile.setState(1);
        uploadFile.setTime(System.currentTimeMillis());
        uploadFile.setUploadLastSplitIndex(lastSplitIndex);
        saveToDb(uploadFile);
        if (listener != null) {
            listener.onProgress(100);
            listener.onSuccess();
            // A drag of a zero-byte file with zero total length gets an explicit 100 state change,
            // since no chunk callback ever fires for it.
            if (uploadFile.getSize() == 0 && DragMonitorWrapper.getInstance().isUploadTotalLengthZero()
                    && uploadFile.getUploadType() == 2) {
                listener.onStateChanged(100);
            }
            if (DragMonitorWrapper.getInstance().isDragAndroping()
                    && DragMonitorWrapper.getInstance().isDragAndDropComplete()
                    && uploadFile.getUploadType() == 2) {
                DragMonitorWrapper.getInstance().setDragAndroping(false);
                // For that empty drag case, onFinish is delayed 500 ms after onStateChanged(100);
                // all other completed drags finish at once.
                if (uploadFile.getSize() == 0 && DragMonitorWrapper.getInstance().isUploadTotalLengthZero()) { //空文件添加延时
                    ThreadUtils.postToMainDelayed(() -> {
                        finishAfterDelay();
                    }, 500);
                } else {
                    listener.onFinish();
                }
            }
        }
    }

    private void finishAfterDelay() {
        listener.onFinish();
    }

    private void notifySplitSent() {
        listener.onStateChanged(0);
    }

    /**
     * Background sender. It starts only if lastSplitIndex still equals startSendSplitIndex - 1,
     * the value startSendFileSplitToPc set, and otherwise it only logs. It seeks to
     * startSendSplitIndex * 204800 and reads one chunk into the buffer at a time.
     */
    private void sendSplitsLoop(int startSendSplitIndex) {
        RandomAccessFile randomAccessFile = null;
        try {
            if (lastSplitIndex == startSendSplitIndex - 1) {
                randomAccessFile = new RandomAccessFile(uploadFile.getLocalPath(), "r");
                if (startSendSplitIndex >= 0) {
                    randomAccessFile.seek(((long) startSendSplitIndex) * PAGE_SIZE);
                }

                byte[] buffer = new byte[PAGE_SIZE];
                SendResultCode ret = SendResultCode.SUCCESS;
                int repeaterSendCount = 0;
                int length = 0;
                // While isDelay is true the buffer still holds an unsent chunk, so the next
                // iteration resends it instead of reading a new one.
                boolean isDelay = false;
                // 最后一个发送成功的分包下标
                int sentSplitIndex = startSendSplitIndex - 1;
                LogUtil2.logInfo(TAG, "startSendFileSplitToPC mIsStopSendFileSplit = " + isStopSendFileSplit);
                while (!isStopSendFileSplit) {
                    if (!isDelay) {
                        length = randomAccessFile.read(buffer);
                        if (length == -1) {
                            LogUtil2.logInfo(TAG, "startSendFileSplitToPC randomAccessFile finish");
                            break;
                        }
                    } else {
                        repeaterSendCount++;
                        LogUtil2.logInfo(TAG, "startSendFileSplitToPC repeater send file split, repeaterSendCount = " + repeaterSendCount + " localPath = " + uploadFile.getLocalPath());
                    }
                    if (!isStopSendFileSplit) {
                        if (isNeedDelaySendFileSplit()) {
                            LogUtil2.logError(TAG, "startSendFileSplitToPC isNeedDelaySendFileSplit true repeaterSendCount = " + repeaterSendCount);
                            if (repeaterSendCount > 6000) {
                                LogUtil2.logError(TAG, "startSendFileSplitToPC send file split error! repeaterSendCount = " + repeaterSendCount);
                                ThreadUtils.runOnMainThread(() -> onSendSplitRepeatFail());
                                break;
                            }
                            isDelay = true;
                        } else {
                            int uploadSplitIndex = sentSplitIndex + 1;
                            ret = sendFileSplitToPc(buffer, length, uploadSplitIndex);
                            if (ret == SendResultCode.SUCCESS) {
                                // Another path may have moved lastSplitIndex, for example a
                                // restart resetting it to -1. In that case this loop ends instead
                                // of overwriting it.
                                if (uploadSplitIndex != lastSplitIndex + 1) {
                                    LogUtil2.logError(TAG, "startSendFileSplitToPC error ! mUploadLastSplitIndex = " + lastSplitIndex + ", uploadLastSplitIndex = " + uploadSplitIndex);
                                    break;
                                }
                                lastSplitIndex = uploadSplitIndex;
                                updateProgress();
                                // After the chunk at index split - 1 the loop ends and waits for
                                // the PC's completion notice; it does not wait for read() to
                                // return -1.
                                if (uploadSplitIndex >= uploadFile.split - 1) {
                                    LogUtil2.logInfo(TAG, "startSendFileSplitToPC send finish wait revice pc uploadFinish notify！uploadLastSplitIndex = " + uploadSplitIndex
                                            + ", mUploadLastSplitIndex = " + lastSplitIndex + ", split = " + uploadFile.split + ", localPath = " + uploadFile.getLocalPath());
                                    break;
                                }
                                repeaterSendCount = 0;
                                sentSplitIndex = uploadSplitIndex;
                                isDelay = false;
                            } else if (ret == SendResultCode.SEND_BUDGET_NOT_ENOUGH && repeaterSendCount <= 6000) {
                                isDelay = true;
                            } else {
                                LogUtil2.logError(TAG, "startSendFileSplitToPC send file split error! sendResult = " + ret + ", repeaterSendCount = " + repeaterSendCount);
                                ThreadUtils.runOnMainThread(() -> {
                                    this.isUploading();
                                });
                                break;
                            }
                        }
                        try {
                            // 15 ms between successful chunks, and 50 ms between retries of a
                            // chunk that could not be sent.
                            Thread.sleep(isDelay ? 50 : 15);
                        } catch (Exception e) {
                            LogUtil2.logErrorWithThrowable(TAG, "sleep fail", e);
                        }
                        if (isStopSendFileSplit) {
                            LogUtil2.logInfo(TAG, "startSendFileSplitToPC mIsStopSendFileSplit = true localPath = " + uploadFile.getLocalPath());
                            break;
                        }
                    } else {
                        LogUtil2.logInfo(TAG, "startSendFileSplitToPC mIsStopSendFileSplit = true localPath = " + uploadFile.getLocalPath());
                        break;
                    }
                }
            } else {
                LogUtil2.logError(TAG, "startSendFileSplitToPC error ! mUploadLastSplitIndex = " + lastSplitIndex
                        + ", startSendSplitIndex = " + startSendSplitIndex);
            }
        } catch (Exception e) {
            LogUtil2.logErrorWithThrowable(TAG, "startSendFileSplitToPC", e);
            ThreadUtils.runOnMainThread(() -> onSendSplitIoError());
        } finally {
            try {
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }
            } catch (IOException e) {
                LogUtil2.logErrorWithThrowable(TAG, "File split Error: ", e);
            }
        }
        // Posted on every exit path, including the guard failure and exceptions. It is the only
        // place isSendingFileSplit is cleared, and delayed restarts depend on it.
        ThreadUtils.runOnMainThread(() -> onSendSplitStop());
    }

    private void onSendSplitRepeatFail() {
        dealError(999986, "send file split error!");
    }

    private void onSendSplitIoError() {
        dealError(999986, "send file split error!");
    }

    /**
     * Runs on the send thread; the save and listener call are posted to the main thread when at
     * least 1000 ms have passed since lastProgressTime.
     */
    private void throttleProgressUpdate() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastProgressTime >= 1000) {
            ThreadUtils.runOnMainThread(() -> saveProgress(currentTime));
        }
    }

    private void onSendSplitStop() {
        LogUtil2.logInfo(TAG, "onSendFileSplitToPCStop localPath = " + uploadFile.getLocalPath());
        isSendingFileSplit = false;
    }

    /**
     * Asks the PC to delete the partial file, identified by its remote path and MD5.
     */
    private void deleteRemoteFile() {
        UploadFileDeleteApi uploadFileDeleteApi = new UploadFileDeleteApi();
        uploadFileDeleteApi.deleteUploadFile(uploadFile.getRemoteSaveFilePath(), uploadFile.getMd5());
    }

    /**
     * Tells the PC the transfer is paused, using the same path and MD5 identity as the chunks.
     */
    private void cancelRemoteFile() {
        UploadFilePauseApi uploadFilePauseApi = new UploadFilePauseApi();
        uploadFilePauseApi.pauseUploadFile(uploadFile.getRemoteSaveFilePath(), uploadFile.getMd5());
    }
}
