/*
 * Sends one-way pause requests for downloads, with no reply handling. pauseDownload needs both
 * path and md5 to be non-empty. If they are, it sends a one-element list; if not, it logs both
 * values and sends nothing.
 */
package app.event;

import android.text.TextUtils;

import com.vivo.remotecontrol.entiy.api.DownloadFilePauseRequestInfo;

import java.util.ArrayList;
import java.util.List;

import app.api.BaseApiCaller;
import app.command.MessageType;
import app.util3.LogUtil2;

/**
 * download file pause API
 */
public class DownloadFilePauseApi extends BaseApiCaller {

    /**
     * pause download
     */
    public void pauseDownload(String path, String md5) {
        if(!TextUtils.isEmpty(path) && !TextUtils.isEmpty(md5)) {
            List<DownloadFilePauseRequestInfo.ValueBean> values = new ArrayList<>();
            // This ValueBean takes (path, md5), the reverse of the (md5, path) order used by the
            // delete and resume requests.
            values.add(new DownloadFilePauseRequestInfo.ValueBean(path, md5));
            pauseDownloads(values);
        } else {
            LogUtil2.logError(
                    tag,
                    "DownloadFilePauseApi sendRequest md5 = " + md5 + ", path = " + path);
        }
    }

    /**
     * pause downloads
     */
    public void pauseDownloads(List<DownloadFilePauseRequestInfo.ValueBean> values) {
        // A null or empty list sends nothing and logs nothing.
        if (values != null && !values.isEmpty()) {
            send(MessageType.SENDMESSAGE.value(), new DownloadFilePauseRequestInfo(values));
        }
    }
}
