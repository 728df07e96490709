/*
 * Holds the lookups and width arithmetic shared by every compression step. measureWidth adds up
 * the visible groups' widths, the spacing between them, and the padding on both sides. widthExcess
 * and fitsWidth compare that sum with the configured maximum, so every fit test re-measures the
 * current state rather than reading a stored total width.
 */
package app.actionbar.layout;

import java.util.ArrayList;
import java.util.List;

public abstract class ActionLayoutUtils {
    /**
     * Ids come back in config order; the steps pick the first, the second (as centre) and the last
     * entry of this list.
     */
    public static List<Integer> collectActionGroups(LayoutConfig config) {
        List<Integer> results = new ArrayList<>();
        for (MenuEntry group : config.getGroups()) {
            // 只有展开且可见的动作组才参与后续的压缩、拆分和溢出计算。
            if (group.getKind() == ItemKind.ACTION_GROUP && group.isExpanded() && !group.isHidden()) {
                results.add(group.getGroupId());
            }
        }
        return results;
    }

    /**
     * Returns the first entry with the id, or null when none matches.
     */
    public static MenuEntry findGroup(LayoutConfig config, int groupId) {
        for (MenuEntry group : config.getGroups()) {
            if (group.getGroupId() == groupId) {
                return group;
            }
        }
        return null;
    }

    public static boolean fitsWidth(LayoutState state, LayoutConfig config) {
        return widthExcess(state, config) <= 0;
    }

    public static int widthExcess(LayoutState state, LayoutConfig config) {
        return measureWidth(state, config) - config.getMaxWidth();
    }

    /**
     * Sums the spacing of the first count−1 visible items, so the last visible item's spacing is
     * never counted: three visible items with spacing 8, 6 and 4 give 14.
     */
    public static int extraGapWidth(LayoutState state, int count) {
        // count 表示当前真实参与间距计算的可见项数，隐藏项不参与。
        if (count <= 1) {
            return 0;
        }

        int total = 0;
        int index = 0;
        for (GroupState item : state.getItems()) {
            if (!item.isVisible()) {
                continue;
            }

            index++;
            if (index >= count) {
                continue;
            }

            total += item.getSpacing();
        }
        return total;
    }

    /**
     * Example: visible widths 100 and 40, first spacing 8, padding 12 give 100 + 40 + 8 + 24 =
     * 172.
     */
    public static int measureWidth(LayoutState state, LayoutConfig config) {
        int count = 0;
        int width = 0;
        for (GroupState item : state.getItems()) {
            if (!item.isVisible()) {
                continue;
            }

            width += item.getWidth();
            count++;
        }
        // 总宽度包含左右内边距、真实组身宽度以及组间间距。
        return width + extraGapWidth(state, count) + config.getPadding() * 2;
    }
}
