/*
 * Builds a request chain for an automatic check that has no entry or precheck links and uses
 * IgnoreLevelChain in place of the LevelFilterChain that AutoAppChainManager adds.
 * initRequestChain appends links in order: auto filter, a silent-download link flagged from the
 * current upgrade level, common request, ignore-level, query manager, request prepare, then the
 * inner or outer request link.
 */
package com.vivo.upgradelibrary.common.upgraderequest.app.ui;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.upgrademode.AppUpdateInfoHolder;
import com.vivo.upgradelibrary.common.upgraderequest.app.AppChainManager;
import com.vivo.upgradelibrary.common.upgraderequest.app.chain.AutoFilterChain;
import com.vivo.upgradelibrary.common.upgraderequest.app.chain.CommonRequestChain;
import com.vivo.upgradelibrary.common.upgraderequest.app.chain.IQueryManager;
import com.vivo.upgradelibrary.common.upgraderequest.app.chain.IgnoreLevelChain;
import com.vivo.upgradelibrary.common.upgraderequest.app.chain.InnerRequestChain;
import com.vivo.upgradelibrary.common.upgraderequest.app.chain.OuterRequestChain;
import com.vivo.upgradelibrary.common.upgraderequest.app.chain.QueryManagerChain;
import com.vivo.upgradelibrary.common.upgraderequest.app.chain.RequestPrepareChain;
import com.vivo.upgradelibrary.common.upgraderequest.app.chain.SilentDownloadChain;

public class IgnoreLevelAppChainManager extends AppChainManager

{

    public IgnoreLevelAppChainManager(String packageName, IQueryManager queryManager, boolean isInner, boolean isDebug, String channelId) {
        // Takes a channel id instead of the api-auth and key pair, using the five-argument
        // superclass constructor.
        super(packageName, queryManager, isInner, isDebug, channelId);
    }

    public void initRequestChain() {
        addRequestChain(new AutoFilterChain());
        AppUpdateInfoHolder holder = ModuleBridgeManager.INSTANCE.upgradeMode;
        // Read once when the chain is built; a null holder leaves the flag false, so the
        // silent-download link gets false.
        boolean isSilent = false;
        // 处于静默下载相关的升级级别时，本次自动检查中止
        if(holder!=null&&(holder.getUpgradeLevel()== 2
                        ||holder.getUpgradeLevel()== 7
                        ||holder.getUpgradeLevel()== 8
                        ||holder.getUpgradeLevel()== 10

        )){
            isSilent = true;
            Logger.logInfo("UpgradeManager","silent downloading , if auto check , this check is abort");

        }
        addRequestChain(new SilentDownloadChain(isSilent));
        addRequestChain(new CommonRequestChain());
        addRequestChain(new IgnoreLevelChain());
        addRequestChain(new QueryManagerChain(this.mIQueryManager));
        addRequestChain(new RequestPrepareChain());
        // The inner flag picks the final request link; only one of the two is ever added.
        if (this.mIsInner) {
            addRequestChain(new InnerRequestChain());
        } else {
            addRequestChain(new OuterRequestChain());
        }
    }


    public boolean isManual() {
        // Reports an automatic check even though level filtering is replaced by the ignore-level
        // link.
        return false;
    }

}
