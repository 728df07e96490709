/*
 * Static facade for virtual cast displays. It creates and releases them, moves apps onto them,
 * feeds them input events, and configures orientation, rate and layer filtering. Calls go to one
 * shared VivoDisplayImpl that init makes through ApiFactory, after argument checks that report
 * through ErrorUtil. FilterLayers repeats the factory's CheckUtil version test, so its checks
 * match whichever implementation was chosen. The display-listener methods are instance methods,
 * yet they use the same static delegate.
 */
package com.vivo.sdk.vivocastsdk.api;

import android.content.ComponentName;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.vivo.sdk.vivocastsdk.api.api_impl.VivoDisplayImpl;
import com.vivo.sdk.vivocastsdk.bean.VivoVirtualDisplay;
import com.vivo.sdk.vivocastsdk.listener.ApiListener;
import com.vivo.sdk.vivocastsdk.listener.FrameListener;
import com.vivo.sdk.vivocastsdk.utils.CastLog;
import com.vivo.sdk.vivocastsdk.utils.CheckUtil;
import com.vivo.sdk.vivocastsdk.utils.ErrorUtil;

import java.util.List;

import version.AndroidVersion;
import version.ApiVersion;

public class VivoDisplayApi {
    private static final String TAG = "VivoDisplayApi";
    private static VivoDisplayImpl vivoDisplay;

    /**
     * Synchronized and guarded by the null check, so the delegate is created once;
     * VivoCastSDK.init calls it.
     */
    public static synchronized void init() {
        if (vivoDisplay == null) {
            vivoDisplay = ApiFactory.createDisplayProxy();
        }
    }

    /**
     * Reports through ErrorUtil when init has not run, then returns the field unchanged.
     */
    private static VivoDisplayImpl getVivoDisplay() {
        if (vivoDisplay == null) {
            ErrorUtil.throwRuntimeException(TAG, String.format("%s is null,should call VivoCastSDK.init(application) first,Otherwise it will trigger a NullPointerException",
                    "vivoDisplay"));
        }
        return vivoDisplay;
    }

    public static VivoVirtualDisplay createDisplay(VivoVirtualDisplay virtualDisplayInfo, ApiListener... apiListener) {

        // The descriptor must carry a non-negative flag, a positive density, width and height, and
        // a surface. For example, width 1080 with height 0 is rejected. A flag of 0 is accepted,
        // but a density of 0 is not. On rejection the method returns null if ErrorUtil returns.
        if (virtualDisplayInfo == null ||
                virtualDisplayInfo.getFlag() < 0 ||
                virtualDisplayInfo.getDensity() <= 0 ||
                virtualDisplayInfo.getWidth() <= 0 ||
                virtualDisplayInfo.getHeight() <= 0 ||
                virtualDisplayInfo.getSurface() == null) {
            ErrorUtil.throwIllegalArgumentException(TAG, "arg wrong when createDisplay");
            return null;
        }

        return getVivoDisplay().createDisplay(virtualDisplayInfo, apiListener);

    }

    public static void releaseDisplay(int virtualDisplayId, ApiListener... apiListener) {
        // Logged before the check, so rejected ids also appear in the log; only negative ids are
        // refused.
        CastLog.logAlways(TAG, "releaseDisplay id = " + virtualDisplayId);
        if (virtualDisplayId < 0) {
            ErrorUtil.throwIllegalArgumentException(TAG, "arg wrong when releaseDisplay");
            return;
        }

        getVivoDisplay().releaseDisplay(virtualDisplayId, apiListener);

    }

    /**
     * Takes no arguments and no listeners, and hands the release of all displays to the delegate.
     */
    public static void releaseAll() {
        getVivoDisplay().releaseAll();
    }

    public static ComponentName getForegroundAppForDisplay(int displayId, ApiListener... apiListener) {
        return getVivoDisplay().getForegroundAppForDisplay(displayId, apiListener);
    }

    /**
     * All five arguments pass through without checks, including packageName.
     */
    public static boolean moveAppToDisplay(int mainDisplayId, int castDisplayId, boolean launchPackageName, boolean hasAdded, String packageName, ApiListener... apiListener) {
        return getVivoDisplay().moveAppToDisplay(mainDisplayId, castDisplayId, launchPackageName, hasAdded, packageName, apiListener);

    }

    /**
     * Forwards to setSupportApps; the list is not checked for null or emptiness here.
     */
    public static void setSupportApp(int displayId, List<String> pckInfos, ApiListener... apiListener) {
        getVivoDisplay().setSupportApps(displayId, pckInfos, apiListener);
    }

    public static void startActivity(int displayId, Intent intent) {
        // A negative displayId or a null intent is reported through ErrorUtil, and the message
        // records the id and whether the intent was null.
        if (displayId < 0 || intent == null) {
            ErrorUtil.throwIllegalArgumentException(TAG, "arg wrong when startActivity displayId = " + displayId + ",intent = null ?" + (intent == null));
        }
        getVivoDisplay().startActivity(displayId, intent);

    }

    public static void recordDispaly(int displayId, FrameListener frameListener, ApiListener... apiListener) {
        getVivoDisplay().recordDispaly(displayId, frameListener);
    }

    /**
     * Input and key events skip the checks that dispatchTouchEvent applies.
     */
    public static boolean dispatchInputEvent(int vivoDisplayId, InputEvent event) {
        return getVivoDisplay().dispatchInputEvent(vivoDisplayId, event);
    }

    public static boolean dispatchKeyEvent(int vivoDisplayId, KeyEvent event) {
        return getVivoDisplay().dispatchKeyEvent(vivoDisplayId, event);

    }

    public static void setOrientation(int vivoDisplayId, int orientation, ApiListener... apiListener) {
        getVivoDisplay().setOrientation(vivoDisplayId, orientation, apiListener);

    }

    public static void setRate(int vivoDisplayId, int rate, ApiListener... apiListener) {
        getVivoDisplay().setRate(vivoDisplayId, rate, apiListener);

    }

    public static boolean dispatchTouchEvent(int vivoDisplayId, MotionEvent event, ApiListener... apiListener) {
        // Touch events need a non-negative id and a non-null event. On rejection, false is
        // returned if ErrorUtil returns.
        if (vivoDisplayId < 0 || event == null) {
            ErrorUtil.throwIllegalArgumentException(TAG, "arg wrong when dispatchTouchEvent displayId = " + vivoDisplayId + ",event = null ?" + (event == null));
            return false;

        }
        return getVivoDisplay().dispatchTouchEvent(vivoDisplayId, event);

    }

    public static int registerVirtualDisplayInfo(String packageName, String deviceName, int castdisplayId, ApiListener... apiListener) {
        return getVivoDisplay().registerVirtualDisplayInfo(packageName, deviceName, castdisplayId, apiListener);

    }

    public static int getCastDisplayId(int castDisplayId, ApiListener... apiListener) {
        return getVivoDisplay().getCastDisplayId(castDisplayId, apiListener);
    }

    public static VivoVirtualDisplay getVivoVirtualDisplay(int castDisplayId, ApiListener... apiListener) {
        return getVivoDisplay().getVivoVirtualDisplay(castDisplayId);
    }

    public static boolean FilterLayers(int castDisplayId, List<String> layer, ApiListener... apiListener) {
        // With the current implementation, castDisplayId must be at least 0 and the layer list
        // must be non-empty. With the old implementation only the list is checked, so
        // castDisplayId -1 with one layer is forwarded.
        if (CheckUtil.checkVersion(ApiVersion.API_1, AndroidVersion.ANDROID_NULL)) {
            if (castDisplayId < 0 || layer == null || layer.size() <= 0) {
                ErrorUtil.throwIllegalArgumentException(TAG, "displayId < 0 or layers is empty when call FilterLayers new api");
                return false;
            }
        }else{
            if ( layer == null || layer.size() <= 0) {
                ErrorUtil.throwIllegalArgumentException(TAG, "layers is empty when call FilterLayers old api");
                return false;
            }
        }
        return getVivoDisplay().FilterLayers(castDisplayId, layer, apiListener);
    }

    /**
     * Unlike the rest of the class, this is an instance method, so callers need a VivoDisplayApi
     * object; that object still uses the shared static delegate.
     */
    public void registerDisplayListener(DisplayManager.DisplayListener displayListener, ApiListener... apiListener) {
        getVivoDisplay().registerDisplayListener(displayListener, apiListener);
    }

    /**
     * Takes no listener to remove, so the delegate decides which registration is dropped.
     */
    public void unRegisterDisplayListener(ApiListener... apiListener) {
        getVivoDisplay().unRegisterDisplayListener(apiListener);
    }
}
