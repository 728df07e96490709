/*
 * Opens the account app's organizer password dialog with startActivityForResult, so the caller
 * receives the outcome in onActivityResult under the given requestCode.
 */
package com.evmerel.account.base.presenter;

import android.app.Activity;
import android.content.Intent;

import com.evmerel.account.base.utils.AccountLog;

public class VerifyFamilyOrganizerPwdPresenter {

    public static final String TAG = "VerifyFamilyOrganizerPwdPresenter";

    public static final String VERIFY_ACTION = "com.evmerel.account.ORGANIZE_VERIFY_DIALOG";

    public static void verifyPassword(Activity payActivity, int requestCode, boolean isLogout) {
        AccountLog.i(TAG, "verifyPassword start");
        Intent intent = new Intent(VERIFY_ACTION);
        intent.putExtra("verifyType", 2);
        intent.putExtra("isLogout", isLogout);
        // Setting the package limits resolution to that app's activity; if launching fails, the
        // error is logged and the caller gets no result.
        intent.setPackage("com.evmerel.account");
        intent.addCategory("android.intent.category.DEFAULT");
        try {
            payActivity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            AccountLog.e(TAG, "", e);
        }
        AccountLog.i(TAG, "verifyPassword end");
    }
}
