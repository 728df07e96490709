/*
 * Acts on the answer on its way back. For an update offered at any level other than
 * LEVEL_NORMAL_UPGRADE, it asks ExtendUtils whether that level is forbidden and, if so, lowers it
 * to normal. Only level changes; originalLevel keeps the server's value.
 */
package com.vivo.upgradelibrary.common.upgraderequest.app.chain;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.upgrademode.BaseUpgrade;
import com.vivo.upgradelibrary.common.upgraderequest.app.AppChainManager;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * Adjusts the server's level locally: where a silent or forced upgrade is forbidden
 * (ExtendUtils.isSiUpdateForbidden), the version is offered as a normal upgrade.
 */
public class LevelFilterChain extends RequestChain {
    @Override
    public AppUpdateInfo handle(AppChainManager manager, AppUpdateInfo request) {
        AppUpdateInfo result = manager.proceed(request);
        // Null answers, answers with no update and answers that are already normal skip the
        // ExtendUtils check.
        if (result != null && result.needUpdate && result.level != BaseUpgrade.LEVEL_NORMAL_UPGRADE
                && ExtendUtils.isSiUpdateForbidden(result)) {
            Logger.logInfo("LevelFilterChain", "level " + result.level + " is not allowed, use normal upgrade");
            result.level = BaseUpgrade.LEVEL_NORMAL_UPGRADE;
        }
        return result;
    }
}
