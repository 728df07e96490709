/*
 * Asks the remote side to resume an upload task, given its task id, the file's MD5 and an index,
 * and passes the reply to an ApiCallback. The request goes out through sendWithCallback with a
 * ListResponseCallback: parseResponse turns reply data into a typed ResponseData, onItem forwards
 * it to the caller, and failures are forwarded with their code and message.
 */
package app.event;

import com.vivo.remotecontrol.entiy.api.ResponseData;
import com.vivo.remotecontrol.entiy.api.UploadFileResumeRequestInfo;
import com.vivo.remotecontrol.entiy.api.UploadFileResumeResponseValue;
import com.vivo.remotecontrol.websocket.wshelper.message.ResponseMessage;

import java.lang.reflect.Type;

import app.api.ApiCallback;
import app.api.BaseApiCaller;
import app.api.ListResponseCallback;
import app.command.MessageType;
import app.util3.GsonUtils;
import reflect.typetoken.TypeToken;

/**
 * 恢复传输任务
 */
public class UploadFileResumeApi extends BaseApiCaller {

    public void resumeUploadFile(String taskuuId, String fileMd5, int index, ApiCallback<ResponseData> callback) {
        // The three values are wrapped in one ValueBean inside the request.
        UploadFileResumeRequestInfo data = new UploadFileResumeRequestInfo(new UploadFileResumeRequestInfo.ValueBean(taskuuId, fileMd5, index));
        sendWithCallback(MessageType.SENDMESSAGE.value(), data, new ListResponseCallback<ResponseData<UploadFileResumeResponseValue>>(context) {
            @Override
            public void onFail(int errCode, String item) {
                if (callback != null) {
                    callback.onFail(errCode, item);
                }
            }

            @Override
            public void onItem(ResponseData<UploadFileResumeResponseValue> item) {
                // Delivered without checking any result code inside the reply; the caller inspects
                // the value.
                handleSuccess(item);
            }

            // A null callback makes delivery a no-op.
            public void handleSuccess(ResponseData<UploadFileResumeResponseValue> item) {
                if (callback != null) {
                    callback.onSuccess(item);
                }
            }

            @Override
            public ResponseData<UploadFileResumeResponseValue> parseResponse(ResponseMessage item) {
                ResponseData<UploadFileResumeResponseValue> responseData = null;
                Type type = new TypeToken<ResponseData<UploadFileResumeResponseValue>>() {
                }.getType();
                // The TypeToken keeps the UploadFileResumeResponseValue generic type so Gson can
                // build the nested value from the JsonElement.
                responseData = GsonUtils.elementToObjectType((com.google.gson.JsonElement) item.getData(), type);
                return responseData;
            }
        });
    }
}
