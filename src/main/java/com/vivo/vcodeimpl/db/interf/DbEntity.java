/*
 * Base row type for every stored event kind. Subclasses name their kind through getType, and
 * checkValid guards a row by requiring a legal module id and a non-empty event id.
 */
package com.vivo.vcodeimpl.db.interf;

import com.vivo.vcodecommon.RuleUtil;

/**
 * A stored event row: its row id, record id (rid), module, event, time, and the delay it waits
 * before upload (0 for events sent as soon as possible).
 */
public abstract class DbEntity {
    /**
     * Holds whatever setId last set; it is 0 on a new object.
     */
    protected int id;
    protected String rid;
    protected String moduleId;
    protected String eventId;
    protected long eventTime;
    /**
     * A value above 0 matches the filter on delay_time that the helpers' getTableReguCount counts.
     */
    protected int delayTime;

    /**
     * The kind of event the row holds, such as "file" or "trace".
     */
    public abstract String getType();

    /**
     * A row must name a legal module and an event before it is stored or changed.
     */
    public void checkValid() {
        // Example: a legal moduleId with eventId "" throws an IllegalArgumentException whose
        // message names the kind from getType.
        if (!RuleUtil.isLegalModuleId(moduleId) || eventId == null || eventId.isEmpty()) {
            throw new IllegalArgumentException("invalid " + getType() + " row: moduleId=" + moduleId
                    + ", eventId=" + eventId);
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public long getEventTime() {
        return eventTime;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }
}
