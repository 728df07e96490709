package app.navigation.effect;

import android.content.Context;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.navigation.R;
import com.torviria.widget.navigation.VBottomNavigationView;

/**
 * 底部导航控件样式管理类
 * 根据 ROM 版本、主题等条件选择对应的样式、颜色、尺寸与布局资源。
 */
public abstract class BottomNavStyles extends NavigationLayoutUtils {

    /**
     * 判断是否使用 pad 专属的尺寸样式
     * @param screenWidthDp 宽度
     * @return true 表示使用 pad 专属的最小高度等样式
     */
    public static boolean isCompactWidth(float screenWidthDp) {
        // Pad-specific sizing applies only when DeviceUtils.isTablet() holds; otherwise the width is never
        // consulted and the result is always false.
        if (!DeviceUtils.isTablet()) {
            return false;
        }
        // The width threshold depends on DeviceUtils.isVosSystem(): 7 when it holds, 16 otherwise, so a width of 10
        // passes only in the first case.
        boolean vos5 = DeviceUtils.isVosSystem();
        return screenWidthDp >= (vos5 ? 7f : 16f);
    }

    /**
     * 获取选中状态的文本样式（传入默认样式时按 ROM 版本替换）
     * @param styleResId 样式资源ID
     * @param romVersion ROM版本号
     * @return 样式资源ID
     */
    public static int pickActiveStyle(int styleResId, float romVersion) {
        // Only the default active style is swapped for a ROM-dependent one; any other style a
        // caller passes is returned unchanged.
        if (styleResId == R.style.Vigour_TextAppearance_VBottomNavigationView_Active_Rom14_0) {
            return resolveActiveTextStyle(romVersion);
        }
        return styleResId;
    }

    /**
     * 获取非选中状态的文本样式（传入默认样式时按 ROM 版本替换）
     * @param styleResId 样式资源ID
     * @param romVersion ROM版本号
     * @return 样式资源ID
     */
    public static int pickInactiveStyle(int styleResId, float romVersion) {
        // Only the default inactive style is replaced; custom styles pass through untouched.
        if (styleResId == R.style.Vigour_TextAppearance_VBottomNavigationView_Inactive_Rom14_0) {
            return resolveInactiveTextStyle(romVersion);
        }
        return styleResId;
    }

    /**
     * 获取导航项图标和文本的颜色（传入默认颜色时按 ROM 版本替换）
     * @param color 颜色资源ID
     * @param context 上下文
     * @param isAutoTheme 是否为自动主题
     * @return 颜色资源ID
     */
    public static int resolveItemColor(int color, Context context, boolean isAutoTheme) {
        // The version is read from the context here, not passed in, so callers cannot override
        // which version drives the colour choice.
        float systemVer = AiosUtils.getDeviceRomVersion(context);
        // Only the default colour resource triggers ROM-based selection; a caller-supplied colour
        // is kept as given.
        if (color == R.color.torviria_bottomnavigation_view_item_color_rom13_5) {
            return resolveItemTintColor(context, systemVer, isAutoTheme);
        }
        return color;
    }

    /**
     * 获取底部导航控件的背景颜色
     * @param vBottomNavigationView 底部导航控件
     * @param bgColor 背景颜色
     * @return 背景颜色
     */
    public static int resolveBackgroundColor(VBottomNavigationView vBottomNavigationView, int bgColor) {
        int bgResId;
        // Branch order matters: the AiosUtils.isAiosRom check wins over the DeviceUtils.isRomAtLeast check, so the first colour is
        // used even when both hold.
        if (AiosUtils.isAiosRom(vBottomNavigationView.getContext()) && !ContextUtils.usesIsolatedResources(vBottomNavigationView.getContext())) {
            return R.color.torviria_bottomnavigationview_background_color_aios_rom17_0;
        } else if (DeviceUtils.isRomAtLeast(vBottomNavigationView.getRomversion())) {
            return R.color.torviria_bottomnavigationview_background_color_vos6_0;
        } else if (!vBottomNavigationView.isFusionBackgroundActive() || ResourceUtils.isValidResourceId(bgColor)) {
            vBottomNavigationView.getRomversion();
            if (!AiosUtils.isRom15OrAbove(vBottomNavigationView.getContext())) {
                bgResId = R.color.torviria_bottomnavigationview_background_color_rom13_5;
            } else {
                bgResId = shouldApplyFloatingStyle(vBottomNavigationView)
                        ? R.color.torviria_bottomnavigationview_background_color_cardstyle_rom15_0
                        : R.color.torviria_bottomnavigationview_background_color_rom13_5;
            }
        } else {
            return bgColor;
        }
        // The resolved resource may be replaced through ContextUtils.getColor, which receives the named resource
        // "vigour_bottom_bar_bg_light" and a flag that is true only when both isCompatMode() and isFollowSystemColor() hold.
        return ContextUtils.getColor(vBottomNavigationView.getContext(), bgResId,
                vBottomNavigationView.isCompatMode() && vBottomNavigationView.isFollowSystemColor(), "vigour_bottom_bar_bg_light", "drawable", "vivo");
    }

    /**
     * 获取角标颜色（根据ROM版本适配）
     * @param romversion ROM版本号
     * @return 颜色资源ID
     */
    public static int resolveBadgeColor(float romversion) {
        // Every ROM-version branch in this class uses DeviceUtils.isRomAtLeast(romversion) as the switch between the
        // vos variants and the older rom13/rom14 resources.
        if (DeviceUtils.isRomAtLeast(romversion)) {
            return R.color.torviria_badgedrawable_colortype_red_vos5_0;
        }
        return R.color.torviria_bottomnavigationview_item_badge_color_rom13;
    }

    /**
     * 获取导航项最小高度
     * @param width 宽度
     * @return 尺寸资源ID
     */
    public static int resolveItemMinHeight(float width) {
        // The checks are ordered from most to least specific. isCompactWidth already requires
        // DeviceUtils.isTablet(), so a true DeviceUtils.isTablet() with a narrow width falls to the next pad dimension.
        if (isCompactWidth(width)) {
            return R.dimen.origin_navigation_item_min_height_pad_rom6_0;
        }
        if (DeviceUtils.isTablet()) {
            return R.dimen.origin_navigation_item_min_height_pad_rom14_0;
        }
        if (DeviceUtils.isVosSystem()) {
            return R.dimen.origin_navigation_item_min_height_vos5_0;
        }
        return R.dimen.origin_navigation_item_min_height_rom13_5;
    }

    /**
     * 获取选中状态的文本样式（根据ROM版本适配）
     * @param romversion ROM版本号
     * @return 样式资源ID
     */
    public static int resolveActiveTextAppearance(float romversion) {
        if (DeviceUtils.isRomAtLeast(romversion)) {
            return R.style.Vigour_TextAppearance_VBottomNavigationView_Active_Vos5_0;
        }
        return R.style.Vigour_TextAppearance_VBottomNavigationView_Active_Rom14_0;
    }

    /**
     * 获取非选中状态的文本样式（根据ROM版本适配）
     * @param romversion ROM版本号
     * @return 样式资源ID
     */
    public static int resolveInactiveTextAppearance(float romversion) {
        if (DeviceUtils.isRomAtLeast(romversion)) {
            return R.style.Vigour_TextAppearance_VBottomNavigationView_Inactive_Vos5_0;
        }
        return R.style.Vigour_TextAppearance_VBottomNavigationView_Inactive_Rom14_0;
    }

    /**
     * 获取底部导航的正常文本颜色（根据主题和ROM版本）
     * @param context 上下文
     * @param romversion ROM版本号
     * @param isAutoTheme 是否为自动主题
     * @return 颜色资源ID
     */
    public static int resolveNormalTextColor(Context context, float romversion, boolean isAutoTheme) {
        int colorResId;
        if (context != null && AiosUtils.isAiosRom(context) && !isAutoTheme) {
            colorResId = R.color.torviria_bottomnavigationview_item_normal_text_color_aios;
        } else if (DeviceUtils.isRomAtLeast(romversion)) {
            colorResId = R.color.torviria_bottomnavigationview_item_normal_text_color_vos5_0;
        } else {
            colorResId = R.color.torviria_bottomnavigationview_item_normal_text_color_rom13;
        }
        return colorResId;
    }

    /**
     * 获取导航项图标和文本的颜色（根据主题和ROM版本）
     * @param context 上下文
     * @param romversion ROM版本号
     * @param isAutoTheme 是否为自动主题
     * @return 颜色资源ID
     */
    public static int resolveItemTintColor(Context context, float romversion, boolean isAutoTheme) {
        int colorResId;
        if (context != null && AiosUtils.isAiosRom(context) && !isAutoTheme) {
            colorResId = R.color.torviria_bottomnavigation_view_item_color_aios;
        } else if (DeviceUtils.isRomAtLeast(romversion)) {
            colorResId = R.color.torviria_bottomnavigation_view_item_color_vos5_0;
        } else {
            colorResId = R.color.torviria_bottomnavigation_view_item_color_rom13_5;
        }
        return colorResId;
    }

    /**
     * 获取导航项的上边距（根据ROM版本适配）
     * @param romversion ROM版本号
     * @return 尺寸资源ID
     */
    public static int resolveItemMarginTop(float romversion) {
        if (DeviceUtils.isRomAtLeast(romversion)) {
            return R.dimen.origin_navigation_item_margin_top_vos5_0;
        }
        return R.dimen.origin_navigation_item_margin_top_rom14;
    }

    /**
     * 获取选中状态的文本样式（含 pad 适配）
     * @param romversion ROM版本号
     * @return 样式资源ID
     */
    public static int resolveActiveTextStyle(float romversion) {
        // On pad, active and inactive text share the same style from resolvePadStyle, so selected
        // and unselected labels look alike there.
        if (DeviceUtils.isTablet()) {
            return resolvePadStyle(romversion);
        }
        return resolveActiveTextAppearance(romversion);
    }

    /**
     * 获取非选中状态的文本样式（含 pad 适配）
     * @param romversion ROM版本号
     * @return 样式资源ID
     */
    public static int resolveInactiveTextStyle(float romversion) {
        if (DeviceUtils.isTablet()) {
            return resolvePadStyle(romversion);
        }
        return resolveInactiveTextAppearance(romversion);
    }

    /**
     * 获取图标大小（根据系统版本适配）
     * @param context 上下文
     * @param romversion ROM版本号
     * @return 尺寸资源ID
     */
    public static int resolveIconSize(Context context, float romversion) {
        // AiosUtils.isRom16OrAbove(context) takes priority over the ROM version for both icon size and item layout;
        // keep the two in step.
        if (AiosUtils.isRom16OrAbove(context)) {
            return R.dimen.design_bottom_navigation_icon_size_rom16_0;
        }
        if (DeviceUtils.isRomAtLeast(romversion)) {
            return R.dimen.origin_navigation_item_icon_size_vos6_0;
        }
        return R.dimen.design_bottom_navigation_icon_size_rom15_0;
    }

    /**
     * 获取底部导航的高亮文本颜色（根据主题和ROM版本）
     * @param context 上下文
     * @param romversion ROM版本号
     * @param isAutoTheme 是否为自动主题
     * @return 颜色资源ID
     */
    public static int resolveSelectTextColor(Context context, float romversion, boolean isAutoTheme) {
        int colorResId;
        if (context != null && AiosUtils.isAiosRom(context) && !isAutoTheme) {
            colorResId = R.color.torviria_bottomnavigationview_item_select_text_color_aios;
        } else if (DeviceUtils.isRomAtLeast(romversion)) {
            colorResId = R.color.torviria_bottomnavigationview_item_select_text_color_vos5_0;
        } else {
            colorResId = R.color.torviria_bottomnavigationview_item_select_text_color_rom13;
        }
        return colorResId;
    }

    /**
     * 获取导航项文本与图标的间距（根据ROM版本适配）
     * @param romversion ROM版本号
     * @return 尺寸资源ID
     */
    public static int resolveItemTextIconMargin(float romversion) {
        if (DeviceUtils.isRomAtLeast(romversion)) {
            return R.dimen.origin_navigation_item_text_icon_margin_vos5_0;
        }
        return R.dimen.origin_navigation_item_text_icon_margin_rom13_5;
    }

    /**
     * 获取导航项布局资源ID（根据ROM版本适配）
     * @param context 上下文
     * @param romversion ROM版本号
     * @return 布局资源ID
     */
    public static int resolveItemLayout(Context context, float romversion) {
        int layout;
        if (AiosUtils.isRom16OrAbove(context)) {
            layout = R.layout.torviria_vbottomnavigation_item_rom16_0;
        } else if (DeviceUtils.isRomAtLeast(romversion)) {
            layout = R.layout.torviria_vbottomnavigation_item_vos6_0;
        } else {
            layout = R.layout.torviria_vbottomnavigation_item_rom15_0;
        }
        return layout;
    }

    /**
     * 获取导航项上边距(单位：px)
     * @param context 上下文
     * @param romversion ROM版本号
     * @return 间距(单位：px)
     */
    public static int resolveItemPaddingPx(Context context, float romversion, boolean isSearchStyle) {
        // The size is always read through ResMapManager first, then replaced on pad (non-DeviceUtils.isRomAtLeast) by
        // a fixed dp value: 20 for search style and 14 otherwise, converted by DensityUtils2.dp2pxBySystem.
        int size = ResMapManager.byRomVer(context).getResources().getDimensionPixelSize(resolveItemMarginTop(romversion));
        if (!DeviceUtils.isRomAtLeast(romversion) && DeviceUtils.isTablet()) {
            float padDp = isSearchStyle ? 20 : 14;
            size = DensityUtils2.dp2pxBySystem(context, padDp);
        }
        return size;
    }

    /**
     * 获取导航项分割线颜色
     * @param romversion ROM版本号
     * @return 颜色资源ID
     */
    public static int resolveDividerColor(float romversion) {
        // The same colour is returned for every ROM version; the parameter is not read.
        return R.color.torviria_bottomnavigationview_divider_color_rom13_5;
    }

    /**
     * 获取导航项分割线尺寸（根据ROM版本适配）
     * @param width 宽度
     * @return 尺寸资源ID
     */
    public static int resolveDividerHeight(float width) {
        if (DeviceUtils.isTablet()) {
            // On pad, the divider dimension depends on the width test AiosUtils.isVersionBelow15(width).
            return AiosUtils.isVersionBelow15(width) ? R.dimen.origin_navigation_tablet_divider_rom13_5 :
                    R.dimen.origin_navigation_tablet_divider_rom15_0;
        }
        return R.dimen.origin_navigation_divider_rom13_5;
    }

    /**
     * Returns 0 (no style) when DeviceUtils.isRomAtLeast(romversion) holds, so callers of the text-style methods may
     * receive 0 on pad.
     */
    public static int resolvePadStyle(float romversion) {
        if (DeviceUtils.isRomAtLeast(romversion)) {
            return 0;
        }
        return R.style.Origin_VBottomNavigationView_Pad;
    }

    /**
     * 该项被选中/获取焦点时的颜色
     * @param context               上下文
     * @return                      ColorRes
     */
    public static int resolveItemSelectionMask(Context context, boolean isNight) {
        // When material is off, a night-like mask is also used when VThemeIconUtils.isNightModeActive(context)
        // holds, even if isNight is false.
        if (NavStyleUtils.isMaterialEnabled(context)){
            if (isNight){
                return R.color.torviria_bottomnavigationview_selection_maskColor1_night_rom17;
            }
            return R.color.torviria_bottomnavigationview_selection_maskColor1_rom17;
        }else {
            if (isNight){
                return R.color.torviria_bottomnavigationview_selection_maskColor1_default_night_rom17;
            }
            if (VThemeIconUtils.isNightModeActive(context)){
                return R.color.torviria_bottomnavigationview_selection_maskColor1_default_night_rom17;
            }
            return R.color.torviria_bottomnavigationview_selection_maskColor1_rom17;
        }
    }


    /**
     * 获取底部导航项的符号上边距（根据ROM版本适配）
     * @param romversion ROM版本号
     * @return 尺寸资源ID
     */
    public static int resolveSymbolMarginTop(float romversion) {
        if (DeviceUtils.isRomAtLeast(romversion)) {
            return R.dimen.origin_navigation_item_symbol_margin_top_vos5_0;
        }
        return R.dimen.origin_navigation_item_symbol_margin_top_rom14;
    }

    /**
     * 获取底部导航项的符号上边距(单位：px)
     * @param context 上下文
     * @return 上边距(单位：px)
     */
    public static int resolveSymbolMarginTopPx(Context context, float romversion) {
        // This returns pixels, converted through the ROM-mapped resources, not a resource ID like
        // resolveSymbolMarginTop.
        return ResMapManager.byRomVer(context).getResources().getDimensionPixelSize(resolveSymbolMarginTop(romversion));
    }

    // The same lookups under the names the navigation item calls them by.

    public static int getBadgeColorRes(float romversion) {
        return resolveBadgeColor(romversion);
    }

    public static int getItemLayoutRes(Context context, float romversion) {
        return resolveItemLayout(context, romversion);
    }

    public static int getIconTopMargin(Context context, float romversion, boolean isSearchStyle) {
        return resolveItemPaddingPx(context, romversion, isSearchStyle);
    }

    public static int getSymbolTopMargin(Context context, float romversion) {
        return resolveSymbolMarginTopPx(context, romversion);
    }

    public static int getLabelGapRes(float romversion) {
        return resolveItemTextIconMargin(romversion);
    }
}
