/*
 * Reads the device's table of font scale levels and uses it either to cap the text size of
 * individual TextViews or to cap a context's font scale through an override configuration.
 * getFontScaleLevels loads the table once from a system property, falls back to seven built-in
 * scales if that fails, and caches the result in fontScaleLevels. getCurrentFontLevel maps the
 * current fontScale to a level in that table, and all levels passed in are 1-based.
 */
package app.util3;

import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public abstract class FontSizeUtils {

    /**
     * Cached after the first load and never reloaded, so a later change to the property has no
     * effect within this process.
     */
    public static float[] fontScaleLevels = null;

    /**
     * Compares against the application context's configuration, not the given context's. fontScale
     * is set only when the current scale is above the cap; otherwise the returned configuration
     * leaves it untouched.
     */
    public static Configuration createLimitedConfiguration(Context context, int fontSizeLimitLevel) {
        final Configuration configuration = new Configuration();
        final float limitedFontScale = getFontScale(fontSizeLimitLevel);
        if (context.getApplicationContext().getResources().getConfiguration().fontScale > limitedFontScale) {
            configuration.fontScale = limitedFontScale;
        }
        return configuration;
    }

    /**
     * Returns the 1-based index of the first level at least as large as the current scale,
     * allowing 0.001 of slack for float error. With the built-in table, a scale of 1.0 gives level
     * 3 and 1.1 gives level 4. A null context, or a scale above every level, also gives 3.
     */
    public static int getCurrentFontLevel(Context context) {
        if (context == null) {
            return 3;
        }
        float currentFontScale = context.getResources().getConfiguration().fontScale;
        float[] fontScaleLevels = getFontScaleLevels();
        for (int i = 0; i < fontScaleLevels.length; i++) {
            if (currentFontScale < fontScaleLevels[i] + 0.001f) {
                return i + 1;
            }
        }
        return 3;
    }

    /**
     * level is 1-based and not checked: 0, or a level past the end of the table, throws
     * ArrayIndexOutOfBoundsException.
     */
    public static float getFontScale(int level) {
        return getFontScaleLevels()[level - 1];
    }

    public static float[] getFontScaleLevels() {
        if (fontScaleLevels != null) {
            return fontScaleLevels;
        }
        try {
            String sysLevel = getSystemProperty("persist.vivo.font_size_level");
            LogUtil2.logDebug("FontSizeUtils", "getSysLevel: " + sysLevel);
            if (sysLevel != null) {
                // The property holds the scales separated by ';'. Any entry that is not a float,
                // including empty text, throws, and the partly filled array is then replaced by
                // the built-in table below.
                String[] eachLevelStr = sysLevel.split(";");
                fontScaleLevels = new float[eachLevelStr.length];
                for (int i = 0; i < eachLevelStr.length; i++) {
                    fontScaleLevels[i] = Float.parseFloat(eachLevelStr[i]);
                }
                return fontScaleLevels;
            }
        } catch (Exception e) {
            LogUtil2.logError("FontSizeUtils",
                    "getSysLevel error: " + e.getMessage());
        }
        fontScaleLevels = new float[]{0.8f, 0.9f,1.0f, 1.12f, 1.25f, 1.54f, 1.88f};
        return fontScaleLevels;
    }

    /**
     * Reads the property through reflection and returns null on any failure, which
     * getFontScaleLevels treats as no property.
     */
    public static String getSystemProperty(String key) {
        String result = null;
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getDeclaredMethod("get", String.class);
            method.setAccessible(true);
            result = (String) method.invoke(null, key);
        } catch (Exception e) {
            LogUtil2.logError("FontSizeUtils",
                    "getSystemProperties exception, e = " + e.getMessage());
        }
        return result;
    }


    /**
     * 处理字体限制
     *
     * @param context              context
     * @param tv                   要显示的textview
     * @param needLimitFontSizeLev 需要限定的字体极限值
     * @return 是否做了限制
     */
    public static boolean limitFontSize(Context context, TextView tv, int needLimitFontSizeLev) {
        boolean needLimt = false;
        if (null != tv) {
            List<TextView> lstTv = new ArrayList<>();
            lstTv.add(tv);
            needLimt = limitFontSizes(context, lstTv, needLimitFontSizeLev);
        }
        return needLimt;
    }

    /**
     * 处理字体限制
     *
     * @param context
     * @param lstTv                多个textview一起封顶
     * @param needLimitFontSizeLev 需要限定的字体极限值
     * @return 是否做了限制
     */
    public static boolean limitFontSizes(Context context, List<TextView> lstTv, int needLimitFontSizeLev) {
        boolean dealed = false;
        if (null == context || null == lstTv || lstTv.isEmpty() || needLimitFontSizeLev <= 0) {
            return dealed;
        }
        try {
            int curLevel = getCurrentFontLevel(context);
            float[] fontSizeLevs = getFontScaleLevels();
            // This only ever shrinks text: nothing happens when the current level is at or below
            // the cap.
            if (needLimitFontSizeLev > 0 && (curLevel > needLimitFontSizeLev)) {
                if (curLevel > 0 && curLevel <= fontSizeLevs.length) {
                    for (TextView tv : lstTv) {
                        // Rescales by the ratio of cap to current scale. At level 6 (1.54) capped
                        // to level 4 (1.12), 30.8 px becomes 30.8 / 1.54 * 1.12 = 22.4 px. Because
                        // the new size is computed from the view's present size, applying this
                        // twice to the same view shrinks it twice.
                        float curSize = tv.getTextSize() / fontSizeLevs[curLevel - 1] * fontSizeLevs[needLimitFontSizeLev - 1];
                        LogUtil2.logDebug("FontSizeUtils",
                                "need limt font size, current sys level=" + curLevel + ", limit level=" + needLimitFontSizeLev + ", current size=" + tv.getTextSize() + ", limit size=" + curSize);
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, curSize);
                    }
                    dealed = true;
                }
            }
        } catch (Exception e) {
            LogUtil2.logError("FontSizeUtils",
                    "resetFontsizeIfneeded error=" + e.getMessage());
        }
        return dealed;
    }



    /**
     * 处理字体限制<br>
     * 通过applyOverrideConfiguration限制字体缩放
     *
     * @param mContext             AppCompatActivity, ContextThemeWrapper
     * @param needLimitFontSizeLev 需要限定的字体极限值
     */
    public static void applyFontScaleOverride(ContextThemeWrapper mContext, int needLimitFontSizeLev) {
        // applyOverrideConfiguration must be called before the wrapper's resources are first used.
        // A later call throws IllegalStateException, which is caught and logged here.
        if (null == mContext || needLimitFontSizeLev <= 0) {
            return;
        }
        try {
            mContext.applyOverrideConfiguration(createLimitedConfiguration(mContext, needLimitFontSizeLev));
        } catch (Exception e) {
            LogUtil2.logError("FontSizeUtils", "applyOverrideConfiguration for context "
                    + mContext + "with exception " + e.getMessage());
        }
    }

    public static int getFontLevel(Context context) {
        return getCurrentFontLevel(context);
    }

    public static boolean setMaxFontLevel(Context context, TextView tv, int maxLevel) {
        return limitFontSize(context, tv, maxLevel);
    }
}
