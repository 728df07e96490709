/*
 * Static lookups of the dimension and color resource IDs used to size, round, shade, offset and
 * color the tab indicator.
 */
package app.tabs;

import com.torviria.widget.tabs.R;

public abstract class TabIndicatorResources {

    /**
     * Each method returns a resource ID, not a value; callers resolve it against a Context.
     */
    public static int getIndicatorHeightRes() {
        return R.dimen.torviria_vtablayout_item_indicator_height_rom13_0;
    }

    public static int getIndicatorRadiusRes() {
        return R.dimen.torviria_vtablayout_item_indicator_radius_rom16_0;
    }

    public static int getIndicatorShadowRes() {
        return R.dimen.torviria_vtablayout_item_indicator_shadow_rom16_0;
    }

    public static int getIndicatorOffsetRes() {
        return R.dimen.torviria_vtablayout_item_indicator_offset_rom16_0;
    }

    public static int getSelectedColorRes() {
        return R.color.torviria_vtablayout_item_select_color_rom13_0;
    }
}
