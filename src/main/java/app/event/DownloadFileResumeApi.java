/*
 * Asks the remote side to resume the download named by md5 and path from offset. The reply is
 * parsed as a ResponseData that wraps one DownloadFileResumeResponseValue and is passed unchanged
 * to onSuccess. Failures are forwarded unchanged, and a null callback drops both outcomes without
 * notice.
 */
package app.event;

import com.vivo.remotecontrol.entiy.api.DownloadFileResumeRequestInfo;
import com.vivo.remotecontrol.entiy.api.DownloadFileResumeResponseValue;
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
 * download file resume API
 */
public class DownloadFileResumeApi extends BaseApiCaller {

    /**
     * resume download
     */
    public void resumeDownload(String md5, String path, int offset, ApiCallback callback) {
        // None of md5, path or offset is checked here. Empty strings and negative offsets are sent
        // as they are.
        sendWithCallback(
                MessageType.SENDMESSAGE.value(),
                new DownloadFileResumeRequestInfo(new DownloadFileResumeRequestInfo.ValueBean(md5,
                        path, offset)), new ListResponseCallback(context) {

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
                        // The reply value is a single object, so the remote side must answer with
                        // one JSON object, not a list.
                        Type type = new TypeToken<ResponseData<DownloadFileResumeResponseValue>>() {
                        }.getType();
                        return (ResponseData) GsonUtils.elementToObjectType((com.google.gson.JsonElement) responseMessage.getData(), type);
                    }

                    // Does not inspect any code inside the value, so a reply that reports an error
                    // still counts as success here.
                    public void handleSuccess(ResponseData response) {
                        if (callback != null) {
                            callback.onSuccess(response);
                        }

                    }
                });
    }

}
