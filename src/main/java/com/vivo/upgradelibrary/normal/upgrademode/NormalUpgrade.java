/*
 * Runs one upgrade of the normal family through the shared upgrade dialog. prepareUpgrade and the
 * download failures build a DialogUpgradeInfo with describe and ask, store it in
 * ModuleBridgeRegistry3.upgradeInfo, then call UpgradeModeController.showDialog. prepareDownload
 * does the same with a progress view and a cancel button. A finished download, or a package
 * already on disk, goes to a runnable on the thread pool, which can reach the helpers and
 * installers that the constructor builds through the static accessors. Download progress is sent
 * to the fallback bridge.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import android.content.Context;
import android.os.Handler;

import com.vivo.upgradelibrary.common.bean.DialogUpgradeInfo;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeRegistry3;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.upgrademode.ProxyClickListener;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeModeController;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeParams;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadResult;
import com.vivo.upgradelibrary.common.upgrademode.install.ManagerInstall;
import com.vivo.upgradelibrary.common.upgrademode.install.SilentInstall;
import com.vivo.upgradelibrary.common.utils.DialogIgnoreUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.utils.ThreadPool;

/**
 * Upgrade mode of the normal, forced, manual and WLAN-forced levels (1, 3, 5, 6): asks in the
 * upgrade dialog, downloads on the user's yes with the dialog showing, then installs.
 */
public class NormalUpgrade extends UiBaseUpgrade {
    public static final String TAG = "NormalUpgrade";
    /** Text ids (ResourceMapper) of the dialog's title, its later button and a download's failures. */
    private static final int TEXT_TITLE = 91;
    private static final int TEXT_LATER = 92;
    private static final int TEXT_DOWNLOAD_FAILED = 93;
    private static final int TEXT_STORAGE_FAILED = 94;
    private static final int TEXT_NETWORK_FAILED = 95;

    /** Whether the file was taken by a silent install. */
    public interface ExistingChecker {
        boolean check(String filePath);
    }

    public interface FileInstaller {
        void install(String filePath);
    }

    /**
     * Same object as dispatcher; the static getDialogHelper hands it out.
     */
    private final NormalUpgradeDialogHelper dialogHelper;
    /** Shows the install prompt. */
    public final NormalUpgradeDialogHelper dispatcher;
    public final ExistingChecker existingChecker;
    /** Installs through the package manager, which asks the user. */
    public final FileInstaller fileInstaller;
    /**
     * Set to the same ManagerInstall route as fileInstaller, so both ask the user.
     */
    public final FileInstaller directInstaller;

    public NormalUpgrade(UpgradeParams upgradeParams) {
        super(upgradeParams);
        Logger.logDebug(TAG, "NormalUpgrade constructor");
        // Each helper and installer is created once here with the context and update info the base
        // class holds at this point, and the method references below are bound to those instances.
        dialogHelper = new NormalUpgradeDialogHelper(context, this);
        dispatcher = dialogHelper;
        SilentInstall silentInstall = new SilentInstall(context, updateInfo);
        // installFromPath's boolean becomes the checker's answer: true when the silent install
        // took the file.
        existingChecker = silentInstall::installFromPath;
        ManagerInstall managerInstall = new ManagerInstall(context, updateInfo);
        fileInstaller = managerInstall::installFromPath;
        directInstaller = fileInstaller;
    }

    /**
     * These static accessors give the save path, dialog helper, context, update info and main
     * handler to callers that hold the upgrade; the save path is built by PathManager from
     * packageKey.
     */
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
        // True only at the forced level; with no update info the level counts as normal, so this
        // is false.
        return getUpgradeLevel() == LEVEL_FORCE_UPGRADE;
    }

    @Override
    public int getUpgradeLevel() {
        // With no update info the level falls back to normal rather than failing.
        return updateInfo == null ? LEVEL_NORMAL_UPGRADE : updateInfo.level;
    }

    @Override
    public void dealDownloadFileExist(String apkSavePath) {
        // The base class's handling runs first, whatever the ignore check below decides.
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
        // The check and the install run on the thread pool, not on the caller's thread;
        // NormalUpgradeCheckRunnable is given this upgrade and the path.
        ThreadPool.getExecutor().execute(new NormalUpgradeCheckRunnable(this, apkSavePath));
    }

    @Override
    public void installAfterDownload(String filePath) {
        Logger.logDebug(TAG, "installAfterDownload " + filePath);
        // Same hand-off as installWhenFileExist, but NormalUpgradeRunnable takes a file that was
        // just downloaded.
        ThreadPool.getExecutor().execute(new NormalUpgradeRunnable(this, filePath));
    }

    @Override
    public void onDownloadSuccess(String filePath) {
        Logger.logDebug(TAG, "onDownloadSuccess: file path is " + filePath);
        // A successful download goes straight to the install, with nothing shown here first.
        installAfterDownload(filePath);
    }

    @Override
    public void onDownloadCancel() {
        Logger.logDebug(TAG, "onDownloadCanceled");
        // A cancel hides the dialog and removes the notification through the helper's release.
        dialogHelper.release();
    }

    @Override
    public void onDownloadFailed(DownloadResult downloadResult) {
        // A null result is logged and ignored, and no dialog is shown.
        if (downloadResult == null) {
            Logger.logDebug(TAG, "download state is null");
            return;
        }
        Logger.logDebug(TAG, "onDownloadFailed:" + downloadResult.message + " code:" + downloadResult.code);
        // Example: code 1 asks again with text 94 (storage failure) and code 2 with text 95
        // (network failure), code 22 goes to onPatchFailed, and any other code, say 7, deletes the
        // file at the download path and shows text 93.
        switch (downloadResult.code) {
            case 22:
                onPatchFailed(downloadResult.code);
                break;
            case 1:
                // guideDownload is true, so the update button of the new dialog starts the
                // download again.
                ask(TEXT_STORAGE_FAILED, true);
                break;
            case 2:
                ask(TEXT_NETWORK_FAILED, true);
                break;
            default:
                // What was written is no package to keep; the user is told and may try again.
                PathManager.INSTANCE.deleteFile(PathManager.INSTANCE.getDownloadPath() + updateInfo.filename);
                ask(TEXT_DOWNLOAD_FAILED, true);
                break;
        }
    }

    /**
     * The upgrade dialog comes up with the version, its size, its description and the download's
     * progress, and a button that cancels the download.
     */
    @Override
    public void prepareDownload(float percent) {
        Logger.logDebug(TAG, "prepareDownload");
        // describe(5) puts the version's description, text 5, in the message view.
        DialogUpgradeInfo info = describe(5);
        // View 6 gets the progress as a whole number, cut rather than rounded: 42.9 percent shows
        // as 42.
        info.putResId(6, (int) percent);
        // View 13 reads text 77, and its click is wrapped in a ProxyClickListener that holds this
        // upgrade and the info's listener map.
        info.putResId(13, 77);
        info.viewListenerMap.put(13, new ProxyClickListener(new DialogCancelClickListener(dialogHelper), this, 5,
                info.viewListenerMap));
        // The info is stored before showDialog, so the dialog shows this content when it reads the
        // registry.
        ModuleBridgeRegistry3.INSTANCE.upgradeInfo = info;
        UpgradeModeController.showDialog();
    }

    /**
     * What the dialog shows of the version: its title, the version and its size, and a message
     * (text id message; 5 is the version's description).
     */
    private DialogUpgradeInfo describe(int message) {
        // A new info on each call, so no listener from an earlier dialog carries over.
        DialogUpgradeInfo info = new DialogUpgradeInfo();
        info.visible = true;
        // Only the message view 5 changes between callers: ask(94, true) shows the storage failure
        // there, while prepareUpgrade shows the description, text 5.
        info.putResId(1, TEXT_TITLE);
        info.putResId(2, 5);
        info.putResId(21, 6);
        info.putResId(5, message);
        return info;
    }

    /**
     * Asks the user before a download: the dialog describes the version with the message, and its
     * update button starts the download, its later button closes it.
     */
    private void ask(int message, boolean guideDownload) {
        DialogUpgradeInfo info = describe(message);
        info.putResId(11, 11);
        // The update button calls checkAndDownload with the guideDownload value captured from this
        // call.
        info.viewListenerMap.put(11, new ProxyClickListener(view -> checkAndDownload(TAG, guideDownload), this, 4,
                info.viewListenerMap));
        // The later button uses view 13, the same view prepareDownload uses for cancel, with the
        // later text 92.
        info.putResId(13, TEXT_LATER);
        info.viewListenerMap.put(13, new ProxyClickListener(new DialogCancelClickListener(dialogHelper), this, 5,
                info.viewListenerMap));
        ModuleBridgeRegistry3.INSTANCE.upgradeInfo = info;
        UpgradeModeController.showDialog();
    }

    @Override
    public void onProgressUpdate(float percent, boolean waitingToRetry) {
        // Progress is sent as an int, so 99.6 shows as 99.
        ModuleBridgeRegistry3.INSTANCE.getFallbackBridge().updateProgress((int) percent);
    }

    @Override
    public void prepareUpgrade(boolean guideDownload) {
        Logger.logDebug(TAG, "prepareUpgrade");
        // Passing text 5 as the message makes the dialog show the version's description.
        ask(5, guideDownload);
    }
}
