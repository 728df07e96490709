/*
 * Opens the account app's main screen from a given activity and reports whether the launch went
 * through without an exception. When the account app supports the launcher action, an explicit
 * intent carries the caller's package, class name and instance string, and is started either from
 * the application in a new task or from the activity itself. Otherwise the older main-screen
 * action is opened if logged in, or a login flow is started. It returns false only for a null
 * activity or a thrown launch exception.
 */
package com.evmerel.account.base.presenter;

import android.app.Activity;
import android.content.Intent;

import com.evmerel.account.base.manager.AidlManager;
import com.evmerel.account.base.manager.AccountChangeAidlManager;
import com.evmerel.account.base.utils.AccountUtils;
import com.evmerel.account.base.utils.AccountLog;

public class ToVivoAccountPresenter {
    public static final String TAG = "ToVivoAccountPresenter";

    public static boolean toVivoAccount(Activity activity, boolean isCancelSplit) {
        if (activity == null) {
            AccountLog.i(TAG, "toVivoAccount(), activity is null !!!");
            return false;
        }
        AccountLog.i(TAG, "toVivoAccount activity Name : " + activity.getClass().getName());
        // The AIDL service is rebound only while at least one account-change listener is
        // registered.
        if (AccountChangeAidlManager.getInstance().getListenerSize() > 0) {
            AccountLog.d(TAG, "account change listener size > 0");
            AidlManager.getInstance().tryBindService();
        }
        if (AccountUtils.isAccountAppSupportLauncher()) {
            try {
                Intent intent = new Intent("com.evmerel.account.ACCOUNT_MAIN_LAUNCHER");
                intent.setPackage("com.evmerel.account");
                intent.putExtra("loginpkgName", activity.getPackageName());
                intent.putExtra("fromDetail", activity.getClass().getName());
                intent.putExtra("fromcontext", activity.toString());
                // cancelBreak runs before the flag choice below; because setFlags replaces every
                // flag, any flags set here would be dropped on the split-cancel path.
                if (AccountUtils.isPadOrFoldDevice()) {
                    AccountUtils.cancelBreak(activity, intent);
                }
                // Split cancellation applies when the caller forces it, or on Android 12 or later
                // pad and fold devices when the caller is the settings app; the intent then starts
                // from the application with CLEAR_TOP and NEW_TASK.
                if ((AccountUtils.isAboveAndroid12() && AccountUtils.isPadOrFoldDevice() && "com.android.settings".equals(activity.getPackageName())) || isCancelSplit) {
                    AccountLog.i(TAG, "cancel split");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    // If getApplication returns null, nothing is started, yet the method still
                    // returns true.
                    if (activity.getApplication() != null) {
                        activity.getApplication().startActivity(intent);
                        // Animation ids are looked up by name in the android package at runtime;
                        // getIdentifier returns 0 for a missing name, which means no animation.
                        activity.overridePendingTransition(activity.getResources().getIdentifier(
                                "activity_open_enter", "anim", "android"), activity.getResources().getIdentifier(
                                "activity_open_exit", "anim", "android"));
                    }
                } else {
                    activity.startActivity(intent);
                }
            } catch (Exception e) {
                AccountLog.e(TAG, "", e);
                return false;
            }
        } else {
            // Path for account apps without the launcher action.
            AccountInfoSysAppImpl accountInfoSysApp = AccountInfoSysAppImpl.getInstance();
            if (accountInfoSysApp.isLogin()) {
                try {
                    activity.startActivity(new Intent("com.evmerel.account.ACCOUNT_MAIN_SCREEN"));
                } catch (Exception e) {
                    AccountLog.e(TAG, "", e);
                    return false;
                }
            } else {
                // The login flow is only started here; true is returned without waiting for its
                // result.
                accountInfoSysApp.login(activity.getPackageName(), null, null, activity);
            }
        }
        return true;
    }
}
