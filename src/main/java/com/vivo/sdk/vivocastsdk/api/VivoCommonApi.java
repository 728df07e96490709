/*
 * Static facade for system-level cast helpers: input-method text, focused-window tracking, task
 * and app configuration, fake power mode, and drag dispatch. Each method checks its arguments
 * where needed, then forwards to one shared VivoCommonImpl that init creates through ApiFactory.
 * Rejected arguments are reported through ErrorUtil and followed by an early return, so the
 * delegate is not called with them when ErrorUtil returns normally. In that case convertContext
 * hands back its input context.
 */
package com.vivo.sdk.vivocastsdk.api;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.view.Display;
import android.view.inputmethod.CursorAnchorInfo;

import com.vivo.sdk.vivocastsdk.api.api_impl.VivoCommonImpl;
import com.vivo.sdk.vivocastsdk.listener.ApiListener;
import com.vivo.sdk.vivocastsdk.utils.ErrorUtil;

import java.util.List;

import vivo.app.vivocast.IVivoFocusedWindowObserver;

public class VivoCommonApi {
    /**
     * This log tag differs from the class name, so log filters must look for CommonApiHelper.
     */
    private static final String TAG = "CommonApiHelper";
    private static VivoCommonImpl vivoCommon;

    /**
     * Synchronized and guarded by the null check, so only the first call creates the delegate.
     * VivoCastSDK.init runs it before any other method here is used.
     */
    public static synchronized void init() {
        if (vivoCommon == null) {
            vivoCommon = ApiFactory.createCommonProxy();
        }
    }

    /**
     * Every public method goes through this getter. When init has not run, it reports through
     * ErrorUtil and returns the null field.
     */
    private static VivoCommonImpl getVivoCommon() {
        if (vivoCommon == null) {
            ErrorUtil.throwRuntimeException(TAG, String.format("%s is null,should call VivoCastSDK.init(application) first,Otherwise it will trigger a NullPointerException",
                    "vivoCommon"));
        }
        return vivoCommon;
    }

    public static void monitorEnabled4CarNetworking(boolean enabled, ApiListener... apiListener) {
        getVivoCommon().monitorEnabled4CarNetworking(enabled, apiListener);
    }

    public static void updateAccessory4CarNetworking(ApiListener... apiListener) {
        getVivoCommon().updateAccessory4CarNetworking(apiListener);
    }

    public static boolean isSysSupportScreenShare() {
        return getVivoCommon().isSysSupportScreenShare();
    }

    /**
     * Null and empty lists are both rejected, so a single entry is the smallest accepted input.
     * The list object is forwarded as it is, with no copy made in this method.
     */
    public static void AdbIntercept(List<String> adbList, ApiListener... apiListener) {
        if (adbList == null || adbList.size() <= 0) {
            ErrorUtil.throwIllegalArgumentException(TAG, "adbList is empty when AdbIntercept");
            return;
        }

        getVivoCommon().AdbIntercept(adbList);

    }

    /**
     * Applies the same non-empty rule as AdbIntercept, here to the aoa list.
     */
    public static void AoaIntercept(List<String> aoaList, ApiListener... apiListener) {
        if (aoaList == null || aoaList.size() <= 0) {
            ErrorUtil.throwIllegalArgumentException(TAG, "aoaList is empty when AoaIntercept");
            return;
        }

        getVivoCommon().AoaIntercept(aoaList);
    }

    /**
     * The package list must hold at least one entry before it reaches the delegate's SetOomConfig.
     */
    public static void SetOomConfig(List<String> packages, ApiListener... apiListener) {
        if (packages == null || packages.size() <= 0) {
            ErrorUtil.throwIllegalArgumentException(TAG, "packages is empty when SetOomConfig");
            return;
        }

        getVivoCommon().SetOomConfig(packages, apiListener);
    }


    /**
     * No argument checks are made here; the text and cursor position go straight to the delegate,
     * so their valid ranges are whatever VivoCommonImpl accepts.
     */
    public static void commitInputText(String inputText, int newCursorPosition, ApiListener... apiListener) {
        getVivoCommon().commitInputText(inputText, newCursorPosition, apiListener);
    }

    public static void deleteSurroundingText(int leftLength, int rightLength, ApiListener... apiListener) {
        getVivoCommon().deleteSurroundingText(leftLength, rightLength, apiListener);
    }

    public static void performEditorAction(int editorAction, ApiListener... apiListener) {
        getVivoCommon().performEditorAction(editorAction);
    }

    /**
     * A null observer is rejected, so the delegate never receives null.
     * unregisterVivoFocusedWindowObserver applies the same null check to the observer it removes.
     */
    public static void registerVivoFocusedWindowObserver(IVivoFocusedWindowObserver callback, ApiListener... apiListener) {
        if (callback == null) {
            ErrorUtil.throwIllegalArgumentException(TAG, "observer is null when register FocusedWindowObserver");
            return;
        }

        getVivoCommon().registerVivoFocusedWindowObserver(callback, apiListener);
    }

    public static void unregisterVivoFocusedWindowObserver(IVivoFocusedWindowObserver callback, ApiListener... apiListener) {
        if (callback == null) {
            ErrorUtil.throwIllegalArgumentException(TAG, "observer is null when unregister FocusedWindowObserver");
            return;
        }

        getVivoCommon().unregisterVivoFocusedWindowObserver(callback, apiListener);
    }

    public static void updateCursorAnchorInfo(CursorAnchorInfo info, ApiListener... apiListener) {
        getVivoCommon().updateCursorAnchorInfo(info, apiListener);
    }

    /**
     * Takes no listeners, and freezing, orientation and flags are passed through without checks.
     */
    public static void setFreezingScreen(boolean freezing, int orientation, int flags) {
        getVivoCommon().setFreezingScreen(freezing, orientation, flags);
    }


    /**
     * The boolean result comes straight from the delegate, and displayId is not range-checked
     * here.
     */
    public static boolean updateFocusedWindowForCast(int displayId, ApiListener... apiListener) {
        return getVivoCommon().updateFocusedWindowForCast(displayId, apiListener);
    }

    public static void removeAllTask(int displayId, boolean excludeSysApp, ApiListener... apiListener) {
        getVivoCommon().removeAllTask(displayId, excludeSysApp, apiListener);

    }

    /**
     * The whitelist must contain at least one entry; null and empty are rejected the same way.
     */
    public static void setAppConfigs(List<String> whiteList, ApiListener... apiListener) {

        if (whiteList == null || whiteList.size() <= 0) {
            ErrorUtil.throwIllegalArgumentException(TAG, "whiteList is empty when set AppConfig");
            return;
        }

        getVivoCommon().setAppConfigs(whiteList, apiListener);
    }


    /**
     * Both the display and the base context are required. When either is missing and ErrorUtil
     * returns, the unconverted input context comes back, which is null if context itself was the
     * null argument.
     */
    public static Context convertContext(Display display, Context context, ApiListener... apiListener) {
        if (display == null || context == null) {
            ErrorUtil.throwIllegalArgumentException(TAG, "display or context is null when convertContext");
            return context;
        }

        return getVivoCommon().convertContext(display, context);
    }

    public static int getCurrentFocusedWindow(ApiListener... apiListener) {
        return getVivoCommon().getCurrentFocusedWindow(apiListener);
    }

    /**
     * frameworkApiVersion is forwarded as given; getFrameworkApiVersion below is one way for a
     * caller to obtain it.
     */
    public static String getTouchableWindowTitleAtPoint(int displayId, int frameworkApiVersion, ApiListener... apiListener) {
        return getVivoCommon().getTouchableWindowTitleAtPoint(displayId, frameworkApiVersion, apiListener);
    }

    public static String getRemoteWindowAtPoint(int displayId, int frameworkApiVersion, ApiListener... apiListener) {
        return getVivoCommon().getRemoteWindowAtPoint(displayId, frameworkApiVersion, apiListener);
    }

    /**
     * A null or empty deviceName, as judged by TextUtils.isEmpty, stops the call before it reaches
     * the delegate.
     */
    public static void setFakePowerMode(boolean isFake, String deviceName, ApiListener... apiListener) {
        if (TextUtils.isEmpty(deviceName)) {
            ErrorUtil.throwRuntimeException(TAG, String.format("%s is null,should call VivoCastSDK.init(application) first,Otherwise it will trigger a NullPointerException",
                    "name"));
            return;
        }
        getVivoCommon().setFakePowerMode(isFake, deviceName, apiListener);

    }


    /**
     * Takes a ResultReceiver instead of listeners, and its boolean result comes straight from the
     * delegate.
     */
    public static boolean hideSoftInputFromCast(int caastDisplayId, ResultReceiver resultReceiver) {
        return getVivoCommon().hideSoftInputFromCast(caastDisplayId, resultReceiver);
    }


    public static boolean isSecureWindow(int displayId, ApiListener... apiListener) {
        return getVivoCommon().isSecureWindow(displayId, apiListener);
    }

    public static boolean isPasswordWindow(int displayId, ApiListener... apiListener) {
        return getVivoCommon().isPasswordWindow(displayId, apiListener);
    }

    /**
     * Being static, the final modifier only stops a subclass from declaring a hiding method of the
     * same signature.
     */
    public static final int getFrameworkApiVersion(ApiListener... apiListener) {
        return getVivoCommon().getFrameworkApiVersion(apiListener);
    }

    public static boolean isFakePowerMode(ApiListener... apiListener) {
        return getVivoCommon().isFakePowerMode(apiListener);
    }

    public static boolean isFeatureSupport(String feature) {
        return getVivoCommon().isFeatureSupport(feature);
    }

    /**
     * Only negative ids are rejected, so display 0, the default display, passes through.
     */
    public static void interceptSoftInputShow(int castDisplayId, ApiListener... apiListener) {
        if (castDisplayId < 0) {
            ErrorUtil.throwIllegalArgumentException(TAG, "display id < 0 when interceptSoftInputShow");
            return;
        }
        getVivoCommon().interceptSoftInputShow(castDisplayId, apiListener);
    }

    public static void setComposingText(String input, int cursorPos, ApiListener... apiListener) {
        getVivoCommon().setComposingText(input, cursorPos, apiListener);
    }


    /**
     * displayId, forcesize and attached reach the delegate without checks.
     */
    public static void setDisplayForcedSize(int displayId, int forcesize, boolean attached, ApiListener... apiListener) {
       getVivoCommon().setDisplayForcedSize(displayId, forcesize, attached);
    }


    /**
     * The ClipDescription and the ClipData are passed through in this order.
     */
    public static void dispatchDragEvent(int action, int x, int y, ClipDescription clipDescription, ClipData clipData,
                                         String dragToken) {
        // action, coordinates and dragToken are forwarded unchanged, and null clip objects are not
        // checked here.
        getVivoCommon().dispatchDragEvent(action, x, y, clipDescription, clipData, dragToken);

    }

}
