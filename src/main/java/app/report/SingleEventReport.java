/*
 * Serializes one single event, including its duration, into a UTF-8 JSON upload body. Common
 * module fields and version info fill the outer DTO. One PostEvent gets the network subtype, event
 * id, duration, main SIM, mapped type, encoded params, start time and request id, then per-event
 * module settings from setEventParams, then the status and reason from fillPostEvent. Identifier
 * JSON is attached to the DTO when it is available.
 */
package app.report;

import android.text.TextUtils;

import com.vivo.vcode.bean.SingleEvent;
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

public class SingleEventReport extends PostReport {
    public final SingleEvent singleEvent;

    public SingleEventReport(SingleEvent singleEvent) {
        this.singleEvent = singleEvent;
    }

    @Override
    public byte[] getPostData() throws UnsupportedEncodingException {
        LogUtil.i("VCode/VisualizationReport", "upload single " + singleEvent.getModuleId());
        PostEventDataDto postEventDataDto = new PostEventDataDto();
        CommonParamsUtils.setCommonParams(postEventDataDto, singleEvent.getModuleId(), CommonParamsUtils.getVersionInfo(singleEvent.getModuleId()));

        // Exactly one event goes into the list.
        List<PostEventDataDto.PostEvent> events = new ArrayList<>();
        Map<String, String> params = singleEvent.getParams();

        PostEventDataDto.PostEvent postEvent = new PostEventDataDto.PostEvent();
        postEvent.setNo(String.valueOf(NetworkUtils.getNetWorkSubType()));
        postEvent.setEventId(singleEvent.getEventId());
        postEvent.setDuration(singleEvent.getDuration());
        postEvent.setMs(DeviceUtil.getMainSim(TrackerConfigImpl.getInstance().getContext()));
        postEvent.setType(CommonParamsUtils.mapStatusCode(singleEvent.getEventId()));
        postEvent.setParams(ParamsCodec.encode(params));
        postEvent.setTo(String.valueOf(singleEvent.getStartTime()));
        postEvent.setRid(singleEvent.getRid());
        // Here setEventParams runs before fillPostEvent; the trace report applies them in the
        // reverse order.
        CommonParamsUtils.setEventParams(postEvent, singleEvent.getModuleId(), singleEvent.getEventId());
        fillPostEvent(postEvent);
        events.add(postEvent);

        // Identifiers are optional: a null or empty string just leaves the ids field unset, and
        // the event is still sent.
        String jsonStr = CommonParamsUtils.getIdentifiersJson();
        if (!TextUtils.isEmpty(jsonStr)) {
            postEventDataDto.setIds(jsonStr);
        }

        postEventDataDto.setEvents(events);
        String jsonSingle = JsonUtil.postEventDataDto2json(postEventDataDto);
        LogUtil.d("VCode/VisualizationReport", "upload single list: " + jsonSingle);
        // Returns null rather than an empty array when serialization produces no text.
        if (!TextUtils.isEmpty(jsonSingle)) {
            byte[] postData = jsonSingle.getBytes("UTF-8");
            return postData;
        }
        return null;
    }
}
