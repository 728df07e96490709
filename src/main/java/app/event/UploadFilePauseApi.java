/*
 * Sends a request to pause upload tasks, each named by a connection id and a task id, through send
 * with no response handling. A blank id, or an empty or null list, means no message is sent.
 */
package app.event;

import android.text.TextUtils;

import com.vivo.remotecontrol.entiy.api.UploadFilePauseRequestInfo;

import java.util.ArrayList;
import java.util.List;

import app.api.BaseApiCaller;
import app.command.MessageType;

/**
 * 上报暂停任务
 */
public class UploadFilePauseApi extends BaseApiCaller {

    public void pauseUploadFile(String connectionId, String taskUUid) {
        // A null or empty id on either side drops the call silently.
        if (!TextUtils.isEmpty(connectionId) && !TextUtils.isEmpty(taskUUid)) {
            List<UploadFilePauseRequestInfo.ValueBean> tasks = new ArrayList<>();
            tasks.add(new UploadFilePauseRequestInfo.ValueBean(connectionId, taskUUid));
            pauseUploadFiles(tasks);
        }
    }

    /**
     * The whole list is wrapped in a single request, however many tasks it holds.
     */
    public void pauseUploadFiles(List<UploadFilePauseRequestInfo.ValueBean> items) {
        if (items != null && !items.isEmpty()) {
            UploadFilePauseRequestInfo uploadFileDeleteRequestInfo = new UploadFilePauseRequestInfo(items);
            send(MessageType.SENDMESSAGE.value(), uploadFileDeleteRequestInfo);
        }
    }
}
