/*
 * Opens the account app's main launcher activity for a given package after automatic login fails,
 * passing the caller package, the failure source and the calling context's string form as extras.
 */
package com.evmerel.account.base.proxy;

import android.content.Context;
import android.content.Intent;

import com.evmerel.account.base.utils.AccountLog;

public class ChildAccountLoginProxy {
	public static final String TAG = "ChildAccountLoginProxy";

	public void childAccountLogin(String packageName, Context context) {
		try {
			Intent intent = new Intent(
					"com.evmerel.account.ACCOUNT_MAIN_LAUNCHER");
			intent.setPackage("com.evmerel.account");
			intent.putExtra("loginpkgName", packageName);
			intent.putExtra("fromDetail", "autoLoginFailed");
			intent.putExtra("fromcontext", context.toString());
			// NEW_TASK lets the start work from a non-activity context; any exception, such as a
			// missing target activity, is only logged.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			AccountLog.e(TAG, "", e);
		}
	}
}
