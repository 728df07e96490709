/*
 * Opens the account app's bind-phone screen by explicit component, passing the tip text as the
 * bindTips extra and asking for a result under the caller's request code.
 */
package com.evmerel.account.base.presenter;

import android.app.Activity;
import android.content.Intent;

import com.evmerel.account.base.utils.AccountLog;

/**
 * 描述：绑定phone的实现类
 */
public class AccountBindPhonePresenter {
    public final static String TAG = "AccountBindPhonePresenter";

    /**
     * 绑定phone
     *
     * @param requestCode 请求码
     * @param bindTips    绑定msg
     * @param activity    activity
     */
    public static void accountBindPhone(int requestCode, CharSequence bindTips, Activity activity) {
        AccountLog.i(TAG, "accountBindPhone begin");
        Intent intent = new Intent();
        intent.putExtra("bindTips", bindTips);
        intent.setClassName("com.evmerel.account", "com.evmerel.account.activity.BindPhoneActivity");
        // A failed launch is only logged, so the caller then receives no result for requestCode.
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            AccountLog.e(TAG, "", e);
        }
        AccountLog.d(TAG, "accountBindPhone end");
    }
}
