package com.evmerel.account.base;

import android.os.Bundle;

/**
 * The nickname, read in real time from the account app.
 */
public interface OnNickNameRealTimeListener {
    void onNickNameRealTime(AccountSDKRspCode rspCode, Bundle bundle);
}
