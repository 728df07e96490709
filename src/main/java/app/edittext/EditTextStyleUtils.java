/*
 * Static resolvers that map the library's default dimension and color resource ids to variants
 * chosen by ROM version, device type and mode. The color and text size getters return their id
 * argument unchanged unless it equals one of the recognised default ids; for those,
 * DeviceUtils.isRomAtLeast(version) selects the rom13_5 id, and otherwise tablet status, the
 * isNightMode flag and AiosUtils.isVersionBelow15 choose among rom13_5, rom15_0 and tablet ids.
 * The width getters return pixel sizes instead, with the caller's pixel value as fallback.
 * EditTextStyleHelper.applyAttributes calls them with editText.getRomVersion(), while
 * getCornerRadius and getWarningColor read the device ROM version from the context.
 */
package app.edittext;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.edittext.R;

/**
 * 类功能介绍:编辑框样式工具类
 * 作用：提供编辑框样式相关的工具方法，包括：
 * - 获取圆角和颜色
 * - 处理不同ROM版本的样式差异
 * - 提供颜色和尺寸的动态计算
 * - 处理边框、背景、文字等样式的适配逻辑
 *
 * @see VEditText
 */
public abstract class EditTextStyleUtils extends ColorStates {
    
    /**
     * 获取圆角值
     *
     * @param context 上下文
     * @return 圆角值
     */
    public static int getCornerRadius(Context context) {
        // Rom13_5 corner ids are used when isRomAtLeast holds or, where DeviceUtils.isVosSystem()
        // is false, for versions of 14 or lower; e.g. version 14 where isVosSystem() holds and
        // isRomAtLeast fails gets the rom15_0 fillet ids.
        float supportDeviceVersion = AiosUtils.getDeviceRomVersion(context);
        if (DeviceUtils.isRomAtLeast(supportDeviceVersion) || (!DeviceUtils.isVosSystem() && supportDeviceVersion <= 14f)) {
            return VThemeIconUtils.getFilletLevelResId(
                    R.dimen.torviria_vedittext_corner_radius_leve0_rom13_5,
                    R.dimen.torviria_vedittext_corner_radius_leve1_rom13_5,
                    R.dimen.torviria_vedittext_corner_radius_leve2_rom13_5,
                    R.dimen.torviria_vedittext_corner_radius_leve3_rom13_5);
        } else {
            return VThemeIconUtils.getFilletLevelResId(
                    R.dimen.torviria_vedittext_fillet_s_value_rom15_0,
                    R.dimen.torviria_vedittext_fillet_m_value_rom15_0,
                    R.dimen.torviria_vedittext_fillet_l_value_rom15_0,
                    R.dimen.torviria_vedittext_fillet_xl_value_rom15_0);
        }
    }

    /**
     * 获取background stroke color state list
     *
     * @param supportDeviceVersion 系统版本
     * @param resColor 颜色值
     * @return background stroke color state list
     */
    public static ColorStateList getStrokeColorStateList(float supportDeviceVersion, int resColor) {
        // With isRomAtLeast the list gets resColor first and an alpha-scaled copy in the other
        // four entries, e.g. alpha 255 becomes (int) 76.5 = 76 with RGB kept; otherwise
        // createAlphaStateList builds it.
        if (DeviceUtils.isRomAtLeast(supportDeviceVersion)) {
            float alpha = 0.3f;
            int intColor = Color.argb((int) (Color.alpha(resColor ) * alpha), Color.red(resColor), Color.green(resColor), Color.blue(resColor));
            return ColorUtils2.buildColorStateList(resColor, intColor, intColor, intColor, intColor);
        }
        return ColorStates.createAlphaStateList(resColor);
    }

    /**
     * 获取boundary width
     *
     * @param context 上下文
     * @param supportDeviceVersion 系统版本
     * @param strokeWidth 边界宽度
     * @param defaultWidth 默认边界宽度
     * @return boundary width;
     */
    public static int getStrokeWidth(Context context, float supportDeviceVersion, int strokeWidth, int defaultWidth) {
        // When the id fails ResourceUtils.isValidResourceId, defaultWidth, the pixel size read from the attribute, is
        // returned unchanged.
        int newStrokeWidthRes = strokeWidth;
        if (ResourceUtils.isValidResourceId(newStrokeWidthRes)) {
            // With isRomAtLeast any valid id is resolved as given; the swaps below apply only on
            // other ROMs.
            if (DeviceUtils.isRomAtLeast(supportDeviceVersion)) {
                defaultWidth = ResourceUtils.getDimenPixelSize(context, newStrokeWidthRes);
            } else {
                // The round-height id is swapped to its rom15_0 variant only when AiosUtils.isRom15OrAbove(context)
                // holds.
                if (newStrokeWidthRes == R.dimen.torviria_vedittext_bg_stroke_round_height_rom13_5) {
                    if (AiosUtils.isRom15OrAbove(context)) {
                        newStrokeWidthRes = R.dimen.torviria_vedittext_bg_stroke_round_height_rom15_0;
                    }
                }
                // The bottom-line id is replaced by a tablet or phone variant, chosen by DeviceUtils.isTablet()
                // and AiosUtils.isVersionBelow15.
                if (newStrokeWidthRes == R.dimen.torviria_vedittext_bg_stroke_bottomline_height_rom13_5) {
                    if (DeviceUtils.isTablet()) {
                        if (AiosUtils.isVersionBelow15(supportDeviceVersion)) {
                            newStrokeWidthRes = R.dimen.torviria_vedittext_tablet_bg_stroke_bottomline_height_rom13_5;
                        } else {
                            newStrokeWidthRes = R.dimen.torviria_vedittext_tablet_bg_stroke_bottomline_height_rom15_0;
                        }
                    } else {
                        if (AiosUtils.isVersionBelow15(supportDeviceVersion)) {
                            newStrokeWidthRes = R.dimen.torviria_vedittext_bg_stroke_bottomline_height_rom13_5;
                        } else {
                            newStrokeWidthRes = R.dimen.torviria_vedittext_bg_stroke_bottomline_height_rom15_0;
                        }
                    }
                }
                // Any other valid id reaches this line unchanged and is resolved to pixels too, so
                // both paths return a pixel size.
                defaultWidth = ResourceUtils.getDimenPixelSize(context, newStrokeWidthRes);
            }
        }
        return defaultWidth;
    }

    /**
     * 获取背景底部内边距
     *
     * @param context 上下文
     * @param supportDeviceVersion 系统版本
     * @param strokeWidthResId 底部内边距id
     * @param defaultWidth 默认底部内边距
     * @return 底部内边距
     */
    public static int getStrokePaddingBottom(Context context, float supportDeviceVersion, int strokeWidthResId, int defaultWidth) {
        // An id failing the check returns defaultWidth, the pixel fallback; any valid id other
        // than the rom13_5 bottom-line padding is resolved as given.
        if (ResourceUtils.isValidResourceId(strokeWidthResId)) {
            int newStrokeWidthRes = strokeWidthResId;
            if (newStrokeWidthRes != R.dimen.torviria_vedittext_bg_stroke_bottomline_paddingbottom_rom13_5) {
                defaultWidth = ResourceUtils.getDimenPixelSize(context, newStrokeWidthRes);
            } else {
                // The rom13_5 bottom-line padding id is remapped only when isRomAtLeast fails:
                // tablets get the tablet rom13_5 or rom15_0 id by isVersionBelow15, while phones
                // get the rom13_5 id in both branches.
                if (DeviceUtils.isRomAtLeast(supportDeviceVersion)) {
                    defaultWidth = ResourceUtils.getDimenPixelSize(context, newStrokeWidthRes);
                } else {
                    boolean isbelow13 = AiosUtils.isVersionBelow15(supportDeviceVersion);
                    if (DeviceUtils.isTablet()) {
                        if(isbelow13){
                            newStrokeWidthRes = R.dimen.torviria_vedittext_bg_tablet_stroke_bottomline_paddingbottom_rom13_5;
                        }else{
                            newStrokeWidthRes = R.dimen.torviria_vedittext_bg_tablet_stroke_bottomline_paddingbottom_rom15_0;
                        }
                    } else {
                        if (isbelow13) {
                            newStrokeWidthRes = R.dimen.torviria_vedittext_bg_stroke_bottomline_paddingbottom_rom13_5;
                        } else {
                            newStrokeWidthRes = R.dimen.torviria_vedittext_bg_stroke_bottomline_paddingbottom_rom13_5;
                        }
                    }
                    defaultWidth = ResourceUtils.getDimenPixelSize(context, newStrokeWidthRes);
                }
            }
        }
        return defaultWidth;
    }

    /**
     * 获取bg solid color
     *
     * @param context 上下文
     * @param supportDeviceVersion 系统版本
     * @param isNightMode 是否是护眼模式
     * @param solidColor 背景颜色
     * @return bg solid color
     */
    public static int getSolidColor(Context context, float supportDeviceVersion, boolean isNightMode, int solidColor) {
        // Two default ids are recognised; any other id, including the transparent default passed
        // by the helper, is returned as is.
        int result = solidColor;
        if (solidColor == R.color.torviria_vedittext_bg_solid_rom13_5
                || solidColor == R.color.torviria_vedittext_edittext_bg_normal_solid_rom13_5) {
            // With isRomAtLeast both recognised ids collapse to bg_solid_rom13_5, whatever the
            // mode or device.
            if (DeviceUtils.isRomAtLeast(supportDeviceVersion)) {
                result = R.color.torviria_vedittext_bg_solid_rom13_5;
            } else {
                if (isNightMode) {
                    // In this branch the result comes from ContextUtils.getColor, given the library default id as
                    // its first resource.
                    result = ContextUtils.getColor(context,
                            R.color.torviria_vedittext_edittext_bg_normal_solid_rom13_5,
                            true,
                            "vigour_divider_horizontal_light",
                            "color",
                            "vivo");
                } else {
                    // Outside night mode the version decides, e.g. a version for which
                    // isVersionBelow15 holds gets rom13_5, any other gets rom15_0.
                    if (AiosUtils.isVersionBelow15(supportDeviceVersion)) {
                        result = R.color.torviria_vedittext_bg_solid_rom13_5;
                    } else {
                        result = R.color.torviria_vedittext_bg_solid_rom15_0;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 获取bg solid disenable color
     *
     * @param context 上下文
     * @param supportDeviceVersion 系统版本
     * @param isNightMode 是否是护眼模式
     * @param solidColor 背景颜色
     * @return bg solid disenable color
     */
    public static int getSolidDisableColor(Context context, float supportDeviceVersion, boolean isNightMode, int solidColor) {
        // Same decision order as getSolidColor with the disabled ids, but the night branch returns
        // the disabled solid id directly instead of calling ContextUtils.getColor.
        int result = solidColor;
        if (solidColor == R.color.torviria_vedittext_bg_solid_disenable_rom13_5
                || solidColor == R.color.torviria_vedittext_edittext_bg_disable_solid_rom13_5) {
            if (DeviceUtils.isRomAtLeast(supportDeviceVersion)) {
                result = R.color.torviria_vedittext_bg_solid_disenable_rom13_5;
            } else {
                if (isNightMode) {
                    result = R.color.torviria_vedittext_edittext_bg_disable_solid_rom13_5;
                } else {
                    if (AiosUtils.isVersionBelow15(supportDeviceVersion)) {
                        result = R.color.torviria_vedittext_bg_solid_disenable_rom13_5;
                    } else {
                        result = R.color.torviria_vedittext_bg_solid_disenable_rom15_0;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 获取bg stroke color
     *
     * @param context 上下文
     * @param supportDeviceVersion 系统版本
     * @param isNightMode 是否是护眼模式
     * @param strokeColor 自定义边界颜色
     * @return bg stroke color
     */
    public static int getStrokeColor(Context context, float supportDeviceVersion, boolean isNightMode, int strokeColor) {
        int result = strokeColor;
        // Same decision order as getSolidColor with the stroke ids: ROM check, then night mode
        // through ContextUtils.getColor, then version.
        if (strokeColor == R.color.torviria_vedittext_bg_stroke_rom13_5
                || strokeColor == R.color.torviria_vedittext_edittext_bg_normal_stroke_rom13_5) {
            if (DeviceUtils.isRomAtLeast(supportDeviceVersion)) {
                result = R.color.torviria_vedittext_bg_stroke_rom13_5;
            } else {
                if (isNightMode) {
                    result = ContextUtils.getColor(context,
                            R.color.torviria_vedittext_edittext_bg_normal_stroke_rom13_5,
                            true,
                            "title_btn_text_defualt_normal_light",
                            "color",
                            "vivo");
                } else {
                    if (AiosUtils.isVersionBelow15(supportDeviceVersion)) {
                        result = R.color.torviria_vedittext_bg_stroke_rom13_5;
                    } else {
                        result = R.color.torviria_vedittext_bg_stroke_rom15_0;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 获取bg hint color
     *
     * @param context 上下文
     * @param supportDeviceVersion 系统版本
     * @param isNightMode 是否是护眼模式
     * @param hintColor hint颜色
     * @return bg hint color
     */
    public static int getHintColor(Context context, float supportDeviceVersion, boolean isNightMode, int hintColor) {
        int result = hintColor;
        // Tablets are checked before night mode, so a tablet gets the pad tablet hint id whatever
        // isNightMode is.
        if (hintColor == R.color.torviria_vedittext_hintcolor_rom13_5
                || hintColor == R.color.torviria_vedittext_round_textcolor_hint_normal_rom13_5) {
            if (DeviceUtils.isRomAtLeast(supportDeviceVersion)) {
                result = R.color.torviria_vedittext_hintcolor_rom13_5;
            } else {
                if (DeviceUtils.isTablet()) {
                    result = R.color.torviria_vedittext_padtablet_hintcolor_rom13_5;
                } else {
                    if (isNightMode) {
                        result = ContextUtils.getColor(context,
                                R.color.torviria_vedittext_round_textcolor_hint_normal_rom13_5,
                                true,
                                "vigour_title_horizontal_line_color_light",
                                "color",
                                "vivo");
                    } else {
                        if (AiosUtils.isVersionBelow15(supportDeviceVersion)) {
                            result = R.color.torviria_vedittext_hintcolor_rom13_5;
                        } else {
                            result = R.color.torviria_vedittext_hintcolor_rom15_0;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * 获取bg text color
     *
     * @param context 上下文
     * @param supportDeviceVersion 系统版本
     * @param isNightMode 是否是护眼模式
     * @param textColor text颜色
     * @return text color
     */
    public static int getTextColor(Context context, float supportDeviceVersion, boolean isNightMode, int textColor) {
        int result = textColor;
        // Same order as getHintColor: ROM check, then tablet, then night mode, then version.
        if (textColor == R.color.torviria_vedittext_textcolor_rom13_5
                || textColor == R.color.torviria_vedittext_round_textcolor_rom13_5) {
            if (DeviceUtils.isRomAtLeast(supportDeviceVersion)) {
                result = R.color.torviria_vedittext_textcolor_rom13_5;
            } else {
                if (DeviceUtils.isTablet()) {
                    result = R.color.torviria_vedittext_padtablet_textcolor_rom13_0;
                } else {
                    if (isNightMode) {
                        result = ContextUtils.getColor(context,
                                R.color.torviria_vedittext_round_textcolor_rom13_5,
                                true,
                                "text_menu_color",
                                "color",
                                "vivo");
                    } else {
                        if (AiosUtils.isVersionBelow15(supportDeviceVersion)) {
                            result = R.color.torviria_vedittext_textcolor_rom13_5;
                        } else {
                            result = R.color.torviria_vedittext_textcolor_rom15_0;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * 获取text size
     *
     * @param supportDeviceVersion 系统版本
     * @param textSize 字体大小
     * @param isNightMode 是否为线性输入
     * @return text size
     */
    public static int getTextSize(float supportDeviceVersion, int textSize, boolean isNightMode) {
        int result = textSize;
        // Only the rom13_5 default size id is remapped. When DeviceUtils.isRomAtLeast holds, even that id is returned
        // unchanged.
        if (textSize == R.dimen.torviria_vedittext_text_size_rom13_5) {
            // Tablets get the pad linear-input rom16_0 size whatever the isNightMode argument;
            // phones choose by isVersionBelow15.
            if (!DeviceUtils.isRomAtLeast(supportDeviceVersion)) {
                if (DeviceUtils.isTablet()) {
                    result = R.dimen.torviria_vedittext_pad_linear_input_text_size_rom16_0;
                } else {
                    if (AiosUtils.isVersionBelow15(supportDeviceVersion)) {
                        result = R.dimen.torviria_vedittext_text_size_rom13_5;
                    } else {
                        result = R.dimen.torviria_vedittext_text_size_rom15_0;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 获取warning color
     *
     * @param context 上下文
     * @return warning color
     */
    public static int getWarningColor(Context context) {
        // Unlike the id getters, this returns a resolved color value, and the ROM version comes
        // from the context rather than from a parameter.
        float supportDeviceVersion = AiosUtils.getDeviceRomVersion(context);
        if (DeviceUtils.isRomAtLeast(supportDeviceVersion)) {
            return ResourceUtils.getContextColor(context, R.color.torviria_vedittext_bg_solid_red_rom13_5);
        } else {
            int warningColorRes;
            // Both isRomAtLeast and a below-15 version lead to the rom13_5 red id; only the
            // remaining versions use rom15_0.
            if (AiosUtils.isVersionBelow15(supportDeviceVersion)) {
                warningColorRes = R.color.torviria_vedittext_bg_solid_red_rom13_5;
            } else {
                warningColorRes = R.color.torviria_vedittext_bg_solid_red_rom15_0;
            }
            return ResourceUtils.getContextColor(context, warningColorRes);
        }
    }

}
