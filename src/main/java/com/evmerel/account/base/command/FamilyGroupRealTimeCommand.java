/*
 * Command that asks the service for live family-group data for the calling package. The listener
 * gets a response code plus a bundle with the group size, the user's role and the avatar name
 * list.
 */
package com.evmerel.account.base.command;

import android.content.Context;
import android.os.Bundle;

import com.evmerel.account.base.AccountSDKRspCode;
import com.evmerel.account.base.OnFamilyGroupRealTimeListener;

public class FamilyGroupRealTimeCommand extends BaseCommand {

    public OnFamilyGroupRealTimeListener listener;

    /**
     * Held strongly for the command's lifetime, unlike the weak context in the nickname command.
     */
    public Context context;

    public FamilyGroupRealTimeCommand(OnFamilyGroupRealTimeListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public String getCommandType() {
        return "getFamilyGroupRealTime";
    }

    @Override
    public void fillBundle(Bundle bundle) {
        // Without a context, the request goes out with no cpPkgName.
        if (context != null) {
            bundle.putString("cpPkgName", context.getPackageName());
        }
    }

    @Override
    public void onCallBack(String commandid, Bundle bundle) {
        // Any exception, such as one from a null result bundle, is printed and swallowed, and the
        // listener is then not called.
        try {
            int stat = bundle.getInt("stat", -1);
            String msg = bundle.getString("msg");
            Bundle dataBundle = new Bundle();
            // Data is copied only for these four stats. For example, stat 30031 still yields the
            // numbers, while any other stat gives the listener an empty bundle. Missing keys read
            // as 0 for the ints and null for the list.
            if (stat == -3 || stat == 30031
                    || stat == -1 || stat == 0) {
                dataBundle.putInt("familyGroupNum", bundle.getInt("familyGroupNum"));
                dataBundle.putInt("accountRole", bundle.getInt("accountRole"));
                dataBundle.putStringArrayList("familyGroupAvatarNameList", bundle.getStringArrayList("familyGroupAvatarNameList"));
            }
            if(listener != null) {
                listener.onFamilyGroupRealTime(new AccountSDKRspCode(stat, msg), dataBundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
