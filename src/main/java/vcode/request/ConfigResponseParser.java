/*
 * Turns a config response into a list of module configs. Each object in the data array becomes one
 * of three things: a full config, a config merged with the locally stored one when only one of its
 * two status flags is "1", or a bare config holding just its mid. The bare form is used when
 * parsing fails or when neither flag is set. An absent or empty data array is reported as a config
 * failure and yields null. Entries that are not objects, or that need a mid and lack one, are
 * skipped.
 */
package vcode.request;

import android.text.TextUtils;

import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.config.ModuleConfig;
import com.vivo.vcodeimpl.config.ConfigManager;

import java.util.ArrayList;
import java.util.List;

import app.quality.QualityManager;
import md.ResponseParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigResponseParser implements ResponseParser {
    public static final String TAG = RuleUtil.genTag(ConfigResponseParser.class);
    public final String moduleId;

    public ConfigResponseParser(String moduleId) {
        this.moduleId = moduleId;
    }

    @Override
    public List parse(JSONObject jSONObject) {
        if (TestUtil.isLogSensitiveTestMode()) {
            LogUtil.i(TAG, "config response = " + jSONObject.toString());
        }
        JSONArray optJSONArray = jSONObject.optJSONArray("data");
        // An empty array is treated like a missing one: failure code 3 is reported for this
        // parser's module, and null, not an empty list, is returned.
        if (optJSONArray == null || optJSONArray.length() == 0) {
            QualityManager.getInstance().onConfigFailed(moduleId, 3);
            return null;
        }
        List<ModuleConfig> arrayList = new ArrayList<>();
        for (int i = 0; i < optJSONArray.length(); i++) {
            JSONObject jSONObject2 = optJSONArray.optJSONObject(i);
            if (jSONObject2 != null) {
                String optString = jSONObject2.optString("pstatus");
                String optString2 = jSONObject2.optString("cstatus");
                // Only the exact string "1" turns a part on. A missing key reads as an empty
                // string and counts as off.
                boolean pstatusOn = "1".equals(optString);
                boolean cstatusOn = "1".equals(optString2);
                if (pstatusOn || cstatusOn) {
                    ModuleConfig config = ModuleConfig.fromJson(jSONObject2, false);
                    // An entry that cannot be parsed is kept as a config flagged bare,
                    // provided it names a mid.
                    if (config == null) {
                        String optString3 = jSONObject2.optString("mid");
                        if (!TextUtils.isEmpty(optString3)) {
                            ModuleConfig moduleConfig = new ModuleConfig(optString3);
                            moduleConfig.setBare(true);
                            arrayList.add(moduleConfig);
                        }
                    } else if (pstatusOn && cstatusOn) {
                        arrayList.add(config);
                    } else {
                        // Only one part was sent; take the other one from the local config
                        ModuleConfig moduleConfig = ConfigManager.getInstance().getModuleConfig(config.getModuleId());
                        if (moduleConfig != null) {
                            if (pstatusOn) {
                                LogUtil.d(TAG, "update module config " + moduleConfig.getModuleId());
                                // Only the module part came, so the local events part is kept;
                                // setNoEvents marks whether there was none.
                                config.setEventConfigs(moduleConfig.getEventConfigs());
                                config.setNoEvents(moduleConfig.getEventConfigs() == null);
                            } else {
                                LogUtil.d(TAG, "update events config " + moduleConfig.getModuleId());
                                config.setRule(moduleConfig.getRule());
                            }
                        }
                        arrayList.add(config);
                    }
                } else {
                    // Neither part is on, so the module is recorded bare, by mid only.
                    String optString4 = jSONObject2.optString("mid");
                    if (!TextUtils.isEmpty(optString4)) {
                        ModuleConfig moduleConfig2 = new ModuleConfig(optString4);
                        moduleConfig2.setBare(true);
                        arrayList.add(moduleConfig2);
                    }
                }
            }
        }
        return arrayList;
    }
}
