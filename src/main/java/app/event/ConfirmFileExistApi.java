/*
 * Sends a list to the remote side in a SENDMESSAGE request and reports the reply to an
 * ApiCallback. The anonymous ListResponseCallback turns the message data into a ResponseData
 * holding a list of ConfirmFileExistResponseValue. While doing so it stores the message's
 * connection id in a field that getConnectionId returns. Failures are passed on unchanged, and a
 * null callback drops both outcomes without notice.
 */
package app.event;

import com.vivo.remotecontrol.entiy.api.ConfirmFileExistRequestInfo;
import com.vivo.remotecontrol.entiy.api.ConfirmFileExistResponseValue;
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
 * confirm file exist API
 */
public class ConfirmFileExistApi extends BaseApiCaller {

    /**
     * Starts as an empty string and is overwritten by every parsed response, so it holds the id of
     * the latest one. It is public, so it can also be read or changed directly.
     */
    public String connectionId = "";

    /**
     * confirm file exist
     */
    public void confirmFileExist(List list,
                                 ApiCallback callback) {
        // The list is wrapped in a ValueBean without checks, so a null or empty list is sent as
        // given.
        sendWithCallback(MessageType.SENDMESSAGE.value(),
                new ConfirmFileExistRequestInfo(new ConfirmFileExistRequestInfo.ValueBean(list)),
                new ListResponseCallback(context) {

                    @Override
                    public void onFail(int errorCode, String errorMessage) {
                        if(callback != null) {
                            callback.onFail(errorCode, errorMessage);
                        }
                    }

                    @Override
                    public void onItem(Object item) {
                        handleSuccess((ResponseData) item);
                    }

                    @Override
                    public ResponseData parseResponse(ResponseMessage responseMessage) {
                        // The element type ConfirmFileExistResponseValue must match the reply's
                        // JSON shape, because GsonUtils builds the list entries from it.
                        Type type = new TypeToken<ResponseData<List<ConfirmFileExistResponseValue>>>() {
                        }.getType();
                        // The id is stored before the data is converted, so it is kept even when
                        // the conversion below throws.
                        connectionId = responseMessage.getConnectionId();

                        return (ResponseData) GsonUtils.elementToObjectType(
                                (com.google.gson.JsonElement) responseMessage.getData(),
                                type);
                    }

                    // Passes the whole ResponseData through without looking at the individual list
                    // entries.
                    public void handleSuccess(ResponseData response) {
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }
                });
    }

    /**
     * get connection id
     */
    public String getConnectionId() {
        return connectionId;
    }
}
