/*
 * Exposes the app-facing cast API as thin wrappers that forward each call to the manager returned
 * by ApiFactory.getCastManager(). Every wrapper except convertContext first runs
 * CheckUtil.checkVersion with the caller's listeners and returns early on any nonzero result.
 * After an early return, void methods do nothing, boolean methods return false, int methods return
 * 0 and String methods return null. setAppConfigs is the only method with its own logic: it sorts
 * prefixed whitelist entries into per-type lists before forwarding them. The class holds no
 * per-instance state, so calls need no particular order.
 */
package com.vivo.sdk.vivocastsdk.api.api_impl;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.view.Display;
import android.view.inputmethod.CursorAnchorInfo;

import com.vivo.sdk.vivocastsdk.api.ApiFactory;
import com.vivo.sdk.vivocastsdk.listener.ApiListener;
import com.vivo.sdk.vivocastsdk.utils.CastLog;
import com.vivo.sdk.vivocastsdk.utils.CheckUtil;
import com.vivo.sdk.vivocastsdk.utils.ErrorUtil;

import java.util.ArrayList;
import java.util.List;

import vivo.app.vivocast.IVivoFocusedWindowObserver;

public class VivoCommonImpl {
    private static final String TAG = "VivoCommonImpl";
    public static final String KEY_SCREEN_ALWAYS_ON = "vscreen_always_on";

    public VivoCommonImpl() {
        CastLog.logAlways(TAG, "init");
    }


    /**
     * Version check comes before argument validation, so a rejected version returns without
     * looking at whiteList. Each non-empty list is sent with one setCastConfigs call, using the
     * same type code as the single-purpose wrappers below: oom uses 0, AOA uses 1, adb uses 6.
     */
    public void setAppConfigs(List<String> whiteList, ApiListener... listeners) {
        String funcName = "setAppConfigs";
        int result = CheckUtil.checkVersion(1, -1, funcName, listeners);
        CastLog.d(TAG, "check_result:" + funcName);
        if (result != 0) {
            return;
        }
        // A null or empty whitelist is reported through ErrorUtil before any list is built; the
        // return keeps the method from reaching the loop if that call comes back normally.
        if (whiteList == null || whiteList.size() <= 0) {
            ErrorUtil.throwIllegalArgumentException(TAG, "whiteList is empty when set AppConfig");
            return;
        }
        // Each list keeps entries in input order and keeps duplicates; nothing is deduplicated
        // before forwarding.
        List<String> aoaList = new ArrayList<>();
        List<String> accessoryList = new ArrayList<>();
        List<String> oomList = new ArrayList<>();
        List<String> toastList = new ArrayList<>();
        List<String> adbList = new ArrayList<>();
        List<String> imeInCar = new ArrayList<>();
        List<String> sensorList = new ArrayList<>();
        // Each entry is "<prefix><package>"; the prefix selects the config list it goes to
        for (String item : whiteList) {
            // Null and empty entries are skipped rather than rejected. Entries matching none of
            // the seven prefixes are dropped without any error.
            if (TextUtils.isEmpty(item)) {
                continue;
            }
            // Each substring offset equals the length of its prefix, so only the package part is
            // kept. For example, "AOA:pkg.a" becomes "pkg.a" (offset 4). An entry that is only the
            // prefix, such as "AOA:", leaves an empty remainder and is skipped.
            if (item.startsWith("AOA:")) {
                String aoaPkg = item.substring(4);
                if (!TextUtils.isEmpty(aoaPkg)) {
                    aoaList.add(aoaPkg);
                }
            } else if (item.startsWith("accessory:")) {
                String accessoryPkg = item.substring(10);
                if (!TextUtils.isEmpty(accessoryPkg)) {
                    accessoryList.add(accessoryPkg);
                }
            } else if (item.startsWith("oom:")) {
                String accessoryPkg = item.substring(4);
                if (!TextUtils.isEmpty(accessoryPkg)) {
                    oomList.add(accessoryPkg);
                }
            } else if (item.startsWith("casting_toast_package:")) {
                // "casting_toast_package:" is 22 characters, so "casting_toast_package:pkg.b"
                // yields "pkg.b" for type 4.
                String toastPkg = item.substring(22);
                if (!TextUtils.isEmpty(toastPkg)) {
                    toastList.add(toastPkg);
                }
            } else if (item.startsWith("adb:")) {
                String adbEnabledList = item.substring(4);
                if (!TextUtils.isEmpty(adbEnabledList)) {
                    adbList.add(adbEnabledList);
                }
            } else if (item.startsWith("car_ime:")) {
                String imeEnabledList = item.substring(8);
                if (!TextUtils.isEmpty(imeEnabledList)) {
                    imeInCar.add(imeEnabledList);
                }
            } else if (item.startsWith("sensor_white_package:")) {
                // "sensor_white_package:" is 21 characters, one shorter than the toast prefix
                // because it has no "casting_" part; changing either prefix string means changing
                // its offset too.
                String sensorWhiteList = item.substring(21);
                if (!TextUtils.isEmpty(sensorWhiteList)) {
                    sensorList.add(sensorWhiteList);
                }
            }
        }
        // A list that stayed empty causes no call, so a config type with no entries in this batch
        // is left as the manager already has it rather than being cleared.
        if (aoaList.size() > 0) {
            ApiFactory.getCastManager().setCastConfigs(1, aoaList);
        }
        if (accessoryList.size() > 0) {
            ApiFactory.getCastManager().setCastConfigs(2, accessoryList);
        }
        if (oomList.size() > 0) {
            ApiFactory.getCastManager().setCastConfigs(0, oomList);
        }
        if (toastList.size() > 0) {
            ApiFactory.getCastManager().setCastConfigs(4, toastList);
        }
        if (adbList.size() > 0) {
            ApiFactory.getCastManager().setCastConfigs(6, adbList);
        }
        if (imeInCar.size() > 0) {
            ApiFactory.getCastManager().setCastConfigs(8, imeInCar);
        }
        if(sensorList.size() > 0) {
            ApiFactory.getCastManager().setCastConfigs(9, sensorList);
        }
    }

    /**
     * Forwards the list as given to config type 6, the same type "adb:" entries reach in
     * setAppConfigs, but without prefix stripping or the null/empty check.
     */
    public void AdbIntercept(List<String> whiteList, ApiListener... listeners) {
        String funcName = "AdbIntercept";
        int result = CheckUtil.checkVersion(1, -1, funcName, listeners);
        CastLog.d(TAG, "check_result:" + funcName);
        if (result != 0) {
            return;
        }
        ApiFactory.getCastManager().setCastConfigs(6, whiteList);
    }

    /**
     * Same pass-through pattern for config type 1, matching the "AOA:" branch of setAppConfigs.
     */
    public void AoaIntercept(List<String> whiteList, ApiListener... listeners) {
        String funcName = "AoaIntercept";
        int result = CheckUtil.checkVersion(1, -1, funcName, listeners);
        CastLog.d(TAG, "check_result:" + funcName);
        if (result != 0) {
            return;
        }
        ApiFactory.getCastManager().setCastConfigs(1, whiteList);
    }

    /**
     * Same pass-through pattern for config type 0, matching the "oom:" branch of setAppConfigs.
     */
    public void SetOomConfig(List<String> whiteList, ApiListener... listeners) {
        String funcName = "SetOomConfig";
        int result = CheckUtil.checkVersion(1, -1, funcName, listeners);
        CastLog.d(TAG, "check_result:" + funcName);
        if (result != 0) {
            return;
        }
        ApiFactory.getCastManager().setCastConfigs(0, whiteList);
    }

    /**
     * Returns the manager's result only when the version check passes; false here can mean either
     * a rejected check or a real false from the manager.
     */
    public boolean updateFocusedWindowForCast(int winId, ApiListener... listeners) {
        String funcName = "updateFocusedWindowForCast";
        int result = CheckUtil.checkVersion(1, -1, funcName, listeners);
        CastLog.d(TAG, "check_result:" + funcName);
        if (result != 0) {
            return false;
        }
        return ApiFactory.getCastManager().updateFocusedWindowForCast(winId);
    }

    /**
     * The feature name goes to the manager unchanged; false after a failed check cannot be told
     * apart from an unsupported feature.
     */
    public boolean isFeatureSupport(String name, ApiListener... listeners) {
        String funcName = "isFeatureSupport";
        int result = CheckUtil.checkVersion(1, -1, funcName, listeners);
        CastLog.d(TAG, "check_result:" + funcName);
        if (result != 0) {
            return false;
        }
        return ApiFactory.getCastManager().isFeatureSupport(name);
    }

    public void removeAllTask(int type, boolean ignoreDefault, ApiListener... listeners) {
        String funcName = "removeAllTask";
        int result = CheckUtil.checkVersion(1, -1, funcName, listeners);
        CastLog.d(TAG, "check_result:" + funcName);
        if (result != 0) {
            return;
        }
        ApiFactory.getCastManager().removeAllTask(type, ignoreDefault);
    }

    /**
     * Returns the manager's getSDKVersion value. A result of 0 also comes from a failed version
     * check, so callers should not read 0 as a real version.
     */
    public int getFrameworkApiVersion(ApiListener... listeners) {
        String funcName = "getFrameworkApiVersion";
        int result = CheckUtil.checkVersion(1, -1, funcName, listeners);
        CastLog.d(TAG, "check_result:" + funcName);
        if (result != 0) {
            return 0;
        }
        return ApiFactory.getCastManager().getSDKVersion();
    }

    /**
     * The observer is handed to the manager as is; pass the same instance to
     * unregisterVivoFocusedWindowObserver to undo it.
     */
    public void registerVivoFocusedWindowObserver(IVivoFocusedWindowObserver observer, ApiListener... listeners) {
        String funcName = "registerVivoFocusedWindowObserver";
        int result = CheckUtil.checkVersion(1, -1, funcName, listeners);
        CastLog.d(TAG, "check_result:" + funcName);
        if (result != 0) {
            return;
        }
        ApiFactory.getCastManager().registerVivoFocusedWindowObserver(observer);
    }

    public void unregisterVivoFocusedWindowObserver(IVivoFocusedWindowObserver observer, ApiListener... listeners) {
        String funcName = "unregisterVivoFocusedWindowObserver";
        int result = CheckUtil.checkVersion(1, -1, funcName, listeners);
        CastLog.d(TAG, "check_result:" + funcName);
        if (result != 0) {
            return;
        }
        ApiFactory.getCastManager().unregisterVivoFocusedWindowObserver(observer);
    }

    /**
     * 0 is returned both when the check fails and when the manager itself reports 0.
     */
    public int getCurrentFocusedWindow(ApiListener... listeners) {
        String funcName = "getCurrentFocusedWindow";
        int result = CheckUtil.checkVersion(1, -1, funcName, listeners);
        CastLog.d(TAG, "check_result:" + funcName);
        if (result != 0) {
            return 0;
        }
        return ApiFactory.getCastManager().getCurrentFocusedWindow();
    }

    public boolean isSecureWindow(int winId, ApiListener... listeners) {
        String funcName = "isSecureWindow";
        int result = CheckUtil.checkVersion(1, -1, funcName, listeners);
        CastLog.d(TAG, "check_result:" + funcName);
        if (result != 0) {
            return false;
        }
        return ApiFactory.getCastManager().isSecureWindow(winId);
    }

    public boolean isPasswordWindow(int winId, ApiListener... listeners) {
        String funcName = "isPasswordWindow";
        int result = CheckUtil.checkVersion(1, -1, funcName, listeners);
        CastLog.d(TAG, "check_result:" + funcName);
        if (result != 0) {
            return false;
        }
        return ApiFactory.getCastManager().isPasswordWindow(winId);
    }

    public void setFakePowerMode(boolean fakeMode, String openShowPkg, ApiListener... listeners) {
        String funcName = "setFakePowerMode";
        int result = CheckUtil.checkVersion(1, -1, funcName, listeners);
        CastLog.d(TAG, "check_result:" + funcName);
        if (result != 0) {
            return;
        }
        ApiFactory.getCastManager().setFakePowerMode(fakeMode, openShowPkg);
    }

    /**
     * Reports the manager's current fake power mode, which setFakePowerMode sets.
     */
    public boolean isFakePowerMode(ApiListener... listeners) {
        String funcName = "isFakePowerMode";
        int result = CheckUtil.checkVersion(1, -1, funcName, listeners);
        CastLog.d(TAG, "check_result:" + funcName);
        if (result != 0) {
            return false;
        }
        return ApiFactory.getCastManager().isFakePowerMode();
    }

    /**
     * Reads the manager's SUPPORT_VIVO_DISPLAY field instead of calling a method, so the answer is
     * whatever that field holds when this runs.
     */
    public boolean isSysSupportScreenShare(ApiListener... listeners) {
        String funcName = "isSysSupportScreenShare";
        int result = CheckUtil.checkVersion(1, -1, funcName, listeners);
        CastLog.d(TAG, "check_result:" + funcName);
        if (result != 0) {
            return false;
        }
        CastLog.d(TAG, "isSysSupportScreenShare==========");
        return ApiFactory.getCastManager().SUPPORT_VIVO_DISPLAY;
    }

    /**
     * Forwards to the manager's getTouchWindowTitleAtPointer; callers must handle null, which a
     * failed version check also returns.
     */
    public String getTouchableWindowTitleAtPoint(int x, int y, ApiListener... listeners) {
        String funcName = "getTouchableWindowTitleAtPoint";
        int result = CheckUtil.checkVersion(1, -1, funcName, listeners);
        CastLog.d(TAG, "check_result:" + funcName);
        if (result != 0) {
            return null;
        }
        return ApiFactory.getCastManager().getTouchWindowTitleAtPointer(x, y);
    }

    /**
     * Pid and uid come from the caller and are forwarded unchanged with the freeze flag.
     */
    public void setFreezingScreen(boolean isFrozen, int callingPid, int callingUid, ApiListener... listeners) {
        String funcName = "setFreezingScreen";
        int result = CheckUtil.checkVersion(1, -1, funcName, listeners);
        CastLog.d(TAG, "check_result:" + funcName);
        if (result != 0) {
            return;
        }
        ApiFactory.getCastManager().setFreezingScreen(isFrozen, callingPid, callingUid);
    }

    /**
     * Argument order differs from setFreezingScreen: pid and uid come first and the flag last,
     * matching the manager method's order.
     */
    public void setDisplayForcedSize(int callingPid, int callingUid, boolean isOpen, ApiListener... listeners) {
        String funcName = "setDisplayForcedSize";
        int result = CheckUtil.checkVersion(1, -1, funcName, listeners);
        CastLog.d(TAG, "check_result:" + funcName);
        if (result != 0) {
            return;
        }
        ApiFactory.getCastManager().setDisplayForcedSize(callingPid, callingUid, isOpen);
    }

    /**
     * The ResultReceiver goes to the manager untouched; when the check fails it is never passed
     * on, so it may get no callback.
     */
    public boolean hideSoftInputFromCast(int flags, ResultReceiver resultReceiver, ApiListener... listeners) {
        String funcName = "hideSoftInputFromCast";
        int result = CheckUtil.checkVersion(1, -1, funcName, listeners);
        CastLog.d(TAG, "check_result:" + funcName);
        if (result != 0) {
            return false;
        }
        return ApiFactory.getCastManager().hideSoftInputFromCast(flags, resultReceiver);
    }

    public void updateCursorAnchorInfo(CursorAnchorInfo info, ApiListener... listeners) {
        String funcName = "updateCursorAnchorInfo";
        int result = CheckUtil.checkVersion(1, -1, funcName, listeners);
        CastLog.d(TAG, "check_result:" + funcName);
        if (result != 0) {
            return;
        }
        ApiFactory.getCastManager().updateCursorAnchorInfo(info);
    }

    /**
     * The public name differs from the manager call: this forwards showFlags to
     * interruptSoftInput.
     */
    public void interceptSoftInputShow(int showFlags, ApiListener... listeners) {
        String funcName = "interceptSoftInputShow";
        int result = CheckUtil.checkVersion(1, -1, funcName, listeners);
        CastLog.d(TAG, "check_result:" + funcName);
        if (result != 0) {
            return;
        }
        ApiFactory.getCastManager().interruptSoftInput(showFlags);
    }

    /**
     * This and the next three methods relay soft-input editing actions (compose, editor action,
     * delete, commit) to the manager with their arguments unchanged.
     */
    public void setComposingText(String text, int newCursorPosition, ApiListener... listeners) {
        String funcName = "setComposingText";
        int result = CheckUtil.checkVersion(1, -1, funcName, listeners);
        CastLog.d(TAG, "check_result:" + funcName);
        if (result != 0) {
            return;
        }
        ApiFactory.getCastManager().setComposingText(text, newCursorPosition);
    }

    public void performEditorAction(int imeOptions, ApiListener... listeners) {
        String funcName = "performEditorAction";
        int result = CheckUtil.checkVersion(1, -1, funcName, listeners);
        CastLog.d(TAG, "check_result:" + funcName);
        if (result != 0) {
            return;
        }
        ApiFactory.getCastManager().performEditorAction(imeOptions);
    }

    public void deleteSurroundingText(int leftLength, int rightLength, ApiListener... listeners) {
        String funcName = "deleteSurroundingText";
        int result = CheckUtil.checkVersion(1, -1, funcName, listeners);
        CastLog.d(TAG, "check_result:" + funcName);
        if (result != 0) {
            return;
        }
        ApiFactory.getCastManager().deleteSurroundingText(leftLength, rightLength);
    }

    public void commitInputText(String text, int newCursorPosition, ApiListener... listeners) {
        String funcName = "commitInputText";
        int result = CheckUtil.checkVersion(1, -1, funcName, listeners);
        CastLog.d(TAG, "check_result:" + funcName);
        if (result != 0) {
            return;
        }
        ApiFactory.getCastManager().commitInputText(text, newCursorPosition);
    }

    public void updateAccessory4CarNetworking(ApiListener... listeners) {
        String funcName = "updateAccessory4CarNetworking";
        int result = CheckUtil.checkVersion(1, -1, funcName, listeners);
        CastLog.d(TAG, "check_result:" + funcName);
        if (result != 0) {
            return;
        }
        ApiFactory.getCastManager().updateAccessory4CarNetworking();
    }

    /**
     * The enable flag is forwarded unchanged to the manager.
     */
    public void monitorEnabled4CarNetworking(boolean enable, ApiListener... listeners) {
        String funcName = "monitorEnabled4CarNetworking";
        int result = CheckUtil.checkVersion(1, -1, funcName, listeners);
        CastLog.d(TAG, "check_result:" + funcName);
        if (result != 0) {
            return;
        }
        ApiFactory.getCastManager().monitorEnabled4CarNetworking(enable);
    }

    /**
     * All drag parameters, including the ClipData and target device string, are forwarded
     * unchanged in the order given.
     */
    public void dispatchDragEvent(int action, int xPosition, int yPosition, ClipDescription clipDescription, ClipData clipData, String targetDevice, ApiListener... listeners) {
        String funcName = "dispatchDragEvent";
        int result = CheckUtil.checkVersion(1, -1, funcName, listeners);
        CastLog.d(TAG, "check_result:" + funcName);
        if (result != 0) {
            return;
        }
        ApiFactory.getCastManager().dispatchDragEvent(action, xPosition, yPosition, clipDescription, clipData, targetDevice);
    }

    /**
     * The only method without a version check or listeners. It relies on
     * Context.createDisplayContext, which returns a new Context whose resources match the given
     * display; a null context throws NullPointerException here.
     */
    public Context convertContext(Display display, Context context) {
        return context.createDisplayContext(display);
    }

    /**
     * Like getTouchableWindowTitleAtPoint, this returns a String from the manager, or null when
     * the version check fails.
     */
    public String getRemoteWindowAtPoint(int x, int y, ApiListener... listeners) {
        String funcName = "getRemoteWindowAtPoint";
        int result = CheckUtil.checkVersion(1, -1, funcName, listeners);
        CastLog.d(TAG, "check_result:" + funcName);
        if (result != 0) {
            return null;
        }
        return ApiFactory.getCastManager().getRemoteWindowAtPoint(x, y);
    }
}
