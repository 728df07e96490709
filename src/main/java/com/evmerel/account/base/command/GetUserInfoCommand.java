/*
 * Fetches user info for a client id. fillBundle sends the scene, both category ints and the
 * operation type as strings, plus the immediacy flag. onCallBack stores any stat-0 reply in
 * AccountInfoCache before notifying the listener. Operation type 0 passes the whole reply on, and
 * type 1 passes a new bundle holding only the requested field names. fieldNames are never sent in
 * the request; they only filter the reply.
 */
package com.evmerel.account.base.command;

import android.os.Bundle;

import com.evmerel.account.base.AccountSDKRspCode;
import com.evmerel.account.base.OnUserInfoReceiveListener;
import com.evmerel.account.base.data.AccountInfoCache;

public class GetUserInfoCommand extends BaseCommand {
  public int baseInfoCategory;
  public int extendInfoCategory;
  public int operationType;
  public String[] fieldNames;
  public boolean isImmediately;
  public String scene;
  public String clientId;
  public OnUserInfoReceiveListener listener;

  public GetUserInfoCommand(String clientId, String scene, int baseInfoCategory,
      int extendInfoCategory, int operationType, String[] fieldNames,
      boolean isImmediately, OnUserInfoReceiveListener listener) {
    this.clientId = clientId;
    this.scene = scene;
    this.baseInfoCategory = baseInfoCategory;
    this.extendInfoCategory = extendInfoCategory;
    this.operationType = operationType;
    this.fieldNames = fieldNames;
    this.isImmediately = isImmediately;
    this.listener = listener;
  }

  @Override
  public String getCommandType() {
    return "getUserInfo";
  }

  @Override
  public void fillBundle(Bundle param) {
    param.putString("clientId", clientId);
    param.putString("scene", scene);
    // The ints travel as strings, so a category of 3 is sent as "3".
    param.putString("baseInfoCategory",
        String.valueOf(baseInfoCategory));
    param.putString("extendInfoCategory",
        String.valueOf(extendInfoCategory));
    param.putString("operationType", String.valueOf(operationType));
    param.putBoolean("isImmediately", isImmediately);
  }

  @Override
  public void onCallBack(String commandID, Bundle callBackBundle) {
    // The default of -1 keeps a reply that has no stat from being read as success (0) and cached.
    int stat = callBackBundle.getInt("stat", -1);
    String msg = callBackBundle.getString("msg");
    if (stat == 0) {
      AccountInfoCache.getInstance().cacheBundle(callBackBundle);
    }
    if (listener != null) {

      // Any other operation type, or type 1 with no field names or an empty reply, leaves the
      // listener uncalled.
      if (operationType == 0) {
        listener.userInfoReceive(new AccountSDKRspCode(stat, msg), callBackBundle);
      } else if (fieldNames != null && fieldNames.length != 0 &&
          operationType == 1 &&
          !callBackBundle.isEmpty()) {
        Bundle bundle = new Bundle();
        // Each name is read with getString, so a missing field or a non-string value ends up as
        // null under that name.
        for (String fieldName : fieldNames) {
          bundle.putString(fieldName, callBackBundle.getString(fieldName));
        }
        listener.userInfoReceive(new AccountSDKRspCode(stat, msg), bundle);
      }
    }
  }
}
