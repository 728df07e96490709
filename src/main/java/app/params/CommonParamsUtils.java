/*
 * Gathers device, system and per-module version values and copies them onto outgoing event and
 * request objects. `init` stores the SDK and implementation versions, then `initCommonParams`
 * fills the shared `commonParams` map and caches one `VersionInfo` (plus its JSON form) per active
 * module id. `setCommonParams` looks up a module's configured key list and hands it to
 * `fillEventParams`, which copies the matching values from the map, the version cache, live SIM,
 * network and clock readings. `setEventParams` and `getIdentifiersJson` add device identifiers,
 * and `setRequestParams` fills a smaller request header. All state lives in static maps, so `init`
 * must run before the setters read anything meaningful.
 */
package app.params;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.vivo.vcode.bean.ModuleInfo;
import com.vivo.vcodecommon.DeviceUtil;
import com.vivo.vcodecommon.JsonUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodecommon.net.NetworkUtils;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.config.ConfigManager;
import com.vivo.vcodeimpl.config.ModuleConfig;
import com.vivo.vcodeimpl.core.ModuleIdManager;
import com.vivo.vcodeimpl.db.interf.VersionInfo;
import com.vivo.vcodeimpl.identifier.IdentifierManager;
import com.vivo.vcodeimpl.net.PostEventDataDto;
import com.vivo.vcodeimpl.net.RequestConfigDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public abstract class CommonParamsUtils {
    public static final String logTag;
    public static long implVersion;
    /**
     * Values keyed by short parameter names such as "adro" and "svs"; filled once by
     * `initCommonParams` and only read afterwards.
     */
    public static final HashMap commonParams;
    /**
     * JSON text of each cached `VersionInfo`, keyed by module id, kept in step with
     * `versionInfoMap` except when JSON conversion fails.
     */
    public static final HashMap moduleVersionJsons;
    /**
     * Stays 0 until `initScreenSize` finds a display; a zero width makes the next call measure
     * again.
     */
    public static int screenHeight;
    public static int screenWidth;
    public static long sdkVersion;
    /**
     * Per-module `VersionInfo`, keyed by module id and written by `cacheVersionInfo`.
     */
    public static final HashMap versionInfoMap;

    static {
        logTag = RuleUtil.genTag(CommonParamsUtils.class);
        commonParams = new HashMap();
        moduleVersionJsons = new HashMap();
        versionInfoMap = new HashMap();
    }

    /**
     * Builds a `VersionInfo` from the system, sdk and implVer entries of `commonParams`, so it
     * gives null fields if called before `initCommonParams` has filled the map. A null
     * `moduleInfo` yields an object that is built but never stored. If JSON conversion throws, the
     * version entry is still stored but no JSON entry is, so `getModuleVersionJson` will try to
     * refresh that module again on every call.
     */
    public static void cacheVersionInfo(ModuleInfo moduleInfo) {
        VersionInfo versionInfo = new VersionInfo();
        versionInfo.setSys((String) commonParams.get("svs"));
        versionInfo.setSdk((String) commonParams.get("sdk"));
        versionInfo.setImplVer((String) commonParams.get("implVer"));
        if (moduleInfo != null) {
            versionInfo.setMvn(moduleInfo.getVersionName());
            versionInfo.setMvc(moduleInfo.getVersionCode());
        }
        if (moduleInfo != null) {
            versionInfoMap.put(moduleInfo.getModuleId(), versionInfo);
            try {
                moduleVersionJsons.put(moduleInfo.getModuleId(), JsonUtil.versionInfo2json(versionInfo));
            } catch (Exception e) {
                LogUtil.e(logTag, "JsonJson parse error");
            }
        }
    }

    /**
     * Copies onto the DTO only the values whose keys appear in `arrayList`, in list order. Keys
     * not known to the switch are ignored. Module and version fields are left unset when
     * `moduleInfo` or `versionInfo` is null. `arrayList` must not be null; `setCommonParams`
     * guarantees this by substituting "*ALL*".
     */
    public static void fillEventParams(PostEventDataDto postEventDataDto, ModuleInfo moduleInfo, VersionInfo versionInfo, ArrayList<String> arrayList) {
        Context context = TrackerConfigImpl.getInstance().getContext();
        PostEventDataDto postEventDataDto2 = postEventDataDto == null ? new PostEventDataDto() : postEventDataDto;
        // The "ec" value is copied whatever keys are configured.
        postEventDataDto2.setExtCom((String) commonParams.get("ec"));
        String custom = (String) commonParams.get("custom");
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            String next = (String) it.next();
            switch (next) {
                // Keys listed before "*ALL*" are still applied first, then overwritten by the same
                // values here.
                case "*ALL*":
                    postEventDataDto2.setAdro((String) commonParams.get("adro"));
                    postEventDataDto2.setPrd((String) commonParams.get("prd"));
                    postEventDataDto2.setModel((String) commonParams.get("model"));
                    postEventDataDto2.setCm((String) commonParams.get("cm"));
                    // Elapsed time, SIM data, network subtype and the current time are read fresh
                    // for each event rather than taken from `commonParams`.
                    postEventDataDto2.setEt(SystemUtil.getElapsedTime());
                    postEventDataDto2.setP((String) commonParams.get("p"));
                    postEventDataDto2.setRom((String) commonParams.get("rom"));
                    // A custom name that is empty or the literal "unknown" is left off the event.
                    if (!(TextUtils.isEmpty(custom) || "unknown".equals(custom))) {
                        postEventDataDto2.setCustom(custom);
                    }
                    postEventDataDto2.setS1Time(DeviceUtil.getSimTime1(context));
                    postEventDataDto2.setS1Type(DeviceUtil.getSimId1(context));
                    postEventDataDto2.setS2Time(DeviceUtil.getSimTime2(context));
                    postEventDataDto2.setS2Type(DeviceUtil.getSimId2(context));
                    if (versionInfo != null) {
                        postEventDataDto2.setSvs(versionInfo.getSys());
                    }
                    if (versionInfo != null) {
                        postEventDataDto2.setSdk(versionInfo.getSdk());
                    }
                    if (versionInfo != null) {
                        postEventDataDto2.setImplVer(versionInfo.getImplVer());
                    }
                    if (versionInfo != null) {
                        postEventDataDto2.setMvc(versionInfo.getMvc());
                    }
                    if (versionInfo != null) {
                        postEventDataDto2.setMvn(versionInfo.getMvn());
                    }
                    postEventDataDto2.setPs((String) commonParams.get("ps"));
                    postEventDataDto2.setNr(String.valueOf(NetworkUtils.getNetWorkSubType()));
                    postEventDataDto2.setTr(String.valueOf(System.currentTimeMillis()));
                    if (moduleInfo != null) {
                        postEventDataDto2.setMid(moduleInfo.getModuleId());
                    }
                    if (moduleInfo != null) {
                        postEventDataDto2.setMpkg(moduleInfo.getPkgName());
                    }
                    postEventDataDto2.setTier((String) commonParams.get("tier"));
                    postEventDataDto2.setOsn((String) commonParams.get("osn"));
                    postEventDataDto2.setOsv((String) commonParams.get("osv"));
                    postEventDataDto2.setDType((String) commonParams.get("dType"));
                    // "*ALL*" already sets everything, the remaining keys are skipped
                    return;
                case "cm":
                    postEventDataDto2.setCm((String) commonParams.get("cm"));
                    break;
                case "p":
                    postEventDataDto2.setP((String) commonParams.get("p"));
                    break;
                case "svs":
                    if (versionInfo != null) {
                        postEventDataDto2.setSvs(versionInfo.getSys());
                    }
                    break;
                case "osv":
                    postEventDataDto2.setOsv((String) commonParams.get("osv"));
                    break;
                case "sdk":
                    if (versionInfo != null) {
                        postEventDataDto2.setSdk(versionInfo.getSdk());
                    }
                    break;
                case "implVer":
                    if (versionInfo != null) {
                        postEventDataDto2.setImplVer(versionInfo.getImplVer());
                    }
                    break;
                case "s1Type":
                    postEventDataDto2.setS1Type(DeviceUtil.getSimId1(context));
                    break;
                case "s1Time":
                    postEventDataDto2.setS1Time(DeviceUtil.getSimTime1(context));
                    break;
                case "s2Type":
                    postEventDataDto2.setS2Type(DeviceUtil.getSimId2(context));
                    break;
                case "s2Time":
                    postEventDataDto2.setS2Time(DeviceUtil.getSimTime2(context));
                    break;
                case "custom":
                    if (!(TextUtils.isEmpty(custom) || "unknown".equals(custom))) {
                        postEventDataDto2.setCustom(custom);
                    }
                    break;
                case "et":
                    postEventDataDto2.setEt(SystemUtil.getElapsedTime());
                    break;
                case "prd":
                    postEventDataDto2.setPrd((String) commonParams.get("prd"));
                    break;
                case "adro":
                    postEventDataDto2.setAdro((String) commonParams.get("adro"));
                    break;
                case "nr":
                    postEventDataDto2.setNr(String.valueOf(NetworkUtils.getNetWorkSubType()));
                    break;
                case "ps":
                    postEventDataDto2.setPs((String) commonParams.get("ps"));
                    break;
                case "rom":
                    postEventDataDto2.setRom((String) commonParams.get("rom"));
                    break;
                case "tr":
                    postEventDataDto2.setTr(String.valueOf(System.currentTimeMillis()));
                    break;
                case "tier":
                    postEventDataDto2.setTier((String) commonParams.get("tier"));
                    break;
                case "mvn":
                    if (versionInfo != null) {
                        postEventDataDto2.setMvn(versionInfo.getMvn());
                    }
                    break;
                case "mvc":
                    if (versionInfo != null) {
                        postEventDataDto2.setMvc(versionInfo.getMvc());
                    }
                    break;
                case "mid":
                    if (moduleInfo != null) {
                        postEventDataDto2.setMid(moduleInfo.getModuleId());
                    }
                    break;
                case "mpkg":
                    if (moduleInfo != null) {
                        postEventDataDto2.setMpkg(moduleInfo.getPkgName());
                    }
                    break;
                case "model":
                    postEventDataDto2.setModel((String) commonParams.get("model"));
                    break;
                case "osn":
                    postEventDataDto2.setOsn((String) commonParams.get("osn"));
                    break;
                case "dType":
                    postEventDataDto2.setDType((String) commonParams.get("dType"));
                    break;
                default:
                    break;
            }
        }
    }

    public static String genUuid() {
        return UUID.randomUUID().toString();
    }

    public static long getImplVersion() {
        return implVersion;
    }

    /**
     * Adds only identifiers that are non-empty, under short keys (for example the eMMC id goes
     * under "e"). Returns null when none are available or when building the JSON throws, so
     * callers get either a non-empty object or null.
     */
    public static String getIdentifiersJson() {
        try {
            JSONObject jSONObject = new JSONObject();
            if (!TextUtils.isEmpty(IdentifierManager.getInstance().getDid())) {
                jSONObject.put("did", IdentifierManager.getInstance().getDid());
            }
            if (!TextUtils.isEmpty(IdentifierManager.getInstance().getEmmcid())) {
                jSONObject.put("e", IdentifierManager.getInstance().getEmmcid());
            }
            if (!TextUtils.isEmpty(IdentifierManager.getInstance().getVaid())) {
                jSONObject.put("vaid", IdentifierManager.getInstance().getVaid());
            }
            if (!TextUtils.isEmpty(IdentifierManager.getInstance().getOaid())) {
                jSONObject.put("oaid", IdentifierManager.getInstance().getOaid());
            }
            if (!TextUtils.isEmpty(IdentifierManager.getInstance().getAaid())) {
                jSONObject.put("aaid", IdentifierManager.getInstance().getAaid());
            }
            if (!TextUtils.isEmpty(IdentifierManager.getInstance().getGaid())) {
                jSONObject.put("gaid", IdentifierManager.getInstance().getGaid());
            }
            if (!TextUtils.isEmpty(IdentifierManager.getInstance().getGuid())) {
                jSONObject.put("guid", IdentifierManager.getInstance().getGuid());
            }
            if (!TextUtils.isEmpty(IdentifierManager.getInstance().getAsid())) {
                jSONObject.put("asid", IdentifierManager.getInstance().getAsid());
            }
            if (!TextUtils.isEmpty(IdentifierManager.getInstance().getSn())) {
                jSONObject.put("sn", IdentifierManager.getInstance().getSn());
            }
            if (jSONObject.length() > 0) {
                return jSONObject.toString();
            }
        } catch (Exception e) {
            LogUtil.e(logTag, " identifier 2 json error");
        }
        return null;
    }

    /**
     * Fills the cache lazily for modules that were not active at init. If the module lookup gives
     * null, nothing is cached and null is returned, and the next call retries the lookup.
     */
    public static String getModuleVersionJson(String str) {
        if (!moduleVersionJsons.containsKey(str)) {
            refreshVersionInfo(str);
        }
        return (String) moduleVersionJsons.get(str);
    }

    /**
     * Picks the request device id by region. Overseas it tries guid, then asid. Elsewhere it tries
     * vaid. When the chosen ids are all empty it falls back to the UUID from `SystemUtil`.
     */
    public static String getRequestDid() {
        String str;
        if (SystemUtil.isOversea()) {
            str = IdentifierManager.getInstance().getGuid();
            if (!TextUtils.isEmpty(str)) {
                LogUtil.d(logTag, "request did is guid");
                return str;
            }
            str = IdentifierManager.getInstance().getAsid();
            if (!TextUtils.isEmpty(str)) {
                LogUtil.d(logTag, "request did is NGuid");
                return str;
            }
        } else {
            str = IdentifierManager.getInstance().getVaid();
            if (!TextUtils.isEmpty(str)) {
                LogUtil.d(logTag, "request did is vaid");
                return str;
            }
        }
        LogUtil.d(logTag, "request did is uuid");
        return SystemUtil.getUUID(TrackerConfigImpl.getInstance().getContext());
    }

    public static long getSdkVersion() {
        return sdkVersion;
    }

    /**
     * Same lazy fill as `getModuleVersionJson`, but reading the `VersionInfo` map.
     */
    public static VersionInfo getVersionInfo(String str) {
        if (!versionInfoMap.containsKey(str)) {
            refreshVersionInfo(str);
        }
        return (VersionInfo) versionInfoMap.get(str);
    }

    /**
     * Order matters: screen size must be measured before "p" is built, and the version fields must
     * be in the map before `refreshAllVersionInfo` copies them into each module's `VersionInfo`.
     */
    public static void initCommonParams() {
        Context context = TrackerConfigImpl.getInstance().getContext();
        initScreenSize(context);
        commonParams.put("adro", SystemUtil.getAndroidVer());
        commonParams.put("prd", SystemUtil.getPDName());
        commonParams.put("model", SystemUtil.getModelName());
        commonParams.put("cm", SystemUtil.getCountryCode(context));
        commonParams.put("svs", SystemUtil.getSoftwareVersion());
        commonParams.put("p", getResolution());
        commonParams.put("rom", SystemUtil.getRomVersion());
        commonParams.put("custom", SystemUtil.getCustomName());
        // Reads the static fields set by `init`, so calling this directly before `init` stores
        // "0".
        commonParams.put("sdk", String.valueOf(getSdkVersion()));
        commonParams.put("implVer", String.valueOf(getImplVersion()));
        commonParams.put("ps", SystemUtil.getProcessName(context));
        commonParams.put("tier", String.valueOf(SystemUtil.getTier()));
        commonParams.put("osn", SystemUtil.getOsName());
        commonParams.put("osv", SystemUtil.getOsVersion());
        commonParams.put("dType", SystemUtil.getDeviceType());
        commonParams.put("ec", SystemUtil.getExtCom());
        refreshAllVersionInfo();
    }

    /**
     * The two versions are stored before `initCommonParams` because that method copies them into
     * the map. For example, init(300, 120) leads to sdk = "300" and implVer = "120" in
     * `commonParams` and in each module's `VersionInfo`.
     */
    public static void init(long sdkVersion, long implVersion) {
        CommonParamsUtils.sdkVersion = sdkVersion;
        CommonParamsUtils.implVersion = implVersion;
        initCommonParams();
        LogUtil.d(logTag, "CommonParamsUtils init");
    }

    /**
     * Measures the default display only while the width is still 0. If the window manager or
     * display is missing, the metrics keep their zero defaults and a later call tries again.
     */
    public static void initScreenSize(Context context) {
        if (screenWidth == 0) {
            WindowManager windowManager = (WindowManager) context.getSystemService("window");
            DisplayMetrics displayMetrics = new DisplayMetrics();
            if (windowManager != null) {
                Display defaultDisplay = windowManager.getDefaultDisplay();
                if (defaultDisplay != null) {
                    defaultDisplay.getMetrics(displayMetrics);
                }
            }
            screenHeight = displayMetrics.heightPixels;
            screenWidth = displayMetrics.widthPixels;
        }
    }

    /**
     * Caches versions only for modules active at this moment; later modules are cached on demand
     * by the getters.
     */
    public static void refreshAllVersionInfo() {
        List activeModuleIds = ModuleIdManager.getActiveModuleIds();
        if (activeModuleIds != null) {
            Iterator it = activeModuleIds.iterator();
            while (it.hasNext()) {
                refreshVersionInfo((String) it.next());
            }
        }
    }

    public static void refreshVersionInfo(String str) {
        cacheVersionInfo(ModuleIdManager.getModuleInfo(str));
    }

    // Maps the code after '|' in "x|code" to a status value, "1" for anything else
    public static String mapStatusCode(String str) {
        String str2 = "1";
        if (TextUtils.isEmpty(str)) {
            return str2;
        }
        // The pipe is escaped because `split` takes a regex. Worked examples: "E|00041" gives "4",
        // "E|00002" gives "2", "a|b|00002" splits into three parts and gives "1", and "x|" splits
        // to one part and gives "1".
        String[] split = str.split("\\|");
        if (split.length == 2) {
            switch (split[1]) {
                case "00002":
                    return "2";
                case "00003":
                    return "3";
                case "00004":
                case "00041":
                    return "4";
                default:
                    break;
            }
        }
        return str2;
    }

    /**
     * Stops with only a log when the module has no config. A missing `ModuleInfo` is logged but
     * filling continues, so mid and mpkg are left unset.
     */
    public static void setCommonParams(PostEventDataDto postEventDataDto, String str, VersionInfo versionInfo) {
        VersionInfo versionInfo2;
        LogUtil.d(logTag, "setCommonParams versionInfo:" + versionInfo);
        ModuleConfig moduleConfig = ConfigManager.getInstance().getModuleConfig(str);
        if (moduleConfig == null) {
            LogUtil.e(logTag, "setCommonParams config is null!!");
            return;
        }
        ModuleInfo moduleInfo = ModuleIdManager.getModuleInfo(str);
        if (moduleInfo == null) {
            LogUtil.e(logTag, "setCommonParams moduleInfo is null!!");
        }
        ArrayList<String> paramKeys = moduleConfig.getCommonParamsConfig().getParamKeys();
        // A module with no configured key list defaults to "*ALL*". The list is written back into
        // the config so later calls reuse it.
        if (paramKeys == null) {
            paramKeys = new ArrayList<>();
            paramKeys.add("*ALL*");
            moduleConfig.getCommonParamsConfig().setParamKeys(paramKeys);
        }
        // A null argument falls back to the cached entry without refreshing, so it can still be
        // null and the version fields are then skipped.
        if (versionInfo == null) {
            versionInfo2 = (VersionInfo) versionInfoMap.get(str);
        } else {
            versionInfo2 = versionInfo;
        }
        fillEventParams(postEventDataDto, moduleInfo, versionInfo2, paramKeys);
    }

    /**
     * Adds only the identifiers listed in the event's config, each read fresh from
     * `IdentifierManager`. An unknown module or event, or an empty key list, sets nothing, and
     * unknown keys are ignored.
     */
    public static void setEventParams(PostEventDataDto.PostEvent postEvent, String moduleId, String eventId) {
        ModuleConfig moduleConfig = ConfigManager.getInstance().getModuleConfig(moduleId);
        if (moduleConfig == null) {
            LogUtil.e(logTag, "setEventParams config is null!!");
            return;
        }
        ModuleConfig.EventConfig eventConfig = moduleConfig.getEventConfig(eventId);
        if (eventConfig == null) {
            LogUtil.e(logTag, "setEventParams eConfig is null!!");
            return;
        }
        ArrayList<String> identifierKeys = eventConfig.getIdentifierKeys();
        if (identifierKeys != null && !identifierKeys.isEmpty()) {
            Iterator it = identifierKeys.iterator();
            while (it.hasNext()) {
                String str3 = (String) it.next();
                switch (str3) {
                    case "sn":
                        postEvent.setSn(IdentifierManager.getInstance().getSn());
                        break;
                    case "oaid":
                        postEvent.setOaid(IdentifierManager.getInstance().getOaid());
                        break;
                    case "gaid":
                        postEvent.setGaid(IdentifierManager.getInstance().getGaid());
                        break;
                    case "guid":
                        postEvent.setGuid(IdentifierManager.getInstance().getGuid());
                        break;
                    case "e":
                        postEvent.setE(IdentifierManager.getInstance().getEmmcid());
                        break;
                    case "aaid":
                        postEvent.setAaid(IdentifierManager.getInstance().getAaid());
                        break;
                    case "did":
                        postEvent.setDid(IdentifierManager.getInstance().getDid());
                        break;
                    case "vaid":
                        postEvent.setVaid(IdentifierManager.getInstance().getVaid());
                        break;
                    case "asid":
                        postEvent.setAsid(IdentifierManager.getInstance().getAsid());
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Fills the request header from `commonParams` and the region-based id from `getRequestDid`,
     * so `init` should already have run.
     */
    public static void setRequestParams(RequestConfigDto requestConfigDto) {
        if (requestConfigDto == null) {
            requestConfigDto = new RequestConfigDto();
        }
        requestConfigDto.setAdro((String) commonParams.get("adro"));
        requestConfigDto.setPrd((String) commonParams.get("prd"));
        requestConfigDto.setDid(getRequestDid());
        requestConfigDto.setCm((String) commonParams.get("cm"));
        requestConfigDto.setSvs((String) commonParams.get("svs"));
        requestConfigDto.setRom((String) commonParams.get("rom"));
        requestConfigDto.setdType((String) commonParams.get("dType"));
    }

    /**
     * Joins width and height with "*", e.g. a 1080 by 2400 display gives "1080*2400", or "0*0" if
     * never measured.
     */
    public static String getResolution() {
        return screenWidth + "*" + screenHeight;
    }
}
