/*
 * Reports font facts about the running system: a fixed default font path, the current font scale
 * read by reflection from the system activity manager's configuration, whether a path exists on
 * disk, and whether the font file at FONT_PATH is a symbolic link whose target contains
 * DEFAULT_FONT. FONT_PATH and DEFAULT_FONT are set once in the static block at class load, and
 * verifyDefaultFont depends on both. The other static methods are independent helpers that share
 * no state.
 */
package com.vivo.ic.webview.util;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.system.ErrnoException;
import android.system.Os;

import java.io.File;
import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

public class FontUtil {

    private static final String TAG = "FontUtil";

    private static final String RO_REGULAR_TTF = "/system/fonts/Roboto-Regular.ttf";
    private static final String HAN_YI_TTF = "/system/fonts/DroidSansFallbackMonster.ttf";
    private static final String HAN_YI_Hei_TTF = "/system/fonts/HYLiLiangHeiJ.ttf";

    public static String DEFAULT_FONT;
    public static String FONT_PATH;
    private static final boolean needChange = true;
    private static final boolean needChangeWeight = false;
    private static float sMultiple = 0.0F;
    private static final ConcurrentHashMap<String, Typeface> mTypefacesCache = new ConcurrentHashMap<>();

    static {
        DEFAULT_FONT = "DroidSansFallbackBBK";
        // Chosen once at class load: SDK levels above R (API 30) use the /data/vfonts location,
        // and R and lower use /data/fonts.
        FONT_PATH = Build.VERSION.SDK_INT > Build.VERSION_CODES.R ? "/data/vfonts/VivoFont.ttf" : "/data/fonts/VivoFont.ttf";
    }

    /**
     * 获取当前系统默认字体路径
     *
     * @return
     */
    public static String getSystemFontPath() {
        return RO_REGULAR_TTF;
    }

    /**
     * 获取当前系统字号的放大比例
     *
     * @return
     */

    public static float getSystemFontSizeMultiple() {
        // Stays 0.0 when any reflective step throws, because the catch only prints the stack
        // trace.
        float multiple = 0.0F;
        try {
            Configuration configuration = new Configuration();

            Class ActivityManagerClass = Class.forName("android.app.ActivityManagerNative");
            Method method = ActivityManagerClass.getMethod("getDefault");
            Object iActivityManager = method.invoke(ActivityManagerClass);
            method = iActivityManager.getClass().getMethod("getConfiguration");
            configuration.updateFrom(((Configuration) (method.invoke(iActivityManager))));

            // Rounds the scale to two decimals. For example, fontScale 1.1500001 becomes
            // 115.00001, rounds to 115, and is divided back to 1.15.
            multiple = Math.round(configuration.fontScale * 100F) / 100F;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return multiple;
    }

    /**
     * 判断文件路径是否存在
     *
     * @param fontPath
     * @return
     */
    public static boolean isExist(String fontPath) {
        // A null path makes the File constructor throw NullPointerException, which is caught here,
        // so the method returns false.
        try {
            File file = new File(fontPath);
            return file.exists();
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean verifyDefaultFont()   { // 验证是否是默认字体
        // Stays empty when readlink throws ErrnoException, for example when FONT_PATH is missing
        // or is not a symbolic link, so the check below then yields false.
        String font = "";

        try {
            font = Os.readlink(FONT_PATH);
        } catch (ErrnoException e1) {
            e1.printStackTrace();
        }

        // A plain substring test on the link target, so a target such as a path ending in
        // DroidSansFallbackBBK.ttf counts as the default font.
        return font.contains(DEFAULT_FONT);
    }
}
