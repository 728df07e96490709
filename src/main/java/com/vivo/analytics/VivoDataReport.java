package com.vivo.analytics;

import android.content.Context;
import android.webkit.WebView;

import com.vivo.analytics.config.Config;
import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.event.MonitorEventConverter;
import com.vivo.analytics.listener.PierceParamsCallback;
import com.vivo.analytics.listener.TraceIdCallback;
import com.vivo.analytics.single.SingleEvent;
import com.vivo.analytics.trace.TraceEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Legacy reporting entry. Its methods delegate to {@link VivoTracker},
 * {@link VivoSDKTracker} or {@link VivoTraceStash}.
 */
@Deprecated
public final class VivoDataReport {
    private static final String TAG = "VivoDataReport";

    /**
     * A holder class lets the instance be created lazily, on the first getInstance call, while
     * class loading keeps it thread-safe.
     */
    private static final class SingletonHolder {
        private static final VivoDataReport instance = new VivoDataReport();
    }

    private VivoDataReport() {

    }

    /**
     * This method no longer has any effect.
     */
    @Deprecated
    public void initialize() {
    }

    /**
     * This method no longer has any effect.
     */
    @Deprecated
    public static void setDebug(boolean isDebug) {
    }

    /**
     * Returns the shared instance.
     */
    @Deprecated
    public static VivoDataReport getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * This method has been replaced to {@link VivoTracker #init(Context context)}.
     */
    @Deprecated
    public void init(Context context) {
        VivoTracker.init(context);
    }

    /**
     * This method has been replaced to {@link VivoTracker #init(Context context)}.
     */
    @Deprecated
    public void init(Context context, String appKey) {
        VivoTracker.init(context, appKey);
    }

    /**
     * This method has been replaced to {@link VivoSDKTracker #init(Context context,
     * String appId, String appKey)}.
     */
    @Deprecated
    public void initBySDK(Context context, String authority,String appId) {
        VivoSDKTracker.init(context, authority, appId);
    }

    /**
     * This method has been replaced to {@link VivoTracker #setUserTag(String userTag)}.
     */
    @Deprecated
    public void setUserTag(String userTag) {
        VivoTracker.setUserTag(userTag);
    }

    /**
     * This method has been replaced to {@link VivoSDKTracker #setUserTag(String appId,
     * String userTag)}.
     */
    @Deprecated
    public void setUserTag(String authority, String userTag) {
        VivoSDKTracker.setUserTag(authority, userTag);
    }

    /**
     * This method no longer has any effect.
     */
    @Deprecated
    public void setResident(boolean isResident) {
    }

    /**
     * This method has been replaced to {@link VivoTracker #manualReport()}.
     */
    @Deprecated
    public void manualReport() {
        VivoTracker.manualReport();
    }

    /**
     * This method has been replaced to {@link VivoSDKTracker #manualReport(String appId)}.
     */
    @Deprecated
    public void manualReportBySDK(String appId) {
        VivoSDKTracker.manualReport(appId);
    }

    /**
     * This method has been replaced to {@link VivoTraceStash #popTraceEvent(String key)}.
     */
    @Deprecated
    public void popTraceEvent(String key) {
        VivoTraceStash.popTraceEvent(key);
    }

    /**
     * This method has been replaced to {@link VivoTraceStash #cacheTraceEvent(String key,
     * String value)}.
     */
    @Deprecated
    public void cacheTraceEvent(String key, String value) {
        VivoTraceStash.cacheTraceEvent(key, value);
    }

    /**
     * This method has been replaced to {@link VivoTracker #setConfig(Config config)}.
     */
    @Deprecated
    public void setWifiReport() {
        // Each legacy setter builds a Config that sets only one option and hands it to the new
        // tracker API.
        VivoTracker.setConfig(new Config.Builder().setOnlyWifiReport(true).build());
    }

    /**
     * This method has been replaced to {@link VivoSDKTracker #setConfig(String appId,
     * Config config)}.
     */
    @Deprecated
    public void setWifiReport(String authority) {
        VivoSDKTracker.setConfig(authority, new Config.Builder().setOnlyWifiReport(true).build());
    }

    /**
     * This method has been replaced to {@link VivoTracker #refreshImei()}.
     */
    @Deprecated
    public void refreshImei() {
        VivoTracker.refreshImei();
    }

    /**
     * This method has been replaced to {@link VivoTracker #setGlobalConfig(Config config)}.
     */
    @Deprecated
    public void setAppOverseas(boolean appOverseas) {
        // Global config applies to all trackers, while setConfig only affects the default tracker
        // or the given authority.
        VivoTracker.setGlobalConfig(new Config.Builder().setAppOverseas(appOverseas).build());
    }

    /**
     * This method has been replaced to {@link VivoTracker #setGlobalConfig(Config config)}.
     */
    @Deprecated
    public static void enableUpload(boolean enable) {
        VivoTracker.setGlobalConfig(new Config.Builder().setReportEnable(enable).build());
    }

    /**
     * This method has been replaced to {@link VivoTracker #setConfig(Config config)}.
     */
    @Deprecated
    public void setIdentifiers(int identifiers) {
        VivoTracker.setConfig(new Config.Builder().setIdentifiers(identifiers).build());
    }

    /**
     * This method has been replaced to {@link VivoTracker #setConfig(Config config)}.
     */
    @Deprecated
    public void setOverseaIdentifiers(int identifiers) {
        VivoTracker.setConfig(new Config.Builder().setOverseaIdentifiers(identifiers).build());
    }

    /**
     * This method has been replaced to {@link VivoSDKTracker #setConfig(String appId,
     * Config config)}.
     */
    @Deprecated
    public void setIdentifiers(String authority, int identifiers) {
        VivoSDKTracker.setConfig(authority, new Config.Builder().setIdentifiers(identifiers).build());
    }

    /**
     * This method has been replaced to {@link VivoSDKTracker #setConfig(String appId,
     * Config config)}.
     */
    @Deprecated
    public void setOverseaIdentifiers(String authority, int identifiers) {
        VivoSDKTracker.setConfig(authority, new Config.Builder().setOverseaIdentifiers(identifiers).build());
    }

    /**
     * This method has been replaced to {@link VivoTracker #setConfig(Config config)}.
     */
    @Deprecated
    public void enableIdTransform(boolean enable) {
        VivoTracker.setConfig(new Config.Builder().setIdTransformEnable(enable).build());
    }

    /**
     * This method has been replaced to {@link VivoSDKTracker #setConfig(String appId,
     * Config config)}.
     */
    @Deprecated
    public void enableIdTransform(String authority, boolean enable) {
        VivoSDKTracker.setConfig(authority, new Config.Builder().setIdTransformEnable(enable).build());
    }

    /**
     * This method has been replaced to {@link VivoTracker #setGlobalConfig(Config config)}.
     */
    @Deprecated
    public static void enableUploadWhenScreenOff(boolean enable) {
        VivoTracker.setGlobalConfig(new Config.Builder().setReportEnableWhenScreenOff(enable).build());
    }

    /**
     * This method has been replaced to {@link VivoTracker #setGlobalConfig(Config config)}.
     */
    @Deprecated
    public static void enableUploadWhenSavePower(boolean enable) {
        VivoTracker.setGlobalConfig(new Config.Builder().setReportEnableWhenSavePower(enable).build());
    }

    /**
     * This method has been replaced to {@link VivoTracker #setGlobalConfig(Config config)}.
     */
    @Deprecated
    public static void enableUploadWhenLowPower(boolean enable) {
        VivoTracker.setGlobalConfig(new Config.Builder().setReportEnableWhenLowPower(enable).build());
    }

    /**
     * This method has been replaced to {@link VivoTracker #setGlobalConfig(Config config)}.
     */
    @Deprecated
    public static void setLowPowerThreshold(int threshold) {
        VivoTracker.setGlobalConfig(new Config.Builder().setLowPowerThreshold(threshold).build());
    }

    /**
     * This method no longer has any effect.
     */
    @Deprecated
    public void checkBasicConfiguration(Context context) {
    }

    /**
     * This method has been replaced to {@link VivoTracker #onDelayEvent(Event event)}.
     */
    @Deprecated
    public void onSingleDelayEvent(SingleEvent singleEvent) {
        VivoTracker.onDelayEvent(singleEvent);
    }

    /**
     * This method has been replaced to {@link VivoSDKTracker #onDelayEvent(String appId,
     * Event event)}.
     */
    @Deprecated
    public void onSingleDelayEventBySDK(String authority, SingleEvent singleEvent) {
        VivoSDKTracker.onDelayEvent(authority, singleEvent);
    }

    /**
     * This method has been replaced to {@link VivoTracker #onImmediateEvent(Event event)}.
     */
    @Deprecated
    public void onSingleImmediateEvent(SingleEvent singleEvent) {
        VivoTracker.onImmediateEvent(singleEvent);
    }

    /**
     * This method has been replaced to {@link VivoSDKTracker #onImmediateEvent}.
     */
    @Deprecated
    public void onSingleImemediateEventBySDK(String authority, SingleEvent singleEvent) {
        // The misspelled name is kept for callers that still use it and simply forwards to the
        // correctly spelled method.
        onSingleImmediateEventBySDK(authority, singleEvent);
    }

    /**
     * This method has been replaced to {@link VivoSDKTracker #onImmediateEvent(String appId,
     * Event event)}.
     */
    @Deprecated
    public void onSingleImmediateEventBySDK(String authority, SingleEvent singleEvent) {
        VivoSDKTracker.onImmediateEvent(authority, singleEvent);
    }

    /**
     * This method has been replaced to {@link VivoTracker #onDelayEvent(Event event)}.
     */
    @Deprecated
    public void onMonitorDelayEvent(SingleEvent singleEvent) {
        // Monitor events are converted before delay reporting.
        VivoTracker.onDelayEvent(MonitorEventConverter.convert(singleEvent));
    }

    /**
     * This method has been replaced to {@link VivoSDKTracker #onDelayEvent(String appId,
     * Event event)}.
     */
    @Deprecated
    public void onMonitorDelayEventBySDK(String authority, SingleEvent singleEvent) {
        VivoSDKTracker.onDelayEvent(authority, MonitorEventConverter.convert(singleEvent));
    }

    /**
     * This method has been replaced to {@link VivoTracker #onImmediateEvent(Event event)}.
     */
    @Deprecated
    public void onMonitorImmediateEvent(SingleEvent singleEvent) {
        VivoTracker.onImmediateEvent(MonitorEventConverter.convert(singleEvent));
    }

    /**
     * This method has been replaced to {@link VivoSDKTracker #onImmediateEvent(String appId,
     * Event event)}.
     */
    @Deprecated
    public void onMonitorImmediateEventBySDK(String authority, SingleEvent singleEvent) {
        // Like the other three monitor methods, this one passes the SingleEvent on through
        // MonitorEventConverter.convert.
        VivoSDKTracker.onImmediateEvent(authority, MonitorEventConverter.convert(singleEvent));
    }

    /**
     * This method has been replaced to {@link VivoTracker #onDelayEvent(Event event)}.
     */
    @Deprecated
    public void onTraceDelayEvent(TraceEvent traceEvent) {
        VivoTracker.onDelayEvent(traceEvent);
    }

    /**
     * This method has been replaced to {@link VivoSDKTracker #onDelayEvent(String appId,
     * Event event)}.
     */
    @Deprecated
    public void onTraceDelayEventBySDK(String authority, TraceEvent traceEvent) {
        VivoSDKTracker.onDelayEvent(authority, traceEvent);
    }

    /**
     * The list is copied into a List<Event> because List<TraceEvent> cannot be passed where
     * List<Event> is expected. Null or empty lists are dropped without any call.
     */
    public void onTraceDelayEvent(List<TraceEvent> events) {
        if (events != null && events.size() > 0) {
            List<Event> temp = new ArrayList<>(events.size());
            temp.addAll(events);
            VivoTracker.onDelayEvent(temp);
        }
    }

    /**
     * Same as the list form above, but for the tracker named by authority. Null or empty lists are
     * ignored.
     */
    public void onTraceDelayEventBySDK(String authority, List<TraceEvent> events) {
        if (events != null && events.size() > 0) {
            List<Event> temp = new ArrayList<>(events.size());
            temp.addAll(events);
            VivoSDKTracker.onDelayEvent(authority, temp);
        }
    }

    /**
     * This method has been replaced to {@link VivoTracker #onImmediateEvent(Event event)}.
     */
    @Deprecated
    public void onTraceImediateEvent(TraceEvent traceEvent) {
        VivoTracker.onImmediateEvent(traceEvent);
    }

    /**
     * This method has been replaced to {@link VivoSDKTracker #onImmediateEvent(String appId,
     * Event event)}.
     */
    @Deprecated
    public void onTraceImediateEventBySDK(String authority, TraceEvent traceEvent) {
        VivoSDKTracker.onImmediateEvent(authority, traceEvent);
    }

    /**
     * Immediate-report counterpart of the list delay method; null or empty input does nothing.
     */
    public void onTraceImediateEvent(List<TraceEvent> events) {
        if (events != null && events.size() > 0) {
            List<Event> temp = new ArrayList<>(events.size());
            temp.addAll(events);
            VivoTracker.onImmediateEvent(temp);
        }
    }

    /**
     * Null or empty lists are ignored here as well.
     */
    public void onTraceImediateEventBySDK(String authority, List<TraceEvent> events) {
        if (events != null && events.size() > 0) {
            List<Event> temp = new ArrayList<>(events.size());
            temp.addAll(events);
            VivoSDKTracker.onImmediateEvent(authority, temp);
        }
    }

    /**
     * This method no longer has any effect.
     */
    @Deprecated
    public void onExit() {
    }

    /**
     * This method has been replaced to {@link VivoTracker #registerWebview(WebView webView)}.
     */
    @Deprecated
    public void registerWebview(WebView webView) {
        VivoTracker.registerWebview(webView);
    }

    /**
     * This method has been replaced to {@link VivoTracker #unRegisterWebview(WebView webView)}.
     */
    public void unRegisterWebview(WebView webView) {
        VivoTracker.unRegisterWebview(webView);
    }

    /**
     * This method has been replaced to {@link VivoTracker #registerV5Webview(v5.webkit.WebView webView)}.
     */
    @Deprecated
    public void registerV5Webview(com.vivo.v5.webkit.WebView webView) {
        VivoTracker.registerV5Webview(webView);
    }

    /**
     * This method has been replaced to {@link VivoTracker #unRegisterV5Webview(v5.webkit.WebView webView)}.
     */
    public void unRegisterV5Webview(com.vivo.v5.webkit.WebView webView) {
        VivoTracker.unRegisterV5Webview(webView);
    }

    /**
     * This method has been replaced to {@link VivoTraceStash #requestCurrentPierceParams(PierceParamsCallback
     * callback)}.
     */
    @Deprecated
    public void getPierceParams(PierceParamsCallback pierceParamsCallback) {
        VivoTraceStash.requestCurrentPierceParams(pierceParamsCallback);
    }

    /**
     * This method has been replaced to {@link VivoTraceStash #requestCurrentTraceId(TraceIdCallback
     * callback)}.
     */
    @Deprecated
    public void getTraceId(TraceIdCallback traceIdCallback) {
        VivoTraceStash.requestCurrentTraceId(traceIdCallback);
    }

    /**
     * This method has been replaced to {@link VivoTracker #flush()}.
     */
    @Deprecated
    public void flush() {
        VivoTracker.flush();
    }

    /**
     * This method has been replaced to {@link VivoSDKTracker #flush(String appId)}.
     */
    @Deprecated
    public void flush(String authority) {
        VivoSDKTracker.flush(authority);
    }
}
