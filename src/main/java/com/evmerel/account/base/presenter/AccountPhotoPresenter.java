/*
 * Handles the reply to an account photo request: onResponse parses the JSON body, then either
 * posts an AccountPhotoResultTask carrying the avatar URL or reports an error through notifyError.
 * Both outcomes reach the listener on the main thread through MainHandler. The listener field is
 * read when the posted work runs, not when the response arrives, so calling unregisterListener
 * before then silences the callback.
 */
package com.evmerel.account.base.presenter;

import com.evmerel.account.base.OnAccountPhotoDataListener;
import com.evmerel.account.base.abspresenter.BasePhotoPresenter;
import com.evmerel.account.base.net.RequestCallBack;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.MainHandler;

import org.json.JSONObject;

public class AccountPhotoPresenter extends BasePhotoPresenter implements RequestCallBack {

    public OnAccountPhotoDataListener listener;

    @Override
    public void onFailure(int responseCode, Exception exception) {
        // Transport failures are reported with code 13 and the same message as a parse failure, so
        // a listener cannot tell the two apart.
        notifyError(13, "网络连接错误");
    }

    @Override
    public void onResponse(int responseCode, String response) {
        AccountLog.info("GetAccountPhotoPresenter", "GetAccountPhotoRequest respond success");

        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optInt("stat");
            // Any "stat" other than 200 is passed to the listener as the error code, together with
            // the server's "msg". A missing field also counts, because optInt gives 0.
            if (code != 200) {
                notifyError(code, jsonObject.optString("msg"));
                return;
            }

            String avatarUrl = jsonObject.optString("avatarURL");
            MainHandler.getMainHandler().post(new AccountPhotoResultTask(this, code, avatarUrl));
        } catch (Exception e) {
            AccountLog.info("GetAccountPhotoPresenter", "", e);
            notifyError(13, "网络连接错误");
        }
    }

    @Override
    public void unregisterListener() {
        listener = null;
    }

    public final void notifyError(final int code, final String msg) {
        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    AccountLog.info("GetAccountPhotoPresenter", "callBackResult callback");
                    listener.onPhotoError(code, msg);
                }
            }
        });
    }
}
