package app.event;

import com.vivo.remotecontrol.entiy.api.DragUploadFinishRequestInfo;

import app.api.BaseApiCaller;
import app.command.MessageType;

/**
 * Drag Up loadFinish Api, no callback
 */
public class DragUploadFinishApi extends BaseApiCaller {

    /**
     * finish drag up load
     */
    public void finishDragUpload() {
        // A one-way notice, with no reply handling.
        send(MessageType.SENDMESSAGE.value(), new DragUploadFinishRequestInfo());
    }

}
