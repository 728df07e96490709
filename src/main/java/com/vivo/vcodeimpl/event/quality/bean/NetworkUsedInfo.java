/*
 * Accumulates bytes into a running total, a separate file sum, and a per-type map keyed by the
 * type as a decimal string.
 */
package com.vivo.vcodeimpl.event.quality.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * Traffic of one day on one kind of network, in bytes: the total and the part used by each traffic
 * type (1 config requests, 0 event uploads, 4 file uploads, 5 others).
 */
public class NetworkUsedInfo {
    /** Traffic type of file uploads. */
    public static final int TYPE_FILE = 4;

    private long total;
    private long file;
    private Map<String, Long> types = new HashMap<>();

    /**
     * Adds traffic of the type; false when there was nothing to add.
     */
    public boolean onIncrease(int type, long bytes) {
        // Zero or negative amounts change nothing.
        if (bytes <= 0) {
            return false;
        }
        total += bytes;
        // file grows only for type 4, so it never exceeds total. For example, onIncrease(4, 100)
        // then onIncrease(0, 50) gives total 150, file 100 and types {"4": 100, "0": 50}.
        if (type == TYPE_FILE) {
            file += bytes;
        }
        String key = String.valueOf(type);
        Long old = types.get(key);
        types.put(key, (old == null ? 0L : old) + bytes);
        return true;
    }

    public long getTotal() {
        return total;
    }

    public long getFile() {
        return file;
    }

    public Map<String, Long> getTypes() {
        return types;
    }
}
