/*
 * Sends a paged file search to the remote side, with a file name, category and id filters and sort
 * settings, and returns the matching files through an ApiCallback. The reply handling mirrors the
 * folder listing: replies are parsed into ResponseData, counted against the page total, checked by
 * the first reply's code and joined in index order. Before success is reported, each joined file
 * bean is given the connection id taken from the parsed replies. clearSame is passed straight to
 * sendReplacing, and no in-progress flag is kept.
 */
package app.event;

import com.vivo.remotecontrol.entiy.api.RemoteFileListResponseValue;
import com.vivo.remotecontrol.entiy.api.ResponseData;
import com.vivo.remotecontrol.entiy.api.SearchFileListRequestInfo;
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
public class SearchFileListApi extends BaseApiCaller {
    /**
     * Updated by parseResponse for each reply and copied into every returned file bean in
     * onResults.
     */
    public String connectionId = "";

    public void searchFileList(int currentPage, int allFileNumber, String filename, String[] cats, String[] ids, int sortBy, int order, ApiCallback<ResponseData> callback, boolean clearSame) {
        SearchFileListRequestInfo searchFileListRequestInfo = new SearchFileListRequestInfo(currentPage, allFileNumber, filename, cats, ids, sortBy, order);
        // clearSame is not part of the search request body; it is given to sendReplacing as its
        // last argument.
        sendReplacing(MessageType.SENDMESSAGE.value(), searchFileListRequestInfo, new ResponseCallback(context) {
            @Override
            public void onFail(int errCode, String item) {
                if (callback != null) {
                    callback.onFail(errCode, item);
                }
            }

            @Override
            public int validateResults(List<Object> results) {
                // The code comes from the first reply only and stays 0 when the list, the reply or
                // its value is empty or null.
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
                            // Complete when the number of collected replies equals the page total
                            // in the first reply; total 2 needs two replies.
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
                    // A page index seen twice keeps only the later list.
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
                                // The lowest-index reply is kept as baseValue and returned with
                                // the joined list.
                                if (startIndex > responseValue.getIndex()) {
                                    startIndex = responseValue.getIndex();
                                    baseValue = value;
                                }
                                if (totalSize == 0) {
                                    totalSize = responseValue.getTotal();
                                }
                            }
                        }
                    }
                    if (!map.isEmpty() && baseValue != null) {
                        List<RemoteFileListResponseValue.RemoteFileBean> fileBeans = new ArrayList<>();
                        // Example: lowest index 0 and total 4 walk pages 0 to 3; an empty page 0
                        // ends the loop with no files.
                        int endIndex = startIndex + totalSize;
                        // pages are joined in index order; an empty first page ends the list, a later gap is an error
                        for (int i = startIndex; i < endIndex; i++) {
                            List<RemoteFileListResponseValue.RemoteFileBean> list = map.get(i);
                            if (list == null || list.isEmpty()) {
                                if (i != startIndex) {
                                    LogUtil2.logError(tag, "GetRemoteFileListApi onSuccess " + i + " list null error");
                                    // A gap after the first page fails the whole search with code
                                    // 5 rather than returning part of it.
                                    callback.onFail(5, ApiErrorMessages.getMessage(context, 5));
                                    return;
                                }
                                break;
                            } else {
                                fileBeans.addAll(list);
                            }
                        }
                        // Uses the id of the last parsed reply, so every bean carries the same
                        // connection id.
                        fileBeans.forEach(remoteFileBean -> {
                            remoteFileBean.setConnectionId(connectionId);
                        });
                        baseValue.getValue().setList(fileBeans);
                        callback.onSuccess(baseValue);
                    } else {
                        LogUtil2.logError(tag, "GetRemoteFileListApi onSuccess map.isEmpty() error");
                        // Reached when no reply had a non-null value, or when the map stayed
                        // empty; no error return follows, so the method simply ends.
                        callback.onFail(5, ApiErrorMessages.getMessage(context, 5));
                    }
                }
            }

            @Override
            public ResponseData parseResponse(ResponseMessage item) {
                ResponseData<RemoteFileListResponseValue> responseData = null;
                Type type = new TypeToken<ResponseData<RemoteFileListResponseValue>>() {
                }.getType();
                // Stored before parsing, so the id is kept even if the data does not parse.
                connectionId = item.getConnectionId();
                responseData = GsonUtils.elementToObjectType((com.google.gson.JsonElement) item.getData(), type);
                return responseData;
            }
        }, clearSame);
    }
}
