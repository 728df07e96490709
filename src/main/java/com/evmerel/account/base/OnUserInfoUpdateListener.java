/*
 * One callback pairing a response code with a Bundle of the result.
 */
package com.evmerel.account.base;

import android.os.Bundle;

/**
 * Result of updating the user's info.
 */
public interface OnUserInfoUpdateListener {
    void userInfoUpdate(AccountSDKRspCode rspCode, Bundle bundle);
}
