/*
 * Keeps per-module rule configs in memory and decides when each module should fetch its config
 * again. The static initializer runs initUrls once at class load to build every server endpoint
 * URL from the device region and remote overrides. initConfig and requestModuleConfig pass each
 * fetch through shouldRequestConfig, then either call syncFromServer at once or post a
 * DelayRunnable that later reaches it through syncWith. onConfigReceived applies a fetched config
 * with updateConfig and persists it. Timestamps and retry counts sit in concurrent maps that read
 * through to ConfigStorage on first access and write through on update.
 */
package com.vivo.vcodeimpl.config;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import security.crypto.SecManager;
import log.SensitiveLog;
import app.quality.QualityManager;
import sdk.config.SdkConstants;
import storage.ConfigStorage;
import app.params.ParamsCodec;
import app.params.ValueUtils;

import com.vivo.vcode.bean.ModuleInfo;
import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.StringUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.core.CoreStateManager;
import com.vivo.vcodeimpl.core.MessageDispatcher;
import com.vivo.vcodeimpl.core.ModuleIdManager;
import com.vivo.vcodeimpl.core.VCodeThreadPool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigManager {
    private static final String TAG = RuleUtil.genTag("ConfigManager");

    /**
     * Back-off steps in minutes, indexed by a module's retry count; getRetryInterval turns them
     * into milliseconds and keeps using the last step once the count runs past the end.
     */
    private static final int[] RETRY_INTERVALS = {3, 5, 10, 30, 60, 120, 240, 360};

    /**
     * Static and keyed by the real module id from getRealModuleId, so one scheduled DelayRunnable
     * covers every module that maps to the same id until syncFromServer removes the entry.
     */
    private static final Map<String, DelayRunnable> pendingRequests = new ConcurrentHashMap<>();

    /**
     * Bounded by cacheConfig to 30 entries; accessTimes holds the matching timestamps used to
     * choose which entry to evict.
     */
    private Map<String, ModuleConfig> configCache = new ConcurrentHashMap<>();

    private Map<String, Long> accessTimes = new ConcurrentHashMap<>();

    private Map<String, Long> refreshTimes = new ConcurrentHashMap<>();

    /**
     * Time of the last actual server request per real module id, written only by syncFromServer
     * and read by shouldRequestConfig to enforce the retry back-off.
     */
    private Map<String, Long> requestTimes = new ConcurrentHashMap<>();

    /**
     * Keyed by real module id; a missing entry counts as zero through ParamsCodec.getValue.
     */
    private Map<String, Integer> retryCounts = new ConcurrentHashMap<>();

    private Map<String, Long> configUpdateTimes = new ConcurrentHashMap<>();

    private Map<String, Long> ruleTimes = new ConcurrentHashMap<>();

    private Map<String, Long> dailyReportTimes = new ConcurrentHashMap<>();

    private Map<String, Long> dailyCheckTimes = new ConcurrentHashMap<>();

    private static String fnkConfigUrl = null;

    private static String configUrl = null;

    private static String allFnkUrl = null;

    private static String odReportUrl = null;

    private static String orReportUrl = null;

    private static String pdReportUrl = null;

    private static String prReportUrl = null;

    private static String uploadUrl = null;

    /**
     * Memory is sampled at most once an hour; hasEnoughMemory returns the cached verdict between
     * samples.
     */
    private long lastMemoryCheckTime = 0;

    private boolean hasEnoughMemory = true;

    static {
        // Runs at class load, so when the device is oversea the TrackerConfigImpl context must
        // already be set before ConfigManager is first touched.
        initUrls();
    }

    public static String getFnkConfigUrl() {
        return fnkConfigUrl;
    }

    public static String getConfigUrl() {
        return configUrl;
    }

    public static String getAllFnkUrl() {
        return allFnkUrl;
    }

    public static String getOdReportUrl() {
        return odReportUrl;
    }

    public static String getOrReportUrl() {
        return orReportUrl;
    }

    public static String getPdReportUrl() {
        return pdReportUrl;
    }

    public static String getPrReportUrl() {
        return prReportUrl;
    }

    public static String getUploadUrl() {
        return uploadUrl;
    }

    /**
     * Each host starts as a regional default and can be replaced by a remote value read under its
     * own key, with the default as fallback. A URL field is assigned only when its host is
     * non-null, so for a country code outside every case the URLs stay null unless remote config
     * supplies the hosts, and a repeated call never clears a URL set earlier.
     */
    public static void initUrls() {
        String traceDelayHost = null;
        String traceImd = null;
        String singleDelayHost = null;
        String singleImd = null;
        String configHost = null;
        String allFnkHost = null;
        String uploadHost = null;
        if (SystemUtil.isOversea()) {
            String countryCode = SystemUtil.getCountryCode(TrackerConfigImpl.getInstance().getContext());
            if (TestUtil.isInnerTestMode()) {
                // In inner test mode the country code can be swapped for a test one, which lets
                // the regional branches be exercised on any device.
                countryCode = SystemUtil.getTestCountryCode(countryCode);
            }
            // pick the regional hosts by country
            switch (countryCode) {
                case "AD":
                case "AL":
                case "AT":
                case "BA":
                case "BE":
                case "BG":
                case "CH":
                case "CY":
                case "CZ":
                case "DE":
                case "DK":
                case "EE":
                case "ES":
                case "FI":
                case "FR":
                case "GR":
                case "HR":
                case "HU":
                case "IE":
                case "IS":
                case "IT":
                case "LI":
                case "LT":
                case "LU":
                case "LV":
                case "MC":
                case "ME":
                case "MK":
                case "MT":
                case "NL":
                case "NO":
                case "PL":
                case "PT":
                case "RO":
                case "RS":
                case "SE":
                case "SI":
                case "SK":
                case "EEA":
                    traceDelayHost = "eu-od.telemetry.example";
                    traceImd = "eu-or.telemetry.example";
                    singleDelayHost = "eu-od.telemetry.example";
                    singleImd = "eu-or.telemetry.example";
                    configHost = "eu-api.telemetry.example";
                    allFnkHost = "eu-api.telemetry.example";
                    uploadHost = "eu-api.telemetry.example";
                    break;

                case "AU":
                    traceDelayHost = "au-od.telemetry.example";
                    traceImd = "au-or.telemetry.example";
                    singleDelayHost = "au-od.telemetry.example";
                    singleImd = "au-or.telemetry.example";
                    configHost = "au-api.telemetry.example";
                    allFnkHost = "au-api.telemetry.example";
                    uploadHost = "au-api.telemetry.example";
                    break;

                case "BN":
                case "HK":
                case "ID":
                case "KH":
                case "LA":
                case "MM":
                case "MO":
                case "MY":
                case "PH":
                case "SG":
                case "TH":
                case "TL":
                case "TW":
                case "VN":
                case "PSA":
                    traceDelayHost = "asia-od.telemetry.example";
                    traceImd = "asia-or.telemetry.example";
                    singleDelayHost = "asia-od.telemetry.example";
                    singleImd = "asia-or.telemetry.example";
                    configHost = "asia-api.telemetry.example";
                    allFnkHost = "asia-api.telemetry.example";
                    uploadHost = "asia-api.telemetry.example";
                    break;

                case "CL":
                    traceDelayHost = "cl-od.telemetry.example";
                    traceImd = "cl-or.telemetry.example";
                    singleDelayHost = "cl-od.telemetry.example";
                    singleImd = "cl-or.telemetry.example";
                    configHost = "cl-api.telemetry.example";
                    allFnkHost = "cl-api.telemetry.example";
                    uploadHost = "cl-api.telemetry.example";
                    break;

                case "CO":
                    traceDelayHost = "co-od.telemetry.example";
                    traceImd = "co-or.telemetry.example";
                    singleDelayHost = "co-od.telemetry.example";
                    singleImd = "co-or.telemetry.example";
                    configHost = "co-api.telemetry.example";
                    allFnkHost = "co-api.telemetry.example";
                    uploadHost = "co-api.telemetry.example";
                    break;

                case "IN":
                    traceDelayHost = "in-od.telemetry.example";
                    traceImd = "in-or.telemetry.example";
                    singleDelayHost = "in-od.telemetry.example";
                    singleImd = "in-or.telemetry.example";
                    configHost = "in-api.telemetry.example";
                    allFnkHost = "in-api.telemetry.example";
                    uploadHost = "in-api.telemetry.example";
                    break;

                case "KZ":
                    traceDelayHost = "kz-od.telemetry.example";
                    traceImd = "kz-or.telemetry.example";
                    singleDelayHost = "kz-od.telemetry.example";
                    singleImd = "kz-or.telemetry.example";
                    configHost = "kz-api.telemetry.example";
                    allFnkHost = "kz-api.telemetry.example";
                    uploadHost = "kz-api.telemetry.example";
                    break;

                case "MA":
                    traceDelayHost = "de-od.telemetry.example";
                    traceImd = "de-or.telemetry.example";
                    singleDelayHost = "de-od.telemetry.example";
                    singleImd = "de-or.telemetry.example";
                    configHost = "de-api.telemetry.example";
                    allFnkHost = "de-api.telemetry.example";
                    uploadHost = "de-api.telemetry.example";
                    break;

                case "RU":
                    traceDelayHost = "ru-od.telemetry.example";
                    traceImd = "ru-or.telemetry.example";
                    singleDelayHost = "ru-od.telemetry.example";
                    singleImd = "ru-or.telemetry.example";
                    configHost = "ru-api.telemetry.example";
                    allFnkHost = "ru-api.telemetry.example";
                    uploadHost = "ru-api.telemetry.example";
                    break;

                case "TR":
                    traceDelayHost = "tr-od.telemetry.example";
                    traceImd = "tr-or.telemetry.example";
                    singleDelayHost = "tr-od.telemetry.example";
                    singleImd = "tr-or.telemetry.example";
                    configHost = "tr-api.telemetry.example";
                    allFnkHost = "tr-api.telemetry.example";
                    uploadHost = "tr-api.telemetry.example";
                    break;

                case "UK":
                    traceDelayHost = "uk-od.telemetry.example";
                    traceImd = "uk-or.telemetry.example";
                    singleDelayHost = "uk-od.telemetry.example";
                    singleImd = "uk-or.telemetry.example";
                    configHost = "uk-api.telemetry.example";
                    allFnkHost = "uk-api.telemetry.example";
                    uploadHost = "uk-api.telemetry.example";
                    break;

                // Unlisted countries leave all hosts null here; only the remote overrides below
                // can then supply them.
                default:
                    break;
            }

            traceDelayHost = RemoteConfigReader.getInstance().getString("com.vivo.vcode_trace_delay_key", traceDelayHost, "com.vivo.vcodeimpl");
            traceImd = RemoteConfigReader.getInstance().getString("com.vivo.vcode_trace_imd_key", traceImd, "com.vivo.vcodeimpl");
            singleDelayHost = RemoteConfigReader.getInstance().getString("com.vivo.vcode_single_delay_key", singleDelayHost, "com.vivo.vcodeimpl");
            singleImd = RemoteConfigReader.getInstance().getString("com.vivo.vcode_single_imd_key", singleImd, "com.vivo.vcodeimpl");
            configHost = RemoteConfigReader.getInstance().getString("com.vivo.vcode_config_key", configHost, "com.vivo.vcodeimpl");
            allFnkHost = RemoteConfigReader.getInstance().getString("com.vivo.vcode_config_key", allFnkHost, "com.vivo.vcodeimpl");
            uploadHost = RemoteConfigReader.getInstance().getString("com.vivo.vcode_file_key", uploadHost, "com.vivo.vcodeimpl");
        } else {
            traceDelayHost = "od.telemetry.example";
            traceImd = "or.telemetry.example";
            singleDelayHost = "od.telemetry.example";
            singleImd = "or.telemetry.example";
            configHost = "api.telemetry.example";
            allFnkHost = "api.telemetry.example";
            uploadHost = "api.telemetry.example";
        }

        if (traceDelayHost != null) {
            pdReportUrl = StringUtil.concat("https://", traceDelayHost, "/api/v1/data/reportpd");
        }
        if (traceImd != null) {
            prReportUrl = StringUtil.concat("https://", traceImd, "/api/v1/data/reportpr");
        }
        if (singleDelayHost != null) {
            odReportUrl = StringUtil.concat("https://", singleDelayHost, "/api/v1/data/reportod");
        }
        if (singleImd != null) {
            orReportUrl = StringUtil.concat("https://", singleImd, "/api/v1/data/reportor");
        }
        if (configHost != null) {
            configUrl = StringUtil.concat("https://", configHost, "/api/v1/rule/get.do");
        }
        if (allFnkHost != null) {
            allFnkUrl = StringUtil.concat("https://", allFnkHost, "/api/v1/rule/getAllFNK.do");
        }

        // Oversea devices reuse configUrl for fnkConfigUrl, so this assignment must stay after
        // configUrl is built.
        if (!SystemUtil.isOversea()) {
            fnkConfigUrl = StringUtil.concat("https://", "api-fnk.telemetry.example", "/api/v1/rule/get.do");
        } else {
            fnkConfigUrl = configUrl;
        }
        if (uploadHost != null) {
            uploadUrl = StringUtil.concat("https://", uploadHost, "/api/v1/file/upload");
        }
    }

    /**
     * Only in the AIE main process are ids rewritten: layers 1 to 3 collapse to their group id,
     * layers 4 and 5 keep their own id, and any other layer becomes "unknown". Outside that
     * process the id is returned unchanged. The result keys pendingRequests, requestTimes and
     * retryCounts, so modules that collapse to one id share scheduling and back-off.
     */
    private String getRealModuleId(String moduleId) {
        if (SystemUtil.isAIEMainProcess(TrackerConfigImpl.getInstance().getContext())) {
            int layer = ModuleIdManager.getModuleLayer(moduleId);
            switch (layer) {
                case 1:
                case 2:
                case 3:
                    moduleId = ModuleIdManager.getModuleGroup(moduleId, layer);
                    break;

                case 4:
                case 5:
                    break;

                default:
                    moduleId = "unknown";
                    break;
            }
        }
        return moduleId;
    }

    public static ConfigManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Holder idiom: the instance is built on first use of InstanceHolder, and the class loader
     * makes that creation happen once.
     */
    public static class InstanceHolder {
        private static final ConfigManager instance = new ConfigManager();

        public static ConfigManager getInstance() {
            return instance;
        }
    }

    private ConfigManager() {
        // Makes sure the dispatcher thread named "ConfigManager" exists, since scheduleRequest
        // later posts DelayRunnable instances to it under that name.
        MessageDispatcher.getInstance().ensureThread("ConfigManager", 3, null);
    }

    /**
     * An already cached module is left alone. A module never refreshed (refresh time 0) or with
     * nothing in storage is requested at once; a special module is requested later without loading
     * stored config. Otherwise the stored config is applied first, so callers have rules right
     * away, and a delayed refresh is queued behind it.
     */
    public void initConfig(ModuleInfo moduleInfo) {
        if (configCache.containsKey(moduleInfo.getModuleId())) {
            return;
        }
        String moduleId = moduleInfo.getModuleId();
        long updateTime = getRefreshTime(moduleId);
        LogUtil.d(TAG, "initConfig:  updateTime= " + updateTime);
        if (updateTime == 0) {
            requestModuleConfig(moduleInfo, true);
            return;
        }
        if (ModuleIdManager.isSpecialModuleId(moduleId)) {
            requestModuleConfig(moduleInfo, false);
            return;
        }
        ModuleConfig moduleConfig = ConfigStorage.loadConfig(moduleId);
        if (moduleConfig == null) {
            requestModuleConfig(moduleInfo, true);
            return;
        }
        updateConfig(moduleConfig);
        requestModuleConfig(moduleInfo, false);
    }

    public boolean hasRefreshed(String moduleId) {
        return getRefreshTime(moduleId) > 0;
    }

    /**
     * Read-through cache: the first call per module loads from ConfigStorage and keeps the value,
     * including 0 for a module never refreshed, so later calls skip storage.
     */
    public long getRefreshTime(String moduleId) {
        if (refreshTimes.containsKey(moduleId)) {
            return refreshTimes.get(moduleId);
        }
        long refreshTime = ConfigStorage.getRefreshTime(moduleId);
        refreshTimes.put(moduleId, refreshTime);
        return refreshTime;
    }

    /**
     * Returns null, not an empty list, both when nothing is cached and when no cached rule carries
     * a non-empty rule id.
     */
    public List<String> getUpdateRuleIds() {
        if (configCache.size() == 0) {
            return null;
        }
        List<String> ruleIdArray = new ArrayList<>(configCache.size());
        Set<String> keySet = configCache.keySet();
        for (String key : keySet) {
            ModuleConfig moduleConfig = configCache.get(key);
            // Iteration over the concurrent map is weakly consistent, so an entry evicted after
            // the key set was read can come back null here.
            if (moduleConfig == null) {
                continue;
            }
            String ruleId = moduleConfig.getRule().getRuleId();
            if(!TextUtils.isEmpty(ruleId))
                ruleIdArray.add(ruleId);
        }

        if(ruleIdArray.size() == 0){
            return null;
        }

        return ruleIdArray;
    }

    public long getRuleTime(String moduleId) {
        if (ruleTimes.containsKey(moduleId)) {
            return ruleTimes.get(moduleId);
        }
        long ruleTime = ConfigStorage.getRuleTime(moduleId);
        ruleTimes.put(moduleId, ruleTime);
        return ruleTime;
    }

    public long getConfigUpdateTime(String moduleId) {
        if (configUpdateTimes.containsKey(moduleId)) {
            return configUpdateTimes.get(moduleId);
        }
        long updateTime = ConfigStorage.getConfigUpdateTime(moduleId);
        configUpdateTimes.put(moduleId, updateTime);
        return updateTime;
    }

    /**
     * Same read-through pattern over dailyCheckTimes, backed by ConfigStorage.getDailyCheckTime
     * and kept current by recordDailyCheck.
     */
    public long getDailyReportTime(String moduleId) {
        if (dailyCheckTimes.containsKey(moduleId)) {
            return dailyCheckTimes.get(moduleId);
        }
        long dailyCheckTime = ConfigStorage.getDailyCheckTime(moduleId);
        dailyCheckTimes.put(moduleId, dailyCheckTime);
        return dailyCheckTime;
    }

    /**
     * Same read-through pattern over dailyReportTimes, backed by ConfigStorage.getDailyReportTime
     * and kept current by recordDailyReport.
     */
    public long getDailyCheckTime(String moduleId) {
        if (dailyReportTimes.containsKey(moduleId)) {
            return dailyReportTimes.get(moduleId);
        }
        long dailyCheckTime = ConfigStorage.getDailyReportTime(moduleId);
        dailyReportTimes.put(moduleId, dailyCheckTime);
        return dailyCheckTime;
    }

    /**
     * Writes storage first, then memory, so the cached value never runs ahead of what is
     * persisted.
     */
    public void setRuleTime(String moduleId, long ruleTime) {
        ConfigStorage.setRuleTime(moduleId, ruleTime);
        ruleTimes.put(moduleId, ruleTime);
    }

    /**
     * Setting a non-zero refresh time here is what makes hasRefreshed true and makes initConfig
     * stop requesting immediately on later starts.
     */
    public void markRefreshed(String moduleId) {
        long refreshTime = System.currentTimeMillis();
        LogUtil.d(TAG, moduleId + " --- refreshTime:" + refreshTime);
        refreshTimes.put(moduleId, refreshTime);
        ConfigStorage.saveRefreshTime(moduleId);
    }

    public void setConfigUpdateTime(String moduleId, long updateTime) {
        ConfigStorage.setConfigUpdateTime(moduleId, updateTime);
        configUpdateTimes.put(moduleId, updateTime);
    }

    /**
     * For example, retry count 2 picks 10 minutes and returns 600,000 ms, while count 20 is
     * clamped to the last index and gives 360 minutes, 21,600,000 ms. A negative count throws
     * inside the try and also falls back to the last step.
     */
    public long getRetryInterval(int retryTimes) {
        long base;
        try {
            int index = retryTimes < RETRY_INTERVALS.length ? retryTimes : RETRY_INTERVALS.length - 1;
            base = RETRY_INTERVALS[index];
        } catch (ArrayIndexOutOfBoundsException e) {
            LogUtil.e(TAG, "index is " + retryTimes, e);
            base = RETRY_INTERVALS[RETRY_INTERVALS.length - 1];
        }
        return base * 60 * 1000;
    }

    private int getRetryCount(String moduleId) {
        return (Integer) ParamsCodec.getValue(retryCounts, moduleId, 0);
    }

    public void recordDailyCheck(String moduleId) {
        long time = System.currentTimeMillis();
        ConfigStorage.setDailyCheckTime(moduleId, time);
        dailyCheckTimes.put(moduleId, time);
    }

    public void recordDailyReport(String moduleId) {
        long time = System.currentTimeMillis();
        ConfigStorage.setDailyReportTime(moduleId, time);
        dailyReportTimes.put(moduleId, time);
    }

    /**
     * Adds a random 0 to 59 whole minutes of jitter to the rule interval in hours. With an
     * interval of 24 the result lies between 86,400,000 and 89,940,000 ms. The SdkConstants
     * default applies when the module has no cached config.
     */
    private long getConfigInterval(String moduleId) {
        ModuleConfig moduleConfig = configCache.get(moduleId);
        Random random = new Random();
        long result = random.nextInt(60) * 60 * 1000;

        // The long literal forces the hour product into long arithmetic; the jitter term above
        // stays small enough for int.
        result += (moduleConfig != null ? moduleConfig.getRule().getConfigInterval() : SdkConstants.ruleInterval) * 60 * 60 * 1000L;

        return result;
    }

    /**
     * A zero reading is treated as enough memory and leaves the timestamp untouched, so the next
     * call samples again. The threshold is 100 MiB, 104,857,600 bytes.
     */
    public boolean hasEnoughMemory() {
        final long currentTime = System.currentTimeMillis();
        // The absolute difference also forces a fresh sample if the clock moves backwards by more
        // than an hour.
        if (Math.abs(currentTime - lastMemoryCheckTime) > 60 * 60 * 1000) {
            long availSize = SystemUtil.getAvailableMemorySize();
            if (availSize == 0) {
                return true;
            }
            lastMemoryCheckTime = currentTime;
            hasEnoughMemory = availSize > 100 * 1024 * 1024;
        }
        return hasEnoughMemory;
    }
    
    /**
     * Each put refreshes the module's access time. When a put pushes the cache past 30 entries,
     * accessTimes is sorted by time and the oldest single entry is removed from both maps, so the
     * cache returns to 30.
     */
    public void cacheConfig(ModuleConfig moduleConfig) {
        if (moduleConfig == null) {
            return;
        }
        configCache.put(moduleConfig.getModuleId(), moduleConfig);
        accessTimes.put(moduleConfig.getModuleId(), System.currentTimeMillis());
        if (configCache.size() > 30) {
            List<Map.Entry<String, Long>> entries = new ArrayList<>(accessTimes.entrySet());
            Collections.sort(entries, new Comparator<Map.Entry<String, Long>>() {
                @Override
                public int compare(Map.Entry<String, Long> e1, Map.Entry<String, Long> e2) {
                    return e1.getValue().compareTo(e2.getValue());
                }
            });
            String moduleId = entries.get(0).getKey();
            configCache.remove(moduleId);
            accessTimes.remove(moduleId);
        }
    }

    /**
     * Special module ids are never applied here. A config is cached only when its module is
     * registered or has a non-empty group id. For layer 4 or 5 a core switch of "0" disables the
     * core and any other value enables it; a layer 4 self module also drives the quality switch
     * and the encryption mode.
     */
    public void updateConfig(@NonNull ModuleConfig config) {
        if (ModuleIdManager.isSpecialModuleId(config.getModuleId())) {
            return;
        }
        LogUtil.i(TAG, "updateConfig " + config.getModuleId());

        int layer = ModuleIdManager.getModuleLayer(config.getModuleId());

        ModuleInfo moduleInfo = ModuleIdManager.getModuleInfo(config.getModuleId());

        String first = ModuleIdManager.getModuleGroup(config.getModuleId(), layer);

        if (moduleInfo != null || !TextUtils.isEmpty(first)) {

            cacheConfig(config);
            if (layer == 4 || layer == 5) {
                CoreStateManager.getInstance().setCoreDisabled("0".equals(config.getRule().getCoreSwitch()));
            }

            if (layer == 4 && ModuleIdManager.isSelfModule(config.getModuleId())) {
                QualityManager.getInstance().setEnabled(!"0".equals(config.getRule().getQualitySwitch()));
                // apply the new encrypt mode to the stored configs
                syncEncryptKey(config);
            }
        }
    }

    /**
     * Does nothing while the current mode matches the rule's encryption type. The incoming config
     * is skipped in the loop; onConfigReceived saves it separately after updateConfig returns.
     */
    private void syncEncryptKey(@NonNull ModuleConfig config) {
        if (SecManager.getCurrentMode() != config.getRule().getEncryptType()) {
            LogUtil.i(TAG, "encrypt update");
            // The mode is switched before the loop, so each re-save below runs under the new mode.
            SecManager.setMode(config.getRule().getEncryptType());
            if (!ValueUtils.isEmptyMap(configCache)) {
                Set<Map.Entry<String, ModuleConfig>> entrys = configCache.entrySet();
                for (Map.Entry<String, ModuleConfig> item : entrys) {
                    String key = item.getKey();
                    if (!TextUtils.isEmpty(key) && !key.equals(config.getModuleId())) {
                        ModuleConfig moduleConfig = item.getValue();
                        if (moduleConfig.isEncrypt()) {
                            if (TestUtil.isTestMode()) {
                                LogUtil.i(TAG, "encrypt update " + config.getModuleId());
                            }
                            ConfigStorage.saveConfig(moduleConfig.getModuleId(), moduleConfig);
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs on the "ConfigManager" dispatcher thread and only hands the work to the shared thread
     * pool, so the network sync never blocks that thread.
     */
    public static class DelayRunnable implements Runnable {
        private final ModuleInfo moduleInfo;

        private DelayRunnable(ModuleInfo moduleInfo) {
            this.moduleInfo = moduleInfo;
        }

        @Override
        public void run() {

            VCodeThreadPool.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d(TAG, "update config DelayRunnable running:" + moduleInfo.getModuleId());
                    syncWith(ConfigManager.getInstance(), moduleInfo);
                }
            });

        }

    }

    /**
     * Synchronized so the check in shouldRequestConfig and the pendingRequests update in
     * scheduleRequest are not interleaved by two callers. Null modules and illegal ids are logged
     * and dropped.
     */
    public synchronized void requestModuleConfig(ModuleInfo moduleInfo, boolean isRequestImmediately) {
        if (moduleInfo == null || !RuleUtil.isLegalModuleId(moduleInfo.getModuleId())) {
            SensitiveLog.info(TAG, "moduleId is not legal");
            return;
        }

        if (shouldRequestConfig(moduleInfo)) {
            scheduleRequest(moduleInfo, isRequestImmediately);
        }

    }

    /**
     * An immediate request calls syncFromServer on the caller's thread. A delayed one waits a
     * random 0 to 600,000 ms (10 seconds in inner test mode) and is skipped when a request for the
     * same real id is already pending.
     */
    private void scheduleRequest(ModuleInfo moduleInfo, boolean isRequestImmediately) {
        if (isRequestImmediately) {
            SensitiveLog.debug(TAG, moduleInfo.getModuleId() + " request immediately");
            syncFromServer(moduleInfo);
        } else {
            String realModuleId = getRealModuleId(moduleInfo.getModuleId());
            if (!pendingRequests.containsKey(realModuleId)) {
                DelayRunnable delayRunnable = new DelayRunnable(moduleInfo);
                long delayed;
                if (TestUtil.isInnerTestMode()) {
                    delayed = 10 * 1000;
                } else {
                    delayed = new Random().nextInt(600000);
                }
                SensitiveLog.debug(TAG, moduleInfo.getModuleId() + " request delay:" + delayed);
                MessageDispatcher.getInstance().postDelayed("ConfigManager", delayRunnable, delayed);
                // The entry is added after posting; syncFromServer removes it when the delayed run
                // starts, which allows the next delayed request.
                pendingRequests.put(realModuleId, delayRunnable);
            } else {
                SensitiveLog.debug(TAG, moduleInfo.getModuleId() + " requesting return");
            }
        }

    }

    /**
     * Returns null only for a module that is not registered. Otherwise the lookup falls from the
     * cache to storage to a fresh default config carrying the registered version, and whatever is
     * found is cached, which refreshes its access time and may evict another entry.
     */
    public ModuleConfig getModuleConfig(String moduleId) {
        ModuleInfo moduleInfo = ModuleIdManager.getModuleInfo(moduleId);
        if (moduleInfo == null) {
            if (TestUtil.isInnerTestMode()) {
                LogUtil.w(TAG, moduleId + " get the moduleInfo == null");
            } else {
                LogUtil.w(TAG, "moduleInfo == null");
            }
            return null;
        }
        ModuleConfig moduleConfig = configCache.get(moduleId);
        if (moduleConfig == null) {
            moduleConfig = ConfigStorage.loadConfig(moduleId);
        }
        if (moduleConfig == null) {
            moduleConfig = new ModuleConfig(moduleId);
            moduleConfig.setModuleVersion(moduleInfo.getVersionCode());
            moduleConfig.setModuleType(ModuleIdHelper.getModuleType(moduleId));
        }
        cacheConfig(moduleConfig);
        return moduleConfig;
    }

    /**
     * The pending entry is removed before the state checks, so a request dropped because the core
     * is not initialized, the screen is off or the network is down can be scheduled again later.
     * requestTimes is stamped only when ConfigSyncer.sync is actually called.
     */
    private void syncFromServer(ModuleInfo moduleInfo) {
        String realModuleId = getRealModuleId(moduleInfo.getModuleId());
        pendingRequests.remove(realModuleId);
        long current = System.currentTimeMillis();
        SensitiveLog.info(TAG, "sync from server !!!! " + moduleInfo.getModuleId() + " time = " + current);

        if(CoreStateManager.getInstance().isInitialized() && !CoreStateManager.getInstance().isScreenOff() && CoreStateManager.getInstance().isNetworkAvailable()) {
            if(!ReportSwitch.isEnabled(moduleInfo.getModuleId())) return;
            long lastRequestTime = System.currentTimeMillis();
            requestTimes.put(realModuleId, lastRequestTime);
            ConfigSyncer.sync(moduleInfo);
            return;
        }
        LogUtil.i(TAG, "config break by screen off");
    }

    /**
     * Checks run in order: report switch, retry back-off since the last request, a resolvable
     * module config, then, when the installed version matches the config's version, the refresh
     * interval and stored timestamps. A version mismatch always returns true once the back-off has
     * passed. With no earlier request, lastRequestTime is 0, so splitTime equals the current epoch
     * time and always exceeds the back-off.
     */
    private boolean shouldRequestConfig(ModuleInfo moduleInfo) {
        if(!ReportSwitch.isEnabled(moduleInfo.getModuleId())) return false;

        String moduleId = moduleInfo.getModuleId();
        String realModuleId = getRealModuleId(moduleId);
        long current = System.currentTimeMillis();

        Long lastRequestTim = requestTimes.get(realModuleId);
        long lastRequestTime = 0;
        if (lastRequestTim != null) {
            lastRequestTime = lastRequestTim;
        }
        long splitTime = Math.abs(current - lastRequestTime);
        long retryTime = getRetryInterval(getRetryCount(realModuleId));
        StringBuffer sb = new StringBuffer(moduleId);
        sb.append(" check config  spilt time:");
        sb.append(splitTime);
        sb.append("; retry time:");
        sb.append(retryTime);
        sb.append(";");
        if (splitTime <= retryTime) {
            SensitiveLog.info(TAG, sb.toString() + " return false");
            return false;
        }

        // getModuleConfig caches a default config as a side effect, so this check can change the
        // cache contents.
        ModuleConfig moduleConfig = getInstance().getModuleConfig(moduleId);
        if (moduleConfig == null) {
            sb.append("module config id null! do not request!");
            sb.append(";");
            SensitiveLog.info(TAG, sb.toString() + " return false");
            return false;
        }

        long lastRefreshTime = getRefreshTime(moduleId);

        long spTime = Math.abs(current - lastRefreshTime);


        long configInterval = getConfigInterval(moduleId);

        sb.append("lastRefreshTime:");
        sb.append(lastRefreshTime);
        sb.append("; configInterval:");
        sb.append(configInterval);
        sb.append("; spTime:");
        sb.append(spTime);
        sb.append("; versioncode:");
        sb.append(moduleInfo.getVersionCode());
        sb.append("; modulever:");
        sb.append(moduleConfig.getModuleVersion());
        if (TextUtils.equals(moduleInfo.getVersionCode(), moduleConfig.getModuleVersion())) {
            if (spTime <= configInterval) {
                SensitiveLog.info(TAG, sb.toString() + " return false");
                return false;
            }
            // A zero rule or update time on the config means it never carried server timestamps,
            // so a fetch is forced.
            if (0 == moduleConfig.getRuleTime() || 0 == moduleConfig.getUpdateTime()) {
                SensitiveLog.info(TAG, sb.toString() + " time zero return true");
                return true;
            }
            // When both timestamps match what is stored and both daily times fall within the last
            // 24 hours (86,400,000 ms), the config counts as current: the back-off is reset and
            // the module is marked refreshed without a request.
            if (moduleConfig.getRuleTime() == getRuleTime(moduleId)) {
                if (moduleConfig.getUpdateTime() == getConfigUpdateTime(moduleId)) {
                    if (Math.abs(getDailyReportTime(moduleId) - System.currentTimeMillis()) < 86400000L) {
                        if (Math.abs(getDailyCheckTime(moduleId) - System.currentTimeMillis()) < 86400000L) {
                            SensitiveLog.info(TAG, sb.toString() + " time interval , reset , return false");
                            retryCounts.put(realModuleId, 0);
                            markRefreshed(moduleId);
                            return false;
                        }
                    }
                }
            }
        }
        SensitiveLog.info(TAG, sb.toString() + " return true");
        return true;
    }

    /**
     * The retry count resets and the refresh time is stamped even when the config is null or
     * empty, so a reply with nothing in it still delays the next fetch by a full config interval.
     * Only a non-empty config replaces the cached one and is persisted.
     */
    public void onConfigReceived(@NonNull String moduleId, @Nullable ModuleConfig moduleConfig) {
        String realModuleId = getRealModuleId(moduleId);
        retryCounts.put(realModuleId, 0);
        markRefreshed(moduleId);
        if (moduleConfig != null) {
            if (!moduleConfig.isEmpty()) {
                updateConfig(moduleConfig);
                ConfigStorage.saveConfig(moduleId, moduleConfig);
            }
        }
    }

    public ModuleConfig.EventConfig getEventConfig(String moduleId, String eventName) {
        ModuleConfig moduleConfig = getModuleConfig(moduleId);
        if (moduleConfig != null) {
            return moduleConfig.getEventConfig(eventName);
        }
        return null;
    }

    /**
     * Layers 4 and 0 return null, as does a layer with no group members. For every other layer
     * each member is resolved from the cache, then storage, then a default config with a null
     * version, and every result is cached, which can evict other entries.
     */
    public List<ModuleConfig> getModuleConfigs(String moduleId) {
        int layer = ModuleIdManager.getModuleLayer(moduleId);

        if (layer != 4 && layer != 0) {

            List<String> moudleIds = ModuleIdManager.getGroupMembers(moduleId);
            if (moudleIds == null || moudleIds.size() == 0) {
                return null;
            }
            List<ModuleConfig> configs = new ArrayList<>();
            for (String moduleIdData : moudleIds) {
                if (moduleIdData == null) {
                    continue;
                }
                ModuleConfig moduleConfig = configCache.get(moduleIdData);
                if (moduleConfig == null) {
                    moduleConfig = ConfigStorage.loadConfig(moduleIdData);
                }
                if (moduleConfig == null) {
                    moduleConfig = new ModuleConfig(moduleIdData);
                    moduleConfig.setModuleVersion(null);
                    moduleConfig.setModuleType(ModuleIdHelper.getModuleType(moduleIdData));
                }
                cacheConfig(moduleConfig);
                configs.add(moduleConfig);
            }

            return configs;
        }

        return null;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Raises the back-off step that getRetryInterval reads; onConfigReceived and
     * shouldRequestConfig put it back to 0.
     */
    public void increaseRetryCount(String moduleId) {
        int retryCount = (Integer) ParamsCodec.getValue(retryCounts, moduleId, 0);
        retryCount ++;
        retryCounts.put(moduleId, retryCount);
    }

    /**
     * Static entry point that lets DelayRunnable reach the private syncFromServer on the shared
     * instance.
     */
    static void syncWith(ConfigManager whichManager, ModuleInfo moduleInfo) {
        whichManager.syncFromServer(moduleInfo);
    }

}
