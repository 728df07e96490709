/*
 * Creates and tracks virtual displays for casting, and forwards per-display requests (layer
 * filtering, input injection, orientation, frame rate, app moves) either to the cast manager from
 * ApiFactory or to platform services through reflection. Each tracked display is indexed twice: by
 * name in displayMap and by platform id in idNameMap, and createDisplay, releaseDisplay,
 * releaseAll, putDisplay and removeDisplay are synchronized on the instance so both maps change
 * together. The constructor registers one DisplayManager listener on the work handler that relays
 * events to an optional client listener and releases the matching tracked display on removal.
 * Every method here that calls the cast manager first passes CheckUtil.checkVersion and returns a
 * default (false, 0, null or nothing) on a nonzero result.
 */
package com.vivo.sdk.vivocastsdk.api.api_impl;

import android.app.ActivityOptions;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.hardware.input.InputManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.vivo.sdk.vivocastsdk.api.ApiFactory;
import com.vivo.sdk.vivocastsdk.bean.StringConstant;
import com.vivo.sdk.vivocastsdk.bean.VivoVirtualDisplay;
import com.vivo.sdk.vivocastsdk.listener.ApiListener;
import com.vivo.sdk.vivocastsdk.listener.FrameListener;
import com.vivo.sdk.vivocastsdk.utils.CastLog;
import com.vivo.sdk.vivocastsdk.utils.CheckUtil;
import com.vivo.sdk.vivocastsdk.utils.ContextUtil;
import com.vivo.sdk.vivocastsdk.utils.ErrorUtil;
import com.vivo.sdk.vivocastsdk.utils.ReflectionUtils;
import com.vivo.sdk.vivocastsdk.utils.ThreadUtil;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VivoDisplayImpl {
    private static final String TAG = "VivoDisplayImpl";
    /**
     * Tracked displays by display name; each entry's id is also a key in idNameMap pointing back
     * to the same name.
     */
    Map<String, VivoVirtualDisplay> displayMap = new ConcurrentHashMap<>();
    /**
     * Reverse index from platform display id to name, used by the removal callback,
     * getVivoVirtualDisplay and startActivity to find displays this instance created.
     */
    Map<Integer, String> idNameMap = new ConcurrentHashMap<>();
    List<VivoVirtualDisplay> displays;
    FrameListener frameListener;
    private static final int WAIT_TIME = 2000;
    public static final int VIVO_DISPLAY_CAR = 0;
    public static final int VIVO_DISPLAY_MIRRORCAST = 1;
    /**
     * Single client listener; the constructor's platform listener reads it on every event, so
     * register and unregister take effect from the next callback.
     */
    private DisplayManager.DisplayListener displayListener = null;
    public DisplayManager mDisplayManager;
    public WindowManager mWindowManager;

    /**
     * Needs the application context to be available at construction, since both system services
     * and the display listener come from it.
     */
    public VivoDisplayImpl() {
        CastLog.logAlways(TAG, "init");
        Context application = ContextUtil.getApplication();
        if (application == null) {
            ErrorUtil.throwIllegalArgumentException(TAG, "application is null when create VivoDisplayApi");
        }
        mDisplayManager = application.getSystemService(DisplayManager.class);
        // Callbacks arrive on the work handler thread, so the releaseDisplay call below runs there
        // and takes this instance's lock.
        mDisplayManager.registerDisplayListener(new DisplayManager.DisplayListener() {
            @Override
            public void onDisplayAdded(int displayId) {
                CastLog.logAlways(TAG, "onDisplayAdded " + displayId);
                if (displayListener != null) {
                    displayListener.onDisplayAdded(displayId);
                }
            }

            @Override
            public void onDisplayChanged(int displayId) {
                CastLog.logAlways(TAG, "onDisplayChanged " + displayId);
                if (displayListener != null) {
                    displayListener.onDisplayChanged(displayId);
                }

            }

            @Override
            public void onDisplayRemoved(int displayId) {
                CastLog.logAlways(TAG, "onDisplayRemoved " + displayId);
                if (displayListener != null) {
                    displayListener.onDisplayRemoved(displayId);
                }
                // The client is told first, then the tracked entry is released; ids not created
                // here are not in idNameMap, so releaseDisplay leaves the maps unchanged for them.
                releaseDisplay(displayId);
            }
        }, ThreadUtil.getWorkHandler());
        mWindowManager = application.getSystemService(WindowManager.class);
    }

    /**
     * Keeps both maps in step; createDisplay removes an earlier display under the same name
     * first, so its old id does not stay in idNameMap.
     */
    private synchronized void putDisplay(String name, VivoVirtualDisplay virtualDisplay) {
        displayMap.put(name, virtualDisplay);
        idNameMap.put(virtualDisplay.getId(), name);
    }

    /**
     * Only unlinks the entry from both maps, id first using the stored display's id; it does not
     * release the display, so callers release it before calling. An unknown name does nothing.
     */
    private synchronized void removeDisplay(String name) {
        if (displayMap.containsKey(name)) {
            VivoVirtualDisplay virtualDisplay = displayMap.get(name);
            if (virtualDisplay != null) {
                idNameMap.remove(virtualDisplay.getId());
            }
            displayMap.remove(name);
        }
    }

    /**
     * After the version gate, normalizes the layer list. Example: ["inside:StatusBar", "outside:",
     * "Nav"] sets the old-format flag, yields "StatusBar", skips the empty name after "outside:",
     * and drops "Nav" because an old-format list is replaced by only the stripped names, giving
     * ["StatusBar"].
     */
    public boolean FilterLayers(int display, List<String> layers, ApiListener... apiListener) {
        int result = CheckUtil.checkVersion(
                1,
                -1,
                "FilterLayers",
                apiListener
        );
        CastLog.d(TAG, "check_result:" + "FilterLayers");
        if (result != 0) {
            return false;
        }
        CastLog.d(TAG, "call new FilterLayers displayId =" + display + ",arg layers =" + new Gson().toJson(layers));
        // Old format entries carry a prefix; "inside:" and "outside:" entries are stripped to the bare layer name
        boolean isOldFormat = false;
        List<String> newLayers = new ArrayList<>();
        for (String layerName : layers) {
            // Entries with the display prefix only mark the list as old format and are not kept.
            if (layerName.startsWith(StringConstant.DISPLAY_PREFIX)) {
                isOldFormat = true;
                continue;
            }
            if (layerName.startsWith("inside:")) {
                isOldFormat = true;
                // 7 is the length of "inside:", so only the layer name after the prefix remains.
                String name = layerName.substring(7);
                if (!TextUtils.isEmpty(name)) {
                    newLayers.add(name);
                }
            }
            if (layerName.startsWith("outside:")) {
                isOldFormat = true;
                // 8 is the length of "outside:".
                String name = layerName.substring(8);
                if (!TextUtils.isEmpty(name)) {
                    newLayers.add(name);
                }
            }
        }
        // A list with no prefixed entry is passed on unchanged.
        if (!isOldFormat) {
            CastLog.logAlways(TAG, "not old format");
        } else {
            layers = newLayers;
        }
        // An empty list, including an old-format list whose entries were all dropped, goes to the
        // error path and nothing is sent to the cast manager.
        if (layers.size() <= 0) {
            ErrorUtil.throwIllegalArgumentException(TAG, "Layers empty when " + "FilterLayers");
            return false;
        }
        CastLog.logAlways(TAG, "final layerList = " + new Gson().toJson(layers));
        // Above TIRAMISU (API 33), that is API 34 and later, the layers go through
        // setPrivacyProtectionL; API 33 and below use setFilterLayers.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            CastLog.logAlways(TAG, "Build.VERSION.SDK_INT > 33");
            ApiFactory.getCastManager().setPrivacyProtectionL(display, layers);
        } else {
            CastLog.logAlways(TAG, "Build.VERSION.SDK_INT < 32");
            ApiFactory.getCastManager().setFilterLayers(display, layers);
        }
        return true;
    }

    /**
     * If a display with the same name is tracked and its flag matches, that tracked object is
     * returned and the new width, height, density and surface are ignored; a differing flag
     * releases and untracks the old one before creating anew.
     */
    public synchronized VivoVirtualDisplay createDisplay(
            VivoVirtualDisplay virtualDisplay,
            ApiListener... apiListener
    ) {
        CastLog.logAlways(TAG, "createDisplay :" + virtualDisplay.getDisplayName() + ",flags = "
                + virtualDisplay.getFlag());
        if (displayMap.containsKey(virtualDisplay.getDisplayName())) {
            CastLog.logAlways(TAG, "same name");
            VivoVirtualDisplay tempDisplay = displayMap.get(virtualDisplay.getDisplayName());
            if (tempDisplay.getFlag() == virtualDisplay.getFlag()) {
                CastLog.logAlways(TAG, "same flag");
                return tempDisplay;
            }
            tempDisplay.realese();
            removeDisplay(virtualDisplay.getDisplayName());
        }
        // Base flags are PUBLIC (1), PRESENTATION (2) and OWN_CONTENT_ONLY (8), so with a caller
        // flag of 0 and no positive trusted flag the result is 11.
        int flags = 0;
        flags |= DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC;
        flags |= DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION;
        flags |= DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY;
        int trustFlag = ReflectionUtils.getFlagTrusted();
        flags |= virtualDisplay.getFlag();
        // The trusted flag from ReflectionUtils is added only when it is positive.
        if (trustFlag > 0) {
            flags |= trustFlag;
        }
        CastLog.logAlways(TAG, "createDisplay flag = " + flags);
        VirtualDisplay mVirtualDisplay = mDisplayManager.createVirtualDisplay(
                virtualDisplay.getDisplayName(),
                virtualDisplay.getWidth(),
                virtualDisplay.getHeight(),
                virtualDisplay.getDensity(),
                virtualDisplay.getSurface(),
                flags
        );
        // On success the display gets a context bound to the new display, held through a
        // SoftReference so it can be reclaimed, and is entered in both maps. On failure the object
        // is returned untracked and without a platform display, so later lookups and releases by
        // id will not find it.
        if (mVirtualDisplay != null) {
            CastLog.logAlways(TAG, "virtualDisplay = " + mVirtualDisplay.getDisplay().getDisplayId());
            Context context = ContextUtil.getApplication();
            Context displayContext = context.createDisplayContext(mVirtualDisplay.getDisplay());
            virtualDisplay.setContext(new SoftReference<Context>(displayContext));
            putDisplay(virtualDisplay.getDisplayName(), virtualDisplay);
            virtualDisplay.setDisplay(mVirtualDisplay);
        } else {
            CastLog.logAlways(TAG, "create fail:" + virtualDisplay.getDisplayName() + "[" +
                    virtualDisplay.getWidth() + ","
                    + virtualDisplay.getHeight() + "]");
        }
        return virtualDisplay;
    }

    /**
     * Injection is delegated entirely to the cast manager once the version gate passes.
     */
    public boolean dispatchInputEvent(int displayId, InputEvent event, ApiListener... apiListener) {
        int result = CheckUtil.checkVersion(
                1,
                -1,
                "dispatchInputEvent",
                apiListener
        );
        CastLog.d(TAG, "check_result:" + "dispatchInputEvent");
        if (result != 0) {
            return false;
        }
        return ApiFactory.getCastManager().dispatchInputEvent(displayId, event);

    }


    /**
     * Sets the event's target display in place through the hidden setDisplayId, then injects it
     * through InputManager's hidden injectInputEvent with mode 0. Any reflection or invocation
     * failure is logged and yields false; the event is not recycled here.
     */
    public boolean dispatchKeyEvent(int displayId, KeyEvent event) {
        CastLog.logAlways(TAG, "key" + new Gson().toJson(event));
        boolean result = false;
        try {
            Method setDisplayIdMethod = KeyEvent.class.getDeclaredMethod("setDisplayId",
                    new Class[]{ int.class });
            setDisplayIdMethod.setAccessible(true);
            setDisplayIdMethod.invoke(event, displayId);
            Context context = ContextUtil.getApplication().getApplicationContext();
            InputManager mInputManager = (InputManager) context.getSystemService(InputManager.class);
            Method injectInputEvent =
                    InputManager.class.getDeclaredMethod("injectInputEvent", InputEvent.class, int.class);

            injectInputEvent.setAccessible(true);
            CastLog.d(TAG, "inject KeyEvent to diaplay,id =" + displayId +
                    ",keyCode = " + event.getKeyCode());
            result = (boolean) injectInputEvent.invoke(mInputManager, event, 0);
            CastLog.d(TAG, "inject MotionEvent result :" + result);
        } catch (Exception e) {
            CastLog.d(TAG, "inject KeyEvent fail cause:" + e);
        }
        return result;
    }

    /**
     * Same reflective path as dispatchKeyEvent, but the event is recycled after injection, so the
     * caller must not use it afterwards. If an exception occurs before the recycle call, the event
     * is left unrecycled.
     */
    public boolean dispatchTouchEvent(int displayId, MotionEvent event) {
        CastLog.d(TAG, "inject MotionEvent to diaplay,id = " + displayId + ",action = " + event.getAction());
        boolean result = false;
        try {
            Method setDisplayIdMethod = MotionEvent.class.getDeclaredMethod("setDisplayId",
                    new Class[]{ int.class });
            setDisplayIdMethod.setAccessible(true);
            setDisplayIdMethod.invoke(event, displayId);
            Context context = ContextUtil.getApplication().getApplicationContext();
            InputManager mInputManager = (InputManager) context.getSystemService(InputManager.class);
            Method injectInputEvent =
                    InputManager.class.getDeclaredMethod("injectInputEvent", InputEvent.class, int.class);

            injectInputEvent.setAccessible(true);
            result = (boolean) injectInputEvent.invoke(mInputManager, event, 0);
            CastLog.d(TAG, "inject MotionEvent result :" + result);
            event.recycle();
        } catch (Exception e) {
            CastLog.d(TAG, "inject MotionEvent fail cause: " + e);
        }
        return result;
    }

    /**
     * Returns 0 when the gate fails; 0 is also the id of the default display, so callers cannot
     * tell the two cases apart from the value alone.
     */
    public int getCastDisplayId(int displayId, ApiListener... apiListener) {
        int result = CheckUtil.checkVersion(
                1,
                -1,
                "getCastDisplayId",
                apiListener
        );
        CastLog.d(TAG, "check_result:" + "getCastDisplayId");
        if (result != 0) {
            return 0;
        }
        return ApiFactory.getCastManager().getCastDisplayId(displayId);
    }

    /**
     * Returns null when the gate fails, otherwise whatever the cast manager reports for the
     * display.
     */
    public ComponentName getForegroundAppForDisplay(int displayId, ApiListener... apiListener) {
        int result = CheckUtil.checkVersion(
                1,
                -1,
                "getForegroundAppForDisplay",
                apiListener
        );
        CastLog.d(TAG, "check_result:" + "getForegroundAppForDisplay");
        if (result != 0) {
            return null;
        }
        return ApiFactory.getCastManager().getForegroundApp(displayId);
    }

    /**
     * Finds only displays created through createDisplay here; an id mapped to an empty name is
     * treated as absent.
     */
    public VivoVirtualDisplay getVivoVirtualDisplay(int displayId) {
        if (idNameMap.containsKey(displayId)) {
            String name = idNameMap.get(displayId);
            if (!TextUtils.isEmpty(name)) {
                return displayMap.get(name);
            }
        }
        return null;
    }

    public boolean moveAppToDisplay(
            int taskId, int displayId,
            boolean onTop,
            boolean focused,
            String launchParams,
            ApiListener... apiListener
    ) {
        int result = CheckUtil.checkVersion(
                1,
                -1,
                "moveAppToDisplay",
                apiListener
        );
        CastLog.d(TAG, "check_result:" + "moveAppToDisplay");
        if (result != 0) {
            return false;
        }
        // Forwards the task id, target display, onTop and launch parameters to the cast manager.
        return ApiFactory.getCastManager().moveAppToDisplay(taskId, displayId, onTop, launchParams);
    }

    public void recordDispaly(int displayID, FrameListener listener) {
    }

    /**
     * Only one client listener is held; a new registration replaces the previous one.
     */
    public void registerDisplayListener(
            DisplayManager.DisplayListener listener,
            ApiListener... apiListener
    ) {
        displayListener = listener;
    }

    /**
     * Returns 0 when the gate fails, otherwise the cast manager's result.
     */
    public int registerVirtualDisplayInfo(String cmd, String token, int flag, ApiListener... apiListener) {
        int result = CheckUtil.checkVersion(
                1,
                -1,
                "registerVirtualDisplayInfo",
                apiListener
        );
        CastLog.d(TAG, "check_result:" + "registerVirtualDisplayInfo");
        if (result != 0) {
            return 0;
        }
        CastLog.logAlways(TAG, "registerVirtualDisplayInfo pkg:" + cmd + ",name:" + token
                + ",flags:" + flag);
        return ApiFactory.getCastManager().registerVirtualDisplayInfo(cmd, token, flag);

    }

    /**
     * Releases every tracked display and empties both maps; the platform listener stays
     * registered, so later removal callbacks find nothing to release.
     */
    public synchronized void releaseAll() {
        for (VivoVirtualDisplay display : displayMap.values()) {
            if (display != null) {
                display.realese();
            }
        }
        idNameMap.clear();
        displayMap.clear();
    }

    /**
     * The id mapping is removed even when its name is empty or has no display entry, so stale ids
     * are cleaned too. Once removed, a later onDisplayRemoved for the same id finds nothing, so a
     * display is not released twice.
     */
    public synchronized void releaseDisplay(int id, ApiListener... apiListener) {
        CastLog.logAlways(TAG, "releaseDisplay id = " + id);
        if (idNameMap.containsKey(id)) {
            String name = idNameMap.get(id);
            if (!TextUtils.isEmpty(name)) {
                if (displayMap.containsKey(name)) {
                    VivoVirtualDisplay temp = displayMap.get(name);
                    if (temp != null) {
                        temp.realese();
                    }
                    displayMap.remove(name);
                }
            }
            idNameMap.remove(id);
        }
    }

    public void setOrientation(int displayId, int orientation, ApiListener... apiListener) {
        int result = CheckUtil.checkVersion(
                1,
                -1,
                "setOrientation",
                apiListener
        );
        CastLog.d(TAG, "check_result:" + "setOrientation");
        if (result != 0) {
            return;
        }
        // Forwards the requested orientation value unchanged once the gate passes.
        ApiFactory.getCastManager().setRequestOrientation(displayId, orientation);
    }

    public void setRate(int displayId, int rate, ApiListener... apiListener) {
        int result = CheckUtil.checkVersion(
                1,
                -1,
                "setRate",
                apiListener
        );
        CastLog.d(TAG, "check_result:" + "setRate");
        if (result != 0) {
            return;
        }
        // Forwards the frame rate value unchanged once the gate passes.
        ApiFactory.getCastManager().setFrameRate(displayId, rate);
    }

    public void setSupportApps(int displayId, List<String> pkgs, ApiListener... apiListener) {
        int result = CheckUtil.checkVersion(
                1,
                -1,
                "setSupportApps",
                apiListener
        );
        CastLog.d(TAG, "check_result:" + "setSupportApps");
        if (result != 0) {
            return;
        }
        // Forwards the package list unchanged once the gate passes.
        ApiFactory.getCastManager().setSupportApps(displayId, pkgs);
    }

    /**
     * Launches only onto displays tracked by this instance; unknown ids are logged and ignored.
     * The launch uses the application context, and any exception from it is logged rather than
     * thrown.
     */
    public void startActivity(int id, Intent intent) {
        if (!idNameMap.containsKey(id)) {
            CastLog.logAlways(TAG, "target display not created where displayId = " + id);
            return;
        }
        ActivityOptions options = ActivityOptions.makeBasic();
        options.setLaunchDisplayId(id);
        try {
            Context context = ContextUtil.getApplication();
            context.startActivity(intent, options.toBundle());
            CastLog.d(TAG, "startActivity");
        } catch (Exception e) {
            CastLog.e(TAG, e.getMessage());
        }
    }

    /**
     * After clearing, platform display events are still logged and removals still release tracked
     * displays.
     */
    public void unRegisterDisplayListener(ApiListener... apiListener) {
        displayListener = null;
    }

}
