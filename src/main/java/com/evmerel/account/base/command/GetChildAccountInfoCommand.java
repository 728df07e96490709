/*
 * Carries a child-account-info request and turns its reply into a listener call. getCommandType
 * names the request, and onCallBack builds the result when the reply arrives: the reply's stat and
 * msg become the response code, and a new bundle holds only the avatar, nickname and id fields.
 */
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
        // A missing reply gives code -7 and a null bundle, so the listener must accept null.
        if (bundle == null) {
            mListener.getChildInfo(new AccountSDKRspCode(-7, "获取失败"), null);
            return;
        }
        String childAvatar = bundle.getString("childAvatar");
        String childNickName = bundle.getString("childNickName");
        String childVivoid = bundle.getString("childVivoid");
        // Only the three child fields are copied into the bundle; the stat and msg go in the code.
        Bundle out = new Bundle();
        out.putString("childAvatar", childAvatar);
        out.putString("childNickName", childNickName);
        out.putString("childVivoid", childVivoid);
        // An absent stat counts as 0 and an absent msg as "success".
        mListener.getChildInfo(new AccountSDKRspCode(bundle.getInt("stat", 0), bundle.getString("msg", "success")), out);
    }
}
