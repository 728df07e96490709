/*
 * Builds the string a web page sends back for reporting. Pages that are not https or not on a
 * listed host suffix get their JSON wrapped as data with ver 1. Trusted pages get it enriched with
 * the SDK's common event parameters and wrapped with ver 4. The args JSON array names the
 * parameters to fill, and entries containing #@# also pull identifiers from IdentifierManager.
 */
package web.bridge;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.JsonUtil;
import com.vivo.vcodecommon.PackageUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.core.ModuleIdManager;
import com.vivo.vcodeimpl.db.interf.VersionInfo;
import com.vivo.vcodeimpl.identifier.IdentifierManager;
import com.vivo.vcodeimpl.net.PostEventDataDto;

import app.params.CommonParamsUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供页面JS调用时，上报事件的辅助方法
 */
public abstract class JsPostHelper {
    public static final String tag = RuleUtil.genTag(JsPostHelper.class);
    /**
     * Host suffixes matched with endsWith by isTrustedHost; filled once by the static block below.
     */
    public static final List<String> trustedDomains = new ArrayList<>();

    static {
        trustedDomains.add(".trusted-a.example");
        trustedDomains.add(".trusted-b.example");
        trustedDomains.add(".trusted-c.example");
        trustedDomains.add(".trusted-d.example");
        trustedDomains.add(".trusted-e.example");
        trustedDomains.add(".trusted-f.example");
    }

    public static String packData(String url, String dataJson, String args) {
        if (dataJson == null) {
            return null;
        }

        if (TestUtil.isLogSensitiveTestMode()) {
            LogUtil.d(tag, "js origin args:" + args);
        }
        if (!isTrustedHost(url)) {
            return packSimpleData(dataJson);
        }
        if (TrackerConfigImpl.getInstance() == null) {
            return null;
        }
        return packWithCommonParams(TrackerConfigImpl.getInstance().getContext(), dataJson, args);
    }

    /**
     * 包装打包字符串
     *
     */
    public static String packWithCommonParams(Context context, String postDataJson, String args) {
        // Returns null for a null context, empty data, an args string that is not a JSON array, or
        // an empty array. For example, args [] logs and returns null, while ["e#@#","x"] gives a
        // two-entry list.
        if (context == null || TextUtils.isEmpty(postDataJson)) {
            return null;
        }
        ArrayList<String> argsList = null;
        try {
            JSONArray js_args_array = new JSONArray(args);
            if (js_args_array.length() == 0) {
                LogUtil.d(tag, "js args is null, return!");
                return null;
            }
            argsList = new ArrayList<>();
            for (int i = 0; i < js_args_array.length(); i++) {
                String eve = js_args_array.optString(i);
                if (eve != null) {
                    argsList.add(eve);
                }
            }
        } catch (Exception e) {
            LogUtil.e(tag, "add common params exception!", e);
            return null;
        }
        try {
            // The enriched JSON is stored as the string value of data, not as a nested object, and
            // ver 4 marks this form.
            String temp = addCommonParams(postDataJson, argsList);
            JSONObject result = new JSONObject();
            result.put("data", temp);
            result.put("ver", "4");
            return result.toString();
        } catch (Exception e) {
            LogUtil.e(tag, "js handle data error", e);
            return null;
        }
    }

    /**
     * 向JSON数据中补充sdk内的通用数据，并组成最终的上报数据
     */
    public static String addCommonParams(String postData, ArrayList<String> args) {
        // Parses postData, fills a PostEventDataDto with common parameters for this app's module
        // id and the requested args, serializes it and adds it under vcodesdk. Empty or
        // unparseable postData comes back unchanged, as does the input when any step throws. Only
        // an empty serialized DTO gives null.
        if (!TextUtils.isEmpty(postData)) {
            JSONObject jsonObjectPostData = null;
            try {
                jsonObjectPostData = new JSONObject(postData);
            } catch (Exception ignore) {
            }
            if (jsonObjectPostData != null) {
                try {
                    PostEventDataDto postEventDataDto = new PostEventDataDto();
                    // Needs a TrackerConfigImpl instance, which packData checks for; without one
                    // the exception is caught below and postData comes back unchanged.
                    String mid = PackageUtil.getMyModuleId(TrackerConfigImpl.getInstance().getContext());
                    VersionInfo versionInfo = CommonParamsUtils.getVersionInfo(mid);
                    CommonParamsUtils.fillEventParams(postEventDataDto, ModuleIdManager.findModuleInfo(mid), versionInfo, args);
                    for (String key : args) {
                        // Marker entries each request one identifier: oaid#@# becomes oaid once
                        // every #@# is removed, and the loop then sets that value on the DTO.
                        // Unknown names are ignored, and entries without the marker only go to
                        // fillEventParams.
                        if (key.contains("#@#")) {
                            String arg = key.replace("#@#", "");
                            switch (arg) {
                                case "e":
                                    postEventDataDto.setE(IdentifierManager.getInstance().getEmmcid());
                                    break;
                                case "aaid":
                                    postEventDataDto.setAaid(IdentifierManager.getInstance().getAaid());
                                    break;
                                case "vaid":
                                    postEventDataDto.setVaid(IdentifierManager.getInstance().getVaid());
                                    break;
                                case "oaid":
                                    postEventDataDto.setOaid(IdentifierManager.getInstance().getOaid());
                                    break;
                                case "gaid":
                                    postEventDataDto.setGaid(IdentifierManager.getInstance().getGaid());
                                    break;
                                case "guid":
                                    postEventDataDto.setGuid(IdentifierManager.getInstance().getGuid());
                                    break;
                                case "sn":
                                    postEventDataDto.setSn(IdentifierManager.getInstance().getSn());
                                    break;
                                case "did":
                                    postEventDataDto.setDid(IdentifierManager.getInstance().getDid());
                                    break;
                                case "asid":
                                    postEventDataDto.setGuid(IdentifierManager.getInstance().getAsid());
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    // Cleared after fillEventParams and the identifier loop, so any values those
                    // steps put in these six fields are discarded before serializing.
                    postEventDataDto.setMvn(null);
                    postEventDataDto.setMvc(null);
                    postEventDataDto.setMid(null);
                    postEventDataDto.setTr(null);
                    postEventDataDto.setCm(null);
                    postEventDataDto.setAdro(null);
                    String vcodeSdkData = JsonUtil.postEventDataDto2json(postEventDataDto);
                    if (TextUtils.isEmpty(vcodeSdkData)) {
                        LogUtil.e(tag, " js postEvent error");
                        return null;
                    }
                    JSONObject jsonObjectSdkData = new JSONObject(vcodeSdkData);
                    // Nested as a JSON object under vcodesdk; put replaces any existing vcodesdk
                    // key in the page data.
                    jsonObjectPostData.put("vcodesdk", jsonObjectSdkData);
                    return jsonObjectPostData.toString();
                } catch (Exception e) {
                    LogUtil.e(tag, "add common params exception.", e);
                    return postData;
                }
            }
        }
        return postData;
    }

    public static boolean isTrustedHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (!"https".equalsIgnoreCase(uri.getScheme())) {
            return false;
        }
        String host = uri.getHost();
        if (host == null) {
            return false;
        }
        for (String trustedDomain : trustedDomains) {
            if (host.endsWith(trustedDomain)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Wraps the unchanged page data with ver 1; returns null only if JSONObject.put throws.
     */
    public static String packSimpleData(String dataString) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("data", dataString);
            obj.put("ver", "1");
            return obj.toString();
        } catch (JSONException e) {
            LogUtil.e(tag, "pack post string error." + e.getMessage());
        }
        return null;
    }
}
