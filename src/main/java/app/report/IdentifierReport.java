/*
 * Builds an upload body that carries only the device identifier JSON and the mid given at
 * construction, with no events and no common module fields.
 */
package app.report;

import android.text.TextUtils;

import com.vivo.vcodecommon.JsonUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.net.PostEventDataDto;

import app.params.CommonParamsUtils;

import java.io.UnsupportedEncodingException;

public class IdentifierReport extends PostReport {
    public final String mid;

    public IdentifierReport(String mid) {
        this.mid = mid;
    }

    @Override
    public byte[] getPostData() throws UnsupportedEncodingException {
        PostEventDataDto postEventDataDto = new PostEventDataDto();
        String jsonStr = CommonParamsUtils.getIdentifiersJson();
        // Without identifier JSON there is nothing to send, so null is returned before any DTO
        // field is set.
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        postEventDataDto.setIds(jsonStr);
        postEventDataDto.setMid(mid);
        String jsonIdentifier = JsonUtil.postEventDataDto2json(postEventDataDto);
        LogUtil.d("VCode/VisualizationReport", "upload identifierJson list: " + jsonIdentifier);
        // Empty or null serialization output also gives null rather than an empty array.
        if (!TextUtils.isEmpty(jsonIdentifier)) {
            byte[] postData = jsonIdentifier.getBytes("UTF-8");
            return postData;
        }
        return null;
    }

}
