/*
 * Holds one single-event row as plain fields with getters and setters, tagged with the fixed type
 * "single". Only getTimeExc computes anything. It compares startTime with the wall clock on every
 * call, so its result can change without any field changing.
 */
package entity;

import com.vivo.vcodeimpl.db.interf.DbEntity;

/**
 * One stored single event: the row of a module's single event table.
 */
public class SingleEvent2 extends DbEntity {
    private long startTime;
    private long size;
    private String no;
    private String ms;
    private String eventJson;
    private int netLimit;
    private String versionInfo;

    @Override
    public String getType() {
        return "single";
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getMs() {
        return ms;
    }

    public void setMs(String ms) {
        this.ms = ms;
    }

    public String getEventJson() {
        return eventJson;
    }

    public void setEventJson(String eventJson) {
        this.eventJson = eventJson;
    }

    public int getNetLimit() {
        return netLimit;
    }

    public void setNetLimit(int netLimit) {
        this.netLimit = netLimit;
    }

    public String getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(String versionInfo) {
        this.versionInfo = versionInfo;
    }

    /**
     * 1 when the event's start time lies after the current time (the clock was set back since),
     * else 0.
     */
    public int getTimeExc() {
        // With the clock at 5000 ms, a startTime of 6000 gives 1 and a startTime of 5000 gives 0,
        // because equal times do not count.
        return startTime > System.currentTimeMillis() ? 1 : 0;
    }
}
