/*
 * Asks the remote side to remove download entries, each named by an md5 and a path. deleteDownload
 * wraps one pair in a one-element list and hands it to deleteDownloads, which sends every entry in
 * one request. The ResponseCallback treats the exchange as complete once it has one response. It
 * parses that response as ResponseData<String> and calls onSuccess only when the value is exactly
 * "ok". Every failure, including transport errors, is only logged and never reaches the caller's
 * callback.
 */
package app.event;

import android.text.TextUtils;

import com.vivo.remotecontrol.entiy.api.DownloadFileDeleteRequestInfo;
import com.vivo.remotecontrol.entiy.api.ResponseData;
import com.vivo.remotecontrol.websocket.wshelper.message.ResponseMessage;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import app.api.ApiCallback;
import app.api.BaseApiCaller;
import app.api.ResponseCallback;
import app.command.MessageType;
import app.util3.GsonUtils;
import app.util3.LogUtil2;
import reflect.typetoken.TypeToken;

/**
 * download file delete API
 */
public class DownloadFileDeleteApi extends BaseApiCaller {

    /**
     * delete download
     */
    public void deleteDownload(String md5, String path, ApiCallback callback) {
        // If either value is empty, the method returns without sending anything and without
        // telling the callback.
        if (TextUtils.isEmpty(md5) || TextUtils.isEmpty(path)) {
            return;
        }

        List<DownloadFileDeleteRequestInfo.ValueBean> values = new ArrayList<>();
        values.add(new DownloadFileDeleteRequestInfo.ValueBean(md5, path));
        deleteDownloads(values, callback);

    }

    /**
     * delete downloads
     */
    public void deleteDownloads(List<DownloadFileDeleteRequestInfo.ValueBean> values, ApiCallback callback) {

        // A null or empty list sends nothing, and the callback is never called.
        if (values == null || values.isEmpty()) {
            return;
        }

        sendWithCallback(MessageType.SENDMESSAGE.value(), new DownloadFileDeleteRequestInfo(values),
                new ResponseCallback(context) {
                    @Override
                    public boolean isComplete(List responseList) {

                        // Completion is reached as soon as at least one response has arrived. Only
                        // the first one is used below.
                        return responseList.size() > 0;
                    }

                    @Override
                    public void onFail(int errorCode, String errorMessage) {
                        // Logs under the tag "DownloadFileDelete" only. callback.onFail is never
                        // called from here.
                        LogUtil2.logInfo("DownloadFileDelete", errorMessage);
                    }

                    @Override
                    public void onResults(List responseList) {
                        // An empty list becomes a failure with code 5, and that failure is only
                        // logged.
                        if (responseList.isEmpty()) {
                            onFail(5, "responseList isEmpty");
                            return;
                        }

                        ResponseData response = (ResponseData) responseList.get(0);
                        if (response == null) {
                            onFail(5, "response can not be null");
                            return;
                        }

                        // "ok".equals(...) also handles a null value, which then counts as a
                        // failure. callback is called without a null check, so the caller must
                        // pass a non-null callback.
                        if ("ok".equals(response.getValue())) {
                            callback.onSuccess(response);
                        } else {
                            onFail(5, "response value is not ok");
                        }

                    }

                    @Override
                    public ResponseData parseResponse(ResponseMessage responseMessage) {
                        // The reply value is expected to be a plain string.
                        Type type = new TypeToken<ResponseData<String>>() {
                        }.getType();
                        return (ResponseData) GsonUtils.elementToObjectType((com.google.gson.JsonElement) responseMessage.getData(), type);
                    }
                });
    }

}
