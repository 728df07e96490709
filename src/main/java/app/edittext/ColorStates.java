/*
 * Builds the color state lists used by the edit-text styling code. createAlphaStateList derives a
 * faded variant from one color. fromColorRes does the same from a resource and returns null when
 * the id is invalid. resolveTextSelectColors fills the missing entries of a three-slot array,
 * either from a named system color in dark mode or from theme keys with accent-color fallbacks.
 * isSimilarColor compares colors by Euclidean RGB distance and ignores alpha.
 */
package app.edittext;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.edittext.R;
import com.torviria.widget.edittext.VEditText;

/**
 * 颜色状态工具类
 * <p>
 * 提供根据颜色生成不同状态的 ColorStateList。
 *
 * @see #createAlphaStateList 单色状态：第二个状态为 30% 透明度
 * @see #createColorStateList 三色状态
 */
public abstract class ColorStates {

    /**
     * 创建着色 StateList（三色变体）
     */
    public static ColorStateList createColorStateList(int tintColor, int backgroundColor, int colorTextHinHintColor) {
        // The hint color fills the last three of the five slots, so only the first two states
        // differ from it.
        return ColorUtils2.buildColorStateList(
                tintColor,
                backgroundColor,
                colorTextHinHintColor,
                colorTextHinHintColor,
                colorTextHinHintColor);
    }

    /**
     * 创建单色 StateList（透明度变体）
     *
     * @param color 基础颜色
     * @return 第二个状态为 30% 透明度、其余为原色的 ColorStateList
     */
    public static ColorStateList createAlphaStateList(int color) {
        // The product is truncated by the int cast. For an opaque color, 255 * 0.3 = 76.5 becomes
        // alpha 76, and the RGB channels are kept.
        int a1 = (int) (Color.alpha(color) * 0.3f);
        int color0 = Color.argb(a1, Color.red(color), Color.green(color), Color.blue(color));
        // The faded color goes only into the second slot. The other four slots get the unchanged
        // input color.
        return ColorUtils2.buildColorStateList(
                color,
                color0,
                color,
                color,
                color);
    }

    /**
     * 由颜色资源创建单色 StateList，资源无效时返回 null
     */
    public static ColorStateList fromColorRes(Context context, int attr) {
        // Callers must handle the null result, because no fallback color is produced for an
        // invalid id.
        if (!ResourceUtils.isValidResourceId(attr)) {
            return null;
        }
        return createAlphaStateList(ResourceUtils.getContextColor(context, attr));
    }

    /**
     * 判断两个颜色是否相似（RGB 距离不超过 50）
     */
    public static boolean isSimilarColor(int color1, int color2) {
        int r1 = Color.red(color1);
        int g1 = Color.green(color1);
        int b1 = Color.blue(color1);
        int r2 = Color.red(color2);
        int g2 = Color.green(color2);
        int b2 = Color.blue(color2);
        // Alpha plays no part in the distance. For example, 0xFF000000 against 0xFF1E1E1E differs
        // by 30 in each channel, giving sqrt(2700) ≈ 51.96, so the method returns false. A
        // difference of 28 per channel gives about 48.5 and returns true.
        double distance = Math.sqrt(Math.pow(r2 - r1, 2) + Math.pow(g2 - g1, 2) + Math.pow(b2 - b1, 2));
        return distance <= 50;
    }

    /**
     * 补全三个颜色状态（未传入的项按主题颜色生成）
     *
     * @param isDarkMode 为 true 时优先使用系统 "title_btn_text_defualt_normal_light" 颜色
     * @param styleType  为 2 时第一项使用红色
     * @param colorList  已有的三个颜色状态，null 项会被补全
     * @return 补全后的三个颜色状态
     */
    public static ColorStateList[] resolveTextSelectColors(Context context, boolean isDarkMode, int styleType, ColorStateList[] colorList) {
        // Copies the first three entries into a new array, so the caller's array is never written.
        // colorList must therefore be non-null and hold at least three entries.
        ColorStateList[] colorStates = new ColorStateList[]{colorList[0], colorList[1], colorList[2]};
        int wrongColor = ResourceUtils.getContextColor(context, R.color.torviria_vedittext_line_color_red_rom13_5);
        // The dark-mode path is used only when the named system color resolves. Otherwise control
        // falls through to the theme-color path below.
        if (isDarkMode) {
            int titleBtnTextDefualtNormalLight = ContextUtils.getResIdByName(context, "title_btn_text_defualt_normal_light", "color", "vivo");
            if (ResourceUtils.isValidResourceId(titleBtnTextDefualtNormalLight)) {
                int colorOrigin = ResourceUtils.getContextColor(context, titleBtnTextDefualtNormalLight);
                if (colorStates[0] == null) {
                    // Style type 2 replaces only the first entry with the red line color. The
                    // other two entries still come from the base color.
                    colorStates[0] = ColorStateList.valueOf(styleType == 2 ? wrongColor : colorOrigin);
                }
                if (colorStates[1] == null) {
                    // Each state only fills a null entry; the second one uses the base color
                    // passed through ColorUtils2.applyColorAlpha with 0.35.
                    colorStates[1] = ColorStateList.valueOf(ColorUtils2.applyColorAlpha(colorOrigin, 0.35f));
                }
                if (colorStates[2] == null) {
                    colorStates[2] = ColorStateList.valueOf(colorOrigin);
                }
                return colorStates;
            }
        }
        // 主题色
        int colorOrigin = VThemeIconUtils.getColorByKey(context, VEditText.styleColorKey, VThemeIconUtils.getThemeAccentColor(context));
        if (colorStates[0] == null) {
            colorStates[0] = ColorStateList.valueOf(styleType == 2 ? wrongColor : VThemeIconUtils.getColorByKey(context, VEditText.cursorColorKey, colorOrigin));
        }
        if (colorStates[1] == null) {
            colorStates[1] = ColorStateList.valueOf(VThemeIconUtils.getColorByKey(context, VEditText.highlightColorKey, ColorUtils2.applyColorAlpha(colorOrigin, 0.35f)));
        }
        if (colorStates[2] == null) {
            colorStates[2] = ColorStateList.valueOf(VThemeIconUtils.getColorByKey(context, VEditText.handleColorKey, colorOrigin));
        }
        return colorStates;
    }
}
