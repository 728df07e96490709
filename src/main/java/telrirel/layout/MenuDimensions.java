/*
 * Reads fifteen pixel sizes from dimension resources once, at construction, and keeps them as
 * final ints. resolveItemSpec then picks a width, an edge inset and an item spacing from among
 * them. The choice depends on icon mode and on whether the item is single, and in mode 0 also on
 * item count and centring. The three values are returned together in an immutable ItemSpec.
 */
package telrirel.layout;

import android.content.Context;
import android.content.res.Resources;

import com.torviria.widget.telrirel.R;

/**
 * Loads menu dimension resources as plain pixel values.
 */
public final class MenuDimensions {

    private final int textItemWidth;
    private final int iconItemWidth;
    private final int textOnlyWidth;
    private final int textItemSingleWidth;
    private final int iconOnlySingleWidth;
    private final int textOnlySingleWidth;
    private final int iconTextGroupEdgePadding;
    private final int iconOnlyGroupEdgePadding;
    private final int textOnlyGroupEdgePadding;
    private final int iconTextCenterEdgePadding;
    private final int textOnlySingleEdgePadding;
    private final int iconTextItemSpacing;
    private final int iconOnlyItemSpacing;
    private final int textOnlyItemSpacing;
    private final int iconTextCenterSingleSpacing;

    /**
     * getDimensionPixelSize converts each dimension to whole pixels for the context's current
     * display metrics, so a MenuDimensions built before a configuration change keeps the old
     * sizes.
     */
    public MenuDimensions(Context context) {
        Resources res = context.getResources();
        textItemWidth = res.getDimensionPixelSize(R.dimen.torviria_telrirel_float_icon_text_item_default_width_rom17_0);
        iconItemWidth = res.getDimensionPixelSize(R.dimen.torviria_telrirel_float_icon_only_item_default_width_rom17_0);
        textOnlyWidth = res.getDimensionPixelSize(R.dimen.torviria_telrirel_float_text_only_item_default_width_rom17_0);
        textItemSingleWidth = res.getDimensionPixelSize(R.dimen.torviria_telrirel_float_icon_text_item_single_head_tail_width_rom17_0);
        iconOnlySingleWidth = res.getDimensionPixelSize(R.dimen.torviria_telrirel_float_icon_only_item_single_any_pos_width_rom17_0);
        textOnlySingleWidth = res.getDimensionPixelSize(R.dimen.torviria_telrirel_float_text_only_item_single_width_rom17_0);
        iconTextGroupEdgePadding = res.getDimensionPixelSize(R.dimen.torviria_telrirel_float_icon_text_group_edge_padding_rom17_0);
        iconOnlyGroupEdgePadding = res.getDimensionPixelSize(R.dimen.torviria_telrirel_float_icon_only_group_edge_padding_rom17_0);
        textOnlyGroupEdgePadding = res.getDimensionPixelSize(R.dimen.torviria_telrirel_float_text_only_group_edge_padding_rom17_0);
        iconTextCenterEdgePadding = res.getDimensionPixelSize(R.dimen.torviria_telrirel_float_icon_text_group_single_center_edge_padding_rom17_0);
        textOnlySingleEdgePadding = res.getDimensionPixelSize(R.dimen.torviria_telrirel_float_text_only_single_group_edge_padding_rom17_0);
        iconTextItemSpacing = res.getDimensionPixelSize(R.dimen.torviria_telrirel_float_icon_text_item_spacing_rom17_0);
        iconOnlyItemSpacing = res.getDimensionPixelSize(R.dimen.torviria_telrirel_float_icon_only_item_spacing_rom17_0);
        textOnlyItemSpacing = res.getDimensionPixelSize(R.dimen.torviria_telrirel_float_text_only_item_spacing_rom17_0);
        iconTextCenterSingleSpacing = res.getDimensionPixelSize(R.dimen.torviria_telrirel_float_icon_text_center_single_group_item_spacing_rom17_0);
    }

    /**
     * iconMode 0 draws from the iconText and textItem fields and 1 from the iconOnly fields; any
     * other value, such as 2 or -1, draws from the textOnly fields. totalItems and isCenter matter
     * only when iconMode is 0.
     */
    public ItemSpec resolveItemSpec(int iconMode, int totalItems, boolean isSingle, boolean isCenter) {
        int spacing;
        int width;
        int inset;
        if (iconMode == 0) {
            // The centre single spacing applies only when isCenter is true and totalItems is
            // exactly 1; isSingle plays no part in this choice.
            spacing = (isCenter && totalItems == 1) ? iconTextCenterSingleSpacing : iconTextItemSpacing;
            if (isSingle) {
                // Example: isSingle with totalItems 1 gives textItemWidth and the centre edge
                // padding, while isSingle with totalItems 3 gives textItemSingleWidth and an inset
                // of 0.
                if (totalItems == 1) {
                    width = textItemWidth;
                    inset = iconTextCenterEdgePadding;
                } else {
                    width = textItemSingleWidth;
                    inset = 0;
                }
            } else {
                width = textItemWidth;
                inset = iconTextGroupEdgePadding;
            }
        } else if (iconMode == 1) {
            spacing = iconOnlyItemSpacing;
            // In mode 1, single items get no inset and grouped ones get the group edge padding;
            // spacing is the same either way.
            width = isSingle ? iconOnlySingleWidth : iconItemWidth;
            inset = isSingle ? 0 : iconOnlyGroupEdgePadding;
        } else {
            spacing = textOnlyItemSpacing;
            if (isSingle) {
                width = textOnlySingleWidth;
                inset = textOnlySingleEdgePadding;
            } else {
                width = textOnlyWidth;
                inset = textOnlyGroupEdgePadding;
            }
        }
        return new ItemSpec(width, inset, spacing);
    }

    /**
     * Immutable result of resolveItemSpec; a new instance is created on every call, so callers may
     * keep it.
     */
    public static final class ItemSpec {
        public final int width;
        public final int inset;
        public final int spacing;

        public ItemSpec(int width, int inset, int spacing) {
            this.width = width;
            this.inset = inset;
            this.spacing = spacing;
        }
    }
}
