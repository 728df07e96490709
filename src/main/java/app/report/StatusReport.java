/*
 * Serializes a status update for an earlier request id. It holds one PostEvent with only the rid
 * plus the status and reason passed to the constructor, and it has no common module fields or
 * identifiers.
 */
package app.report;

import android.text.TextUtils;

import com.vivo.vcodecommon.JsonUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.net.PostEventDataDto;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class StatusReport extends PostReport {
    public final String rid;

    public StatusReport(String rid, int status, String reason) {
        this.rid = rid;
        // These are stored on the base class so that fillPostEvent copies them onto the event in
        // getPostData.
        setStatus(status);
        setReason(reason);
    }

    @Override
    public byte[] getPostData() throws UnsupportedEncodingException {
        LogUtil.i("VCode/VisualizationReport", "upload status " + rid);
        PostEventDataDto postEventDataDto = new PostEventDataDto();

        List<PostEventDataDto.PostEvent> events = new ArrayList<>();
        PostEventDataDto.PostEvent postEvent = new PostEventDataDto.PostEvent();
        postEvent.setRid(rid);
        fillPostEvent(postEvent);
        events.add(postEvent);

        postEventDataDto.setEvents(events);
        String jsonStr = JsonUtil.postEventDataDto2json(postEventDataDto);
        LogUtil.d("VCode/VisualizationReport", "upload status list: " + jsonStr);
        // A null or empty JSON result gives null instead of a body.
        if (!TextUtils.isEmpty(jsonStr)) {
            byte[] postData = jsonStr.getBytes("UTF-8");
            return postData;
        }
        return null;
    }
}
