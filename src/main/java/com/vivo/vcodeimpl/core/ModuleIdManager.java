/*
 * Keeps a process-wide static registry of tracking modules: the app's own module, modules found on
 * the device, server-assigned module ids per layer, group codes and compatibility layers. init
 * first resolves the self module, then, only in the main process, restores the pending module
 * list, the stored per-layer id lists and the groups, and reads two asset files. findModuleInfo
 * resolves an id lazily through loadModuleInfo: the registered map first, then the pending list,
 * then the per-layer id lists, then a default info chosen by layer. A throttled ModuleRequest can
 * refill the per-layer lists in the background. Package broadcasts keep the stored module list
 * current. The shared lists are guarded by lock or by locking on the list itself.
 */
package com.vivo.vcodeimpl.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.vcode.bean.ModuleInfo;
import com.vivo.vcodecommon.JsonUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.StringUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.io.IoUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodecommon.module.ModuleUtil;
import com.vivo.vcodecommon.net.NetworkUtils;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.bean.CompatModulesId;
import com.vivo.vcodeimpl.config.ConfigManager;
import com.vivo.vcodeimpl.config.ModuleConfig;
import com.vivo.vcodeimpl.event.alert.FuseManager;
import app.params.CommonParamsUtils;
import app.params.ValueUtils;
import app.quality.QualityManager;
import log.SensitiveLog;
import md.ResultCallback;
import storage.SecStateStore;
import sdk.config.SdkConstants;
import request.ModuleRequest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ModuleIdManager {
    private static final String logTag = RuleUtil.genTag("ModuleIdManager");

    /**
     * Monitor for moduleIds and for findModuleInfo's check-then-load; Java monitors are reentrant,
     * so addModule can take it again while loadModuleInfo runs under it.
     */
    private static final Object lock = new Object();
    /**
     * Modules found locally but not yet initialized. loadModules and package-added broadcasts fill
     * it, and loadModuleInfo removes an entry when it hands it to CoreStateManager.init; access
     * locks on the list itself.
     */
    private static final List<ModuleInfo> pendingModuleInfos = new ArrayList();
    /**
     * Server-assigned ids for the F layer (with nt and kn for the N and K layers below), filled
     * from the "fids", "nids" and "kids" response keys and persisted; loadModuleInfo removes an id
     * once it has used it.
     */
    private static final List<String> fwModuleIds = new ArrayList<>();
    private static final List<String> ntModuleIds = new ArrayList<>();
    private static final List<String> knModuleIds = new ArrayList<>();
    /**
     * Module id to group code; ids with equal codes form one group. Iterations lock on the map,
     * and saveGroups persists it as a JSON object.
     */
    private static final Map<String, String> groupMap = new ConcurrentHashMap<>();
    /**
     * Ids read from the uninstall.json asset; getUninstallIds hands out copies.
     */
    private static final List<String> uninstallIds = Collections.synchronizedList(new ArrayList<String>());
    private static final Map<String, ModuleInfo> moduleInfoMap = new ConcurrentHashMap<>();
    /**
     * Registered ids in first-registration order; when no self module is set, the first entry is
     * what getActiveModuleId returns.
     */
    private static final List<String> moduleIds = new ArrayList<>(1);
    /**
     * Count of failed module requests, raised in onStatus and passed to ConfigManager to pick the
     * retry interval.
     */
    private static int requestCount = 0;
    /**
     * In-memory time of the last request shouldRequestModule allowed; 0 means none yet, so the
     * first retry check sees the whole epoch time and passes.
     */
    private static long lastCheckTime = 0;
    /**
     * Cached persisted time of the last successful request; 0 means it has not been read from
     * SecStateStore yet.
     */
    private static long lastRequestTime = 0;
    /**
     * Set only by loadSelfModule when the app supplies a legal module id. shouldRequestModule
     * returns false while it is null, and that is what lets requestModuleInfo dereference it.
     */
    private static ModuleInfo selfModuleInfo;

    /**
     * Parsed from the logsystemids.json asset in the main process; getLayer uses it for ids with
     * no known prefix letter.
     */
    private static CompatModulesId compatModules;

    /**
     * Returns the live list, not a copy, so callers that change it must lock on it as the request
     * callback does.
     */
    public static List getFwModuleIds() {
        return fwModuleIds;
    }

    public static List getNtModuleIds() {
        return ntModuleIds;
    }

    public static List getKnModuleIds() {
        return knModuleIds;
    }

    public static String getLogTag() {
        return logTag;
    }

    public static ModuleInfo getSelfModuleInfo() {
        return selfModuleInfo;
    }

    /**
     * Post-increment: the returned value is the count before this failure, so the first call
     * returns 0.
     */
    public static int incrementRequestCount() {
        return requestCount++;
    }

    public static String getSelfModuleId() {
        if (selfModuleInfo == null) {
            return null;
        }

        return selfModuleInfo.getModuleId();
    }


    /**
     * 获取当前的模块
     */
    public static ModuleInfo getCurrentModuleInfo(){
        return selfModuleInfo;
    }


    /**
     * The self module wins. Otherwise the oldest registered id is returned, read under lock; null
     * when nothing is registered.
     */
    public static String getActiveModuleId() {
        if (selfModuleInfo != null) {
            return selfModuleInfo.getModuleId();
        }

        String id = null;
        synchronized (lock) {
            if (moduleIds.size() > 0) {
                id = moduleIds.get(0);
            }
        }
        return id;
    }

    /**
     * Called after a successful module response, so that success resets the periodic request
     * window.
     */
    public static void markCheckTime(Context ctx) {
        ModuleIdManager.saveCheckTime(ctx);
    }

    private static long getLastRequestTime(Context context) {
        // Reads storage only while the cached value is 0. If the stored time is also 0, every call
        // reads it again.
        if (lastRequestTime == 0) {
            lastRequestTime = SecStateStore.getInstance().getModuleCheckTime(context);
        }
        return lastRequestTime;
    }

    public static ModuleInfo getModuleInfo(String moduleId) {
        // The null guard matters: ConcurrentHashMap.get throws NullPointerException on a null key.
        if (moduleId == null) {
            return null;
        }
        return moduleInfoMap.get(moduleId);
    }

    /**
     * Merges the stored JSON object of id to group code into groupMap and skips empty keys or
     * values. Malformed JSON is only logged, which leaves the map as it was.
     */
    private static void loadGroups(Context context) {
        String s = SecStateStore.getInstance().getGroups(context);
        if (TextUtils.isEmpty(s)) {
            return;
        }

        try {
            JSONObject object = new JSONObject(s);
            if (object.length() > 0) {
                // Locks the same monitor that getGroupMembers holds while it iterates.
                synchronized (groupMap) {
                    for (Iterator iter = object.keys(); iter.hasNext(); ) {
                        String key = (String) iter.next();
                        String value = object.getString(key);
                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                            groupMap.put(key, value);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            LogUtil.e(logTag, " group error ", e);
        }
    }

    public static ModuleInfo findModuleInfo(String moduleId) {
        // The lookup and the load run under one lock, so loads of all ids are serialized and two
        // threads cannot load the same id at once.
        synchronized (lock) {
            ModuleInfo moduleInfo = moduleInfoMap.get(moduleId);
            if (moduleInfo == null) {
                moduleInfo = loadModuleInfo(moduleId);
            }

            return moduleInfo;
        }
    }

    /**
     * 判断这个appId是不是当前模块
     */
    public static boolean isSelfModule(String appId){
        // An empty id, or a missing self module (equals(null) is false), gives false.
        if(TextUtils.isEmpty(appId)){
            return false;
        }
        return appId.equals(getSelfModuleId());
    }

    private static ModuleInfo loadModuleInfo(String moduleId) {
        Context context = TrackerConfigImpl.getInstance().getContext();
        // Outside the main process nothing is resolved lazily, so callers there see null for any
        // module not yet registered.
        if (!SystemUtil.isAIEMainProcess(context)) {
            return null;
        }

        LogUtil.i(logTag, "aie may init module , maybe manually add moduleInfo " + moduleId);
        // A locally found module is used first. Removing it from the pending list means
        // CoreStateManager.init runs once per found entry.
        if (pendingModuleInfos != null && pendingModuleInfos.size() > 0) {
            synchronized (pendingModuleInfos) {
                for (Iterator iter = pendingModuleInfos.iterator(); iter.hasNext(); ) {
                    ModuleInfo moduleInfo = (ModuleInfo) iter.next();
                    if ((moduleInfo) != null && moduleId.equals(((ModuleInfo) moduleInfo).getModuleId())) {
                        iter.remove();
                        CoreStateManager.getInstance().init((ModuleInfo) moduleInfo);
                        return moduleInfo;
                    }
                }
            }
        }

        // Layer numbers come from getModuleLayer: 1 gives the K default, 2 the N default, 3 the F
        // default. Layers 4 and 5 and an invalid 0 get no default, so null is returned. Example:
        // an unregistered "K..." id gives 1, which selects getKNInitModuleInfo.
        int layer = 0;
        ModuleInfo moduleInfo;
        // With no server lists yet, a request may start. It runs asynchronously and is not
        // awaited, so this call falls back to the prefix-based default.
        if (hasNoPendingModules()) {
            if (shouldRequestModule(context, moduleId)) {
                requestModuleInfo();
            }

            moduleInfo = null;
            layer = ModuleIdManager.getModuleLayer(moduleId);
            switch (layer) {
                case 1:
                    moduleInfo = ModuleUtil.getKNInitModuleInfo();
                    break;
                case 2:
                    moduleInfo = ModuleUtil.getNTInitModuleInfo();
                    break;
                case 3:
                    moduleInfo = ModuleUtil.getFWInitModuleInfo();
                    break;
            }

            // This branch registers through addModule before initById. The per-layer branch below
            // passes the info straight to init instead.
            if (moduleInfo != null) {
                moduleInfo.setModuleId(moduleId);
                ModuleIdManager.addModule(moduleInfo);
                LogUtil.d(logTag, ((ModuleInfo) moduleInfo).getModuleId() + " is not null , init");
                CoreStateManager.getInstance().initById(moduleId);
            }

            return (ModuleInfo) moduleInfo;
        } else {
            moduleInfo = null;
            // remove returns true only if the id was present, so each server-listed id is used
            // once. The layer comes from the list that held the id, not from its prefix letter.
            if (fwModuleIds.remove(moduleId)) {
                moduleInfo = ModuleUtil.getFWInitModuleInfo();
            } else if (ntModuleIds.remove(moduleId)) {
                moduleInfo = ModuleUtil.getNTInitModuleInfo();
            } else if (knModuleIds.remove(moduleId)) {
                moduleInfo = ModuleUtil.getKNInitModuleInfo();
            }

            if (moduleInfo != null) {
                ((ModuleInfo) moduleInfo).setModuleId(moduleId);
                CoreStateManager.getInstance().init((ModuleInfo) moduleInfo);
                return (ModuleInfo) moduleInfo;
            } else {

                // The id is unknown this time; a request may refresh the lists so that a later
                // call can resolve it.
                if (shouldRequestModule(context, moduleId)) {
                    requestModuleInfo();
                }

                return null;
            }
        }
    }

    /**
     * Null infos and illegal ids are ignored. An id is added to moduleIds only once, but a
     * repeated id replaces the map entry, so the newest info wins while the id keeps its first
     * position.
     */
    public static void addModule(ModuleInfo moduleInfo) {
        if (moduleInfo == null) {
            return;
        }

        LogUtil.d(logTag, " addModule " + moduleInfo);
        String moduleId = moduleInfo.getModuleId();
        if (!RuleUtil.isLegalModuleId(moduleId)) {
            LogUtil.d(logTag, "add module, illegal moduleId " + moduleId);
            return;
        }

        synchronized (lock) {
            if (!moduleIds.contains(moduleId)) {
                moduleIds.add(moduleId);
            }
        }
        moduleInfoMap.put(moduleId, moduleInfo);
    }

    /**
     * 检查当前系统版本是否跟上次的版本一致，如果不一致记录本次得新版本
     */
    private static boolean checkVersionChanged(Context ct) {
        String currentVersion = SystemUtil.getSoftwareVersion();
        if (!TextUtils.isEmpty(currentVersion) && (!"unknown".equals(currentVersion))) {
            String lastVersion = SecStateStore.getInstance().getSoftwareVersion(ct);
            if (!TextUtils.isEmpty(lastVersion) && (!"unknown".equals(lastVersion))) {
                if (!currentVersion.equals(lastVersion)) {
                    SecStateStore.getInstance().saveSoftwareVersion(ct, currentVersion);
                    return true;
                }
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    /**
     * Uses the stored module list only when the software version is unchanged and memory
     * optimization is on; otherwise it scans with loadNoNetModuleList. A list is saved, and the
     * package receiver registered, only with memory optimization on and a non-empty result.
     */
    public static void loadModules(Context context) {
        List moduleList = null;
        boolean versionChange = checkVersionChanged(context);
        if (!versionChange && SystemUtil.isMemoryOptimization(context)) {
            String s = SecStateStore.getInstance().getModuleList(context);
            if (!TextUtils.isEmpty(s)) {
                moduleList = JsonUtil.json2moduleArray(s);
                // A stored string that parses to nothing triggers a fresh scan, which then
                // replaces the stored list.
                if (moduleList == null || moduleList.size() == 0) {
                    moduleList = ModuleUtil.loadNoNetModuleList(context);
                    if (moduleList != null && moduleList.size() != 0 && SystemUtil.isMemoryOptimization(context)) {
                        s = JsonUtil.moduleArray2json((List) moduleList);
                        SecStateStore.getInstance().saveModuleList(context, s);
                        registerPackageReceiver(context);
                    }
                } else {
                    registerPackageReceiver(context);
                }
            } else {
                moduleList = ModuleUtil.loadNoNetModuleList(context);
                if (moduleList != null && moduleList.size() != 0 && SystemUtil.isMemoryOptimization(context)) {
                    s = JsonUtil.moduleArray2json((List) moduleList);
                    SecStateStore.getInstance().saveModuleList(context, s);
                    registerPackageReceiver(context);
                }
            }
        } else {
            moduleList = ModuleUtil.loadNoNetModuleList(context);
            if (moduleList != null && moduleList.size() != 0 && SystemUtil.isMemoryOptimization(context)) {
                String s = JsonUtil.moduleArray2json((List) moduleList);
                SecStateStore.getInstance().saveModuleList(context, s);
                registerPackageReceiver(context);
            }
        }

        // The list is appended, not replaced, so calling this twice pending the same modules
        // twice.
        if (moduleList != null && moduleList.size() > 0) {
            synchronized (pendingModuleInfos) {
                pendingModuleInfos.addAll(moduleList);
            }
        }
    }

    /**
     * The receiver keeps the stored module list in step with installs and removals. Each call
     * registers a new receiver instance.
     */
    private static void registerPackageReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addAction("android.intent.action.PACKAGE_REPLACED");
        filter.addAction("android.intent.action.PACKAGE_REMOVED");
        filter.addDataScheme("package");
        // The comparison is strict, so API level 33 itself still takes the two-argument call.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            // Newer platforms require an explicit export flag
            context.registerReceiver(new PackageChangeReceiver(), filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(new PackageChangeReceiver(), filter);
        }
    }

    /**
     * Returns every id whose code equals the given id's code, including that id. Example: {A1:g,
     * A2:g, F3:h} with "A1" gives A1 and A2 in map order. Null when the map is empty or the id has
     * no group.
     */
    public static List<String> getGroupMembers(String group) {
        if (groupMap == null || groupMap.size() <= 0) {
            return null;
        }

        List<String> list = new ArrayList<>();
        String code = (String) groupMap.get(group);
        if (TextUtils.isEmpty(code)) {
            return null;
        }

        synchronized (groupMap) {
            for (Iterator iter = groupMap.entrySet().iterator(); iter.hasNext(); ) {
                Map.Entry<String, String> entry = (Map.Entry<String, String>) iter.next();
                String id = (String) entry.getKey();
                String c = (String) entry.getValue();
                if (!TextUtils.isEmpty(c) && c.equals(code)) {
                    list.add(id);
                }
            }
        }

        return list;
    }

    /**
     * Restores the three stored per-layer lists; the one local fwIds is reused for each layer. It
     * needs selfModuleInfo to be set, which loadInitialData checks before calling it.
     */
    public static void loadModuleIds(Context context) {
        String fwJson = SecStateStore.getInstance().getFwModuleIds(context);
        String ntJson = SecStateStore.getInstance().getNtModuleIds(context);
        String knJson = SecStateStore.getInstance().getKnModuleIds(context);
        List fwIds;
        if (!TextUtils.isEmpty(fwJson)) {
            fwIds = JsonUtil.json2strArray(fwJson);
            if (fwIds != null && fwIds.size() != 0) {
                synchronized (fwModuleIds) {
                    fwModuleIds.addAll(fwIds);
                }
            }
        }

        if (!TextUtils.isEmpty(ntJson)) {
            fwIds = JsonUtil.json2strArray(ntJson);
            if (fwIds != null && fwIds.size() != 0) {
                synchronized (ntModuleIds) {
                    ntModuleIds.addAll(fwIds);
                }
            }
        }

        if (!TextUtils.isEmpty(knJson)) {
            fwIds = JsonUtil.json2strArray(knJson);
            if (fwIds != null && fwIds.size() != 0) {
                synchronized (knModuleIds) {
                    knModuleIds.addAll(fwIds);
                }
            }
        }

        // A request is considered only when storage held no server-assigned ids at all.
        if (hasNoPendingModules()) {
            if (shouldRequestModule(context, selfModuleInfo.getModuleId())) {
                requestModuleInfo();
            }
        }
    }

    /**
     * Joins the lines with "\n" and drops the final one, so "a\nb\n" reads as "a\nb". An empty
     * asset gives "", a read failure gives null, and both streams are closed either way.
     */
    private static String readAssetFile(String fileName) {
        InputStream in = null;
        BufferedReader reader = null;
        try {
            Context context = TrackerConfigImpl.getInstance().getContext();
            in = context.getAssets().open(fileName);
            reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder sb = new StringBuilder();

            String temp = null;
            while ((temp = reader.readLine()) != null) {
                sb.append(temp);
                sb.append("\n");
            }

            if (sb.length() != 0) {
                sb.deleteCharAt(sb.length() - 1);
            }

            return sb.toString();
        } catch (IOException ex) {
            LogUtil.e(logTag, "load assets file error " + ex);
        } finally {
            IoUtil.closeQuietly(in);
            IoUtil.closeQuietly(reader);
        }

        return null;
    }

    public static boolean isSpecialModuleId(String moduleId) {
        // Exact string matches; null gives false.
        return "F-----1".equals(moduleId)
                || "K-----1".equals(moduleId)
                || "N-----1".equals(moduleId);
    }

    /**
     * Gates in order: network, fusing of the given id, tracker enabled, network again, failure
     * backoff, self module present, then the periodic window. Only a full pass records
     * lastCheckTime and returns true.
     */
    private static boolean shouldRequestModule(Context context, String moduleId) {
        if (!NetworkUtils.isAvailable()) {
            SensitiveLog.debug(logTag, "network unavailable, can not request module");
            return false;
        }

        //熔断模块不请求配置
        if ((!TextUtils.isEmpty(moduleId)) && FuseManager.getInstance().isFusing(moduleId)) {
            SensitiveLog.debug(logTag, moduleId + " is fusing, can not request module");
            return false;
        }
        if (!TrackerConfigImpl.getInstance().isTrackerEnabled()) {
            SensitiveLog.debug(logTag, "tracker not enable, can not request module");
            return false;
        }
        if (!NetworkUtils.isAvailable()) {
            SensitiveLog.debug(logTag, "network unavailable, can not request module");
            return false;
        }
        // Backoff: the wait grows with the failures in requestCount, and while the time since the
        // last allowed attempt is within it, no request is made.
        long retryTime = ConfigManager.getInstance().getRetryInterval(requestCount);
        long checkTime = Math.abs(System.currentTimeMillis() - lastCheckTime);
        if (checkTime <= retryTime) {
            SensitiveLog.info(logTag, StringUtil.concat("module check time ", checkTime, " and retryTime ", retryTime));
            return false;
        }

        if (selfModuleInfo == null) {
            return false;
        }

        ModuleConfig config = ConfigManager.getInstance().getModuleConfig(selfModuleInfo.getModuleId());
        // Adds 0 to 59 whole minutes (at most 3,540,000 ms, which fits in an int). Example: a
        // configured interval of 24 gives a window between 24h and 24h59m.
        long random = new Random().nextInt(60) * 60000;
        long interval = random
                + (null != config ? config.getCommonConfig().getModuleRequestInterval()
                : SdkConstants.randomOffset) * 3600000L;
        long spTime = getLastRequestTime(context);
        long time = Math.abs(System.currentTimeMillis() - spTime);
        // The window applies only when there is no config or its module version matches the self
        // version. Example: self "3" with config "4" goes ahead even a minute after the last
        // success.
        if ((config == null || TextUtils.equals(selfModuleInfo.getVersionCode(), config.getModuleVersion())) && time <= interval) {
            SensitiveLog.info(logTag, StringUtil.concat("module check spTime ", time, " and configInterval ", interval));
            return false;
        }

        // Records the attempt, not its success; lastRequestTime moves only when a response
        // arrives, through markCheckTime.
        lastCheckTime = System.currentTimeMillis();
        return true;
    }

    /**
     * A registered module's type decides first: type 3 gives 3, type 4 gives 2, type 5 gives 1.
     * Other types fall back to the id: prefix A=4, F=3, K=1, N=2, S=5, else the compat layer, else
     * a numeric id gives 4. Example: "12345" not in compat gives 4. 0 means invalid.
     */
    public static int getModuleLayer(String moduleId) {
        ModuleInfo info = getModuleInfo(moduleId);
        if (info != null) {
            int type = info.getType();
            if (type == 3) {
                return 3;
            } else if (type == 4) {
                return 2;
            } else if (type == 5) {
                return 1;
            }
        }
        if (RuleUtil.isLegalModuleId(moduleId)) {
            char ch;
            if ((ch = moduleId.charAt(0)) == 'A') {
                return 4;
            } else if (ch == 'F') {
                return 3;
            } else if (ch == 'K') {
                return 1;
            } else if (ch == 'N') {
                return 2;
            } else if (ch == 'S') {
                return 5;
            } else {
                int layer = getLayer(moduleId);
                if (layer != 0) {
                    return layer;
                }

                if (StringUtil.parse2Int(moduleId, 0) != 0) {
                    return 4;
                }
            }
        }

        LogUtil.e(logTag, StringUtil.concat("invalid module id: ", moduleId));
        return 0;
    }

    /**
     * True only when all three server-assigned lists are empty.
     */
    public static boolean hasNoPendingModules() {
        return ntModuleIds.size() == 0 && fwModuleIds.size() == 0 && knModuleIds.size() == 0;
    }

    /**
     * Removes the first matching entry from the given list and the first from the pending list. A
     * null or empty list or an empty id returns early, leaving the pending list untouched too.
     */
    public static void removeModuleById(List<ModuleInfo> moduleList, String moduleId) {
        if (moduleList == null) {
            return;
        }
        if (TextUtils.isEmpty(moduleId)) {
            return;
        }
        if (moduleList.size() == 0) {
            return;
        }
        for (Iterator<ModuleInfo> iter = moduleList.iterator(); iter.hasNext(); ) {
            ModuleInfo pendingModuleInfo = (ModuleInfo) iter.next();
            if (pendingModuleInfo == null) {
                continue;
            }

            if (TextUtils.isEmpty(pendingModuleInfo.getModuleId())) {
                continue;
            }

            if (pendingModuleInfo.getModuleId().equals(moduleId)) {
                iter.remove();
                break;
            }
        }
        if ((pendingModuleInfos != null) && (pendingModuleInfos.size() > 0)) {
            synchronized (pendingModuleInfos) {
                for (Iterator<ModuleInfo> iter = pendingModuleInfos.iterator(); iter.hasNext(); ) {
                    ModuleInfo pendingModuleInfo = (ModuleInfo) iter.next();
                    if (pendingModuleInfo == null) {
                        continue;
                    }

                    if (TextUtils.isEmpty(pendingModuleInfo.getModuleId())) {
                        continue;
                    }

                    if (pendingModuleInfo.getModuleId().equals(moduleId)) {
                        iter.remove();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Later values replace existing keys. Nothing is persisted until saveGroups is called.
     */
    public synchronized static void addGroupMap(final Map<String, String> map) {
        if (map == null || map.size() <= 0) {
            return;
        }

        groupMap.putAll(map);
    }

    /**
     * Updates the in-memory cache and storage together, so getLastRequestTime does not need to
     * read storage again.
     */
    private static void saveCheckTime(Context context) {
        lastRequestTime = System.currentTimeMillis();
        SecStateStore.getInstance().saveModuleCheckTime(context, lastRequestTime);
    }

    /**
     * Once groups exist, an id with no entry gets "unknown" and its type is ignored. Only with an
     * empty map do types 1 to 3 map to K, N or F.
     */
    public static String getModuleGroup(String moduleId, int moduleType) {
        if (null != groupMap && groupMap.size() > 0) {
            String value = groupMap.get(moduleId);
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        } else {
            if (moduleType == 1) {
                return "K";
            }

            if (moduleType == 2) {
                return "N";
            }

            if (moduleType == 3) {
                return "F";
            }
        }

        return "unknown";
    }

    /**
     * Maps types 1 to 5 to K, N, F, A, S. This numbering differs from the one getModuleLayer uses
     * for registered types.
     */
    public static String getTypeLetter(int moduleType) {
        switch (moduleType) {
            case 1:
                return "K";
            case 2:
                return "N";
            case 3:
                return "F";
            case 4:
                return "A";
            case 5:
                return "S";
        }

        return "unknown";
    }


    /**
     * 获取层级信息
     */
    private static int getLayer(String moduleId) {
        // 0 means no compat data, which happens outside the main process or when the asset failed
        // to load or parse.
        if (compatModules == null) {
            return 0;
        }

        return compatModules.getLayer(moduleId);
    }

    /**
     * 根据pkg和action决定是新增、替换还是删除模块
     */
    public static void onPackageChanged(String pkg, String action) {
        LogUtil.d(logTag, " action : " + action + " , name : " + pkg);
        if (TextUtils.isEmpty(pkg) || TextUtils.isEmpty(action)) {
            return;
        }

        //尚未注册任何模块时不处理
        if (ValueUtils.isEmptyMap(moduleInfoMap)) {
            return;
        }

        // Broadcast data strings have the form "package:<name>", so stripping the scheme leaves
        // the package name.
        pkg = pkg.replace("package:", "");
        if (TextUtils.isEmpty(pkg)) {
            return;
        }
        Context context = TrackerConfigImpl.getInstance().getContext();

        String moduleJson = SecStateStore.getInstance().getModuleList(context);
        List<ModuleInfo> moduleList = null;
        if (!TextUtils.isEmpty(moduleJson)) {
            moduleList = JsonUtil.json2moduleArray(moduleJson);
        }

        // With no stored list, an empty one is used, so a removal finds nothing and an addition
        // starts a new list.
        if (moduleList == null) {
            moduleList = new ArrayList<ModuleInfo>();
        }

        switch (action) {
            case Intent.ACTION_PACKAGE_ADDED:
            case Intent.ACTION_PACKAGE_REPLACED:
                ModuleInfo moduleInfo = ModuleUtil.getModuleInfo(context, pkg);
                if (moduleInfo != null && 2 == moduleInfo.getType()) {

                    ModuleIdManager.removeModuleById(moduleList, moduleInfo.getModuleId());
                    moduleList.add(moduleInfo);

                    synchronized (pendingModuleInfos) {
                        pendingModuleInfos.add(moduleInfo);
                    }
                    CommonParamsUtils.cacheVersionInfo(moduleInfo);
                } else {
                    return;
                }
                break;
            case Intent.ACTION_PACKAGE_REMOVED:
                String moduleId = ModuleIdManager.findModuleIdByPkg(moduleList, pkg);
                if (TextUtils.isEmpty(moduleId)) {
                    return;
                }

                //删除已注册的模块信息
                moduleInfoMap.remove(moduleId);
                //移除存储
                ModuleIdManager.removeModuleById(moduleList, moduleId);
                //移除本次运行有效的模块信息
                moduleIds.remove(moduleId);
                break;
        }

        // An empty list is not written, so removing the only stored module leaves the stored
        // string as it was. An action not listed above rewrites the list unchanged.
        if (ValueUtils.isEmptyCollection(moduleList)) {
            return;
        }
        String s = JsonUtil.moduleArray2json((List) moduleList);
        SecStateStore.getInstance().saveModuleList(context, s);
    }

    /**
     * Returns the id of the first entry with an equal package name; null for any empty input or no
     * match.
     */
    private static String findModuleIdByPkg(List<ModuleInfo> moduleList, String pkg) {
        if (moduleList == null) {
            return null;
        }
        if (moduleList.size() == 0) {
            return null;
        }
        if (TextUtils.isEmpty(pkg)) {
            return null;
        }

        ModuleInfo moduleInfo;
        for (Iterator<ModuleInfo> iter = moduleList.iterator(); iter.hasNext(); ) {
            moduleInfo = (ModuleInfo) iter.next();
            if (moduleInfo == null) {
                continue;
            }

            if (TextUtils.isEmpty(moduleInfo.getPkgName())) {
                continue;
            }

            if (moduleInfo.getPkgName().equals(pkg)) {
                return moduleInfo.getModuleId();
            }
        }

        return null;
    }

    /**
     * @return 返回有效的模块信息
     */
    public static List<String> getActiveModuleIds() {
        synchronized (lock) {
            // A snapshot copied under lock and wrapped read-only, so later registrations do not
            // show through.
            return Collections.unmodifiableList(new ArrayList<>(moduleIds));
        }
    }

    /**
     * 获取需要卸载的模块name
     */
    public static List<String> getUninstallIds() {
        // A copy of the current ids, or null rather than an empty list when there are none.
        if ((uninstallIds != null) && (uninstallIds.size() > 0)) {
            List<String> kUins = new ArrayList<String>();
            kUins.addAll(uninstallIds);
            return kUins;
        }

        return null;
    }


    /**
     * The self module loads first because loadInitialData stops without it. The compat and
     * uninstall loads skip themselves outside the main process.
     */
    public static void init() {
        loadInitialData();
        loadCompatModules();
        loadUninstallIds();
        LogUtil.d(logTag, "ModuleIdManager init");
    }


    /**
     * Module list, server ids and groups are restored only when a self module exists and this is
     * the main process.
     */
    private static void loadInitialData(){
        Context context = TrackerConfigImpl.getInstance().getContext();
        loadSelfModule();
        if (selfModuleInfo == null) {
            return;
        }

        if (!SystemUtil.isAIEMainProcess(context)) {
            return;
        }

        loadModules(context);
        loadModuleIds(context);
        loadGroups(context);

    }

    private static void loadCompatModules() {
        Context context = TrackerConfigImpl.getInstance().getContext();
        if (!SystemUtil.isAIEMainProcess(context)) {
            return;
        }

        // A parse failure is only logged, which leaves compatModules null so getLayer returns 0.
        String s = readAssetFile("logsystemids.json");
        if (!TextUtils.isEmpty(s)) {
            try {
                compatModules = JsonUtil.json2compatModulesId(s);
                LogUtil.i(logTag, "compat moduleIds = " + compatModules);
            } catch (Exception ex) {
                LogUtil.e(logTag, "parse compat modules id error " + ex);
            }
        }
    }


    /**
     * 根据当前apk去加载内部的数据信息
     */
    private static void loadSelfModule() {
        LogUtil.d(logTag, "loadSelfModuleId");
        Context context = TrackerConfigImpl.getInstance().getContext();
        // Only a legal id is accepted. addModule then puts the self id into moduleIds, normally as
        // its first entry.
        ModuleInfo moduleInfo = ModuleUtil.getMyModuleInfo(context);
        LogUtil.d(logTag, "moduleInfo = " + moduleInfo);
        if (moduleInfo != null && RuleUtil.isLegalModuleId(moduleInfo.getModuleId())) {
            selfModuleInfo = moduleInfo;
            ModuleIdManager.addModule(moduleInfo);

            LogUtil.d(logTag, "load self module success! " + moduleInfo);
        } else {
            LogUtil.i(logTag, "has no module meta-data!!!");
        }

    }

    /**
     * Reads the asset in the CompatModulesId shape and appends its F, N and K lists in that order.
     * The local moduleIds hides the static list of the same name, which this method does not
     * touch.
     */
    private static void loadUninstallIds() {
        Context context = TrackerConfigImpl.getInstance().getContext();
        if (!SystemUtil.isAIEMainProcess(context)) {
            return;
        }

        String s = readAssetFile("uninstall.json");
        if (!TextUtils.isEmpty(s)) {
            try {
                CompatModulesId moduleIds = JsonUtil.json2compatModulesId(s);
                if (moduleIds != null) {
                    List<String> fC = moduleIds.getfCompat();
                    List<String> nC = moduleIds.getnCompat();
                    List<String> kC = moduleIds.getkCompat();

                    if (fC != null && fC.size() > 0 && uninstallIds != null) {
                        uninstallIds.addAll(fC);
                    }
                    if (nC != null && nC.size() > 0 && uninstallIds != null) {
                        uninstallIds.addAll(nC);
                    }
                    if (kC != null && kC.size() > 0 && uninstallIds != null) {
                        uninstallIds.addAll(kC);
                    }
                }

                LogUtil.i(logTag, "Uninstall moduleIds = " + uninstallIds);
            } catch (Exception ex) {
                LogUtil.e(logTag, "parse uninstall modules id error " + ex);
            }
        }
    }


    /**
     * Starts an asynchronous request for the self module's id lists. The callback appends any
     * returned lists, persists each under the same lock and then marks the check time.
     */
    private static void requestModuleInfo() {
        LogUtil.d(logTag, "request module:" + selfModuleInfo.getModuleId());
        new ModuleRequest(selfModuleInfo.getModuleId(), new ResultCallback() {
            @Override
            public void onData(Object data) {
                handleResult((Map)data);
            }

            public void handleResult(Map<String, List<String>> result) {
                Context context = TrackerConfigImpl.getInstance().getContext();
                // A missing key gives null, and that layer is skipped. Returned ids are appended,
                // so an id already present can appear twice.
                List<String> fwids = (List) result.get("fids");
                List<String> ntids = (List) result.get("nids");
                List<String> knids = (List) result.get("kids");
                if ((fwids != null) && fwids.size() > 0) {
                    synchronized (ModuleIdManager.getFwModuleIds()) {
                        ModuleIdManager.getFwModuleIds().addAll(fwids);
                        String s = JsonUtil.strList2json(ModuleIdManager.getFwModuleIds());
                        SecStateStore.getInstance().saveFwModuleIds(context, s);
                    }
                }
                if ((ntids != null) && ntids.size() > 0) {
                    synchronized (ModuleIdManager.getNtModuleIds()) {
                        ModuleIdManager.getNtModuleIds().addAll(ntids);
                        String s = JsonUtil.strList2json(ModuleIdManager.getNtModuleIds());
                        SecStateStore.getInstance().saveNtModuleIds(context, s);
                    }
                }
                if ((knids != null) && knids.size() > 0) {
                    synchronized (ModuleIdManager.getKnModuleIds()) {
                        ModuleIdManager.getKnModuleIds().addAll(knids);
                        String s = JsonUtil.strList2json(ModuleIdManager.getKnModuleIds());
                        SecStateStore.getInstance().saveKnModuleIds(context, s);
                    }
                }
                // Marked even when all three lists were empty, so any successful response starts
                // the periodic window.
                ModuleIdManager.markCheckTime(context);
            }

            @Override
            public void onStatus(int statuscode, String errormsg) {
                // A failure raises requestCount, which lengthens the next backoff. Status 1, 400,
                // 500 and 501 map to failure reasons 5, 2, 1 and 7; any other status maps to 6.
                LogUtil.w(getLogTag(), getSelfModuleInfo().getModuleId() + " get module fail " + statuscode + ", " + errormsg);

                ModuleIdManager.incrementRequestCount();
                switch (statuscode) {
                    case 1:
                        QualityManager.getInstance().onModuleFailure(selfModuleInfo.getModuleId(), 5);
                        break;
                    case 400:
                        QualityManager.getInstance().onModuleFailure(selfModuleInfo.getModuleId(), 2);
                        break;
                    case 500:
                        QualityManager.getInstance().onModuleFailure(selfModuleInfo.getModuleId(), 1);
                        break;
                    case 501:
                        QualityManager.getInstance().onModuleFailure(selfModuleInfo.getModuleId(), 7);
                        break;
                    default:
                        QualityManager.getInstance().onModuleFailure(selfModuleInfo.getModuleId(), 6);
                }

            }
        }).execute();
    }

    /**
     * Writes the whole map in the same JSON object format that loadGroups reads back; any failure
     * is only logged.
     */
    public static void saveGroups() {
        try {
            SecStateStore.getInstance().saveGroups(TrackerConfigImpl.getInstance().getContext(), (new JSONObject(groupMap)).toString());
        } catch (Exception ex) {
            LogUtil.e(logTag, "group error", ex);
        }
    }

    /**
     * Its constructor is private, so instances come only from registerPackageReceiver.
     */
    public static class PackageChangeReceiver extends BroadcastReceiver {
        private PackageChangeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            // The data string still holds the "package:" scheme, which onPackageChanged strips.
            String name = intent.getDataString();
            String action = intent.getAction();
            ModuleIdManager.onPackageChanged(name, action);
        }
    }
}
