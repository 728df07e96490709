/*
 * Builds a device-form suffix that BaseResMapHelper appends to resource entry names, so "bg" can
 * map to "bg_4_pad" on a tablet, or to "bg_4_fold" or "bg_4_flip" depending on which display is
 * active on foldable and flip devices. The suffix is computed by refreshDeviceConfig, which also
 * copies night mode, global theme and follow-system-color flags into static ViewAttrConstant
 * fields. get hands out a shared instance and replaces it whenever the current suffix differs from
 * the one it was built with, so a new instance starts with empty caches.
 */
package com.torviria.resmap.map;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.NightModeUtils;
import com.torviria.core.utils.EffectParams;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.FeatureUtils2;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.resmap.attr.ViewAttrConstant;

import java.lang.reflect.Field;

public class DeviceResMap extends BaseResMapHelper {
    private static final String TAG = "DeviceResMap";
    private String deviceSuffix;
    /**
     * Read once in the constructor; when false, getMapId passes every ID through unchanged.
     */
    protected final boolean enableMap;

    public DeviceResMap(Context context) {
        // Sets deviceSuffix, which get later compares against a freshly computed suffix.
        refreshDeviceConfig(context);
        enableMap = !DeviceUtils.isResMapDisabled();
    }

    private static volatile DeviceResMap INSTANCE;

    /**
     * The first call creates the instance with double-checked locking. Later calls recompute the
     * suffix and build a new instance when it changed; EffectParams.isEqual may receive null on
     * either side, because getDeviceSuffix returns null on failure.
     */
    public static DeviceResMap get(Context context) {
        if (INSTANCE == null) {
            synchronized (DeviceResMap.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DeviceResMap(context);
                }
            }
        } else {
            if (!EffectParams.isEqual(INSTANCE.deviceSuffix, getDeviceSuffix(context))) {
                INSTANCE = new DeviceResMap(context);
            }
        }
        return INSTANCE;
    }

    /**
     * Checks run in order foldable, flip, then pad, so a device reporting several kinds takes the
     * first matching branch. An empty suffix makes the target name equal the original, so the
     * lookup resolves back to the same resource. Any exception yields null.
     */
    private static String getDeviceSuffix(Context context) {
        try {
            if (DeviceUtils.isFoldable()) {
                return isFoldSecondaryScreen(context) ? "_4_fold" : "";
            } else if (DeviceUtils.isFlipDevice()) {
                return isFlipOutsideScreen(context) ? "_4_flip" : "";
            } else if (DeviceUtils.isPad()) {
                return "_4_pad";
            } else {
                return "";
            }
        } catch (Exception e) {
            LogUtils.error(TAG, "getDeviceSuffix(), fail find FtDeviceInfo#getDeviceType() method", e);
            return null;
        }
    }

    private static boolean isFlipOutsideScreen(Context mContext) {
        try {
            DisplayManager dm = (DisplayManager) mContext.getSystemService("display");
            // True only when the first display returned by DisplayManager has display ID 1. Any
            // exception, including an empty display array, falls through to false.
            if (DeviceUtils.isFlipDevice() && dm.getDisplays(null)[0].getDisplayId() == 1) {//外屏，副屏
                return true ;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    // 判断是否是小屏，折叠手机上的小屏
    private static boolean isFoldSecondaryScreen(Context mContext) {
        // Reads the hidden DisplayInfo.uniqueId of the default display by reflection on its
        // mDisplayInfo field. Returns true whenever that id is anything other than
        // "local:secondary"; a non-foldable device or a failed reflective lookup returns false.
        try {
            if(DeviceUtils.isFoldable()){
                DisplayManager dm = (DisplayManager) mContext.getSystemService("display");
                Display d = dm.getDisplay(Display.DEFAULT_DISPLAY);
                Class<?> DisplayClz = d.getClass();
                Field display_info = DisplayClz.getDeclaredField("mDisplayInfo");
                display_info.setAccessible(true);
                Object mDisplayInfo = display_info.get(d);
                Class<?> DisplayInfoClz = Class.forName("android.view.DisplayInfo");
                Field mUniqueId = DisplayInfoClz.getDeclaredField("uniqueId");
                mUniqueId.setAccessible(true);
                String uniqueId = (String) mUniqueId.get(mDisplayInfo);
                return !("local:secondary").equals(uniqueId);
            }else {
                return false;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    @Override
    public boolean enableMap() {
        return enableMap;
    }

    /**
     * Example: with suffix "_4_pad", "btn_bg" becomes "btn_bg_4_pad".
     */
    @Override
    public String getTargetResName(String originResName) {
        return originResName + deviceSuffix;
    }

    /**
     * Besides the suffix, this writes global ViewAttrConstant flags shared by all callers. Calling
     * it on an existing instance changes the suffix but keeps the mappings already cached under
     * the old suffix.
     */
    public void refreshDeviceConfig(Context context) {
        deviceSuffix = getDeviceSuffix(context);
        ViewAttrConstant.isNightMode = NightModeUtils.isNightMode(context);
        ViewAttrConstant.isGlobalTheme = ContextUtils.isGlobalTheme(context);
        ViewAttrConstant.isFollowColor = VThemeIconUtils.isFollowSystemColor();
    }
}
