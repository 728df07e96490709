/*
 * Opens the account app's child-details screen for a given openid, and only logs a failure to
 * start it.
 */
package com.evmerel.account.base.presenter;

import android.app.Activity;
import android.content.Intent;

import com.evmerel.account.base.utils.AccountUtils;
import com.evmerel.account.base.utils.AccountLog;

public class JumpToChildDetailsPresenter {
    public static final String TAG = "JumpToChildDetailsPresenter";
    public static final String DETAILS_ACTION = "com.evmerel.account.CHILD_DETAILS";

    public static void jumpToDetails(Activity activity, String openid) {
        AccountLog.i(TAG, "jumpToLogout start");
        Intent intent = new Intent(DETAILS_ACTION);
        intent.putExtra("fromType", 1);
        intent.putExtra("query_openid", openid);
        // Restricting the intent to the account package means startActivity throws when that app
        // cannot handle it, and the catch below absorbs the throw.
        intent.setPackage("com.evmerel.account");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        if (AccountUtils.canBeBreak(activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            AccountLog.e(TAG, "", e);
        }
        AccountLog.i(TAG, "jumpToLogout end");
    }
}
