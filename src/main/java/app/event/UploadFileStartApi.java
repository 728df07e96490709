/*
 * Asks the remote side to open an upload task for a file path, connection id, task id, file size
 * and split setting, and passes the reply to an ApiCallback. The request goes out through
 * sendWithCallback with a ListResponseCallback: parseResponse turns reply data into a typed
 * ResponseData, onItem passes it to the caller unchanged, and onFail forwards failures with their
 * code and message.
 */
package app.event;

import com.vivo.remotecontrol.entiy.api.ResponseData;
import com.vivo.remotecontrol.entiy.api.UploadFileStartRequestInfo;
import com.vivo.remotecontrol.entiy.api.UploadFileStartResponseValue;
import com.vivo.remotecontrol.websocket.wshelper.message.ResponseMessage;

import java.lang.reflect.Type;

import app.api.ApiCallback;
import app.api.BaseApiCaller;
import app.api.ListResponseCallback;
import app.command.MessageType;
import app.util3.GsonUtils;
import reflect.typetoken.TypeToken;

/**
 * 开启传输任务
 */
public class UploadFileStartApi extends BaseApiCaller {

    public void startUploadFile(String filepath, String connectionId, String taskuuId, long fileSize, int splitBy, ApiCallback<ResponseData> callback) {
        // All five values go into one ValueBean; fileSize is a long, so sizes above the int range
        // are kept.
        UploadFileStartRequestInfo data = new UploadFileStartRequestInfo(new UploadFileStartRequestInfo.ValueBean(filepath, connectionId, taskuuId, fileSize, splitBy));
        // The callback is typed to the start response, so each parsed reply reaches onItem already
        // as UploadFileStartResponseValue.
        sendWithCallback(MessageType.SENDMESSAGE.value(), data, new ListResponseCallback<ResponseData<UploadFileStartResponseValue>>(context) {
            @Override
            public void onFail(int errCode, String item) {
                if (callback != null) {
                    callback.onFail(errCode, item);
                }
            }

            @Override
            public void onItem(ResponseData<UploadFileStartResponseValue> item) {
                // Any parsed reply counts as success here; the reply's own code is left to the
                // caller.
                handleSuccess(item);
            }

            // If the caller passed no callback, the reply is dropped.
            public void handleSuccess(ResponseData<UploadFileStartResponseValue> item) {
                if (callback != null) {
                    callback.onSuccess(item);
                }
            }

            @Override
            public ResponseData<UploadFileStartResponseValue> parseResponse(ResponseMessage item) {
                ResponseData<UploadFileStartResponseValue> responseData = null;
                Type type = new TypeToken<ResponseData<UploadFileStartResponseValue>>() {
                }.getType();
                // The reply data must be a Gson JsonElement for this cast; the TypeToken supplies
                // the full generic type for parsing.
                responseData = GsonUtils.elementToObjectType((com.google.gson.JsonElement) item.getData(), type);
                return responseData;
            }
        });
    }
}
