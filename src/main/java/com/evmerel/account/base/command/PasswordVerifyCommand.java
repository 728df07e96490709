/*
 * Sends a password, together with a flag asking for account removal, to the account service as a
 * BaseCommand. Every key of the reply bundle is turned into a string map, which is enclosed as
 * JSON for an OnPasswordInfoVerifyListener. When enclosure yields null, the listener receives the
 * fixed client data error JSON instead.
 */
package com.evmerel.account.base.command;

import android.os.Bundle;

import com.evmerel.account.base.AccountSDKRspCode;
import com.evmerel.account.base.OnPasswordInfoVerifyListener;
import com.evmerel.account.base.listener.UnRegisterble;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.AccountUtils;

import java.util.HashMap;

public class PasswordVerifyCommand extends BaseCommand implements UnRegisterble {

    public OnPasswordInfoVerifyListener listener;
    public String password;
    public boolean removeAccount;

    /**
     * The implicit super() runs before these assignments, but it only calls getCommandType, which
     * needs none of these fields.
     */
    public PasswordVerifyCommand(String password, boolean removeAccount, OnPasswordInfoVerifyListener listener) {
        this.listener = listener;
        this.password = password;
        this.removeAccount = removeAccount;
    }

    @Override
    public String getCommandType() {
        return "accountPasswordVerify";
    }

    @Override
    public void fillBundle(Bundle bundle) {
        bundle.putString("accountPassword", password);
        bundle.putBoolean("isRemoveAccount", removeAccount);
    }

    @Override
    public void onCallBack(String command, Bundle extras) {
        // A missing stat reads as 0, the CODE_SUCCESS value. It is only logged, and the whole
        // bundle goes to the listener regardless.
        int stat = extras.getInt("stat", 0);
        AccountLog.i(tag, "callBack commandID:" + command + ", stat : " + stat);

        HashMap<String, String> params = new HashMap<>();
        for (String key : extras.keySet()) {
            // String.valueOf turns null values into "null" and other objects into their toString
            // text, so the map holds only strings.
            params.put(key, String.valueOf(extras.get(key)));
        }
        Object jsonObject = AccountUtils.jsonEnclose(params);
        if (jsonObject != null) {
            if (listener == null) {
                return;
            }
            listener.onPasswordInfoVerifyResult(jsonObject.toString());
        } else {
            if (listener == null) {
                return;
            }
            listener.onPasswordInfoVerifyResult(AccountSDKRspCode.JSON_CLIENT_DATA_ERROR);
        }
    }

    @Override
    public void unregisterListener() {
        cancel();
    }
}
