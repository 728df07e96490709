/*
 * Supplies Android resource ids for the button widget's colors, dimensions, integers and strings,
 * and leaves resolving them to callers. ButtonView, for example, turns the XL minimum-height id
 * into pixels with ResourceUtils. Almost every getter returns one fixed R id. getXlMinHeight and
 * getCapsuleFabRadiusS choose between ids from a pad flag, a font level and AiosUtils ROM checks,
 * and three getters return a literal 0. There is no state or caching, so calls can come in any
 * order.
 */
package button;

import android.content.Context;

import com.torviria.core.utils.AiosUtils;
import com.torviria.widget.button.R;

//按钮所用的资源 id
public abstract class ButtonResources {
    //fontLevel 字号上限的等级
    public static int getTextFontLevel() {
        // The id names an integer resource. The caller must read it through Resources to get the
        // level itself.
        return R.integer.torviria_button_text_font_rom13_0;
    }

    //第二等级文字fontLevel 字号上限的等级
    public static int getSubTextFontLevel() {
        return R.integer.torviria_button_sub_text_font_rom13_0;
    }

    //填充的蓝色
    public static int getFillBlueColor() {
        // Like every color getter here, this returns the id, not an ARGB value. Resolve it through
        // a Context to get the color for the current configuration.
        return R.color.torviria_button_fill_blue_color_rom13_0;
    }

    //蓝色按钮字的颜色
    public static int getFillBlueTextColor() {
        return R.color.torviria_button_fill_blue_text_color_rom13_0;
    }

    //浅蓝按钮填充色
    public static int getFillAlphaBlueColor() {
        return R.color.torviria_button_fill_alpha_blue_color_rom13_0;
    }

    //浅蓝按钮字的颜色
    public static int getFillAlphaBlueTextColor() {
        return R.color.torviria_button_fill_alpha_blue_text_color_rom13_0;
    }

    //描边的颜色
    public static int getStrokeColor() {
        return R.color.torviria_button_stroke_color_rom13_0;
    }

    //灰色按钮填充色
    public static int getFillGrayColor() {
        return R.color.torviria_button_fill_gray_color_rom13_0;
    }

    //灰色按钮文字颜色
    public static int getFillGrayTextColor() {
        return R.color.torviria_button_fill_gray_text_color_rom13_0;
    }

    //灰色警示按钮填充色
    public static int getFillGrayWarningColor() {
        return R.color.torviria_button_fill_gray_waring_color_rom17_0;
    }

    //灰色警示按钮文字颜色
    public static int getFillGrayWarningTextColor() {
        return R.color.torviria_button_fill_gray_waring_text_color_rom17_0;
    }

    //多行按钮主标题的文本颜色
    public static int getMultilineMainTitleTextColor() {
        return R.color.torviria_button_multiline_main_title_text_color_rom15_0;
    }

    //多行按钮副标题的文本颜色
    public static int getMultilineSubTitleTextColor() {
        return R.color.torviria_button_multiline_sub_title_text_color_rom15_0;
    }

    //fab_main_color
    public static int getFabFillMainColor() {
        return R.color.torviria_button_fab_fill_main_color_rom16_0;
    }

    //状态层填充色
    public static int getStateFillColor() {
        return R.color.torviria_button_state_fill_color_rom14_0;
    }


    //XL 按钮最小高度
    public static int getXlMinHeight(Context context, boolean isPad, int fontLevel) {
        // Returns a resource id rather than a size. fontLevel 1 picks the text variant; on pad it
        // also requires AiosUtils.isRom16OrAbove.
        if (isPad) {
            // Example: a pad on ROM 15 with fontLevel 1 still gets the plain pad id, because the
            // text variant needs both conditions.
            return AiosUtils.isRom16OrAbove(context) && fontLevel == 1 ? R.dimen.torviria_button_xl_min_height_4_pad_text : R.dimen.torviria_button_xl_min_height_4_pad;
        } else {
            // Any fontLevel other than 1, including 0 or a negative value, falls to the standard
            // id.
            return fontLevel == 1 ? R.dimen.torviria_button_xl_min_height_text_rom13_0 : R.dimen.torviria_button_xl_min_height_rom13_0;
        }
    }

    /**
     * No pad check happens here; the caller decides when this gray applies instead of
     * getFillGrayColor.
     */
    public static int getFillGray4PadColor() {
        return R.color.torviria_button_fill_gray_color_4_pad;
    }

    public static int getZeroSizeFlag(boolean ignored) {
        // Returns 0 whatever the argument. Since 0 is not a valid resource id, the result must not
        // be passed to a resource lookup.
        return 0;
    }

    public static int getZeroValue() {
        // A constant 0 with no resource behind it.
        return 0;
    }

    public static int getSMinTextSize() {
        // S buttons have their own text-size floor, getMinTextSizeMLXL covers M, L and XL, and the
        // Row getters return separate dimen ids again.
        return R.dimen.torviria_button_s_min_text_size_rom15_0;
    }

    public static int getSRowMinTextSize() {
        return R.dimen.torviria_button_s_row_min_text_size_rom15_0;
    }

    public static int getMinTextSizeMLXL() {
        return R.dimen.torviria_button_m_l_xl_min_text_size_rom15_0;
    }

    public static int getRowMinTextSizeMLXL() {
        return R.dimen.torviria_button_m_l_xl_row_min_text_size_rom15_0;
    }

    public static int getLXlDownPaddingTopBottom() {
        return R.dimen.torviria_button_l_xl_down_padding_top_bottom;
    }

    public static int getMinSubTextSize() {
        return R.dimen.torviria_button_min_sub_text_size_rom15_0;
    }

    public static int getSubTextSize() {
        return R.dimen.torviria_button_sub_text_size_rom15_0;
    }

    public static int getDownDefaultTextStatusColor() {
        return R.color.torviria_button_down_default_text_status_color_rom16_0;
    }

    public static int getDownDefaultSubTextStatusColor() {
        return R.color.torviria_button_down_default_sub_text_status_color_rom16_0;
    }

    public static int getBlueSecondaryEmphasisTextColor() {
        return R.color.torviria_button_fill_blue_secondary_emphasis_text_color_rom17_0;
    }

    public static int getBlackSecondaryEmphasisTextColor() {
        return R.color.torviria_button_fill_black_secondary_emphasis_text_color_rom17_0;
    }

    public static int getStateFilletRadius() {
        return R.dimen.torviria_button_state_fillet_rom15_0;
    }

    public static int getStateSingleFilletRadius() {
        return R.dimen.torviria_button_state_single_fillet_rom15_0;
    }

    public static int getZeroSize(boolean ignored) {
        // Same as getZeroSizeFlag: the boolean is not read and the result is always 0.
        return 0;
    }

    public static int getFadingEdgeLength() {
        return R.dimen.torviria_button_fading_edge_length_rom15_0;
    }

    public static int getLRadius() {
        return R.dimen.torviria_button_l_radius_rom15_0;
    }

    public static int getMRadius() {
        return R.dimen.torviria_button_m_radius_rom15_0;
    }

    public static int getSRadius() {
        return R.dimen.torviria_button_s_radius_rom15_0;
    }

    public static int getInnerShadowsColor() {
        return R.color.torviria_button_inner_shadows_color_rom17_0;
    }

    public static int getCapsuleFabRadius() {
        return R.dimen.torviria_button_capsule_fab_radius_rom17_0;
    }

    public static int getCapsuleFabRadiusS(Context context) {
        // When AiosUtils.isAiosRom reports true the aios dimen id is returned; otherwise the
        // standard S id.
        return AiosUtils.isAiosRom(context) ? R.dimen.torviria_button_capsule_fab_radius_s_aios_rom17_0 : R.dimen.torviria_button_capsule_fab_radius_s_rom17_0;
    }

    public static int getStrokeColorFallback() {
        // Returns the very same id as getStrokeColor.
        return R.color.torviria_button_stroke_color_rom13_0;
    }

    public static int getUnselectedAccessibilityString() {
        // String ids for the two selection states; callers load the text with getString.
        return R.string.torviria_accessibility_selection_unselect;
    }

    public static int getSelectedAccessibilityString() {
        return R.string.torviria_accessibility_selection_select_state;
    }

    //分段选择器背景色
    public static int getSegmentBackgroundColor() {
        // The segment selector getters follow the same pattern: background, indicator, and
        // selected and normal text colors, each a fixed color id.
        return R.color.torviria_button_segment_background_color_rom13_0;
    }

    //分段选择器指示块颜色
    public static int getSegmentIndicatorColor() {
        return R.color.torviria_button_segment_indicator_color_rom13_0;
    }

    //分段选择器选中文字颜色
    public static int getSegmentSelectTextColor() {
        return R.color.torviria_button_segment_select_text_color_rom13_0;
    }

    //分段选择器未选中文字颜色
    public static int getSegmentNormalTextColor() {
        return R.color.torviria_button_segment_normal_text_color_rom13_0;
    }
}
