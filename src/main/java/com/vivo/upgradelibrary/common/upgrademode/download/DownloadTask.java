/*
 * Runs one APK or patch download and decides what happens after each attempt. prepareDownload runs
 * before a transfer: it records the start time, takes a wake lock and a LongTask obtained through
 * reflection, and then either lets the transfer go on or ends early through handleResult.
 * handleResult reports the outcome and posts finish or cancel runnables to the task's handler. On
 * a network failure it retries at once or waits for a network change. The network listeners call
 * retryMobile and retryWifi, which go back through DownloadManager.continueTask, and the atomic
 * flags are shared with that manager and with ProgressRunnable.
 */
package com.vivo.upgradelibrary.common.upgrademode.download;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.report.ReportListener;
import com.vivo.upgradelibrary.common.upgrademode.install.InstallConfig;
import com.vivo.upgradelibrary.common.utils.DeviceUtils;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.NetworkUtils2;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class DownloadTask extends DownloadTaskBase {
    public PowerManager.WakeLock wakeLock;
    /**
     * Counts immediate network retries in handleResult, which stops retrying at once after 5.
     * continueTask resets it to 0 on each resume.
     */
    public final AtomicInteger networkRetryTimes = new AtomicInteger(0);
    public long startTime;
    /**
     * Counts retryMobile calls; only retryMobile raises it.
     */
    public int mobileRetryTimes = 0;
    /**
     * Counts resumes triggered by wifi. Once it reaches 30, network failures are no longer
     * retried.
     */
    public final AtomicInteger wifiRetryTimes = new AtomicInteger(0);
    /**
     * True while the task is paused waiting for a network change. It also decides the last field
     * of the success report and what progress listeners are told.
     */
    public final AtomicBoolean isWaitingToRetry = new AtomicBoolean(false);
    /**
     * When true, a network failure on a network other than wifi can make the task wait instead of
     * retrying at once.
     */
    public final AtomicBoolean isWifiWhenStartDownLoad = new AtomicBoolean(false);
    public final AtomicBoolean isDownloading = new AtomicBoolean(false);

    /**
     * Handles the outcome of one attempt: code 0 is success, 2 is a network failure, 5 is a
     * cancel, and any other code goes to onFailed.
     */
    public final void handleResult(DownloadResult downloadResult) {
        this.isDownloading.set(false);
        // A network failure keeps the network listener registered, because the task may wait for
        // the network to come back; every other code removes it.
        if (downloadResult.code != 2) {
            unregisterNetworkListener();
        }
        switch (downloadResult.code) {
            case 0:
                AppUpdateInfo appUpdateInfo = this.appUpdateInfo;
                if (appUpdateInfo != null) {
                    // This is the time from prepareDownload to success, in elapsed-realtime
                    // milliseconds.
                    appUpdateInfo.requestTime = SystemClock.elapsedRealtime() - this.startTime;
                }
                File file = this.downloadFile;
                if (file != null) {
                    String absolutePath = file.getAbsolutePath();
                    // A downloaded patch is not the final file, so the finish step receives the
                    // APK path built from the task key instead.
                    if (absolutePath == null || !absolutePath.endsWith(".patch")) {
                        boolean z = this.isWaitingToRetry.get();
                        // The last report field is "0" when success came after a wait for the
                        // network, and "1" otherwise.
                        ModuleBridgeManager.INSTANCE.getReportListener().onReportWithUpdate(this.taskKey, this.appUpdateInfo, true, "", "", z ? "0" : "1");
                        this.handler.post(new DownloadFinishRunnable(this, absolutePath));
                    } else {
                        String buildApkPath = PathManager.INSTANCE.buildApkPath(this.taskKey);
                        boolean z2 = this.isWaitingToRetry.get();
                        ModuleBridgeManager.INSTANCE.getReportListener().onReportWithUpdate(this.taskKey, this.appUpdateInfo, true, "", "", z2 ? "0" : "1");
                        this.handler.post(new DownloadFinishRunnable(this, buildApkPath));
                    }
                }
                // The flag is cleared only after the report above has read it.
                this.isWaitingToRetry.set(false);
                return;
            case 2:
                Logger.logDebug("DownloadTask", "download network failed and retrytimes is " + this.networkRetryTimes);
                // Example: with wifiRetryTimes at 10 and networkRetryTimes at 2, a task that began
                // on mobile retries at once and the count rises to 3. A task that began on wifi,
                // is now on another network and must wait registers a listener instead, and posts
                // RetryMobileRunnable after 6 seconds.
                if (this.wifiRetryTimes.get() < 30) {
                    int i2 = this.networkRetryTimes.get();
                    if (i2 < 5) {
                        ModuleBridgeManager moduleBridge = ModuleBridgeManager.INSTANCE;
                        int networkType = NetworkUtils2.getNetworkType(moduleBridge.getAppContext());
                        Logger.logDebug("DownloadTask", "continue download task type is " + networkType + "  isWifiWhenStartDownLoad()=" + this.isWifiWhenStartDownLoad.get() + " isNeedWaitingToTry= " + this.isNeedWaitingToTry);
                        // 1 is the value of ConnectivityManager.TYPE_WIFI. So the retry runs at
                        // once unless the task began on wifi, is now off wifi and is set to wait.
                        if (!this.isWifiWhenStartDownLoad.get() || networkType == 1 || !this.isNeedWaitingToTry) {
                            this.isWaitingToRetry.set(false);
                            Logger.logDebug("DownloadTask", "continue download task");
                            this.networkRetryTimes.set(i2 + 1);
                            // run() is called on the current thread, so the new attempt runs
                            // inside this call and its result comes back through handleResult
                            // again.
                            run();
                            return;
                        }
                        Logger.logDebug("DownloadTask", "continue download task isWifiWhenStartDownLoad() type == ConnectivityManager.TYPE_MOBILE");
                        if (this.isNeedWaitingToTry) {
                            if (networkChangeUtils == null) {
                                networkChangeUtils = new NetworkChangeUtils(this);
                            }
                            networkChangeUtils.register(moduleBridge.getAppContext());
                        }
                        this.isWaitingToRetry.set(true);
                        // Both the network listener and the delayed runnable may lead to a resume;
                        // continueTask returns early for a task that is already downloading.
                        this.handler.postDelayed(new RetryMobileRunnable(this, downloadResult), 6000L);
                        return;
                    } else if (this.isNeedWaitingToTry) {
                        if (networkChangeUtils == null) {
                            networkChangeUtils = new NetworkChangeUtils(this);
                        }
                        networkChangeUtils.register(ModuleBridgeManager.INSTANCE.getAppContext());
                        this.isWaitingToRetry.set(true);
                        this.handler.postDelayed(new RetryMobileRunnable(this, downloadResult), 6000L);
                        return;
                    } else {
                        onFailed(downloadResult);
                        return;
                    }
                } else {
                    // All 30 wifi resumes are used up, so the failure is final.
                    this.isWaitingToRetry.set(false);
                    onFailed(downloadResult);
                    return;
                }
            case 5:
                this.isWaitingToRetry.set(false);
                ModuleBridgeManager.INSTANCE.getReportListener().onReportWithUpdate(this.taskKey, this.appUpdateInfo, false, String.valueOf(downloadResult.code), downloadResult.message, "");
                this.handler.post(new DownloadCompleteRunnable(this));
                return;
            default:
                this.isWaitingToRetry.set(false);
                onFailed(downloadResult);
                return;
        }
    }

    /**
     * Called when a mobile network connects, and acts only for tasks that may wait. Counter walk:
     * at values 0, 1 and 2 the task is resumed as not on wifi; at value 3 a report with code 25
     * and the last exception is sent; any later call only raises the counter.
     */
    public final void retryMobile() {
        Logger.logDebug("DownloadTask", "connect mobile and mobile retry times：" + this.mobileRetryTimes);
        if (this.isNeedWaitingToTry) {
            if (this.mobileRetryTimes < 3) {
                // Because isWifi is passed as false, continueTask keeps the task paused if it
                // began on wifi.
                DownloadManager.INSTANCE.continueTask(this.taskKey, false);
            }
            if (this.mobileRetryTimes == 3) {
                String message = "Exception:" + this.lastException;
                ModuleBridgeManager.INSTANCE.getReportListener().onReportWithUpdate(this.taskKey, this.appUpdateInfo, false, String.valueOf(25), message, "");
            }
            this.mobileRetryTimes++;
        }
    }

    @Override // com.vivo.upgradelibrary.common.upgrademode.download.DownloadTaskBase
    public final boolean prepareDownload() {
        Logger.logDebug("DownloadTask", "start download " + this.downloadFile + " in thread " + android.os.Process.myTid());
        this.startTime = SystemClock.elapsedRealtime();
        if (this.appUpdateInfo != null) {
            HashMap hashMap = new HashMap();
            hashMap.put("download_url", this.appUpdateInfo.durl);
            hashMap.put("downloadFileSize", String.valueOf(this.appUpdateInfo.size));
            ReportListener reportListener = ModuleBridgeManager.INSTANCE.getReportListener();
            String.valueOf(this.appUpdateInfo.vercode);
            String.valueOf(this.appUpdateInfo.level);
            ExtendUtils.getNoticeId(this.appUpdateInfo);
            String.valueOf(this.appUpdateInfo.originalLevel);
            reportListener.getClass();
        }
        InstallConfig config = this.installConfig;
        if (config != null) {
            // The flag is cleared first. Binding is tried only when the store is not bound yet and
            // external storage is mounted.
            config.setAppStoreBound(false);
            if (!ExtendUtils.isAppStoreBound(ModuleBridgeManager.INSTANCE.getAppContext())) {
                if (!PathManager.isExternalStorageMounted()) {
                    Logger.logDebug("DownloadTask", "tryBindAppStore no ExternalStorage");
                } else {
                    this.installConfig.tryBindAppStore();
                }
            }
        }
        try {
            PowerManager powerManager = (PowerManager) ModuleBridgeManager.INSTANCE.getAppContext().getSystemService("power");
            if (powerManager != null) {
                this.wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "icupgrade:download_tag");
                // The lock is reference counted, so each acquire needs its own release. The 600000
                // ms timeout lets the lock lapse after 10 minutes if it is never released.
                this.wakeLock.setReferenceCounted(true);
                this.wakeLock.acquire(600000);
            } else {
                Logger.logError("DownloadTask", "PowerManager is null");
            }
        } catch (Exception e2) {
            Logger.logError("DownloadTask", "get PowerManager error!");
            try {
                PowerManager.WakeLock lock = this.wakeLock;
                if (lock != null && lock.isHeld()) {
                    this.wakeLock.release();
                }
            } catch (Exception e3) {
                Logger.logError("PowerManager", "Exception occurred when releasing wake lock: " + e3.getMessage());
            }
        }
        // The cancel checks come first. An explicit cancel, or a cancel request with no tasks left
        // in DownloadManager, both end with code 5 and no transfer.
        if (this.isCanceled) {
            handleResult(new DownloadResult("cancel download", 5));
        } else if (this.cancelRequested && !DownloadManager.INSTANCE.hasTasks()) {
            Logger.logDebug("BaseDownload", "someone called CancleDownload ,so stop");
            handleResult(new DownloadResult("cancel download,stop", 5));
        } else if (DownloadManager.INSTANCE.hasTasks()) {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            // A total size of 0, or a missing file manager or target file, is reported as code 4.
            if (this.totalSize == 0) {
                handleResult(new DownloadResult("total download is 0", 4));
            } else if (this.fileManager == null || this.downloadFile == null) {
                handleResult(new DownloadResult("unknown error", 4));
            } else if (!this.downloadFile.exists() || this.downloadFile.length() != this.totalSize) {
                // Hold an ActivityManager.LongTask through reflection while the file is downloaded
                Logger.logDebug("BaseDownload", "LongTask initLongTask()");
                try {
                    Class<?> longTaskClass = Class.forName("android.app.ActivityManager$LongTask");
                    Constructor<?> constructor = longTaskClass.getDeclaredConstructor(ActivityManager.class, String.class, Handler.class);
                    constructor.setAccessible(true);
                    this.longTask = constructor.newInstance((ActivityManager) ModuleBridgeManager.INSTANCE.getAppContext().getSystemService("activity"), "upgradelibraryBaseDownload", new Handler(Looper.getMainLooper()));
                    this.acquireTaskMethod = longTaskClass.getDeclaredMethod("acquireTask");
                    this.acquireTaskMethod.setAccessible(true);
                    longTaskClass.getDeclaredMethod("acquireTask", long.class).setAccessible(true);
                    this.releaseTaskMethod = longTaskClass.getDeclaredMethod("releaseTask");
                    this.releaseTaskMethod.setAccessible(true);
                    this.isHeldMethod = longTaskClass.getDeclaredMethod("isHeld");
                    this.isHeldMethod.setAccessible(true);
                } catch (Exception e4) {
                    Logger.logDebug("BaseDownload", "init ActivityManager.LongTask failed ");
                }
                Logger.logDebug("BaseDownload", "LongTask acquireLongTask()");
                // If the reflection above failed, this call throws and the exception is caught, so
                // the download proceeds without the LongTask.
                try {
                    if (!(Boolean) this.isHeldMethod.invoke(this.longTask)) {
                        this.acquireTaskMethod.invoke(this.longTask);
                        Logger.logDebug("BaseDownload", "LongTask acquireLongTask() acquireTask.invoke(longTask);");
                    }
                } catch (Exception e5) {
                    Logger.logDebug("BaseDownload", "dd: acquireLongTask failed");
                }
                return true;
            } else if (this.downloadFile.getName().endsWith(".patch")) {
                PathManager.INSTANCE.deleteFile(this.downloadFile.getAbsolutePath());
                Logger.logDebug("BaseDownload", "patch file is exits,delete and go on");
                return true;
            } else {
                handleResult(new DownloadResult("0", 0));
            }
        }
        this.isDownloading.set(false);
        return false;
    }

    /**
     * Called when wifi connects. Below 30 it resumes the task as on wifi and raises the counter.
     * At 30 it removes the network listener and, if the task is still marked downloading, fails it
     * with code 24 and the last exception.
     */
    public final void retryWifi() {
        Logger.logDebug("DownloadTask", "connect wifi and wifi retry times：" + this.wifiRetryTimes.get());
        if (this.isNeedWaitingToTry) {
            int i = this.wifiRetryTimes.get();
            if (i < 30) {
                Logger.logDebug("DownloadTask", "continue download");
                DownloadManager.INSTANCE.continueTask(this.taskKey, true);
                this.wifiRetryTimes.set(i + 1);
                return;
            }
            unregisterNetworkListener();
            if (DownloadManager.INSTANCE.isTaskDownloading(this.taskKey)) {
                handleResult(new DownloadResult("Exception:" + this.lastException, 24));
            }
        }
    }

    /**
     * This also clears the receiver or callback field, which register needs to be empty before it
     * will listen again. The NetworkChangeUtils object itself is kept for reuse.
     */
    public final void unregisterNetworkListener() {
        NetworkChangeUtils networkChangeUtils = this.networkChangeUtils;
        if (networkChangeUtils != null) {
            Context appContext = ModuleBridgeManager.INSTANCE.getAppContext();
            if (appContext != null) {
                // Devices below Lollipop use the broadcast receiver and newer ones use the network
                // callback, matching NetworkChangeUtils.register.
                if (DeviceUtils.isBelowLollipop()) {
                    NetWorkChangeReceiver netReceiver = networkChangeUtils.netReceiver;
                    if (netReceiver != null) {
                        appContext.unregisterReceiver(netReceiver);
                        netReceiver.manager.netReceiver = null;
                    }
                } else {
                    NetworkChangeCallback netCallback = networkChangeUtils.netCallback;
                    if (netCallback != null) {
                        netCallback.unregister(appContext);
                    }
                }
                Logger.logDebug("NetWorkChangeUtils", "unregister NetWorkChangeUtils");
            }
        }
    }
}
