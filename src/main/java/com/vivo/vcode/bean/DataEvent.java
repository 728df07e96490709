/*
 * Immutable except for rid, which gets a fresh random UUID at construction and has no setter, so
 * it stays for the event's life. The getters return the data array and params map themselves, not
 * copies.
 */
package com.vivo.vcode.bean;

import java.util.Map;
import java.util.UUID;

/**
 * An event that carries a file: the bytes are uploaded first, the event then reports the file's uri.
 */
public class DataEvent {
    private final String moduleId;
    private final String eventId;
    private final long startTime;
    private final byte[] data;
    private final String fileName;
    private final Map<String, String> params;
    private String rid;

    public DataEvent(String moduleId, String eventId, long startTime, byte[] data, String fileName,
                     Map<String, String> params) {
        this.moduleId = moduleId;
        this.eventId = eventId;
        this.startTime = startTime;
        this.data = data;
        this.fileName = fileName;
        this.params = params;
        // A random 36-character UUID string, so two events with the same ids and time still
        // differ.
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

    public byte[] getData() {
        return data;
    }

    public String getFileName() {
        return fileName;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String getRid() {
        return rid;
    }
}
