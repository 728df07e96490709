/*
 * Shared base for upgrade modes. It holds the update info, callbacks and package key taken from
 * UpgradeParams and drives the path from start to download. startUpgrade clears the package's stop
 * flag, then startUpgradeInternal either lets the mode prepare (no valid local APK) or checks the
 * existing APK's hash through Md5CheckTask, reporting to UpgradeFileCheckCallback. Downloads pass
 * through checkAndDownload, which applies the ignore-version, stop-flag and storage-permission
 * gates, then through addDownloadTask, which keeps one task per package key in DownloadManager.
 * State changes reach the app's UpgradeStateCallBack on the main thread via UpgradeStateTask.
 */
package com.vivo.upgradelibrary.common.upgrademode;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeButtonOnClickListener;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.modulebridge.PackageInfoHolder;
import com.vivo.upgradelibrary.common.modulebridge.DownloadStateStore;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeEntry;
import com.vivo.upgradelibrary.common.modulebridge.DownloadStateStore;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadManager;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadCallback;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadExecutor;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadManager;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadTask;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadTaskBase;
import com.vivo.upgradelibrary.common.upgrademode.download.ProgressListener;
import com.vivo.upgradelibrary.common.upgrademode.download.TaskContinueRunnable;
import com.vivo.upgradelibrary.common.utils.DialogIgnoreUtils;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.Md5CheckTask;
import com.vivo.upgradelibrary.common.utils.NetworkUtils2;
import com.vivo.upgradelibrary.common.utils.Sha256Task;
import com.vivo.upgradelibrary.upmode.UpGradeState;
import com.vivo.upgradelibrary.upmode.UpgradeStateCallBack;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.io.File;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseUpgrade implements AppUpdateInfoHolder, DownloadCallback, ProgressListener {
    /**
     * Upgrade level codes; getUpgradeLevel in this base returns 0, which is none of them.
     */
    public static final int LEVEL_FORCE_UPGRADE = 3;
    public static final int LEVEL_HAND_UPGRADE = 5;
    public static final int LEVEL_LIGHT_SILENT_UPGRADE = 10;
    public static final int LEVEL_NONE = -1;
    public static final int LEVEL_NORMAL_UPGRADE = 1;
    public static final int LEVEL_NO_UI = 100;
    public static final int LEVEL_SLIENT_DOWNLOAD_AND_EXIT_UPGRADE = 7;
    public static final int LEVEL_SLIENT_DOWNLOAD_AND_NOTIFY_UPGRADE = 2;
    public static final int LEVEL_SLIENT_DOWNLOAD_AND_SLIENT_UPGRADE = 8;
    public static final int LEVEL_WIFI_FORCE_UPGRADE = 6;
    public static final long DEFAULT_ANNOUNCE_TIME_INTERVAL = 2000;
    protected final Context context;
    protected final String extraTag;
    protected final String packageKey;
    protected final AppUpdateInfo updateInfo;
    private final OnUpgradeButtonOnClickListener buttonListener;
    protected final OnExitApplicationCallback exitCallback;
    /**
     * Bound to the main looper, so state callbacks posted here run on the UI thread whatever
     * thread reports them.
     */
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UpgradeStateCallBack stateCallBack;

    public BaseUpgrade(UpgradeParams params) {
        Logger.logInfo("BaseUpgrade", "BaseUpgrade constructor");
        this.context = UpgradeParams.getContext(params);
        this.updateInfo = UpgradeParams.getUpdateInfo(params);
        UpgradeParams.getHandler(params);
        this.buttonListener = UpgradeParams.getButtonListener(params);
        this.exitCallback = UpgradeParams.getExitCallback(params);
        this.stateCallBack = UpgradeParams.getStateCallBack(params);
        UpgradeParams.getPackageKey(params);
        UpgradeParams.getExtraTag(params);
        this.extraTag = "";
        AppUpdateInfo appUpdateInfo = this.updateInfo;
        // packageKey is the update's package name when one is given, else the host app's own
        // package. addDownloadTask derives taskKey by the same rule.
        if (appUpdateInfo == null || TextUtils.isEmpty(appUpdateInfo.getPkgName())) {
            this.packageKey = PackageInfoHolder.INSTANCE.getPackageName();
        } else {
            this.packageKey = this.updateInfo.getPkgName();
        }
    }

    /**
     * Static accessor that lets UpgradeStateTask reach the private callback.
     */
    public static UpgradeStateCallBack getStateCallBack(BaseUpgrade baseUpgrade) {
        return baseUpgrade.stateCallBack;
    }

    public final void startUpgradeInternal(boolean guideDownload) {
        AppUpdateInfo appUpdateInfo = this.updateInfo;
        // With no update info the call does nothing; no status is set and no callback fires.
        if (appUpdateInfo != null) {
            AtomicBoolean atomicBoolean = DownloadStateStore.initialized;
            DownloadStateStore.instance.setStatus(70, this.packageKey);
            PathManager pathManager = PathManager.INSTANCE;
            // A missing or invalid APK at the built path sends the flow to prepareUpgrade and
            // skips the hash check entirely.
            if (!pathManager.isValidFile(pathManager.buildApkPath(this.packageKey))) {
                Logger.logDebug("BaseUpgrade", "startUpgrade,file do not exists");
                prepareUpgrade(guideDownload);
                return;
            }
            String str = this.packageKey;
            AppUpdateInfo info = this.updateInfo;
            UpgradeFileCheckCallback callback = new UpgradeFileCheckCallback(this, guideDownload);
            String apkPath = pathManager.buildApkPath(str);
            Logger.logDebug("PathManager", "checkDownload file");
            if (info != null) {
                // fall back to a freshly built path when none was resolved
                String filePath = TextUtils.isEmpty(apkPath) ? pathManager.buildApkPath(str) : apkPath;
                // The check result goes to the listener set on the task; that listener carries
                // this upgrade and guideDownload, so the follow-up keeps the caller's choice.
                Md5CheckTask md5CheckTask = new Md5CheckTask(Sha256Task.Mode.CHECK_MD5);
                md5CheckTask.listener = callback;
                String sha256 = info.getSha256();
                PackageInfo packageInfo = PackageInfoHolder.INSTANCE.packageInfo;
                // The installed app's sourceDir is passed as well; "" is used when no package info
                // is cached.
                md5CheckTask.startTask(filePath, sha256, null, packageInfo == null ? "" : packageInfo.applicationInfo.sourceDir);
            }
        }
    }

    /**
     * Builds a download task from the update info and registers it under packageKey. Any existing
     * task for that key is kept unless it is a finished DownloadTask, which is cancelled and
     * replaced. The task is then posted to its handler and submitted to the shared executor.
     */
    public final void addDownloadTask(String str, boolean forceShow, boolean slientDownload) {
        DownloadTask downloadTask = new DownloadTask();
        downloadTask.appUpdateInfo = this.updateInfo;
        downloadTask.owner = this;
        downloadTask.forceDownload = forceShow;
        downloadTask.progressListener = this;
        downloadTask.silentMode = slientDownload;
        downloadTask.tag = str;
        AppUpdateInfo appUpdateInfo = this.updateInfo;
        if (appUpdateInfo != null) {
            PathManager pathManager = PathManager.INSTANCE;
            // Path and file name are joined by plain concatenation, with no separator added.
            downloadTask.downloadFile = new File(pathManager.getDownloadPath() + this.updateInfo.filename);
            boolean downloadprefs = true;
            String preKey = downloadTask.appUpdateInfo.durl + downloadTask.appUpdateInfo.filename;
            File preFile;
            if (pathManager.context != null && !TextUtils.isEmpty(preKey)) {
                File optDir = new File(pathManager.context.getFilesDir(), "downloadopt");
                // The marker file name uses the absolute hash of URL plus filename; a key hashing
                // to 12345 gives downloadopt/uppre-12345 under the app's files directory.
                preFile = new File(optDir, "uppre-" + Math.abs(preKey.hashCode()));
            } else {
                preFile = null;
            }
            downloadTask.preFile = preFile;
            // A non-positive real size is stored as 0 rather than passed through.
            downloadTask.totalSize = this.updateInfo.getRealSize() > 0 ? appUpdateInfo.getRealSize() : 0;
            downloadTask.url = this.updateInfo.durl;
            ModuleBridgeManager moduleBridge = ModuleBridgeManager.INSTANCE;
            downloadTask.downloadMode = moduleBridge.downloadMode;
            if (TextUtils.isEmpty(this.updateInfo.getPkgName())) {
                downloadprefs = false;
            }
            if (downloadprefs) {
                downloadTask.taskKey = this.updateInfo.getPkgName();
            } else {
                downloadTask.taskKey = PackageInfoHolder.INSTANCE.getPackageName();
            }
        } else {
            downloadTask.taskKey = PackageInfoHolder.INSTANCE.getPackageName();
        }
        DownloadManager downloadManager = DownloadManager.INSTANCE;
        String key = this.packageKey;
        // The check-then-put on the task map runs under the manager's lock, so two callers locking
        // on the manager cannot both register a task for the same key.
        synchronized (downloadManager) {
            Map tasks = downloadManager.tasks;
            if (tasks != null && tasks.size() > 0) {
                DownloadTaskBase existingTask = (DownloadTaskBase) downloadManager.tasks.get(key);
                if (existingTask != null) {
                    // only replace a previous task of the same kind once it has finished
                    if (!(existingTask instanceof DownloadTask)) {
                        // A task of another kind under this key blocks the new one outright.
                        return;
                    }
                    if (!((DownloadTask) existingTask).finished.get()) {
                        return;
                    }
                    // The finished task is cancelled before the new task overwrites its map entry.
                    existingTask.cancel(false);
                }
            }
            // Wi-Fi availability is recorded once at start, and the task is marked downloading
            // before it is published in the map.
            boolean isWifiCanUse = NetworkUtils2.isWifiCanUse(ModuleBridgeManager.INSTANCE.getAppContext());
            Logger.logDebug("DownloadManager",
                    "addAndExcuteDownloadTask: setIsWifiWhenStartDownLoad isWifiCanUse=" + isWifiCanUse);
            downloadTask.isWifiWhenStartDownLoad.set(isWifiCanUse);
            downloadTask.isDownloading.set(true);
            Logger.logDebug("DownloadManager", "addAndExcuteDownloadTask=;" + downloadTask);
            downloadManager.tasks.put(key, downloadTask);
            // Both the continue runnable and the executor submission happen inside the lock, after
            // the map entry exists.
            downloadTask.handler.post(new TaskContinueRunnable(downloadTask));
            DownloadExecutor.executor.submit(downloadTask);
        }
    }

    /**
     * Does nothing when no state callback was supplied; otherwise the state is delivered later on
     * the main thread, not during this call.
     */
    public void callBackUpgradeState(UpGradeState state) {
        if (this.stateCallBack != null) {
            UpgradeStateTask upgradeStateTask = new UpgradeStateTask(this, state);
            Handler handler = this.mainHandler;
            handler.post(upgradeStateTask);
        }
    }

    @Override
    public void cancelDownload() {
        DownloadManager.INSTANCE.cancelDownload(this.packageKey);
    }

    /**
     * Gate checked by startUpgrade; this base always allows the upgrade to continue.
     */
    public boolean checkCanContinueUpgrade() {
        return true;
    }

    /**
     * str is used only as the log tag. Nothing happens once the package's stop flag is set. An
     * ignored version sets that flag so later calls also stop, and an external download path
     * without storage permission reports the denial and sets the flag too. Otherwise download runs
     * with slientDownload.
     */
    public final void checkAndDownload(String str, boolean slientDownload) {
        AtomicBoolean atomicBoolean = DownloadStateStore.initialized;
        DownloadStateStore downloadStateStore = DownloadStateStore.instance;
        String pkgName = this.packageKey;
        ModuleBridgeEntry moduleBridgeEntry = (ModuleBridgeEntry) downloadStateStore.taskStates.get(pkgName);
        if (moduleBridgeEntry == null || !moduleBridgeEntry.flag.get()) {
            if (DialogIgnoreUtils.isVersionIgnored(this.updateInfo)) {
                downloadStateStore.setFlag(this.packageKey, true);
                Logger.logDebug("BaseUpgrade", "silent upgrade is stop because Ignore Version");
            } else if (PathManager.INSTANCE.isExternalPath()) {
                if (ExtendUtils.hasStoragePermission()) {
                    download(slientDownload);
                } else {
                    Logger.logDebug(str, "silent download, no storage permission, abort download.");
                    callBackUpgradeState(UpGradeState.CANCELED_WITH_WRITE_STORAGE_PERMISSION_DENIED);
                    downloadStateStore.setFlag(this.packageKey, true);
                }
            } else {
                download(slientDownload);
            }
        }
    }

    public void dealDownloadFileExist(String str) {
    }

    public void dealNoneNetWorkBeforeDownload() {
    }

    @Override
    public AppUpdateInfo getAppupdateInfo() {
        return this.updateInfo;
    }

    @Override
    public OnExitApplicationCallback getExitApplicationCallback() {
        return this.exitCallback;
    }

    @Override
    public OnUpgradeButtonOnClickListener getOnUpgradeButtonOnClickListener() {
        return this.buttonListener;
    }

    @Override
    public int getUpgradeLevel() {
        return 0;
    }

    public void installAfterDownload(String str) {
    }

    @Override
    public void installWhenFileExist(String str) {
    }

    /**
     * Only result code 22 triggers recovery: the patch fields are cleared, the file name is
     * switched to a full APK, and the flow restarts with guideDownload true. Every other code is
     * ignored here.
     */
    public final void onPatchFailed(int i) {
        if (i == 22) {
            Logger.logInfo("BaseUpgrade", "patch combine failed  redownlload in NETWORK");
            setComplateModeDownload();
            startUpgradeInternal(true);
        }
    }

    @Override
    public void installByorder(String str) {
    }

    @Override
    public void setComplateModeDownload() {
        // Clears patch and padding. Only a trailing ".patch" is swapped, so "app-2.patch" becomes
        // "app-2.apk" while "app.patch.bak" is left as is.
        AppUpdateInfo appUpdateInfo = this.updateInfo;
        if (appUpdateInfo != null) {
            appUpdateInfo.patch = "";
            appUpdateInfo.padding = "";
            String str = appUpdateInfo.filename;
            if (str != null && str.endsWith(".patch")) {
                StringBuilder sb = new StringBuilder(this.updateInfo.filename);
                sb.replace(sb.lastIndexOf(".patch"), sb.length(), ".apk");
                this.updateInfo.filename = sb.toString();
            }
        }
    }

    public void startUpgrade() {
        // A subclass refusing here leaves the stop flag and file state untouched.
        if (!checkCanContinueUpgrade()) {
            return;
        }
        // A new upgrade of the package is no longer held by the stop of a former one (stopUpgrade).
        DownloadStateStore.instance.setFlag(this.packageKey, false);
        startUpgradeInternal(false);
    }

    /**
     * Bypasses the stop-flag, ignore and permission checks and the local hash check, starting a
     * silent download with no tag.
     */
    public final void startUpgradeWithDownload(boolean guideUpgrade) {
        addDownloadTask(null, guideUpgrade, true);
    }

    @Override
    public void stopUpgrade() {
        Logger.logDebug("BaseUpgrade", "stopUpgrade");
        AtomicBoolean atomicBoolean = DownloadStateStore.initialized;
        // The flag is set before cancelling, so checkAndDownload refuses new downloads for this
        // package until startUpgrade clears it.
        DownloadStateStore.instance.setFlag(this.packageKey, true);
        cancelDownload();
    }

    @Override
    public abstract void download(boolean guideUpgrade);

    /**
     * Readies the mode's own state before the download starts; guideDownload forces a visible download.
     */
    public abstract void prepareUpgrade(boolean guideDownload);

    @Override
    public void switchDownloadToBack() {
    }
}
