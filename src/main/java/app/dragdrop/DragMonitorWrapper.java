/*
 * Tracks a drag-and-drop file transfer with a remote end and relays system drag events to
 * registered DragCallback listeners. register starts two monitors and, through reflection, a
 * multi-task callback. A custom action with key 10 saves the drop point and target window, resets
 * all transfer state and calls onDropStarted on each listener. Download and upload progress are
 * kept as a byte total plus a current length, fed both by per-chunk updates that filter split
 * indexes and by per-file completion callbacks that jump to a running sum over the file lists.
 * reset zeroes these counters and clears the file lists, so totals and files set before it are
 * lost. One instance is shared through getInstance, and its state is plain fields written by the
 * monitor callbacks and by callers.
 */
package app.dragdrop;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.inputmethod.CursorAnchorInfo;

import com.vivo.remotecontrol.database.bean.DownloadFile;
import com.vivo.remotecontrol.database.bean.UploadFile;
import com.vivo.remotecontrol.entiy.api.DragDownLoadInfo;
import com.vivo.sdk.vivocastsdk.api.VivoCommonApi;
import com.vivo.sdk.vivocastsdk.monitor.DragMonitor;
import com.vivo.sdk.vivocastsdk.monitor.MonitorManager;
import com.vivo.sdk.vivocastsdk.monitor.SystemEventMonitor;
import com.vivo.sdk.vivocastsdk.monitor.callback.DragEventCallback;
import com.vivo.sdk.vivocastsdk.monitor.callback.SystemEventCallback;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.bralenix.DownloadFileInfo;
import app.bralenix.BraleNixManager;
import app.event.DragDownReleaseApi;
import app.event.DragUploadFinishApi;
import multitask.MultiTaskCallback;
import upload.UploadToPcManager;
import app.util3.LogUtil2;
import app.util3.ScreenUtils2;

public class DragMonitorWrapper {

    private final String TAG;

    private Context context;
    /**
     * Guards register and unregister so each runs its monitor and callback setup only once per
     * state change.
     */
    private boolean registered;
    /**
     * Raw list that holds only DragCallback objects, because addCallback is its only writer; each
     * dispatch casts the element back.
     */
    private List callbacks;
    /**
     * Drop point from the last custom action 10, with the float values truncated toward zero (for
     * example 12.9 becomes 12); dispatchDragEvent sends its events here.
     */
    private int relX;
    private int relY;
    /**
     * Set only when a drag result of 2 arrives; isTargetSpecialApp compares it with two fixed
     * package names.
     */
    private String targetPackageName;
    private String targetWindowTitle;
    private List<DragDownLoadInfo> dragDownLoadInfos;
    /**
     * Rebuilt from each non-empty list given to setDragDownLoadLists, keyed by path, so a
     * duplicate path keeps the later entry.
     */
    private HashMap<String, DragDownLoadInfo> dragDownLoadInfoMap;
    private long filesTotalLength;
    private long filesCurrentLength;
    private int filesAllNums;
    private int fileCompleteNums;
    private int downloadCompleteCount;
    private int dragMode;
    private long uploadTotalLength;
    private long uploadCurrentLength;
    private String uploadDir;
    private boolean uploadFinished;
    /**
     * Last accepted split index per download path, used by updateFilesCurrentLength to accept only
     * the next index.
     */
    private  HashMap<String,Integer> downloadSplitIndexes;
    private  List<DownloadFile> downloadFiles;

    /**
     * Highest accepted split index per upload path, used by updateUploadCurrentLength to drop
     * repeats.
     */
    private HashMap<String,Integer> uploadSplitIndexes;
    private  List<UploadFile> uploadFiles;
    private int uploadCompleteCount;
    private int uploadFileCompleteNums;
    private int uploadFilesAllNums;
    private DragUploadFinishApi downloadQueue;
    private DragDownReleaseApi uploadQueue;
    private boolean inMultiTask;
    private boolean waitAllBackgroundDownload;
    private List<String> dropFiles;
    /**
     * Volatile because the multi-task callback writes it while other threads read it through
     * isWindowChangeState.
     */
    private volatile boolean windowChange;
    private boolean windowType;
    /**
     * Public and volatile, so code elsewhere can set it directly and skip the logging in
     * setDragAndroping.
     */
    public volatile boolean dragAndroping;
    private volatile boolean dragAndDropComplete;
    /**
     * Holds 0, 1 or 2 as chosen in reset; any other value comes only from a direct setWindowType
     * call.
     */
    private int windowTypeValue;
    /**
     * Among these callbacks only customAction acts; the rest have empty bodies.
     */
    private SystemEventMonitor systemEventMonitor = new SystemEventMonitor(new SystemEventCallback() {
        @Override
        public void notifyPwdMode(boolean isPwd) {

        }

        @Override
        public void notifyDisplayStateChanged(boolean state) {

        }

        @Override
        public void notifyScreenWakelock(boolean isScreenWakelock) {

        }

        @Override
        public void notifyTaskSecure(boolean isSecure) {

        }

        @Override
        public void onTransitionEvent(int action, int eventType, int eventTransId, int moveType, int orientation, Bundle bundle) {

        }

        @Override
        public void onWakeTimeout(long l) {

        }

        @Override
        public void notifyPowerModeChanged(boolean state) {

        }

        @Override
        public void notifySnapshots() {

        }

        @Override
        public void customAction(Bundle bundle) {
            LogUtil2.logInfo(TAG, "customAction" + bundle);
            // A missing key yields -1, which falls to the default branch and leaves all state
            // untouched.
            int action = bundle.getInt("custom_key", -1);
            switch (action) {
                case 10:
                    relX = (int) bundle.getFloat("relX");
                    relY = (int) bundle.getFloat("relY");
                    targetWindowTitle = bundle.getString("window");

                    LogUtil2.logInfo(TAG, "relX: " + relX + " relY: " + relY + " mTargetWindowTitle: " + targetWindowTitle);
                    // Only a non-empty title without "remotecontrol" starts a new drop; in that
                    // case reset runs before the listeners hear onDropStarted, so they see zeroed
                    // counters.
                    if (!TextUtils.isEmpty(targetWindowTitle) && !targetWindowTitle.contains("remotecontrol")) {
                        LogUtil2.logInfo(TAG, "notifyDropStartedFromRemote: startDownload");
                        reset();
                        callbacks.forEach(callback -> {
                            ((DragCallback) callback).onDropStarted();
                        });
                    }
                    // Runs for every action 10, whether or not a drop started.
                    setDragMode(0);
                    break;
                default:
                    break;

            }

        }


    });
    /**
     * Only notifyDragResult stores state here; the other callbacks just log or do nothing.
     */
    private DragMonitor dragMonitor = new DragMonitor(new DragEventCallback() {
        @Override
        public void notifyDragState(int event, int dragFlags, int dragResult, ClipData clip) {

        }

        @Override
        public void notifyDragStartedFromRemote(float x, float y, ClipData clipData) {
            LogUtil2.logInfo(TAG, "notifyDropStartedFromRemote: x-y: " + x + "-" + y + " clipData: " + clipData);
        }

        @Override
        public void notifyDragResult(int result, boolean handled, String packageName) {
            // Any other result value leaves the previous package name in place, and reset does not
            // clear it.
            if (result == 2) {
                targetPackageName = packageName;
            }
        }

        @Override
        public void notifyCursorAnchorInfo(CursorAnchorInfo cursorAnchorInfo) {

        }

        @Override
        public void notifyForceBrightnessOffStateChanged(boolean forceBrightnessOff) {

        }

        @Override
        public void notifyInterceptMotionEventInForceBrightnessOffState(MotionEvent event) {

        }

        @Override
        public void notifyPrimaryClip(final ClipData clip) {

        }

        @Override
        public void notifyDropStartedFromRemote(int action, int eventType, ClipData clipData) {

        }

        @Override
        public void notifyClientReady(boolean ready) {
        }

        @Override
        public void notifyPwdMode(boolean pwdMode) {
        }

        @Override
        public void notifyShouldHandleDrop(int x, int y, ClipData clipData, boolean b) {
            LogUtil2.logInfo(TAG, "notifyShouldHandleDrop x-y: " + x + "-" + y + " clipData: " + clipData + " b: " + b);
        }

        @Override
        public boolean notifyShouldHandleDrop(int x, int y, ClipData clipData, boolean b, String s) {
            LogUtil2.logInfo(TAG, "notifyShouldHandleDrop: x-y: " + x + "-" + y + " clipData: " + clipData + " b: " + b + " s: " + s);
            // Always answers true, whatever point or data is offered.
            return true;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void notifyTaskSecure(boolean taskSecure) {
        }

        @Override
        public void customAction(Bundle bundle) {
        }

        @Override
        public void onCallback(String action, Object... args) {

        }
    });

    /**
     * The static field is built when this nested class is first used, which happens on the first
     * getInstance call, so the wrapper is created lazily and only once.
     */
    public abstract static class InstanceHolder {
        public static final DragMonitorWrapper INSTANCE = new DragMonitorWrapper();

        public static DragMonitorWrapper getInstance() {
            return INSTANCE;
        }
    }

    public static DragMonitorWrapper getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * All field initializers, including the three monitors and callbacks declared as fields, run
     * before this body, so multiTaskCallback exists by the time register uses it.
     */
    private DragMonitorWrapper() {
        TAG = getClass().getSimpleName();
        dragDownLoadInfos = new ArrayList<>();
        dragDownLoadInfoMap = new HashMap<String, DragDownLoadInfo>();
        callbacks = new ArrayList(2);
        targetPackageName = "";
        dragMode = 0;
        uploadDir = "";
        uploadFinished = false;
        downloadSplitIndexes = new HashMap<>();
        downloadFiles = new ArrayList<>();
        uploadSplitIndexes = new HashMap<>();
        uploadFiles = new ArrayList<>();
        downloadQueue = new DragUploadFinishApi();
        uploadQueue = new DragDownReleaseApi();
        inMultiTask = false;
        dropFiles = new ArrayList<>();
        windowChange = false;
        windowType = false;
        windowTypeValue = 0;
        LogUtil2.logInfo(TAG, "DragMonitorWrapper");
    }


    public String getUploadDir() {
        return uploadDir;
    }

    public float getUploadProgress() {
        // Current over total bytes times 100; for example 25 of 200 bytes gives 12.5. A zero total
        // gives NaN or infinity, which isUploadTotalLengthZero lets callers check first.
        return (float) (uploadCurrentLength / (double) uploadTotalLength * 100);
    }


    public int getUploadFileCompleteNums() {
        return uploadFileCompleteNums;
    }

    public int getUploadFilesAllNums() {
        return uploadFilesAllNums;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public boolean isDragAndDropComplete() {
        return dragAndDropComplete;
    }

    public boolean isDragAndroping() {
        return dragAndroping;
    }

    public boolean isFilesTotalLengthZero() {
        return filesTotalLength == 0;
    }

    public boolean isTargetSpecialApp() {
        // True only for two exact package names; an empty name, the starting value, matches
        // neither.
        return TextUtils.equals(targetPackageName, "com.vivo.gallery") || TextUtils.equals(targetPackageName, "com.android.filemanager");
    }

    public boolean isInMultiTaskState() {
        return inMultiTask;
    }


    public boolean isUploadTotalLengthZero() {
        return uploadTotalLength == 0;
    }

    public boolean isWindowChangeState() {
        return windowChange;
    }

    /**
     * Synchronized with unregister so the registered flag and the monitor start and stop steps
     * stay in step.
     */
    public synchronized void register() {
        if (registered) {
            return;
        }
        MonitorManager.getInstance().startMonitor(dragMonitor);
        MonitorManager.getInstance().startMonitor(systemEventMonitor);
        registered = true;
        registerMultiTaskCallback();
        // Passes the context stored by setContext, so setContext or init must run first for
        // DragStateManager to get a non-null one.
        DragStateManager.getInstance().register(context);
        LogUtil2.logInfo(TAG, "register");
    }

    /**
     * Looks up the task service through reflection and registers the binder of multiTaskCallback
     * with it by method name; any failure is logged and swallowed, so register still marks itself
     * registered.
     */
    private void registerMultiTaskCallback() {
        try {
            Class<?> clazz = Class.forName("android.app.ActivityTaskManager");
            Method getService = clazz.getMethod("getService");
            Object iactivityTaskManager = getService.invoke(null);
            Method registerMultiTaskCallbackMethod = iactivityTaskManager.getClass().getMethod("registerVivoMultiTaskCallback", IBinder.class);
            registerMultiTaskCallbackMethod.setAccessible(true);
            registerMultiTaskCallbackMethod.invoke(iactivityTaskManager, multiTaskCallback.asBinder());

        } catch (Exception e) {
            LogUtil2.logErrorWithThrowable(TAG, "Exception e:", e);
        }
    }

    public void removeCallback(DragCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * Starts a new drag: marks dragging on, clears the complete, wait and window-change flags and
     * zeroes every download and upload counter. The download info list, its map, the target
     * package and the multi-task flag are not touched.
     */
    public void reset() {
        setFileCompleteNums(0);
        setDragAndroping(true);
        setDragAndDropComplete(false);
        setDragAndDropWaitAllBackgroundDownload(false);
        setWindowChange(false);
        setFilesTotalLength(0);
        // window type: 1 in a window smaller than the screen, otherwise 2 on a large screen and 0
        // by default
        if (!MobileNetworkUtils.isWindowMode(context)) {
            setWindowType(ScreenUtils2.isLargeScreen() ? 2 : 0);
        } else {
            setWindowType(1);
        }
        filesCurrentLength = 0;
        RtlUtils.getInstance().setRtl(false);
        setUploadTotalLength(0);
        uploadCurrentLength = 0;
        uploadFileCompleteNums = 0;
        uploadFilesAllNums = 0;
        uploadCompleteCount = 0;

        downloadCompleteCount = 0;
        filesAllNums = 0;
        fileCompleteNums = 0;
        dragMode = 0;
        uploadDir = "";
        uploadFinished = false;
        downloadSplitIndexes.clear();
        uploadSplitIndexes.clear();
        uploadFiles.clear();
        downloadFiles.clear();
        // Clears the list object last passed to setDropFiles, since that setter stores the
        // caller's list itself.
        dropFiles.clear();
    }

    public void setDragAndDropComplete(boolean dragAndDropComplete) {
        LogUtil2.logInfo(TAG, "setDragAndDropComplete: " + dragAndDropComplete);
        this.dragAndDropComplete = dragAndDropComplete;
    }

    public void setFileCompleteNums(int fileCompleteNums) {
        LogUtil2.logInfo(TAG, "setDragAndDropFileCompleteNums: " + fileCompleteNums);
        this.fileCompleteNums = fileCompleteNums;
    }

    public void setDragAndDropFilesAllNums(int filesAllNums) {
        LogUtil2.logInfo(TAG, "setDragAndDropFilesAllNums: " + filesAllNums);
        this.filesAllNums = filesAllNums;
    }

    public void setDragAndDropWaitAllBackgroundDownload(boolean waitAllBackgroundDownload) {
        LogUtil2.logInfo(TAG, "setDragAndDropWaitAllBackgroundDownload: " + waitAllBackgroundDownload);
        this.waitAllBackgroundDownload = waitAllBackgroundDownload;
    }

    public void setDragAndroping(boolean dragAndroping) {
        LogUtil2.logInfo(TAG, "setDragAndDroping: mDragAndDroping: " + dragAndroping );
        this.dragAndroping = dragAndroping;
    }

    /**
     * Clears the previously held list before switching to the new one, so a list handed in earlier
     * is emptied. An empty new list leaves the path map as it was.
     */
    public void setDragDownLoadLists(List<DragDownLoadInfo> list) {
        LogUtil2.logInfo(TAG, "setDragDownLoadLists: " + list.size());
        dragDownLoadInfos.clear();
        this.dragDownLoadInfos = list;
        if (list.size() != 0) {
            dragDownLoadInfoMap.clear();
            for (int i = 0; i < list.size(); i++) {
                DragDownLoadInfo info = list.get(i);
                dragDownLoadInfoMap.put(info.getPath(), info);
            }
        }
    }

    public void setDropFiles(List<String> dropFiles) {
        this.dropFiles = dropFiles;
    }

    public void addCallback(DragCallback callback) {
        // A null or already-present callback is not added, and both cases log the same message.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        } else {
            LogUtil2.logInfo(TAG, "callback has been add");
        }
    }

    public void setDragMode(int mode) {
        dragMode = mode;
    }

    /**
     * Called once per finished download file; every call, ignored or not, counts toward
     * downloadCompleteCount.
     */
    public void onDownloadFileCallback(DownloadFileInfo downloadFileInfo, boolean isIgnoreOnFinish, BraleNixManager.TaskListener taskListener) {
        if (!isIgnoreOnFinish) {
            long fileCurrentSize = 0;
            // Progress is set to the running sum of sizes up to and including the matching file,
            // so the list order of downloadFiles decides the result. For example, with sizes 10,
            // 20 and 30, finishing the second file sets the progress to 30. A long accumulator is
            // used here, matching filesCurrentLength.
            for (DownloadFile file : downloadFiles) {
                fileCurrentSize += file.getSize();
                if (TextUtils.equals(downloadFileInfo.getDownloadFile().getRemoteFilePath(), file.getRemoteFilePath())) {
                    filesCurrentLength = fileCurrentSize;
                    taskListener.onStatusCode(0);
                    break;
                }
            }
        }
        // When the call count reaches the file total while fewer files are marked complete, the
        // listener gets onResumeAllChanged(false); for example 3 files with 2 complete fire on the
        // third call.
        if (++downloadCompleteCount == filesAllNums && fileCompleteNums < filesAllNums) {
            taskListener.onResumeAllChanged(false);
        }
    }

    /**
     * Mirror of onDownloadFileCallback for uploads, matching files by local path instead of remote
     * path. Like the chunk updates, it writes uploadCurrentLength, and the last write wins.
     */
    public void onUploadFileCallback(UploadFile file, boolean isIgnoreOnFinish, UploadToPcManager.UploadItemListener taskListener) {
        if (!isIgnoreOnFinish) {
            long fileCurrentSize = 0;
            for (UploadFile uploadFile : uploadFiles) {
                fileCurrentSize += uploadFile.getSize();
                if (TextUtils.equals(file.getLocalPath(), uploadFile.getLocalPath())) {
                    uploadCurrentLength = fileCurrentSize;
                    taskListener.onPendingCountChanged(0);
                    break;
                }
            }
        }
        // With 4 files and 3 marked complete, the fourth call reaches the total and calls
        // onChannelStateChanged(false).
        if (++uploadCompleteCount == uploadFilesAllNums && uploadFileCompleteNums < uploadFilesAllNums) {
            taskListener.onChannelStateChanged(false);
        }

    }

    public void setFilesTotalLength(long filesTotalLength) {
        this.filesTotalLength = filesTotalLength;
        LogUtil2.logInfo(TAG, "setFilesTotalLength: " + filesTotalLength);

    }

    /**
     * Adds a chunk's bytes only when it is the first seen for the path or its index is exactly one
     * past the last accepted one. With last index 4, index 5 is added, while 4 or 6 is logged and
     * dropped.
     */
    public void updateFilesCurrentLength(long addCurrentLength, String path, int currentSplitIndex) {
        if (downloadSplitIndexes.containsKey(path) && currentSplitIndex != downloadSplitIndexes.get(path) + 1) {
            LogUtil2.logInfo(TAG, "wait for next index,  currentSplitIndex: " + currentSplitIndex + " ,lastIndex : " +downloadSplitIndexes.get(path));
            return;
        }
        downloadSplitIndexes.put(path, currentSplitIndex);
        filesCurrentLength += addCurrentLength;
        LogUtil2.logInfo(TAG, "setFliesCurrentLength: " + filesCurrentLength);

    }

    public void updateUploadCurrentLength(long addCurrentLength, String path, int currentSplitIndex) {
        // Unlike the download path, gaps are allowed and only repeated or older indexes are
        // dropped; with last index 4, index 6 is added and 4 is not.
        if (uploadSplitIndexes.containsKey(path) && currentSplitIndex <= uploadSplitIndexes.get(path)) {
            LogUtil2.logInfo(TAG, "this splitIndex has already added, savaPath : " + path + " , splitIndex : " + currentSplitIndex);
            return;
        }
        uploadSplitIndexes.put(path, currentSplitIndex);
        uploadCurrentLength += addCurrentLength;
        LogUtil2.logInfo(TAG, "setUploadCurrentLength: " + uploadCurrentLength );
    }

    public void setUploadDir(String uploadDir) {
        this.uploadDir = uploadDir;
        LogUtil2.logInfo(TAG, "setUploadDir: " + uploadDir);
    }

    public void setUploadTotalLength(long uploadTotalLength) {
        this.uploadTotalLength = uploadTotalLength;
        LogUtil2.logInfo(TAG, "setUploadTotalLength: " + uploadTotalLength);
    }

    public void setWindowChange(boolean windowChange) {
        LogUtil2.logInfo(TAG, "setWindowChange : " + windowChange);
        this.windowChange = windowChange;
    }

    public void setWindowType(int windowType) {
        windowTypeValue = windowType;
        LogUtil2.logInfo(TAG, "setWindowType: " + windowType);

    }

    public void setUploadFileCompleteNums(int uploadFileCompleteNums) {
        this.uploadFileCompleteNums = uploadFileCompleteNums;
    }

    public void setUploadFilesAllNums(int uploadFilesAllNums) {
        this.uploadFilesAllNums = uploadFilesAllNums;
        LogUtil2.logInfo(TAG, "setmUploadFilesAllNums: " + uploadFilesAllNums);
    }

    /**
     * Clears the listener list as well, so listeners must be added again after a later register.
     */
    public synchronized void unregister() {
        if (!registered) {
            return;
        }
        MonitorManager.getInstance().stopMonitor(dragMonitor);
        MonitorManager.getInstance().stopMonitor(systemEventMonitor);
        registered = false;
        callbacks.clear();
        unregisterMultiTaskCallback();
        DragStateManager.getInstance().unregister();
        LogUtil2.logInfo(TAG, "unRegister");
    }

    /**
     * Same reflective lookup as registerMultiTaskCallback, calling the matching unregister method
     * with the same binder; failures are only logged.
     */
    private void unregisterMultiTaskCallback() {
        try {
            Class<?> clazz = Class.forName("android.app.ActivityTaskManager");
            Method getService = clazz.getMethod("getService");
            Object iactivityTaskManager = getService.invoke(null);
            Method registerMultiTaskCallbackMethod = iactivityTaskManager.getClass().getMethod("unregisterVivoMultiTaskCallback", IBinder.class);
            registerMultiTaskCallbackMethod.setAccessible(true);
            registerMultiTaskCallbackMethod.invoke(iactivityTaskManager, multiTaskCallback.asBinder());

        } catch (Exception e) {
            LogUtil2.logErrorWithThrowable(TAG, "Exception e:", e);
        }
    }

    public void addDownloadFile(DownloadFile file) {
        downloadFiles.add(file);
    }

    public void startDownloadQueue() {
        downloadQueue.finishDragUpload();
    }

    /**
     * Receives task-state events from the system service once registerMultiTaskCallback has
     * succeeded.
     */
    private MultiTaskCallback multiTaskCallback = new MultiTaskCallback.MultiTaskListenerAdapter() {

        @Override
        public void onMultiTaskStateChanged(int event, Bundle bundle) {
            LogUtil2.logInfo(TAG, "onMultiTaskStateChanged: type " + event + " ,isDragAndDroping : " + isDragAndroping() + " ,isWindowChange : " + isWindowChangeState());
            // 700 marks leaving the multi-task state
            inMultiTask = event != 700;
            // Listeners hear onWindowChange at most once per drag here, because windowChange stays
            // true until reset clears it.
            if (event == 700 && isDragAndroping() && !windowChange) {
                LogUtil2.logInfo(TAG, "onMultiTaskStateChanged: onWindowChange");
                setWindowChange(true);
                callbacks.forEach(callback -> {
                    ((DragCallback) callback).onWindowChange();
                });
            }
            if (bundle == null) {
                LogUtil2.logInfo(TAG, "data is null, type : " + event);
                return;
            }
            // The package name of the first visible task is only logged; no field takes it.
            ArrayList<ActivityManager.RunningTaskInfo> allVisibleTask = bundle.getParcelableArrayList("all_tasks");
            String mainPackageName = (allVisibleTask != null && allVisibleTask.size() > 0)
                    ? allVisibleTask.get(0).baseActivity.getPackageName()
                    : "";

            LogUtil2.logInfo(TAG, "onMultiTaskStateChanged: type " + event + " mainPackageName " + mainPackageName + ", inMultiTask " + inMultiTask + " ,windowChange : " + windowChange);
        }
    };
    public void addUploadFile(UploadFile file) {
        uploadFiles.add(file);
    }


    /**
     * Unlike the multi-task path, this notifies without checking the drag or window-change state,
     * so repeated calls notify every time.
     */
    public void callWindowChange() {
        LogUtil2.logInfo(TAG, "callWindowChange");
        setWindowChange(true);
        if (callbacks != null && callbacks.size() > 0) {
            callbacks.forEach(callback -> {
                ((DragCallback) callback).onWindowChange();
            });
        }
    }
    /**
     * Sends three drag events with the fixed action codes 1, 3 and 4, in that order, at the point
     * and window title saved by the last custom action 10; a null clipData throws on the first
     * getDescription call.
     */
    public void dispatchDragEvent(ClipData clipData) {
        LogUtil2.logInfo(TAG, "dispatchDragEvent: ClipData " + clipData);
        VivoCommonApi.dispatchDragEvent(1, relX, relY, clipData.getDescription(), clipData, targetWindowTitle);
        VivoCommonApi.dispatchDragEvent(3, relX, relY, clipData.getDescription(), clipData, targetWindowTitle);
        VivoCommonApi.dispatchDragEvent(4, relX, relY, clipData.getDescription(), clipData, targetWindowTitle);
    }
    public void startUploadQueue() {
        uploadQueue.releaseDragDown();
    }




    public int getFileCompleteNums() {
        return fileCompleteNums;
    }

    public int getFilesAllNums() {
        return filesAllNums;
    }

    public DragDownLoadInfo getDragDownLoadInfo(int position) {
        // Reads the list last set by setDragDownLoadLists; an index outside it throws
        // IndexOutOfBoundsException.
        DragDownLoadInfo info = dragDownLoadInfos.get(position);
        return info;
    }

    public List<DragDownLoadInfo> getDragDownLoadInfos() {
        return dragDownLoadInfos;
    }

    public List<String> getDropFiles() {
        return dropFiles;
    }

    public int getDragMode() {
        return dragMode;
    }

    public float getDownloadProgress() {
        // Current over total bytes times 100; for example 30 of 60 bytes gives 50.0. A zero total
        // gives NaN or infinity, so isFilesTotalLengthZero can be checked first.
        return (float) ((double) filesCurrentLength / filesTotalLength * 100);
    }

    /** An upload by drag runs (true) or has ended (false). */
    public void setUploading(boolean uploading) {
        uploadFinished = !uploading;
    }

    public String getTargetPackageName() {
        LogUtil2.logInfo(TAG, "getTargetPackageName: " + targetPackageName);
        return targetPackageName;
    }



    /**
     * Both methods have empty defaults, so a listener overrides only what it needs; onDropStarted
     * comes from customAction and onWindowChange from the multi-task callback or callWindowChange.
     */
    public interface DragCallback {

        default void onDropStarted() {
        }

        default void onWindowChange() {
        }

    }




    // The same calls under the names the screens use.

    public void init(Context context) {
        setContext(context);
    }

    public void start() {
        register();
    }

    public void stop() {
        unregister();
    }

    public boolean isDragging() {
        return isDragAndroping();
    }

    public void setDragging(boolean dragging) {
        setDragAndroping(dragging);
    }

    public void setDragAndDropping(boolean dragging) {
        setDragAndroping(dragging);
    }

    public void resetState() {
        reset();
    }

    /**
     * Returns the upload file count, not the download one that getFilesAllNums gives.
     */
    public int getAllNums() {
        return getUploadFilesAllNums();
    }

    /**
     * Returns the upload complete count, not the download one that getFileCompleteNums gives.
     */
    public int getCompleteNums() {
        return getUploadFileCompleteNums();
    }

    public String getUploadPath() {
        return getUploadDir();
    }
}
