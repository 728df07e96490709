/*
 * Requests the file list of one folder on the remote computer and hands the joined listing to an
 * ApiCallback. requestFileList stores the folder in lastDir and sends the request through
 * sendReplacing. It then drives an anonymous ResponseCallback: parseResponse turns each reply into
 * a ResponseData and records its connection id, isComplete waits until the number of replies
 * matches the page total, validateResults reads the result code, and onResults joins the pages in
 * index order. The requesting flag is handed to sendReplacing on each call and is cleared in
 * onFail and at the end of onResults.
 */
package app.event;

import com.vivo.remotecontrol.entiy.api.RemoteFileListRequestInfo;
import com.vivo.remotecontrol.entiy.api.RemoteFileListResponseValue;
import com.vivo.remotecontrol.entiy.api.ResponseData;
import com.vivo.remotecontrol.websocket.wshelper.message.ResponseMessage;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.ApiCallback;
import app.api.ApiErrorMessages;
import app.api.BaseApiCaller;
import app.api.ResponseCallback;
import app.command.MessageType;
import app.util3.GsonUtils;
import app.util3.LogUtil2;
import reflect.typetoken.TypeToken;

/**
 * 远程文件列表
 */
public class RemoteFileListApi extends BaseApiCaller {
    /**
     * Overwritten by every parsed reply, so it holds the id of the last reply received;
     * clearConnectionId sets it back to empty.
     */
    public String connectionId = "";
    /**
     * Passed as the last argument of sendReplacing, then set true after the send; it goes back to
     * false in onFail or at the end of onResults.
     */
    public boolean requesting = false;
    /**
     * Written by requestFileList before each send, so getRootPath describes the folder last
     * requested even if its reply has not arrived.
     */
    public String lastDir = "";

    public void clearConnectionId() {
        connectionId = "";
    }

    public String getConnectionId() {
        return connectionId;
    }

    /**
     * The first level of the folder last asked for: the drive of a Windows path ("C:"), or the
     * first folder of a Unix path ("/Users"); empty at the computer's top level.
     */
    public String getRootPath() {
        String dir = lastDir == null ? "" : lastDir.replace('\\', '/');
        if (dir.isEmpty()) {
            return "";
        }
        // Example: "C:\Users\a" becomes "C:/Users/a", start 0, first '/' at 2, result "C:";
        // "/Users/a" gives start 1, '/' at 6, result "/Users"; "C:" has no '/', so the whole
        // string is returned.
        int start = dir.startsWith("/") ? 1 : 0;
        int end = dir.indexOf('/', start);
        return end < 0 ? dir : dir.substring(0, end);
    }

    public void requestFileList(String fileDir, ApiCallback<ResponseData> callback, boolean clearSame) {
        lastDir = fileDir;
        // clearSame goes into the request body itself, not to sendReplacing.
        RemoteFileListRequestInfo remoteFileListRequestInfo = new RemoteFileListRequestInfo(fileDir, clearSame);
        // a request still in progress is replaced by this one
        sendReplacing(MessageType.SENDMESSAGE.value(), remoteFileListRequestInfo, new ResponseCallback(context) {
            @Override
            public void onFail(int errCode, String item) {
                if (callback != null) {
                    callback.onFail(errCode, item);
                }
                requesting = false;
            }

            @Override
            public int validateResults(List<Object> results) {
                // Only the first reply is read; an empty list, a null reply or a null value leaves
                // the code at 0.
                int code = 0;
                if (!results.isEmpty()) {
                    ResponseData<RemoteFileListResponseValue> response = (ResponseData<RemoteFileListResponseValue>) results.get(0);
                    if (response != null) {
                        RemoteFileListResponseValue value = response.getValue();
                        if (value != null) {
                            code = value.getCode();
                        }
                    }
                }
                return code;
            }

            @Override
            public boolean isComplete(List<Object> list) {
                boolean full = false;
                if (!list.isEmpty()) {
                    ResponseData<RemoteFileListResponseValue> response = (ResponseData<RemoteFileListResponseValue>) list.get(0);
                    if (response != null) {
                        RemoteFileListResponseValue value = response.getValue();
                        if (value != null) {
                            LogUtil2.logInfo(tag, "onCheckResponseFull total = " + value.getTotal() + ", size = " + list.size());
                            // Total counts replies (pages), not files; with total 3 the list is
                            // complete once three replies have been gathered.
                            if (value.getTotal() == list.size()) {
                                full = true;
                            }
                        }
                    }
                }
                return full;
            }

            @Override
            public void onResults(List<Object> results) {
                if (callback != null) {
                    // Keyed by each page's index; a repeated index overwrites the earlier page's
                    // list.
                    Map<Integer, List<RemoteFileListResponseValue.RemoteFileBean>> map = new HashMap<>();
                    ResponseData<RemoteFileListResponseValue> baseValue = null;
                    int totalSize = 0;
                    int startIndex = Integer.MAX_VALUE;
                    for (Object obj : results) {
                        ResponseData<RemoteFileListResponseValue> value = (ResponseData<RemoteFileListResponseValue>) obj;
                        if (value != null) {
                            RemoteFileListResponseValue responseValue = value.getValue();
                            if (responseValue != null) {
                                map.put(responseValue.getIndex(), responseValue.getList());
                                // The reply with the lowest index becomes baseValue, whose
                                // envelope carries the joined list back to the caller.
                                if (startIndex > responseValue.getIndex()) {
                                    startIndex = responseValue.getIndex();
                                    baseValue = value;
                                }
                                // The total is taken from the first reply that reports a nonzero
                                // one.
                                if (totalSize == 0) {
                                    totalSize = responseValue.getTotal();
                                }
                            }
                        }
                    }
                    if (!map.isEmpty() && baseValue != null) {
                        List<RemoteFileListResponseValue.RemoteFileBean> fileBeans = new ArrayList<>();
                        // Example: pages 0, 1, 2 with total 3 give the range 0 to 2; if the lowest
                        // index is 1, the range is 1 to 3.
                        int endIndex = startIndex + totalSize;
                        // pages are joined in index order; an empty first page ends the list, a later gap is an error
                        for (int i = startIndex; i < endIndex; i++) {
                            List<RemoteFileListResponseValue.RemoteFileBean> list = map.get(i);
                            if (list == null || list.isEmpty()) {
                                if (i != startIndex) {
                                    LogUtil2.logError(tag, "GetRemoteFileListApi onSuccess " + i + " list null error");
                                    // Code 5 and its text from ApiErrorMessages report a missing
                                    // middle page; the partial list is dropped.
                                    callback.onFail(5, ApiErrorMessages.getMessage(context, 5));
                                    return;
                                }
                                break;
                            } else {
                                fileBeans.addAll(list);
                            }
                        }
                        // The lowest page's list is replaced by the joined list, so the caller
                        // sees one reply holding every file.
                        baseValue.getValue().setList(fileBeans);
                        callback.onSuccess(baseValue);
                    } else {
                        LogUtil2.logError(tag, "GetRemoteFileListApi onSuccess map.isEmpty() error");
                        callback.onFail(5, ApiErrorMessages.getMessage(context, 5));
                        return;
                    }
                }
                // Also reached when callback is null, so the flag clears even when nobody receives
                // the result.
                requesting = false;
            }

            @Override
            public ResponseData parseResponse(ResponseMessage item) {
                ResponseData<RemoteFileListResponseValue> responseData = null;
                Type type = new TypeToken<ResponseData<RemoteFileListResponseValue>>() {
                }.getType();
                // Each page overwrites the field, so after a multi-page reply it holds the last
                // page's id.
                connectionId = item.getConnectionId();
                // The reply data is cast to a Gson JsonElement; the TypeToken keeps the generic
                // ResponseData type for parsing.
                responseData = GsonUtils.elementToObjectType((com.google.gson.JsonElement) item.getData(), type);

                return responseData;
            }
        }, requesting);
        // Set only after sendReplacing returns, so that call receives the flag's earlier value.
        requesting = true;
    }
}
