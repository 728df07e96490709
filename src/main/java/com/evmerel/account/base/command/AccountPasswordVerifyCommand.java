/*
 * A command that asks the other process to check an account password, optionally flagging account
 * removal; the reply bundle is turned into a JSON string for the listener.
 */
package com.evmerel.account.base.command;

import android.os.Bundle;

import com.evmerel.account.base.OnPasswordInfoVerifyListener;
import com.evmerel.account.base.listener.UnRegisterble;
import com.evmerel.account.base.utils.AccountUtils;
import com.evmerel.account.base.utils.AccountLog;

import java.util.HashMap;
import java.util.Set;

/**
 * 账号密码校验
 */
public class AccountPasswordVerifyCommand extends AbsCommand implements UnRegisterble {
    public OnPasswordInfoVerifyListener mOnPasswordInfoVerifyListener;
    public String mPassword;
    public boolean mIsRemoveAccount;

    public AccountPasswordVerifyCommand(String password, OnPasswordInfoVerifyListener listener) {
        this(password, false, listener);
    }

    public AccountPasswordVerifyCommand(String password, boolean isRemoveAcount, OnPasswordInfoVerifyListener listener) {
        mOnPasswordInfoVerifyListener = listener;
        mPassword = password;
        mIsRemoveAccount = isRemoveAcount;
    }

    @Override
    public void appendParams(Bundle args) {
        super.appendParams(args);
        // Parameter keys the receiving side reads.
        args.putString("accountPassword", mPassword);
        args.putBoolean("isRemoveAccount", mIsRemoveAccount);
    }

    @Override
    public String getCommandType() {
        return CommandConstants.Command.ACCOUNT_PASSWORD_VERIFY;
    }

    @Override
    public void callBack(String commandID, Bundle params) {
        // A missing stat reads as 0; here it is used only for logging.
        int state = params.getInt("stat", 0);
        AccountLog.i(TAG, "callBack commandID:" + commandID + ", stat : " + state);
        String content;

        HashMap<String, String> map = new HashMap<>();
        Set<String> keys = params.keySet();
        for (String key : keys) {
            // Each value passes through String.valueOf, so a null value becomes "null".
            map.put(key, String.valueOf(params.get(key)));
        }
        Object result = null;
        result = AccountUtils.jsonEnclose(map);
        // If jsonEnclose returns null, the listener gets a fixed error JSON with stat -8. With no
        // listener, nothing is reported.
        if (result != null && mOnPasswordInfoVerifyListener != null) {
            content = result.toString();
            mOnPasswordInfoVerifyListener.onPasswordInfoVerifyResult(content);
        } else {
            if (mOnPasswordInfoVerifyListener != null)
                mOnPasswordInfoVerifyListener.onPasswordInfoVerifyResult("{\"stat\": \"-8\",\"msg\": \"数据格式错误\",}");
        }
    }

    @Override
    public void unregisterListener() {
        cancel();
    }

}
