/*
 * Asks the remote side to create a directory called name under path, and reports the result. The
 * reply data is parsed into a ResponseData that wraps one CreateRemoteDirResponseValue.
 * handleSuccess then checks that value's code: a nonzero code is sent to onFail with the value's
 * own code and msg, so onSuccess only ever sees code 0. Transport failures go straight to onFail.
 * When callback is null, nothing is reported.
 */
package app.event;

import com.vivo.remotecontrol.entiy.api.CreateRemoteDirRequestInfo;
import com.vivo.remotecontrol.entiy.api.CreateRemoteDirResponseValue;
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
 *
 * create remote dir Api
 */
public class CreateRemoteDirApi extends BaseApiCaller
{

    /**
     * create remote dir
     */
    public void createRemoteDir(String path, String name,
                                ApiCallback callback)
    {
        // path and name are put into the request without checks. Empty or null values go to the
        // remote side as they are.
        sendWithCallback(MessageType.SENDMESSAGE.value(),
                new CreateRemoteDirRequestInfo(
                        new CreateRemoteDirRequestInfo.ValueBean(path, name)),
                new ListResponseCallback(context)
                {

                    @Override
                    public void onFail(int errorCode, String errorMessage)
                    {
                        if(callback != null)
                        {
                            callback.onFail(errorCode, errorMessage);
                        }
                    }

                    @Override
                    public void onItem(Object item)
                    {
                        handleSuccess((ResponseData) item);
                    }

                    @Override
                    public ResponseData parseResponse(ResponseMessage responseMessage)
                    {
                        // The value is a single object, not a list, so the reply must be a single
                        // JSON object.
                        Type type = new TypeToken<ResponseData<CreateRemoteDirResponseValue>>() {}.getType();
                        // The cast assumes that GsonUtils returns a ResponseData for this type.
                        return (ResponseData) GsonUtils.elementToObjectType((com.google.gson.JsonElement) responseMessage.getData(), type);
                    }

                    public void handleSuccess(ResponseData response)
                    {
                        if(callback != null)
                        {
                            // Assumes getValue() is non-null, because getCode is called on it
                            // directly. For example, a value with code 2 and message m leads to
                            // callback.onFail(2, m).
                            if(((CreateRemoteDirResponseValue) response.getValue())
                                    .getCode() != 0)
                            {
                                callback.onFail(
                                        ((CreateRemoteDirResponseValue) response.getValue())
                                                .getCode(),
                                        ((CreateRemoteDirResponseValue) response.getValue())
                                                .getMsg());
                                // Returning here keeps a failed result from also being reported as
                                // a success.
                                return ;
                            }

                            callback.onSuccess(response);
                        }

                    }
                });

    }
}
