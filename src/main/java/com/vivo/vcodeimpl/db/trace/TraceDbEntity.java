/*
 * Holds one trace record for storage: three string maps (params, pierceParams, preParams), a trace
 * id, sid, network limit, size, start time, the no and ms strings, a setup flag and version info.
 * These sit on top of the id, rid, event, module and time fields inherited from DbEntity. getType
 * always reports "trace", and getTimeExc compares the stored start time with the wall clock at the
 * moment of the call.
 */
package com.vivo.vcodeimpl.db.trace;

import androidx.annotation.Keep;

import app.params.CommonParamsUtils;
import com.vivo.vcodeimpl.db.interf.DbEntity;

import java.util.Map;

@Keep
public class TraceDbEntity extends DbEntity {
    private Map<String, String> params;
    private Map<String, String> pierceParams;
    private Map<String, String> preParams;
    /**
     * Unlike the other string fields, traceId starts non-null.
     */
    private String traceId = "";
    private int netLimit;
    private String sid;
    private long startTime;
    private long size;
    private boolean setup;
    private String no;
    private String ms;
    protected String versionInfo;

    public TraceDbEntity() {
        // A new entity gets a freshly generated rid. The other constructor takes the rid exactly
        // as passed, with no check.
        this.rid = CommonParamsUtils.genUuid();
    }

    public TraceDbEntity(String rid) {
        this.rid = rid;
    }

    @Override
    public String getType() {
        return "trace";
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public Map<String, String> getPreParams() {
        return preParams;
    }

    public void setPreParams(Map<String, String> preParams) {
        this.preParams = preParams;
    }

    public Map<String, String> getPierceParams() {
        return pierceParams;
    }

    public void setPierceParams(Map<String, String> pierceParams) {
        this.pierceParams = pierceParams;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public int getNetLimit() {
        return netLimit;
    }

    public void setNetLimit(int netType) {
        this.netLimit = netType;
    }

    public void setSid(String sessionId) {
        this.sid = sessionId;
    }

    public String getSid() {
        return this.sid;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getSize() {
        return this.size;
    }

    public boolean hasPreParams() {
        // True as soon as a map is set, even an empty one. Only a null preParams gives false.
        return preParams != null;
    }

    public boolean isSetup() {
        return setup;
    }

    public void setSetup(boolean setup) {
        this.setup = setup;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String sequenceNo) {
        this.no = sequenceNo;
    }

    public String getMs() {
        return ms;
    }

    public void setMs(String durationMs) {
        this.ms = durationMs;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Writes the same field as setStartTime below; the two setters differ only in the case of
     * their names.
     */
    public void setstartTime(long currentTime) {
        this.startTime = currentTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * 1 when the event's start time lies after the current time (the clock was set back since),
     * else 0.
     */
    public int getTimeExc() {
        // The result is computed afresh on each call. For example, startTime 5000 with a clock at
        // 4000 gives 1; startTime 4000 with the clock at 4000 gives 0.
        return startTime > System.currentTimeMillis() ? 1 : 0;
    }

    public String getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(String versionInfo) {
        this.versionInfo = versionInfo;
    }

    @Override
    public String toString() {
        // The text leaves out startTime, versionInfo and rid, so these never appear in logs built
        // from it.
        return "TraceDbEntity{" +
                "params=" + params +
                ", pierceParams=" + pierceParams +
                ", preParams=" + preParams +
                ", traceId='" + traceId + '\'' +
                ", netLimit=" + netLimit +
                ", sid='" + sid + '\'' +
                ", size=" + size +
                ", setup=" + setup +
                ", no='" + no + '\'' +
                ", ms='" + ms + '\'' +
                ", id=" + id +
                ", eventId='" + eventId + '\'' +
                ", moduleId='" + moduleId + '\'' +
                ", eventTime=" + eventTime +
                '}';
    }
}
