/*
 * Sends a map of user-info changes for a client id. The reply goes to an optional listener
 * together with the full reply bundle. A stat-0 reply is also stored in AccountInfoCache, as in
 * GetUserInfoCommand.
 */
package com.evmerel.account.base.command;

import android.os.Bundle;

import com.evmerel.account.base.AccountSDKRspCode;
import com.evmerel.account.base.OnUserInfoUpdateListener;
import com.evmerel.account.base.data.AccountInfoCache;

import java.util.HashMap;

public class UpdateUserInfoCommand extends BaseCommand {
  public HashMap<String, String> userInfoMap;
  public String clientId;
  public OnUserInfoUpdateListener listener;

  public UpdateUserInfoCommand(String clientId, HashMap<String, String> userInfoMap,
                               OnUserInfoUpdateListener listener) {
    this.clientId = clientId;
    this.userInfoMap = userInfoMap;
    this.listener = listener;
  }

  @Override
  public String getCommandType() {
    return "updateUserInfo";
  }

  @Override
  public void fillBundle(Bundle param) {
    param.putString("clientId", clientId);
    // The HashMap is put as a Serializable; a null map is put as null.
    param.putSerializable("userInfoMap", userInfoMap);
  }

  @Override
  public void onCallBack(String commandID, Bundle callBackBundle) {
    // The default of -1 keeps a reply that has no stat from being cached as a success.
    int stat = callBackBundle.getInt("stat", -1);
    String msg = callBackBundle.getString("msg");
    if (stat == 0) {
      AccountInfoCache.getInstance().cacheBundle(callBackBundle);
    }
    if (listener != null) {
      listener.userInfoUpdate(new AccountSDKRspCode(stat, msg), callBackBundle);
    }
  }
}
