/*
 * Stand-in for the account passport SDK (the sign-in library that other phone brands use instead
 * of the account app). It is not part of this tree and is not served by Maven Central. The SDK
 * only reaches it when the passport provider class is present, which it is not here; these are the
 * members the SDK calls, answering as a passport with nobody signed in.
 */
package com.evmerel.account.base.passport;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.evmerel.account.base.common.absinterface.AccountInfoInterface;

public class PassportInfoPresenter implements AccountInfoInterface {
    private static final PassportInfoPresenter INSTANCE = new PassportInfoPresenter();

    public static PassportInfoPresenter getInstance() {
        return INSTANCE;
    }

    @Override
    public String getAccountInfo(String key) {
        return null;
    }

    @Override
    public String getAccountNameType() {
        return null;
    }

    @Override
    public String getAccountRegionCode() {
        return null;
    }

    @Override
    public String getAccountRole() {
        return null;
    }

    @Override
    public String getOpenid() {
        return null;
    }

    @Override
    public String getSignKey() {
        return null;
    }

    @Override
    public String getSk() {
        return null;
    }

    @Override
    public String getUuid() {
        return null;
    }

    @Override
    public String getVivoId() {
        return null;
    }

    @Override
    public String getvivoToken() {
        return null;
    }

    @Override
    public String getvivoTokenNew() {
        return null;
    }

    @Override
    public String getEmail() {
        return null;
    }

    @Override
    public String getEmail(boolean withMask) {
        return null;
    }

    @Override
    public String getPhonenum() {
        return null;
    }

    @Override
    public String getPhonenum(boolean withMask) {
        return null;
    }

    @Override
    public String getUserName() {
        return null;
    }

    @Override
    public String getUserName(boolean withMask) {
        return null;
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public void login(String pkgName, String fromDetail, String loginJumpPage, Activity activity) {
    }

    @Override
    public boolean popUpWinLogin(Activity activity, String callingPkg, String flags, int requestCode,
                                 Bundle customControlConfig, Bundle customTextConfig) {
        return false;
    }

    @Override
    public boolean popUpWinLogin(Context context, String callingPkg, String flags, int requestCode,
                                 Bundle customControlConfig, Bundle customTextConfig) {
        return false;
    }

    @Override
    public void removeAccount() {
    }

    @Override
    public void updateAccountInfo(String key, String value) {
    }
}
