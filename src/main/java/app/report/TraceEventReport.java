/*
 * Serializes one trace event into a UTF-8 JSON upload body. It has the same shape as the single
 * event report, but there is no duration and the values from getPierceParams are encoded into a
 * separate preParams field. Common module fields fill the outer DTO, one PostEvent carries the
 * event data, and identifier JSON is added when present.
 */
package app.report;

import android.text.TextUtils;

import com.vivo.vcode.bean.TraceEvent;
import com.vivo.vcodecommon.DeviceUtil;
import com.vivo.vcodecommon.JsonUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodecommon.net.NetworkUtils;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.net.PostEventDataDto;

import app.params.CommonParamsUtils;
import app.params.ParamsCodec;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TraceEventReport extends PostReport {
    public final TraceEvent traceEvent;

    public TraceEventReport(TraceEvent traceEvent) {
        this.traceEvent = traceEvent;
    }

    @Override
    public byte[] getPostData() throws UnsupportedEncodingException {
        LogUtil.i("VCode/VisualizationReport", "upload data " + traceEvent.getModuleId());
        PostEventDataDto postEventDataDto = new PostEventDataDto();
        CommonParamsUtils.setCommonParams(postEventDataDto, traceEvent.getModuleId(), CommonParamsUtils.getVersionInfo(traceEvent.getModuleId()));


        List<PostEventDataDto.PostEvent> events = new ArrayList<>();
        Map<String, String> params = traceEvent.getParams();
        PostEventDataDto.PostEvent postEvent = new PostEventDataDto.PostEvent();
        postEvent.setEventId(traceEvent.getEventId());
        postEvent.setType(CommonParamsUtils.mapStatusCode(traceEvent.getEventId()));
        postEvent.setNo(String.valueOf(NetworkUtils.getNetWorkSubType()));
        postEvent.setMs(DeviceUtil.getMainSim(TrackerConfigImpl.getInstance().getContext()));
        postEvent.setParams(ParamsCodec.encode(params));
        // The getPierceParams values pass through the same encoder as the ordinary params, and
        // each set goes into its own field.
        postEvent.setPreParams(ParamsCodec.encode(traceEvent.getPierceParams()));
        postEvent.setTo(String.valueOf(traceEvent.getStartTime()));
        postEvent.setRid(traceEvent.getRid());
        fillPostEvent(postEvent);
        // This runs after fillPostEvent, the reverse of the single event report's order, so
        // setEventParams sees an event that already holds the status and reason.
        CommonParamsUtils.setEventParams(postEvent, traceEvent.getModuleId(), traceEvent.getEventId());
        events.add(postEvent);

        String jsonStr = CommonParamsUtils.getIdentifiersJson();
        // Missing identifiers only leave out the ids field; the event is still serialized.
        if (!TextUtils.isEmpty(jsonStr)) {
            postEventDataDto.setIds(jsonStr);
        }

        postEventDataDto.setEvents(events);
        String jsonSingle = JsonUtil.postEventDataDto2json(postEventDataDto);
        LogUtil.d("VCode/VisualizationReport", "upload single list: " + jsonSingle);
        // Null is returned, not an empty array, when serialization produces no text.
        if (!TextUtils.isEmpty(jsonSingle)) {
            byte[] postData = jsonSingle.getBytes("UTF-8");
            return postData;
        }
        return null;
    }
}
