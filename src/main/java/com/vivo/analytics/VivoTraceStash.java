/*
 * Forwards trace-cache and trace-lookup requests unchanged to the shared TrackerCore instance.
 * Each operation has two overloads: one takes an explicit app id, and the other passes the fixed
 * id "@none@", which the Interceptor documentation gives as the id of VivoTracker. Both overloads
 * reach the same TrackerCore method, so they differ only in which tracker's store they address.
 */
package com.vivo.analytics;

import com.vivo.analytics.core.tracker.TrackerCore;
import com.vivo.analytics.listener.PierceParamsCallback;
import com.vivo.analytics.listener.TraceIdCallback;

/**
 * Used for tracing to access the cache store.
 */
public class VivoTraceStash {
    public static void requestCurrentPierceParams(String appId, PierceParamsCallback callback) {
        TrackerCore.getInstance().requestCurrentPierceParams(appId, callback);
    }

    public static void requestCurrentTraceId(String appId, TraceIdCallback callback) {
        TrackerCore.getInstance().requestCurrentTraceId(appId, callback);
    }

    public static void cacheTraceEvent(String appId, String traceId, String traceEvent) {
        TrackerCore.getInstance().cacheTraceEvent(appId, traceId, traceEvent);
    }

    public static void popTraceEvent(String appId, String traceId) {
        TrackerCore.getInstance().popTraceEvent(appId, traceId);
    }

    public static void requestCurrentPierceParams(PierceParamsCallback callback) {
        TrackerCore.getInstance().requestCurrentPierceParams("@none@", callback);
    }

    public static void requestCurrentTraceId(TraceIdCallback callback) {
        TrackerCore.getInstance().requestCurrentTraceId("@none@", callback);
    }

    public static void cacheTraceEvent(String traceId, String traceEvent) {
        TrackerCore.getInstance().cacheTraceEvent("@none@", traceId, traceEvent);
    }

    public static void popTraceEvent(String traceId) {
        TrackerCore.getInstance().popTraceEvent("@none@", traceId);
    }
}
