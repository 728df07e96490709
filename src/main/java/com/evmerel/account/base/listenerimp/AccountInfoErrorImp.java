package com.evmerel.account.base.listenerimp;

import android.app.Activity;

import com.evmerel.account.base.absinterface.AccountInfoInterface;
import com.vivo.c.e;

/**
 * Fallback account-info implementation: every query returns null or false and every update is
 * ignored, after logging the call.
 */
public class AccountInfoErrorImp implements AccountInfoInterface {

    private static final String TAG = "AccountInfoErrorImp";

    @Override
    public void login(String activityName, String packageName, String action, Activity activity) {
        e.b(TAG, "login()...");
    }

    @Override
    public boolean isLogin() {
        e.b(TAG, "isLogin()...");
        return false;
    }

    @Override
    public String getUserName() {
        e.b(TAG, "getUserName()...");
        return null;
    }

    @Override
    public String getUserName(boolean addQuotes) {
        e.b(TAG, "getUserName()...");
        return null;
    }

    @Override
    public String getSk() {
        e.b(TAG, "getSk()...");
        return null;
    }

    @Override
    public String getAccountNameType() {
        e.b(TAG, "getAccountNameType()...");
        return null;
    }

    @Override
    public String getUuid() {
        e.b(TAG, "getUuid()...");
        return null;
    }

    @Override
    public String getvivoToken() {
        e.b(TAG, "getvivoToken()...");
        return null;
    }

    @Override
    public String getPhonenum() {
        e.b(TAG, "getPhonenum()...");
        return null;
    }

    @Override
    public String getPhonenum(boolean getCountryCode) {
        e.b(TAG, "getPhonenum()...");
        return null;
    }

    @Override
    public String getEmail() {
        e.b(TAG, "getEmail()...");
        return null;
    }

    @Override
    public String getEmail(boolean getCountryCode) {
        e.b(TAG, "getEmail()...");
        return null;
    }

    @Override
    public String getOpenid() {
        e.b(TAG, "getOpenid()...");
        return null;
    }

    @Override
    public String getSignKey() {
        e.b(TAG, "getSignKey()...");
        return null;
    }

    @Override
    public String getAccountRegionCode() {
        e.b(TAG, "getAccountRegionCode()...");
        return null;
    }

    @Override
    public void updateAccountInfo(String property, String value) {
        e.b(TAG, "updateAccountInfo()...");
    }

    @Override
    public String getAccountInfo(String property) {
        e.b(TAG, "getAccountInfo()...");
        return null;
    }

    @Override
    public void removeAccount() {
        e.b(TAG, "removeAccount()...");
    }

}
