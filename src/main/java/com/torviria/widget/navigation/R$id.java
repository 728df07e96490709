package com.torviria.widget.navigation;

/**
 * Holds integer IDs used as view IDs or tag keys. By name they cover two fab placements, three tag
 * entries, and seven parts of a navigation bar item.
 */
public final class R$id {
    public static final int fab_inline = 2131296707;
    public static final int fab_top = 2131296708;
    public static final int tag_nav_badge_animator = 2131297690;
    public static final int vbottombarcontainer_fab_level_tag = 2131298016;
    public static final int vbottomnavigationview_tag_insets_listener = 2131298017;
    /**
     * These seven IDs name the item's root, icon container and icon, active indicator, label
     * group, and large and small labels.
     */
    public static final int vivo_navigation_bar_item_active_indicator_view = 2131298075;
    public static final int vivo_navigation_bar_item_icon_container = 2131298076;
    public static final int vivo_navigation_bar_item_icon_view = 2131298077;
    public static final int vivo_navigation_bar_item_labels_group = 2131298078;
    public static final int vivo_navigation_bar_item_large_label_view = 2131298079;
    public static final int vivo_navigation_bar_item_root = 2131298080;
    public static final int vivo_navigation_bar_item_small_label_view = 2131298081;

    private R$id() {
    }
}
