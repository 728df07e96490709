/*
 * Fetches the avatar URL of the logged-in account and reports it to a listener on the main thread.
 * getAccountPhoto stores the listener and sends the account uuid in a POST request, with this
 * object handling the response. onResponse sends stat 200 to onPhotoLoad with "avatarURL" and any
 * other stat to onPhotoError with "msg". A parse failure or network failure gives onPhotoError
 * code 13 and a fixed message. unregisterListener clears the shared field, so later deliveries are
 * skipped.
 */
package com.evmerel.account.base.presenter;

import com.evmerel.account.base.OnAccountPhotoDataListener;
import com.evmerel.account.base.abspresenter.AbsGetAccountPhotoPresenter;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.RequestCallBack;
import com.evmerel.account.base.net.RequestConnectManager;
import com.evmerel.account.base.proxy.AccountManagerProxy;
import com.evmerel.account.base.utils.MainHandler;
import com.evmerel.account.base.utils.AccountLog;

import java.util.HashMap;

import org.json.JSONObject;

public class GetAccountPhotoPresenter extends AbsGetAccountPhotoPresenter implements RequestCallBack {

    public static final String TAG = "GetAccountPhotoPresenter";
    public OnAccountPhotoDataListener mOnAccountPhotoDataListener;

    @Override
    public void getAccountPhoto(OnAccountPhotoDataListener onAccountPhotoDataListener) {
        // When logged out, the listener is not stored and no callback of any kind follows.
        if (!AccountInfoSysAppImpl.getInstance().isLogin()) {
            AccountLog.e(TAG, "GetAccountPhotoPresenter, account not login return");
            return;
        }
        AccountLog.d(TAG, "GetAccountPhotoPresenter, account is login");
        // Each call replaces the stored listener, so a response to an earlier request is delivered
        // to the newest listener.
        mOnAccountPhotoDataListener = onAccountPhotoDataListener;
        requestAccountPhoto();
    }


    private void requestAccountPhoto() {
        HashMap<String, String> params = new HashMap<>();
        params.put("uuid", AccountManagerProxy.getInstance().getUuid());
        RequestConnectManager.getInstance().request(Method.POST, "https://usrsys.account.example/v2/main/getAvatar", params, true, this);
    }

    @Override
    public void onResponse(int handleType, String msg) {
        AccountLog.d(TAG, "GetAccountPhotoRequest respond success");
        try {
            JSONObject json = new JSONObject(msg);
            // optInt gives 0 for a missing "stat", which takes the error branch with code 0.
            int retcode = json.optInt("stat");
            if (retcode != 200) {
                String errormsg = json.optString("msg");
                callBackFailed(retcode, errormsg);
            } else {
                // An absent "avatarURL" still reports success, with an empty string.
                String avatarURL = json.optString("avatarURL");
                callBackSuccess(retcode, avatarURL);
            }
        } catch (Exception e) {
            AccountLog.e(TAG, "", e);
            // Uses the same code and message as onFailure, so the listener receives identical
            // errors for a parse failure and a network failure.
            callBackFailed(13, "网络连接错误");
        }
    }

    @Override
    public void onFailure(int handleType, Exception e) {
        callBackFailed(13, "网络连接错误");
    }

    private void callBackFailed(final int retcode, final String msg) {
        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mOnAccountPhotoDataListener != null) {
                    AccountLog.d(TAG, "callBackResult callback");
                    mOnAccountPhotoDataListener.onPhotoError(retcode, msg);
                }
            }
        });
    }

    private void callBackSuccess(final int retcode, final String url) {
        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mOnAccountPhotoDataListener != null) {
                    AccountLog.d(TAG, "callBackResult callback");
                    mOnAccountPhotoDataListener.onPhotoLoad(retcode, url);
                }
            }
        });
    }

    @Override
    public void unregisterListener() {
        // Posted results check this field when they run, so clearing it drops any delivery still
        // pending.
        this.mOnAccountPhotoDataListener = null;
    }
}
