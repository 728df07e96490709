/*
 * Stand-in for vivo.app.vivocast.VivoCastManager, the client of the phone maker's host cast
 * service ("vivo_cast_service", which projects apps onto other screens; absent from stock
 * Android). Only the members the tree calls. Without the host service there is no cast display:
 * queries answer that nothing is there, the SDK version is 0 (no host API), requests change
 * nothing on the device, and registered listeners and set modes are kept.
 */
package vivo.app.vivocast;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ComponentName;
import android.content.Context;
import android.os.IInterface;
import android.os.ResultReceiver;
import android.view.InputEvent;
import android.view.inputmethod.CursorAnchorInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class VivoCastManager {
    public static final boolean SUPPORT_VIVO_DISPLAY = false;

    private final Context context;
    private final List<IInterface> listeners = new CopyOnWriteArrayList<>();
    private final Map<Integer, List<String>> castConfigs = new ConcurrentHashMap<>();
    private volatile IInterface activityController;
    private volatile boolean fakePowerMode;

    public VivoCastManager(Context context) {
        this.context = context;
    }

    public int getSDKVersion() {
        return 0;
    }

    public boolean isFeatureSupport(String name) {
        return false;
    }

    public void setCastConfigs(int type, List<String> configs) {
        castConfigs.put(type, configs == null ? new ArrayList<>() : new ArrayList<>(configs));
    }

    public void setPrivacyProtectionL(int displayId, List<String> layers) {
    }

    public void setFilterLayers(int displayId, List<String> layers) {
    }

    public boolean dispatchInputEvent(int displayId, InputEvent event) {
        return false;
    }

    public int getCastDisplayId(int displayId) {
        return -1;
    }

    public ComponentName getForegroundApp(int displayId) {
        return null;
    }

    public boolean moveAppToDisplay(int taskId, int displayId, boolean onTop, String launchParams) {
        return false;
    }

    public int registerVirtualDisplayInfo(String cmd, String token, int flag) {
        return -1;
    }

    public void setRequestOrientation(int displayId, int orientation) {
    }

    public void setFrameRate(int displayId, int rate) {
    }

    public void setSupportApps(int displayId, List<String> packages) {
    }

    public boolean updateFocusedWindowForCast(int winId) {
        return false;
    }

    public void removeAllTask(int type, boolean ignoreDefault) {
    }

    public int getCurrentFocusedWindow() {
        return -1;
    }

    public boolean isSecureWindow(int winId) {
        return false;
    }

    public boolean isPasswordWindow(int winId) {
        return false;
    }

    public void setFakePowerMode(boolean fakeMode, String openShowPkg) {
        fakePowerMode = fakeMode;
    }

    public boolean isFakePowerMode() {
        return fakePowerMode;
    }

    public String getTouchWindowTitleAtPointer(int x, int y) {
        return null;
    }

    public String getRemoteWindowAtPoint(int x, int y) {
        return null;
    }

    public void setFreezingScreen(boolean isFrozen, int callingPid, int callingUid) {
    }

    public void setDisplayForcedSize(int width, int height, boolean isOpen) {
    }

    public boolean hideSoftInputFromCast(int flags, ResultReceiver resultReceiver) {
        return false;
    }

    public void updateCursorAnchorInfo(CursorAnchorInfo info) {
    }

    public void interruptSoftInput(int showFlags) {
    }

    public void setComposingText(String text, int newCursorPosition) {
    }

    public void performEditorAction(int imeOptions) {
    }

    public void deleteSurroundingText(int leftLength, int rightLength) {
    }

    public void commitInputText(String text, int newCursorPosition) {
    }

    public void updateAccessory4CarNetworking() {
    }

    public void monitorEnabled4CarNetworking(boolean enable) {
    }

    public void dispatchDragEvent(int action, int x, int y, ClipDescription clipDescription, ClipData clipData, String targetDevice) {
    }

    public void forceBlockDrag() {
    }

    public void registerVivoDragEventListener(IInterface listener) {
        register(listener);
    }

    public void unregisterVivoDragEventListener(IInterface listener) {
        listeners.remove(listener);
    }

    public void registerVivoFocusedWindowObserver(IInterface observer) {
        register(observer);
    }

    public void unregisterVivoFocusedWindowObserver(IInterface observer) {
        listeners.remove(observer);
    }

    public void registerVivoSystemEventCallback(IVivoSystemEventCallback callback) {
        register(callback);
    }

    public void unregisterVivoSystemEventCallback(IVivoSystemEventCallback callback) {
        listeners.remove(callback);
    }

    public void registerVivoActivityObserver(IVivoActivityObserver observer) {
        register(observer);
    }

    public void unregisterVivoActivityObserver(IVivoActivityObserver observer) {
        listeners.remove(observer);
    }

    public void setVivoCastActivityController(IInterface controller) {
        activityController = controller;
    }

    private void register(IInterface listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
