package com.vivo.upgradelibrary.normal.upgrademode;

import android.content.Context;
import android.os.Handler;

import com.vivo.upgradelibrary.common.bean.DialogUpgradeInfo;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeRegistry3;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeModeController;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeParams;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadResult;
import com.vivo.upgradelibrary.common.upgrademode.install.ManagerInstall;
import com.vivo.upgradelibrary.common.upgrademode.install.SilentInstall;
import com.vivo.upgradelibrary.common.utils.DialogIgnoreUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.utils.ThreadPool;

/**
 * Upgrade mode of the normal, forced, manual and WLAN-forced levels (1, 3, 5, 6): downloads with
 * the upgrade dialog showing, then installs.
 */
public class NormalUpgrade extends UiBaseUpgrade {
    public static final String TAG = "NormalUpgrade";

    /** Whether the file was taken by a silent install. */
    public interface ExistingChecker {
        boolean check(String filePath);
    }

    public interface FileInstaller {
        void install(String filePath);
    }

    private final NormalUpgradeDialogHelper dialogHelper;
    /** Shows the install prompt. */
    public final NormalUpgradeDialogHelper dispatcher;
    public final ExistingChecker existingChecker;
    /** Installs through the package manager, which asks the user. */
    public final FileInstaller fileInstaller;
    public final FileInstaller directInstaller;

    public NormalUpgrade(UpgradeParams upgradeParams) {
        super(upgradeParams);
        Logger.logDebug(TAG, "NormalUpgrade constructor");
        dialogHelper = new NormalUpgradeDialogHelper(context, this);
        dispatcher = dialogHelper;
        SilentInstall silentInstall = new SilentInstall(context, updateInfo);
        existingChecker = silentInstall::installFromPath;
        ManagerInstall managerInstall = new ManagerInstall(context, updateInfo);
        fileInstaller = managerInstall::installFromPath;
        directInstaller = fileInstaller;
    }

    public static String getSavePath(NormalUpgrade upgrade) {
        return PathManager.INSTANCE.buildApkPath(upgrade.packageKey);
    }

    public static NormalUpgradeDialogHelper getDialogHelper(NormalUpgrade upgrade) {
        return upgrade.dialogHelper;
    }

    public static Context getContext(NormalUpgrade upgrade) {
        return upgrade.context;
    }

    public static AppUpdateInfo getAppUpdateInfo(NormalUpgrade upgrade) {
        return upgrade.updateInfo;
    }

    public static Handler getMainHandler(NormalUpgrade upgrade) {
        return upgrade.mainHandler;
    }

    /**
     * A forced upgrade installs as soon as its package is there.
     */
    public boolean isUpgradeEnabled() {
        return getUpgradeLevel() == LEVEL_FORCE_UPGRADE;
    }

    @Override
    public int getUpgradeLevel() {
        return updateInfo == null ? LEVEL_NORMAL_UPGRADE : updateInfo.level;
    }

    @Override
    public void dealDownloadFileExist(String apkSavePath) {
        super.dealDownloadFileExist(apkSavePath);
        // A version the user ignored is installed only when the user asked for it.
        if (DialogIgnoreUtils.isVersionIgnored(updateInfo) && (updateInfo.modeFlag & 0x4000000) == 0) {
            Logger.logDebug(TAG, "file exist but upgrade is stop because Ignore Version");
            return;
        }
        installWhenFileExist(apkSavePath);
    }

    @Override
    public void installWhenFileExist(String apkSavePath) {
        Logger.logDebug(TAG, "installWhenFileExist " + apkSavePath);
        ThreadPool.getExecutor().execute(new NormalUpgradeCheckRunnable(this, apkSavePath));
    }

    @Override
    public void installAfterDownload(String filePath) {
        Logger.logDebug(TAG, "installAfterDownload " + filePath);
        ThreadPool.getExecutor().execute(new NormalUpgradeRunnable(this, filePath));
    }

    @Override
    public void onDownloadSuccess(String filePath) {
        Logger.logDebug(TAG, "onDownloadSuccess: file path is " + filePath);
        installAfterDownload(filePath);
    }

    @Override
    public void onDownloadCancel() {
        Logger.logDebug(TAG, "onDownloadCanceled");
        dialogHelper.release();
    }

    @Override
    public void onDownloadFailed(DownloadResult downloadResult) {
        if (downloadResult == null) {
            Logger.logDebug(TAG, "download state is null");
            return;
        }
        Logger.logDebug(TAG, "onDownloadFailed:" + downloadResult.message + " code:" + downloadResult.code);
        onPatchFailed(downloadResult.code);
    }

    /**
     * The upgrade dialog comes up with the download's progress.
     */
    @Override
    public void prepareDownload(float percent) {
        Logger.logDebug(TAG, "prepareDownload");
        DialogUpgradeInfo info = new DialogUpgradeInfo();
        info.visible = true;
        info.putResId(6, (int) percent);
        ModuleBridgeRegistry3.INSTANCE.upgradeInfo = info;
        UpgradeModeController.showDialog();
    }

    @Override
    public void onProgressUpdate(float percent, boolean waitingToRetry) {
        ModuleBridgeRegistry3.INSTANCE.getFallbackBridge().updateProgress((int) percent);
    }

    @Override
    public void prepareUpgrade(boolean guideDownload) {
        Logger.logDebug(TAG, "prepareUpgrade");
        checkAndDownload(TAG, guideDownload);
    }
}
