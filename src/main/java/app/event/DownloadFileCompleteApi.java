/*
 * Sends a one-way notice that the download named by md5 and path has finished, with its state and
 * speed. No reply is parsed.
 */
package app.event;

import com.vivo.remotecontrol.entiy.api.DownloadFileCompleteRequestInfo;

import app.api.BaseApiCaller;
import app.command.MessageType;

/**
 * download file complete API
 */
public class DownloadFileCompleteApi extends BaseApiCaller {

    /**
     * complete download
     */
    public void completeDownload(String md5, String path, int state, int speed) {
        send(MessageType.SENDMESSAGE.value(), new DownloadFileCompleteRequestInfo(
                new DownloadFileCompleteRequestInfo.ValueBean(md5, path, state, speed)));
    }

}
