/*
 * GetUserInfoByActivityCommand calls this with the service's stat and msg, plus the reply Bundle
 * or null.
 */
package com.evmerel.account.base;

import android.os.Bundle;

public interface OnUserInfoReceiveListener {
    void userInfoReceive(AccountSDKRspCode rspCode, Bundle bundle);
}
