/*
 * An immutable value holder: every field is final and set once in a constructor, and there are
 * only getters.
 */
package com.vivo.vcodeimpl.event.quality.bean;

/**
 * How often a parameter of an event failed its check: the event, the parameter, the reason, an
 * optional detail, and the count.
 */
public class ParamFailureDetailInfo {
    private final String eventId;
    private final String key;
    private final String reason;
    private final String detail;
    /**
     * count is stored as given; nothing here checks that it is positive.
     */
    private final long count;

    /**
     * Leaves detail null, so callers of getDetail must allow for null.
     */
    public ParamFailureDetailInfo(String eventId, String key, String reason, long count) {
        this(eventId, key, reason, null, count);
    }

    public ParamFailureDetailInfo(String eventId, String key, String reason, String detail, long count) {
        this.eventId = eventId;
        this.key = key;
        this.reason = reason;
        this.detail = detail;
        this.count = count;
    }

    public String getEventId() {
        return eventId;
    }

    public String getKey() {
        return key;
    }

    public String getReason() {
        return reason;
    }

    public String getDetail() {
        return detail;
    }

    public long getCount() {
        return count;
    }
}
