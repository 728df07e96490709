package app.event;

import com.vivo.remotecontrol.entiy.api.DragDownReleaseRequestInfo;

import app.api.BaseApiCaller;
import app.command.MessageType;

/**
 * Drag down release API, no callback
 */
public class DragDownReleaseApi extends BaseApiCaller {

    /**
     * release drag down
     */
    public void releaseDragDown() {

        // A one-way notice with no body fields, and any reply is ignored.
        send(MessageType.SENDMESSAGE.value(), new DragDownReleaseRequestInfo());

    }

}
