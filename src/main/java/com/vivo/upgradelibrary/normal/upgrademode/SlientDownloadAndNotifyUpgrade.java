/*
 * Upgrade mode of level 2 that downloads quietly and then installs. Install work is queued on the
 * thread pool as an InstallWhenExistNotifyTask. Before handling an already present file, it looks
 * up this package's entry in the shared DownloadStateStore and does nothing while that entry's
 * flag is set. installByorder tries the SilentInstall checker, then the SilentInstaller, then the
 * ManagerInstall, stopping at the first success. Unlike the exit mode, it does not consult the
 * upgrade-mode switch.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.PackageInfoHolder;
import com.vivo.upgradelibrary.common.modulebridge.DownloadStateStore;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeEntry;
import com.vivo.upgradelibrary.common.modulebridge.DownloadStateStore;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeParams;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadResult;
import com.vivo.upgradelibrary.common.upgrademode.install.ManagerInstall;
import com.vivo.upgradelibrary.common.upgrademode.install.SilentInstall;
import com.vivo.upgradelibrary.common.utils.DialogIgnoreUtils;
import com.vivo.upgradelibrary.common.utils.ResourceUtils;
import com.vivo.upgradelibrary.normal.upgrademode.install.SilentInstaller;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.utils.ThreadPool;

import java.util.concurrent.atomic.AtomicBoolean;

public class SlientDownloadAndNotifyUpgrade extends UiBaseUpgrade {
    public static final String TAG = "SlientDownloadAndNotifyUpgrade";
    protected final SilentInstall installChecker;
    private final SilentInstaller silentInstaller;
    protected final ManagerInstall commonInstaller;
    private final NormalUpgradeDialogHelper dialogHelper;

    public SlientDownloadAndNotifyUpgrade(UpgradeParams upgradeParams) {
        super(upgradeParams);
        Logger.logDebug(TAG, "SlientDownloadAndNotifyUpgrade constructor");
        silentInstaller = new SilentInstaller(context, updateInfo);
        installChecker = new SilentInstall(context, updateInfo);
        commonInstaller = new ManagerInstall(context, updateInfo);
        dialogHelper = new NormalUpgradeDialogHelper(context, this);
    }

    public static AppUpdateInfo getAppUpdateInfo(SlientDownloadAndNotifyUpgrade upgrade) {
        return upgrade.updateInfo;
    }

    public static SilentInstaller getSilentInstaller(SlientDownloadAndNotifyUpgrade upgrade) {
        return upgrade.silentInstaller;
    }

    public static NormalUpgradeDialogHelper getDialogHelper(SlientDownloadAndNotifyUpgrade upgrade) {
        return upgrade.dialogHelper;
    }

    @Override
    public void dealNoneNetWorkBeforeDownload() {
        super.dealNoneNetWorkBeforeDownload();
        Logger.logDebug(TAG, "handle none network");
    }

    @Override
    public boolean checkCanContinueUpgrade() {
        // There is no precondition here, so the upgrade always continues. The silent mode checks
        // the battery instead.
        return true;
    }

    @Override
    public void dealDownloadFileExist(String apkSavePath) {
        AtomicBoolean initialized = DownloadStateStore.initialized;
        DownloadStateStore downloadStateStore = DownloadStateStore.instance;
        // Entries are keyed by this app's package name. The cast expects a ModuleBridgeEntry to be
        // stored under that key.
        String key = PackageInfoHolder.INSTANCE.getPackageName();
        ModuleBridgeEntry entry = (ModuleBridgeEntry) downloadStateStore.taskStates.get(key);
        // nothing to do while the stored entry for this key is active
        if (entry != null && entry.flag.get()) {
            // Returning here also skips the base class's handling of the existing file, not only
            // the install.
            return;
        }
        super.dealDownloadFileExist(apkSavePath);
        // An ignored version only logs and stops. The file is left in place and no install task is
        // queued.
        if (DialogIgnoreUtils.isVersionIgnored(updateInfo)) {
            Logger.logDebug(TAG, "file exist but upgrade is stop because Ignore Version");
        } else {
            Logger.logDebug(TAG, "dealDownloadFileExist");
            installWhenFileExist(apkSavePath);
        }
    }

    @Override
    public int getUpgradeLevel() {
        // Level 2 identifies this mode. The exit mode reports 7 and the silent mode 8.
        return 2;
    }

    @Override
    public void installAfterDownload(String filePath) {
        super.installAfterDownload(filePath);
        Logger.logDebug(TAG, "installAfterDownload");
    }

    @Override
    public void installWhenFileExist(String apkSavePath) {
        super.installWhenFileExist(apkSavePath);
        Logger.logDebug(TAG, "installWhenFileExist " + apkSavePath);
        // The notify variant of the task is queued on the shared executor, so install work leaves
        // the caller's thread.
        ThreadPool.getExecutor().execute(new InstallWhenExistNotifyTask(this, apkSavePath));
    }

    @Override
    public void onDownloadCancel() {
        Logger.logDebug(TAG, "onDownloadCanceled");
    }

    @Override
    public void onDownloadFailed(DownloadResult downloadResult) {
        if (downloadResult == null) {
            Logger.logDebug(TAG, "download state is null");
            return;
        }
        // A non-null failure with any code is routed to onPatchFailed. The message and code are
        // logged afterwards.
        onPatchFailed(downloadResult.code);
        Logger.logDebug(TAG, "onDownloadFailed:" + downloadResult.message + " code:" + downloadResult.code);
    }

    @Override
    public void onDownloadSuccess(String filePath) {
        Logger.logDebug(TAG, "onDownloadSuccess: file path is " + filePath);
        // A fresh download skips the running-entry check and the ignored-version check of
        // dealDownloadFileExist and goes straight to install.
        installWhenFileExist(filePath);
    }

    @Override
    public void onProgressUpdate(float percent, boolean error) {

    }

    @Override
    public void prepareDownload(float percent) {
        Logger.logDebug(TAG, "prepareDownload");
    }

    @Override
    public void prepareUpgrade(boolean guideDownload) {
        Logger.logDebug(TAG, "prepareUpgrade");
        checkAndDownload(TAG, guideDownload);
    }

    @Override
    public void installByorder(String filePath) {
        // The message for resource 51 is shown as soon as either silent route reports it can be
        // used. This happens before any install attempt.
        if (installChecker.canUseMode() || silentInstaller.canUseMode()) {
            dialogHelper.showMessage(51, ResourceUtils.getString(51));
        }
        // A true result from installFromPath ends the method. ManagerInstall is the last resort,
        // and its result is not checked.
        if (installChecker.installFromPath(filePath)) {
            return;//use install checker
        }
        if (silentInstaller.installFromPath(filePath)) {
            return;//use silent install checker
        }
        commonInstaller.installFromPath(filePath);
    }
}
