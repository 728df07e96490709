/*
 * Collects parsed responses for one request and decides when it has succeeded or failed.
 * dealResponse parses each raw message, appends the parseResponse result to results, then asks
 * validateResults and isComplete whether to stop; its return value tells ApiRequestManager whether
 * to drop the pending entry. Outcomes reach onResults or onFail through a post made by
 * ThreadUtils.runOnMainThread.
 */
package app.api;

import android.content.Context;

import com.vivo.remotecontrol.websocket.wshelper.message.ResponseMessage;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import app.util3.ThreadUtils;

public abstract class ResponseCallback {
    public final List<Object> results = new ArrayList<>();
    public final Context context;

    public ResponseCallback(Context context) {
        this.context = context;
    }

    public boolean dealResponse(Context context, String ResponseMessageStr) {
        Type t = new com.google.gson.reflect.TypeToken<ResponseMessage<com.google.gson.JsonElement>>() {
        }.getType();
        ResponseMessage responseMessage = (ResponseMessage) app.util3.GsonUtils.jsonToObjectType(ResponseMessageStr, t);
        // Unparseable text or a null parse result ends the request with code 5 and returns true,
        // so no further responses are awaited.
        if (responseMessage == null) {
            app.util3.LogUtil2.logInfo("DealResponseCallBack", "DealResponseCallBack dealResponse response = null");
            failAsync(5, ApiErrorMessages.getMessage(context, 5));
            return true;
        }
        Object obj = parseResponse(responseMessage);
        if (obj == null) {
            app.util3.LogUtil2.logInfo("DealResponseCallBack", "DealResponseCallBack dealResponse obj = null");
            failAsync(5, ApiErrorMessages.getMessage(context, 5));
            return true;
        }
        results.add(obj);
        // Validation runs before the completeness check, so a -1 from validateResults fails the
        // request even when isComplete would be true.
        if (validateResults(results) == -1) {
            failAsync(-1, ApiErrorMessages.getMessage(context, -1));
            return true;
        } else if (isComplete(results)) {
            completeAsync(results);
            return true;
        } else {
            // False keeps the request pending, so the next response is appended to the same
            // results list.
            return false;
        }
    }

    public abstract boolean isComplete(List<Object> results);

    public abstract Object parseResponse(ResponseMessage response);

    public int validateResults(List<Object> results) {
        return 0;
    }

    public abstract void onFail(int errorCode, String errorMessage);

    public abstract void onResults(List<Object> results);

    public final void notifyFail(int code, String errorMessage) {
        onFail(code, errorMessage);
    }

    public final void notifySuccess(List<Object> completeDataList) {
        onResults(completeDataList);
    }

    public void completeAsync(List<Object> completeDataList) {
        ThreadUtils.runOnMainThread(() -> {
            notifySuccess(completeDataList);
        });
    }

    public void failAsync(int code, String errorMessage) {
        ThreadUtils.runOnMainThread(() -> {
            notifyFail(code, errorMessage);
        });
    }
}
