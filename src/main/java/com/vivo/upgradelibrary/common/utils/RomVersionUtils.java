/*
 * Works out the device's ROM family and version, and from them which upgrade dialog style to use.
 * Values are read by reflection from the hidden android.os.FtBuild class when it is present, with
 * android.os.SystemProperties as the fallback. They are kept in public static caches that later
 * calls reuse; isVivoRom is fixed once at class load. The OS-name and version methods combine
 * ExtendUtils.isOverSea with these readers, and isVos2 gates most of the rom-version checks.
 */
package com.vivo.upgradelibrary.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.torviria.core.utils.VRomVersionUtils;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;

import java.lang.reflect.Method;

/**
 * rom版本号工具类
 */
public abstract class RomVersionUtils {
    private static final String TAG = "k";

    /**
     * OS名称缓存
     */
    public static String osNameCache;

    /**
     * 设备系列缓存，取值为 VIVO、IQOO、NEX 之一
     */
    public static String vivoSeries;

    /**
     * OS版本号缓存，小于等于0表示未获取到
     */
    public static float osVersionCache = -1;

    /**
     * -2表示未初始化
     */
    public static float romVersionCache = -2;

    /**
     * 是否是VivoRom
     */
    public static final boolean isVivoRom;

    static {
        boolean result = true;
        float ro_vivo_rom = 0.0F;
        float ro_vivo_rom_version = 0.0F;
        try {
            // On builds with FtBuild, only the rom-version property is read. It yields -1 on
            // failure, and the second value stays 0.
            if (DeviceUtils.hasFtBuild()) {
                ro_vivo_rom = getRomVersionFromProps();
            } else {
                Class<?> clazz = Class.forName("android.os.SystemProperties");
                Method get = clazz.getDeclaredMethod("get", String.class, String.class);
                get.setAccessible(true);
                // Calls the hidden SystemProperties.get(key, default) by reflection, because it is
                // not public API.
                String rom = (String) get.invoke(null, "ro.vivo.rom", "@><@");
                String romVersion = (String) get.invoke(null, "ro.vivo.rom.version", "@><@");
                String s_rom = "rom_";
                if (!TextUtils.isEmpty(s_rom)) {
                    // The first four characters are dropped before parsing, so "rom_3.5" becomes
                    // 3.5. A parse failure is caught and leaves whatever was already assigned.
                    ro_vivo_rom = Float.parseFloat(rom.substring(s_rom.length()));
                    ro_vivo_rom_version = Float.parseFloat(romVersion.substring(s_rom.length()));
                }
            }
        } catch (Exception e) {
            Logger.logError(TAG, "get SystemProperties ro.vivo.rom/ro.vivo.rom.version failed.");
        }
        // Either value at 3.0 or above is enough. For example, 2.0 and 3.1 gives true; if both
        // reads fail, the zeros give false.
        isVivoRom = (ro_vivo_rom >= 3.0F || ro_vivo_rom_version >= 3.0F ? result : false);
    }

    /**
     * 获取机器OS版本名称，优先从FtBuild获取，失败时读取系统属性ro.vivo.os.name
     *
     * @return OS名称
     * @hide
     */
    public static String getOsName() {
        // Only a non-empty name is treated as cached, so an empty or null result is looked up
        // again on the next call.
        if (!TextUtils.isEmpty(osNameCache)) {
            return osNameCache;
        }
        if (DeviceUtils.hasFtBuild()) {
            try {
                Class<?> clazz2 = Class.forName("android.os.FtBuild");
                Method method = clazz2.getMethod("getOsName");
                osNameCache = (String) method.invoke(null);
            } catch (Exception e) {
                Logger.logInfo(TAG, "getOsVersion error :" + e);
            }
        }
        //未查询成功或者无FtBuild时从系统属性获取osName
        if (TextUtils.isEmpty(osNameCache)) {
            String osName = null;
            try {
                Class<?> forName = Class.forName("android.os.SystemProperties");
                Method method = forName.getDeclaredMethod("get", new Class[]{String.class, String.class});
                method.setAccessible(true);
                osName = (String) method.invoke(forName, new Object[]{"ro.vivo.os.name", ""});
            } catch (Exception e) {
                Logger.logInfo(TAG, "getOsVersionBelowArdQ error :" + e);
            }
            // May store null or an empty string, which makes the next call repeat both lookups.
            osNameCache = osName;
        }
        return osNameCache;
    }

    /**
     * 从系统属性ro.vivo.rom.version读取Rom版本号
     *
     * @return Rom版本号，失败时返回-1
     * @hide
     */
    public static float getRomVersionFromProps() {
        try {
            Class<?> forName = Class.forName("android.os.SystemProperties");
            Method method = forName.getDeclaredMethod("get", new Class[]{String.class, String.class});
            method.setAccessible(true);
            String version = (String) method.invoke(forName, new Object[]{"ro.vivo.rom.version", "@><@"});
            String heavyVersion = "rom_";
            // For example, "rom_4.0" gives 4.0. A missing or unparsable value throws and ends in
            // -1.
            return Float.parseFloat(version.substring(heavyVersion.length()));
        } catch (Exception e) {
            Logger.logInfo(TAG, "getOsVersionBelowArdQ error :" + e);
        }
        return -1;
    }

    /**
     * 获取OS版本号，优先从FtBuild获取，失败时从系统属性ro.vivo.rom.version获取
     *
     * @return osVersion 获取值，失败时返回-1
     * @hide
     */
    public static float getOsVersion() {
        // Only a positive value counts as cached, so 0 and -1 are recomputed on every call.
        if (osVersionCache > 0) {
            return osVersionCache;
        }
        if (DeviceUtils.hasFtBuild()) {
            try {
                Class<?> clazz2 = Class.forName("android.os.FtBuild");
                Method method = clazz2.getMethod("getOsVersion");
                // FtBuild reports the version as a string. A parse or reflection failure leaves
                // the cache as it was.
                osVersionCache = Float.parseFloat((String) method.invoke(null));
            } catch (Exception e) {
                Logger.logInfo(TAG, "getOsVersion error :" + e);
            }
        }
        // The fallback runs only while the cache is negative. An FtBuild result of 0 skips it and
        // is returned as 0.
        if (osVersionCache < 0) {
            try {
                Class<?> forName = Class.forName("android.os.SystemProperties");
                Method method = forName.getDeclaredMethod("get", new Class[]{String.class, String.class});
                method.setAccessible(true);
                String version = (String) method.invoke(forName, new Object[]{"ro.vivo.rom.version", "@><@"});
                String heavyVersion = "rom_";
                osVersionCache = Float.parseFloat(version.substring(heavyVersion.length()));
            } catch (Exception e) {
                Logger.logInfo(TAG, "getOsVersionBelowArdQ error :" + e);
                // Resetting to -1 keeps the value negative, so later calls try again.
                osVersionCache = -1;
            }
        }
        return osVersionCache;
    }

    /**
     * 通过FtBuild获取RomVersion属性的值，结果会被缓存
     *
     * @return romVersion 值，失败时返回-1
     * @hide
     */
    public static float getRomVersion() {
        float romVersion;
        // -2 marks not-yet-read. Failures store -1, so the reflection runs at most once per
        // process.
        if (romVersionCache != -2) {
            romVersion = romVersionCache;
            return romVersion;
        }
        romVersion = -1;
        try {
            //返回值为浮点型
            Class<?> clazz = Class.forName("android.os.FtBuild");
            Method getRomVersionMd = clazz.getMethod("getRomVersion");
            // FtBuild returns a boxed Float here. Any other type fails the cast and is caught
            // below.
            romVersion = (Float) getRomVersionMd.invoke(null);
            Logger.logInfo(TAG, "mRomVersion=" + romVersion);
        } catch (Throwable tr) {
            Logger.logErrorWithThrowable(TAG, "getRomVersion", tr);
        }
        romVersionCache = romVersion;
        return romVersion;
    }

    /**
     * 判断是否为国内FuntouchOS 15及以上版本
     * @hide
     */
    public static boolean isFuntouch15() {
        // All three conditions must hold: domestic build, version 15 or higher, and the exact OS
        // name.
        return !ExtendUtils.isOverSea && getOsVersion() >= 15.0f && "Funtouch".equals(getOsName());
    }

    /**
     * 判断是否为国内FuntouchOS 12及以上版本
     * @hide
     */
    public static boolean isFuntouch12() {
        return !ExtendUtils.isOverSea && getOsVersion() >= 12.0f && "Funtouch".equals(getOsName());
    }

    /**
     * 判断是否为vos系统且RomVersion不低于5
     *
     * @hide
     */
    public static boolean isRomVersionAtLeast5() {
        // A non-vos device is rejected before the rom version is read.
        if (!isVos2()) {
            return false;
        }
        return getRomVersion() >= 5;
    }

    /**
     * 判断是否为DomesticStyle16风格
     *
     * @hide
     */
    public static boolean isDomesticStyle16() {
        if (!isVos2()) {
            return false;
        }
        try {
            Context context = ModuleBridgeManager.INSTANCE.getAppContext();
            // When the library call works, its answer is used directly. The rom-version rule below
            // applies only when the library is absent or throws.
            boolean result = VRomVersionUtils.isDomesticStyle16(context);
            Logger.logInfo(TAG, "isDomesticStyle16=" + result);
            return result;
        } catch (Throwable t) {
            Logger.logError(TAG, "VRomVersionUtils.isDomesticStyle16 not exist");
        }

        // Strictly greater: a rom version of 7.0 qualifies, 6.0 does not.
        return getRomVersion() > 6;
    }

    /**
     * 判断是否为DomesticStyle17风格
     *
     * @hide
     */
    public static boolean isDomesticStyle17() {
        // Unlike isDomesticStyle16, the library is asked first, without checking for vos.
        try {
            Context context = ModuleBridgeManager.INSTANCE.getAppContext();
            boolean result = VRomVersionUtils.isDomesticStyle17(context);
            Logger.logInfo(TAG, "isDomesticStyle17=" + result);
            return result;
        } catch (Throwable t) {
            Logger.logError(TAG, "VRomVersionUtils.isDomesticStyle17 not exist");
        }


        //接口不可用时直接判断OS版本
        if (!ExtendUtils.isOverSea && getOsVersion() >= 17.0f && "Funtouch".equals(getOsName())) {
            return true;
        }

        // Reached only when the library call failed and the domestic OS-version test did not
        // match. Then a vos device needs a rom version above 7.
        if (!isVos2()) {
            return false;
        }
        return getRomVersion() > 7;
    }

    /**
     * 判断是否为IQOO系列且OS版本不低于11
     * @hide
     */
    public static boolean isIqooSeries() {
        if (TextUtils.isEmpty(vivoSeries)) {
            String vivoSeriesDefault = "VIVO";
            // Read with "VIVO" as the default, then normalized into one of three series values.
            vivoSeries = SystemUtils.getSystemProperty("ro.vivo.product.series", vivoSeriesDefault);
            Logger.logDebug(TAG, "vivoSeries: " + vivoSeries);
            if (!TextUtils.isEmpty(vivoSeries)) {
                // Matched by prefix: a value beginning with IQOO becomes "IQOO", one beginning
                // with NEX becomes "NEX", and anything else becomes "VIVO".
                if (vivoSeries.startsWith("IQOO")) {
                    vivoSeries = "IQOO";
                } else if (vivoSeries.startsWith("NEX")) {
                    vivoSeries = "NEX";
                } else {
                    vivoSeries = vivoSeriesDefault;
                }
            } else {
                vivoSeries = vivoSeriesDefault;
                // An empty property returns false here. The stored default then gives false on
                // later calls too.
                return false;
            }
        }
        Logger.logDebug(TAG, "vivoSeries = " + vivoSeries);
        // Needs both the series and an OS version of at least 11. A failed version read of -1 or 0
        // gives false.
        return "IQOO".equals(vivoSeries) && getOsVersion() >= 11;
    }

    /**
     * 判断安装的ROM版本是否为国内FuntouchOS 13及以上版本
     *
     * @return 是否为FuntouchOS 13及以上版本
     */
    public static boolean isFuntouch13() {
        return !ExtendUtils.isOverSea && getOsVersion() >= 13.0f && "Funtouch".equals(getOsName());
    }

    /**
     * 判断安装的ROM版本是否为国内FuntouchOS 14及以上版本
     *
     * @return 是否为FuntouchOS 14及以上版本
     * @hide
     */
    public static boolean isFuntouch14() {
        return !ExtendUtils.isOverSea && getOsVersion() >= 14.0f && "Funtouch".equals(getOsName());
    }

    /**
     * 判断安装的ROM版本是否仅为FuntouchOS 12版本
     *
     * @return 是否为FuntouchOS 12版本
     * @hide
     */
    public static boolean isFuntouch12Only() {
        // The range is 12 inclusive to 13 exclusive, so 12.5 qualifies and 13.0 does not.
        return !ExtendUtils.isOverSea && getOsVersion() >= 12.0f && getOsVersion() < 13.0f && "Funtouch".equals(getOsName());
    }

    /**
     * 判断FtBuild返回的OS名称是否为vos
     *
     * @return true：是vos系统，false：非vos系统
     * @hide
     */
    public static boolean isVos2() {
        // Not cached: each call repeats the reflection, and any failure counts as not vos.
        try {
            Class<?> ftBuildClass = Class.forName("android.os.FtBuild");
            Method getOsNameMethod = ftBuildClass.getMethod("getOsName");
            String result = (String) getOsNameMethod.invoke(null);
            if ("vos".equals(result)) {
                return true;
            }
        } catch (Exception e) {
            Logger.logInfo(TAG, "isVos() Exception:" + e);
        }
        return false;
    }

    /**
     * 国内FuntouchOS 13及以上，或vos且RomVersion不低于5时，使用系统的VDialog风格升级弹框
     * @hide
     */
    public static boolean useCommonInnerVDialog() {
        // Either route is enough: a domestic OS version of 13 or higher, or vos with a rom version
        // of at least 5.
        return isFuntouch13() || isRomVersionAtLeast5();
    }

    /**
     * 判断是否为海外vos系统且RomVersion不低于6
     * @hide
     */
    public static boolean isAboveVos60() {
        return ExtendUtils.isOverSea && isVos2() && getRomVersion() >= 6;
    }

    /**
     * 国内本厂商ROM的手机使用手机风格升级弹框
     * @hide
     */
    public static boolean usePhoneDialog() {
        return !ExtendUtils.isOverSea && isVivoRom;
    }

    /**
     * 海外本厂商ROM且OS版本不低于4.5时使用Vigour风格升级弹框
     * @hide
     */
    public static boolean useOverseaVigourDialog() {
        // Requires an overseas build, isVivoRom, and an OS version of at least 4.5. A failed
        // version read of -1 fails the last test.
        return ExtendUtils.isOverSea && isVivoRom && getOsVersion() >= 4.5f;
    }

    /**
     * 海外本厂商ROM的手机使用海外手机风格升级弹框
     * @hide
     */
    public static boolean useOverseaPhoneDialog() {
        return ExtendUtils.isOverSea && isVivoRom;
    }
}
