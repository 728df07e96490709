/*
 * Opens the account app's security center by an intent aimed at its package; when
 * AccountConfig.accountInfoMode is set it opens the account info screen instead. A null context
 * does nothing. Any failure to start the activity, such as the package being absent, is logged
 * instead of thrown.
 */
package com.evmerel.account.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evmerel.account.base.common.absinterface.AccountSecurityRouterInterface;
import com.evmerel.account.base.utils.AccountConfig;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.AccountUtils;

public class SecurityRouterPresenter implements AccountSecurityRouterInterface {
    @Override
    public void jumpToSecurityCenter(Context context) {
        if (null == context) {
            return;
        }
        AccountLog.debug("l", "jumpToSecurityCenter");
        try {
            Intent intent = new Intent();
            intent.setPackage("com.evmerel.account");
            intent.setAction(AccountConfig.getInstance().accountInfoMode ? "com.evmerel.account.ACCOUNT_INFO" :
                    "com.evmerel.account.SECURITY_CENTER");
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK,
            // and CLEAR_TOP also removes activities above an existing instance. From an Activity,
            // AccountUtils may adjust the intent first when shouldCancelSpilt says so.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                Activity tempActivity = (Activity) context;
                if (AccountUtils.shouldCancelSpilt(tempActivity)) {
                    AccountUtils.cancelBreak(tempActivity, intent);
                }
            }
            context.startActivity(intent);
        } catch (Exception e) {
            AccountLog.info("l", "jumpToSecurityCenter error", e);
        }
    }
}
