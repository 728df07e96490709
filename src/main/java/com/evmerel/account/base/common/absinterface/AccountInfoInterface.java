/*
 * Each getter returns one account field as a String; getAccountInfo reads any field by key, and
 * updateAccountInfo writes one back under a key. getEmail, getPhonenum and getUserName each have a
 * boolean overload that picks masked or full output. login returns nothing. popUpWinLogin has
 * Activity and Context forms with the same flags, requestCode and two config Bundles, and reports
 * through its boolean.
 */
package com.evmerel.account.base.common.absinterface;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * The account's data and login entry as one source gives them (the system account, the account
 * app's provider, or nothing on an unsupported phone); AccountManagerProxy caches on top of it.
 */
public interface AccountInfoInterface {
    String getAccountInfo(String key);

    String getAccountNameType();

    String getAccountRegionCode();

    String getAccountRole();

    String getOpenid();

    String getSignKey();

    String getSk();

    String getUuid();

    String getVivoId();

    String getvivoToken();

    String getvivoTokenNew();

    boolean isLogin();

    void login(String pkgName, String fromDetail, String loginJumpPage, Activity activity);

    boolean popUpWinLogin(Activity activity, String callingPkg, String flags, int requestCode, Bundle customControlConfig,
                          Bundle customTextConfig);

    boolean popUpWinLogin(Context context, String callingPkg, String flags, int requestCode, Bundle customControlConfig,
                          Bundle customTextConfig);

    void removeAccount();

    String getEmail();

    String getEmail(boolean withMask);

    String getPhonenum();

    String getPhonenum(boolean withMask);

    String getUserName();

    String getUserName(boolean withMask);

    void updateAccountInfo(String key, String value);
}
