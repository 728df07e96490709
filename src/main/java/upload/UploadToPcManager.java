/*
 * Keeps one shared manager for uploading files from the device to a connected PC, for the current
 * device code. Tasks come either from files picked through addUploadFiles or from records reloaded
 * by loadLocalUploads. Normal tasks live in uploadTasks, indexed by uniqueStr and local path, and
 * drag tasks live in dragAndDropTasks; both share uploadingQueue, which lets only one task hold
 * the upload slot. Channel connect sets the device code, which may clear and reload tasks, and
 * then starts the scheduler; disconnect clears tasks and listeners. Each task's listener reports
 * its lifecycle back here, notifies the three listener kinds, and calls onUploadToPcStopped, which
 * frees the slot and picks the next waiting task.
 */
package upload;

import android.content.Context;
import android.text.TextUtils;

import app.command.MessageType;
import app.dragdrop.DragMonitorWrapper;
import app.remotecontrol.RemoteFilePresenter;
import app.util3.EventTracker;
import app.util3.FileUtils2;
import app.util3.GsonUtils;
import com.google.gson.reflect.TypeToken;
import app.util3.LogUtil2;
import app.util3.ThreadUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.vivo.remotecontrol.RemoteControlApplication;
import com.vivo.remotecontrol.database.bean.UploadFile;
import com.vivo.remotecontrol.entiy.api.ResponseData;
import com.vivo.remotecontrol.entiy.api.UploadFileCompleteResponseValue;
import com.vivo.remotecontrol.entiy.file.SendObject;
import com.vivo.remotecontrol.helper.FileTransferReportHelper;
import com.vivo.remotecontrol.websocket.wshelper.message.ResponseMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import remote.FileListCallback;
import remote.RemoteDataManager;

/**
 * A single instance exists, built by SingletonHolder the first time getInstance runs; the private
 * constructor binds it to the application instance as its Context.
 */
public class UploadToPcManager {
    private volatile boolean allowMobileNetwork;
    private static final String TAG = "UploadToPCManager";

    private final Context context;

    /**
     * Normal (non-drag) tasks in display order; addUploadFiles inserts each new batch at the
     * front, while reloaded records are appended at the end.
     */
    private final Vector uploadTasks = new Vector();
    /**
     * Maps uniqueStr to task for normal tasks only, so the id-based cancel, pause, resume and
     * restart calls cannot reach drag tasks.
     */
    private final Map tasksByUniqueStr = new HashMap();
    /**
     * Local paths of the normal tasks, used by isInUploadQueue so the same file is not added
     * twice.
     */
    private final Set localPaths = new HashSet();
    /**
     * Tasks holding the upload slot; every scheduler checks size < 1 before dispatching and the
     * resume and restart paths answer 2 at size >= 1, which keeps at most one running upload.
     */
    private final Vector uploadingQueue = new Vector();
    /**
     * Copy-on-write, so iterating it while removeUploads deletes entries from callbacks does not
     * throw.
     */
    private final CopyOnWriteArrayList dragAndDropTasks = new CopyOnWriteArrayList();

    private Set itemListeners = new HashSet();
    private Set listListeners = new HashSet();
    private Set countListeners = new HashSet();

    /**
     * Starts empty and is compared by setDeviceCode to decide whether tasks must be cleared and
     * reloaded.
     */
    private String deviceCode = "";
    /**
     * Gates startNextUpload, startNextDragAndDropUpload and addUploadFiles; set true only in
     * onChannelConnect and false in onChannelDisconnect.
     */
    private boolean channelConnected = false;
    /**
     * Written by setPaused and cleared on every connect; inside this class it is only read back
     * through isPaused.
     */
    private boolean paused = false;

    /**
     * Start time in milliseconds per uniqueStr, written when a task reports onStart.
     */
    private final Map prepareTimes = new HashMap();

    /**
     * Snapshots taken by saveLastUploadState after a reload and emptied by clearAllUploads.
     */
    private HashSet lastUploadingFiles = new HashSet();
    private HashSet lastUploadFailFiles = new HashSet();

    private UploadToPcManager() {
        context = RemoteControlApplication.getInstance();
    }

    public static UploadToPcManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Null and already registered listeners are ignored.
     */
    public void addItemListener(UploadItemListener listener) {
        if (listener != null && !itemListeners.contains(listener)) {
            itemListeners.add(listener);
        }
    }

    /**
     * Public path to setDeviceCode that does not touch the connection flag or start the scheduler.
     */
    public void setConnectCode(String deviceCode) {
        setDeviceCode(deviceCode);
    }

    /**
     * An empty code is ignored and an equal code is a no-op; any other code clears every normal
     * task and starts an asynchronous reload. Example: codes "A", then "A", then "B" give one load
     * for A, nothing, then a clear plus a load for B.
     */
    private void setDeviceCode(String deviceCode) {
        if (TextUtils.isEmpty(deviceCode)) {
            LogUtil2.logInfo(TAG, "setDeviceCode deviceCode isEmpty!");
            return;
        }
        if (deviceCode.equals(this.deviceCode)) {
            return;
        }
        LogUtil2.logInfo(TAG, "setDeviceCode deviceCode = " + deviceCode);
        this.deviceCode = deviceCode;
        // Clearing first keeps tasks of the previous device out of the reloaded list.
        clearAllUploads();
        loadLocalUploads();
    }

    /**
     * Only normal tasks are found through the uniqueStr map; an empty or unknown id just logs and
     * returns.
     */
    public void cancelUpload(String uniqueStr) {
        LogUtil2.logInfo(TAG, "cancel uniqueStr = " + uniqueStr);
        if (TextUtils.isEmpty(uniqueStr)) {
            return;
        }
        UploadTask uploadToPC = (UploadTask) tasksByUniqueStr.get(uniqueStr);
        if (uploadToPC == null) {
            LogUtil2.logInfo(TAG, "cancel uniqueStr = " + uniqueStr + ", uploadToPC = null");
            return;
        }
        // The wait flag is cleared before cancel so that when the cancel callback runs the
        // scheduler, this task is not picked again.
        uploadToPC.setWaitToUpload(false);
        uploadToPC.cancel();
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * The list is cleared only after every task got cancel, and copy-on-write iteration is
     * unaffected by removals the onCancel callbacks make meanwhile.
     */
    public void cancelAllDragAndDropUploads() {
        LogUtil2.logInfo(TAG, "cancelAllDragAndDropUpload ");
        Iterator iterator = dragAndDropTasks.iterator();
        while (iterator.hasNext()) {
            UploadTask uploadToPC = (UploadTask) iterator.next();
            uploadToPC.setWaitToUpload(false);
            uploadToPC.cancel();
        }
        dragAndDropTasks.clear();
    }

    /**
     * Tasks in state 6 are skipped; all others are marked waiting, state-4 tasks also get start(),
     * and listeners see each one as waiting before the scheduler fills the free slot.
     */
    public void startAllUploads() {
        LogUtil2.logInfo(TAG, "startAll size = " + uploadTasks.size());
        if (uploadTasks.isEmpty()) {
            return;
        }
        Iterator iterator = uploadTasks.iterator();
        while (iterator.hasNext()) {
            UploadTask uploadToPC = (UploadTask) iterator.next();
            if (uploadToPC.getState() == 6) {
                continue;
            }
            uploadToPC.setWaitToUpload(true);
            if (uploadToPC.getState() == 4) {
                uploadToPC.start();
            }
            notifyItemWaiting(uploadToPC);
        }

        startNextUpload();
    }

    /**
     * Pausing first clears every wait flag, and the task infos are collected before the
     * collections are emptied so list listeners still receive what was removed.
     */
    private void clearAllUploads() {
        LogUtil2.logInfo(TAG, "clearAll");
        pauseAllUploads();
        List uploadInfos = new ArrayList();
        Iterator iterator = uploadTasks.iterator();
        while (iterator.hasNext()) {
            UploadTask task = (UploadTask) iterator.next();
            uploadInfos.add(toUploadInfo(task));
        }

        uploadTasks.clear();
        tasksByUniqueStr.clear();
        localPaths.clear();
        uploadingQueue.clear();
        lastUploadingFiles.clear();
        lastUploadFailFiles.clear();
        // Listeners are notified only when there was at least one task to remove.
        if (!uploadInfos.isEmpty()) {
            notifyListRemoved(uploadInfos);
            notifyPendingChanged();
        }
    }

    /**
     * Same steps as startAllUploads over the drag list, but without waiting notifications and
     * using the drag scheduler.
     */
    public void startAllDragAndDropUploads() {
        LogUtil2.logInfo(TAG, "startAllDragAndDropUpload ");
        if (dragAndDropTasks.isEmpty()) {
            return;
        }
        Iterator iterator = dragAndDropTasks.iterator();
        while (iterator.hasNext()) {
            UploadTask uploadToPC = (UploadTask) iterator.next();
            if (uploadToPC.getState() == 6) {
                continue;
            }
            uploadToPC.setWaitToUpload(true);
            if (uploadToPC.getState() == 4) {
                uploadToPC.start();
            }
        }

        startNextDragAndDropUpload();
    }

    /**
     * Called on disconnect, so screens must register their listeners again after a new connection.
     */
    private void clearAllListeners() {
        LogUtil2.logInfo(TAG, "clearAllListener");
        itemListeners.clear();
        listListeners.clear();
        countListeners.clear();
    }

    /**
     * Does nothing while disconnected or while the slot is taken. Otherwise it walks uploadTasks
     * in order and dispatches the first waiting task in state 1, 4 or 6 through enqueueUploading,
     * resumeUpload or restartUpload, then calls itself, which returns at once if the slot is now
     * full. Example: [A waiting in state 2, B waiting in state 1] with an empty slot skips A,
     * enqueues B, and the recursive call stops at size 1.
     */
    private void startNextUpload() {
        if (!isChannelConnected()) {
            return;
        }
        LogUtil2.logInfo(TAG, "startNext mUploadingQueue size = " + uploadingQueue.size() + ", MAX_UPLOAD_NUM = 1" + ",mUploadToPCQueue size = " + uploadTasks.size());
        // only one upload runs at a time
        if (uploadingQueue.size() < 1) {
            UploadTask uploadToPc;
            for (Iterator iterator = uploadTasks.iterator(); iterator.hasNext(); ) {
                uploadToPc = (UploadTask) iterator.next();
                if (!uploadToPc.isWaitToUpload()) {
                    continue;
                }
                if (uploadToPc.getState() == 1) {
                    enqueueUploading(uploadToPc);
                    startNextUpload();
                    return;
                }
                if (uploadToPc.getState() == 4) {
                    resumeUpload(uploadToPc);
                    startNextUpload();
                    return;
                }
                if (uploadToPc.getState() == 6) {
                    restartUpload(uploadToPc);
                    startNextUpload();
                    return;
                }
            }
        }
    }

    /**
     * Wraps the record in an UploadToPc task and attaches a listener that routes every task event
     * back into the manager's collections, notifications and scheduler. New picks pass
     * isWaitToUpload true, while reloaded records pass false so they do not start on their own.
     */
    private UploadTask createUploadTaskWithListener(UploadFile uploadFile, boolean isWaitToUpload) {
        // Final copy captured by every callback below.
        final UploadFile uploadFile1 = uploadFile;
        UploadTask task = new UploadToPc(context, uploadFile, isWaitToUpload);

        task.setListener(new UploadListener() {
            @Override
            public boolean isCancelled() {
                return isChannelConnected();
            }

            @Override
            public void onStart() {
                LogUtil2.logInfo(TAG, "upload onPrepare loaclPath = " + uploadFile1.getLocalPath());
                // Keyed by uniqueStr so later callbacks of the same task find it.
                prepareTimes.put(task.getUploadFile().getUniqueStr(), System.currentTimeMillis());
                notifyItemStarted(task);
            }

            @Override
            public void onProgress(double progress) {
                Long prepareStart = (Long) prepareTimes.get(task.getUploadFile().getUniqueStr());
                notifyItemUpdated(task);
            }


            @Override
            public void onSuccess() {
                LogUtil2.logInfo(TAG, "upload onSuccess loaclPath = " + uploadFile1.getLocalPath());
                // Adds the file size to the transfer report before any bookkeeping.
                FileTransferReportHelper.getInstance().recordUpload(uploadFile1.size);
                // Drag accounting applies only to uploadType 2 while a drag is active: the
                // completed count goes up by one and the drag is marked complete when it reaches
                // the total set by addUploadFiles. Example: total 3 with 2 done, this success
                // makes 3, so complete becomes true.
                if (uploadFile1.getUploadType() == 2
                        && DragMonitorWrapper.getInstance().isDragAndroping()) {
                    int alreadyCompleteNums = DragMonitorWrapper.getInstance()
                            .getUploadFileCompleteNums() + 1;
                    int allFileNums = DragMonitorWrapper.getInstance().getUploadFilesAllNums();
                    LogUtil2.logInfo(TAG,
                            "onSuccess: alreadyCompleteNums "
                                    + alreadyCompleteNums);
                    DragMonitorWrapper.getInstance()
                            .setUploadFileCompleteNums(alreadyCompleteNums);
                    if (allFileNums == alreadyCompleteNums) {
                        DragMonitorWrapper.getInstance().setDragAndDropComplete(true);
                    }
                }

                // Order matters: clearing the flag and removing the task, which also takes it out
                // of uploadingQueue, must come before onUploadToPcStopped runs the scheduler, or
                // the finished task could be picked again.
                task.setWaitToUpload(false);
                removeUpload(task);
                notifyItemFinished(task);
                onUploadToPcStopped(task);

                // The same report call as onError, with error code 0 and success value 1.
                EventTracker.reportUpload(0, "1", RemoteFilePresenter.isMac, "", 1, uploadFile1.getExt());
            }

            @Override
            public void onError(int errorCode, String message) {
                LogUtil2.logError(TAG, "upload onFailure errorCode = " + errorCode + ",errorMsg = " + message + ", loaclPath = " + uploadFile1.getLocalPath());
                // After 500 ms on the main thread the task is unmarked, listeners are told, and
                // the slot is released. The task is not removed from the collections here, so it
                // stays listed and is counted by its state in countFailed and the id sets.
                ThreadUtils.postToMainDelayed(new Runnable() {
                    @Override
                    public void run() {
                        task.setWaitToUpload(false);
                        notifyItemRemoved(task);
                        notifyPendingChanged();
                        onUploadToPcStopped(task);
                    }
                }, 500L);

                // Reports the error code with success value 0.
                EventTracker.reportUpload(errorCode, "1", RemoteFilePresenter.isMac, "", 0, uploadFile1.getExt());

            }

            @Override
            public void onCancel() {
                // Removes the task from every collection, which frees its slot, before the
                // scheduler runs again.
                LogUtil2.logInfo(TAG, "upload onCancel loaclPath = " + uploadFile1.getLocalPath());
                task.setWaitToUpload(false);
                removeUpload(task);
                notifyItemAdded(task);
                onUploadToPcStopped(task);
            }

            @Override
            public void onPause() {
                LogUtil2.logInfo(TAG, "upload onPause loaclPath = " + uploadFile1.getLocalPath());
                // Notification and slot release run on the main thread, after which the next
                // waiting task may start.
                ThreadUtils.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        notifyItemStopped(task);
                        onUploadToPcStopped(task);
                    }
                });
            }

            @Override
            public void onRetry() {
                LogUtil2.logInfo(TAG, "upload onStart loaclPath = " + uploadFile1.getLocalPath());
                Long prepareStart = (Long) prepareTimes.get(task.getUploadFile().getUniqueStr());
                notifyItemResumed(task);
            }

            @Override
            public void onSpeedUpdate(double speed) {
                LogUtil2.logInfo(TAG, "upload onResume progress = " + speed + ", loaclPath = " + uploadFile1.getLocalPath());
                Long prepareStart = (Long) prepareTimes.get(task.getUploadFile().getUniqueStr());
                notifyItemProgress(task);
            }

            @Override
            public void onFinish() {
                // Item listeners always receive true here.
                notifyChannelStateChanged();
            }

            @Override
            public void onStateChanged(int state) {
                // Passes the new state value to item listeners through onPendingCountChanged.
                notifyCountChanged(state);
            }

        });
        return task;
    }

    /**
     * Same walk as startNextUpload over dragAndDropTasks; because uploadingQueue is shared, a drag
     * upload and a normal upload never hold the slot together.
     */
    private void startNextDragAndDropUpload() {
        if (!isChannelConnected()) {
            return;
        }
        LogUtil2.logInfo(TAG, "startNext2 mUploadingQueue size = " + uploadingQueue.size() + ", MAX_UPLOAD_NUM = 1" + ",mDragAndDropToPCQueue size = " + dragAndDropTasks.size());
        // only one upload runs at a time
        if (uploadingQueue.size() < 1) {
            UploadTask uploadToPc;
            for (Iterator iterator = dragAndDropTasks.iterator(); iterator.hasNext(); ) {
                uploadToPc = (UploadTask) iterator.next();
                if (!uploadToPc.isWaitToUpload()) {
                    continue;
                }
                if (uploadToPc.getState() == 1) {
                    enqueueUploading(uploadToPc);
                    startNextDragAndDropUpload();
                    return;
                }
                if (uploadToPc.getState() == 4) {
                    resumeUpload(uploadToPc);
                    startNextDragAndDropUpload();
                    return;
                }
                if (uploadToPc.getState() == 6) {
                    restartUpload(uploadToPc);
                    startNextDragAndDropUpload();
                    return;
                }
            }
        }
    }

    /**
     * Returns null when deviceCode or saveBaseDir is empty or the local file is missing; a null
     * local_path makes the File constructor throw NullPointerException. A fresh random uniqueStr
     * per call keeps ids distinct even for the same file. Example: local_path "/sdcard/a.txt",
     * empty item.name and saveBaseDir "/pc/dir" give name "a.txt" and remote path "/pc/dir/a.txt".
     */
    private synchronized UploadFile buildUploadFile(SendObject item, String saveBaseDir,
            String deviceCode, long timestamp, int uploadType) {
        if (TextUtils.isEmpty(deviceCode) || TextUtils.isEmpty(saveBaseDir)) {
            LogUtil2.logError(TAG, "createUploadFile deviceCode = " + deviceCode + ", saveBaseDir = " + saveBaseDir);
            return null;
        }
        File file = new File(item.local_path);
        if (!file.exists()) {
            LogUtil2.logError(TAG, "createUploadFile !file.exists()");
            return null;
        }
        String name = file.getName();
        // A non-empty name supplied with the item replaces the file's own name for display,
        // extension and remote path.
        if (!TextUtils.isEmpty(item.name)) {
            name = item.name;
        }
        UploadFile uploadFile = new UploadFile();
        uploadFile.setUniqueStr(UUID.randomUUID().toString());
        uploadFile.setName(name);
        uploadFile.setSize(item.size);
        uploadFile.setTime(timestamp);
        uploadFile.setExt(FileUtils2.getExtensionWithDot(name));
        uploadFile.setDeviceCode(deviceCode);
        uploadFile.setLocalPath(item.local_path);
        uploadFile.setRemoteSaveFilePath(buildRemotePath(name, saveBaseDir));
        // The record starts with split index -1 and state 0.
        uploadFile.setUploadLastSplitIndex(-1);
        uploadFile.setState(0);
        uploadFile.setUploadType(uploadType);
        LogUtil2.logInfo(TAG, "createUploadFile uploadFile = " + uploadFile);
        return uploadFile;
    }

    /**
     * Takes the slot and then calls tryPause(false) on the task, the same call used for state-1
     * tasks in resumeUpload and for the first drag task.
     */
    private void enqueueUploading(UploadTask uploadToPC) {
        if (uploadToPC == null) {
            return;
        }
        uploadingQueue.add(uploadToPC);
        LogUtil2.logInfo(TAG, "startUploadToPC uploadFile = " + uploadToPC.getUploadFile() + ", mUploadingQueue size = " + uploadingQueue.size());
        uploadToPC.tryPause(false);
    }

    /**
     * Snapshot of the task's file, state, wait flag and progress for listeners; a null task gives
     * null.
     */
    private UploadFileInfo toUploadInfo(UploadTask uploadToPC) {
        if (uploadToPC == null) {
            return null;
        }
        UploadFileInfo uploadInfo = new UploadFileInfo();
        uploadInfo.setUploadFile(uploadToPC.getUploadFile());
        uploadInfo.setState(uploadToPC.getState());
        uploadInfo.setWaitingToUpload(uploadToPC.isWaitToUpload());
        uploadInfo.setProgress(uploadToPC.getProgress());
        return uploadInfo;
    }

    /**
     * Returns how many tasks were created: 0 when disconnected, when the list is null or empty,
     * when saveBaseDir is empty, or when every entry was skipped. Null entries, directories, paths
     * already held by normal tasks and files that fail buildUploadFile are skipped.
     */
    public int addUploadFiles(List localFileList, String saveBaseDir, int uploadType) {
        if (!isChannelConnected()) {
            LogUtil2.logInfo(TAG, "Channel disconnect");
            return 0;
        }
        if (localFileList == null || localFileList.isEmpty() || TextUtils.isEmpty(saveBaseDir)) {
            LogUtil2.logInfo(TAG, "localFileList or saveBaseDir can not null");
            return 0;
        }
        List list = new ArrayList();
        long timestamp = System.currentTimeMillis();
        // Every call starts a fresh drag batch, whatever uploadType is, so earlier entries leave
        // dragAndDropTasks.
        dragAndDropTasks.clear();
        int addCount = 0;
        for (int i = 0; i < localFileList.size(); i++) {
            SendObject item = (SendObject) localFileList.get(i);
            if (item != null) {
                if (item.isDir) {
                    LogUtil2.logInfo(TAG, "upload is not File! local_path = " + item.local_path);
                } else if (isInUploadQueue(item.local_path)) {
                    LogUtil2.logInfo(TAG, "upload isInUploadQueue ! local_path = " + item.local_path);
                } else {
                    // Earlier entries get larger times. Example: 3 files at time 1000 get 1003,
                    // 1002 and 1001.
                    long timestamp1 = timestamp + localFileList.size() - i;
                    UploadFile file = buildUploadFile(item, saveBaseDir, deviceCode, timestamp1, uploadType);
                    if (file == null) {
                        LogUtil2.logError(TAG, "upload createUploadFile fail ! local_path = " + item.local_path);
                    } else {
                        UploadTask uploadTask = createUploadTaskWithListener(file, true);
                        if (uploadType == 2) {
                            dragAndDropTasks.add(uploadTask);
                            DragMonitorWrapper.getInstance().addUploadFile(file);
                        } else {
                            // Inserting at addCount keeps the new batch in its own order at the
                            // front of the list.
                            uploadTasks.add(addCount, uploadTask);
                            tasksByUniqueStr.put(uploadTask.getUploadFile().getUniqueStr(), uploadTask);
                            localPaths.add(uploadTask.getUploadFile().getLocalPath());
                        }
                        list.add(toUploadInfo(uploadTask));
                        addCount++;
                    }
                }
            }
        }
        if (addCount == 0) {
            LogUtil2.logInfo(TAG, "upload addCount = 0");
            return addCount;
        }

        // For a drag batch the total is recorded, the first drag task takes the slot directly and
        // is started, and no list or pending notifications are sent.
        if (uploadType == 2) {
            DragMonitorWrapper.getInstance().setUploadFilesAllNums(addCount);
            UploadTask first = (UploadTask) dragAndDropTasks.get(0);
            uploadingQueue.add(first);
            first.tryPause(false);
            return addCount;
        }
        // Normal batches are announced first; the scheduler then runs 200 ms later on the main
        // thread.
        notifyListAdded(list);
        notifyPendingChanged();
        ThreadUtils.postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                startNextUpload();
            }
        }, 200L);

        return addCount;
    }

    /**
     * Calls isFinished() on each slot holder in state 2 or 3 and ignores the result; tasks in
     * other states are only logged.
     */
    public void forceResume() {
        LogUtil2.logInfo(TAG, "forceResume mUploadingQueue size = " + uploadingQueue.size());
        Iterator iterator = uploadingQueue.iterator();
        while (iterator.hasNext()) {
            UploadTask task = (UploadTask) iterator.next();
            LogUtil2.logInfo(TAG, "forceResume state = " + task.getState() + ", uploadFile = " + task.getUploadFile());
            if (task.getState() == 2 || task.getState() == 3) {
                task.isFinished();
            }
        }
    }

    /**
     * Covers normal tasks only; drag tasks are never in uploadTasks.
     */
    public HashSet getFailedUniqueStrs() {
        HashSet strs = new HashSet();
        Iterator iterator = uploadTasks.iterator();
        while (iterator.hasNext()) {
            UploadTask task = (UploadTask) iterator.next();
            if (task.getState() == 6) {
                strs.add(task.getUploadFile().getUniqueStr());
            }
        }
        return strs;
    }

    public HashSet getUploadingUniqueStrs() {
        HashSet strs = new HashSet();
        Iterator iterator = uploadTasks.iterator();
        while (iterator.hasNext()) {
            UploadTask task = (UploadTask) iterator.next();
            if (task.getState() == 4) {
                strs.add(task.getUploadFile().getUniqueStr());
            }
        }
        return strs;
    }

    /**
     * Every normal task whose state is not 6, used as the unfinished snapshot.
     */
    public HashSet getUnfinishedUniqueStrs() {
        HashSet strs = new HashSet();
        Iterator iterator = uploadTasks.iterator();
        while (iterator.hasNext()) {
            UploadTask task = (UploadTask) iterator.next();
            if (task.getState() != 6) {
                strs.add(task.getUploadFile().getUniqueStr());
            }
        }
        return strs;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Joins with exactly one slash and returns null when either part is empty. Example: "/pc/dir/"
     * and "/pc/dir" with "a.txt" both give "/pc/dir/a.txt".
     */
    private String buildRemotePath(String name, String saveBaseDir) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        if (TextUtils.isEmpty(saveBaseDir)) {
            return null;
        }
        if (saveBaseDir.charAt(saveBaseDir.length() - 1) == '/') {
            return saveBaseDir + name;
        }
        return saveBaseDir + "/" + name;
    }

    /**
     * Used by notifyPendingChanged to subtract state-6 tasks from the total.
     */
    public int countFailed() {
        int count = 0;
        Iterator iterator = uploadTasks.iterator();
        while (iterator.hasNext()) {
            UploadTask task = (UploadTask) iterator.next();
            if (task.getState() == 6) {
                count++;
            }
        }

        return count;
    }

    public List getUploadInfos() {
        List list = new ArrayList();
        Iterator iterator = uploadTasks.iterator();
        while (iterator.hasNext()) {
            UploadTask task = (UploadTask) iterator.next();
            UploadFileInfo info = toUploadInfo(task);
            if (info != null) {
                list.add(info);
            }
        }
        return list;
    }

    /** Whether uploads may use the mobile network without asking again. */
    public boolean isAllowMobileNetwork() {
        return allowMobileNetwork;
    }

    /**
     * Counts normal tasks only.
     */
    public int getTaskCount() {
        return uploadTasks.size();
    }

    /**
     * Asks RemoteDataManager for this device's records in states 0 and 2 no older than the cutoff.
     * The callback appends them to uploadTasks as non-waiting tasks, announces them, and snapshots
     * the unfinished and failed ids.
     */
    private void loadLocalUploads() {
        if (TextUtils.isEmpty(deviceCode)) {
            LogUtil2.logError(TAG, "initUploadListFromLocal mDeviceCode isEmpty !");
            return;
        }
        List states = new ArrayList();
        states.add(Integer.valueOf(0));
        states.add(Integer.valueOf(2));

        // only records from the last 90 days
        long endof600 = System.currentTimeMillis() - 7776000000L;
        RemoteDataManager.getInstance(context).reportBatch(deviceCode, states, endof600, new FileListCallback() {
            @Override
            public void onListLoaded(List list) {
                if (list == null || list.isEmpty()) {
                    return;
                }
                List uploadInfos = new ArrayList();
                for (int i = 0; i < list.size(); i++) {
                    UploadFile uploadFile = (UploadFile) list.get(i);
                    // Null records and records in state 1 are skipped.
                    if (uploadFile != null && uploadFile.getState() != 1) {
                        UploadTask task = createUploadTaskWithListener(uploadFile, false);
                        uploadTasks.add(task);
                        tasksByUniqueStr.put(task.getUploadFile().getUniqueStr(), task);
                        localPaths.add(task.getUploadFile().getLocalPath());
                        uploadInfos.add(toUploadInfo(task));
                    }
                }
                if (!uploadInfos.isEmpty()) {
                    notifyListAdded(uploadInfos);
                    notifyPendingChanged();
                    saveLastUploadState();
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                LogUtil2.logError(TAG, "initUploadListFromLocal onError mDeviceCode = " + deviceCode);
            }
        });
    }

    private boolean isChannelConnected() {
        return channelConnected;
    }

    /**
     * An empty or null path gives false; otherwise only normal tasks' paths are matched.
     */
    public boolean isInUploadQueue(String localPath) {
        if (TextUtils.isEmpty(localPath)) {
            return false;
        }
        return localPaths.contains(localPath);
    }

    /**
     * Each notifier iterates a plain HashSet, so a listener must not add or remove listeners from
     * inside a callback or the iteration throws ConcurrentModificationException.
     */
    private void notifyListAdded(List itemList) {
        if (itemList == null || itemList.isEmpty()) {
            return;
        }
        Iterator iterator = listListeners.iterator();
        while (iterator.hasNext()) {
            UploadListListener listener = (UploadListListener) iterator.next();
            listener.onListAdded(itemList);
        }
    }

    private void notifyItemAdded(UploadTask task) {
        // One info object is built per event and shared by all listeners.
        UploadFileInfo info = toUploadInfo(task);
        if (info == null) {
            return;
        }
        Iterator iterator = itemListeners.iterator();
        while (iterator.hasNext()) {
            UploadItemListener listener = (UploadItemListener) iterator.next();
            listener.onItemAdded(info);
        }
    }

    private void notifyItemRemoved(UploadTask task) {
        UploadFileInfo item = toUploadInfo(task);
        if (item == null) {
            return;
        }
        Iterator iterator = itemListeners.iterator();
        while (iterator.hasNext()) {
            UploadItemListener listener = (UploadItemListener) iterator.next();
            listener.onItemRemoved(item);
        }
    }

    private void notifyItemWaiting(UploadTask task) {
        UploadFileInfo item = toUploadInfo(task);
        if (item == null) {
            return;
        }
        Iterator iterator = itemListeners.iterator();
        while (iterator.hasNext()) {
            UploadItemListener listener = (UploadItemListener) iterator.next();
            listener.onItemWaiting(item);
        }
    }

    private void notifyItemStopped(UploadTask task) {
        UploadFileInfo item = toUploadInfo(task);
        if (item == null) {
            return;
        }
        Iterator iterator = itemListeners.iterator();
        while (iterator.hasNext()) {
            UploadItemListener listener = (UploadItemListener) iterator.next();
            listener.onItemStopped(item);
        }
    }

    private void notifyItemStarted(UploadTask task) {
        UploadFileInfo item = toUploadInfo(task);
        if (item == null) {
            return;
        }
        Iterator iterator = itemListeners.iterator();
        while (iterator.hasNext()) {
            UploadItemListener listener = (UploadItemListener) iterator.next();
            listener.onItemStarted(item);
        }
    }

    /**
     * Called from onProgress; the progress passed on is the task's own, not the callback argument.
     */
    private void notifyItemUpdated(UploadTask task) {
        UploadFileInfo item = toUploadInfo(task);
        if (item == null) {
            return;
        }
        Iterator iterator = itemListeners.iterator();
        while (iterator.hasNext()) {
            UploadItemListener listener = (UploadItemListener) iterator.next();
            listener.onItemUpdated(item, item.getProgress());
        }
    }

    private void notifyListRemoved(List itemList) {
        if (itemList == null || itemList.isEmpty()) {
            return;
        }
        Iterator iterator = listListeners.iterator();
        while (iterator.hasNext()) {
            UploadListListener listener = (UploadListListener) iterator.next();
            listener.onListRemoved(itemList);
        }
    }

    /**
     * Called from onSpeedUpdate; like notifyItemUpdated it forwards the task's progress, not the
     * speed value.
     */
    private void notifyItemProgress(UploadTask task) {
        UploadFileInfo item = toUploadInfo(task);
        if (item == null) {
            return;
        }
        Iterator iterator = itemListeners.iterator();
        while (iterator.hasNext()) {
            UploadItemListener listener = (UploadItemListener) iterator.next();
            listener.onItemProgress(item, item.getProgress());
        }
    }

    private void notifyItemResumed(UploadTask task) {
        UploadFileInfo item = toUploadInfo(task);
        if (item == null) {
            return;
        }
        Iterator iterator = itemListeners.iterator();
        while (iterator.hasNext()) {
            UploadItemListener listener = (UploadItemListener) iterator.next();
            listener.onItemResumed(item);
        }
    }

    private void notifyItemFinished(UploadTask task) {
        UploadFileInfo item = toUploadInfo(task);
        if (item == null) {
            return;
        }
        Iterator iterator = itemListeners.iterator();
        while (iterator.hasNext()) {
            UploadItemListener listener = (UploadItemListener) iterator.next();
            listener.onItemFinished(item);
        }
    }

    private void notifyChannelStateChanged() {
        Iterator iterator = itemListeners.iterator();
        while (iterator.hasNext()) {
            UploadItemListener listener = (UploadItemListener) iterator.next();
            listener.onChannelStateChanged(true);
        }
    }

    private void notifyCountChanged(int count) {
        Iterator iterator = itemListeners.iterator();
        while (iterator.hasNext()) {
            UploadItemListener listener = (UploadItemListener) iterator.next();
            listener.onPendingCountChanged(count);
        }
    }

    /**
     * Pending count is all normal tasks minus failed ones. Example: 5 tasks with 2 in state 6
     * report 3.
     */
    private void notifyPendingChanged() {
        Iterator iterator = countListeners.iterator();
        while (iterator.hasNext()) {
            UploadCountListener listener = (UploadCountListener) iterator.next();
            listener.onCountChanged(uploadTasks.size() - countFailed());
        }
    }

    /**
     * Replaces both snapshot sets with new ones rather than filling the old sets.
     */
    private void saveLastUploadState() {
        lastUploadingFiles = getUnfinishedUniqueStrs();
        lastUploadFailFiles = getFailedUniqueStrs();
        LogUtil2.logInfo(TAG, "mLastUploadingFiles=" + lastUploadingFiles.size() + " mLastUploadFailFiles=" + lastUploadFailFiles.size());
    }

    /**
     * Order matters: paused is cleared, the device code is applied, which may clear and reload,
     * and only then is the channel marked connected and the scheduler run. The reload is
     * asynchronous and its tasks are not waiting, so this first run dispatches only tasks already
     * marked waiting.
     */
    public void onChannelConnect(String deviceCode) {
        if (TextUtils.isEmpty(deviceCode)) {
            LogUtil2.logError(TAG, "onChannelConnect deviceCode isEmpty!");
            return;
        }
        LogUtil2.logInfo(TAG, "onChannelConnect");
        paused = false;
        setDeviceCode(deviceCode);
        channelConnected = true;
        startNextUpload();
    }

    /**
     * Setting deviceCode to null makes the next connect count as a change for any code, since
     * "A".equals(null) is false, so tasks are always reloaded after reconnecting. Listeners are
     * cleared too.
     */
    public void onChannelDisconnect() {
        LogUtil2.logInfo(TAG, "onChannelDisconnect");
        FileTransferReportHelper.getInstance().prepareUploadReport();
        channelConnected = false;
        deviceCode = null;
        clearAllUploads();
        clearAllListeners();
    }

    /**
     * Returns true only when the JSON is a SENDMESSAGE action whose object data has type
     * "fileTransfer" and name "uploadFinish", carries a non-empty path, and some task in state 2,
     * 3 or 4 accepts it through onUploadComplete. The first accepting task wins. Unparsable input
     * or no match gives false.
     */
    public boolean handleUploadFinishMessage(String message) {
        UploadTask uploadToPc;

        ResponseMessage<JsonElement> responseMessage = (ResponseMessage<JsonElement>)
                GsonUtils.jsonToObjectType(message, new TypeToken<ResponseMessage<JsonElement>>() {
                }.getType());
        if (responseMessage == null) {
            return false;
        }

        String action = responseMessage.getAction();
        JsonElement element = responseMessage.getData();
        if (MessageType.SENDMESSAGE.value().equals(action) && (element instanceof JsonObject)) {
            ResponseData<JsonElement> responseData = (ResponseData<JsonElement>) GsonUtils.elementToObjectType(element, new TypeToken<ResponseData<JsonElement>>() {
            }.getType());
            if (responseData != null && "fileTransfer".equals(responseData.getType()) &&
                    "uploadFinish".equals(responseData.getName())) {
                UploadFileCompleteResponseValue value = (UploadFileCompleteResponseValue) GsonUtils.elementToObject((JsonElement) responseData.getValue(), UploadFileCompleteResponseValue.class);
                if (value != null && !TextUtils.isEmpty(value.getPath())) {
                    // Drag tasks are searched while a drag is active and the drag list is not
                    // empty; otherwise only normal tasks are.
                    if (DragMonitorWrapper.getInstance().isDragAndroping() && dragAndDropTasks.size() > 0) {

                        Iterator iterator = dragAndDropTasks.iterator();
                        while (iterator.hasNext()) {
                            uploadToPc = (UploadTask) iterator.next();
                            if (uploadToPc != null && (uploadToPc.getState() == 2
                                    || uploadToPc.getState() == 3
                                    || uploadToPc.getState() == 4)
                                    && uploadToPc.onUploadComplete(value)) {
                                return true;
                            }
                        }
                    } else {

                        Iterator iterator = uploadTasks.iterator();
                        while (iterator.hasNext()) {
                            uploadToPc = (UploadTask) iterator.next();
                            if (uploadToPc != null && (uploadToPc.getState() == 2
                                    || uploadToPc.getState() == 3
                                    || uploadToPc.getState() == 4)
                                    && uploadToPc.onUploadComplete(value)) {
                                return true;
                            }
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Frees the slot, then runs the drag scheduler only while a drag is active, not yet complete
     * and in drag mode 2; in every other case the normal scheduler runs.
     */
    private void onUploadToPcStopped(UploadTask task) {
        if (task == null) {
            return;
        }
        uploadingQueue.remove(task);
        LogUtil2.logInfo(TAG, "onUploadToPCStop uploadFile = " + task.getUploadFile() + ", mUploadingQueue size = " + uploadingQueue.size());
        if (DragMonitorWrapper.getInstance().isDragAndroping() && !DragMonitorWrapper.getInstance()
                .isDragAndDropComplete()
                && DragMonitorWrapper.getInstance().getDragMode() == 2) {
            startNextDragAndDropUpload();
        } else {
            startNextUpload();
        }
    }

    /**
     * Clears the wait flag first so the scheduler skips the task. Tasks not in state 2 or 3 only
     * get a waiting notification; tasks in those states get isUploading() called instead.
     */
    public void pauseUpload(String uniqueStr) {
        LogUtil2.logInfo(TAG, "pause uniqueStr = " + uniqueStr);
        if (TextUtils.isEmpty(uniqueStr)) {
            return;
        }
        UploadTask uploadToPC = (UploadTask) tasksByUniqueStr.get(uniqueStr);
        if (uploadToPC == null) {
            LogUtil2.logError(TAG, "pause uniqueStr = " + uniqueStr + ", uploadToPC = null");
            return;
        }
        LogUtil2.logInfo(TAG, "pause uniqueStr = " + uniqueStr + ", uploadToPC = " + uploadToPC);
        uploadToPC.setWaitToUpload(false);
        if (uploadToPC.getState() != 2 && uploadToPC.getState() != 3) {
            LogUtil2.logInfo(TAG, "pause notifyOnOnlyChaneIsWaitToUpload uniqueStr = " + uniqueStr + ", uploadToPC.getUploadFile = " + uploadToPC.getUploadFile());
            notifyItemWaiting(uploadToPC);
            return;
        }
        uploadToPC.isUploading();
    }

    /**
     * Applies pauseUpload's state split to every normal task.
     */
    public void pauseAllUploads() {
        LogUtil2.logInfo(TAG, "pauseAll size = " + uploadTasks.size());
        if (uploadTasks.isEmpty()) {
            return;
        }
        Iterator iterator = uploadTasks.iterator();
        while (iterator.hasNext()) {
            UploadTask uploadToPC = (UploadTask) iterator.next();
            uploadToPC.setWaitToUpload(false);
            if (uploadToPC.getState() == 2) {
                uploadToPC.isUploading();
            } else if (uploadToPC.getState() == 3) {
                uploadToPC.isUploading();
            } else {
                notifyItemWaiting(uploadToPC);
            }
        }

    }

    /**
     * Unlike pauseAllUploads, calls isUploading() on every drag task whatever its state.
     */
    public void pauseAllDragAndDropUploads() {
        LogUtil2.logInfo(TAG, "pauseAllDragAndDropUpload ");
        if (dragAndDropTasks.isEmpty()) {
            return;
        }
        Iterator iterator = dragAndDropTasks.iterator();
        while (iterator.hasNext()) {
            UploadTask uploadToPC = (UploadTask) iterator.next();
            uploadToPC.setWaitToUpload(false);
            uploadToPC.isUploading();
        }

    }

    /**
     * Returns 1 for an empty id and, through restartUpload, for an unknown id.
     */
    public int restartUploadById(String uniqueStr) {
        if (TextUtils.isEmpty(uniqueStr)) {
            return 1;
        }
        UploadTask uploadToPc = (UploadTask) tasksByUniqueStr.get(uniqueStr);
        return restartUpload(uploadToPc);
    }

    /**
     * Returns 0 when the task takes the slot, 1 for null and 2 when the slot is busy; in that case
     * the task stays marked waiting so the scheduler picks it later. The waiting notification is
     * skipped when the slot holder's uniqueStr is the same object reference.
     */
    public int restartUpload(UploadTask task) {
        if (task == null) {
            return 1;
        }
        task.setWaitToUpload(true);
        if (uploadingQueue.size() >= 1) {
            LogUtil2.logInfo(TAG, "reStartUpload mUploadingQueue.size() >= MAX_UPLOAD_NUM uploadFile = " + task.getUploadFile() + ", mUploadingQueue size = " + uploadingQueue.size());
            UploadTask uploadToPc1 = (UploadTask) uploadingQueue.get(0);
            if (uploadToPc1.getUploadFile().getUniqueStr() != task.getUploadFile().getUniqueStr()) {
                notifyItemWaiting(task);
            }
            return 2;
        }
        uploadingQueue.add(task);
        LogUtil2.logInfo(TAG, "reStartUpload uploadFile = " + task.getUploadFile() + ", mUploadingQueue size = " + uploadingQueue.size());
        // isCompleted() is the call used to start a task once it holds the slot.
        task.isCompleted();
        return 0;
    }

    /**
     * The parameter shadows the field, so the field is reached through this.uploadTasks. Each task
     * also leaves the drag list and the slot, and list and pending listeners are notified once for
     * the whole batch.
     */
    private void removeUploads(final List uploadTasks) {
        if (uploadTasks == null || uploadTasks.isEmpty()) {
            return;
        }
        List uploadInfos = new ArrayList();
        Iterator iterator = uploadTasks.iterator();
        UploadTask task;
        while (iterator.hasNext()) {
            task = (UploadTask) iterator.next();
            this.uploadTasks.remove(task);
            this.tasksByUniqueStr.remove(task.getUploadFile().getUniqueStr());
            this.localPaths.remove(task.getUploadFile().getLocalPath());
            uploadInfos.add(toUploadInfo(task));

            dragAndDropTasks.remove(task);
            uploadingQueue.remove(task);
            LogUtil2.logInfo(TAG, "remove uploadFile = " + task.getUploadFile() + ", mUploadingQueue size = " + uploadingQueue.size());
        }

        notifyListRemoved(uploadInfos);
        notifyPendingChanged();
    }

    /**
     * Single-task form of removeUploads; null is ignored.
     */
    private void removeUpload(UploadTask uploadTask) {
        if (uploadTask == null) {
            return;
        }
        List uploadTasks = new ArrayList();
        uploadTasks.add(uploadTask);
        removeUploads(uploadTasks);
    }

    public void removeListListener(UploadListListener removeListener) {
        if (removeListener == null) {
            return;
        }
        listListeners.remove(removeListener);
    }

    public void removeCountListener(UploadCountListener removeListener) {
        if (removeListener == null) {
            return;
        }
        countListeners.remove(removeListener);
    }

    public void removeItemListener(UploadItemListener removeListener) {
        if (removeListener == null) {
            return;
        }
        itemListeners.remove(removeListener);
    }

    public void addListListener(UploadListListener addListener) {
        if (addListener == null) {
            return;
        }
        listListeners.add(addListener);
    }

    /**
     * Returns 1 for an empty id and, through resumeUpload, for an unknown id.
     */
    public int resumeUploadById(String uniqueStr) {
        LogUtil2.logInfo(TAG, "resume uniqueStr = " + uniqueStr);
        if (TextUtils.isEmpty(uniqueStr)) {
            return 1;
        }

        UploadTask uploadToPc = (UploadTask) tasksByUniqueStr.get(uniqueStr);
        return resumeUpload(uploadToPc);
    }

    public void addCountListener(UploadCountListener addListener) {
        if (addListener == null) {
            return;
        }
        countListeners.add(addListener);
    }

    /**
     * Returns 1 for null, 2 when the slot is busy and 0 once the task took the slot, even if its
     * start then failed. State-4 tasks get start() before the slot check. State 1 then uses
     * tryPause(false) and other states use isPaused(); a false result frees the slot and runs the
     * scheduler.
     */
    public int resumeUpload(UploadTask task) {
        LogUtil2.logInfo(TAG, "resume uploadToPC = " + task);
        if (task == null) {
            return 1;
        }
        task.setWaitToUpload(true);
        if (task.getState() == 4) {
            task.start();
        }
        if (uploadingQueue.size() >= 1) {
            LogUtil2.logInfo(TAG, "resume mUploadingQueue.size() >= MAX_UPLOAD_NUM uploadFile = " + task.getUploadFile() + ", mUploadingQueue size = " + uploadingQueue.size());
            notifyItemWaiting(task);
            return 2;
        }
        uploadingQueue.add(task);
        LogUtil2.logInfo(TAG, "resume uploadFile = " + task.getUploadFile() + ", mUploadingQueue size = " + uploadingQueue.size());
        int state = task.getState();
        boolean isSuccess;
        if (state == 1) {
            isSuccess = task.tryPause(false);
        } else {
            isSuccess = task.isPaused();
        }

        if (!isSuccess) {
            LogUtil2.logError(TAG, "resume error isSuccess = false uploadFile = " + task.getUploadFile() + ", mUploadingQueue size = " + uploadingQueue.size());
            onUploadToPcStopped(task);
        }
        return 0;
    }

    /**
     * Per-task events; every method receives a snapshot built by toUploadInfo.
     */
    public interface UploadItemListener {
        void onItemAdded(UploadFileInfo info);

        void onItemRemoved(UploadFileInfo info);

        void onItemWaiting(UploadFileInfo item);

        void onItemStarted(UploadFileInfo item);

        void onItemUpdated(UploadFileInfo info, double percent);

        void onItemProgress(UploadFileInfo itemInfo, double progress);

        void onItemResumed(UploadFileInfo item);

        void onItemStopped(UploadFileInfo item);

        void onItemFinished(UploadFileInfo item);

        /**
         * Default no-ops let implementers ignore the channel and count events.
         */
        default void onChannelStateChanged(boolean connected) {
        }

        default void onPendingCountChanged(int count) {
        }

    }

    /**
     * Receives whole batches, from addUploadFiles, the reload callback and the removal paths.
     */
    public interface UploadListListener {
        void onListAdded(List itemList);

        void onListRemoved(List itemList);
    }

    /**
     * Receives the pending count computed by notifyPendingChanged.
     */
    public interface UploadCountListener {
        void onCountChanged(int count);
    }

    /**
     * Adds nothing to UploadCountListener.
     */
    public interface Callback extends UploadCountListener {
    }

    /**
     * The instance is built when the holder class is first initialised, which the JVM does lazily
     * and only once, even across threads.
     */
    private static class SingletonHolder {
        private static final UploadToPcManager instance = new UploadToPcManager();

        public static UploadToPcManager getInstance() {
            return instance;
        }
    }
}
