/*
 * Every field, rid included, is final, so the event cannot change after construction except
 * through the maps it refers to, which are held as passed. The rid is a fresh random UUID.
 */
package com.vivo.vcode.bean;

import java.util.Map;
import java.util.UUID;

/**
 * An event of a trace: besides its own parameters it carries the parameters passed through from
 * the previous step of the trace (pierce params).
 */
public class TraceEvent {
    private final String moduleId;
    private final String eventId;
    private final long startTime;
    private final Map<String, String> params;
    /**
     * Kept separate from params so the two sets stay apart; nothing here checks either map for
     * null.
     */
    private final Map<String, String> pierceParams;
    private final String rid;

    public TraceEvent(String moduleId, String eventId, long startTime, Map<String, String> params,
                      Map<String, String> pierceParams) {
        this.moduleId = moduleId;
        this.eventId = eventId;
        this.startTime = startTime;
        this.params = params;
        this.pierceParams = pierceParams;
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

    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, String> getPierceParams() {
        return pierceParams;
    }

    public String getRid() {
        return rid;
    }
}
