/*
 * The ids, start time and duration are fixed at construction. params and rid can be replaced later
 * through setters. A new event starts with a random UUID as its rid.
 */
package com.vivo.vcode.bean;

import java.util.Map;
import java.util.UUID;

/**
 * One tracked event of a module: its id, when it happened, how long it lasted and its parameters.
 * Each event gets its own record id (rid) that follows it through storage and upload.
 */
public class SingleEvent {
    private final String moduleId;
    private final String eventId;
    private final long startTime;
    private final long duration;
    private Map<String, String> params;
    private String rid;

    /**
     * No unit or range is checked; every long is kept as given.
     */
    public SingleEvent(String moduleId, String eventId, long startTime, long duration, Map<String, String> params) {
        this.moduleId = moduleId;
        this.eventId = eventId;
        this.startTime = startTime;
        this.duration = duration;
        this.params = params;
        this.rid = UUID.randomUUID().toString();
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getEventId() {
        return eventId;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getDuration() {
        return duration;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /**
     * Replaces the map reference; the old map is not merged into the new one.
     */
    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public String getRid() {
        return rid;
    }

    /**
     * Overwrites the UUID set by the constructor, for example with an id saved earlier.
     */
    public void setRid(String rid) {
        this.rid = rid;
    }

    @Override
    public String toString() {
        return "SingleEvent{moduleId='" + moduleId + "', eventId='" + eventId + "', startTime=" + startTime
                + ", duration=" + duration + ", params=" + params + ", rid='" + rid + "'}";
    }
}
