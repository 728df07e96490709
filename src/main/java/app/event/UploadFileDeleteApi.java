/*
 * Sends a request to delete upload tasks, each named by a connection id and a task id, through the
 * plain send, with no response callback. Calls with an empty id or an empty or null list send
 * nothing.
 */
package app.event;

import android.text.TextUtils;

import com.vivo.remotecontrol.entiy.api.UploadFileDeleteRequestInfo;

import java.util.ArrayList;
import java.util.List;

import app.api.BaseApiCaller;
import app.command.MessageType;

/**
 * 上报删除任务
 */
public class UploadFileDeleteApi extends BaseApiCaller {

    public void deleteUploadFile(String connectionId, String taskUUid) {
        // Both ids must be non-empty per TextUtils.isEmpty; otherwise the call does nothing.
        if (!TextUtils.isEmpty(connectionId) && !TextUtils.isEmpty(taskUUid)) {
            List<UploadFileDeleteRequestInfo.ValueBean> tasks = new ArrayList<>();
            tasks.add(new UploadFileDeleteRequestInfo.ValueBean(connectionId, taskUUid));
            deleteUploadFiles(tasks);
        }
    }

    /**
     * All given tasks go out in one request.
     */
    public void deleteUploadFiles(List<UploadFileDeleteRequestInfo.ValueBean> items) {
        if (items != null && !items.isEmpty()) {
            UploadFileDeleteRequestInfo data = new UploadFileDeleteRequestInfo(items);
            send(MessageType.SENDMESSAGE.value(), data);
        }
    }
}
