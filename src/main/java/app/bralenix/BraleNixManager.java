/*
 * Keeps one app-wide manager that copies files from a connected remote device to local storage and
 * reports each transfer to registered listeners. Every request carries a condition: 0 feeds the
 * ordered download list, 1 opens a single file in a viewer once it is saved, and 2 feeds the
 * drag-and-drop list that DragMonitorWrapper tracks. startNext, startNextDragAndDrop, resumeTask
 * and restartTask add a task to downloadingQueue only while it is empty. When that task saves,
 * fails, pauses or is cancelled, the callback wired in createDownloadTask frees the slot and pulls
 * the next flagged task. onReceiveData routes incoming protobuf packets to the open task or the
 * slot's first task. Connecting sets the device code, which clears the lists and reloads stored
 * records, and disconnecting clears lists and listeners.
 */
package app.bralenix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import app.command.MessageType;
import app.dragdrop.DragMonitorWrapper;
import app.dragdrop.DragStateManager;
import app.remotecontrol.RemoteFilePresenter;
import app.util3.DeviceUtils;
import app.util3.EventTracker;
import app.util3.FileUtils2;
import app.util3.GsonUtils;
import app.util3.LogUtil2;
import app.util3.MimeTypes2;
import app.util3.PackageUtils;
import app.util3.ThreadUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.vivo.remotecontrol.RemoteControlApplication;
import com.vivo.remotecontrol.database.bean.DownloadFile;
import com.vivo.remotecontrol.entiy.api.DragDownLoadInfo;
import com.vivo.remotecontrol.entiy.api.RemoteFileListResponseValue;
import com.vivo.remotecontrol.entiy.api.ResponseData;
import com.vivo.remotecontrol.entiy.protobuf.FileTransferDataProto;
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

import remote.RemoteDataManager;
import remote.RemoteListCallback;
import remotecontrol.manager.RunningActivityManager;
import reflect.typetoken.TypeToken;

/**
 * Shared through getInstance. Only createDownloadFile takes a lock on this object; the Vector and
 * CopyOnWriteArrayList fields synchronise their own single calls.
 */
public class BraleNixManager {
    private static final String TAG = "BraleNixManager";
    public final Context context;
    /**
     * Condition-0 tasks in display order. startNext scans it from index 0, so new batches that
     * addDownloadTasks inserts at the front are served before older entries.
     */
    public final Vector braleNixQueue = new Vector();
    /**
     * Condition-0 tasks keyed by their DownloadFile unique string. Resume, pause, cancel and
     * condition-0 restart look tasks up here, so a task missing from this map cannot be controlled
     * by id.
     */
    public final Map braleNixMap = new HashMap();
    /**
     * Local target paths of queued condition-0 tasks. isSavePathAvailable treats a path listed
     * here as taken before the file exists, so a second download with the same name gets a
     * numbered path.
     */
    public final Set savePaths = new HashSet();
    /**
     * Remote paths of queued condition-0 tasks. addDownloadTasks skips a condition-0 entry whose
     * path is already here.
     */
    public final Set remotePaths = new HashSet();
    /**
     * The transfer slot. The start paths refuse to add another task while it holds one or more
     * entries, and onReceiveData feeds incoming data to its first entry.
     */
    public final Vector downloadingQueue = new Vector();
    /**
     * Normal-queue tasks that waitAll set aside, which resumeAllWaiting flags again. It is cleared
     * only at the next waitAll.
     */
    public final List waitingQueue = new ArrayList();
    /**
     * The condition-1 task. onReceiveData sends it data while it is in state 3, restartDownload
     * with a non-zero condition restarts it, and a saved open clears it.
     */
    public DownloadTask currentTask;
    /**
     * Receivers of per-task events. Being a HashSet, it gives no delivery order.
     */
    public Set taskListeners = new HashSet();
    public Set batchListeners = new HashSet();
    public Set countListeners = new HashSet();
    /**
     * Starts empty and becomes null on disconnect, so the next setDeviceCode with a non-empty code
     * always counts as a change. createDownloadFile refuses to build records while it is empty or
     * null.
     */
    public String deviceCode = "";
    /**
     * Set in onChannelConnect after setDeviceCode returns and cleared on disconnect.
     * addDownloadTasks, startNext, startNextDragAndDrop and the tasks' shouldRetry all check it.
     */
    public boolean connected = false;
    /**
     * Only stored and read back through setBusy and isBusy; nothing in this class branches on it.
     */
    public boolean busy = false;
    /** The user allowed downloads over mobile data for this session. */
    public volatile boolean allowMobileNetwork = false;
    /**
     * Package names that openFile passes to setPackage: two office packages for documents, one
     * package for types MimeTypes2 classes as other, and one for ebooks.
     */
    public final String officePackageYozo = "com.yozo.vivo.office";
    public final String officePackageVivo = "com.vivo.smartoffice";
    public final String allDocumentsPackage = "com.vivo.alldocuments";
    public final String iReaderPackage = "com.chaozh.iReader";
    /**
     * Condition-1 tasks. addDownloadTasks and the 30-day reload in initFromLocal fill it, and
     * openFromPCMap, openSavePaths and openRemotePaths index it.
     */
    public final Vector openFromPCQueue = new Vector();
    /**
     * Condition-2 tasks. Its iterators work on a snapshot, so task callbacks that remove entries
     * during a loop over it do not disturb the iteration.
     */
    public final CopyOnWriteArrayList dragAndDropQueue = new CopyOnWriteArrayList();
    public final Map openFromPCMap = new HashMap();
    public final Set openSavePaths = new HashSet();
    public final Set openRemotePaths = new HashSet();
    /**
     * Unique strings captured by recordLastDownloadState after a reload: tasks not in state 6 and
     * tasks in state 6. clearAll empties both.
     */
    public HashSet lastDownloadingFiles = new HashSet();
    public HashSet lastFailedFiles = new HashSet();
    /**
     * Start time in milliseconds per unique string, written by onStart. Progress notices in the
     * first second after it are deferred, and opens report elapsed time from it. Entries are not
     * removed here.
     */
    public final Map startTimes = new HashMap();

    /**
     * The JVM initialises the holder class once, so every caller gets the same manager and the
     * same application context.
     */
    public static BraleNixManager getInstance() {
        return InstanceHolder.get();
    }

    public BraleNixManager() {
        this.context = RemoteControlApplication.getInstance();
    }

    /**
     * Returns true only when the packet went to the open task; data handed to a normal or drag
     * download still returns false. Non-zero protocol versions, unparsable bytes and packets
     * without a path are dropped.
     */
    public boolean onReceiveData(byte protocolVersion, byte[] data) {
        if (protocolVersion != 0) {
            return false;
        }

        // Stays null when parseFrom throws, and the next check turns that into a false return.
        FileTransferDataProto.FileTransferData fileTransferDataProto = null;
        try {
            fileTransferDataProto = FileTransferDataProto.FileTransferData.parseFrom(data);
        } catch (Exception e) {
            LogUtil2.logError("BraleNixManager", "onReceiveData FileTransferData.parseFrom Exception");
            LogUtil2.logException("BraleNixManager", e);
        }
        if (fileTransferDataProto == null || TextUtils.isEmpty(fileTransferDataProto.getPath())) {
            return false;
        }
        // Data for a file being opened goes to the current open task
        if (currentTask != null && currentTask.getState() == 3) {
            // While currentTask is in state 3 the open takes every packet, and no data reaches
            // downloadingQueue.
            currentTask.handleTransferData(fileTransferDataProto);
            return true;
        }
        // Only the first slot entry receives data, and only while it is in state 2 or 3; otherwise
        // the packet is dropped with a log line.
        if (downloadingQueue.size() > 0) {
            DownloadTask braleNix = (DownloadTask) downloadingQueue.get(0);
            if (braleNix == null || (braleNix.getState() != 2 && braleNix.getState() != 3)) {
                LogUtil2.logInfo("BraleNixManager", "braleNix is null or not in download");
                return false;
            }
            final DownloadTask firstTask = braleNix;
            final FileTransferDataProto.FileTransferData transferData = fileTransferDataProto;
            // Drag progress bookkeeping runs on a ThreadUtils worker. It returns early for packets
            // of size 0 or less, or when no drag is in progress.
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    int size = transferData.getSize();
                    if (size <= 0 || !DragMonitorWrapper.getInstance().isDragAndroping()) {
                        return;
                    }
                    // Only condition-2 tasks add the packet size to the drag monitor's count for
                    // its path and index, after which listeners get status code 0.
                    if (firstTask.getDownloadFile().getCondition() == 2) {
                        DragMonitorWrapper.getInstance().updateFilesCurrentLength(size, transferData.getPath(), transferData.getIndex());
                        notifyStatusCode(0);
                    }
                }
            });
            // The task receives the packet on the calling thread, which may run before or after
            // the worker above.
            braleNix.handleTransferData(fileTransferDataProto);
            return false;
        }
        return false;
    }

    /**
     * Accepts only a SENDMESSAGE action whose data is a JSON object and whose payload is a
     * fileTransfer/dragDownload message with a non-empty list. That list goes to
     * DragMonitorWrapper and the method returns true. Anything else, including JSON that GsonUtils
     * cannot map, yields false.
     */
    public boolean onReceiveMessage(String content) {
        ResponseMessage<JsonElement> responseMessage = (ResponseMessage) GsonUtils.jsonToObjectType(content, new TypeToken<ResponseMessage<JsonElement>>() {
        }.getType());
        if (responseMessage == null) {
            return false;
        }
        String action = responseMessage.getAction();
        JsonElement data = responseMessage.getData();
        if (!MessageType.SENDMESSAGE.value().equals(action) || !(data instanceof JsonObject)) {
            return false;
        }
        ResponseData<List<DragDownLoadInfo>> responseData = (ResponseData) GsonUtils.elementToObjectType(data, new TypeToken<ResponseData<List<DragDownLoadInfo>>>() {
        }.getType());
        if (responseData != null) {
            if (!"fileTransfer".equals(responseData.getType()) || !"dragDownload".equals(responseData.getName())) {
                return false;
            }
            List dragDownLoadInfos = responseData.getValue();
            if (dragDownLoadInfos == null || dragDownLoadInfos.size() == 0) {
                LogUtil2.logInfo("BraleNixManager", "dragDownLoadInfos is empty");
                return false;
            }
            DragMonitorWrapper.getInstance().setDragDownLoadLists(dragDownLoadInfos);
            return true;
        }
        return false;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    /**
     * Turns remote entries into tasks for the given condition and returns how many were queued. It
     * returns 0 when disconnected, for a null or empty list, and for any open (condition 1).
     * Entries whose type is not "file", condition-0 entries whose remote path is already queued,
     * and entries whose record cannot be built are skipped with a log line.
     */
    public int addDownloadTasks(List list, int condition) {
        if (!isConnected()) {
            return 0;
        }
        if (list == null || list.isEmpty()) {
            return 0;
        }
        List newList = new ArrayList();
        long time = System.currentTimeMillis();
        int addCount = 0;
        long allSize = 0;
        // Cleared for every condition, so a new request of any kind drops drag tasks still listed
        // from an earlier drag.
        this.dragAndDropQueue.clear();
        for (int i = 0; i < list.size(); i++) {
            RemoteFileListResponseValue.RemoteFileBean bean = (RemoteFileListResponseValue.RemoteFileBean) list.get(i);
            if (bean != null) {
                if (!"file".equals(bean.getType())) {
                    LogUtil2.logInfo("BraleNixManager", "download is not File! remotepath = " + bean.getPath());
                } else if (condition == 0 && isInDownloadQueue(bean.getPath())) {
                    LogUtil2.logInfo("BraleNixManager", "download isInDownloadQueue ! remotepath = " + bean.getPath());
                } else {
                    // Earlier entries get later times: with 3 entries at time T, the records get
                    // T+3, T+2 and T+1.
                    long commandTime = list.size() + time;
                    DownloadFile downloadFile = createDownloadFile(bean, this.deviceCode, commandTime - i, condition);
                    if (downloadFile == null) {
                        LogUtil2.logError("BraleNixManager", "download createDownloadFile fail ! remotepath = " + bean.getPath());
                    } else {
                        DownloadTask task = createDownloadTask(downloadFile, true);
                        // Opening a file handles only the first entry and starts it at once
                        if (1 == condition) {
                            this.openFromPCQueue.add(task);
                            this.openFromPCMap.put(task.getDownloadFile().getUniqueStr(), task);
                            this.openSavePaths.add(task.getDownloadFile().getSavePath());
                            this.openRemotePaths.add(task.getDownloadFile().getRemoteFilePath());
                            this.currentTask = task;
                            // Only the first usable entry of an open request is handled. It
                            // becomes currentTask, isFailed() is invoked on it with the result
                            // ignored, and the method returns 0 without notifying batch or count
                            // listeners.
                            task.isFailed();
                            return 0;
                        }
                        addCount++;
                        if (2 == condition) {
                            // Drag tasks also register with DragMonitorWrapper, and their sizes
                            // add up to the total that is set after the loop.
                            this.dragAndDropQueue.add(task);
                            DragMonitorWrapper.getInstance().addDownloadFile(downloadFile);
                            allSize += task.getDownloadFile().getSize();
                        } else {
                            // Inserting at addCount - 1 keeps the batch in its own order ahead of
                            // older tasks: with old tasks [X, Y] and new A and B, the queue
                            // becomes [A, B, X, Y].
                            braleNixQueue.add(addCount - 1, task);
                            this.braleNixMap.put(task.getDownloadFile().getUniqueStr(), task);
                            this.savePaths.add(task.getDownloadFile().getSavePath());
                            this.remotePaths.add(task.getDownloadFile().getRemoteFilePath());
                        }
                        newList.add(toDownloadFileInfo(task));
                    }
                }
            }
        }
        // No usable entry was found, so no listener is told and nothing starts.
        if (addCount == 0) {
            LogUtil2.logInfo("BraleNixManager", "download addCount = 0");
            return addCount;
        }
        // The first transfer starts 200 ms later on the main thread, after the batch and count
        // notices have gone out.
        if (condition == 0) {
            notifyBatchAdded(newList);
            notifyCountChanged();
            final BraleNixManager braleNix = this;
            ThreadUtils.postToMainDelayed(new Runnable() {
                @Override
                public void run() {
                    braleNix.startNext();
                }
            }, 200L);
            return addCount;
        }
        // Drag requests set the normal queue aside through waitAll and publish the total size and
        // file count. They then put the first drag task straight into the slot and call isFailed()
        // on it, without checking the slot first.
        waitAll();
        DragMonitorWrapper.getInstance().setFilesTotalLength(allSize);
        DragMonitorWrapper.getInstance().setDragAndDropFilesAllNums(addCount);
        DownloadTask task2 = (DownloadTask) dragAndDropQueue.get(0);
        downloadingQueue.add(task2);
        task2.isFailed();
        return addCount;
    }

    /**
     * Flags every task not in state 6 for download, calls start2() on those in state 4, and
     * reports each as waiting. startNext then fills the slot. Tasks in state 6 are left untouched.
     */
    public void startAllDownloads() {
        if (braleNixQueue.isEmpty()) {
            return;
        }
        Iterator it = braleNixQueue.iterator();
        while (it.hasNext()) {
            DownloadTask braleNix = (DownloadTask) it.next();
            if (braleNix.getState() != 6) {
                braleNix.setWaitToDownload(true);
                if (braleNix.getState() == 4) {
                    braleNix.start2();
                }
                notifyTaskWaiting(braleNix);
            }
        }
        startNext();
    }

    /**
     * Clears every flag. Tasks in state 2 or 3 are paused through isPaused(); the rest only report
     * the cleared flag through onWaiting. An empty queue does nothing.
     */
    public void pauseAllDownloads() {
        if (braleNixQueue.isEmpty()) {
            return;
        }
        Iterator it = braleNixQueue.iterator();
        while (it.hasNext()) {
            DownloadTask braleNix = (DownloadTask) it.next();
            braleNix.setWaitToDownload(false);
            if (braleNix.getState() == 2 || braleNix.getState() == 3) {
                braleNix.isPaused();
            } else {
                notifyTaskWaiting(braleNix);
            }
        }
    }

    /**
     * Flags drag tasks the same way startAllDownloads flags normal ones, but sends no waiting
     * notices; startNextDragAndDrop then fills the slot.
     */
    public void startAllDragAndDrop() {
        LogUtil2.logInfo("BraleNixManager", "startAllDragAndDropDownload ");
        Iterator it;
        if (dragAndDropQueue.isEmpty()) {
            return;
        }
        it = dragAndDropQueue.iterator();
        while (it.hasNext()) {
            DownloadTask braleNix = (DownloadTask) it.next();
            if (braleNix.getState() != 6) {
                braleNix.setWaitToDownload(true);
                if (braleNix.getState() == 4) {
                    braleNix.start2();
                }
            }
        }
        startNextDragAndDrop();
    }

    /**
     * Unlike pauseAllDownloads, this calls isPaused() on every drag task whatever its state.
     */
    public void pauseAllDragAndDrop() {
        LogUtil2.logInfo("BraleNixManager", "pauseAllDragAndDropDownload ");
        if (dragAndDropQueue.isEmpty()) {
            return;
        }
        Iterator it = dragAndDropQueue.iterator();
        while (it.hasNext()) {
            DownloadTask braleNix = (DownloadTask) it.next();
            braleNix.setWaitToDownload(false);
            braleNix.isPaused();
        }
    }

    /**
     * True for an empty list, otherwise only when every drag task is in state 5. The loop keeps
     * going after the first mismatch, but the result is the same.
     */
    public boolean isAllDragAndDropPaused() {
        if (dragAndDropQueue.isEmpty()) {
            return true;
        }
        Iterator it = dragAndDropQueue.iterator();
        boolean isAllPause = true;
        while (it.hasNext()) {
            DownloadTask braleNix = (DownloadTask) it.next();
            if (braleNix.getState() != 5) {
                isAllPause = false;
            }
        }
        return isAllPause;
    }

    /**
     * Returns 1 for an empty id or an unknown task, 2 when the slot is busy and the task is left
     * waiting, and 0 once started. Condition 0 looks the id up in braleNixMap; any other condition
     * ignores the id and restarts currentTask.
     */
    public int restartDownload(String uniqueId, int condition) {
        if (TextUtils.isEmpty(uniqueId)) {
            return 1;
        }
        if (condition == 0) {
            DownloadTask braleNix = (DownloadTask) this.braleNixMap.get(uniqueId);
            return restartTask(braleNix);
        } else {
            return restartTask(this.currentTask);
        }
    }

    /**
     * Only condition-0 tasks can be resumed by id. The return codes follow resumeTask: 1 for
     * unknown, 2 for a busy slot, 0 otherwise.
     */
    public int resumeDownload(String uniqueId) {
        LogUtil2.logInfo("BraleNixManager", "resume uniqueStr = " + uniqueId);
        if (TextUtils.isEmpty(uniqueId)) {
            return 1;
        }
        DownloadTask braleNix = (DownloadTask) this.braleNixMap.get(uniqueId);
        return resumeTask(braleNix);
    }

    /**
     * Condition 1 looks in openFromPCMap and pauses without touching the wait flag. Other
     * conditions use braleNixMap and clear the flag first, so startNext will not pick the task
     * again.
     */
    public void pauseDownload(String uniqueId, int condition) {
        LogUtil2.logInfo("BraleNixManager", "pause uniqueStr = " + uniqueId);
        if (TextUtils.isEmpty(uniqueId)) {
            return;
        }
        if (condition == 1) {
            DownloadTask openFromPC = (DownloadTask) this.openFromPCMap.get(uniqueId);
            if (openFromPC == null) {
                LogUtil2.logError("BraleNixManager", "pause uniqueStr = " + uniqueId + ", openFromPC = null");
                return;
            }
            LogUtil2.logInfo("BraleNixManager", "pause uniqueStr = " + uniqueId + ", openFromPC = " + openFromPC);
            openFromPC.isPaused();
            return;
        }
        DownloadTask braleNix = (DownloadTask) this.braleNixMap.get(uniqueId);
        if (braleNix == null) {
            LogUtil2.logError("BraleNixManager", "pause uniqueStr = " + uniqueId + ", braleNix = null");
            return;
        }
        LogUtil2.logInfo("BraleNixManager", "pause uniqueStr = " + uniqueId + ", braleNix = " + braleNix);
        braleNix.setWaitToDownload(false);
        // A task not in state 2 or 3 has no transfer to stop, so only its cleared flag is
        // reported.
        if (braleNix.getState() == 2 || braleNix.getState() == 3) {
            braleNix.isPaused();
        } else {
            LogUtil2.logError("BraleNixManager", "pause notifyOnOnlyChaneIsWaitToDownload uniqueStr = " + uniqueId + ", braleNix.getDownloadFile() = " + braleNix.getDownloadFile());
            notifyTaskWaiting(braleNix);
        }
    }

    /**
     * Only condition-0 tasks can be cancelled by id. The flag is cleared before cancel(), so
     * startNext does not pick the task again.
     */
    public void cancelDownload(String uniqueId) {
        LogUtil2.logInfo("BraleNixManager", "cancel uniqueStr = " + uniqueId);
        if (TextUtils.isEmpty(uniqueId)) {
            return;
        }
        DownloadTask braleNix = (DownloadTask) this.braleNixMap.get(uniqueId);
        if (braleNix == null) {
            LogUtil2.logError("BraleNixManager", "cancel uniqueStr = " + uniqueId + ", braleNix = null");
            return;
        }
        braleNix.setWaitToDownload(false);
        braleNix.cancel();
    }

    /**
     * The loop runs on the list snapshot, so removals made by cancel callbacks do not affect it;
     * the final clear drops whatever is left.
     */
    public void cancelAllDragAndDrop() {
        LogUtil2.logInfo("BraleNixManager", "cancelAllDragAndDropDownload ");
        Iterator it = dragAndDropQueue.iterator();
        while (it.hasNext()) {
            DownloadTask braleNix = (DownloadTask) it.next();
            braleNix.setWaitToDownload(false);
            braleNix.cancel();
        }
        dragAndDropQueue.clear();
    }

    /**
     * Calls isCompleted() on every slot task and every open task in state 2 or 3; tasks in other
     * states are only logged.
     */
    public void forceResume() {
        LogUtil2.logInfo("BraleNixManager", "forceResume mDownloadingQueue size = " + downloadingQueue.size());
        Iterator it = downloadingQueue.iterator();
        while (it.hasNext()) {
            DownloadTask braleNix = (DownloadTask) it.next();
            LogUtil2.logInfo("BraleNixManager", "forceResume state = " + braleNix.getState() + ", downloadFile = " + braleNix.getDownloadFile());
            if (braleNix.getState() == 2 || braleNix.getState() == 3) {
                braleNix.isCompleted();
            }
        }
        Iterator it2 = openFromPCQueue.iterator();
        while (it2.hasNext()) {
            DownloadTask openFromPC = (DownloadTask) it2.next();
            LogUtil2.logInfo("BraleNixManager", "forceResume state = " + openFromPC.getState() + ", downloadFile = " + openFromPC.getDownloadFile());
            if (openFromPC.getState() == 2 || openFromPC.getState() == 3) {
                openFromPC.isCompleted();
            }
        }
    }

    /**
     * Drops each task from the normal and open indexes, the drag list and the slot, then sends one
     * batch-removed notice and one count notice for the whole list. Removing a task from the slot
     * here does not start another; only removeDownloadingTask does that.
     */
    public final void removeDownloadTasks(List list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        List removedList = new ArrayList();
        for (DownloadTask braleNix : (List<DownloadTask>) list) {
            this.braleNixQueue.remove(braleNix);
            this.braleNixMap.remove(braleNix.getDownloadFile().getUniqueStr());
            this.savePaths.remove(braleNix.getDownloadFile().getSavePath());
            this.remotePaths.remove(braleNix.getDownloadFile().getRemoteFilePath());
            this.openFromPCQueue.remove(braleNix);
            this.openFromPCMap.remove(braleNix.getDownloadFile().getUniqueStr());
            this.openRemotePaths.remove(braleNix.getDownloadFile().getRemoteFilePath());
            this.dragAndDropQueue.remove(braleNix);
            removedList.add(toDownloadFileInfo(braleNix));
            downloadingQueue.remove(braleNix);
        }
        notifyBatchRemoved(removedList);
        notifyCountChanged();
    }

    /**
     * Wraps a single task so listeners get the same batch notice as for a list; null is ignored.
     */
    public final void removeDownloadTask(DownloadTask downloadTask) {
        if (downloadTask == null) {
            return;
        }
        List removeList = new ArrayList();
        removeList.add(downloadTask);
        removeDownloadTasks(removeList);
    }

    /**
     * Pauses first so running transfers stop while their tasks are still listed. The removal list
     * is built before the clearing so listeners learn which items left. Removal notices go out
     * only if the normal queue had entries.
     */
    public final void clearAll() {
        LogUtil2.logInfo("BraleNixManager", "clearAll");
        pauseAllDownloads();
        ArrayList arrayList = new ArrayList();
        Iterator it = this.braleNixQueue.iterator();
        while (it.hasNext()) {
            DownloadFileInfo converted = toDownloadFileInfo((DownloadTask) it.next());
            arrayList.add(converted);
        }
        this.braleNixQueue.clear();
        this.braleNixMap.clear();
        this.savePaths.clear();
        this.remotePaths.clear();
        this.downloadingQueue.clear();
        this.openFromPCQueue.clear();
        this.openFromPCMap.clear();
        this.openRemotePaths.clear();
        this.lastDownloadingFiles.clear();
        this.lastFailedFiles.clear();
        if (!arrayList.isEmpty()) {
            notifyBatchRemoved(arrayList);
            notifyCountChanged();
        }
    }

    public final void clearAllListeners() {
        LogUtil2.logInfo("BraleNixManager", "clearAllListener");
        this.taskListeners.clear();
        this.batchListeners.clear();
        this.countListeners.clear();
    }

    /**
     * An empty code is ignored and an unchanged one keeps the current lists. A new code clears
     * everything and reloads the records stored for that device.
     */
    public final void setDeviceCode(String deviceCode) {
        if (TextUtils.isEmpty(deviceCode)) {
            LogUtil2.logInfo("BraleNixManager", "setDeviceCode deviceCode isEmpty!");
            return;
        }
        if (deviceCode.equals(this.deviceCode)) {
            return;
        }
        LogUtil2.logInfo("BraleNixManager", "setDeviceCode deviceCode = " + deviceCode);
        this.deviceCode = deviceCode;
        clearAll();
        initFromLocal();
    }

    /**
     * Starts two asynchronous loads from RemoteDataManager: condition-0 records for the normal
     * list and condition-1 records for the open list, each limited to states 0 and 2. Tasks built
     * from them skip the save-path check. Nothing here waits for the results, so the lists fill in
     * whenever the callbacks run.
     */
    public final void initFromLocal() {
        if (TextUtils.isEmpty(this.deviceCode)) {
            LogUtil2.logError("BraleNixManager", "initDownloadListFromLocal mDeviceCode isEmpty !");
            return;
        }
        List stateList = new ArrayList();
        stateList.add(0);
        stateList.add(2);
        // Downloads from the last 90 days
        long now = System.currentTimeMillis();
        long time = now - 7776000000L;
        RemoteDataManager.getInstance(this.context).uploadRecords(this.deviceCode, 0, stateList, time, new RemoteListCallback() {
            @Override
            public void onError(int code, String errMsg) {
                LogUtil2.logError("BraleNixManager", "initDownloadListFromLocal onError mDeviceCode = " + deviceCode);
            }

            @Override
            public void onListLoaded(List list) {
                if (list != null && !list.isEmpty()) {
                    List newList = new ArrayList();
                    for (int i = 0; i < list.size(); i++) {
                        DownloadFile downloadFile = (DownloadFile) list.get(i);
                        // Records in state 1 are not turned into tasks.
                        if (downloadFile != null && downloadFile.getState() != 1) {
                            DownloadTask task = createDownloadTask(downloadFile, false);
                            braleNixQueue.add(task);
                            braleNixMap.put(task.getDownloadFile().getUniqueStr(), task);
                            savePaths.add(task.getDownloadFile().getSavePath());
                            remotePaths.add(task.getDownloadFile().getRemoteFilePath());
                            newList.add(toDownloadFileInfo(task));
                        }
                    }
                    if (!newList.isEmpty()) {
                        // The loaded records are reported through notifyBatchAdded.
                        notifyBatchAdded(newList);
                        notifyCountChanged();
                        // After the reloaded batch is announced, the ids of tasks not in state 6
                        // and in state 6 are captured into lastDownloadingFiles and
                        // lastFailedFiles.
                        recordLastDownloadState();
                    }
                }
            }
        });
        List stateList2 = new ArrayList();
        stateList2.add(0);
        stateList2.add(2);
        // Opened files from the last 30 days
        long time2 = System.currentTimeMillis();
        long time3 = time2 - 2592000000L;
        RemoteDataManager.getInstance(this.context).uploadRecords(this.deviceCode, 1, stateList2, time3, new RemoteListCallback() {
            @Override
            public void onError(int errorCode, String errMsg) {
                LogUtil2.logError("BraleNixManager", "initOpenFileListFromLocal onError mDeviceCode = " + deviceCode);
            }

            @Override
            public void onListLoaded(List list) {
                // Reloaded open tasks are indexed, but no listener is told about them.
                if (list == null || list.isEmpty()) {
                    return;
                }
                List newList = new ArrayList();
                for (int i = 0; i < list.size(); i++) {
                    DownloadFile downloadFile = (DownloadFile) list.get(i);
                    if (downloadFile != null && downloadFile.getState() != 1) {
                        DownloadTask task = createDownloadTask(downloadFile, false);
                        openFromPCQueue.add(task);
                        openFromPCMap.put(task.getDownloadFile().getUniqueStr(), task);
                        openSavePaths.add(task.getDownloadFile().getSavePath());
                        openRemotePaths.add(task.getDownloadFile().getRemoteFilePath());
                    }
                }
            }
        });
    }

    /**
     * Null and already registered listeners are ignored; the contains check adds nothing beyond
     * what the HashSet already does.
     */
    public void addTaskListener(TaskListener listener) {
        if (listener != null && !this.taskListeners.contains(listener)) {
            this.taskListeners.add(listener);
        }
    }

    public void removeTaskListener(TaskListener listener) {
        if (listener == null) {
            return;
        }
        this.taskListeners.remove(listener);
    }

    /**
     * Null is ignored, and a repeated registration has no effect because the set holds each
     * listener once.
     */
    public void addBatchListener(BatchListener listener) {
        if (listener == null) {
            return;
        }
        this.batchListeners.add(listener);
    }

    public void removeBatchListener(BatchListener listener) {
        if (listener == null) {
            return;
        }
        this.batchListeners.remove(listener);
    }

    public void addCountListener(DownloadCountListener listener) {
        if (listener == null) {
            return;
        }
        this.countListeners.add(listener);
    }

    public void removeCountListener(DownloadCountListener listener) {
        if (listener == null) {
            return;
        }
        this.countListeners.remove(listener);
    }

    /**
     * Counts every task in the normal queue, including those in state 6; notifyCountChanged
     * reports the smaller figure without them.
     */
    public int getDownloadCount() {
        return this.braleNixQueue.size();
    }

    /**
     * Returns fresh snapshots, so later state changes do not show up in the returned list.
     */
    public List getTaskInfos() {
        List taskInfos = new ArrayList();
        Iterator it = this.braleNixQueue.iterator();
        while (it.hasNext()) {
            DownloadFileInfo downloadFileInfo = toDownloadFileInfo((DownloadTask) it.next());
            if (downloadFileInfo != null) {
                taskInfos.add(downloadFileInfo);
            }
        }
        return taskInfos;
    }

    /**
     * Opens a saved file in a viewer chosen by MIME type. A file whose type FileUtils2 cannot
     * resolve is not opened at all.
     */
    public void openFile(File file) {
        String type = FileUtils2.getMimeType(file.getPath());
        // The content URI comes from the app's FileProvider authority, so the receiving app reads
        // the file through a granted URI rather than a raw path.
        Uri uri = FileProvider.getUriForFile(this.context, "com.vivo.remotecontrol.fileprovider", file);
        Bundle bundle = new Bundle();
        bundle.putBoolean("android:activity.addTaskToMain", true);
        if (type != null) {
            Intent intent = new Intent("android.intent.action.VIEW");
            // The value 3 is FLAG_GRANT_READ_URI_PERMISSION | FLAG_GRANT_WRITE_URI_PERMISSION,
            // which lets the viewer read and write the shared URI.
            intent.addFlags(3);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setDataAndType(uri, type);
            // The first matching rule picks the package. If none matches, no package is set and
            // the system resolves the VIEW intent.
            if (PackageUtils.isPackageInstalled(this.allDocumentsPackage, this.context) && MimeTypes2.isOther(type)) {
                intent.setPackage(this.allDocumentsPackage);
                LogUtil2.logInfo("BraleNixManager", "alldocument");
            } else if ((PackageUtils.isPackageInstalled(this.officePackageYozo, this.context) || PackageUtils.isPackageInstalled(this.officePackageVivo, this.context)) && MimeTypes2.isDocument(type)) {
                // When either pad check is false, the second office package field is used if
                // installed, else the first. When both checks say pad, only the second package is
                // set, and only if it is installed.
                if (!com.torviria.core.utils.CanvasUtils.isPad() || !DeviceUtils.isPad()) {
                    intent.setPackage(PackageUtils.isPackageInstalled(this.officePackageVivo, this.context) ? this.officePackageVivo : this.officePackageYozo);
                } else if (PackageUtils.isPackageInstalled(this.officePackageVivo, this.context)) {
                    intent.setPackage(this.officePackageVivo);
                } else {
                    PackageUtils.isPackageInstalled(this.officePackageYozo, this.context);
                }
                LogUtil2.logInfo("BraleNixManager", "office");
            } else if (PackageUtils.isPackageInstalled(this.iReaderPackage, this.context) && MimeTypes2.isEbook(type)) {
                intent.setPackage(this.iReaderPackage);
                LogUtil2.logInfo("BraleNixManager", "Readers");
            }
            // The activity is started from the resumed activity; a missing activity or a failed
            // start throws into the catch below.
            try {
                ((Activity) RunningActivityManager.getInstance().getResumedActivityRef().get()).startActivity(intent, bundle);
            } catch (Exception e) {
                // The fallback resends the intent as text/plain to an office package through the
                // application context. If that branch does not apply, the failure is only logged.
                LogUtil2.logInfo("BraleNixManager", e.toString());
                // Fall back to opening the file as plain text in an office app
                if (PackageUtils.isPackageInstalled(this.officePackageYozo, this.context) || (PackageUtils.isPackageInstalled(this.officePackageVivo, this.context) && type.equals("application/x-javascript"))) {
                    intent.setDataAndType(uri, "text/plain");
                    intent.setPackage(PackageUtils.isPackageInstalled(this.officePackageYozo, this.context) ? this.officePackageYozo : this.officePackageVivo);
                    this.context.startActivity(intent, bundle);
                }
            }
        }
    }

    /**
     * Both batch notices skip null or empty lists, so listeners never receive an empty batch.
     */
    public final void notifyBatchAdded(List list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        Iterator it = this.batchListeners.iterator();
        while (it.hasNext()) {
            BatchListener listener = (BatchListener) it.next();
            listener.onBatchAdded(list);
        }
    }

    public final void notifyBatchRemoved(List list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        Iterator it = this.batchListeners.iterator();
        while (it.hasNext()) {
            BatchListener listener = (BatchListener) it.next();
            listener.onBatchRemoved(list);
        }
    }

    public final void notifyCountChanged() {
        Iterator it = this.countListeners.iterator();
        while (it.hasNext()) {
            DownloadCountListener listener = (DownloadCountListener) it.next();
            // Reports the queue size minus tasks in state 6: 5 queued with 2 in state 6 gives 3.
            listener.onCountChanged(this.braleNixQueue.size() - countCompleted());
        }
    }

    /**
     * Forwards raw status codes, both from onStateChanged and from the drag progress worker (code
     * 0).
     */
    public final void notifyStatusCode(int code) {
        Iterator it = this.taskListeners.iterator();
        while (it.hasNext()) {
            TaskListener listener = (TaskListener) it.next();
            listener.onStatusCode(code);
        }
    }

    /**
     * Also used by onCancel, so cancelled tasks reach listeners through onPrepared.
     */
    public final void notifyTaskPrepared(DownloadTask task) {
        DownloadFileInfo downloadFileInfo = toDownloadFileInfo(task);
        if (downloadFileInfo != null) {
            Iterator it = this.taskListeners.iterator();
            while (it.hasNext()) {
                ((TaskListener) it.next()).onPrepared(downloadFileInfo);
            }
        }
    }

    public final void notifyTaskWaiting(DownloadTask task) {
        DownloadFileInfo downloadFileInfo = toDownloadFileInfo(task);
        if (downloadFileInfo != null) {
            Iterator it = this.taskListeners.iterator();
            while (it.hasNext()) {
                ((TaskListener) it.next()).onWaiting(downloadFileInfo);
            }
        }
    }

    public final void notifyTaskStarted(DownloadTask task) {
        DownloadFileInfo downloadFileInfo = toDownloadFileInfo(task);
        if (downloadFileInfo != null) {
            Iterator it = this.taskListeners.iterator();
            while (it.hasNext()) {
                ((TaskListener) it.next()).onStarted(downloadFileInfo);
            }
        }
    }

    public final void notifyTaskDownloading(DownloadTask task) {
        DownloadFileInfo downloadFileInfo = toDownloadFileInfo(task);
        if (downloadFileInfo != null) {
            Iterator it = this.taskListeners.iterator();
            while (it.hasNext()) {
                ((TaskListener) it.next()).onDownloading(downloadFileInfo);
            }
        }
    }

    /**
     * Each of these task notices converts the task once and passes the same snapshot to every
     * listener; a null task produces no call.
     */
    public final void notifyTaskProgress(DownloadTask task) {
        DownloadFileInfo downloadFileInfo = toDownloadFileInfo(task);
        if (downloadFileInfo != null) {
            Iterator it = this.taskListeners.iterator();
            while (it.hasNext()) {
                TaskListener listener = (TaskListener) it.next();
                listener.onProgress(downloadFileInfo, downloadFileInfo.getProgress());
            }
        }
    }

    public final void notifyTaskProgressUpdate(DownloadTask task) {
        DownloadFileInfo downloadFileInfo = toDownloadFileInfo(task);
        if (downloadFileInfo != null) {
            Iterator it = this.taskListeners.iterator();
            while (it.hasNext()) {
                TaskListener listener = (TaskListener) it.next();
                listener.onProgressUpdate(downloadFileInfo, downloadFileInfo.getProgress());
            }
        }
    }

    public final void notifyTaskFinished(DownloadTask task, File file) {
        DownloadFileInfo downloadFileInfo = toDownloadFileInfo(task);
        if (downloadFileInfo != null) {
            Iterator it = this.taskListeners.iterator();
            while (it.hasNext()) {
                TaskListener listener = (TaskListener) it.next();
                listener.onFinished(downloadFileInfo, file);
            }
        }
    }

    public final void notifyTaskError(DownloadTask task) {
        DownloadFileInfo downloadFileInfo = toDownloadFileInfo(task);
        if (downloadFileInfo != null) {
            Iterator it = this.taskListeners.iterator();
            while (it.hasNext()) {
                ((TaskListener) it.next()).onError(downloadFileInfo);
            }
        }
    }

    public final void notifyTaskPaused(DownloadTask task) {
        DownloadFileInfo downloadFileInfo = toDownloadFileInfo(task);
        if (downloadFileInfo != null) {
            Iterator it = this.taskListeners.iterator();
            while (it.hasNext()) {
                ((TaskListener) it.next()).onPaused(downloadFileInfo);
            }
        }
    }

    /**
     * Sent with true from the task callback onSuccess; no call here sends false.
     */
    public final void notifyResumedInner() {
        Iterator it = this.taskListeners.iterator();
        while (it.hasNext()) {
            ((TaskListener) it.next()).onResumeAllChanged(true);
        }
    }

    /**
     * Copies the task's record, state, wait flag and progress at call time, and returns null for a
     * null task.
     */
    public final DownloadFileInfo toDownloadFileInfo(DownloadTask task) {
        if (task == null) {
            return null;
        }
        DownloadFileInfo info = new DownloadFileInfo();
        info.setDownloadFile(task.getDownloadFile());
        info.setState(task.getState());
        info.setWaitToDownload(task.isWaitToDownload());
        info.setProgress(task.getProgress());
        return info;
    }

    /**
     * Checks only the condition-0 remote paths; an empty path is never reported as queued.
     */
    public boolean isInDownloadQueue(String remotePath) {
        if (TextUtils.isEmpty(remotePath)) {
            return false;
        }
        return this.remotePaths.contains(remotePath);
    }

    /**
     * A path is free only when no file exists there and no queued condition-0 task plans to write
     * it. Open save paths are not consulted.
     */
    public final boolean isSavePathAvailable(String path) {
        File localFile = new File(path);
        boolean isExist = localFile.exists();
        if (isExist) {
            return false;
        }
        boolean isInQueue = this.savePaths.contains(path);
        if (isInQueue) {
            return false;
        }
        return true;
    }

    /** The file is saved: its path no longer counts as taken by a queued download. */
    public void removeSavedFile(File file) {
        this.savePaths.remove(file.getPath());
    }

    /**
     * Set by addDownloadTasks for opens and cleared when an open is saved.
     */
    public void setCurrentTask(DownloadTask task) {
        this.currentTask = task;
    }

    public DownloadTask getCurrentTask() {
        return this.currentTask;
    }

    /**
     * Wraps the record in a PcDownloadTask and wires its callback to this manager. checkSavePath
     * is true for new requests and false for reloaded records.
     */
    public final DownloadTask createDownloadTask(final DownloadFile downloadFile, boolean checkSavePath) {
        DownloadTask task = new PcDownloadTask(this.context, downloadFile, checkSavePath);
        task.setCallback(new DownloadTaskListener() {
            @Override
            public boolean shouldRetry() {
                // Retries are allowed only while the channel is connected.
                return isConnected();
            }

            @Override
            public void onFileSaved(File file) {
                LogUtil2.logInfo("BraleNixManager", "download onSuccess downloadFile = " + downloadFile);
                FileTransferReportHelper.getInstance().recordDownload(file.length());
                // Counts completed drag files. When the count reaches the total, the drag is
                // marked complete and the normal tasks set aside by waitAll are flagged again. For
                // example, with a total of 3 and two saved earlier, this save makes 3.
                if (downloadFile.condition == 2 && DragMonitorWrapper.getInstance().isDragAndroping()) {
                    int alreadyCompleteNums = DragMonitorWrapper.getInstance().getFileCompleteNums() + 1;
                    int filesTotal = DragMonitorWrapper.getInstance().getFilesAllNums();
                    LogUtil2.logInfo(BraleNixManager.TAG, "onSuccess: alreadyCompleteNums " + alreadyCompleteNums);
                    DragMonitorWrapper.getInstance().setFileCompleteNums(alreadyCompleteNums);
                    if (filesTotal == alreadyCompleteNums) {
                        DragMonitorWrapper.getInstance().setDragAndDropComplete(true);
                        resumeAllWaiting();
                    }
                }
                // The finished notice goes out before removal, while the task is still listed.
                // removeDownloadTask then drops it from the lists, and removeDownloadingTask frees
                // the slot and starts the next task.
                task.setWaitToDownload(false);
                notifyTaskFinished(task, file);
                removeDownloadTask(task);
                removeDownloadingTask(task);
                if (downloadFile.condition == 1) {
                    final File f = file;
                    // The viewer opens 100 ms later, after the state below has been reset.
                    ThreadUtils.postDelayedTask(new Runnable() {
                        @Override
                        public void run() {
                            openFile(f);
                        }
                    }, 100L);
                    setCurrentTask(null);
                    resumeAllWaiting();
                    // Elapsed time is measured from onStart; without a recorded start it is
                    // reported as 0.
                    Object startMillis = startTimes.get(task.getDownloadFile().getUniqueStr());
                    long timeConsuming = 0;
                    if (startMillis != null) {
                        timeConsuming = System.currentTimeMillis() - ((Long) startMillis).longValue();
                    }
                    EventTracker.reportFileResult("1", timeConsuming, task.getDownloadFile().getExt(), task.getDownloadFile().getSize(), "", RemoteFilePresenter.isMac, RemoteFilePresenter.firstLevelDirType, downloadFile.getConnectionId());
                }
                // Opens report through reportFileResult; normal and drag downloads report through
                // reportErrorType with code 0 and result 1.
                if (downloadFile.condition == 0 || downloadFile.condition == 2) {
                    EventTracker.reportErrorType(0, "2", RemoteFilePresenter.isMac, downloadFile.getConnectionId(), 1, downloadFile.getExt());
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                LogUtil2.logError("BraleNixManager", "download onFailure errorCode = " + errorCode + ",errorMsg = " + errorMessage + ", downloadFile = " + downloadFile);
                // A failed task stays in its lists so it can be restarted; only its flag is
                // cleared and its slot released.
                task.setWaitToDownload(false);
                notifyTaskError(task);
                notifyCountChanged();
                removeDownloadingTask(task);
                // A failed open also resumes the normal tasks that were set aside when it started.
                if (downloadFile.condition == 1) {
                    EventTracker.reportFileResult("0", 0L, task.getDownloadFile().getExt(), task.getDownloadFile().getSize(), "" + errorCode, RemoteFilePresenter.isMac, RemoteFilePresenter.firstLevelDirType, downloadFile.getConnectionId());
                    resumeAllWaiting();
                }
                if (downloadFile.condition == 0 || downloadFile.condition == 2) {
                    EventTracker.reportErrorType(errorCode, "2", RemoteFilePresenter.isMac, downloadFile.getConnectionId(), 0, downloadFile.getExt());
                }
            }

            @Override
            public void onPause() {
                LogUtil2.logInfo("BraleNixManager", "download onPause downloadFile = " + downloadFile);
                final DownloadTask task2 = task;
                // The pause notice and the slot release are posted to the main thread, so the next
                // task may start after this method has returned.
                ThreadUtils.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        BraleNixManager.this.notifyTaskPaused(task2);
                        BraleNixManager.this.removeDownloadingTask(task2);
                    }
                });
                // Only opens resume the tasks set aside by waitAll here, and this runs at once
                // rather than in the posted block.
                if (downloadFile.condition == 1) {
                    resumeAllWaiting();
                }
            }

            @Override
            public void onCancel() {
                LogUtil2.logInfo("BraleNixManager", "download onCancel downloadFile = " + downloadFile);
                // The task leaves every list before onPrepared reports it; releasing the slot
                // afterwards starts the next task.
                task.setWaitToDownload(false);
                removeDownloadTask(task);
                notifyTaskPrepared(task);
                removeDownloadingTask(task);
                if (downloadFile.condition == 1) {
                    resumeAllWaiting();
                }
            }

            @Override
            public void onComplete() {
                // Opens report downloading at once; other conditions go through the one-second
                // rule below.
                LogUtil2.logInfo("BraleNixManager", "download onStart downloadFile = " + downloadFile);
                if (1 == downloadFile.condition) {
                    notifyTaskDownloading(task);
                    return;
                }
                // Within a second of preparing, the notification is delayed
                Object obj = startTimes.get(task.getDownloadFile().getUniqueStr());
                // With onStart at 0 ms and this call at 300 ms, the notice is posted for about
                // 1300 ms; a call at 1500 ms sends it immediately. The delay is a fixed second
                // from this call, not the time remaining.
                if (obj == null || System.currentTimeMillis() - ((Long) obj).longValue() >= 1000) {
                    notifyTaskDownloading(task);
                } else {
                    ThreadUtils.postToMainDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notifyTaskDownloading(task);
                        }
                    }, 1000L);
                }
            }

            @Override
            public void onStart() {
                LogUtil2.logInfo("BraleNixManager", "download onPrepare downloadFile = " + downloadFile);
                startTimes.put(task.getDownloadFile().getUniqueStr(), System.currentTimeMillis());
                notifyTaskStarted(task);
                // A starting open pauses the normal downloads. They are resumed once the open
                // succeeds, fails, pauses or is cancelled.
                if (1 == downloadFile.condition) {
                    waitAll();
                }
            }

            @Override
            public void onProgress(double progress) {
                Object obj = startTimes.get(task.getDownloadFile().getUniqueStr());
                // Early progress is reported one second later with the progress at that moment,
                // because the task is converted only when the posted runnable runs.
                if (obj == null || System.currentTimeMillis() - ((Long) obj).longValue() >= 1000) {
                    notifyTaskProgress(task);
                } else {
                    ThreadUtils.postToMainDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notifyTaskProgress(task);
                        }
                    }, 1000L);
                }
            }

            @Override
            public void onSpeedChanged(double speed) {
                LogUtil2.logInfo("BraleNixManager", "download onResume progress = " + speed + ", downloadFile = " + downloadFile);
                Object obj = startTimes.get(task.getDownloadFile().getUniqueStr());
                // Speed changes only trigger a progress-update notice; the speed itself is logged,
                // not forwarded. Early notices wait 250 ms rather than a second.
                if (obj == null || System.currentTimeMillis() - ((Long) obj).longValue() >= 1000) {
                    notifyTaskProgressUpdate(task);
                } else {
                    ThreadUtils.postToMainDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notifyTaskProgressUpdate(task);
                        }
                    }, 250L);
                }
            }

            @Override
            public void onStateChanged(int newState) {
                // Task states reach listeners as status codes without conversion.
                notifyStatusCode(newState);
            }

            @Override
            public void onSuccess() {
                notifyResumedInner();
            }
        });
        return task;
    }

    /**
     * Returns 1 for null, 2 when the slot is busy, and 0 otherwise. The task is flagged before the
     * slot check, so a busy slot leaves it waiting for startNext.
     */
    public final int resumeTask(DownloadTask task) {
        LogUtil2.logInfo("BraleNixManager", "resume braleNix = " + task);
        if (task == null) {
            return 1;
        }
        task.setWaitToDownload(true);
        // Tasks in state 4 are moved on with start2() whether or not the slot is free.
        if (task.getState() == 4) {
            task.start2();
        }
        if (downloadingQueue.size() >= 1) {
            LogUtil2.logInfo("BraleNixManager", "resume mDownloadingQueue.size() >= MAX_DOWNLOADING_NUM downloadFile = " + task.getDownloadFile() + ", mDownloadingQueue size = " + downloadingQueue.size());
            if (((DownloadTask) downloadingQueue.get(0)).getDownloadFile().getUniqueStr() != task.getDownloadFile().getUniqueStr()) {
                notifyTaskWaiting(task);
            }
            return 2;
        }
        // With the slot free, the task takes it and is started with isFailed() from state 1 or
        // with isDownloading() otherwise. The computed flag only decides whether the slot is
        // released again, and 0 is returned either way.
        downloadingQueue.add(task);
        LogUtil2.logInfo("BraleNixManager", "resume downloadFile = " + task.getDownloadFile() + ", mDownloadingQueue size = " + downloadingQueue.size());
        boolean isStartSuccess = task.getState() == 1 ? !task.isFailed() : !task.isDownloading();
        if (isStartSuccess) {
            LogUtil2.logError("BraleNixManager", "resume error isSuccess = false downloadFile = " + task.getDownloadFile() + ", mDownloadingQueue size = " + downloadingQueue.size());
            removeDownloadingTask(task);
            return 0;
        }
        return 0;
    }

    /**
     * Uses the same codes as resumeTask, but a busy slot always sends a waiting notice. A free
     * slot restarts the task through isStarted() whatever its state.
     */
    public final int restartTask(DownloadTask task) {
        if (task == null) {
            return 1;
        }
        task.setWaitToDownload(true);
        if (downloadingQueue.size() >= 1) {
            LogUtil2.logInfo("BraleNixManager", "reStartDownload mDownloadingQueue.size() >= MAX_DOWNLOADING_NUM downloadFile = " + task.getDownloadFile() + ", mDownloadingQueue size = " + downloadingQueue.size());
            notifyTaskWaiting(task);
            return 2;
        }
        downloadingQueue.add(task);
        LogUtil2.logInfo("BraleNixManager", "reStartDownload downloadFile = " + task.getDownloadFile() + ", mDownloadingQueue size = " + downloadingQueue.size());
        // isStarted() is the task's call that starts the download again from its first piece.
        task.isStarted();
        return 0;
    }

    /**
     * Adds to the slot without checking its size; startNext checks the size before calling this.
     */
    public final void startBraleNix(DownloadTask task) {
        if (task == null) {
            return;
        }
        downloadingQueue.add(task);
        LogUtil2.logInfo("BraleNixManager", "startBraleNix downloadFile = " + task.getDownloadFile() + ", mDownloadingQueue size = " + downloadingQueue.size());
        task.isFailed();
    }

    /**
     * Releasing the slot starts the next drag task while a drag is under way and not complete, and
     * the next normal task otherwise.
     */
    public final void removeDownloadingTask(DownloadTask task) {
        if (task == null) {
            return;
        }
        downloadingQueue.remove(task);
        if (DragMonitorWrapper.getInstance().isDragAndroping() && !DragMonitorWrapper.getInstance().isDragAndDropComplete()) {
            startNextDragAndDrop();
        } else {
            startNext();
        }
    }

    /**
     * Fills a free slot with the first flagged normal task in state 1, 4 or 6, dispatching to
     * startBraleNix, resumeTask or restartTask. The recursive call returns at once while the slot
     * is held and looks further only when the dispatch left it empty. Does nothing while
     * disconnected.
     */
    public final void startNext() {
        if (!isConnected()) {
            return;
        }
        LogUtil2.logInfo("BraleNixManager", "startNext mDownloadingQueue size = " + downloadingQueue.size() + ", MAX_DOWNLOADING_NUM = 1, mBraleNixQueue size = " + braleNixQueue.size());
        if (downloadingQueue.size() >= 1) {
            return;
        }
        Iterator it = braleNixQueue.iterator();
        while (it.hasNext()) {
            DownloadTask task = (DownloadTask) it.next();
            // Unflagged tasks, and flagged tasks in any other state, are passed over.
            if (task.isWaitToDownload()) {
                if (task.getState() == 1) {
                    startBraleNix(task);
                    startNext();
                    return;
                } else if (task.getState() == 4) {
                    resumeTask(task);
                    startNext();
                    return;
                } else if (task.getState() == 6) {
                    restartTask(task);
                    startNext();
                    return;
                }
            }
        }
    }

    /**
     * Applies the same rules as startNext to the drag list.
     */
    public final void startNextDragAndDrop() {
        if (!isConnected()) {
            return;
        }
        LogUtil2.logInfo("BraleNixManager", "startNext2 mDownloadingQueue size = " + downloadingQueue.size() + ", MAX_DOWNLOADING_NUM = 1, mDragAndDropFromPCQueue size = " + dragAndDropQueue.size());
        if (downloadingQueue.size() >= 1) {
            return;
        }
        Iterator it = dragAndDropQueue.iterator();
        while (it.hasNext()) {
            DownloadTask task = (DownloadTask) it.next();
            if (task.isWaitToDownload()) {
                if (task.getState() == 1) {
                    startBraleNix(task);
                    startNextDragAndDrop();
                    return;
                } else if (task.getState() == 4) {
                    resumeTask(task);
                    startNextDragAndDrop();
                    return;
                } else if (task.getState() == 6) {
                    restartTask(task);
                    startNextDragAndDrop();
                    return;
                }
            }
        }
    }

    /**
     * Builds a new record with a random UUID as its unique string, state 0, and the given
     * condition and time; returns null when deviceCode is empty. Holding the manager's lock
     * serialises record creation, including the save-path choice.
     */
    public final DownloadFile createDownloadFile(RemoteFileListResponseValue.RemoteFileBean fileBean, String deviceCode, long time, int condition) {
        DownloadFile downloadFile;
        synchronized (this) {
            if (!TextUtils.isEmpty(deviceCode)) {
                downloadFile = new DownloadFile();
                downloadFile.setUniqueStr(UUID.randomUUID().toString());
                downloadFile.setName(fileBean.getName());
                downloadFile.setSize(fileBean.getSize());
                downloadFile.setTime(time);
                downloadFile.setRemoteTime(fileBean.getTime());
                downloadFile.setExt(fileBean.getExt());
                downloadFile.setDeviceCode(deviceCode);
                // A drag into a target app that has its own save location uses the drag state's
                // save path as the directory. All other cases use the default directory, and opens
                // (condition 1) may reuse an existing path.
                if (condition == 2 && DragMonitorWrapper.getInstance().isTargetSpecialApp() && !TextUtils.isEmpty(DragStateManager.getInstance().getSavePathForPackage(DragMonitorWrapper.getInstance().getTargetPackageName()))) {
                    downloadFile.setSavePath(createSaveFilePath(fileBean, false, DragStateManager.getInstance().getSavePath(), downloadFile));
                } else {
                    downloadFile.setSavePath(createDefaultSavePath(fileBean, condition == 1));
                }
                downloadFile.setRemoteFilePath(fileBean.getPath());
                downloadFile.setState(0);
                downloadFile.setCondition(condition);
                downloadFile.setConnectionId(fileBean.getConnectionId());
                LogUtil2.logInfo("BraleNixManager", "createDownloadFile downloadFile = " + downloadFile + DragStateManager.getInstance().getSavePathForPackage(DragMonitorWrapper.getInstance().getTargetPackageName()));
                return downloadFile;
            }
            LogUtil2.logError("BraleNixManager", "createDownloadFile deviceCode = " + deviceCode);
            return null;
        }
    }

    public final String createDefaultSavePath(RemoteFileListResponseValue.RemoteFileBean fileBean, boolean isReplace) {
        return createSaveFilePath(fileBean, isReplace, null, null);
    }

    /**
     * The directory comes from FileUtils2.getTargetDir by extension, unless both a save path and a
     * record are given. The name is reduced to its last path segment and cut to 80 characters.
     * With isReplace or a free path that name is used; otherwise a numbered one is. An empty
     * result means no usable name.
     */
    public final String createSaveFilePath(RemoteFileListResponseValue.RemoteFileBean fileBean, boolean isReplace, String mSavePath, DownloadFile downloadFile) {
        File parent;
        if (TextUtils.isEmpty(mSavePath) || downloadFile == null) {
            parent = FileUtils2.getTargetDir(this.context, fileBean.getExt(), isReplace);
        } else {
            File parent2 = new File(mSavePath);
            LogUtil2.logDebug("BraleNixManager", "createSaveFilePathForRPC: " + parent2.getAbsolutePath());
            parent = parent2;
        }
        LogUtil2.logInfo("BraleNixManager", "createSaveFilePath: dir " + parent.toString());
        String name = toLocalFileName(fileBean.getName());
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        String validFileName = truncateFileName(name, 80);
        String savePath = parent.getAbsolutePath() + File.separator + validFileName;
        if (isReplace || isSavePathAvailable(savePath)) {
            return savePath;
        }
        // Name is taken: append "(n)" before the extension until a free path is found
        String newFileName = truncateFileName(validFileName, 76);
        // The name is cut to 76 characters so a suffix like "(12)" still fits the 80 limit, then
        // split at its last dot. "report.pdf" gives "report(1).pdf", ".bashrc" gives "(1).bashrc"
        // and "README" gives "README(1)".
        int index = newFileName.lastIndexOf(46);
        String fileExtName = index < 0 ? "" : index == 0 ? newFileName : newFileName.substring(index);
        String fileName = index < 0 ? newFileName : index == 0 ? "" : newFileName.substring(0, index);
        // Counts up from 1 and returns the first path that is free both on disk and in the queue.
        for (int i = 1; i < Integer.MAX_VALUE; i++) {
            String savePath2 = parent.getAbsolutePath() + File.separator + fileName + "(" + i + ")" + fileExtName;
            if (isSavePathAvailable(savePath2)) {
                return savePath2;
            }
        }
        return "";
    }

    /**
     * Keeps the text after the last / or \, so a/b\c.txt becomes c.txt. Returns null for null and
     * an empty string for "." or "..", and either makes createSaveFilePath return an empty path.
     */
    private static String toLocalFileName(String name) {
        if (name == null) {
            return null;
        }
        String baseName = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        if (".".equals(baseName) || "..".equals(baseName)) {
            return "";
        }
        return baseName;
    }

    public Vector getOpenQueue() {
        return this.openFromPCQueue;
    }

    public Set getOpenRemotePaths() {
        return this.openRemotePaths;
    }

    public boolean isBusy() {
        return this.busy;
    }

    public boolean isConnected() {
        return this.connected;
    }

    /**
     * Counts normal tasks in state 6; notifyCountChanged subtracts this from the queue size.
     */
    public int countCompleted() {
        int completedCount = 0;
        Iterator it = this.braleNixQueue.iterator();
        while (it.hasNext()) {
            DownloadTask braleNix = (DownloadTask) it.next();
            if (braleNix.getState() == 6) {
                completedCount++;
            }
        }
        return completedCount;
    }

    /**
     * The device code is applied, which clears and reloads the lists, before connected is set.
     */
    public void onChannelConnect(String deviceCode) {
        if (TextUtils.isEmpty(deviceCode)) {
            LogUtil2.logError("BraleNixManager", "onChannelConnect deviceCode isEmpty!");
            return;
        }
        LogUtil2.logInfo("BraleNixManager", "onChannelConnect");
        setDeviceCode(deviceCode);
        this.connected = true;
    }

    /**
     * Reports are prepared first; then the code is set to null and lists and listeners are
     * cleared, so screens must register again after the next connect.
     */
    public void onChannelDisconnect() {
        LogUtil2.logInfo("BraleNixManager", "onChannelDisconnect");
        FileTransferReportHelper.getInstance().prepareDownloadReport();
        this.connected = false;
        this.deviceCode = null;
        clearAll();
        clearAllListeners();
    }

    /**
     * Snapshots taken from the normal queue right after a reload.
     */
    public final void recordLastDownloadState() {
        this.lastDownloadingFiles = getPendingUniqueStrs();
        this.lastFailedFiles = getFailedUniqueStrs();
        LogUtil2.logInfo("BraleNixManager", "mLastDownloadingFiles=" + this.lastDownloadingFiles.size() + " mLastDownloadFailFiles=" + this.lastFailedFiles.size());
    }

    /**
     * Ids of normal tasks not in state 6.
     */
    public HashSet getPendingUniqueStrs() {
        HashSet pendings = new HashSet();
        Iterator it = this.braleNixQueue.iterator();
        while (it.hasNext()) {
            DownloadTask task = (DownloadTask) it.next();
            if (task.getState() != 6) {
                pendings.add(task.getDownloadFile().getUniqueStr());
            }
        }
        return pendings;
    }

    /**
     * Ids of normal tasks in state 4.
     */
    public HashSet getDownloadingUniqueStrs() {
        HashSet downloadings = new HashSet();
        Iterator it = this.braleNixQueue.iterator();
        while (it.hasNext()) {
            DownloadTask task = (DownloadTask) it.next();
            if (task.getState() == 4) {
                downloadings.add(task.getDownloadFile().getUniqueStr());
            }
        }
        return downloadings;
    }

    /**
     * Ids of normal tasks in state 6, the same tasks countCompleted counts.
     */
    public HashSet getFailedUniqueStrs() {
        HashSet errors = new HashSet();
        Iterator it = this.braleNixQueue.iterator();
        while (it.hasNext()) {
            DownloadTask task = (DownloadTask) it.next();
            if (task.getState() == 6) {
                errors.add(task.getDownloadFile().getUniqueStr());
            }
        }
        return errors;
    }

    /**
     * Flags every task that waitAll set aside, reports it as waiting, then lets startNext fill the
     * slot. The list stays as it is until the next waitAll.
     */
    public void resumeAllWaiting() {
        Iterator it = this.waitingQueue.iterator();
        while (it.hasNext()) {
            DownloadTask braleNix = (DownloadTask) it.next();
            LogUtil2.logInfo("BraleNixManager", "resumeAllWait " + braleNix.getDownloadFile() + " state " + braleNix.getState());
            braleNix.setWaitToDownload(true);
            notifyTaskWaiting(braleNix);
        }
        startNext();
    }

    /**
     * Sets the normal queue aside for an open or a drag. Tasks in state 2 or 3 are paused, flagged
     * tasks in state 1 lose their flag, and both are remembered for resumeAllWaiting. With an
     * empty queue the old waiting list is kept.
     */
    public void waitAll() {
        if (this.braleNixQueue.isEmpty()) {
            return;
        }
        waitingQueue.clear();
        Iterator it = this.braleNixQueue.iterator();
        while (it.hasNext()) {
            DownloadTask braleNix = (DownloadTask) it.next();
            LogUtil2.logInfo("BraleNixManager", "waitAll" + braleNix.getDownloadFile() + " state" + braleNix.getState());
            int state = braleNix.getState();
            if (state == 2 || state == 3) {
                braleNix.isPaused();
                waitingQueue.add(braleNix);
            }
            if (state == 1 && braleNix.isWaitToDownload()) {
                braleNix.setWaitToDownload(false);
                notifyTaskWaiting(braleNix);
                waitingQueue.add(braleNix);
            }
        }
    }

    /**
     * Holds the single manager, which getInstance reads through get().
     */
    public abstract static class InstanceHolder {
        public static final BraleNixManager instance = new BraleNixManager();

        public static BraleNixManager get() {
            return instance;
        }
    }

    public interface TaskListener {
        void onDownloading(DownloadFileInfo downloadFileInfo);

        void onError(DownloadFileInfo downloadFileInfo);

        void onFinished(DownloadFileInfo downloadFileInfo, File file);

        void onPaused(DownloadFileInfo downloadFileInfo);

        void onPrepared(DownloadFileInfo downloadFileInfo);

        void onProgress(DownloadFileInfo downloadFileInfo, double progress);

        void onProgressUpdate(DownloadFileInfo downloadFileInfo, double progress);

        void onStarted(DownloadFileInfo downloadFileInfo);

        void onWaiting(DownloadFileInfo downloadFileInfo);

        default void onResumeAllChanged(boolean resume) {
        }

        default void onStatusCode(int status) {
        }
    }

    /**
     * The lists passed are DownloadFileInfo snapshots of added or removed normal tasks.
     */
    public interface BatchListener<T> {
        void onBatchAdded(List<T> list);

        void onBatchRemoved(List<T> list);
    }

    /**
     * Receives the number of normal tasks not in state 6.
     */
    public interface DownloadCountListener {
        void onCountChanged(int i);
    }

    // The same listeners under the names the remote control screen declares them by.

    public interface DownloadItemListener extends TaskListener {
    }

    public interface DownloadListener extends BatchListener {
    }

    public interface Callback extends DownloadCountListener {
    }

    /**
     * Returns the name unchanged when it is empty, the limit is not positive, or it already fits.
     * Otherwise it keeps the extension from the last dot and cuts the base.
     */
    public final String truncateFileName(String targetName, int newNameLength) {
        if (TextUtils.isEmpty(targetName) || newNameLength <= 0) {
            return targetName;
        }
        if (targetName.length() <= newNameLength) {
            return targetName;
        }
        LogUtil2.logError(TAG, "checkFileNameTooLong maxLenght = " + newNameLength + ", fileName.lenght = " + targetName.length() + ", fileName = " + targetName);
        String fileExtName = "";
        int extIndex = targetName.lastIndexOf(46);
        if (extIndex >= 0) {
            fileExtName = targetName.substring(extIndex);
        }
        // When the extension alone fills the limit, the name is simply cut: ".verylongext" with
        // limit 5 gives ".very".
        if (fileExtName.length() >= newNameLength) {
            String subStr = targetName.substring(0, newNameLength);
            LogUtil2.logError(TAG, "checkFileNameTooLong subStr.lenght = " + subStr.length() + ", subStr = " + subStr);
            return subStr;
        }
        // For example, "abcdefghij.txt" with limit 10 keeps ".txt" and 6 base characters, giving
        // "abcdef.txt".
        int newLen = newNameLength - fileExtName.length();
        String subStr2 = targetName.substring(0, newLen) + fileExtName;
        LogUtil2.logError(TAG, "checkFileNameTooLong subStr.lenght = " + subStr2.length() + ", subStr = " + subStr2);
        return subStr2;
    }

    /**
     * The volatile field makes a change visible to other threads at once.
     */
    public boolean isAllowMobileNetwork() {
        return allowMobileNetwork;
    }

    public void setAllowMobileNetwork(boolean allow) {
        allowMobileNetwork = allow;
    }

    // The same calls under the names the screens use.

    public void setMobileNetworkAllowed(boolean allow) {
        setAllowMobileNetwork(allow);
    }

    /**
     * Forwards its argument unchanged as the allow value.
     */
    public void setMobileDataPromptDisabled(boolean disabled) {
        setAllowMobileNetwork(disabled);
    }

    public void setOpenWithMobileNetwork(boolean allow) {
        setAllowMobileNetwork(allow);
    }

    /**
     * Uses the same codes and lookup as restartDownload.
     */
    public int retryDownload(String uniqueId, int condition) {
        return restartDownload(uniqueId, condition);
    }

    public Set getOpenRemotePathSet() {
        return getOpenRemotePaths();
    }

    public Vector getOpeningTasks() {
        return getOpenQueue();
    }

    /**
     * Behaves exactly like setDeviceCode.
     */
    public void setConnectCode(String deviceCode) {
        setDeviceCode(deviceCode);
    }
}
