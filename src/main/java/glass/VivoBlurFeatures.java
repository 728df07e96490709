/*
 * Reads device feature flags once in a static initializer and caches them in static fields, which
 * the getters return without querying again. The space-system version, level and lite values are
 * parsed only when the selsaro feature is present; otherwise they keep their defaults of null, -1
 * and -1. isBlurSupported combines two of the flags.
 */
package glass;

import android.os.FtBuild;
import android.util.FtFeature;
import android.util.Log;

/**
 * VIVO 模糊相关特性检测工具类
 */
public abstract class VivoBlurFeatures {
    public static Boolean nativeBlurSupported;
    public static Boolean realtimeBlurSupported;
    public static Boolean glassEffectSupported;
    public static boolean overseas;

    public static Integer spaceVersion;
    public static int spaceLevel = -1;

    public static int spaceLite = -1;
    public static Boolean selsaRoSupported;

    static {
        if (FtFeature.isFeatureSupport("vivo.software.selsaro")) {
            selsaRoSupported = true;
            // 支持空间系统
            try {
                // Parsed in order, so a NumberFormatException on version leaves level and lite at
                // -1, and one on level leaves lite at -1; the error is logged and class loading
                // continues.
                spaceVersion = Integer.parseInt(FtFeature.getFeatureAttribute("vivo.software.selsaro", "version", "1"));
                spaceLevel = Integer.parseInt(FtFeature.getFeatureAttribute("vivo.software.selsaro", "level", "-1"));
                spaceLite = Integer.parseInt(FtFeature.getFeatureAttribute("vivo.software.selsaro", "lite", "-1"));
            } catch (NumberFormatException e) {
                Log.e("VivoBlurReflect", "isSupportViewBlur error: " + e.getMessage());
            }
        } else {
            selsaRoSupported = false;
        }
        glassEffectSupported = FtFeature.isFeatureSupport("vivo.software.glasseffectos7");
        realtimeBlurSupported = FtFeature.isFeatureSupport("vivo.software.realtimeblur");
        nativeBlurSupported = FtFeature.isFeatureSupport("vivo.software.nativeblur");
        overseas = FtBuild.isOverSeas();
    }

    /**
     * 是否为海外版本
     */
    public static boolean isOverseas() {
        return overseas;
    }

    /**
     * 检测是否支持玻璃效果
     */
    public static boolean isGlassEffectSupported() {
        return glassEffectSupported;
    }

    /**
     * 检测是否支持原生模糊
     */
    public static boolean isNativeBlurSupported() {
        return nativeBlurSupported;
    }

    /**
     * 检测是否支持模糊
     */
    public static boolean isBlurSupported() {
        // True when either the realtime-blur feature or the selsaro feature is present.
        return realtimeBlurSupported || selsaRoSupported;
    }

    /**
     * 检测是否支持空间系统特性
     */
    public static boolean isSelsaRoSupported() {
        return selsaRoSupported;
    }
}
