/*
 * Builds and caches Typeface objects from fixed system font files, choosing variation settings
 * from a weight and a width. Requests flow from applyTypeface and the alias methods through
 * getScaledTypeface and getWeightWidthTypeface to getTypefaceByVariation, which picks the file,
 * and then to loadTypeface, which builds the typeface and memoizes it under the path plus the
 * settings. At class load, static setup reads two system properties into FONT_SCALE and checks
 * once whether the link at VIVO_FONT_PATH points to the fallback font. That stored result,
 * hasVivoFont, decides whether scaled and variable typefaces are used at all.
 */
package app.util3;

import android.graphics.Typeface;
import android.os.Build;
import android.system.ErrnoException;
import android.system.Os;
import android.widget.TextView;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public abstract class FontUtils {
    /**
     * Keyed by font path followed by variation settings, so one file with different settings gets
     * separate entries. Failed builds are never stored, so a later call tries them again.
     */
    public static final ConcurrentHashMap TYPEFACE_CACHE = new ConcurrentHashMap();

    public static String FALLBACK_FONT_NAME = "DroidSansFallbackBBK";
    /**
     * Chosen once at class load: on API levels above R the link is read from the vfonts directory,
     * otherwise from the fonts directory.
     */
    public static String VIVO_FONT_PATH = Build.VERSION.SDK_INT > Build.VERSION_CODES.R ? "/data/vfonts/VivoFont.ttf" : "/data/fonts/VivoFont.ttf";

    public static final int DEFAULT_FONT_SIZE;
    public static final float FONT_SCALE;

    static {
        // Falls back to 550 when the property is absent. The same value is the default for the
        // size property below and also its divisor.
        DEFAULT_FONT_SIZE = SystemPropertyUtils.getSystemPropertyInt("persist.vivo.defaultsize", 550);
        // Multiplying by 1.0f forces float division. A size of 660 over a default of 550 gives a
        // scale of 1.2, and an unset size property gives exactly 1.0.
        FONT_SCALE = SystemPropertyUtils.getSystemPropertyInt("persist.system.vivo.fontsize", DEFAULT_FONT_SIZE) * 1.0f / DEFAULT_FONT_SIZE;
    }

    // 依赖上面的字体路径与名称，须在其之后初始化
    public static final boolean hasVivoFont = isVivoFontLinked();

    public static HashMap legacyTypefaceCache = new HashMap();

    public static Typeface getMonsterTypeface(String str) {
        return loadLegacyTypeface("system/fonts/DroidSansFallbackMonster.ttf", str);
    }

    public static Typeface loadLegacyTypeface(String fontPath, String variationSettings) {
        StringBuilder append = new StringBuilder().append(fontPath).append(variationSettings);
        if (legacyTypefaceCache.containsKey(append.toString())) {
            return (Typeface) legacyTypefaceCache.get(append.toString());
        }
        try {
            // Unlike loadTypeface, the settings are always applied, even when empty. When the
            // builder throws, null is returned and nothing is cached.
            Typeface build =
                    new Typeface.Builder(fontPath).setFontVariationSettings(variationSettings).build();
            legacyTypefaceCache.put(append.toString(), build);
            return build;
        } catch (Exception e) {
            LogUtil2.logDebug("FontUtils", "getTypeface exception: " + e.getMessage());
            return null;
        }
    }

    /**
     * A zero in either argument leaves that axis out of the settings string. Both zero selects the
     * non-variable default font through the empty string.
     */
    public static Typeface getWeightWidthTypeface(int weight, int width) {
        if (weight == 0 && width == 0) {
            return getTypefaceByVariation("");
        }
        if (width == 0) {
            // Weight is scaled by ten, so weight 50 becomes "'wght' 500". Width is scaled by a
            // hundred, so both set with weight 70 and width 1 gives "'wght' 700,'wdth' 100".
            return getTypefaceByVariation("'wght' " + (weight * 10));
        }
        if (weight == 0) {
            return getTypefaceByVariation("'wdth' " + (width * 100));
        }
        return getTypefaceByVariation("'wght' " + (weight * 10) + ",'wdth' " + (width * 100));
    }

    public static Typeface getScaledTypeface(int weight, int width, boolean z, boolean z2) {
        // When z is false, the weight is never scaled and hasVivoFont is ignored. When z is true
        // but the font is not linked, DEFAULT_BOLD is returned regardless of weight and width.
        if (z) {
            if (hasVivoFont) {
                // Example: weight 50, with z2 true and FONT_SCALE 1.2, gives 60, which becomes
                // 'wght' 600. The int cast drops any fraction.
                return getWeightWidthTypeface(z2 ? (int) (weight * FONT_SCALE) : weight, width);
            }
            return Typeface.DEFAULT_BOLD;
        }
        return getWeightWidthTypeface(weight, width);
    }

    /**
     * An empty string selects a separate file built without variation. Any other string is applied
     * to the variable file.
     */
    public static Typeface getTypefaceByVariation(String str) {
        if (str.isEmpty()) {
            return loadTypeface("system/fonts/HYLiLiangHeiJ.ttf", "");
        }
        return loadTypeface("system/fonts/DroidSansFallbackMonster.ttf", str);
    }

    public static Typeface loadTypeface(String fontPath, String variationSettings) {
        StringBuilder append = new StringBuilder().append(fontPath).append(variationSettings);
        if (TYPEFACE_CACHE.containsKey(append.toString())) {
            return (Typeface) TYPEFACE_CACHE.get(append.toString());
        }
        try {
            Typeface build;
            // With empty settings, setFontVariationSettings is skipped, so the file is built with
            // its own defaults.
            if (!variationSettings.isEmpty()) {
                build = new Typeface.Builder(fontPath).setFontVariationSettings(variationSettings).build();
            } else {
                build = new Typeface.Builder(fontPath).build();
            }
            TYPEFACE_CACHE.put(append.toString(), build);
            return build;
        } catch (Exception e) {
            LogUtil2.logDebug("FontUtils", "getTypeface exception: " + e.getMessage());
            return null;
        }
    }

    public static void applyTypeface(TextView textView, int i) {
        if (textView != null) {
            // Passes z as true and z2 as false. The weight is therefore never multiplied by
            // FONT_SCALE, and without the linked font the view gets DEFAULT_BOLD whatever weight
            // is asked for.
            textView.setTypeface(getScaledTypeface(i, 0, true, false));
        }
    }

    public static boolean isVivoFontLinked() {
        // If readlink fails (the path is missing or is not a link) or gives nothing, the string
        // stays empty and the result is false.
        String str = "";
        try {
            String link = Os.readlink(VIVO_FONT_PATH);
            str = link == null ? "" : link;
            LogUtil2.logDebug("FontUtils", "Font Path: " + str);
        } catch (ErrnoException e) {
            e.printStackTrace();
        }
        // True only when the link target contains FALLBACK_FONT_NAME. It runs once, through the
        // hasVivoFont initializer, and every font-support method below returns that stored result.
        return str.contains(FALLBACK_FONT_NAME);
    }

    // The same calls under the names the screens use.

    public static Typeface createTypeface(String variation) {
        return getTypefaceByVariation(variation);
    }

    public static Typeface createVariableTypeface(String variation) {
        return getTypefaceByVariation(variation);
    }

    public static Typeface createVariationTypeface(String variation) {
        return getTypefaceByVariation(variation);
    }

    public static Typeface getTypeface(String variation) {
        return getTypefaceByVariation(variation);
    }

    public static Typeface getVariableTypeface(String variation) {
        return getTypefaceByVariation(variation);
    }

    public static Typeface getVariationTypeface(String variation) {
        return getTypefaceByVariation(variation);
    }

    /** The system's variable font is there, so weights can be set by variation. */

    public static boolean isCustomFontEnabled() {
        return hasVivoFont;
    }

    public static boolean isFontAvailable() {
        return hasVivoFont;
    }

    public static boolean isFontSupported() {
        return hasVivoFont;
    }

    public static boolean isFontVariable() {
        return hasVivoFont;
    }

    public static boolean isFontVariationSupported() {
        return hasVivoFont;
    }

    public static boolean isVariableFontSupported() {
        return hasVivoFont;
    }

    public static void setFontWeight(TextView textView, int weight) {
        applyTypeface(textView, weight);
    }

    public static void setTextWeight(TextView textView, int weight) {
        applyTypeface(textView, weight);
    }
}
