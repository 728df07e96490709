/*
 * Sends user info updates through the command executor when extras data is supported, otherwise
 * through a new update presenter from the factory, returning the UnRegisterble handle from either
 * path.
 */
package com.evmerel.account.base.proxy;

import com.evmerel.account.base.OnUserInfoUpdateListener;
import com.evmerel.account.base.abspresenter.AbsUpdateUserInfoPresenter;
import com.evmerel.account.base.command.CommandExecutor;
import com.evmerel.account.base.listener.UnRegisterble;
import com.evmerel.account.base.utils.AccountUtils;

import java.util.HashMap;

public class UpdateUserInfoProxy {
	public UnRegisterble updateUserInfo(String packageName, HashMap<String, String> params,
			OnUserInfoUpdateListener updateListener) {
		if (AccountUtils.isAccountSupportedExtrasData()) {
			return CommandExecutor.updateUserInfo(packageName, params, updateListener);
		} else {
			AbsUpdateUserInfoPresenter userInfoPresenter = PresenterFactory.getUpdateUserInfoPresenter();
			userInfoPresenter.updateUserInfo(packageName, params, updateListener);
			// The presenter is returned after the update starts, so it serves as the handle.
			return userInfoPresenter;
		}
	}

}
