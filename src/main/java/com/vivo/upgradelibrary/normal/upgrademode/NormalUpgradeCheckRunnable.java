/*
 * Decides how a ready package file for a NormalUpgrade is handled. With upgrade mode on and a
 * valid save path, the file installer runs unless the existing-check returns true. Without a valid
 * save path, the path is dispatched with extra flags. With upgrade mode off, the path is
 * dispatched plainly.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;

public final class NormalUpgradeCheckRunnable implements Runnable {
    public final NormalUpgrade upgrade;
    public final String filePath;
    public NormalUpgradeCheckRunnable(final NormalUpgrade upgrade, final String filePath) {
        this.upgrade = upgrade;
        this.filePath = filePath;
    }


    @Override
    public final void run() {
        if (UpgradeModeChecker.isEnabled()) {
            if (PathManager.INSTANCE.isValidFile(NormalUpgrade.getSavePath(upgrade))) {
                if (!upgrade.existingChecker.check(filePath)) {
                    upgrade.fileInstaller.install(filePath);
                }
            } else {
                upgrade.dispatcher.dispatch(filePath, true, true, ExtendUtils.isOverSea && !UpgradeModleBuilder.getIsReomveExitSetupButton());
            }
        } else {
            upgrade.dispatcher.dispatch(filePath);
        }
    }
}
