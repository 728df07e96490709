/*
 * Opens the account app's find-password screen, either as a detached new task or for a result,
 * depending on isFindPhone.
 */
package com.evmerel.account.base.presenter;

import android.app.Activity;
import android.content.Intent;

import com.evmerel.account.base.utils.AccountLog;

/**
 * 描述：找回密码的实现类
 */
public class AccountFindPwdPresenter {
    public final static String INTENT_KEY_FINDPHONE = "findphone";
    public final static String TAG = "AccountFindPwdPresenter";

    /**
     * 找回密码
     *
     * @param requestCode 请求码
     * @param isFindPhone 为true时以新任务启动页面，不等待结果
     * @param activity    当前的activity
     */
    public static void accountFindPwd(int requestCode, boolean isFindPhone, Activity activity) {
        AccountLog.i(TAG, "accountFindPwd begin");
        Intent intent = new Intent();
        // The same flag is passed to the target screen as the findphone extra.
        intent.putExtra(INTENT_KEY_FINDPHONE, isFindPhone);
        intent.setClassName("com.evmerel.account", "com.evmerel.account.activity.FindPasswordActivity");
        try {
            AccountLog.d(TAG, "isFindPhone : " + isFindPhone);
            // With isFindPhone true, NEW_TASK is set and startActivity is used, so requestCode is
            // ignored and no result returns; otherwise the caller's onActivityResult gets
            // requestCode. Launch failures are logged, not thrown.
            if (isFindPhone) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (Exception e) {
            AccountLog.e(TAG, "", e);
        }
        AccountLog.d(TAG, "accountFindPwd end");
    }
}
