/*
 * Command that fetches the current nickname and avatar addresses for the calling package and
 * passes them to the listener with a response code. The context is held weakly and dropped on
 * unregister, after which the request carries no package name.
 */
package com.evmerel.account.base.command;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.AccountSDKRspCode;
import com.evmerel.account.base.OnNickNameRealTimeListener;

import java.lang.ref.WeakReference;

public class NickNameRealTimeCommand extends BaseCommand {

    public OnNickNameRealTimeListener listener;
    /**
     * Weak, so a pending command does not keep the caller's context alive; unregisterListener sets
     * it to null.
     */
    public WeakReference<Context> contextRef;

    public NickNameRealTimeCommand(OnNickNameRealTimeListener listener, Context context) {
        this.listener = listener;
        contextRef = new WeakReference<>(context);
    }

    @Override
    public String getCommandType() {
        return "getNickNameRealName";
    }

    @Override
    public void fillBundle(Bundle bundle) {
        // If the context was collected or dropped by unregisterListener, the request goes out with
        // no cpPkgName.
        if (contextRef != null && contextRef.get() != null) {
            bundle.putString("cpPkgName", contextRef.get().getPackageName());
        }
    }

    @Override
    public void onCallBack(String commandid, Bundle bundle) {
        try {
            int stat = bundle.getInt("stat", -1);
            String msg = bundle.getString("msg");
            Bundle dataBundle = new Bundle();
            // Data is filled only for these four stats; any other stat gives the listener an empty
            // bundle.
            if (stat == -3 || stat == 20002
                    || stat == -1 || stat == 0) {
                String nickName = bundle.getString("nickName");
                String tip = bundle.getString("tip");
                // An empty nickName is replaced by tip when tip has text. For example, nickName
                // empty and tip x give x; if both are empty, the original nickName value, possibly
                // null, is passed on.
                if (TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(tip)) {
                    dataBundle.putString("nickName", tip);
                } else {
                    dataBundle.putString("nickName", nickName);
                }
                dataBundle.putString("smallAvatar", bundle.getString("smallAvatar"));
                dataBundle.putString("biggerAvatar", bundle.getString("biggerAvatar"));
            }
            if(listener != null) {
                listener.onNickNameRealTime(new AccountSDKRspCode(stat, msg), dataBundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void unregisterListener() {
        // cancel comes from BaseCommand. Dropping contextRef afterwards means any later fillBundle
        // sends no cpPkgName.
        cancel();
        contextRef = null;
    }
}
