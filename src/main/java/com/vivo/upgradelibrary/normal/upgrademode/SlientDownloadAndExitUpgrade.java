/*
 * Upgrade mode of level 7 that downloads quietly and then installs. A successful download and an
 * already present file both reach installWhenFileExist, which queues an InstallWhenExistTask on
 * the thread pool. For a present file, this is skipped when the version is ignored. installByorder
 * tries the SilentInstall checker, then the SilentInstaller, then the ManagerInstall, stopping at
 * the first that reports success. When upgrade mode is off, only ManagerInstall is used.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeParams;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadResult;
import com.vivo.upgradelibrary.common.upgrademode.install.ManagerInstall;
import com.vivo.upgradelibrary.common.upgrademode.install.SilentInstall;
import com.vivo.upgradelibrary.common.utils.DialogIgnoreUtils;
import com.vivo.upgradelibrary.common.utils.ResourceUtils;
import com.vivo.upgradelibrary.normal.upgrademode.install.SilentInstaller;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.utils.ThreadPool;

public class SlientDownloadAndExitUpgrade extends UiBaseUpgrade {
    public static final String TAG = "SlientDownloadAndExitUpgrade";
    /**
     * First installer tried in installByorder. Its canUseMode also decides, with the
     * SilentInstaller's, whether the message is shown.
     */
    protected final SilentInstall installChecker;
    private final SilentInstaller silentInstaller;
    protected final ManagerInstall commonInstaller;
    private final NormalUpgradeDialogHelper dialogHelper;

    public SlientDownloadAndExitUpgrade(UpgradeParams upgradeParams) {
        super(upgradeParams);
        Logger.logDebug(TAG, "SlientDownloadAndExitUpgrade constructor");
        silentInstaller = new SilentInstaller(context, updateInfo);
        installChecker = new SilentInstall(context, updateInfo);
        commonInstaller = new ManagerInstall(context, updateInfo);
        dialogHelper = new NormalUpgradeDialogHelper(context, this);
    }

    public static AppUpdateInfo getAppUpdateInfo(SlientDownloadAndExitUpgrade upgrade) {
        return upgrade.updateInfo;
    }

    public static SilentInstaller getSilentInstaller(SlientDownloadAndExitUpgrade upgrade) {
        return upgrade.silentInstaller;
    }

    public static NormalUpgradeDialogHelper getDialogHelper(SlientDownloadAndExitUpgrade upgrade) {
        return upgrade.dialogHelper;
    }

    @Override
    public void dealNoneNetWorkBeforeDownload() {
        super.dealNoneNetWorkBeforeDownload();
        Logger.logDebug(TAG, "handle none network");
    }

    /**
     * There is no precondition here, so the upgrade always continues. The silent-install mode
     * checks the battery instead.
     */
    @Override
    public boolean checkCanContinueUpgrade() {
        return true;
    }

    @Override
    public void dealDownloadFileExist(String apkSavePath) {
        super.dealDownloadFileExist(apkSavePath);
        Logger.logDebug(TAG, "dealDownloadFileExist");
        // An ignored version stops only the install of the present file. The base class's handling
        // has already run by this point.
        if (DialogIgnoreUtils.isVersionIgnored(updateInfo)) {
            Logger.logDebug(TAG, "file exist but upgrade is stop because Ignore Version");
        } else {
            installWhenFileExist(apkSavePath);
        }
    }

    @Override
    public int getUpgradeLevel() {
        // Level 7 identifies this mode. The notify mode returns 2 and the silent mode returns 8.
        return 7;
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
        // Install work is handed to the shared executor instead of running on the calling thread.
        ThreadPool.getExecutor().execute(new InstallWhenExistTask(this, apkSavePath));
    }

    @Override
    public void onDownloadCancel() {
        Logger.logDebug(TAG, "onDownloadCanceled");
    }

    @Override
    public void onDownloadFailed(DownloadResult downloadResult) {
        // A null result is only logged. Any other result goes to onPatchFailed, whatever its code.
        if (downloadResult == null) {
            Logger.logDebug(TAG, "download state is null");
            return;
        }
        onPatchFailed(downloadResult.code);
        Logger.logDebug(TAG, "onDownloadFailed:" + downloadResult.message + " code:" + downloadResult.code);
    }

    /**
     * The downloaded package is installed as one found already there.
     */
    @Override
    public void onDownloadSuccess(String filePath) {
        Logger.logDebug(TAG, "onDownloadSuccess: file path is " + filePath);
        // This goes straight to installWhenFileExist, so the ignored-version check in
        // dealDownloadFileExist does not apply to a fresh download.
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
        // guideDownload is passed unchanged, with the tag, to the base class's checkAndDownload.
        checkAndDownload(TAG, guideDownload);
    }

    @Override
    public void installByorder(String filePath) {
        if (UpgradeModeChecker.isEnabled()) {
            // The message for resource 51 is shown when either silent route can be used. It is
            // shown before any install attempt, so it appears even if both attempts then return
            // false.
            if (installChecker.canUseMode() || silentInstaller.canUseMode()) {
                dialogHelper.showMessage(51, ResourceUtils.getString(51));
            }
            // Order matters: a true result from installFromPath means that installer took the
            // file, and it ends the method before later installers are tried.
            if (installChecker.installFromPath(filePath)) {
                return;//use install checker
            }
            if (silentInstaller.installFromPath(filePath)) {
                return;//use silent install checker
            }
            commonInstaller.installFromPath(filePath);
        } else {
            // With upgrade mode off, only the ManagerInstall route is used and no message is
            // shown.
            commonInstaller.installFromPath(filePath);
        }
    }
}
