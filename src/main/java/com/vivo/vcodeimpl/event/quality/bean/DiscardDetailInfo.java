/*
 * Keeps string-keyed counters in four maps, each created only by the first onIncrease that targets
 * it, so a fresh record holds nulls and the getters can return null. onIncrease picks the map from
 * the reason code and adds one per non-null name. sizeOver adds up the distinct keys across every
 * map, the inner maps of discards included, and compares the sum with a fixed cap.
 */
package com.vivo.vcodeimpl.event.quality.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * Per event counts of a module for the day: events triggered (reason 101), uploaded (102),
 * parameters that failed their check (19 and 20, keyed by the failure key), and events discarded
 * for any other reason (keyed by reason, then event).
 */
public class DiscardDetailInfo {
    public static final int REASON_TRIGGER = 101;
    public static final int REASON_UPLOAD_SUCCESS = 102;
    /**
     * Both parameter reasons share the params map, so a key counted under 19 and again under 20
     * ends up as one combined total.
     */
    public static final int REASON_PARAM_TYPE = 19;
    public static final int REASON_PARAM_LENGTH = 20;
    /** Most entries kept in a day's record. */
    private static final int MAX_ENTRIES = 500;

    private Map<String, Long> eventTriggerSum;
    private Map<String, Long> uploadSuccessSum;
    private Map<String, Long> params;
    private Map<String, Map<String, Long>> discards;

    /**
     * Counts each of the events (or failure keys) once for the reason; false when there were none.
     */
    public boolean onIncrease(int reasonId, String[] events) {
        // A null or empty array returns before any map is created.
        if (events == null || events.length == 0) {
            return false;
        }
        Map<String, Long> target;
        switch (reasonId) {
            case REASON_TRIGGER:
                if (eventTriggerSum == null) {
                    eventTriggerSum = new HashMap<>();
                }
                target = eventTriggerSum;
                break;
            case REASON_UPLOAD_SUCCESS:
                if (uploadSuccessSum == null) {
                    uploadSuccessSum = new HashMap<>();
                }
                target = uploadSuccessSum;
                break;
            case REASON_PARAM_TYPE:
            case REASON_PARAM_LENGTH:
                if (params == null) {
                    params = new HashMap<>();
                }
                target = params;
                break;
            default:
                if (discards == null) {
                    discards = new HashMap<>();
                }
                // Any other reason becomes a decimal string key of an inner map. For example,
                // onIncrease(7, {"a", "a", null}) leaves discards as {"7": {"a": 2}} and returns
                // true.
                String reason = String.valueOf(reasonId);
                target = discards.get(reason);
                if (target == null) {
                    target = new HashMap<>();
                    discards.put(reason, target);
                }
                break;
        }
        boolean changed = false;
        for (String event : events) {
            // Null names are skipped. An array holding only nulls still creates the target map but
            // returns false.
            if (event == null) {
                continue;
            }
            Long old = target.get(event);
            // A missing key starts from 0, so the first time a name is seen it stores 1.
            target.put(event, (old == null ? 0L : old) + 1L);
            changed = true;
        }
        return changed;
    }

    /**
     * Whether the record holds so many entries that no more details are kept today.
     */
    public boolean sizeOver() {
        // This counts distinct keys, not the sum of their counts: one event triggered a thousand
        // times adds 1.
        int size = size(eventTriggerSum) + size(uploadSuccessSum) + size(params);
        if (discards != null) {
            for (Map<String, Long> map : discards.values()) {
                size += size(map);
            }
        }
        // Reaching exactly 500 already counts as over.
        return size >= MAX_ENTRIES;
    }

    private static int size(Map<?, ?> map) {
        return map == null ? 0 : map.size();
    }

    public Map<String, Long> getEventTriggerSum() {
        return eventTriggerSum;
    }

    public void setEventTriggerSum(Map<String, Long> eventTriggerSum) {
        this.eventTriggerSum = eventTriggerSum;
    }

    public Map<String, Long> getUploadSuccessSum() {
        return uploadSuccessSum;
    }

    public void setUploadSuccessSum(Map<String, Long> uploadSuccessSum) {
        this.uploadSuccessSum = uploadSuccessSum;
    }

    public Map<String, Long> getParams() {
        return params;
    }

    public void setParams(Map<String, Long> params) {
        this.params = params;
    }

    /**
     * There is no setter for discards; in this class it is written only by onIncrease.
     */
    public Map<String, Map<String, Long>> getDiscards() {
        return discards;
    }
}
