/*
 * Built either by fromJson from server JSON or by the constructor and setters, and read through
 * getters by ConfigManager, ReportSwitch and the tracker. Every part starts from defaults, so the
 * rule, power, common and params parts are never null, and fromJson overwrites only the values the
 * JSON carries. Getters that return the same rule or field are aliases, so a change seen through
 * one is seen through all. Rule's traffic and timing fields and EventConfig's netLimit are
 * package-visible and read directly by ReportSwitch.
 */
package com.vivo.vcodeimpl.config;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The server's config of one module: its rule (switches, storage and upload limits), its power
 * policy, the common parameters to send, and the config of each event. A module without a config
 * from the server uses the defaults below.
 */
public class ModuleConfig {
    private String moduleId;
    private String moduleVersion;
    private int moduleType;
    private long ruleTime;
    private long updateTime;
    private boolean encrypt;
    private boolean powerSavingExempt;
    /** Set when the server sent no usable config for the module. */
    private boolean bare;
    /** Set when the config came without its events part. */
    private boolean noEvents;
    private Rule rule = new Rule();
    private PowerConfig powerConfig = new PowerConfig();
    private CommonConfig commonConfig = new CommonConfig();
    private CommonParamsConfig commonParamsConfig = new CommonParamsConfig();
    /**
     * Keyed by event id; a later JSON entry with the same id replaces an earlier one.
     */
    private HashMap<String, EventConfig> eventConfigs = new HashMap<>();

    public ModuleConfig(String moduleId) {
        this.moduleId = moduleId;
    }

    /**
     * A module's config as the config server sends it, or null without a module id (mid):
     * {"mid", "mvs" module version, "ctime" rule time, "ptime" update time, "powerExempt",
     * "rule": {ruleId, coreSwitch, qualitySwitch, encryptType, configInterval (hours), maxCount,
     * uploadThreshold, queryLimit, maxRetryCount, dataThreshold, wifiThreshold, fileDataThreshold,
     * fileWifiThreshold, delayUploadTime, triggerUploadSize, saveNumThreshold, frequent},
     * "power": {chargingBusyStart, chargingBusyEnd, chargingReportRate, screenOnBusyStart,
     * screenOnBusyEnd, screenOnReportRate}, "common": {moduleRequestInterval (hours), paramKeys},
     * "events": [{eventId, eventType, state, delay, regularDelay, priority, limit, netLimit,
     * identifierKeys, desen}]}. A missing value keeps its default; encrypt marks a config that is
     * kept encrypted.
     */
    public static ModuleConfig fromJson(JSONObject json, boolean encrypt) {
        if (json == null) {
            return null;
        }
        String mid = json.optString("mid", null);
        // A missing or empty mid, as in {"mid": ""}, rejects the whole config.
        if (mid == null || mid.isEmpty()) {
            return null;
        }
        ModuleConfig config = new ModuleConfig(mid);
        config.moduleVersion = json.optString("mvs", null);
        config.ruleTime = json.optLong("ctime", 0L);
        config.updateTime = json.optLong("ptime", 0L);
        // Only 1 marks an exempt module; 0, 2 or a missing key leave it off.
        config.powerSavingExempt = json.optInt("powerExempt", 0) == 1;
        config.encrypt = encrypt;
        JSONObject rule = json.optJSONObject("rule");
        if (rule != null) {
            Rule r = config.rule;
            // Each value falls back to the current default, so {"maxCount": 200} changes only
            // maxCount and uploadThreshold stays 100.
            r.ruleId = rule.optString("ruleId", r.ruleId);
            r.coreSwitch = rule.optString("coreSwitch", r.coreSwitch);
            r.qualitySwitch = rule.optString("qualitySwitch", r.qualitySwitch);
            r.encryptType = rule.optInt("encryptType", r.encryptType);
            r.configInterval = rule.optLong("configInterval", r.configInterval);
            r.maxCount = rule.optInt("maxCount", r.maxCount);
            r.uploadThreshold = rule.optInt("uploadThreshold", r.uploadThreshold);
            r.queryLimit = rule.optInt("queryLimit", r.queryLimit);
            r.maxRetryCount = rule.optInt("maxRetryCount", r.maxRetryCount);
            r.dataThreshold = rule.optLong("dataThreshold", r.dataThreshold);
            r.wifiThreshold = rule.optLong("wifiThreshold", r.wifiThreshold);
            r.fileDataThreshold = rule.optLong("fileDataThreshold", r.fileDataThreshold);
            r.fileWifiThreshold = rule.optLong("fileWifiThreshold", r.fileWifiThreshold);
            r.delayUploadTime = rule.optLong("delayUploadTime", r.delayUploadTime);
            r.triggerUploadSize = rule.optLong("triggerUploadSize", r.triggerUploadSize);
            r.saveNumThreshold = rule.optInt("saveNumThreshold", r.saveNumThreshold);
            r.frequent = rule.optInt("frequent", r.frequent);
        }
        JSONObject power = json.optJSONObject("power");
        if (power != null) {
            PowerConfig p = config.powerConfig;
            p.chargingBusyStart = power.optInt("chargingBusyStart", p.chargingBusyStart);
            p.chargingBusyEnd = power.optInt("chargingBusyEnd", p.chargingBusyEnd);
            p.chargingReportRate = power.optInt("chargingReportRate", p.chargingReportRate);
            p.screenOnBusyStart = power.optInt("screenOnBusyStart", p.screenOnBusyStart);
            p.screenOnBusyEnd = power.optInt("screenOnBusyEnd", p.screenOnBusyEnd);
            p.screenOnReportRate = power.optInt("screenOnReportRate", p.screenOnReportRate);
        }
        JSONObject common = json.optJSONObject("common");
        if (common != null) {
            config.commonConfig.moduleRequestInterval = common.optLong("moduleRequestInterval",
                    config.commonConfig.moduleRequestInterval);
            // With a "common" object that has no "paramKeys", paramKeys becomes null.
            config.commonParamsConfig.paramKeys = strings(common.optJSONArray("paramKeys"));
        }
        JSONArray events = json.optJSONArray("events");
        // Only a missing array sets noEvents; an empty [] leaves it false with no event configs.
        if (events == null) {
            config.noEvents = true;
        } else {
            for (int i = 0; i < events.length(); i++) {
                JSONObject e = events.optJSONObject(i);
                // Entries that aren't objects or have no eventId are skipped, so [5, {"eventId":
                // "a"}] keeps only "a".
                String eventId = e == null ? null : e.optString("eventId", null);
                if (eventId == null || eventId.isEmpty()) {
                    continue;
                }
                EventConfig ec = new EventConfig(eventId);
                ec.eventType = e.optInt("eventType", ec.eventType);
                ec.state = e.optInt("state", ec.state);
                ec.delay = e.optInt("delay", ec.delay);
                ec.regularDelay = e.optInt("regularDelay", ec.regularDelay);
                ec.priority = e.optInt("priority", ec.priority);
                ec.limit = e.optInt("limit", ec.limit);
                ec.netLimit = e.optInt("netLimit", ec.netLimit);
                // Stays null when the event has no "identifierKeys".
                ec.identifierKeys = strings(e.optJSONArray("identifierKeys"));
                ec.desenConfig = e.optString("desen", null);
                config.eventConfigs.put(eventId, ec);
            }
        }
        return config;
    }

    /**
     * Returns null for a missing array, otherwise the items in array order; optString turns
     * numbers into text, so [1, "a"] gives ["1", "a"].
     */
    private static ArrayList<String> strings(JSONArray array) {
        if (array == null) {
            return null;
        }
        ArrayList<String> list = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            String value = array.optString(i, null);
            if (value != null) {
                list.add(value);
            }
        }
        return list;
    }

    public String getModuleId() {
        return moduleId;
    }

    /** Marks a config that carries no usable content from the server. */
    public void setBare(boolean bare) {
        this.bare = bare;
    }

    /** Takes over an events part. */
    public void setEventConfigs(HashMap<String, EventConfig> events) {
        // The map is taken as is, not copied, so later changes by the caller show up here; null
        // becomes an empty map.
        this.eventConfigs = events == null ? new HashMap<>() : events;
    }

    /** Takes over a module part. */
    public void setRule(Rule rule) {
        // Null gives a fresh default Rule, so getRule never returns null.
        this.rule = rule == null ? new Rule() : rule;
    }

    /** Marks a config whose events part is missing. */
    public void setNoEvents(boolean noEvents) {
        this.noEvents = noEvents;
    }

    public boolean isNoEvents() {
        return noEvents;
    }

    /**
     * Nothing usable came from the server for the module.
     */
    public boolean isEmpty() {
        // Reads the same flag as isBare; a config with only defaults is not empty unless marked
        // bare.
        return bare;
    }

    public boolean isBare() {
        return bare;
    }

    public String getModuleVersion() {
        return moduleVersion;
    }

    public void setModuleVersion(String moduleVersion) {
        this.moduleVersion = moduleVersion;
    }

    public void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }

    public int getModuleType() {
        return moduleType;
    }

    public long getRuleTime() {
        return ruleTime;
    }

    public void setRuleTime(long ruleTime) {
        this.ruleTime = ruleTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    public boolean isPowerSavingExempt() {
        return powerSavingExempt;
    }

    public Rule getRule() {
        return rule;
    }

    /* The storage and upload limits are read under these names too. */

    public Rule getUploadConfig() {
        return rule;
    }

    public Rule getDbConfig() {
        return rule;
    }

    public Rule getInfo() {
        return rule;
    }

    public Rule getLimits() {
        return rule;
    }

    public Rule getSettings() {
        return rule;
    }

    public Rule getStrategy() {
        return rule;
    }

    public Rule getUploadRule() {
        return rule;
    }

    public PowerConfig getPowerConfig() {
        return powerConfig;
    }

    public CommonConfig getCommonConfig() {
        return commonConfig;
    }

    public CommonParamsConfig getCommonParamsConfig() {
        return commonParamsConfig;
    }

    public EventConfig getEventConfig(String eventId) {
        // A null id and an unknown id both give null.
        if (eventId == null || eventConfigs == null) {
            return null;
        }
        return eventConfigs.get(eventId);
    }

    public HashMap<String, EventConfig> getEventConfigs() {
        // Returns the live map, so changes made through it change this config.
        return eventConfigs;
    }

    /**
     * Switches and limits of a module. maxCount is the most events kept in storage; uploadThreshold
     * the stored count that starts an upload; maxRetryCount how often a failed upload is retried.
     */
    public static class Rule {
        private String ruleId = "";
        private String coreSwitch = "1";
        private String qualitySwitch = "1";
        private int encryptType;
        /** Hours between config requests. */
        private long configInterval = 24;
        /**
         * Defaults: up to 5000 events stored, an upload at 100 stored events, 3 retries.
         */
        private int maxCount = 5000;
        private int uploadThreshold = 100;
        private int queryLimit = 500;
        private int maxRetryCount = 3;
        /** Daily traffic limits in bytes: all uploads and file uploads, on mobile data and on Wi-Fi. */
        long dataThreshold = 5L * 1024 * 1024;
        long wifiThreshold = 50L * 1024 * 1024;
        /**
         * File limits default lower than the general ones: 2 MiB (2,097,152 bytes) on mobile data
         * and 20 MiB on Wi-Fi, against 5 and 50 MiB.
         */
        long fileDataThreshold = 2L * 1024 * 1024;
        long fileWifiThreshold = 20L * 1024 * 1024;
        /** Upload timing: delay of stored events in ms, batch size in bytes, events kept before saving, uploads a day. */
        long delayUploadTime = 60L * 60 * 1000;
        long triggerUploadSize = 100L * 1024;
        int saveNumThreshold = 10;
        int frequent = 24;

        public String getRuleId() {
            return ruleId;
        }

        public String getCoreSwitch() {
            return coreSwitch;
        }

        public String getQualitySwitch() {
            return qualitySwitch;
        }

        public int getEncryptType() {
            return encryptType;
        }

        public long getConfigInterval() {
            return configInterval;
        }

        public int getMaxCount() {
            return maxCount;
        }

        /**
         * getMaxStoreCount, getMaxRecords and getCapacity all read maxCount.
         */
        public int getMaxStoreCount() {
            return maxCount;
        }

        public int getMaxRecords() {
            return maxCount;
        }

        public int getCapacity() {
            return maxCount;
        }

        public int getUploadThreshold() {
            return uploadThreshold;
        }

        /**
         * This getter and the four after it all return uploadThreshold.
         */
        public int getUploadNum() {
            return uploadThreshold;
        }

        public int getUploadCount() {
            return uploadThreshold;
        }

        public int getBatchCount() {
            return uploadThreshold;
        }

        public int getThreshold() {
            return uploadThreshold;
        }

        public int getTriggerCount() {
            return uploadThreshold;
        }

        public int getQueryLimit() {
            return queryLimit;
        }

        public int getMaxRetryCount() {
            return maxRetryCount;
        }
    }

    /**
     * When uploads are held back: the busy hours while charging and while the screen is on, and the
     * share (0 to 100) of upload jobs let through in those hours.
     */
    public static class PowerConfig {
        /**
         * Without a "power" object the busy hours stay -1 and both rates stay 100.
         */
        private int chargingBusyStart = -1;
        private int chargingBusyEnd = -1;
        private int chargingReportRate = 100;
        private int screenOnBusyStart = -1;
        private int screenOnBusyEnd = -1;
        private int screenOnReportRate = 100;

        public int getChargingBusyStart() {
            return chargingBusyStart;
        }

        public int getChargingBusyEnd() {
            return chargingBusyEnd;
        }

        public int getChargingReportRate() {
            return chargingReportRate;
        }

        public int getScreenOnBusyStart() {
            return screenOnBusyStart;
        }

        public int getScreenOnBusyEnd() {
            return screenOnBusyEnd;
        }

        public int getScreenOnReportRate() {
            return screenOnReportRate;
        }
    }

    /**
     * Only the interval comes from "common"; the paramKeys of the same object go to
     * CommonParamsConfig.
     */
    public static class CommonConfig {
        /** Hours between module list requests. */
        private long moduleRequestInterval = 24;

        public long getModuleRequestInterval() {
            return moduleRequestInterval;
        }
    }

    /**
     * Which common parameters are sent with the module's events.
     */
    public static class CommonParamsConfig {
        /**
         * Null when the server sent no "common" object or no "paramKeys" in it.
         */
        private ArrayList<String> paramKeys;

        public ArrayList<String> getParamKeys() {
            return paramKeys;
        }

        public void setParamKeys(ArrayList<String> paramKeys) {
            this.paramKeys = paramKeys;
        }
    }

    /**
     * Config of one event: state 0 is on; delay > 0 stores it for a later batch upload instead of
     * sending it at once (regularDelay in hours for the regular upload); limit is the most times a
     * day it is taken (-1 no limit, 0 never); identifierKeys the identifiers sent with it;
     * desenConfig how its "_s_" parameters are masked.
     */
    public static class EventConfig {
        private String eventId;
        private int eventType;
        /**
         * Defaults to 0, so an event without "state" counts as enabled.
         */
        private int state;
        private int delay;
        private int regularDelay;
        private int priority;
        /**
         * Defaults to -1, no daily limit.
         */
        private int limit = -1;
        /** 1: upload only on Wi-Fi; 0: on any network. */
        int netLimit;
        private ArrayList<String> identifierKeys;
        /** Keys of the AIE status values sent with the event. */
        private ArrayList<String> statusKeys;
        private String desenConfig;

        public EventConfig(String eventId) {
            this.eventId = eventId;
        }

        public String getEventId() {
            return eventId;
        }

        public int getEventType() {
            return eventType;
        }

        public int getState() {
            return state;
        }

        /**
         * Any non-zero state, such as 1 or 2, disables the event.
         */
        public boolean isEnabled() {
            return state == 0;
        }

        public int getDelay() {
            return delay;
        }

        /**
         * getDelayTime, getUploadDelay, getReportDelay and getUploadPolicy all return delay.
         */
        public int getDelayTime() {
            return delay;
        }

        public int getUploadDelay() {
            return delay;
        }

        public int getReportDelay() {
            return delay;
        }

        public int getUploadPolicy() {
            return delay;
        }

        public int getRegularDelay() {
            return regularDelay;
        }

        public int getPriority() {
            return priority;
        }

        public int getLimit() {
            return limit;
        }

        public ArrayList<String> getIdentifierKeys() {
            return identifierKeys;
        }

        public ArrayList<String> getStatusKeys() {
            return statusKeys;
        }

        public String getDesenConfig() {
            return desenConfig;
        }
    }
}
