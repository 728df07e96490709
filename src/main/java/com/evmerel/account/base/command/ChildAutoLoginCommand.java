/*
 * A command for automatic login of a child account, which maps the reply bundle to a response code
 * plus a result Bundle for the listener.
 */
package com.evmerel.account.base.command;

import android.os.Bundle;

import com.evmerel.account.base.AccountSDKRspCode;
import com.evmerel.account.base.OnChildAutoLoginListener;

/**
 * 子账号自动登录
 */

public class ChildAutoLoginCommand extends BaseCommand {

    public OnChildAutoLoginListener mListener;

    public ChildAutoLoginCommand(OnChildAutoLoginListener listener) {
        mListener = listener;
    }

    @Override
    public String getCommandType() {
        return CommandConstants.Command.ACCOUNT_AUTO_LOGIN;
    }

    @Override
    public void onCallBack(String commandID, Bundle params) {
        if (params == null) {
            // A null reply is reported as code -3 with a null result.
            mListener.onAutoLoginResult(new AccountSDKRspCode(-3, "参数异常"), null);
            return;
        }
        // A missing stat reads as -1 and is treated as failure.
        int stateCode = params.getInt("stat", -1);
        String msg = params.getString("msg");
        Bundle result = new Bundle();
        // The three id and token values are copied only when stat is 0; otherwise the listener
        // gets an empty Bundle, not null.
        if (stateCode == 0) {
            String openId = params.getString("openid");
            String vivoToken = params.getString("vivotoken");
            String vivoId = params.getString("vivoid");
            result.putString("openid", openId);
            result.putString("vivotoken", vivoToken);
            result.putString("vivoid", vivoId);
        }
        mListener.onAutoLoginResult(new AccountSDKRspCode(stateCode, msg), result);
    }
}
