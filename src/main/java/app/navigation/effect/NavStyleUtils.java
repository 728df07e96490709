/*
 * Picks the resource IDs, dimensions and feature switches that shape the bottom navigation bar's
 * background and slider. The stroke colour and width methods return resource IDs, not resolved
 * values. They branch first on a VOS ROM version, then on whether the responsive state reports
 * deviceType 2, and then on ROM or style checks. The radius helpers resolve one of four
 * level-specific dimensions to pixels. The remaining methods are boolean gates: a window-state
 * check, a material-support check, and debug system properties that default to on.
 */
package app.navigation.effect;

import android.content.Context;
import android.content.res.Resources;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.SystemPropUtils;
import com.torviria.widget.navigation.R;
import com.torviria.widget.navigation.VBottomNavigationView;
import com.selsaro.materialsdk.Material;
import com.selsaro.materialsdk.Scene2.GlassSetting;

import grid.ResponsiveState;

public abstract class NavStyleUtils {
    /**
     * Checks run in a fixed order, so the earliest match wins. A VOS ROM version ignores the
     * responsive state and compat mode entirely.
     */
    public static int getBackgroundStrokeColor(VBottomNavigationView navView) {
        ResponsiveState responsiveState = navView.getResponsiveState();
        float romVersion = navView.getRomVersion();
        boolean compatMode = navView.isCompatMode();
        if (DeviceUtils.isVos(romVersion)) {
            return AiosUtils.isVos6(navView.getContext()) ? R.color.torviria_vbottomnavigationview_background_stroke_color_vos6_0 : R.color.torviria_vbottomnavigationview_background_stroke_color_vos5_0;
        }
        // A null responsive state also takes this branch. Inside it, compat mode (unless the
        // compat style is ignored) wins over the ROM 16 style check. For example, compatMode true
        // with ROM 16 styling still returns the rom13_5 colour.
        if (responsiveState == null || responsiveState.deviceType != 2) {
            return compatMode && !DeviceUtils.isCompatStyleIgnored() ? R.color.torviria_vbottomnavigationview_background_stroke_color_rom13_5 : AiosUtils.isRom16Style(navView.themeContext) ? R.color.torviria_vbottomnavigationview_background_stroke_color_rom16_0 : AiosUtils.isBelowRom15(romVersion) ? R.color.torviria_vbottomnavigationview_background_stroke_color_rom13_5 : R.color.torviria_vbottomnavigationview_background_stroke_color_rom15_0;
        }
        // Reached only when deviceType is 2 and the ROM version is not VOS; here only the below-15
        // check decides.
        return AiosUtils.isBelowRom15(romVersion) ? R.color.torviria_vbottomnavigationview_tabletpad_background_stroke_color_rom13_5 : R.color.torviria_vbottomnavigationview_tabletpad_background_stroke_color_rom15_0;
    }

    /**
     * Uses the same ordering as the stroke colour, but compat mode plays no part here.
     */
    public static int getBackgroundStrokeWidth(VBottomNavigationView navView) {
        ResponsiveState responsiveState = navView.getResponsiveState();
        float romVersion = navView.getRomVersion();
        if (DeviceUtils.isVos(romVersion)) {
            return R.dimen.torviria_vbottomnavigationview_background_stroke_width_vos5_0;
        }
        if (responsiveState != null && responsiveState.deviceType == 2) {
            return AiosUtils.isBelowRom15(romVersion) ? R.dimen.torviria_vbottomnavigationview_tabletpad_background_stroke_width_rom13_5 : R.dimen.torviria_vbottomnavigationview_tabletpad_background_stroke_width_rom15_0;
        }
        // Two ROM versions are consulted: the view's own for the VOS and below-15 checks, and the
        // theme context's for this threshold. A theme version of exactly 15.0 still passes <=
        // 15.0f, so only a version above 15.0 with legacy style off reaches the rom16_0 width.
        if (CanvasUtils.isLegacyStyle() || AiosUtils.getRomVersion(navView.themeContext) <= 15.0f) {
            return AiosUtils.isVos7(navView.getContext()) ? R.dimen.torviria_vbottomnavigationview_background_stroke_width_vos7_0 : AiosUtils.isBelowRom15(romVersion) ? R.dimen.torviria_vbottomnavigationview_background_stroke_width_rom13_5 : R.dimen.torviria_vbottomnavigationview_background_stroke_width_rom15_0;
        }
        return R.dimen.torviria_vbottomnavigationview_background_stroke_width_rom16_0;
    }

    public static float getFilletNavRadius(Context context, Resources resources) {
        // getLevelResId chooses among the four level resources, and only the level-0 entry varies,
        // by the AIOS style check. getDimension returns the value in pixels.
        return resources.getDimension(VThemeIconUtils.getLevelResId(AiosUtils.isAiosStyle(context) ? R.dimen.origin_navigation_fillet_nav_radius_l0_aios : R.dimen.origin_navigation_fillet_nav_radius_l0, R.dimen.origin_navigation_fillet_nav_radius_l1, R.dimen.origin_navigation_fillet_nav_radius_l2, R.dimen.origin_navigation_fillet_nav_radius_l3));
    }

    public static float getFilletSliderRadius(Resources resources) {
        // Uses the same level selection as the nav radius, with no style variant at level 0.
        return resources.getDimension(VThemeIconUtils.getLevelResId(R.dimen.origin_navigation_fillet_slider_radius_l0, R.dimen.origin_navigation_fillet_slider_radius_l1, R.dimen.origin_navigation_fillet_slider_radius_l2, R.dimen.origin_navigation_fillet_slider_radius_l3));
    }

    /**
     * A compact grid is the narrowest break-point level (1), where the bar and its buttons take
     * their small sizes.
     */
    public static boolean isCompactGrid(Context context, ResponsiveState responsiveState, int gridLevel) {
        return gridLevel <= 1;
    }

    public static boolean isFilletState(Context context, ResponsiveState responsiveState, int style) {
        if (responsiveState == null) {
            return false;
        }
        // True only when the window status is 1 or 4 and the window mode is 16; a null state has
        // already returned false.
        int windowStatus = responsiveState.getWindowStatus();
        boolean statusMatches = windowStatus == 1 || windowStatus == 4;
        boolean modeMatches = responsiveState.getWindowMode() == 16;
        if (!statusMatches || !modeMatches) {
            return false;
        }
        return true;
    }

    public static boolean isMaterialEnabled(Context context) {
        // Glass must be supported, its intensity must not be OFF, and both desktop mode and pure
        // colour mode must be off. The first failing check returns false.
        if (!Material.isGlassSupported()) {
            return false;
        }
        if (Material.getIntensity() == GlassSetting.OFF) {
            return false;
        }
        if (DeviceUtils.isDesktopMode(context)) {
            return false;
        }
        return !ContextUtils.isPureColorMode(context);
    }

    public static boolean isNavGlassEnabled() {
        // Each debug switch reads an integer system property that defaults to 1. An unset property
        // leaves the feature on, and any other value, such as 0, turns it off.
        return SystemPropUtils.getInt("com.torviria.debug.navglass", 1) == 1;
    }

    public static boolean isNavLiquidEnabled() {
        return SystemPropUtils.getInt("com.torviria.debug.navliquid", 1) == 1;
    }

    public static boolean isSliderMaterialEnabled() {
        return SystemPropUtils.getInt("com.torviria.debug.slidermaterial", 1) == 1;
    }

    public static boolean isSliderLiquidEnabled() {
        return SystemPropUtils.getInt("com.torviria.debug.sliderliquid", 1) == 1;
    }

    public static boolean isNavMiroZoEnabled() {
        // Reads the navtouchlight property.
        return SystemPropUtils.getInt("com.torviria.debug.navtouchlight", 1) == 1;
    }

    public static boolean isNavFusionEnabled() {
        return SystemPropUtils.getInt("com.torviria.debug.navfusion", 1) == 1;
    }

    public static boolean isNavColorMaskEnabled() {
        return SystemPropUtils.getInt("com.torviria.debug.navcolormask", 1) == 1;
    }
}
