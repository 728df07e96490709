/*
 * Holds process-wide static settings for the security SDK: eight protection switches, response
 * caching limits, a size limit and a protection thread mode. The setters for the switches and for
 * the mode also record the value in userConfigs. setSecurityMode consults that map, so any switch
 * already set, whether by an explicit call or by an earlier setSecurityMode, keeps its value. The
 * order of calls therefore decides which setting wins.
 */
package com.vivo.seckeysdk.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class SDKCipherConfig {
    /**
     * Four switches, isAntiSubstrate through isAntiXposed, start as true, and the other four start
     * as false until a setter or setSecurityMode changes them.
     */
    private static boolean isAntiSubstrate = true;
    private static boolean isExitWhenSignVerifyFail = true;
    private static boolean isOpenDarkPoint = true;
    private static boolean isAntiXposed = true;
    private static boolean isAntiFrida;
    private static boolean isAntiSmaliDebug;
    private static boolean isAntiNativeDebug;
    private static boolean isAntiInject;
    /**
     * Keys are the setter names. setSecurityMode checks only whether a key is present, not its
     * value, so even setting a switch to its default locks it against later mode changes.
     */
    public static Map<String, Object> userConfigs = new HashMap();
    /**
     * 24 * 60 = 1440; setCacheResponseMaxTime names its argument in minutes, so the default is one
     * day.
     */
    public static int cacheResponseMaxTime = 24 * 60;
    public static boolean cacheUpdateKeyResponse = true;
    /**
     * 10 * 1024 * 1024 = 10485760 bytes.
     */
    public static int soEncryptMaxLen = 10 * 1024 * 1024;
    /**
     * Stored as an ordinal, so the default is 0 (NONE); setCurrentProtectionMode accepts any int
     * without a range check.
     */
    private static int currentProtectionMode = ProtectionThreadMode.NONE.ordinal();

    public static int getCacheResponseMaxTime() {
        return cacheResponseMaxTime;
    }

    public static int getCurrentProtectionMode() {
        return currentProtectionMode;
    }

    public static int getSoEncryptMaxLen() {
        return soEncryptMaxLen;
    }

    public static boolean isAntiFrida() {
        return isAntiFrida;
    }

    public static boolean isAntiInject() {
        return isAntiInject;
    }

    public static boolean isAntiNativeDebug() {
        return isAntiNativeDebug;
    }

    public static boolean isAntiSmaliDebug() {
        return isAntiSmaliDebug;
    }

    public static boolean isAntiSubstrate() {
        return isAntiSubstrate;
    }

    public static boolean isAntiXposed() {
        return isAntiXposed;
    }

    public static boolean isCacheUpdateKeyResponse() {
        return cacheUpdateKeyResponse;
    }

    public static boolean isExitWhenSignVerifyFail() {
        return isExitWhenSignVerifyFail;
    }

    public static boolean isOpenDarkPoint() {
        return isOpenDarkPoint;
    }

    public static void setAntiFrida(boolean debug) {
        userConfigs.put("setAntiFrida", debug);
        isAntiFrida = debug;
    }

    public static void setAntiInject(boolean debug) {
        userConfigs.put("setAntiInject", debug);
        isAntiInject = debug;
    }

    public static void setAntiNativeDebug(boolean debug) {
        userConfigs.put("setAntiNativeDebug", debug);
        isAntiNativeDebug = debug;
    }

    public static void setAntiSmaliDebug(boolean debug) {
        userConfigs.put("setAntiSmaliDebug", debug);
        isAntiSmaliDebug = debug;
    }

    public static void setAntiSubstrate(boolean debug) {
        userConfigs.put("setAntiSubstrate", debug);
        isAntiSubstrate = debug;
    }

    public static void setAntiXposed(boolean debug) {
        userConfigs.put("setAntiXposed", debug);
        isAntiXposed = debug;
    }

    /**
     * This setter and the other two for cache and size write only the field and leave userConfigs
     * untouched.
     */
    public static void setCacheResponseMaxTime(int maxMinutes) {
        cacheResponseMaxTime = maxMinutes;
    }

    public static void setCacheUpdateKeyResponse(boolean isCache) {
        cacheUpdateKeyResponse = isCache;
    }

    public static void setCurrentProtectionMode(int protect) {
        userConfigs.put("setCurrentProtectionMode", protect);
        currentProtectionMode = protect;
    }

    public static void setExitWhenSignVerifyFail(boolean debug) {
        userConfigs.put("setExitWhenSignVerifyFail", debug);
        isExitWhenSignVerifyFail = debug;
    }

    public static void setOpenDarkPoint(boolean debug) {
        userConfigs.put("setOpenDarkPoint", debug);
        isOpenDarkPoint = debug;
    }

    //设置安全模式
    public static void setSecurityMode(String clusterFlag, int mode) {
        // Mode -1 means there is no bit mask. Only clusterFlag "Close" then turns off every switch
        // not yet in userConfigs, and any other flag, including null or empty, changes nothing.
        // Any other mode is read as a bit mask: a set bit enables its switch and a clear bit
        // disables it.
        if (mode == -1) {
            if (!TextUtils.isEmpty(clusterFlag)
                    && clusterFlag.equals("Close")) {
                if (null == userConfigs.get("setAntiSubstrate")) {
                    setAntiSubstrate(false);
                }

                // 验签失败不退出
                if (null == userConfigs.get("setExitWhenSignVerifyFail")) {
                    setExitWhenSignVerifyFail(false);
                }

                // 关黑点检测
                if (null == userConfigs.get("setOpenDarkPoint")) {
                    setOpenDarkPoint(false);
                }

                // 不防Xposed
                if (null == userConfigs.get("setAntiXposed")) {
                    setAntiXposed(false);
                }

                // 不防Frida注入
                if (null == userConfigs.get("setAntiFrida")) {
                    setAntiFrida(false);
                }

                // 不防Smali调试
                if (null == userConfigs.get("setAntiSmaliDebug")) {
                    setAntiSmaliDebug(false);
                }

                // 不防Native调试
                if (null == userConfigs.get("setAntiNativeDebug")) {
                    setAntiNativeDebug(false);
                }

                // 不防注入
                if (null == userConfigs.get("setAntiInject")) {
                    setAntiInject(false);
                }
            }
        } else {
            // Bits: 1 Xposed, 2 Substrate, 4 inject, 8 Smali debug, 16 native debug, 32 Frida, 64
            // dark point, 128 exit on signature failure. Example: mode 131 = 128 + 2 + 1 enables
            // exit on failure, Substrate and Xposed, and turns the other five off. Each setter
            // called here records its key, so a second setSecurityMode call finds all eight keys
            // present and changes nothing.
            if (null == userConfigs.get("setAntiSubstrate")) {
                if ((mode & 2) == 2) {
                    setAntiSubstrate(true);
                } else {
                    setAntiSubstrate(false);
                }
            }

            // 验签失败退出
            if (null == userConfigs.get("setExitWhenSignVerifyFail")) {
                if ((mode & 128) == 128) {
                    setExitWhenSignVerifyFail(true);
                } else {
                    setExitWhenSignVerifyFail(false);
                }
            }

            // 开黑点检测
            if (null == userConfigs.get("setOpenDarkPoint")) {
                if ((mode & 64) == 64) {
                    setOpenDarkPoint(true);
                } else {
                    setOpenDarkPoint(false);
                }
            }

            // 防Xposed
            if (null == userConfigs.get("setAntiXposed")) {
                if ((mode & 1) == 1) {
                    setAntiXposed(true);
                } else {
                    setAntiXposed(false);
                }
            }

            // 防Frida注入
            if (null == userConfigs.get("setAntiFrida")) {
                if ((mode & 32) == 32) {
                    setAntiFrida(true);
                } else {
                    setAntiFrida(false);
                }
            }

            // 防Smali调试
            if (null == userConfigs.get("setAntiSmaliDebug")) {
                if ((mode & 8) == 8) {
                    setAntiSmaliDebug(true);
                } else {
                    setAntiSmaliDebug(false);
                }
            }

            // 防Native调试
            if (null == userConfigs.get("setAntiNativeDebug")) {
                if ((mode & 16) == 16) {
                    setAntiNativeDebug(true);
                } else {
                    setAntiNativeDebug(false);
                }
            }

            // 防注入
            if (null == userConfigs.get("setAntiInject")) {
                if ((mode & 4) == 4) {
                    setAntiInject(true);
                } else {
                    setAntiInject(false);
                }
            }
        }
    }

    public static void setSoEncryptMaxLen(int size) {
        soEncryptMaxLen = size;
    }

    /**
     * Ordinals are the ints carried by setCurrentProtectionMode: NONE 0, SDK_PROTECTION 1,
     * APP_PROTECTION 2, matching SecurityLevelProtocolPackage.protectionModeToString.
     */
    public enum ProtectionThreadMode {
        NONE,
        SDK_PROTECTION,
        APP_PROTECTION,
        END;

        private ProtectionThreadMode() {
        }
    }
}
