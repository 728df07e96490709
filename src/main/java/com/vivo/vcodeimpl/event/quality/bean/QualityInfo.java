/*
 * Holds a module's daily figures as plain fields. Limits and settings are written through setters.
 * Counters rise only through the on… methods, reStartVCode and stopVCode. Six ReasonCount holders
 * and two NetworkUsedInfo holders are created with the object and never replaced. Callers update
 * those holders in place through their getters.
 */
package com.vivo.vcodeimpl.event.quality.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * A module's quality record of the day: how its tracking went (events triggered and uploaded,
 * failures by reason, discards, traffic, restarts) and the limits it ran under.
 */
public class QualityInfo {
    private String moduleId;
    private String appModuleId;
    private long currentStorageSum;
    private long delayUploadTime;
    private long triggerUploadSize;
    private int saveNumThreshold;
    private int frequent;
    private long dataThreshold;
    /**
     * The four threshold fields are stored as given; nothing in this class compares traffic
     * against them.
     */
    private long wifiThreshold;
    private long fileDataThreshold;
    private long fileWifiThreshold;
    /** Why the traffic alert fired: 0 data, 1 Wi-Fi, 2 file on data, 3 file on Wi-Fi; -1 none. */
    private int alertReason = -1;
    /**
     * uploadSuccessSum is written only through its setter. eventTriggerSum has no setter and rises
     * only through onEventTriggerIncrease.
     */
    private long uploadSuccessSum;
    private long eventTriggerSum;
    /**
     * These counters start at 0 in each new record. Each has one incrementing method and a getter
     * but no setter, so they can't be reset on an existing instance.
     */
    private long threadCount;
    private long fsCum;
    private long fsTd;
    private long restartCount;
    private long stopCount;
    /**
     * These are created eagerly, so their getters never return null and callers can call
     * onIncrease on the result directly.
     */
    private ReasonCount configFailureInfo = new ReasonCount();
    private ReasonCount cryptFailureInfo = new ReasonCount();
    private ReasonCount uploadFailureInfo = new ReasonCount();
    private ReasonCount moduleFailureInfo = new ReasonCount();
    private ReasonCount discardInfo = new ReasonCount();
    private ReasonCount paramFailureInfo = new ReasonCount();
    private NetworkUsedInfo dataUsed = new NetworkUsedInfo();
    private NetworkUsedInfo wifiUsed = new NetworkUsedInfo();

    public void onEventTriggerIncrease() {
        eventTriggerSum++;
    }

    public void onThreadCountIncrease() {
        threadCount++;
    }

    public void onFsCum() {
        fsCum++;
    }

    public void onFsTd() {
        fsTd++;
    }

    /**
     * Each call adds one to restartCount; stopVCode does the same for stopCount.
     */
    public void reStartVCode() {
        restartCount++;
    }

    public void stopVCode() {
        stopCount++;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getAppModuleId() {
        return appModuleId;
    }

    public void setAppModuleId(String appModuleId) {
        this.appModuleId = appModuleId;
    }

    public long getCurrentStorageSum() {
        return currentStorageSum;
    }

    public void setCurrentStorageSum(long currentStorageSum) {
        this.currentStorageSum = currentStorageSum;
    }

    public long getDelayUploadTime() {
        return delayUploadTime;
    }

    public void setDelayUploadTime(long delayUploadTime) {
        this.delayUploadTime = delayUploadTime;
    }

    public long getTriggerUploadSize() {
        return triggerUploadSize;
    }

    public void setTriggerUploadSize(long triggerUploadSize) {
        this.triggerUploadSize = triggerUploadSize;
    }

    public int getSaveNumThreshold() {
        return saveNumThreshold;
    }

    public void setSaveNumThreshold(int saveNumThreshold) {
        this.saveNumThreshold = saveNumThreshold;
    }

    public int getFrequent() {
        return frequent;
    }

    public void setFrequent(int frequent) {
        this.frequent = frequent;
    }

    public long getDataThreshold() {
        return dataThreshold;
    }

    public void setDataThreshold(long dataThreshold) {
        this.dataThreshold = dataThreshold;
    }

    public long getWifiThreshold() {
        return wifiThreshold;
    }

    public void setWifiThreshold(long wifiThreshold) {
        this.wifiThreshold = wifiThreshold;
    }

    public long getFileDataThreshold() {
        return fileDataThreshold;
    }

    public void setFileDataThreshold(long fileDataThreshold) {
        this.fileDataThreshold = fileDataThreshold;
    }

    public long getFileWifiThreshold() {
        return fileWifiThreshold;
    }

    public void setFileWifiThreshold(long fileWifiThreshold) {
        this.fileWifiThreshold = fileWifiThreshold;
    }

    /**
     * AlertCheckerImpl reads this value, and only codes 0 to 3 lead it to act.
     */
    public int getAlertReason() {
        return alertReason;
    }

    public void setAlertReason(int alertReason) {
        this.alertReason = alertReason;
    }

    public long getUploadSuccessSum() {
        return uploadSuccessSum;
    }

    public void setUploadSuccessSum(long uploadSuccessSum) {
        this.uploadSuccessSum = uploadSuccessSum;
    }

    public long getEventTriggerSum() {
        return eventTriggerSum;
    }

    public long getThreadCount() {
        return threadCount;
    }

    public long getFsCum() {
        return fsCum;
    }

    public long getFsTd() {
        return fsTd;
    }

    public long getRestartCount() {
        return restartCount;
    }

    public long getStopCount() {
        return stopCount;
    }

    public ReasonCount getConfigFailureInfo() {
        return configFailureInfo;
    }

    public ReasonCount getCryptFailureInfo() {
        return cryptFailureInfo;
    }

    public ReasonCount getUploadFailureInfo() {
        return uploadFailureInfo;
    }

    public ReasonCount getModuleFailureInfo() {
        return moduleFailureInfo;
    }

    public ReasonCount getDiscardInfo() {
        return discardInfo;
    }

    public ReasonCount getParamFailureInfo() {
        return paramFailureInfo;
    }

    /**
     * Returns the held instance, so calling onIncrease on the result changes this record.
     */
    public NetworkUsedInfo getDataUsed() {
        return dataUsed;
    }

    public NetworkUsedInfo getWifiUsed() {
        return wifiUsed;
    }

    /**
     * Counts by reason code.
     */
    public static class ReasonCount {
        /**
         * Keys are reason codes written as decimal strings, so reason 3 is stored under "3".
         */
        private Map<String, Long> counts = new HashMap<>();

        /**
         * Adds count for the reason; false when there was nothing to add.
         */
        public boolean onIncrease(int reason, long count) {
            // A zero or negative count returns false and creates no entry, so isEmpty stays true
            // after such calls.
            if (count <= 0) {
                return false;
            }
            String key = String.valueOf(reason);
            Long old = counts.get(key);
            // For example, onIncrease(3, 2) called twice leaves counts as {"3": 4}.
            counts.put(key, (old == null ? 0L : old) + count);
            return true;
        }

        /**
         * Returns the held map itself, so changes through it show up in this record.
         */
        public Map<String, Long> getCounts() {
            return counts;
        }

        public boolean isEmpty() {
            return counts.isEmpty();
        }
    }
}
