/*
 * Receives a command's response code and the result bundle it carried.
 */
package com.evmerel.account.base;

import android.os.Bundle;

/**
 * Answer of a command sent to the account app's command service.
 */
public interface OnCommandListener {
    void onCallBack(AccountSDKRspCode rspCode, Bundle bundle);
}
