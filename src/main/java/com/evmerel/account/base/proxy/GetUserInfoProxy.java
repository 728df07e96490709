/*
 * Fetches user info through the command executor when the account app supports extras data, and
 * through a new presenter otherwise. getCachedUserInfo returns whatever is already stored at once
 * and also starts a request of type 1 for the given keys. getUserInfo always starts a full request
 * of type 0 with no keys and returns its handle.
 */
package com.evmerel.account.base.proxy;

import android.os.Bundle;

import com.evmerel.account.base.OnUserInfoReceiveListener;
import com.evmerel.account.base.command.CommandExecutor;
import com.evmerel.account.base.listener.UnRegisterble;
import com.evmerel.account.base.presenter.GetUserInfoPresenter;
import com.evmerel.account.base.utils.AccountUtils;

public class GetUserInfoProxy {

	/**
	 * Builds a fresh presenter per call and returns the presenter itself as the UnRegisterble
	 * handle for that request.
	 */
	private UnRegisterble requestUserInfo(final String packageName,
			final String thirdAppId, final int sourceType, final int uuid,
			int requestType, final String[] keys,boolean needAsynRequest,
			final OnUserInfoReceiveListener userInfoReceiveListener) {
		GetUserInfoPresenter getUserInfoPresenter = new GetUserInfoPresenter();
		getUserInfoPresenter.getUserInfo(packageName, thirdAppId, sourceType,
				uuid, requestType, keys, needAsynRequest,
				userInfoReceiveListener);
		return getUserInfoPresenter;
	}


	public Bundle getCachedUserInfo(final String packageName,
			final String thirdAppId, final int sourceType, final int uuid,
			String[] keys, final OnUserInfoReceiveListener userInfoReceiveListener) {
		// Null keys short-circuit to an empty bundle without starting any request.
		if (keys == null) {
			return new Bundle();
		}
		// a request is made asynchronously when the cached values don't cover all keys
        if (!AccountUtils.isAccountSupportedExtrasData()) {
			// Example: three keys with only two cached entries give size 2, not 3, so the flag is
			// true; a null bundle also sets it. The returned bundle may itself be null.
			Bundle optString = AccountManagerProxy.getInstance().getCachedUserInfos(keys);
			requestUserInfo(packageName, thirdAppId, sourceType, uuid,
					1, keys,
					optString==null || optString.keySet() == null || optString.keySet().size() != keys.length, userInfoReceiveListener);
			return optString;

		} else {
			// The extras-data branch reads account infos instead of the cache but applies the same
			// completeness test to set the flag.
			Bundle optString = AccountManagerProxy.getInstance().getAccountInfos(keys);
			CommandExecutor.getUserInfo(packageName, thirdAppId, sourceType,
					uuid, 1, keys,
					optString==null || optString.keySet() == null || optString.keySet().size() != keys.length, userInfoReceiveListener);
			return optString;
		}
	}

	public UnRegisterble getUserInfo(final String packageName,
			final String thirdAppId, final int sourceType, final int uuid,
			final OnUserInfoReceiveListener userInfoReceiveListener) {
		 
		if (AccountUtils.isAccountSupportedExtrasData()) {
			return CommandExecutor.getUserInfo(packageName, thirdAppId,
					sourceType, uuid, 0, null, true, userInfoReceiveListener);
		} else {
			return requestUserInfo(packageName, thirdAppId, sourceType, uuid,
					0, null, true, userInfoReceiveListener);
		}
	}

}
