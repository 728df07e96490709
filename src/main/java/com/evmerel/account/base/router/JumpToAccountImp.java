/*
 * Opens pages of the account app from a Bundle: the int under "jump_type" selects the intent
 * action, and each intent is limited to the com.evmerel.account package. A null context or bundle
 * is logged and nothing is started.
 */
package com.evmerel.account.base.router;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evmerel.account.base.absinterface.AccountJumpInterface;
import com.evmerel.account.base.utils.AccountLog;

public class JumpToAccountImp implements AccountJumpInterface {

    private static final String TAG = "JumpToAccountImp";

    @Override
    public void jumpToAccountActivity(Context context, Bundle bundle) {
        if (context == null) {
            AccountLog.error(TAG, "context is null");
            return;
        }
        if (bundle == null) {
            AccountLog.error(TAG, "bundle is null");
            return;
        }
        try {
            // A missing key reads as 0, which, like any value other than 1 or 2, matches no case,
            // so nothing is started and nothing is logged.
            int jumpType = bundle.getInt("jump_type");
            switch (jumpType){
                case 1:
                    //跳转到账号APP内去创建儿童账号
                    Intent intent = new Intent("com.evmerel.account.CREATE_CHILD");
                    intent.setPackage("com.evmerel.account");
                    context.startActivity(intent);
                    break;
                case 2:
                    //跳转到账号APP内的家庭组列表界面
                    Intent intent2 = new Intent("com.evmerel.account.FAMILY_GROUP_LIST");
                    intent2.setPackage("com.evmerel.account");
                    context.startActivity(intent2);
                    break;
            }
        } catch (Exception ex) {
            // Failures from startActivity, such as ActivityNotFoundException when no activity
            // handles the action, are logged instead of propagating to the caller.
            AccountLog.error(TAG, "", ex);
        }
    }
}
