/*
 * Answers layout and style questions for a list popup: row heights, paddings, widths, divider
 * sizes and margins, colors, corner radii and shadow values. Each value is picked by a few
 * switches and resolved through ResourceUtils. The common switches are large-font mode from
 * isLargeFontMode, a ResponsiveState whose layoutType is 2, the privacy-popup and land-style
 * flags, and OS checks from AiosUtils. Most getters return resolved pixels or colors, but a few
 * return raw resource ids for the caller to resolve. Static members add capability probes that run
 * once and cache their answers, and a reflective shadow setup that caches its Method handles.
 */
package app.listpopup;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.popup.R;

import java.lang.reflect.Method;

import grid.ResponsiveState;

public class ListPopupBaseUtils {
    /**
     * Paired with supportsLiquid: once this flag is true, supportsLiquidAnimation returns the
     * stored answer without probing again, whether that answer was true or false.
     */
    public static boolean liquidChecked;
    public static boolean supportsLiquid;
    /**
     * Paired with supportsSpring in the same way, for supportsSpringAnimation.
     */
    public static boolean springChecked;
    public static boolean supportsSpring;
    /**
     * Reflective handles for the two light-source setters. They are looked up on the class of the
     * first view given to applyPopupShadow and reused for every later call while non-null.
     */
    public static Method lightSourceGeometryMethod;
    public static Method lightSourceAlphaMethod;

    /**
     * Large-font mode gives 76 dp rows, otherwise 69 dp; the result is in converted units from
     * ResourceUtils.dpToPxRounded.
     */
    public int getMenuItemHeightDp(Context context, float font_scale) {
        boolean large = isLargeFontMode(context, font_scale);
        float heightDp;
        if (large) {
            heightDp = 76.0f;
        } else {
            heightDp = 69.0f;
        }
        return ResourceUtils.dpToPxRounded(context, heightDp);
    }

    /**
     * A null state falls back to the default count dimen, the same as any layoutType other than 2,
     * which selects the tablet/pad count. The value is read as a float rather than a pixel size.
     */
    public float getMaxShowItemCount(Context context, ResponsiveState responsiveState) {
        if (responsiveState != null && responsiveState.layoutType == 2) {
            return ResourceUtils.getFloat(context,
                    R.dimen.torviria_vlistpopupwindow_tabletpad_maxshowitemcount_rom13_5);
        } else {
            return ResourceUtils.getFloat(context,
                    R.dimen.torviria_vlistpopupwindow_maxshowitemcount_rom13_5);
        }
    }

    /**
     * Caps popupHeight only when font_scale equals the show-item count configured for the current
     * layout. Any other font_scale returns popupHeight untouched, so the cap lookup is skipped
     * entirely.
     */
    public int getMaxPopupHeight(Context context, float font_scale, int popupHeight, ResponsiveState responsiveState) {
        int maxPopupHeight;
        if (responsiveState != null && responsiveState.layoutType == 2) {
            float maxShowItemCount = ResourceUtils.getFloat(context,
                    R.dimen.torviria_vlistpopupwindow_tabletpad_maxshowitemcount_rom13_5);
            if (font_scale != maxShowItemCount) {
                return popupHeight;
            }
            maxPopupHeight = ResourceUtils.getDimenPixelSize(context,
                    R.dimen.torviria_vlistpopupwindow_tabletpad_maxheight_rom13_5);
        } else {
            float maxShowItemCount = ResourceUtils.getFloat(context,
                    R.dimen.torviria_vlistpopupwindow_maxshowitemcount_rom13_5);
            if (font_scale != maxShowItemCount) {
                return popupHeight;
            }
            maxPopupHeight = ResourceUtils.getDimenPixelSize(context,
                    R.dimen.torviria_vlistpopupwindow_tabletpad_maxheight_rom13_5);
        }
        // The result never exceeds the caller's height. For example, a cap of 800 with popupHeight
        // 600 gives 600, and popupHeight 1000 gives 800.
        return Math.min(maxPopupHeight, popupHeight);
    }

    public int getItemTitleMarginBottom(Context context, float font_scale) {
        return ResourceUtils.getDimenPixelSize(context,
                R.dimen.torviria_vlistpopupwindow_item_title_marginbottom_rom13_5);
    }

    /**
     * The no-global-theme large-font selector is used only when large-font mode holds and
     * bnoglobaltheme is false. All other combinations use the rom13_0 selector, and the chosen id
     * is resolved to a color int through getContextColor.
     */
    public int getItemBackgroundColor(Context context, float font_scale, boolean bnoglobaltheme) {
        int bgColor;
        boolean large = isLargeFontMode(context, font_scale);
        if (large && !bnoglobaltheme) {
            bgColor = R.color.torviria_vlistpopupwindow_item_background_selector_color_noglobaltheme_rom15_0;
        } else {
            bgColor = R.color.torviria_vlistpopupwindow_item_background_selector_color_rom13_0;
        }
        return ResourceUtils.getContextColor(context, bgColor);
    }

    /**
     * Forwards AiosUtils.isVos7OrAbove as the third argument of getDimenPixelSizeForVos7. The left
     * icon, selected icon and margin getters below follow the same pattern.
     */
    public int getItemTextSize(Context context) {
        return ResourceUtils.getDimenPixelSizeForVos7(context,
                R.dimen.torviria_vlistpopupwindow_item_text_size_rom13_5, AiosUtils.isVos7OrAbove(context));
    }

    /**
     * Returns a color resource id, not a resolved color. The pad layout (layoutType 2) is checked
     * before the ROM version, so a pad always gets its own id; otherwise below ROM 15 the rom13_0
     * id is used, and on ROM 15 or above the rom15_0 id.
     */
    public int getItemNormalTextColor(Context context, float font_scale, ResponsiveState responsiveState) {
        int textColor;
        if (responsiveState != null && responsiveState.layoutType == 2) {
            textColor = R.color.torviria_padtablet_vlistpopupwindow_item_normal_text_color_light_rom13_0;
        } else if (!AiosUtils.isRom15OrAbove(context)) {
            textColor = R.color.torviria_vlistpopupwindow_item_normal_text_color_light_rom13_0;
        } else {
            textColor = R.color.torviria_vlistpopupwindow_item_normal_text_color_light_rom15_0;
        }
        return textColor;
    }

    public int getLeftIconSize(Context context) {
        return ResourceUtils.getDimenPixelSizeForVos7(context,
                R.dimen.torviria_vlistpopupwindow_item_left_icon_size_rom13_5, AiosUtils.isVos7OrAbove(context));
    }

    public int getRightSelectedIconSize(Context context) {
        return ResourceUtils.getDimenPixelSizeForVos7(context,
                R.dimen.torviria_vlistpopupwindow_item_right_selected_icon_size_rom13_5, AiosUtils.isVos7OrAbove(context));
    }

    public int getLeftIconSizeMarginEnd(Context context) {
        return ResourceUtils.getDimenPixelSizeForVos7(context,
                R.dimen.torviria_vlistpopupwindow_item_left_icon_size_marginend_rom13_5, AiosUtils.isVos7OrAbove(context));
    }

    public int getSelectIconMarginStart(Context context) {
        return ResourceUtils.getDimenPixelSizeForVos7(context,
                R.dimen.torviria_vlistpopupwindow_item_select_icon_marginstart_rom13_5, AiosUtils.isVos7OrAbove(context));
    }

    /**
     * On a pad layout the tablet minimum width wins regardless of OS version. Elsewhere, Vos7 or
     * above picks the vos7_0 dimen instead of rom13_5.
     */
    public int getItemMinWidth(Context context, float font_scale, ResponsiveState responsiveState) {
        int minWidth;
        if (responsiveState != null && responsiveState.layoutType == 2) {
            minWidth = ResourceUtils.getDimenPixelSize(context,
                    R.dimen.torviria_vlistpopupwindow_tabletpad_item_minWidth_rom13_5);
        } else {
            minWidth = ResourceUtils.getDimenPixelSize(context,
                    AiosUtils.isVos7OrAbove(context) ? R.dimen.torviria_vlistpopupwindow_item_minWidth_vos7_0
                            : R.dimen.torviria_vlistpopupwindow_item_minWidth_rom13_5);
        }
        return minWidth;
    }

    public int getItemMaxWidth(Context context, ResponsiveState responsiveState) {
        return ResourceUtils.getDimenPixelSize(context, R.dimen.torviria_vlistpopupwindow_item_maxWidth_rom13_5);
    }

    /**
     * Returns {minHeight, paddingTop, paddingBottom} in pixels. Land style ignores itemPosition.
     * Otherwise itemPosition 3 gets the one-item padding, 0 and 2 get the top/bottom-item padding,
     * and any other value gets the middle padding. isPrivacyPop swaps in rom15_0 dimens in every
     * branch, and for positions 0 and 2 it takes precedence over the pad layout. For example,
     * position 1, not privacy, not land style gives the middle padding for both top and bottom.
     */
    public int[] getItemPadding(Context context, float font_scale, ResponsiveState responsiveState,
            boolean isLandStyle, int itemPosition, boolean isPrivacyPop) {
        int minHeightRes;
        int topDrawableRes;
        int bottomPadding;
        if (isLandStyle) {
            minHeightRes = R.dimen.torviria_vlistpopupwindow_item_minHeight_landstyle_rom13_5;
            if (isPrivacyPop) {
                bottomPadding = R.dimen.torviria_vlistpopupwindow_item_padding_top_bottom_landstyle_rom15_0;
            } else {
                bottomPadding = R.dimen.torviria_vlistpopupwindow_item_padding_top_bottom_landstyle_rom13_5;
            }
            // In every branch top and bottom share one dimen, so the last two array elements are
            // always equal.
            topDrawableRes = bottomPadding;
        } else {
            minHeightRes = R.dimen.torviria_vlistpopupwindow_item_minHeight_rom13_5;
            if (itemPosition != 3) {
                if (itemPosition == 0 || itemPosition == 2) {
                    if (isPrivacyPop) {
                        bottomPadding = R.dimen.torviria_vlistpopupwindow_topbottom_item_padding_top_bottom_rom15_0;
                    } else if (responsiveState != null && responsiveState.layoutType == 2) {
                        bottomPadding = R.dimen.torviria_vlistpopupwindow_tabletpad_topbottom_item_padding_top_bottom_rom13_5;
                    } else {
                        bottomPadding = R.dimen.torviria_vlistpopupwindow_topbottom_item_padding_top_bottom_rom13_5;
                    }
                    topDrawableRes = bottomPadding;
                } else {
                    if (isPrivacyPop) {
                        bottomPadding = R.dimen.torviria_vlistpopupwindow_topbottom_item_padding_top_bottom_rom15_0;
                    } else {
                        bottomPadding = R.dimen.torviria_vlistpopupwindow_middle_item_padding_top_bottom_rom13_5;
                    }
                    topDrawableRes = bottomPadding;
                }
            } else {
                if (isPrivacyPop) {
                    bottomPadding = R.dimen.torviria_vlistpopupwindow_one_item_padding_rom15_0;
                } else {
                    bottomPadding = R.dimen.torviria_vlistpopupwindow_one_item_padding_rom13_5;
                }
                topDrawableRes = bottomPadding;
            }
        }

        // Read once and shared by all three lookups in the returned array.
        boolean vos7 = AiosUtils.isVos7OrAbove(context);
        return new int[]{
                ResourceUtils.getDimenPixelSizeForVos7(context, minHeightRes, vos7),
                ResourceUtils.getDimenPixelSizeForVos7(context, topDrawableRes, vos7),
                ResourceUtils.getDimenPixelSizeForVos7(context, topDrawableRes, vos7)
        };
    }

    public int getNormalItemDividerHeight(Context context, float font_scale) {
        int res = R.dimen.torviria_vlistpopupwindow_normal_itemdivider_height_rom15_0;
        // The pad divider height needs both DeviceUtils.isTablet() and AiosUtils.isRom15OrAbove(context) to hold.
        if (DeviceUtils.isTablet() && AiosUtils.isRom15OrAbove(context)) {
            res = R.dimen.torviria_vlistpopupwindow_pad_normal_itemdivider_height_rom15_0;
        }
        return ResourceUtils.getDimenPixelSize(context, res);
    }

    /**
     * bnoglobaltheme true selects the rom13_0 group divider color; false keeps the normal rom15_0
     * one.
     */
    public int getNormalGroupDividerColor(Context context, float font_scale, boolean bnoglobaltheme) {
        int colorRes = R.color.torviria_vlistpopupwindow_normal_group_divider_color_rom15_0;
        if (bnoglobaltheme) {
            colorRes = R.color.torviria_vlistpopupwindow_group_divider_color_rom13_0;
        }
        return ResourceUtils.getContextColor(context, colorRes);
    }

    /**
     * Returns {marginStart, marginEnd} in pixels. Large-font mode takes the rom15_0 pair,
     * otherwise the rom13_5 pair.
     */
    public int[] getItemDividerMargins(Context context, float font_scale) {
        int marginEndRes;
        int marginStartRes;
        boolean large = isLargeFontMode(context, font_scale);
        if (large) {
            marginStartRes = R.dimen.torviria_vlistpopupwindow_item_divider_margin_start_rom15_0;
            marginEndRes = R.dimen.torviria_vlistpopupwindow_item_divider_margin_end_rom15_0;
        } else {
            marginStartRes = R.dimen.torviria_vlistpopupwindow_item_divider_margin_start_rom13_5;
            marginEndRes = R.dimen.torviria_vlistpopupwindow_item_divider_margin_end_rom13_5;
        }
        return new int[]{
                ResourceUtils.getDimenPixelSize(context, marginStartRes),
                ResourceUtils.getDimenPixelSize(context, marginEndRes)
        };
    }

    public int getItemDividerHeight(Context context, float font_scale) {
        int heightRes;
        boolean large = isLargeFontMode(context, font_scale);
        if (large) {
            heightRes = R.dimen.torviria_vlistpopupwindow_itemdivider_height_rom15_0;
        } else {
            heightRes = R.dimen.torviria_vlistpopupwindow_itemdivider_height_rom13_5;
        }
        return ResourceUtils.getDimenPixelSize(context, heightRes);
    }

    /**
     * isPrivacyPop is applied last and overrides the land-style choice: when it is true, the
     * rom15_0 margin is used whatever isLandStyle is.
     */
    public int getItemDividerMarginTopBottom(Context context, float font_scale, ResponsiveState responsiveState,
            boolean isLandStyle, boolean isPrivacyPop) {
        int marginRes;
        if (isLandStyle) {
            marginRes = R.dimen.torviria_vlistpopupwindow_itemdivider_margintopbottom_landstyle_rom13_5;
        } else {
            marginRes = R.dimen.torviria_vlistpopupwindow_itemdivider_margintopbottom_rom13_5;
        }

        if (isPrivacyPop) {
            marginRes = R.dimen.torviria_vlistpopupwindow_itemdivider_margintopbottom_rom15_0;
        }

        return ResourceUtils.getDimenPixelSize(context, marginRes);
    }

    /**
     * Returns {start, end} alphas, the two-element shape applyPopupShadow reads from its alpha
     * argument, where each value is multiplied by scale. The start alpha is 0 in both modes; only
     * the end alpha rises from 0.13 to 0.2 in large-font mode.
     */
    public float[] getShadowAlphas(Context context, float font_scale) {
        float startAlpha, endAlpha;
        boolean large = isLargeFontMode(context, font_scale);
        if (large) {
            startAlpha = 0.0f;
            endAlpha = 0.2f;
        } else {
            startAlpha = 0.0f;
            endAlpha = 0.13f;
        }
        return new float[]{startAlpha, endAlpha};
    }

    /**
     * Returns a color resource id, not a resolved color: rom13_0 for normal fonts, rom15_0 in
     * large-font mode.
     */
    public int getMenuBackgroundColor(Context context, float font_scale) {
        int colorRes;
        boolean large = isLargeFontMode(context, font_scale);

        if (!large) {
            colorRes = R.color.torviria_vlistpopupwindow_menu_background_rom13_0;
        } else {
            colorRes = R.color.torviria_vlistpopupwindow_menu_background_rom15_0;
        }
        return colorRes;
    }

    /**
     * The popup's shadow elevation in px: 8 dp, or 12 dp in large-font mode.
     */
    public float getFontScale(Context context, float font_scale) {
        return ResourceUtils.dpToPxRounded(context, isLargeFontMode(context, font_scale) ? 12.0f : 8.0f);
    }

    /**
     * The title's font weight: 500 in large-font mode, 400 otherwise.
     */
    public int getTitleTextStyle(Context context, float font_scale) {
        return isLargeFontMode(context, font_scale) ? 500 : 400;
    }

    /**
     * Returns true for every context and font scale.
     */
    public boolean isEnabledForStyle(Context context, float font_scale) {
        return true;
    }

    /**
     * The threshold depends on CanvasUtils.isPad(): with it a font_scale of 7 or more counts as large, without
     * it 15 or more. For example, 10 is large only when CanvasUtils.isPad() is true.
     */
    public final boolean isLargeFontMode(Context context, float font_scale) {
        // Exactly one threshold applies per call: this test needs isPad false, and the next one
        // needs isPad true.
        if (!CanvasUtils.isPad() && font_scale >= 15) {
            return true;
        }
        return CanvasUtils.isPad() && font_scale >= 7;
    }

    /**
     * Same rule as getItemBackgroundColor: the rom15_0 divider color only for large-font mode
     * without bnoglobaltheme, otherwise rom13_0.
     */
    public int getGroupDividerColor(Context context, float font_scale, boolean bnoglobaltheme) {
        int colorRes;
        boolean large = isLargeFontMode(context, font_scale);
        if (large && !bnoglobaltheme) {
            colorRes = R.color.torviria_vlistpopupwindow_group_divider_color_rom15_0;
        } else {
            colorRes = R.color.torviria_vlistpopupwindow_group_divider_color_rom13_0;
        }
        return ResourceUtils.getContextColor(context, colorRes);
    }

    /**
     * Returns dimen resource ids {horizontal, vertical}, not pixel offsets.
     */
    public int[] getDropdownOffsetForToolbar(Context context, float font_scale) {
        return new int[]{
                R.dimen.torviria_vlistpopupwindow_default_dropdown_offsethor_vtoolbar_rom13_5,
                R.dimen.torviria_vlistpopupwindow_default_dropdown_offsetver_vtoolbar_rom13_5
        };
    }

    /**
     * Also returns dimen resource ids {horizontal, vertical}, for the linear menu view case.
     */
    public int[] getDropdownOffsetForMenuView(Context context, float font_scale, int orientation) {
        return new int[]{
                R.dimen.torviria_vlistpopupwindow_default_dropdown_offsethor_vlinearmenuview_rom13_5,
                R.dimen.torviria_vlistpopupwindow_default_dropdown_offsetver_vlinearmenuview_rom13_5
        };
    }

    /**
     * Unlike the left and selected icon sizes, this lookup does not pass the Vos7 flag and reads
     * the plain dimen.
     */
    public int getRightIconSize(Context context) {
        return ResourceUtils.getDimenPixelSize(context,
                R.dimen.torviria_vlistpopupwindow_item_right_icon_size_rom13_5);
    }

    /**
     * Returns a dimen resource id, not pixels. VThemeIconUtils.getFilletLevelResId picks one of
     * the four ids, which are passed in order of level 0 to 3.
     */
    public int getCornerRadiusLevel(Context context, float font_scale) {
        return VThemeIconUtils.getFilletLevelResId(
                R.dimen.torviria_vlistpopupwindow_corner_radius_leve0_rom13_5,
                R.dimen.torviria_vlistpopupwindow_corner_radius_leve1_rom13_5,
                R.dimen.torviria_vlistpopupwindow_corner_radius_leve2_rom13_5,
                R.dimen.torviria_vlistpopupwindow_corner_radius_leve3_rom13_5);
    }

    /**
     * When AiosUtils.isRom15OrAbove holds, isVersion selects VThemeIconUtils.getCornerRadiusPx with 101; otherwise the level-1
     * radius is scaled by the theme factor and rounded.
     */
    public int getCornerRadiusWithTheme(Context context, float font_scale, boolean isVersion) {
        int radius;
        if (AiosUtils.isRom15OrAbove(context)) {
            if (isVersion) {
                radius = VThemeIconUtils.getCornerRadiusPx(context, 101, true);
            } else {
                // Scales the level-1 radius, then rounds to an int. For example, 24 px with a
                // scale of 1.25 gives 30.
                radius = Math.round(
                        ResourceUtils.getDimenPixelSize(context,
                                R.dimen.torviria_vlistpopupwindow_corner_radius_leve1_rom13_5)
                                * VThemeIconUtils.getFilletRadiusScale(VThemeIconUtils.getThemeFilletLevel(), 3));
            }
        } else {
            // getCornerRadiusLevel yields a dimen id chosen by VThemeIconUtils.getFilletLevelResId, which is then
            // resolved here.
            radius = ResourceUtils.getDimenPixelSize(context, getCornerRadiusLevel(context, font_scale));
        }
        return radius;
    }

    /**
     * Matches getCornerRadiusWithTheme called with isVersion false, returning pixels in both
     * branches.
     */
    public int getCornerRadius(Context context, float font_scale) {
        int radiusRes;
        if (AiosUtils.isRom15OrAbove(context)) {
            radiusRes = Math.round(
                    ResourceUtils.getDimenPixelSize(context,
                            R.dimen.torviria_vlistpopupwindow_corner_radius_leve1_rom13_5)
                            * VThemeIconUtils.getFilletRadiusScale(VThemeIconUtils.getThemeFilletLevel(), 3));
        } else {
            radiusRes = ResourceUtils.getDimenPixelSize(context, getCornerRadiusLevel(context, font_scale));
        }
        return radiusRes;
    }

    /**
     * Each check returns false early, in this order: null state, non-privacy popup, device type 2,
     * device type 8, device type 16 on display id 1, and windowStatus 2. Only if all pass does
     * displayState 2 enable land style. The null test must come first because every later check
     * dereferences responsiveState.
     */
    public boolean isLandscapeStyleEnabled(float font_scale, boolean isPrivacyPop,
            ResponsiveState responsiveState) {
        if (responsiveState == null) {
            return false;
        }

        if (!isPrivacyPop) {
            return false;
        }

        if (responsiveState.getDeviceType() == 2) {
            return false;
        }

        if (responsiveState.getDeviceType() == 8) {
            return false;
        }

        if (responsiveState.getDeviceType() == 16
                && responsiveState.display.getDisplayId() == 1) {
            return false;
        }

        if (responsiveState.windowStatus == 2) {
            return false;
        }

        return responsiveState.displayState == 2;
    }

    public static boolean supportsSpringAnimation() {
        // springChecked is set before the lookup runs, so a missing class is also remembered and
        // is not looked up again.
        if (springChecked) {
            return supportsSpring;
        }

        springChecked = true;
        try {
            // The class is only loaded to inspect its class loader; it is never instantiated.
            Class<?> superSpringClass = Class.forName("android.view.animation.VSpringInterpolator");
            ClassLoader loader = superSpringClass.getClassLoader();
            // Only the framework's own (boot class loader) version counts as supported
            supportsSpring = loader != null && loader.getParent() == null;
        } catch (ClassNotFoundException e) {
            LogUtils.logD("VListPopupWindowBaseUtils", "isSupportSpringAnimation: not found, " + e.getMessage());
            supportsSpring = false;
        }

        return supportsSpring;
    }

    public static boolean supportsLiquidAnimation() {
        // As with the spring probe, the flag is set before the lookup, so a failed lookup stays
        // cached as false.
        if (liquidChecked) {
            return supportsLiquid;
        }
        liquidChecked = true;
        // isSupportLiquidAnimation
        try {
            // The mere presence of this public View method is the whole test; the method is looked
            // up and never invoked.
            View.class.getMethod("createRootWindowAnimationLeash");
            supportsLiquid = true;
        } catch (NoSuchMethodException e) {
            LogUtils.logD("VListPopupWindowBaseUtils", "isSupportLiquidAnimation: framework not support, " + e.getMessage());
            supportsLiquid = false;
        }
        return supportsLiquid;
    }

    /**
     * Always false unless AiosUtils.isRom16OrAbove(context) holds; any reflective failure is logged and also yields
     * false.
     */
    public static boolean isCustomDesktopMode(Context context) {
        boolean isCustomDesktopMode = false;
        if (AiosUtils.isRom16OrAbove(context)) {
            try {
                Class<?> clazz = Class.forName("vivo.app.vivocast.VivoCastAppManager");
                Method sMethod = clazz.getMethod("isCustomDesktopModeById", int.class);
                sMethod.setAccessible(true);
                int displayId = context.getDisplayId();
                // The method is invoked statically (null receiver) with the display id of the
                // given context, and the result is unboxed to a boolean.
                isCustomDesktopMode = (boolean) sMethod.invoke(null, displayId);
            } catch (Throwable e) {
                LogUtils.logD("VListPopupWindowBaseUtils", "isCustomDesktopModeById error , " + e.getMessage());
            }
        }
        // Logged on every call, including below ROM 16 where the lookup is skipped and the result
        // stays false.
        LogUtils.logD("VListPopupWindowBaseUtils", "isCustomDesktopMode=" + isCustomDesktopMode);

        return isCustomDesktopMode;
    }

    /**
     * Sets black spot and ambient shadow colors, scales the elevation and both alpha values by
     * scale, and passes z and level to the light-source geometry setter with a 0, 0 origin. alpha
     * needs at least two elements. For example, elevation 8 with scale 1.5 gives 12, and alpha {0,
     * 0.2} becomes {0, 0.3}. A null view returns before anything is touched.
     */
    public static void applyPopupShadow(View view, float elevation, float z, float level, float[] alpha,
            float scale) {
        if (view == null) {
            return;
        }
        try {
            view.setOutlineSpotShadowColor(Color.BLACK);
            view.setOutlineAmbientShadowColor(Color.BLACK);
            if (lightSourceGeometryMethod == null) {
                lightSourceGeometryMethod = view.getClass().getMethod("setLightSourceGeometry", float.class,
                        float.class, float.class, float.class);
            }
            if (lightSourceAlphaMethod == null) {
                lightSourceAlphaMethod = view.getClass().getMethod("setLightSourceAlpha", float.class, float.class);
            }
            // Elevation is applied before the reflective calls, so if any of them throws, the
            // catch block resets it to 0.
            view.setElevation(elevation * scale);
            // Light Source
            lightSourceGeometryMethod.setAccessible(true);
            lightSourceGeometryMethod.invoke(view, 0.0f, 0.0f, z, level);
            lightSourceAlphaMethod.setAccessible(true);
            lightSourceAlphaMethod.invoke(view, alpha[0] * scale, alpha[1] * scale);
        } catch (Exception e) {
            // Any failure, including a setter missing on this view's class, leaves the view with
            // no elevation.
            view.setElevation(0.0f);
            LogUtils.logFailure("VListPopupWindowBaseUtils", "setPopupWindowShadowEffect: ", e);
        }
    }
}
