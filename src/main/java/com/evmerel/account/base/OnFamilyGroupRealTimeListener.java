/*
 * Receives the family group as a response code plus a bundle of its data.
 */
package com.evmerel.account.base;

import android.os.Bundle;

/**
 * The family group, read in real time from the account app.
 */
public interface OnFamilyGroupRealTimeListener {
    void onFamilyGroupRealTime(AccountSDKRspCode rspCode, Bundle bundle);
}
