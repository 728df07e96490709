package com.evmerel.account.base.resultreceiver;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.evmerel.account.base.AccountSDKRspCode;
import com.evmerel.account.base.OnCommandListener;

/**
 * 更新孩子生日自定义接收器，用于回调更新结果给业务侧
 *
 */
public class UpdateChildBirthResultReceiver extends ResultReceiver {
    public OnCommandListener listener;

    public UpdateChildBirthResultReceiver(Handler handler) {
        // As in the face verify receiver, the handler is passed on, so a non-null handler gets
        // callbacks posted to its thread.
        super(handler);
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
        if (listener == null) {
            return;
        }
        String errorMsg = resultData.getString("msg");
        // Here zero means success, and only then is the nested "data" bundle forwarded; every
        // failure passes null data with the code and message.
        if (resultCode == 0) {
            Bundle data = resultData.getBundle("data");
            listener.onCallBack(new AccountSDKRspCode(resultCode, errorMsg), data);
        } else {
            listener.onCallBack(new AccountSDKRspCode(resultCode, errorMsg), null);
        }
    }
}
