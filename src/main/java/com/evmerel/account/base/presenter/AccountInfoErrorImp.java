/*
 * Stands in for account info when no working account source is available. Almost every getter logs
 * its name at info level and returns null, the status and login checks return false, and
 * removeAccount and updateAccountInfo only log. The only visible effect comes from login, which
 * shows a short toast.
 */
package com.evmerel.account.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.common.absinterface.AccountInfoInterface;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.AccountUtils;

public class AccountInfoErrorImp implements AccountInfoInterface {

	/**
	 * Construction logs the device manufacturer and, through AccountUtils.isVivoPhone(), which of
	 * two error cases applies; both go to the error log and nothing else changes.
	 */
	public AccountInfoErrorImp() {
		AccountLog.error("AccountInfoErrorImp", "AccountInfoErrorImp : Build.MANUFACTURER:" + Build.MANUFACTURER);
		if (AccountUtils.isVivoPhone()) {
			AccountLog.error("AccountInfoErrorImp", "is vivo Phone but account app is not exists");
		} else {
			AccountLog.error("AccountInfoErrorImp", "not not vivo phone, not import accountPassport sdk");
		}
	}

	@Override
	public String getAccountInfo(String key) {
		AccountLog.info("AccountInfoErrorImp", "getAccountInfo()...");
		return null;
	}

	@Override
	public String getAccountNameType() {
		AccountLog.info("AccountInfoErrorImp", "getAccountNameType()...");
		return null;
	}

	@Override
	public String getAccountRegionCode() {
		AccountLog.info("AccountInfoErrorImp", "getAccountRegionCode()...");
		return null;
	}

    /**
     * Unlike the other getters, this returns an empty string rather than null and writes no log,
     * so a caller's null check passes while TextUtils.isEmpty still reports it empty.
     */
    @Override
    public String getAccountRole() {
        return "";
    }

    @Override
	public String getEmail() {
		AccountLog.info("AccountInfoErrorImp", "getEmail()...");
		return null;
	}

	@Override
	public String getEmail(boolean isFromDB) {
		AccountLog.info("AccountInfoErrorImp", "getEmail()...");
		return null;
	}

	@Override
	public String getOpenid() {
		AccountLog.info("AccountInfoErrorImp", "getOpenid()...");
		return null;
	}

	@Override
	public String getPhonenum() {
		AccountLog.info("AccountInfoErrorImp", "getPhonenum()...");
		return null;
	}

	@Override
	public String getPhonenum(boolean isFromDB) {
		AccountLog.info("AccountInfoErrorImp", "getPhonenum()...");
		return null;
	}

	@Override
	public String getSignKey() {
		AccountLog.info("AccountInfoErrorImp", "getSignKey()...");
		return null;
	}

	@Override
	public String getSk() {
		AccountLog.info("AccountInfoErrorImp", "getSk()...");
		return null;
	}

	@Override
	public String getUserName() {
		AccountLog.info("AccountInfoErrorImp", "getUserName()...");
		return null;
	}

	@Override
	public String getUserName(boolean isFromDB) {
		AccountLog.info("AccountInfoErrorImp", "getUserName()...");
		return null;
	}

	@Override
	public String getUuid() {
		AccountLog.info("AccountInfoErrorImp", "getUuid()...");
		return null;
	}

	@Override
	public String getVivoId() {
		AccountLog.info("AccountInfoErrorImp", "getVivoId()...");
		return null;
	}

	@Override
	public String getvivoToken() {
		AccountLog.info("AccountInfoErrorImp", "getvivoToken()...");
		return null;
	}

	/**
	 * This is always false, so a caller that relies on isLogin never sees a signed-in user from
	 * this implementation.
	 */
	@Override
	public boolean isLogin() {
		AccountLog.info("AccountInfoErrorImp", "isLogin()...");
		return false;
	}

	@Override
	public void login(String role, String loginType, String lastName, Activity activity) {
		AccountLog.info("AccountInfoErrorImp", "login()...");
		// isVivoPhone() picks one of two fixed toast texts: one for a device whose account app is
		// unusable, one for other devices. The toast uses AccountBaseLib's context rather than the
		// activity passed in.
		String sAppName = AccountUtils.isVivoPhone() ? "vivo账号应用已经损坏，账号功能失效" : "暂时不支持在其他手机上登录vivo账号";
		Toast.makeText(AccountBaseLib.getContext(), sAppName, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Both popUpWinLogin overloads return false without logging or showing anything.
	 */
	@Override
	public boolean popUpWinLogin(Activity activity, String role, String loginType, int customRequestCode, Bundle params, Bundle eventParam) {
		return false;
	}

	@Override
	public boolean popUpWinLogin(Context context, String role, String loginType, int customRequestCode, Bundle params, Bundle eventParam) {
		return false;
	}

	@Override
	public void removeAccount() {
		AccountLog.info("AccountInfoErrorImp", "removeAccount()...");
	}

	@Override
	public void updateAccountInfo(String type, String value) {
		AccountLog.info("AccountInfoErrorImp", "updateAccountInfo()...");
	}

	/**
	 * Returns null silently, without the info log that the other getters write.
	 */
	@Override
	public String getvivoTokenNew() {
		return null;
	}
}
