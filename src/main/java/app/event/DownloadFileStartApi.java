/*
 * Asks the remote side to start a download into folderPath and reports the typed reply. An empty
 * folderPath is rejected before anything is sent. Otherwise the reply is parsed into a
 * ResponseData wrapping one DownloadFileStartResponseValue and handed unchanged to onSuccess.
 * Transport failures reach onFail as they are. A null callback drops every outcome, including the
 * rejection of an empty path.
 */
package app.event;

import android.text.TextUtils;

import com.vivo.remotecontrol.entiy.api.DownloadFileStartRequestInfo;
import com.vivo.remotecontrol.entiy.api.DownloadFileStartResponseValue;
import com.vivo.remotecontrol.entiy.api.ResponseData;
import com.vivo.remotecontrol.websocket.wshelper.message.ResponseMessage;

import java.lang.reflect.Type;

import app.api.ApiCallback;
import app.api.ApiErrorMessages;
import app.api.BaseApiCaller;
import app.api.ListResponseCallback;
import app.command.MessageType;
import app.util3.GsonUtils;
import reflect.typetoken.TypeToken;

/**
 * download file start API
 */
public class DownloadFileStartApi extends BaseApiCaller {

    /**
     * start the download
     */
    public void startDownload(String folderPath, ApiCallback callback) {
        // For a null or empty folderPath, onFail gets code 4 with the text that ApiErrorMessages
        // gives for 4, and no request is sent.
        if(TextUtils.isEmpty(folderPath)) {
            if (callback != null) {
                callback.onFail(4, ApiErrorMessages.getMessage(context, 4));
            }
            return;
        }
        // Only folderPath goes into the request. No other checks are made on it.
        sendWithCallback(
                MessageType.SENDMESSAGE.value(),
                new DownloadFileStartRequestInfo(new DownloadFileStartRequestInfo.ValueBean(folderPath)),
                new ListResponseCallback(context) {
                    @Override
                    public void onFail(int errorCode, String errorMessage) {
                        if (callback != null) {
                            callback.onFail(errorCode, errorMessage);
                        }
                    }

                    @Override
                    public void onItem(Object item) {
                        handleSuccess((ResponseData) item);
                    }

                    @Override
                    public ResponseData parseResponse(ResponseMessage responseMessage) {
                        // The value type is a single object, so a list reply from the remote side
                        // would not fit this type.
                        Type type = new TypeToken<ResponseData<DownloadFileStartResponseValue>>() {
                        }.getType();
                        return (ResponseData) GsonUtils.elementToObjectType((com.google.gson.JsonElement) responseMessage.getData(), type);
                    }

                    // Does not check any code inside the value. Anything that parses counts as
                    // success.
                    public void handleSuccess(ResponseData response) {
                        if (callback != null) {
                            callback.onSuccess(response);
                        }

                    }
                });
    }

}
