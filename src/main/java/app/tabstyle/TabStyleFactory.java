/*
 * Builds a TabStyle populated from the library's color, dimension and integer resources.
 * createIfSupported first asks AiosUtils.isAiosRom about the context and only then delegates to
 * createDefault. createDefault sets colors, paddings, height and segment metrics, but leaves
 * iconSize, both text sizes and segmentWidth at their unset markers.
 */
package app.tabstyle;

import android.content.Context;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.tabs.R;

public abstract class TabStyleFactory {
    /**
     * Returns null when AiosUtils.isAiosRom rejects the context, so callers must handle a missing style.
     */
    public static TabStyle createIfSupported(Context context) {
        if (AiosUtils.isAiosRom(context)) {
            return createDefault(context);
        }
        return null;
    }

    /**
     * Each call resolves every resource again against the given context and returns a new,
     * independent TabStyle.
     */
    public static TabStyle createDefault(Context context) {
        TabStyle tabStyle = new TabStyle();
        tabStyle.setNormalColor(ResourceUtils.getContextColor(context, R.color.torviria_vtablayout_item_normal_color_aios));
        tabStyle.setSelectColor(ResourceUtils.getContextColor(context, R.color.torviria_vtablayout_item_select_color_aios));
        // Paddings, segment text size and minimum width are read as pixel sizes, so they reflect
        // the context's display density.
        tabStyle.setPaddingStart(ResourceUtils.getDimenPixelSize(context, R.dimen.torviria_vtablayout_4_title_content_padding_start_aios));
        tabStyle.setPaddingEnd(ResourceUtils.getDimenPixelSize(context, R.dimen.torviria_vtablayout_4_title_content_padding_end_aios));
        // Height is read from an integer resource rather than a dimension, so it is stored as that
        // integer.
        tabStyle.setHeight(ResourceUtils.getIntegerById(context, R.integer.tab_sub_button_style_height_aios));
        // Stored as the resource id, not a resolved color.
        tabStyle.setSegmentWhiteColor(R.color.torviria_vtablayout_segment_white_color_aios);
        tabStyle.setSegmentIndicatorColor(ResourceUtils.getContextColor(context, R.color.torviria_vtablayout_item_segment_indicator_color_aios));
        tabStyle.setButtonNormalColor(ResourceUtils.getContextColor(context, R.color.torviria_vtablayout_button_item_normal_color_aios));
        tabStyle.setButtonSelectColor(ResourceUtils.getContextColor(context, R.color.torviria_vtablayout_button_item_select_color_aios));
        tabStyle.setSegmentTextSize(ResourceUtils.getDimenPixelSize(context, R.dimen.torviria_vtablayout_segment_item_text_size_aios));
        tabStyle.setSegmentMinWidth(ResourceUtils.getDimenPixelSize(context, R.dimen.torviria_vtablayout_segment_item_min_width_aios));
        return tabStyle;
    }
}
