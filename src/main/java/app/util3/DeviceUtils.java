package app.util3;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewConfiguration;
import android.text.TextUtils;

import com.vivo.remotecontrol.RemoteControlApplication;
import responsive.DeviceInfo2;
import responsive.DisplayManager2;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Display and device naming helpers.
 */
public abstract class DeviceUtils {

    /**
     * 0 is phone, 1 is tablet and 2 is foldable, set by updateOrientation (run once at class load). It stays 0
     * (phone) when reflection fails or the type string is unrecognized.
     */
    public static int deviceType = 0;

    /**
     * Set by updateOrientation: 1 for tablet, otherwise 0.
     */
    public static int isTabletDevice;

    public static boolean isFoldableState(Activity context) {
        // A null activity falls back to the application context. The type is queried at call time,
        // independent of the cached deviceType.
        ContextWrapper contextWrapper = context;
        if (context == null) {
            contextWrapper = RemoteControlApplication.getInstance();
        }
        DeviceInfo2 deviceInfo = DisplayManager2.getInstance().getDeviceInfo(contextWrapper);
        // Exact match only, so a device reporting "foldable_unfold" returns false here.
        if (deviceInfo != null && "foldable".equals(deviceInfo.getDeviceType())) {
            return true;
        }
        return false;
    }

    public static boolean isFoldableUnfolded(Activity context) {
        ContextWrapper contextWrapper = context;
        if (context == null) {
            contextWrapper = RemoteControlApplication.getInstance();
        }
        DeviceInfo2 deviceInfo = DisplayManager2.getInstance().getDeviceInfo(contextWrapper);
        if (deviceInfo != null && "foldable_unfold".equals(deviceInfo.getDeviceType())) {
            return true;
        }
        return false;
    }

    public static boolean isFoldable() {
        return deviceType == 2;
    }


    public static boolean isPadDevice() {
        boolean isPad = deviceType == 1;
        // Logs on every call.
        LogUtil2.logInfo("FtDeviceInfo", "isPad:" + isPad);
        return isPad;
    }

    public static boolean isPhoneDevice() {
        return deviceType == 0;
    }

    /**
     * 识别是否是PD2178或PD2229
     *
     * @return true 为PD2178或PD2229， false 不是
     */
    public static boolean isPd2178Family() {
        String deviceModel = getDeviceModel();
        // A null model (reflection failed) or an empty model never matches. Comparison ignores
        // case.
        if (TextUtils.isEmpty(deviceModel)) {
            return false;
        }
        return deviceModel.equalsIgnoreCase(DeviceModel.PD2178.value())
                || deviceModel.equalsIgnoreCase(DeviceModel.PD2229.value());
    }

    /** The device's model is one of the maker's listed models (DeviceModel.getAllModels()). */
    public static boolean isXPhoneDevice() {
        String deviceModel = getDeviceModel();
        if (TextUtils.isEmpty(deviceModel)) {
            return false;
        }
        for (DeviceModel model : DeviceModel.getAllModels()) {
            if (deviceModel.equalsIgnoreCase(model.value())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPd2266Model() {
        String deviceModel = getDeviceModel();
        if (TextUtils.isEmpty(deviceModel)) {
            return false;
        }
        return deviceModel.equalsIgnoreCase(DeviceModel.PD2266.value());
    }

    /**
     * 识别是否是DPD2106
     *
     * @return true 为DPD2106， false 不是
     */
    public static boolean isDpd2106Model() {
        String deviceModel = getDeviceModel();
        if (TextUtils.isEmpty(deviceModel)) {
            return false;
        }
        return deviceModel.equalsIgnoreCase(DeviceModel.DPD2106.value());
    }

    public static boolean isDpd2221Family() {
        String deviceModel = getDeviceModel();
        if (TextUtils.isEmpty(deviceModel)) {
            return false;
        }
        return deviceModel.equalsIgnoreCase(DeviceModel.DPD2221.value())
                || deviceModel.equalsIgnoreCase(DeviceModel.DPD2305.value());
    }

    /**
     * 反射调用android.os.SystemProperties.get读取ro.vivo.product.model属性
     *
     * @return 手机model
     */
    public static String getDeviceModel() {
        // Stays null if reflection fails.
        String model = null;
        try {
            @SuppressLint("PrivateApi") Class<?> aClass = Class.forName("android.os.SystemProperties");
            Method get = aClass.getMethod("get", String.class);
            model = (String) get.invoke(null, "ro.vivo.product.model");
            LogUtil2.logInfo("FtDeviceInfo", "手机model:" + model);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    // Device kind, read from deviceType

    /** The responsive layer reports a foldable for this activity's display, folded or open. */
    public static boolean isFoldable(Activity activity) {
        return isFoldableState(activity) || isFoldableUnfolded(activity);
    }

    public static boolean isPadDevice(Activity activity) {
        return isPadDevice();
    }

    public static boolean isPad() {
        return deviceType == 1;
    }

    public static boolean isTablet() {
        return deviceType == 1;
    }

    public static boolean isTabletDevice() {
        return isTabletDevice == 1;
    }

    public static boolean isPhone() {
        return deviceType == 0;
    }

    public static boolean isFoldDevice() {
        return deviceType == 2;
    }

    public static boolean isFoldDevice(Activity activity) {
        return deviceType == 2;
    }

    public static boolean isFoldableDevice() {
        return deviceType == 2;
    }

    public static boolean isFold() {
        return deviceType == 2;
    }

    public static boolean isFoldScreen() {
        return deviceType == 2;
    }

    /** A foldable phone opened out. */
    public static boolean isFoldScreen(Activity activity) {
        return isFoldableUnfolded(activity);
    }

    /** A tablet or a foldable: a device that can show the large layouts. */
    public static boolean isLargeScreenDevice() {
        return deviceType == 1 || deviceType == 2;
    }

    // The screen the app shows on now

    private static Configuration configOf(Context context) {
        Context c = context != null ? context : RemoteControlApplication.getInstance();
        return c.getResources().getConfiguration();
    }

    public static boolean isFoldUnfolded(Activity activity) {
        return isFoldableUnfolded(activity);
    }

    public static boolean isUnfolded(Activity activity) {
        return isFoldableUnfolded(activity);
    }

    public static boolean isFoldInnerScreen(Activity activity) {
        return isFoldableUnfolded(activity);
    }

    /** A foldable shown on its open inner screen. */
    public static boolean isScreenExpanded() {
        return isFoldableUnfolded(null);
    }

    /** At least 600 dp on the shorter side: the large layouts apply. */
    public static boolean isLargeScreen() {
        return configOf(null).smallestScreenWidthDp >= 600;
    }

    public static boolean isLargeScreen(Activity activity) {
        return configOf(activity).smallestScreenWidthDp >= 600;
    }

    public static boolean isLargeScreenMode(Activity activity) {
        return isLargeScreen(activity);
    }

    public static boolean isPadMode() {
        return isPad() || isLargeScreen();
    }

    public static boolean isPadMode(Activity activity) {
        return isPad() || isLargeScreen(activity);
    }

    public static boolean isPadScreen(Activity activity) {
        return isLargeScreen(activity);
    }

    public static boolean isTabletMode(Activity activity) {
        return isPadMode(activity);
    }

    /** The app's window is at least 600 dp wide now. */
    public static boolean isWideScreen() {
        return configOf(null).screenWidthDp >= 600;
    }

    public static boolean isSmallWindow() {
        return !isWideScreen();
    }

    /** Narrower than a usual phone screen, as in a small split window. */
    public static boolean isSmallScreen(Activity activity) {
        return configOf(activity).screenWidthDp < 360;
    }

    public static boolean isLandscape() {
        return configOf(null).orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isLandscape(Context context) {
        return configOf(context).orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPortrait() {
        return configOf(null).orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static boolean isInMultiWindow(Activity activity) {
        return activity != null && activity.isInMultiWindowMode();
    }

    public static boolean isSplitScreen(Activity activity) {
        return isInMultiWindow(activity);
    }

    /** The phone is docked as a desktop. */
    public static boolean isDesktopMode() {
        return (configOf(null).uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_DESK;
    }

    /** The activity shows on another display than the phone's own, as when cast. */
    public static boolean isProjectionMode(Activity activity) {
        return activity != null && activity.getDisplay() != null
                && activity.getDisplay().getDisplayId() != Display.DEFAULT_DISPLAY;
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getScreenMaxDimension() {
        return Math.max(getScreenWidth(), getScreenHeight());
    }

    /** How far one step of a mouse wheel scrolls, in pixels. */
    public static int getScrollDistance() {
        return (int) ViewConfiguration.get(RemoteControlApplication.getInstance()).getScaledVerticalScrollFactor();
    }

    public static boolean isChineseSystem() {
        return "zh".equals(Locale.getDefault().getLanguage());
    }

    public static boolean isChineseLocale() {
        return isChineseSystem();
    }

    /** A flip phone, by the form the host reports. */
    public static boolean isFlipDevice() {
        return app.diag.ScreenUtils.getDeviceFormType() == app.diag.ScreenUtils.FLIP;
    }

    public static boolean isFlipScreen() {
        return isFlipDevice();
    }

    /** Tablets and foldables switch their layouts between the screen sizes they show on. */
    public static boolean isScreenAdaptSupported() {
        return isLargeScreenDevice();
    }

    /** On the maker's own ROM the tab screen takes the ROM-styled theme. */
    public static boolean needsCustomTheme() {
        return isVivoRom();
    }

    /** The computer being controlled is a Mac. */
    public static boolean isMacTarget() {
        return app.remotecontrol.RemoteFilePresenter.isMac;
    }

    /** A phone: in landscape its system bars sit at the sides, so the content is padded there. */
    public static boolean isSidePaddingDevice() {
        return isPhone();
    }

    /** An activity in a split window, whose bars may sit beside it. */
    public static boolean isSidePaddingActivity(Activity activity) {
        return isInMultiWindow(activity);
    }

    /** Hover (tabletop) mode: a foldable or a flip phone half folded. */
    public static boolean isQuaviBexSupported() {
        return isFoldable() || isFlipDevice();
    }

    /** On a tablet the connecting dialog is shown as an overlay window of fixed height. */
    public static boolean needsOverlayWindow() {
        return isPad();
    }

    /** Tablets and foldables show the app's own launcher entry, so no home-screen shortcut. */
    public static boolean shouldHideShortcutByDevice() {
        return isPad() || isFold();
    }

    /** The launcher cannot pin shortcuts. */
    public static boolean shouldHideShortcutBySystem() {
        return !ShortcutUtil.isShortcutSupported();
    }

    public static boolean isVivoRom() {
        return SystemPropertyUtils.isVivoBrand(Build.BRAND);
    }

    static {
        updateOrientation();
    }

    /**
     * Reads the device type from the host again (a foldable reports another type when its screen turns).
     */
    public static void updateOrientation() {
        try {
            @SuppressLint("PrivateApi") Class<?> clazz = Class.forName("android.util.FtDeviceInfo");
            Object deviceTypeValue = clazz.getDeclaredMethod("getDeviceType").invoke(clazz.newInstance());
            if (deviceTypeValue instanceof String) {
                String type = (String) deviceTypeValue;
                if ("phone".equals(type)) {
                    deviceType = 0;
                } else if ("tablet".equals(type)) {
                    deviceType = 1;
                } else if ("foldable".equals(type)) {
                    deviceType = 2;
                }
                LogUtil2.logInfo("FtDeviceInfo", "type: " + type);
                // The result is discarded, and the call only logs the model.
                isDpd2106Model();  //读取并记录设备型号
            }
        } catch (Exception e) {
            LogUtil2.logErrorWithThrowable("FtDeviceInfo", "reflect error.", e);
        }

        // Runs even after a reflection failure, leaving isTabletDevice at 0 then.
        if (deviceType == 1) {
            isTabletDevice = 1;
        } else if (deviceType == 0 || deviceType == 2) {
            isTabletDevice = 0;
        }
    }

    /**
     * Cached between calls; an empty value or the generic default name triggers a fresh lookup.
     */
    public static String marketName = "";

    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    /**
     * Tries the market name property, then the Bluetooth name, then the watermark property, and
     * stops at the first that is not empty and not the generic name. The last result is cached
     * even if it is still the generic name.
     */
    public static String getMarketName() {
        String str;
        if (DeviceUtil2.isJoviDevice()) {
            str = "Jovi phone";
        } else {
            str = "vivo phone";
        }
        if (SystemPropertyUtils.useExtendedNameLookup()) {
            if (TextUtils.isEmpty(marketName) || TextUtils.equals(str, marketName)) {
                String property = SystemPropertyUtils.getSystemProperty("ro.vivo.market.name", str);
                marketName = property;
                if (TextUtils.isEmpty(property) || TextUtils.equals(str, marketName)) {
                    String bluetoothName = SystemPropertyUtils.getSystemProperty("persist.bluetooth.name", str);
                    marketName = bluetoothName;
                    if (TextUtils.isEmpty(bluetoothName) || TextUtils.equals(str, marketName)) {
                        marketName = SystemPropertyUtils.getSystemProperty("ro.vivo.camera.watermark", str);
                    }
                }
            }
        } else if (TextUtils.isEmpty(marketName) || TextUtils.equals(str, marketName)) {
            marketName = SystemPropertyUtils.getSystemProperty("ro.vivo.market.name", str);
        }
        return marketName;
    }

    public static String getAppVersionCode(Context context) {
        // Returns a fixed number; the context is not read.
        return String.valueOf(70023);
    }
}
