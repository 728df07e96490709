package com.evmerel.account.base.command;

import android.os.Bundle;

import com.evmerel.account.base.AccountSDKRspCode;
import com.evmerel.account.base.OnGetChildAccountInfoListener;

public class GetChildAccountInfoCommand extends BaseCommand{

    public OnGetChildAccountInfoListener mListener;

    public GetChildAccountInfoCommand(OnGetChildAccountInfoListener onGetChildAccountInfoListener) {
        this.mListener = onGetChildAccountInfoListener;
    }

    @Override
    public String getCommandType() {
        return "childAccountInfo";
    }

    @Override
    public void onCallBack(String commandID, Bundle bundle) {
        // A null bundle is reported as -7. mListener is not null-checked, so it must be supplied.
        if (bundle == null) {
            mListener.getChildInfo(new AccountSDKRspCode(-7, "获取失败"), null);
            return;
        }
        // A failure stat is passed on with its msg; an answer without a stat counts as success.
        int stat = bundle.getInt("stat", 0);
        if (stat != 0) {
            mListener.getChildInfo(new AccountSDKRspCode(stat, bundle.getString("msg")), null);
            return;
        }
        String childAvatar = bundle.getString("childAvatar");
        String childNickName = bundle.getString("childNickName");
        String childVivoid = bundle.getString("childVivoid");
        // Only the three child fields are copied on, so the listener never sees status keys.
        Bundle out = new Bundle();
        out.putString("childAvatar", childAvatar);
        out.putString("childNickName", childNickName);
        out.putString("childVivoid", childVivoid);
        mListener.getChildInfo(new AccountSDKRspCode(0, "success"), out);
    }
}
