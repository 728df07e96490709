/*
 * Wraps android.os.Trace sections under "tag:section" names cut to 127 characters.
 */
package com.vivo.vcodecommon;

import android.os.Trace;

/**
 * Marks sections of the tracker's work in the system trace (systrace / perfetto).
 */
public final class TraceUtil {
    private static final int MAX_SECTION_NAME = 127;

    private TraceUtil() {
    }

    public static void begin(String tag, String section) {
        String name = tag + ":" + section;
        Trace.beginSection(name.length() > MAX_SECTION_NAME ? name.substring(0, MAX_SECTION_NAME) : name);
    }

    public static void end(String tag, String section) {
        // endSection closes the latest section begun on this thread, so tag and section go unused
        // here; each call must pair with a begin, in order, on the same thread.
        Trace.endSection();
    }
}
