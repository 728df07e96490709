/*
 * Sends a drag-upload view request built from values and reports the reply to the callback. Unlike
 * the upload call itself, the reply value is parsed as a single Integer inside ResponseData. It is
 * passed to onSuccess without inspection. Failures are forwarded unchanged, and a null callback
 * drops both outcomes without notice.
 */
package app.event;

import com.vivo.remotecontrol.entiy.api.DragUploadRequestValue;
import com.vivo.remotecontrol.entiy.api.DragUploadViewRequestInfo;
import com.vivo.remotecontrol.entiy.api.ResponseData;
import com.vivo.remotecontrol.websocket.wshelper.message.ResponseMessage;

import java.lang.reflect.Type;

import app.api.ApiCallback;
import app.api.BaseApiCaller;
import app.api.ListResponseCallback;
import app.command.MessageType;
import app.util3.GsonUtils;
import reflect.typetoken.TypeToken;

/**
 * drag and upload view
 */
public class DragUploadViewApi extends BaseApiCaller {

    /**
     * view drag
     */
    public void viewDragUpload(DragUploadRequestValue values, ApiCallback callback) {
        // values goes into the request without a null check.
        sendWithCallback(MessageType.SENDMESSAGE.value(),
                new DragUploadViewRequestInfo(values), new ListResponseCallback(context) {

                    @Override
                    public void onItem(Object item) {
                        handleSuccess((ResponseData) item);
                    }

                    @Override
                    public void onFail(int errorCode, String errorMessage) {
                        if (callback != null) {
                            callback.onFail(errorCode, errorMessage);
                        }

                    }

                    @Override
                    public ResponseData parseResponse(ResponseMessage responseMessage) {
                        // The reply value must be a JSON number that fits an Integer, or the
                        // conversion will not produce one.
                        Type type = new TypeToken<ResponseData<Integer>>() {
                        }.getType();
                        return (ResponseData) GsonUtils.elementToObjectType((com.google.gson.JsonElement) responseMessage.getData(), type);
                    }

                    // The Integer is not checked, so any number counts as success.
                    public void handleSuccess(ResponseData response) {
                        if (callback != null) {
                            callback.onSuccess(response);
                        }

                    }

                });
    }

}
