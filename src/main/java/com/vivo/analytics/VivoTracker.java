package com.vivo.analytics;

import android.content.Context;
import android.webkit.WebView;

import com.vivo.analytics.config.Config;
import com.vivo.analytics.core.c.TrackerCore;
import com.vivo.analytics.core.e.Logger;
import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.web.V5WebJSManager;
import com.vivo.analytics.web.WebJSManager;

import java.util.List;

/**
 * Provide for data reporting
 */
@SuppressWarnings("unused")
public final class VivoTracker {


    /**
     * Tag for the debug logs written by the WebView register and unregister methods below.
     */
    private static final String TAG = "VivoTracker";

    /**
     * Global callback
     *
     * @param callback 回调接口
     */
    @SuppressWarnings("unused")
    public static void registerCallback(final Callback callback) {
        // Every facade call passes the same key "@none@", so all of them address one shared entry
        // in TrackerCore.
        TrackerCore.getInstance().registerCallback("@none@", callback);
    }

    /**
     * Unregister all callbacks
     */
    @SuppressWarnings("unused")
    public static void unRegisterCallback() {
        // Passing null means every callback under "@none@" is removed, not just one.
        unRegisterCallback(null);
    }

    /**
     * Unregister specifies the callback. If the callback is null, unregister all callbacks
     *
     * @param callback 回调接口
     */
    @SuppressWarnings("unused")
    public static void unRegisterCallback(final Callback callback) {
        TrackerCore.getInstance().unregisterCallback("@none@", callback);
    }

    /**
     * @param context
     *            Content上下文
     */
    public static void init(final Context context) {
        // Registers under "@none@", the same key every other method of this class passes.
        TrackerCore.getInstance().init(context, "@none@", "", false);
    }

    /**
     * @param context
     *            Content上下文
     * @param packageName
     *            包名
     */
    public static void init(final Context context, final String packageName) {
        // Passes packageName where the other overloads pass "@none@"; the later calls in this
        // class still pass "@none@".
        TrackerCore.getInstance().init(context, packageName, "", false);
    }

    /**
     * Global config
     *
     * @param config 全局配置
     */
    @SuppressWarnings("unused")
    public static void setGlobalConfig(final Config config) {
        TrackerCore.getInstance().setGlobalConfig(config);
    }

    /**
     * Config for current App
     *
     * @param config 配置
     */
    @SuppressWarnings("unused")
    public static void setConfig(final Config config) {
        TrackerCore.getInstance().setConfig("@none@", config);
    }

    /**
     * Set current user extra label
     *
     * @param userTag 要设置的tag
     */
    @SuppressWarnings("unused")
    public static void setUserTag(final String userTag) {
        TrackerCore.getInstance().setUserTag("@none@", userTag);
    }

    /**
     * Report events immediately，single.
     *
     * @param event
     *            每个单独事件
     */
    public static void onImmediateEvent(final Event event) {
        TrackerCore.getInstance().onImmediateEvent("@none@", event);
    }

    /**
     * Report event immediately，batch.
     *
     * @param events
     *            多个事件
     */
    public static void onImmediateEvent(final List<Event> events) {
        TrackerCore.getInstance().onImmediateEvents("@none@", events);
    }

    /**
     * Report events in delay，single.
     *
     * @param event
     *            事件
     */
    public static void onDelayEvent(final Event event) {
        TrackerCore.getInstance().onDelayEvent("@none@", event);
    }

    /**
     * Report events in delay, batch.
     *
     * @param eventList
     *            事件
     */
    public static void onDelayEvent(final List<Event> eventList) {
        TrackerCore.getInstance().onDelayEvents("@none@", eventList);
    }

    /**
     * Report database manual
     */
    @SuppressWarnings("unused")
    public static void manualReport() {
        TrackerCore.getInstance().manualReport("@none@");
    }

    /**
     * Refresh IMEI
     */
    @SuppressWarnings("unused")
    public static void refreshImei() {
        TrackerCore.getInstance().refreshImei("@none@");
    }

    //register原生webview
    public static void registerWebview(WebView webView) {
        if (Logger.DEBUG) {
            Logger.debug(TAG, "registerWebview() enter");
        }
        // A new manager is made on each call, so no state carries over from an earlier register
        // call.
        WebJSManager webJSManager = new WebJSManager();
        webJSManager.register(webView);
    }

    public static void unRegisterWebview(WebView webView) {
        if (Logger.DEBUG) {
            Logger.debug(TAG, "unRegisterWebview() enter");
        }
        // Unregistering also uses a fresh manager, so it cannot depend on the instance that did
        // the registering.
        WebJSManager webJSManager = new WebJSManager();
        webJSManager.unregister(webView);
    }

    //register v5webview
    public static void registerV5Webview(com.vivo.v5.webkit.WebView webView) {
        if (Logger.DEBUG) {
            Logger.debug(TAG, "registerWebview() enter");
        }
        // Same pattern as the plain WebView, but for the com.vivo.v5.webkit.WebView type.
        V5WebJSManager webJSManager = new V5WebJSManager();
        webJSManager.register(webView);
    }

    public static void unRegisterV5Webview(com.vivo.v5.webkit.WebView webView) {
        if (Logger.DEBUG) {
            Logger.debug(TAG, "unRegisterV5Webview() enter");
        }
        V5WebJSManager webJSManager = new V5WebJSManager();
        webJSManager.unregister(webView);
    }

    /**
     * Flush queue
     */
    @SuppressWarnings("unused")
    public static void flush() {
        TrackerCore.getInstance().flush("@none@");
    }

    /**
     * Add event interceptor
     *
     * @param interceptor 拦截器
     */
    @SuppressWarnings("unused")
    public static void addInterceptor(final Interceptor interceptor) {
        TrackerCore.getInstance().addInterceptor("@none@", interceptor);
    }

    /**
     * remove event interceptor
     *
     * @param interceptor 拦截器
     */
    @SuppressWarnings("unused")
    public static void removeInterceptor(final Interceptor interceptor) {
        TrackerCore.getInstance().removeInterceptor("@none@", interceptor);
    }

    /**
     * Only static methods; this class is never instantiated.
     */
    private VivoTracker() {

    }

}
