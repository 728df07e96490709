/*
 * Upgrade mode of level 8 that downloads and installs with no prompt, reporting each stop through
 * callBackUpgradeState. It cancels before downloading when there is no network or the battery is
 * low. On download failure, codes 3 and 24 map to low disk and no network, and code 22 goes to
 * onPatchFailed. To install, whether after a download or for a file already present, it writes the
 * path and a silent flag into the shared InstallHolder.installParams and starts it. The flag is
 * true only when the package's status is not 50 and the battery is enough.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.DownloadStateStore;
import com.vivo.upgradelibrary.common.modulebridge.DownloadStateStore;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeParams;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadResult;
import com.vivo.upgradelibrary.common.utils.DialogIgnoreUtils;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.normal.upgrademode.install.InstallHolder;
import com.vivo.upgradelibrary.normal.upgrademode.install.InstallParams;
import com.vivo.upgradelibrary.upmode.UpGradeState;

import java.util.concurrent.atomic.AtomicBoolean;

public class SlientDownloadAndSlientUpgrade extends UiBaseUpgrade {
    public static final String TAG = "SlientDownloadAndSlientUpgrade";

    public SlientDownloadAndSlientUpgrade(UpgradeParams upgradeParams) {
        super(upgradeParams);
        Logger.logDebug(TAG, "SlientDownloadAndSlientUpgrade");
    }

    @Override
    public void dealNoneNetWorkBeforeDownload() {
        super.dealNoneNetWorkBeforeDownload();
        Logger.logDebug(TAG, "handle none network");
        // Unlike the other modes, a missing network is also reported to the caller as a cancelled
        // state, after the base class's handling.
        callBackUpgradeState(UpGradeState.CANCELED_WITH_NONE_NETWORK);
    }

    @Override
    public boolean checkCanContinueUpgrade() {
        // The battery check gates the whole upgrade. A false return is preceded by reporting
        // CANCELED_WITH_LOW_POWER.
        if (!ExtendUtils.isBatteryEnough(context)) {
            Logger.logDebug(TAG, "low power now, cancel upgrade");
            callBackUpgradeState(UpGradeState.CANCELED_WITH_LOW_POWER);
            return false;
        }
        return true;
    }

    @Override
    public void dealDownloadFileExist(String apkSavePath) {
        super.dealDownloadFileExist(apkSavePath);
        Logger.logDebug(TAG, "dealDownloadFileExist " + apkSavePath);
        // An ignored version stops the install of an existing file. A fresh download through
        // onDownloadSuccess does not pass this check.
        if (DialogIgnoreUtils.isVersionIgnored(updateInfo)) {
            Logger.logDebug(TAG, "file exist but upgrade is stop because Ignore Version");
        } else {
            installWhenFileExist(apkSavePath);
        }
    }

    @Override
    public int getUpgradeLevel() {
        return 8;
    }

    @Override
    public void installAfterDownload(String filePath) {
        super.installAfterDownload(filePath);
        Logger.logDebug(TAG, "installAfterDownload");
        InstallParams installParams = InstallHolder.installParams;
        AtomicBoolean initialized = DownloadStateStore.initialized;
        boolean silent;
        // Example: status 50 gives silent false with no battery check. Any other status with
        // enough battery gives true. With low battery it gives false after reporting low power,
        // and the install is still started in every case.
        if (DownloadStateStore.instance.getStatus(packageKey) != 50) {
            if (ExtendUtils.isBatteryEnough(context)) {
                silent = true;
            } else {
                Logger.logDebug(TAG, "low power now, cancel install");
                callBackUpgradeState(UpGradeState.CANCELED_WITH_LOW_POWER);
                silent = false;
            }
        } else {
            silent = false;
        }
        // Both fields go on the shared InstallHolder object, and start() is called only after both
        // are set.
        installParams.silent = silent;
        installParams.filePath = filePath;
        installParams.start();
    }

    @Override
    public void installWhenFileExist(String apkSavePath) {
        super.installWhenFileExist(apkSavePath);
        Logger.logDebug(TAG, "installWhenFileExist " + apkSavePath);
        InstallParams installParams = InstallHolder.installParams;
        AtomicBoolean initialized = DownloadStateStore.initialized;
        boolean silent;
        // This is the same silent decision as installAfterDownload, applied to a file already on
        // disk.
        if (DownloadStateStore.instance.getStatus(packageKey) != 50) {
            if (ExtendUtils.isBatteryEnough(context)) {
                silent = true;
            } else {
                Logger.logDebug(TAG, "low power now, cancel install");
                callBackUpgradeState(UpGradeState.CANCELED_WITH_LOW_POWER);
                silent = false;
            }
        } else {
            silent = false;
        }
        installParams.silent = silent;
        installParams.filePath = apkSavePath;
        installParams.start();
    }

    @Override
    public void onDownloadCancel() {
        Logger.logDebug(TAG, "onDownloadCanceled");
        // A cancel is reported to the caller as CANCELED_WITH_DOWNLOAD_FAILED. No separate cancel
        // state is used here.
        callBackUpgradeState(UpGradeState.CANCELED_WITH_DOWNLOAD_FAILED);
    }

    @Override
    public void onDownloadFailed(DownloadResult downloadResult) {
        if (downloadResult == null) {
            Logger.logDebug(TAG, "download state is null");
            return;
        }
        Logger.logDebug(TAG, "onDownloadFailed:" + downloadResult.message + " code:" + downloadResult.code);
        // Code 6 logs a checksum error and the default case logs the result, and neither reports a
        // state to the caller. Code 22 goes to patch handling.
        switch (downloadResult.code) {
            case 6:
                Logger.logDebug(TAG, "onDownloadSuccess,but md5 is error");
                break;
            case 22:
                onPatchFailed(downloadResult.code);
                break;
            case 3:
                callBackUpgradeState(UpGradeState.CANCELED_WITH_LOW_DISK);
                break;
            case 24:
                callBackUpgradeState(UpGradeState.CANCELED_WITH_NONE_NETWORK);
                break;
            default:
                Logger.logDebug(TAG, "downloadFailed" + downloadResult.toString());
                break;
        }
    }

    @Override
    public void onDownloadSuccess(String filePath) {
        Logger.logDebug(TAG, "onDownloadSuccess: file path is " + filePath);
        // A fresh download goes through installAfterDownload rather than installWhenFileExist,
        // though both reach the same silent decision.
        installAfterDownload(filePath);
    }

    @Override
    public void onProgressUpdate(float percent, boolean hasGetLength) {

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
}
