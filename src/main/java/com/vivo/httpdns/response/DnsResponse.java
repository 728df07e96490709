package com.vivo.httpdns.response;

import com.vivo.httpdns.cache.HostRecord;

/**
 * Answer to one lookup: the record of the host (null when nothing was found), and the code
 * (0 success) and message of the server or the local resolver.
 */
public class DnsResponse {
    private final HostRecord record;
    private final int code;
    private final String message;

    public DnsResponse(HostRecord record, int code, String message) {
        this.record = record;
        this.code = code;
        this.message = message;
    }

    public HostRecord getRecord() {
        return record;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "DnsResponse{code=" + code + ", message='" + message + "', record=" + record + '}';
    }
}
