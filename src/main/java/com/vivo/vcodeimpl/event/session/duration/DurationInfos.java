/*
 * Wraps one list created with the object. getInfoList returns that same list, so callers add and
 * remove entries through it.
 */
package com.vivo.vcodeimpl.event.session.duration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Session durations waiting to be reported, one entry (its named values) per session.
 */
public class DurationInfos {
    private List<Map<String, Object>> infoList = new ArrayList<>();

    public List<Map<String, Object>> getInfoList() {
        return infoList;
    }
}
