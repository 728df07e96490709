/*
 * Asks the remote side to delete the files described by values, and hands the typed reply, a list
 * of DeleteRemoteFileResponseValue, to the callback. Unlike most of the other callers here, it
 * sends with sendWithTimeout and passes its own wait value, WAIT. Replies are passed on without
 * being inspected, and failures are forwarded unchanged.
 */
package app.event;

import com.vivo.remotecontrol.entiy.api.DeleteRemoteFileRequestInfo;
import com.vivo.remotecontrol.entiy.api.DeleteRemoteFileResponseValue;
import com.vivo.remotecontrol.entiy.api.ResponseData;
import com.vivo.remotecontrol.websocket.wshelper.message.ResponseMessage;

import java.lang.reflect.Type;
import java.util.List;

import app.api.ApiCallback;
import app.api.BaseApiCaller;
import app.api.ListResponseCallback;
import app.command.MessageType;
import app.util3.GsonUtils;
import reflect.typetoken.TypeToken;

/**
 * delete remote file
 */
public class DeleteRemoteFileApi extends BaseApiCaller {

    /**
     * 600000, that is 600 × 1000. It is passed to sendWithTimeout as the wait for this one
     * request.
     */
    private static final long WAIT = 600000L;

    /**
     * delete remote files
     */
    public void deleteRemoteFiles(List values, ApiCallback callback) {

        // values is not checked, so an empty or null list is still sent.
        sendWithTimeout(MessageType.SENDMESSAGE.value(), new DeleteRemoteFileRequestInfo(new DeleteRemoteFileRequestInfo.ValueBean(values)), new ListResponseCallback(context) {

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
                Type type = new TypeToken<ResponseData<List<DeleteRemoteFileResponseValue>>>() {
                }.getType();
                return (ResponseData) GsonUtils.elementToObjectType((com.google.gson.JsonElement) responseMessage.getData(), type);
            }

            // The callback receives the whole list, so it must check each entry itself.
            public void handleSuccess(ResponseData response) {

                if (callback != null) {
                    callback.onSuccess(response);

                }

            }
        }, WAIT);

    }
}
