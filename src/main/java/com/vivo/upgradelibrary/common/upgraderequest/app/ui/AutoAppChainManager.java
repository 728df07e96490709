/*
 * Builds the ordered list of request-chain links that an automatic update check runs, by appending
 * link objects through the inherited addRequestChain in a fixed order inside initRequestChain. The
 * silent-download link is configured from the upgrade level held in
 * ModuleBridgeManager.INSTANCE.upgradeMode at the moment the chain is built. The last link depends
 * on the inner flag given to the constructor.
 */
package com.vivo.upgradelibrary.common.upgraderequest.app.ui;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.upgrademode.AppUpdateInfoHolder;
import com.vivo.upgradelibrary.common.upgraderequest.app.AppChainManager;
import com.vivo.upgradelibrary.common.upgraderequest.app.chain.AutoEntryChain;
import com.vivo.upgradelibrary.common.upgraderequest.app.chain.AutoFilterChain;
import com.vivo.upgradelibrary.common.upgraderequest.app.chain.AutoPrecheckChain;
import com.vivo.upgradelibrary.common.upgraderequest.app.chain.CommonRequestChain;
import com.vivo.upgradelibrary.common.upgraderequest.app.chain.IQueryManager;
import com.vivo.upgradelibrary.common.upgraderequest.app.chain.InnerRequestChain;
import com.vivo.upgradelibrary.common.upgraderequest.app.chain.LevelFilterChain;
import com.vivo.upgradelibrary.common.upgraderequest.app.chain.OuterRequestChain;
import com.vivo.upgradelibrary.common.upgraderequest.app.chain.QueryManagerChain;
import com.vivo.upgradelibrary.common.upgraderequest.app.chain.RequestPrepareChain;
import com.vivo.upgradelibrary.common.upgraderequest.app.chain.SilentDownloadChain;

/**
 * 针对自动查询的责任链
 */
public class AutoAppChainManager extends AppChainManager
{
	public AutoAppChainManager(
			String packageName, IQueryManager queryManager,
			boolean isInner, boolean isDebug,
			String apiAuth, String key
	)
	{
		// Passes every argument unchanged to AppChainManager.
		super(packageName, queryManager, isInner, isDebug, apiAuth, key);
	}

	@Override
	public void initRequestChain()
	{
		addRequestChain(new AutoEntryChain());
		addRequestChain(new AutoPrecheckChain());
		addRequestChain(new AutoFilterChain());

		AppUpdateInfoHolder holder = ModuleBridgeManager.INSTANCE.upgradeMode;
		// The flag is captured once here, so a later change to upgradeMode does not reach the
		// SilentDownloadChain already built; with no holder it stays false.
		boolean isSilent = false;
		// 处于静默下载相关的升级级别时，本次自动检查中止
		if (holder != null && (holder.getUpgradeLevel() == 2
				|| holder.getUpgradeLevel() == 7
				|| holder.getUpgradeLevel() == 8
				|| holder.getUpgradeLevel() == 10))
		{
			isSilent = true;
			Logger.logInfo("UpgradeManager", "silent downloading , if auto check , this check is abort");
		}
		addRequestChain(new SilentDownloadChain(isSilent));
		addRequestChain(new CommonRequestChain());
		addRequestChain(new LevelFilterChain());
		addRequestChain(new QueryManagerChain(mIQueryManager));
		addRequestChain(new RequestPrepareChain());

		// Exactly one of the two request links ends the chain: InnerRequestChain when the inner
		// flag is set, OuterRequestChain otherwise.
		if (mIsInner)
		{
			addRequestChain(new InnerRequestChain());
		} else
		{
			addRequestChain(new OuterRequestChain());
		}
	}

	@Override
	public boolean isManual()
	{
		// Always false, marking this chain as the automatic rather than manual variant.
		return false;
	}
}
