/*
 * Lists int IDs that name views and enum-like choices inside the search view layouts. The values
 * fall into separate runs: 2131296548–549, 2131296709, 2131296962, 2131297275–277, 2131297460–467
 * and 2131298046–060. As compile-time constants, they are copied into every class that uses them.
 */
package com.torviria.widget.search;

public final class R$id {
    /**
     * compat_latest and compat_rom11 take consecutive IDs, 2131296548 and 2131296549.
     */
    public static final int compat_latest = 2131296548;
    public static final int compat_rom11 = 2131296549;
    public static final int facial = 2131296709;
    public static final int linear = 2131296962;
    /**
     * The second view's back image and its end and start function icons take 2131297275 to
     * 2131297277.
     */
    public static final int torviria_vsearch2_back_img = 2131297275;
    public static final int torviria_vsearch2_end_func_icon = 2131297276;
    public static final int torviria_vsearch2_start_func_icon = 2131297277;
    /**
     * The eight scene_ entries are consecutive, from 2131297460 for scene_aios_bottom to
     * 2131297467 for scene_default.
     */
    public static final int scene_aios_bottom = 2131297460;
    public static final int scene_aios_bottom_toolbar = 2131297461;
    public static final int scene_aios_bottom_tools = 2131297462;
    public static final int scene_aios_in_page_toolbar = 2131297463;
    public static final int scene_aios_in_page_toolbar_float = 2131297464;
    public static final int scene_aios_top = 2131297465;
    public static final int scene_aios_top_toolbar = 2131297466;
    public static final int scene_default = 2131297467;
    /**
     * The fifteen vigour_search_ IDs run without gaps from 2131298046 to 2131298060 and use the
     * vigour_ prefix as spelled.
     */
    public static final int vigour_search_btn = 2131298046;
    public static final int vigour_search_category_btn = 2131298047;
    public static final int vigour_search_clear_image = 2131298048;
    public static final int vigour_search_content = 2131298049;
    public static final int vigour_search_content_parent = 2131298050;
    public static final int vigour_search_edit = 2131298051;
    public static final int vigour_search_first_image = 2131298052;
    public static final int vigour_search_indicator_image = 2131298053;
    public static final int vigour_search_left_custom_parent = 2131298054;
    public static final int vigour_search_left_parent = 2131298055;
    public static final int vigour_search_right_btn = 2131298056;
    public static final int vigour_search_right_custom_parent = 2131298057;
    public static final int vigour_search_right_parent = 2131298058;
    public static final int vigour_search_second_image = 2131298059;
    public static final int vigour_search_text_switcher = 2131298060;

    /**
     * The constructor is private, so the class cannot be instantiated.
     */
    private R$id() {
    }
}
