/*
 * Provides a fallback AccountInfoInterface in which every method only logs its own name at info
 * level and then returns a fixed value: false from isLogin, null from every String getter, and
 * nothing from the void methods. No account state is read or kept, so updateAccountInfo followed
 * by getAccountInfo on the same property still yields null. Callers must handle null for every
 * field.
 */
package com.evmerel.account.base.listenerimp;

import android.app.Activity;

import com.evmerel.account.base.absinterface.AccountInfoInterface;
import com.evmerel.account.base.utils.AccountLog;

public class AccountInfoErrorImp implements AccountInfoInterface {

    private static final String TAG = "AccountInfoErrorImp";

    @Override
    public void login(String activityName, String packageName, String action, Activity activity) {
        AccountLog.info(TAG, "login()...");
    }

    @Override
    public boolean isLogin() {
        AccountLog.info(TAG, "isLogin()...");
        // Always false, so a caller that checks isLogin first sees a logged-out account.
        return false;
    }

    @Override
    public String getUserName() {
        AccountLog.info(TAG, "getUserName()...");
        return null;
    }

    @Override
    public String getUserName(boolean addQuotes) {
        // The addQuotes flag is ignored and the result is null either way. The log text matches
        // the no-argument overload, so the two calls cannot be told apart in the log.
        AccountLog.info(TAG, "getUserName()...");
        return null;
    }

    @Override
    public String getSk() {
        AccountLog.info(TAG, "getSk()...");
        return null;
    }

    @Override
    public String getAccountNameType() {
        AccountLog.info(TAG, "getAccountNameType()...");
        return null;
    }

    @Override
    public String getUuid() {
        AccountLog.info(TAG, "getUuid()...");
        return null;
    }

    @Override
    public String getvivoToken() {
        AccountLog.info(TAG, "getvivoToken()...");
        return null;
    }

    @Override
    public String getPhonenum() {
        AccountLog.info(TAG, "getPhonenum()...");
        return null;
    }

    @Override
    public String getPhonenum(boolean getCountryCode) {
        // getCountryCode is ignored here and in the getEmail overload below, and both log the same
        // text as their no-argument forms.
        AccountLog.info(TAG, "getPhonenum()...");
        return null;
    }

    @Override
    public String getEmail() {
        AccountLog.info(TAG, "getEmail()...");
        return null;
    }

    @Override
    public String getEmail(boolean getCountryCode) {
        AccountLog.info(TAG, "getEmail()...");
        return null;
    }

    @Override
    public String getOpenid() {
        AccountLog.info(TAG, "getOpenid()...");
        return null;
    }

    @Override
    public String getSignKey() {
        AccountLog.info(TAG, "getSignKey()...");
        return null;
    }

    @Override
    public String getAccountRegionCode() {
        AccountLog.info(TAG, "getAccountRegionCode()...");
        return null;
    }

    @Override
    public void updateAccountInfo(String property, String value) {
        // The property and value are dropped, not stored.
        AccountLog.info(TAG, "updateAccountInfo()...");
    }

    @Override
    public String getAccountInfo(String property) {
        AccountLog.info(TAG, "getAccountInfo()...");
        return null;
    }

    @Override
    public void removeAccount() {
        // Nothing is removed, and isLogin still returns false afterwards.
        AccountLog.info(TAG, "removeAccount()...");
    }

}
