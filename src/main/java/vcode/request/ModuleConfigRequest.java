/*
 * Builds the POST request that asks for module configs, and parses the reply. The module found for
 * this request's moduleId decides two things. It picks the endpoint, with types 3 to 5 going to
 * the event config URL. It also shapes the JSON body, which lists each locally stored config with
 * its stored rule and update times. The reply goes to a ConfigResponseParser for the same module.
 * The body is plain UTF-8 JSON, neither gzipped nor encrypted.
 */
package vcode.request;

import android.text.TextUtils;

import com.vivo.vcode.bean.ModuleInfo;
import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.JsonUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.config.ConfigManager;
import com.vivo.vcodeimpl.config.ModuleConfig;
import com.vivo.vcodeimpl.core.ModuleIdManager;
import com.vivo.vcodeimpl.net.RequestConfigDto;

import app.params.CommonParamsUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import md.BaseRequest;
import md.RequestOptions;
import md.ResponseParser;
import md.ResultCallback;

public class ModuleConfigRequest extends BaseRequest {
    public static final String TAG = RuleUtil.genTag(ModuleConfigRequest.class);

    public ModuleConfigRequest(String key, ResultCallback callback) {
        super(key, null, callback);
    }

    @Override
    public ResponseParser createParser() {
        return new ConfigResponseParser(moduleId);
    }

    @Override
    public RequestOptions createConfig() {
        // Looks the module up again on each call. An unknown module counts as not event type and
        // uses the general config URL.
        boolean eventType = isEventType();
        return new RequestOptions.Builder().contentType("application/json;charset=utf-8")
                .url(eventType ? ConfigManager.getFnkConfigUrl() : ConfigManager.getConfigUrl())
                .gzip(false).encrypt(false).build();
    }

    @Override
    public byte[] getPostData() throws UnsupportedEncodingException {
        String build = buildRequestJson();
        // An empty or null body, as when the module is unknown, gives null post data rather than
        // an empty array.
        if (!TextUtils.isEmpty(build)) {
            return build.getBytes("UTF-8");
        }
        return null;
    }

    @Override
    public int getRequestType() {
        return 1;
    }

    public final String buildRequestJson() {
        String moduleId;
        String type;
        List moduleConfigs = null;
        // The module must be known to ModuleIdManager; otherwise no body is built.
        ModuleInfo module = ModuleIdManager.findModuleInfo(this.moduleId);
        LogUtil.i(TAG, "request config " + module);
        if (module == null) {
            LogUtil.e(TAG, "get sendEmptyMessageDelayed string error");
            return null;
        }
        moduleId = module.getModuleId();
        int type2 = module.getType();
        // Types 1 and 2 send only their own module config; 3 to 5 send all configs of the module
        switch (type2) {
            case 1:
            case 2:
                type = "A";
                ModuleConfig moduleConfig = ConfigManager.getInstance().getModuleConfig(moduleId);
                if (moduleConfig != null) {
                    // Types 1 and 2 look up a single config by the module id. A missing one leaves
                    // the list null, which the empty-list branch below handles.
                    moduleConfigs = new ArrayList<>(1);
                    moduleConfigs.add(moduleConfig);
                }
                break;
            case 3:
                moduleConfigs = ConfigManager.getInstance().getModuleConfigs(moduleId);
                type = "F";
                break;
            case 4:
                moduleConfigs = ConfigManager.getInstance().getModuleConfigs(moduleId);
                type = "N";
                break;
            case 5:
                moduleConfigs = ConfigManager.getInstance().getModuleConfigs(moduleId);
                type = "K";
                break;
            // Unknown types use "A" but gather no configs, so their body carries no module list.
            default:
                type = "A";
                break;
        }
        RequestConfigDto requestConfigDto = new RequestConfigDto();
        CommonParamsUtils.setRequestParams(requestConfigDto);
        requestConfigDto.setType(type);
        requestConfigDto.setVs(module.getVersionCode());
        LogUtil.d(TAG, " local moduleConfigs = " + moduleConfigs);
        // With nothing stored locally, types 1 and 2 still send one entry for the module, with
        // both times zero and the module's current version; other types send no module list at
        // all. Example: a type 2 module seen for the first time sends its mid, its version code,
        // ctime 0 and ptime 0.
        if (moduleConfigs == null || moduleConfigs.size() == 0) {
            switch (type2) {
                case 1:
                case 2:
                    ArrayList<RequestConfigDto.RequestModuleDto> arrayList = new ArrayList<>(1);
                    RequestConfigDto.RequestModuleDto mdlsBean = new RequestConfigDto.RequestModuleDto();
                    mdlsBean.setCtime(0L);
                    mdlsBean.setPtime(0L);
                    mdlsBean.setMid(module.getModuleId());
                    mdlsBean.setMvs(module.getVersionCode());
                    arrayList.add(mdlsBean);
                    requestConfigDto.setMdls(arrayList);
                    break;
            }
        } else {
            List<RequestConfigDto.RequestModuleDto> list = new ArrayList<>();
            for (int i = 0; i < moduleConfigs.size(); i++) {
                ModuleConfig moduleConfig2 = (ModuleConfig) moduleConfigs.get(i);
                RequestConfigDto.RequestModuleDto mdlsBean2 = new RequestConfigDto.RequestModuleDto();
                // Local times are reported only when the stored config matches the current version
                // and it has its events part; otherwise zeros with the module's version force a full fetch.
                if (TextUtils.equals(module.getVersionCode(), moduleConfig2.getModuleVersion()) && !moduleConfig2.isNoEvents()) {
                    mdlsBean2.setCtime(moduleConfig2.getRuleTime());
                    mdlsBean2.setPtime(moduleConfig2.getUpdateTime());
                    mdlsBean2.setMvs(moduleConfig2.getModuleVersion());
                } else {
                    mdlsBean2.setCtime(0L);
                    mdlsBean2.setPtime(0L);
                    mdlsBean2.setMvs(module.getVersionCode());
                }
                // The mid always comes from the stored config, even when the times are zeroed.
                mdlsBean2.setMid(moduleConfig2.getModuleId());
                list.add(mdlsBean2);
            }
            requestConfigDto.setMdls(list);
        }
        // Serialised by JsonUtil; the result is logged only in the sensitive-log test mode.
        String requestConfigDto2json = JsonUtil.requestConfigDto2json(requestConfigDto);
        if (TestUtil.isLogSensitiveTestMode()) {
            LogUtil.i(TAG, "moduleId = " + moduleId + " requestParams = " + requestConfigDto2json);
        }
        return requestConfigDto2json;
    }

    public final boolean isEventType() {
        ModuleInfo module = ModuleIdManager.findModuleInfo(moduleId);
        if (module == null) {
            return false;
        }
        int type = module.getType();
        // Types 3, 4 and 5 are the ones built above with the F, N and K request types.
        return 3 == type || 4 == type || 5 == type;
    }
}
