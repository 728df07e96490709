/*
 * Builds the request chain for a user-triggered check: manual entry and precheck links, then
 * common request, ignore-level, query manager and request prepare links, ending with the inner or
 * outer request link.
 */
package com.vivo.upgradelibrary.common.upgraderequest.app.ui;

import com.vivo.upgradelibrary.common.upgraderequest.app.AppChainManager;
import com.vivo.upgradelibrary.common.upgraderequest.app.chain.CommonRequestChain;
import com.vivo.upgradelibrary.common.upgraderequest.app.chain.IQueryManager;
import com.vivo.upgradelibrary.common.upgraderequest.app.chain.IgnoreLevelChain;
import com.vivo.upgradelibrary.common.upgraderequest.app.chain.InnerRequestChain;
import com.vivo.upgradelibrary.common.upgraderequest.app.chain.ManualEntryChain;
import com.vivo.upgradelibrary.common.upgraderequest.app.chain.ManualPrecheckChain;
import com.vivo.upgradelibrary.common.upgraderequest.app.chain.OuterRequestChain;
import com.vivo.upgradelibrary.common.upgraderequest.app.chain.QueryManagerChain;
import com.vivo.upgradelibrary.common.upgraderequest.app.chain.RequestPrepareChain;

/**
 * 针对手动查询的请求链
 */
public class ManualAppChainManager extends AppChainManager
{

	public ManualAppChainManager(String packageName, IQueryManager queryManager, boolean isInner, boolean isDebug, String channelId)
	{
		super(packageName, queryManager, isInner, isDebug, channelId);
	}

	@Override
	public void initRequestChain()
	{
		// Unlike the automatic chains, no filter or silent-download link is added, so the upgrade
		// level in upgradeMode is not read here.
		addRequestChain(new ManualEntryChain());
		addRequestChain(new ManualPrecheckChain());
		addRequestChain(new CommonRequestChain());
		addRequestChain(new IgnoreLevelChain());
		addRequestChain(new QueryManagerChain(mIQueryManager));
		addRequestChain(new RequestPrepareChain());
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
		// Returns true, the only one of the three chain managers here that reports a manual check.
		return true;
	}
}
