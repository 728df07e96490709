/*
 * Receives the response code and result bundle of a child account's auto login.
 */
package com.evmerel.account.base;

import android.os.Bundle;

/**
 * Result of an auto login of a child account.
 */
public interface OnChildAutoLoginListener {
    void onAutoLoginResult(AccountSDKRspCode rspCode, Bundle bundle);
}
