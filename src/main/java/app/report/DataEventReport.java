/*
 * Serializes one data event into the UTF-8 JSON body of an upload. Common module fields go on the
 * outer DTO. A single PostEvent carries the network subtype, event id, main SIM, mapped type,
 * encoded params, start time and request id, and fillPostEvent then adds the status and reason
 * inherited from PostReport.
 */
package app.report;

import android.text.TextUtils;

import com.vivo.vcode.bean.DataEvent;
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

public class DataEventReport extends PostReport {
    public final DataEvent dataEvent;

    public DataEventReport(DataEvent dataEvent) {
        this.dataEvent = dataEvent;
    }

    @Override
    public byte[] getPostData() throws UnsupportedEncodingException {
        LogUtil.i("VCode/VisualizationReport", "upload data " + dataEvent.getModuleId());
        PostEventDataDto postEventDataDto = new PostEventDataDto();
        CommonParamsUtils.setCommonParams(postEventDataDto, dataEvent.getModuleId(), CommonParamsUtils.getVersionInfo(dataEvent.getModuleId()));

        // The list always holds exactly one event.
        List<PostEventDataDto.PostEvent> events = new ArrayList<>();
        Map<String, String> params = dataEvent.getParams();
        PostEventDataDto.PostEvent postEvent = new PostEventDataDto.PostEvent();
        postEvent.setNo(String.valueOf(NetworkUtils.getNetWorkSubType()));
        postEvent.setEventId(dataEvent.getEventId());
        postEvent.setMs(DeviceUtil.getMainSim(TrackerConfigImpl.getInstance().getContext()));
        postEvent.setType(CommonParamsUtils.mapStatusCode(dataEvent.getEventId()));
        postEvent.setParams(ParamsCodec.encode(params));
        postEvent.setTo(String.valueOf(dataEvent.getStartTime()));
        postEvent.setRid(dataEvent.getRid());
        // This runs after the event fields are set, so the status and reason travel with this
        // event; they stay 0 and null unless set earlier.
        fillPostEvent(postEvent);
        events.add(postEvent);

        postEventDataDto.setEvents(events);
        String jsonStr = JsonUtil.postEventDataDto2json(postEventDataDto);
        LogUtil.d("VCode/VisualizationReport", "upload data list: " + jsonStr);
        // A null or empty JSON string gives null, not an empty byte array, so there may be no
        // payload to send.
        if (!TextUtils.isEmpty(jsonStr)) {
            byte[] postData = jsonStr.getBytes("UTF-8");
            return postData;
        }
        return null;
    }
}
