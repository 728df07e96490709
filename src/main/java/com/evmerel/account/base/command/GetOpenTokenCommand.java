/*
 * Requests an open token for the account and hands the result to a listener as a JSON string. The
 * activity is held weakly, and the dialog flag is kept only when an activity is given. callBack
 * maps a 200 reply to opentoken, username and openid fields, and any other stat to stat and msg
 * fields. On 20002 it may also start password verification.
 */
package com.evmerel.account.base.command;

import android.app.Activity;
import android.os.Bundle;

import com.evmerel.account.base.BBKAccountManager;
import com.evmerel.account.base.OnAccountInfoRemouteResultListener;
import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.utils.AccountUtils;
import com.evmerel.account.base.utils.AccountLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class GetOpenTokenCommand extends AbsCommand {
    public boolean mShowDialog;
    public WeakReference<Activity> mActivity;
    public OnAccountInfoRemouteResultListener mOnAccountInfoRemouteResultListener;

    public GetOpenTokenCommand(boolean showDialog, Activity activity,OnAccountInfoRemouteResultListener onAccountInfoRemouteResultListener){
        // With a null activity, mShowDialog keeps its default false, so the password check in
        // callBack is never started.
        if (activity != null) {
            mShowDialog = showDialog;
            this.mActivity = new WeakReference<>(activity);
        }
        this.mOnAccountInfoRemouteResultListener = onAccountInfoRemouteResultListener;
    }

    @Override
    public void appendParams(Bundle bundle) {
        super.appendParams(bundle);
    }

    @Override
    public String getCommandType() {
        return "getOpenToken";
    }

    @Override
    public void callBack(String commandID, Bundle bundle) {
        int stat = bundle.getInt("stat", 0);
        AccountLog.d(TAG, "callBack commandID:" + commandID + ", stat : " + stat);
        HashMap<String, String> out = new HashMap<String, String>();
        if (stat == 200) {
            out.put("opentoken", bundle.getString("opentoken"));
            out.put("username", bundle.getString("username"));
            out.put("openid", bundle.getString("openid"));
        } else {
            if (stat == 20002 && mShowDialog) {
                // The activity may have been collected or may be finishing; verification starts
                // only on a live one.
                if (mActivity != null && mActivity.get() != null && !mActivity.get().isFinishing()) {
                    BBKAccountManager.getInstance(AccountBaseLib.getContext()).verifyPasswordInfo(1, AccountBaseLib.getContext().getPackageName(), mActivity.get(), null);
                }
            }
            out.put("stat", String.valueOf(stat));
            out.put("msg", bundle.getString("msg"));
        }
        // When jsonEnclose returns null, a fixed JSON text with stat -8 is sent instead, so the
        // listener is called either way.
        Object jsonObject = AccountUtils.jsonEnclose(out);
        if (jsonObject != null) {
            mOnAccountInfoRemouteResultListener.onAccountInfoResult(jsonObject.toString());
        } else {
            mOnAccountInfoRemouteResultListener.onAccountInfoResult("{\"stat\": \"-8\",\"msg\": \"数据格式错误\",}");
        }
    }


}
