/*
 * Fetches the F, N and K module id lists from the config server as a JSON POST. The base request
 * takes the options from createConfig, the body from getPostData and the parser from createParser,
 * then passes the parsed map to the callback. The body holds the common request parameters; the
 * response's data object is turned into a map with up to three lists. Gzip and encryption are both
 * off for this request.
 */
package request;

import android.text.TextUtils;

import com.vivo.vcodecommon.JsonUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.config.ConfigManager;
import com.vivo.vcodeimpl.net.RequestConfigDto;

import app.params.CommonParamsUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import md.BaseRequest;
import md.RequestOptions;
import md.ResponseParser;
import md.ResultCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Asks the config server for the module ids of the F, N and K layers. onData receives a map of
 * "fids", "nids" and "kids" to the ids the response's data object lists under those names.
 */
public class ModuleRequest extends BaseRequest {
    public static final String TAG = RuleUtil.genTag(ModuleRequest.class);

    public ModuleRequest(String moduleId, ResultCallback callback) {
        super(moduleId, null, callback);
    }

    @Override
    public RequestOptions createConfig() {
        return new RequestOptions.Builder().contentType("application/json;charset=utf-8")
                .url(ConfigManager.getAllFnkUrl())
                .gzip(false).encrypt(false).build();
    }

    @Override
    public ResponseParser createParser() {
        return new ResponseParser() {
            @Override
            public Object parse(JSONObject rawObject) {
                Map<String, List<String>> result = new HashMap<>();
                JSONObject data = rawObject.optJSONObject("data");
                if (data == null) {
                    LogUtil.w(TAG, "module response without data");
                    // A response with no data object yields an empty map instead of failing, so
                    // the callback always gets a map.
                    return result;
                }
                for (String name : new String[]{"fids", "nids", "kids"}) {
                    JSONArray array = data.optJSONArray(name);
                    if (array == null) {
                        // A missing array leaves its key out of the map, while an empty array maps
                        // to an empty list, so callers can tell the two apart.
                        continue;
                    }
                    List<String> ids = new ArrayList<>(array.length());
                    for (int i = 0; i < array.length(); i++) {
                        String id = array.optString(i);
                        // Empty entries are dropped: {"fids":["a",""],"kids":[]} gives fids [a]
                        // and kids [], with no nids key.
                        if (!TextUtils.isEmpty(id)) {
                            ids.add(id);
                        }
                    }
                    result.put(name, ids);
                }
                return result;
            }
        };
    }

    @Override
    public int getRequestType() {
        return 1;
    }

    @Override
    public byte[] getPostData() throws UnsupportedEncodingException {
        RequestConfigDto requestConfigDto = new RequestConfigDto();
        // Fills the DTO with the common request parameters before it is turned into JSON.
        CommonParamsUtils.setRequestParams(requestConfigDto);
        String json = JsonUtil.requestConfigDto2json(requestConfigDto);
        // An empty serialisation sends no body (null) instead of an empty byte array.
        if (!TextUtils.isEmpty(json)) {
            return json.getBytes("UTF-8");
        }
        return null;
    }
}
