/*
 * One method taking the Activity to start from and a requestCode.
 */
package com.evmerel.account.base.common.absinterface;

import android.app.Activity;

/**
 * Opens the account app's screen that deletes the account.
 */
public interface AccountDeleteInterface {
    void deleteAccountForResult(Activity activity, int requestCode);
}
