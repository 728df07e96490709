/*
 * Holds int ids for views and named values. findViewById with one of these ids returns null when
 * no view in the searched tree carries it, so callers check before use.
 */
package com.torviria.widget.telrirel;

public final class R$id {
    public static final int center = 2131296480;
    public static final int icon = 2131296812;
    public static final int input = 2131296833;
    public static final int item_anchorview = 2131296841;
    public static final int item_root = 2131296848;
    public static final int item_root_container = 2131296849;
    public static final int leading = 2131296949;
    public static final int multipleChoice = 2131297146;
    public static final int none = 2131297174;
    public static final int singleChoice = 2131297575;
    public static final int title = 2131297754;
    public static final int trailing = 2131297792;
    /**
     * The typeFloat and typeImmersive ids are the menu type values, matching the telriRelType
     * attribute.
     */
    public static final int typeFloat = 2131297965;
    public static final int typeImmersive = 2131297966;
    /**
     * The vlinearmenuview_ ids use a prefix unlike the other names here, so code that finds these
     * views has to use them as written.
     */
    public static final int vlinearmenuview_dim_layer = 2131298107;
    public static final int vlinearmenuview_dim_layer_left = 2131298108;
    public static final int vlinearmenuview_more_btn = 2131298109;
    public static final int vlinearmenuview_nested_scroll_layout = 2131298110;
    public static final int vlinearmenuview_recyclerview = 2131298111;
    public static final int vlinearmenuview_recyclerview_container = 2131298112;
    public static final int vlinearmenuview_touch_light_linear = 2131298113;

    /**
     * The private constructor stops instantiation, so only static ids live here.
     */
    private R$id() {
    }
}
