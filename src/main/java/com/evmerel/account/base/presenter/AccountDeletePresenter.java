/*
 * Opens the account app's security-center screen from the given activity and falls back to its
 * account-info screen when that launch throws; launch failures are only logged.
 */
package com.evmerel.account.base.presenter;

import android.app.Activity;
import android.content.Intent;

import com.evmerel.account.base.common.absinterface.AccountDeleteInterface;
import com.evmerel.account.base.utils.AccountLog;

public class AccountDeletePresenter implements AccountDeleteInterface {

    @Override
    public void deleteAccountForResult(Activity activity, int requestCode) {
        // A null activity returns before any intent is built, so nothing is launched or logged.
        if (activity == null) {
            return;
        }
        Intent intent;
        intent = new Intent("com.evmerel.account.SECURITY_CENTER");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setPackage("com.evmerel.account");
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            AccountLog.error("AccountDeletePresenter", "start security center error");
            // The fallback keeps the same package and category and changes only the action; if it
            // also throws, the method still returns normally.
            Intent intent1 = new Intent("com.evmerel.account.ACCOUNT_INFO");
            intent1.addCategory("android.intent.category.DEFAULT");
            intent1.setPackage("com.evmerel.account");
            try {
                activity.startActivity(intent1);
            } catch (Exception e2) {
                AccountLog.error("AccountDeletePresenter", "start account info error");
            }
        }
    }
}
