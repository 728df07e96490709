/*
 * Opens screens of the account app through view intents on deep-link URIs, with jumpToLogout
 * fixing the URI and package to the account app's exit page. Every failure to start the activity
 * is logged and swallowed.
 */
package com.evmerel.account.base.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.evmerel.account.base.utils.AccountUtils;
import com.evmerel.account.base.utils.AccountLog;

public class JumpToLogoutPagePresenter {
    public static final String TAG = "JumpToLogoutPagePresenter";
    public static final String ACCOUNT_PKG_NAME = "com.evmerel.account";
    public static final String LOGOUT_URL = "bbkaccount://account.evmerel.com/accountExit";

    public static void jumpToLogout(Activity activity) {
        AccountLog.i(TAG, "jumpToLogout start");
        jumpToDeepLink(activity, LOGOUT_URL, ACCOUNT_PKG_NAME);
        AccountLog.i(TAG, "jumpToLogout end");
    }

    /**
     * An empty or null packageName leaves the intent unrestricted, so the system may resolve the
     * URI to any app that handles it.
     */
    public static void jumpToDeepLink(Activity activity, String deepLinkUrl, String packageName) {
        try {
            Uri uri = Uri.parse(deepLinkUrl);
            // Rebuilding the parsed URI without changes yields the same URI.
            Uri.Builder builder = uri.buildUpon();
            uri = builder.build();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
            }
            // The fromType extra of 1 matches the one the child-details intent sends.
            intent.putExtra("fromType", 1);
            if (AccountUtils.canBeBreak(activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.setData(uri);
            activity.startActivity(intent);
        } catch (Exception e) {
            AccountLog.e(TAG, "", e);
        }
    }
}
