/*
 * BaseUpgrade builds this callback together with its guide flag, and the callback routes the
 * check's answer back to that same upgrade.
 */
package com.vivo.upgradelibrary.common.upgrademode;

import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.Logger;

/**
 * The answer of the check of an already downloaded package: a verified path is installed, anything
 * else makes the upgrade download again.
 */
public final class UpgradeFileCheckCallback implements Md5Listener {
    private final BaseUpgrade upgrade;
    private final boolean guideDownload;

    public UpgradeFileCheckCallback(BaseUpgrade upgrade, boolean guideDownload) {
        this.upgrade = upgrade;
        this.guideDownload = guideDownload;
    }

    @Override
    public void onResult(String result) {
        // A null or empty result counts as a failed check: preparation starts over with the same
        // guideDownload flag. Any other string is taken as the path of the file to install.
        if (TextUtils.isEmpty(result)) {
            Logger.logDebug("BaseUpgrade", "startUpgrade, file check failed");
            upgrade.prepareUpgrade(guideDownload);
        } else {
            upgrade.dealDownloadFileExist(result);
        }
    }
}
