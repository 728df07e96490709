/*
 * Requests the caller's current nickname and avatars and passes the reply to a listener.
 * appendParams adds the calling app's package name when a Context was given. callBack turns the
 * reply bundle into a response code plus an output bundle.
 */
package com.evmerel.account.base.command;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.AccountSDKRspCode;
import com.evmerel.account.base.OnNickNameRealTimeListener;

public class GetNickNameRealTimeCommand extends AbsCommand{

    public OnNickNameRealTimeListener mOnNickNameRealTimeListener;
    public Context mContext;

    public GetNickNameRealTimeCommand(OnNickNameRealTimeListener onNickNameRealTimeListener, Context context) {
        this.mOnNickNameRealTimeListener = onNickNameRealTimeListener;
        this.mContext = context;
    }


    @Override
    public String getCommandType() {
        return "getNickNameRealName";
    }

    @Override
    public void appendParams(Bundle bundle) {
        super.appendParams(bundle);
        if(this.mContext != null){
            bundle.putString("cpPkgName", this.mContext.getPackageName());
        }
    }


    @Override
    public void callBack(String commandID, Bundle bundle) {
        try{
            if (bundle == null) {
                mOnNickNameRealTimeListener.onNickNameRealTime(new AccountSDKRspCode(-3, "参数异常"),null);
                return;
            }
            // A reply without stat counts as -1, which is one of the accepted states below.
            int stat = bundle.getInt("stat", -1);
            String msg = bundle.getString("msg");
            Bundle out = new Bundle();
            // Nickname and avatars are copied only for these four states; any other stat sends an
            // empty output bundle with the code.
            if (stat == -3 || stat == 20002
                    || stat == -1 ||stat == 0 ) {
                String nickName = bundle.getString("nickName");
                String tip = bundle.getString("tip");

                // An empty nickname with a non-empty tip puts the tip under nickName instead.
                if(TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(tip)){
                    out.putString("nickName", tip);
                }else{
                    out.putString("nickName", nickName);
                }

                out.putString("smallAvatar", bundle.getString("smallAvatar"));
                out.putString("biggerAvatar", bundle.getString("biggerAvatar"));
            }
            if(mOnNickNameRealTimeListener != null){
                mOnNickNameRealTimeListener.onNickNameRealTime(new AccountSDKRspCode(stat, msg),out);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
