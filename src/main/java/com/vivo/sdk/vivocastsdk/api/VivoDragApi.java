/*
 * A static facade over one VivoDragImpl proxy for drag events. init creates the proxy once through
 * ApiFactory. Each public call first runs CheckUtil.checkVersion with its own method name and the
 * caller's ApiListeners, and returns silently on any non-zero result before anything reaches the
 * proxy. init must run before the other methods, or getVivoDrag hands back null.
 */
package com.vivo.sdk.vivocastsdk.api;

import android.content.ClipData;
import android.content.ClipDescription;

import com.vivo.sdk.vivocastsdk.api.api_impl.VivoDragImpl;
import com.vivo.sdk.vivocastsdk.listener.ApiListener;
import com.vivo.sdk.vivocastsdk.utils.CastLog;
import com.vivo.sdk.vivocastsdk.utils.CheckUtil;

import vivo.app.vivocast.IVivoDragEventListener;

public class VivoDragApi {

    private static String TAG = "VivoDragApi";
    /**
     * Shared proxy, null until init runs, and read by every forwarding method through getVivoDrag.
     */
    private static VivoDragImpl vivoDrag;

    // 初始化函数
    public static synchronized void init() {
        if (vivoDrag == null) {
            vivoDrag = ApiFactory.createDragProxy();
        }
    }

    // 获取vivoDrag实例
    private static VivoDragImpl getVivoDrag() {
        if (vivoDrag == null) {
            CastLog.e(TAG, String.format("%s is null,should call VivoCastSDK.init(application) first,Otherwise it will trigger a NullPointerException", "vivoDrag"));
        }
        return vivoDrag;
    }

    // 注册vivo拖拽事件监听器
    public static void registerDragResultListener(IVivoDragEventListener listener, ApiListener... apiListeners) {
        int check_result = CheckUtil.checkVersion(1, 29, "registerDragResultListener", apiListeners);
        CastLog.d(TAG, "check_result" + ":registerDragResultListener");
        if (check_result != 0) return;
        // A null listener is dropped here, after the version check has already run and logged.
        if (listener == null) return;
        getVivoDrag().registerDragResultListener(listener);
    }

    // 取消注册vivo拖拽事件监听器
    public static void unregisterDragResultListener(IVivoDragEventListener listener, ApiListener... apiListeners) {
        int check_result = CheckUtil.checkVersion(1, 29, "unregisterDragResultListener", apiListeners);
        CastLog.d(TAG, "check_result" + ":unregisterDragResultListener");
        if (check_result != 0) return;
        if (listener == null) return;
        getVivoDrag().unregisterDragResultListener(listener);
    }

    // 分发拖拽事件
    public static void dispatchDragEvent(int what, int x, int y, ClipDescription description, ClipData data,
                                         boolean localState, String extraInfo, ApiListener... apiListeners) {
        int check_result = CheckUtil.checkVersion(1, 29, "dispatchDragEvent", apiListeners);
        CastLog.d(TAG, "check_result" + ":dispatchDragEvent");
        if (check_result != 0) return;
        // Unlike the listener methods, this one null-checks no argument, and every value goes to
        // the proxy unchanged.
        getVivoDrag().dispatchDragEvent(what, x, y, description, data, localState, extraInfo);
    }

    // 强制结束拖拽
    public static void forceEndDrag(ApiListener... apiListeners) {
        int check_result = CheckUtil.checkVersion(1, 29, "forceEndDrag", apiListeners);
        CastLog.d(TAG, "check_result" + ":forceEndDrag");
        if (check_result != 0) return;
        getVivoDrag().forceEndDrag();
    }
}
