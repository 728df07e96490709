package com.vivo.analytics;

import android.content.Context;

import com.vivo.analytics.config.Config;
import com.vivo.analytics.core.tracker.TrackerCore;
import com.vivo.analytics.core.event.Event;

import java.util.List;

/**
 * Use the tracker to report event for third-party application.
 */
public final class VivoSDKTracker {
    /**
     * Callbacks are kept per authority in TrackerCore.
     */
    public static void registerCallback(String authority, Callback callback) {
        TrackerCore.getInstance().registerCallback(authority, callback);
    }

    /**
     * A null callback is passed here; how TrackerCore treats null is decided there.
     */
    public static void unRegisterCallback(String authority) {
        unRegisterCallback(authority, null);
    }

    public static void unRegisterCallback(String authority, Callback callback) {
        TrackerCore.getInstance().unRegisterCallback(authority, callback);
    }
    /**
     * Initialize the VivoSDKTracker.
     * @param context
     * @param validAuthority used to identify the tracker.
     */
    public static void init(Context context, String authority, String validAuthority) {
        // The trailing true is the only thing that separates this from the VivoTracker init path.
        // VivoDataReport.initBySDK passes its appId as validAuthority.
        TrackerCore.getInstance().init(context, authority, validAuthority, true);
    }

    /**
     * Set up the config for specific tracker. You can check the methods defined
     * in {@link Config} for detail.
     * @param authority the authority to identify the trackers that this method
     * will be applied to.
     * @param config see {@link Config}.
     */
    public static void setConfig(String authority, Config config) {
        // The config only takes effect for trackers matching authority, not for global settings.
        TrackerCore.getInstance().setConfig(authority, config);
    }

    /**
     * This method will set the user tag which you want to report.
     * @param authority the authority to identify the trackers that this method
     * will be applied to.
     * @param userTag the user tag to report.
     */
    public static void setUserTag(String authority, String userTag) {
        TrackerCore.getInstance().setUserTag(authority, userTag);
    }

    /**
     * Used to report the event by the tracker immediately.
     * @param authority the tracker to report the event.
     * @param event the event to report.
     */
    public static void onImmediateEvent (String authority, Event event) {
        // The event is sent right away, while onDelayEvent leaves it to batched reporting.
        TrackerCore.getInstance().onImmediateEvent(authority, event);
    }

    /**
     * This method is just a variation of the other override method.
     * @param authority the tracker to report the event.
     * @param events the events to report.
     */
    public static void onImmediateEvent(String authority, List<Event> events) {
        TrackerCore.getInstance().onImmediateEvent(authority, events);
    }

    /**
     * This method is just a variation of the other override method.
     * @param authority the tracker to report the event.
     * @param event the event to report.
     */
    public static void onDelayEvent(String authority, Event event) {
        TrackerCore.getInstance().onDelayEvent(authority, event);
    }

    /**
     * Used to report the events by the tracker with delay.
     * @param authority the tracker to report the event.
     * @param events the events to report.
     */
    public static void onDelayEvent(String authority, List<Event> events) {
        TrackerCore.getInstance().onDelayEvent(authority, events);
    }

    /**
     * This method will report the cached events of the tracker.
     * @param authority the tracker to force report.
     */
    public static void manualReport(String authority) {
        // Sends the events this tracker has cached.
        TrackerCore.getInstance().manualReport(authority);
    }

    /**
     * To update the IMEI code and report the imei data for tracker.
     * @param authority the tracker to rereport the imei code.
     */
    public static void refreshImei(String authority) {
        TrackerCore.getInstance().refreshImei(authority);
    }

    public static void flush(String authority) {
        TrackerCore.getInstance().flush(authority);
    }

    /**
     * Add the intercepter to the tracker instances.
     * @param authority the tracker instances that will be attached to the interceptor.
     * @param interceptor the interceptor to be attached.
     */
    public static void addInterceptor(String authority, Interceptor interceptor) {
        // Interceptors receive every event that this authority produces before it is reported.
        TrackerCore.getInstance().addInterceptor(authority, interceptor);
    }

    /**
     * Remove the intercepter from the tracker instances.
     * @param authority the tracker instances that will be unbound from the interceptor.
     * @param interceptor the interceptor to be remove from the tracker instances.
     */
    public static void removeInterceptor(String authority, Interceptor interceptor) {
        TrackerCore.getInstance().removeInterceptor(authority, interceptor);
    }

    /**
     * Only static methods exist, so instances are never created.
     */
    private VivoSDKTracker() {}
}
