/*
 * Receives the child account's info as a response code and a bundle.
 */
package com.evmerel.account.base;

import android.os.Bundle;

/**
 * The child account's info from the account app.
 */
public interface OnGetChildAccountInfoListener {
    void getChildInfo(AccountSDKRspCode rspCode, Bundle bundle);
}
