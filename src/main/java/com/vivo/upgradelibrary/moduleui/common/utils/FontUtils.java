/*
 * Chooses a Typeface for upgrade UI text from the ROM version and from whether the system font
 * file is a symlink to the fallback font. getTypefaceBySize is the entry point: on Funtouch 14 it
 * asks the platform Typeface, through reflection, for a sized face. Otherwise it builds a
 * variable-weight face from a system font file via getVariableTypeface and createTypeface. Both
 * paths memoise results in static maps keyed by strings, so repeated requests with the same inputs
 * return the same instance.
 */
package com.vivo.upgradelibrary.moduleui.common.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.provider.Settings;
import android.system.ErrnoException;
import android.system.Os;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.RomVersionUtils;
import com.vivo.upgradelibrary.common.utils.SystemPropertyUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public abstract class FontUtils {
    /**
     * Chosen once at class load: API levels above Android 11 (R) use the vfonts directory.
     */
    public static final String VIVO_FONT_PATH = Build.VERSION.SDK_INT > Build.VERSION_CODES.R ? 
            "/data/vfonts/VivoFont.ttf" : "/data/fonts/VivoFont.ttf";
    public static final String FALLBACK_FONT_NAME = "DroidSansFallbackBBK";
    /**
     * Read once at class load and later used as the divisor when scaling a requested size by the
     * current system font-size property.
     */
    public static final int DEFAULT_FONT_SIZE = SystemPropertyUtils.getIntProperty(550, "persist.vivo.defaultsize");
    /**
     * Cache for getVivoTypeface, keyed by font type plus size, for example "default14".
     */
    public static final HashMap<String, Typeface> sVivoTypefaces = new HashMap<String, Typeface>();
    /**
     * Cache for createTypeface, keyed by font path plus variation settings.
     */
    public static final ConcurrentHashMap<String, Typeface> sTypefaceCache = new ConcurrentHashMap<>();

    /**
     * 判断 VivoFont 是否被软连接到 DroidSansFallbackBBK.ttf
     *
     * @return true 如果链接到 DroidSansFallbackBBK.ttf，否则返回 false
     */
    public static boolean isVivoFontLinked() {
        // Overseas builds skip the symlink check entirely and always report false.
        if (ExtendUtils.isOverSea) return false;

        String linkPath;
        try {
            // readlink throws when the path is missing or is not a symlink; the empty string that
            // replaces it makes the check false.
            linkPath = Os.readlink(VIVO_FONT_PATH);
        } catch (ErrnoException e) {
            linkPath = "";
        }
        return linkPath.contains(FALLBACK_FONT_NAME);
    }

    public static Typeface getTypefaceBySize(int size) {
        Context context = ModuleBridgeManager.INSTANCE.getAppContext();
        if (context == null) return Typeface.DEFAULT;
        
        ContentResolver resolver = context.getContentResolver();
        if (RomVersionUtils.isFuntouch14()) {
            if (isVivoFontLinked()) {
                return getVivoTypeface(size, "default");
            } else if (Settings.Global.getInt(resolver, "cur_old_def_font_type", 0) == 1) {
                return getVivoTypeface(size, "vivoqihei");
            }
            return Typeface.DEFAULT;
        } else {
            // The size is scaled by the ratio of the current font-size property to
            // DEFAULT_FONT_SIZE and then truncated to int. For example, if the property is twice
            // the default, size 60 becomes 120 and the weight string is "'wght' 1200". An unlinked
            // font gives bold.
            return isVivoFontLinked() ? getVariableTypeface((int)(size*(1.0f*SystemPropertyUtils.getIntProperty(DEFAULT_FONT_SIZE, "persist.system.vivo.fontsize")/DEFAULT_FONT_SIZE))) : Typeface.DEFAULT_BOLD;
        }
    }

    /**
     * 根据指定的字体类型和大小获取 Typeface
     *
     * @param size     字体大小
     * @param fontType 字体类型，如 "vivoqihei"
     * @return 返回对应的 Typeface
     */
    public static Typeface getVivoTypeface(int size, String fontType) {
        // fontType only separates cache entries; the reflective call below receives the size
        // alone.
        String key = fontType + size;

        // 尝试从缓存获取 Typeface
        if (sVivoTypefaces.containsKey(key)) {
            Logger.logInfo("FontUtils", "mVivoTypefaces containsKey key:" + key + ", mVivoTypefaces size:" + sVivoTypefaces.size());
            return sVivoTypefaces.get(key);
        }

        try {
            Class<?> typefaceClass = Class.forName("android.graphics.Typeface");
            // Throws NoSuchMethodException when the platform Typeface lacks this method. That is
            // caught below, DEFAULT is returned uncached, and every later call retries the
            // reflection.
            Method getVivoTypefaceMethod = typefaceClass.getDeclaredMethod("getVivoTypeface", int.class);

            if (getVivoTypefaceMethod != null) {
                getVivoTypefaceMethod.setAccessible(true);
                // The method is static, so the receiver argument is ignored.
                Object result = getVivoTypefaceMethod.invoke(typefaceClass, size); // 静态方法调用

                // A non-Typeface result, including null, is neither cached nor returned.
                if (result instanceof Typeface) {
                    Typeface typeface = (Typeface) result;
                    sVivoTypefaces.put(key, typeface);
                    return typeface;
                }
            }
        } catch (Exception e) {
            Logger.logError("FontUtils", "getVivoTypeface error :" + e.getMessage());
        }

        // 返回默认字体
        return Typeface.DEFAULT;
    }

    public static Typeface createTypeface(String fontPath, String variationSettings) {
        // For example, size 70 from getVariableTypeface gives the key
        // "system/fonts/DroidSansFallbackMonster.ttf'wght' 700".
        String cacheKey = fontPath + variationSettings;
        if (sTypefaceCache.containsKey(cacheKey)) {
            return sTypefaceCache.get(cacheKey);
        }
        try {
            Typeface tf;
            // An empty settings string builds the plain face with no variation axes.
            if (!variationSettings.isEmpty()) {
                tf = new Typeface.Builder(fontPath)
                        .setFontVariationSettings(variationSettings)
                        .build();
            } else {
                tf = new Typeface.Builder(fontPath).build();
            }
            sTypefaceCache.put(cacheKey, tf);
            return tf;
        } catch (Exception e) {
            Logger.logError("FontUtils", "getTypeface exception: " + e.getMessage());
            // Failures are not cached, so each later call retries the build; callers can receive
            // null.
            return null;
        }
    }

    public static Typeface getVariableTypeface(int size) {
        // Size 0 uses the fixed HYLiLiangHeiJ file with no weight axis.
        if (size == 0) {
            return createTypeface("system/fonts/HYLiLiangHeiJ.ttf", "");
        }

        // The weight axis is ten times the size, so size 70 gives "'wght' 700" applied to the
        // variable fallback font.
        final String variationSettings = "'wght' " + size * 10;
        if (variationSettings.isEmpty()) {
            return createTypeface("system/fonts/HYLiLiangHeiJ.ttf", "");
        } else {
            return createTypeface("system/fonts/DroidSansFallbackMonster.ttf", variationSettings);
        }
    }
}
