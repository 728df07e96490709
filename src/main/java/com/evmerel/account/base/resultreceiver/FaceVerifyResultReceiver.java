package com.evmerel.account.base.resultreceiver;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.evmerel.account.base.OnFaceVerifyResultListener;

/**
 * 人脸识别回调自定义接收器，用于回调识别结果给业务侧
 *
 */
public class FaceVerifyResultReceiver extends ResultReceiver {

    public OnFaceVerifyResultListener listener;

    public FaceVerifyResultReceiver(Handler handler) {
        // The handler argument is passed on, so results are posted to it; with a null handler
        // they are delivered on whichever thread calls send.
        super(handler);
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
        // With no listener set the result is dropped, and resultData is only read after this
        // check, so a null bundle then causes no error.
        if (listener != null) {
            int code = resultData.getInt("code");
            String msg = resultData.getString("msg");
            // Only a RESULT_OK result carries verify data; any other code still reports code and
            // msg, with an empty string in place of the data.
            if (resultCode == Activity.RESULT_OK) {
                String verifyData = resultData.getString("faceVerifyResult");
                listener.faceVerifyResult(code, msg, verifyData);
            } else {
                listener.faceVerifyResult(code, msg, "");
            }
        }
    }
}
