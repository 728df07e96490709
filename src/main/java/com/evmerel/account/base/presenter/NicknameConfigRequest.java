/*
 * Interprets the reply of a nickname configuration request and reduces it to a switch flag plus a
 * JSON content string. Success, server error, disabled switch, transport failure and parse
 * exception each end in a notifyResult call. notifyResult posts to the main thread and reaches the
 * listener only if it is still registered then. The bizIdentification and clientId fields are not
 * read in this class.
 */
package com.evmerel.account.base.presenter;

import com.evmerel.account.base.abspresenter.BaseSimplePresenter;
import com.evmerel.account.base.listener.OnNicknameConfigListener;
import com.evmerel.account.base.net.RequestCallBack;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.MainHandler;

import org.json.JSONObject;

public class NicknameConfigRequest extends BaseSimplePresenter implements RequestCallBack {
    
    public OnNicknameConfigListener listener;
    
    public String bizIdentification;
    public String clientId;

    @Override
    public void onFailure(int responseCode, Exception exception) {
        notifyResult(false, "");
    }

    @Override
    public void onResponse(int responseCode, String response) {
        AccountLog.info("FillNicknamePresenter", "FillNicknameRequest respond success");

        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optInt("code");
            // Success requires "code" equal to 0. A missing code also reads as 0 through optInt,
            // so then only "data" decides the outcome.
            if (code != 0) {
                notifyResult(false, "");
                return;
            }
            JSONObject data = jsonObject.optJSONObject("data");
            // A missing "data" object throws here and is caught below, giving the same false
            // result as a disabled switch.
            if (!data.optBoolean("bizSwitch")) {
                notifyResult(false, "");
                return;
            }

            // A missing "content" object likewise throws, and the catch turns it into false with
            // empty content.
            notifyResult(true, data.optJSONObject("content").toString());
        } catch (Exception e) {
            AccountLog.info("FillNicknamePresenter", "", e);
            notifyResult(false, "");
        }
    }

    @Override
    public void unregisterListener() {
        AccountLog.info("FillNicknamePresenter", "unregisterListener");
        listener = null;
    }

    public final void notifyResult(final boolean switchOn, final String content) {
        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    AccountLog.info("FillNicknamePresenter", "callBackResult callback");
                    listener.onNicknameConfigResult(switchOn, content);
                }
            }
        });
    }
    
}
