/*
 * Owns the one presentation window on a presentation-category display and the size the cast
 * service gives that display. showPresentation replaces any existing window through
 * createPresentation and probes by reflection for setDisplayForcedSize. Unless sizeLocked is set,
 * it then applies the size with changeVirtualSize, shows the window and writes 1 to the
 * remote_control_presentation_state global setting; dismissPresentation reverses this and writes
 * 0. sizeForced chooses between a fixed 1920x1080 size and the display's own size, and also gates
 * getSurfaceView. All state lives in public fields shared by every caller of the single instance.
 */
package app.cast;

import android.content.Context;
import android.content.DialogInterface;
import android.hardware.display.DisplayManager;
import android.provider.Settings;
import android.view.Display;

import com.torviria.core.utils.AiosUtils;
import com.vivo.librtcsdk.api.RtcSurfaceView;

import vivo.app.vivocast.VivoCastManager;

import app.util3.VersionUtils;
import app.util3.LogUtil2;

/**
 * 虚拟屏和Presentation
 */
public class PresentationManager {
    public Display display;
    public Context context;
    public boolean sizeForced = false;
    public boolean showing = false;
    public boolean sizeLocked = false;

    public CastPresentation presentation;
    public VivoCastManager castManager;
    public DisplayManager displayManager;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object.
     */
    public static volatile PresentationManager instance;

    public PresentationManager(Context context) {
        // Keeps the application context, so the manager does not hold on to whichever component
        // created it.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the context passed on the first call is used; later calls return the same instance and
     * ignore their argument.
     */
    public static PresentationManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PresentationManager.class) {
                if (instance == null) {
                    instance = new PresentationManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 更改虚拟屏尺寸
     */
    public void changeVirtualSize() {
        try {
            if (castManager == null) {
                // The cast service is looked up once and kept; if the lookup gives null it is
                // tried again on the next call.
                castManager = (VivoCastManager) context.getSystemService("vivo_cast_service");//远程投屏
            }
            // display is set only by createPresentation, so calling this before a presentation
            // display has been found just logs and returns.
            if (castManager == null || display == null) {
                LogUtil2.logError(TAG, "changeVirtualSize fail: cannot find VivoCastManager");
                return;
            }
            if (isSizeForced()) {
                LogUtil2.logInfo(TAG, "setDisplayForcedSize true");
                // Forced mode sets a fixed 1920x1080 size with the force flag true; otherwise the
                // display's current width and height are passed back with the flag false.
                castManager.setDisplayForcedSize(1920, 1080, true);
            } else {
                LogUtil2.logInfo(TAG, "setDisplayForcedSize false");
                castManager.setDisplayForcedSize(display.getWidth(), display.getHeight(), false);
            }
            LogUtil2.logInfo(TAG, "changeVirtualSize");
        } catch (Exception e) {
            // Any failure from the service is logged and swallowed, so callers cannot tell whether
            // the size changed.
            LogUtil2.logError(TAG, "changeVirtualSize fail:" + e.getMessage());
        }
    }

    /**
     * 弹窗监听
     */
    public DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dismissListener) {

            // Both listeners only log; the showing flag is kept by showPresentation and
            // dismissPresentation, not here.
            if (dismissListener == null) {
                LogUtil2.logDebug(TAG, "PresentationDismissListener dialog null, return");
                return;
            }

            LogUtil2.logInfo(TAG, "presentation dismiss");
        }
    };

    public DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface showDialog) {

            if (showDialog == null) {
                LogUtil2.logDebug(TAG, "PresentationShowListener dialog null, return");
                return;
            }

            LogUtil2.logInfo(TAG, "presentation show");

        }
    };

    /**
     * 创建虚拟屏
     */
    public final void createPresentation() {
        // display is refreshed on every call; when no presentation display exists it becomes null
        // and presentation is left untouched.
        display = findDisplay(context);

        LogUtil2.logInfo(TAG, "createPresentation mDisplay:" + display);
        if (display != null) {
            /**
             * 获取显示屏提供给Presentation
             */
            presentation = new CastPresentation(context, display);
            /**
             * 获取提供的Presentation状态，展示/隐藏
             */
            presentation.setOnDismissListener(dismissListener);
            presentation.setOnShowListener(showListener);
        }
    }
    /**
     * 隐藏虚拟屏
     */
    public void dismissPresentation() {
        try {
            // 确认系统提供 setDisplayForcedSize
            boolean supportVivoDisplay = VivoCastManager.SUPPORT_VIVO_DISPLAY;
            // getMethod throws when the method is absent, and the catch returns before anything is
            // dismissed or reset.
            VivoCastManager.class.getMethod("setDisplayForcedSize", int.class,
                    int.class, boolean.class);
        } catch (Exception e) {
            LogUtil2.logError(TAG, "setDisplayForcedSize is not find");
            return;
        }
        LogUtil2.logInfo(TAG, "dismissPresentation");
        /**
         * 记录当前回收虚拟屏的尺寸
         */
        Display currentDisplay = findDisplay(context);
        // Without a presentation display nothing is dismissed, and the showing flag and the global
        // setting stay as they were.
        if (currentDisplay == null) {
            LogUtil2.logDebug(TAG, " current display null");
            return;
        }
        LogUtil2.logInfo(TAG, "dismissPresentation" + "  getWidth:" + currentDisplay.getWidth() + ",getHeight:" + currentDisplay.getHeight());
        if (presentation != null) {
            LogUtil2.logDebug(TAG, "presentation.dismiss()");
            presentation.dismiss();
            setShowing(false);
            Settings.Global.putInt(context.getContentResolver(),
                    "remote_control_presentation_state", 0);
        }
        // Runs even when presentation was null, reapplying the size chosen by sizeForced for the
        // display found by the last createPresentation.
        changeVirtualSize();
    }
    /**
     * 查找需要的显示屏
     * @return Display
     */
    public Display findDisplay(Context context) {
        displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);//获取DisplayManager
        Display[] displays = displayManager.getDisplays(
                DisplayManager.DISPLAY_CATEGORY_PRESENTATION);//要求Presentation图像类型的屏幕
        if (displays != null && displays.length > 0) {
            // Only the first presentation display is used when several are present.
            return displays[0];
        }

        return null;
    }

    public boolean isShowing() {
        return showing;
    }

    public boolean isSizeForced() {
        return sizeForced;
    }

    public RtcSurfaceView getSurfaceView() {
        // The surface is handed out only in forced-size mode; otherwise null is returned even if a
        // window exists.
        if (isSizeForced()) {
            if (presentation != null) {
                return presentation.getSurfaceView();
            }
        }
        return null;
    }
    /**
     * 是否满足系统版本要求
     */
    public boolean isSupportedRom() {
        LogUtil2.logInfo(TAG, "getCurrentRomVersion: " + AiosUtils.getRomVersion());
        return (AiosUtils.getRomVersion() >= VersionUtils.thresholdVersion14_1);
    }
    public boolean isSizeLocked() {
        return sizeLocked;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    public void setSizeForced(boolean sizeForced) {
        this.sizeForced = sizeForced;
    }

    public void setSizeLocked(boolean sizeLocked) {
        this.sizeLocked = sizeLocked;
    }
    private static final String TAG = "PresentationManager";
    /**
     * 显示虚拟屏
     */
    public void showPresentation() {
        LogUtil2.logInfo(TAG, "showPresentation");
        if(presentation != null){
            LogUtil2.logDebug(TAG, "presentation.dismiss()");
            // An earlier window is dismissed and dropped before a new one is built, so at most one
            // presentation is referenced at a time.
            presentation.dismiss();
            presentation =null;
        }
        createPresentation();
        // display was just refreshed by createPresentation; null here means there is no
        // presentation display, and nothing is shown.
        if (display == null) {
            LogUtil2.logInfo(TAG, "current display is null");
            return;
        }
        //尚未锁定虚拟屏尺寸时更改虚拟屏尺寸
        if (!sizeLocked) {
            // When sizeLocked is true, both the probe and changeVirtualSize are skipped and the
            // display keeps its current size.
            try {
                boolean supportVivoDisplay = VivoCastManager.SUPPORT_VIVO_DISPLAY;
                VivoCastManager.class.getMethod("setDisplayForcedSize", int.class, int.class, boolean.class);
            } catch (Exception e) {
                // A missing setDisplayForcedSize turns forced mode off and returns before show, so
                // the new window is built but never displayed and showing stays unchanged.
                setSizeForced(false);
                LogUtil2.logError(TAG, "setDisplayForcedSize is not find");
                return;
            }
            changeVirtualSize();
        }
        if (presentation != null) {
            presentation.show();
        }
        setShowing(true);
        LogUtil2.logInfo(TAG, "showPresentation" + "  getWidth:" + display.getWidth() + ",getHeight:" + display.getHeight());
        Settings.Global.putInt(context.getContentResolver(),
                "remote_control_presentation_state", 1);
    }

    /** Self adaption is the forced 1920x1080 virtual display. */
    public boolean isSelfAdaptionMode() {
        return isSizeForced();
    }

    public void setSelfAdaptionMode(boolean selfAdaption) {
        setSizeForced(selfAdaption);
    }

    /** Shows the virtual display in the mode just set; leaving it dismisses the presentation. */
    public void notifyModeChanged() {
        // Rebuilds and reshows the window so that changeVirtualSize applies the current sizeForced
        // value, unless sizeLocked is set.
        showPresentation();
    }
}
