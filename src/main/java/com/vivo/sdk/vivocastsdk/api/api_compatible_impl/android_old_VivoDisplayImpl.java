/*
 * Routes display operations to system services that are reached through reflection. Most public
 * operations first call CheckUtil.checkVersion and return a neutral value (false, 0 or null) when
 * it reports nonzero; registerVirtualDisplayInfo skips that check. Reflective calls go to the
 * object returned by ActivityManagerNative.getDefault, to InputManager, or to the inherited
 * mDisplayManager, and their failures are logged rather than thrown. FilterLayers sorts prefixed
 * layer strings, registers the package through setSupportVirtualDisplayNames, and then applies the
 * lists through DisplayUtils. getCastDisplayId and registerVirtualDisplayInfo return fixed ids for
 * known inputs and pass every other input to the superclass.
 */
package com.vivo.sdk.vivocastsdk.api.api_compatible_impl;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Point;
import android.hardware.input.InputManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.InputEvent;

import com.google.gson.Gson;
import com.vivo.sdk.vivocastsdk.api.api_impl.VivoDisplayImpl;
import com.vivo.sdk.vivocastsdk.bean.StringConstant;
import com.vivo.sdk.vivocastsdk.listener.ApiListener;
import com.vivo.sdk.vivocastsdk.utils.CastLog;
import com.vivo.sdk.vivocastsdk.utils.CheckUtil;
import com.vivo.sdk.vivocastsdk.utils.ContextUtil;
import com.vivo.sdk.vivocastsdk.utils.ErrorUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class android_old_VivoDisplayImpl extends VivoDisplayImpl {

    private static final String TAG = "android_old_VivoDisplayImpl";

    /**
     * Bind names that registerVirtualDisplayInfo maps to fixed display ids; any other name is
     * handled by the superclass.
     */
    private static final String DISPLAY_CAR_1 = "vivo_car_screen";
    private static final String DISPLAY_CAR_2 = "vivo_car_screen_2";
    private static final String DISPLAY_CAR_3 = "vivo_car_screen_3";
    private static final String DISPLAY_CAR_4 = "Carlife_PresentationScreen";


    /**
     * Calls moveToDisplayForVirtualDisplay(int, boolean, boolean) on the ActivityManagerNative
     * default object, passing targetScreenId, setDefaultDisplay and blackCover in that order;
     * packageName is not used. Returns false when the version check is nonzero, when the default
     * object is null, or when reflection throws.
     */
    private boolean moveAppToDisplay(int targetScreenId, boolean blackCover,
            boolean setDefaultDisplay, String packageName, ApiListener ... apiListeners) {
        int ret = CheckUtil.checkVersion(-1, 29, "moveAppToDisplay", apiListeners);
        CastLog.d(TAG,"check_result:" + "moveAppToDisplay");
        if (ret != 0) {
            return false;
        }

        CastLog.i(TAG, " moveAppToDisplay :" + targetScreenId);
        try {
            Class<?> forName = Class.forName("android.app.ActivityManagerNative");
            Method method = forName.getDeclaredMethod("getDefault", new Class[0]);
            method.setAccessible(true);
            // getDefault is static, so Method.invoke ignores the receiver argument given here.
            Object invoke = method.invoke(new Class[0], new Object[0]);
            if (invoke == null) {
                return false;
            }
            // getDeclaredMethod searches only the runtime class of the returned object and not its
            // superclasses, so the method must be declared on that exact class.
            Method method2 = invoke.getClass().
                    getDeclaredMethod("moveToDisplayForVirtualDisplay", int.class, boolean.class, boolean.class);
            method2.setAccessible(true);
            return (boolean) method2.invoke(invoke, new Object[]{targetScreenId, setDefaultDisplay, blackCover});
        } catch (Exception e) {
            CastLog.e(TAG, " moveAppToDisplay " + e.toString());
            return false;
        }
    }

    /**
     * Forwards taskId as the target id to the private overload; screenId is not passed on.
     */
    @Override
    public boolean moveAppToDisplay(int taskId, int screenId, boolean blackCover,
            boolean setDefaultDisplay, String packageName, ApiListener ... apiListeners) {
        return moveAppToDisplay(taskId,  blackCover, setDefaultDisplay, packageName, apiListeners);
    }

    /**
     * Only logs; mWindowManager and mDisplayManager, used below, are inherited from
     * VivoDisplayImpl.
     */
    public android_old_VivoDisplayImpl() {
        CastLog.logAlways(TAG, "init");
    }

    /**
     * Returns the full height in pixels of the default display from getRealSize, or 0 when the
     * version check is nonzero.
     */
    private int getOriginScreenHeight(ApiListener ... apiListeners) {
        int ret = CheckUtil.checkVersion(-1, 29, "getOriginScreenHeight", apiListeners);
        CastLog.d(TAG,"check_result:" + "getOriginScreenHeight");
        if (ret != 0) {
            return 0;
        }

        Display display = mWindowManager.getDefaultDisplay();
        Point point = new Point();
        display.getRealSize(point);
        return point.y;
    }

    /**
     * Same steps as getOriginScreenHeight, but returns the x dimension, the full width.
     */
    private int getOriginScreenWidth(ApiListener ... apiListeners) {
        int ret = CheckUtil.checkVersion(-1, 29, "getOriginScreenWidth", apiListeners);
        CastLog.d(TAG,"check_result:" + "getOriginScreenWidth");
        if (ret != 0) {
            return 0;
        }
        Display display = mWindowManager.getDefaultDisplay();
        Point point = new Point();
        display.getRealSize(point);
        return point.x;
    }

    /**
     * Calls setFilterLayers(int, List) on the ActivityManagerNative default object and returns
     * true only if that call completes; a null default object or any reflection failure gives
     * false. Unlike FilterLayers, it runs no version check and passes the layer list unparsed.
     */
    private boolean setFilter(int displayId, List<String> layers,
            ApiListener ... apiListeners) {
        boolean result = false;
        try {
            CastLog.d(TAG, "getActivityByDisplay() = null ?" + displayId);
            Class<?> forName = Class.forName("android.app.ActivityManagerNative");
            // getMethod finds public methods, including inherited ones, unlike the
            // getDeclaredMethod lookup in moveAppToDisplay.
            Object iActivityManager = forName.getMethod("getDefault").invoke(null);
            if (iActivityManager != null) {
                CastLog.logAlways(TAG,"setFilter");
                Class<?> forName2 = iActivityManager.getClass();
                Method method = forName2.getMethod("setFilterLayers", int.class, List.class);
                method.invoke(iActivityManager, displayId, layers);
                result = true;
            } else {
                CastLog.logAlways(TAG,"setFilterLayers iActivityManager null");
            }
        } catch (Exception e) {
            CastLog.e(TAG, "", e);
        }
        return result;
    }

    @Override
    public boolean FilterLayers(int displayId, List<String> layers,
            ApiListener ... apiListeners) {
        int ret = CheckUtil.checkVersion(-1, 29, "FilterLayers", apiListeners);
        CastLog.d(TAG,"check_result:" + "FilterLayers");
        if (ret != 0) {
            return false;
        }

        CastLog.logAlways(TAG, "call old FilterLayers displayId ="
                + displayId + ",layers ="  + (new Gson()).toJson(layers));
        // Sorts entries by prefix: a DISPLAY_PREFIX entry sets packageName, and a later one
        // replaces an earlier one; inside: and outside: entries go to their lists with the prefix
        // stripped; empty remainders and entries with other prefixes are dropped. Example:
        // DISPLAY_PREFIX+"p", "inside:a", "outside:", "x" give packageName p, inside [a], outside
        // [].
        List<String> insideLayers = new ArrayList<>();
        List<String> outsideLayers = new ArrayList<>();
        String packageName = null;
        for (String s : layers) {
            if (s.startsWith(StringConstant.DISPLAY_PREFIX)) {
                packageName = s.substring(StringConstant.DISPLAY_PREFIX.length(), s.length());
            } else if (s.startsWith("inside:")) {
                // 7 and 8 are the lengths of "inside:" and "outside:", so each substring starts
                // right after the colon.
                String insideLayer = s.substring(7, s.length());
                if (!TextUtils.isEmpty(insideLayer)) {
                    insideLayers.add(insideLayer);
                }
            } else if (s.startsWith("outside:")) {
                String outsideLayer = s.substring(8, s.length());
                if (!TextUtils.isEmpty(outsideLayer)) {
                    outsideLayers.add(outsideLayer);
                }
            }
        }
        // If ErrorUtil.throwIllegalArgumentException returns instead of throwing, this false
        // return stops the call from going on without a package.
        if (packageName == null) {
            ErrorUtil.throwIllegalArgumentException(TAG, "packageName == null when FilterLayers");
            return false;
        }
        // At least one of the two lists must be non-empty, so a DISPLAY_PREFIX entry on its own is
        // rejected.
        if (insideLayers.size() <= 0 && outsideLayers.size() <= 0) {
            ErrorUtil.throwIllegalArgumentException(TAG, "insideLayers and  outsideLayers empty when FilterLayers");
            return false;
        }
        // The package is registered before the layers are applied; that call runs its own version
        // check and only logs failures, so the DisplayUtils result alone decides the return value.
        setSupportVirtualDisplayNames(packageName);
        return DisplayUtils.setFilterLayers((String[]) insideLayers.toArray(new String[0]),
                (String[]) outsideLayers.toArray(new String[0]));
    }


    @Override
    public boolean dispatchInputEvent(int displayId, InputEvent event,
            ApiListener ... apiListeners) {
        boolean result = false;

        int ret = CheckUtil.checkVersion(-1, 28, "dispatchInputEvent", apiListeners);
        CastLog.d(TAG,"check_result:" + "dispatchInputEvent");
        if (ret != 0) {
            return result;
        }

        CastLog.logAlways(TAG, "key" + (new Gson()).toJson(event));
        // Looks up the three-argument injectInputEvent(InputEvent, int, int) on InputManager and
        // passes displayId as its second argument; any lookup or invoke failure is logged, and the
        // method then returns false.
        try {
            Context context = ContextUtil.getApplication().getApplicationContext();
            InputManager  manager = context.getSystemService(InputManager.class);
            Method method = InputManager.class.getDeclaredMethod("injectInputEvent",
                    InputEvent.class, int.class , int.class);
            method.setAccessible(true);
            CastLog.d(TAG, "inject KeyEvent to diaplay,id =" + displayId + ",keyCode = ");
            // last argument: asynchronous injection mode
            result = (boolean)method.invoke(manager, event, displayId, 0);
            CastLog.d(TAG, "inject MotionEvent result :" + result);
        } catch (Exception e) {
            CastLog.d(TAG, "inject KeyEvent fail cause:" + e);
        }
        return result;
    }


    @Override
    public int getCastDisplayId(int screenId, ApiListener ... apiListeners) {
        int ret = CheckUtil.checkVersion(-1, 28, "getCastDisplayId", apiListeners);
        CastLog.d(TAG,"check_result:" + "getCastDisplayId");
        if (ret != 0) {
            return 0;
        }

        // Screen 0 maps to 80000 and screen 1 maps to 90000; any other screenId, for example 2, is
        // resolved by the superclass.
        if (screenId == 0) {
            return 80000;
        } else if (screenId == 1) {
            return 90000;
        }
        return super.getCastDisplayId(screenId, apiListeners);
    }


    @Override
    public ComponentName getForegroundAppForDisplay(int screenId,
            ApiListener ... apiListeners) {
        int ret = CheckUtil.checkVersion(-1, 28, "getForegroundAppForDisplay", apiListeners);
        CastLog.d(TAG,"check_result:" + "getForegroundAppForDisplay");
        if (ret != 0) {
            return null;
        }

        // Holds the ComponentName from getTopActivityForDisplay(screenId) on the
        // ActivityManagerNative default object; it stays null when that object is null or when
        // reflection throws.
        ComponentName topActivityForDisplay = null;
        try {
            CastLog.d(TAG, "getActivityByDisplay() = null ?" + screenId);
            Class<?> forName = Class.forName("android.app.ActivityManagerNative");
            Object iActivityManager = forName.getMethod("getDefault").invoke(null);
            if (iActivityManager != null) {
                Class<?> forName2 = iActivityManager.getClass();
                Method method = forName2.getMethod("getTopActivityForDisplay", int.class);
                topActivityForDisplay = (ComponentName) method.invoke(iActivityManager, screenId);
            }
            CastLog.d(TAG, "getActivityByDisplay = " + topActivityForDisplay);
            return topActivityForDisplay;
        } catch (Exception e) {
            CastLog.e(TAG, "", e);
        }

        return topActivityForDisplay;
    }


    @Override
    public int registerVirtualDisplayInfo(String packageName, String bindName, int screenId,
            ApiListener ... apiListeners) {
        // No version check here. TextUtils.equals handles null, so a null bindName matches none of
        // the four names and falls through to the superclass; for example, vivo_car_screen_3
        // yields 80003.
        if (TextUtils.equals(bindName, DISPLAY_CAR_1)) {
            return 80000;
        } else if (TextUtils.equals(bindName, DISPLAY_CAR_2)) {
            return 80002;
        } else if (TextUtils.equals(bindName, DISPLAY_CAR_3)) {
            return 80003;
        } else if (TextUtils.equals(bindName, DISPLAY_CAR_4)) {
            return 81000;
        }
        return super.registerVirtualDisplayInfo(packageName, bindName, screenId, apiListeners);
    }

    /**
     * Calls setSupportVirtualDisplayNames(String) on mDisplayManager, looked up among the methods
     * declared on its runtime class; failures are only logged, so callers cannot tell whether the
     * call took effect.
     */
    public void setSupportVirtualDisplayNames(String packageName,
            ApiListener ... apiListeners) {
        int ret = CheckUtil.checkVersion(-1, 29, "setSupportVirtualDisplayNames", apiListeners);
        CastLog.d(TAG,"check_result:" + "setSupportVirtualDisplayNames");
        if (ret != 0) {
            return;
        }

        CastLog.d(TAG, " setSupportVirtualDisplayNames :"+ packageName);
        try {
            Method method2 = mDisplayManager.getClass().
                    getDeclaredMethod("setSupportVirtualDisplayNames", String.class);
            method2.setAccessible(true);
            method2.invoke(mDisplayManager, packageName);
        } catch (Exception e) {
            CastLog.e(TAG, " setSupportVirtualDisplayNames " + e.toString());
        }
    }
}
