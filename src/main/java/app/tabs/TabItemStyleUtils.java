/*
 * Applies the sub-button tab style to a VTabLayout and rounds each tab item's corners according to
 * its position in the row. The outer corner size is chosen from the theme fillet level and stored
 * in the static cornerRadius, which applyTabItemFillet refreshes on every call. Inner corners use
 * innerCornerRadius, which nothing here assigns, so it stays 0 unless set from outside.
 */
package app.tabs;

import android.content.Context;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.tabs.R;
import com.torviria.widget.tabs.VTabItemButtonStyleImpl;
import com.torviria.widget.tabs.VTabLayout;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;

public abstract class TabItemStyleUtils  {

    /**
     * Shared by all tabs and rewritten by updateCornerRadius before each use.
     */
    public static int cornerRadius;

    public static int  innerCornerRadius;

    public static void setupTabLayoutStyle(Context context, VTabLayout tabLayout) {

        tabLayout.setTabMode(1);

        // Holds a resource id, not a height, until it is passed to ResourceUtils.getIntegerById.
        int defaultHeight = R.integer.tab_sub_button_style_height;

        // ROM 16 or newer picks the vos7_0 height on a VOS build and the rom16_0 height otherwise;
        // older ROMs keep the base resource.
        if (AiosUtils.isRom16OrAbove(context)) {

            defaultHeight = AiosUtils.isVosBuild() ? R.integer.tab_sub_button_style_height_vos7_0 :
                    R.integer.tab_sub_button_style_height_rom16_0;
        }

        tabLayout.setDefaultHeight(ResourceUtils.getIntegerById(context,defaultHeight));

        tabLayout.setTabPaddingStart(0);

        tabLayout.setTabPaddingEnd(0);

        tabLayout.setTabGravity(1);
    }

    /**
     * 根据 VThemeIconUtils 的圆角档位更新圆角大小
     */
    public static void updateCornerRadius(Context context) {

        // Levels 0, 2 and 3 map to the small, medium and large dimensions; level 1 and any other
        // value fall through to the plain size.
        switch (VThemeIconUtils.getThemeFilletLevel()) {

            case 0:
                cornerRadius = ResourceUtils.getDimenPixelSize(context, R.dimen.torviria_vtablayout_button_item_start_end_corner_size_small);

                break;
            case 2:
                cornerRadius = ResourceUtils.getDimenPixelSize(context, R.dimen.torviria_vtablayout_button_item_start_end_corner_size_medium);

                break;
            case 3:
                cornerRadius = ResourceUtils.getDimenPixelSize(context, R.dimen.torviria_vtablayout_button_item_start_end_corner_size_large);

                break;
            default:
                cornerRadius = ResourceUtils.getDimenPixelSize(context, R.dimen.torviria_vtablayout_button_item_start_end_corner_size);

                break;
        }
    }

    public static void applyTabItemFillet(Context context , VTabLayoutInternal.TabImpl tab, TabLayoutIndicator tabStyle) {

        updateCornerRadius(context);

        // A TabLayoutIndicator of any other class throws ClassCastException here.
        VTabItemButtonStyleImpl tabStyleView = (VTabItemButtonStyleImpl) tabStyle;

        // The single-tab case is tested first so that a lone tab at position 0 gets the outer
        // radius on all four indices rather than the first-tab mix.
        if (tab.parent.getTabCount() == 1) {

            tabStyleView.setFillet(1, cornerRadius);
            tabStyleView.setFillet(2, cornerRadius);
            tabStyleView.setFillet(3, cornerRadius);
            tabStyleView.setFillet(4, cornerRadius);
        } else if (tab.getPosition() == 0) {
            tabStyleView.setFillet(1, cornerRadius);
            tabStyleView.setFillet(2, cornerRadius);
            tabStyleView.setFillet(3, innerCornerRadius);
            tabStyleView.setFillet(4, innerCornerRadius);
        } else if (tab.getPosition() == tab.parent.getTabCount() - 1) {
            tabStyleView.setFillet(1, innerCornerRadius);
            tabStyleView.setFillet(2, innerCornerRadius);
            tabStyleView.setFillet(3, cornerRadius);
            tabStyleView.setFillet(4, cornerRadius);
        } else {
            tabStyleView.setFillet(1, innerCornerRadius);
            tabStyleView.setFillet(2, innerCornerRadius);
            tabStyleView.setFillet(3, innerCornerRadius);
            tabStyleView.setFillet(4, innerCornerRadius);
        }
    }
}
