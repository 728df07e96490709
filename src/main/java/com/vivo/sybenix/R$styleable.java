/*
 * Groups attribute identifiers from R$attr into one array per layout, with an index constant
 * giving each attribute's position in its array. A value read at one of these indices belongs to
 * the attribute in that slot, so the index constants and the array order must change together.
 */
package com.vivo.sybenix;

public final class R$styleable {
    public static final int NestedScrollLayout_disallowintercept_enable = 0;
    public static final int NestedScrollLayout_nested_scrolling_enable = 1;
    public static final int NestedScrollLayout_touch_enable = 2;
    /**
     * Example: NestedScrollLayout_touch_enable is 2, and slot 2 of this array holds
     * R$attr.touch_enable.
     */
    public static final int[] NestedScrollLayout = new int[]{
            R$attr.disallowintercept_enable,
            R$attr.nested_scrolling_enable,
            R$attr.touch_enable};

    public static final int NestedScrollRefreshLoadMoreLayout_rl_disallow_intercept_enable = 0;
    public static final int NestedScrollRefreshLoadMoreLayout_rl_load_more_enabled = 1;
    public static final int NestedScrollRefreshLoadMoreLayout_rl_load_more_footer_index = 2;
    public static final int NestedScrollRefreshLoadMoreLayout_rl_load_more_footer_max_offset = 3;
    public static final int NestedScrollRefreshLoadMoreLayout_rl_nested_scrolling_enable = 4;
    public static final int NestedScrollRefreshLoadMoreLayout_rl_refresh_enabled = 5;
    public static final int NestedScrollRefreshLoadMoreLayout_rl_refresh_header_index = 6;
    public static final int NestedScrollRefreshLoadMoreLayout_rl_refresh_header_max_offset = 7;
    public static final int NestedScrollRefreshLoadMoreLayout_rl_swipe_target_index = 8;
    public static final int NestedScrollRefreshLoadMoreLayout_rl_touch_enable = 9;
    /**
     * Ten entries, indexed 0 through 9 by the constants above, in the same order as their names.
     */
    public static final int[] NestedScrollRefreshLoadMoreLayout = new int[]{
            R$attr.rl_disallow_intercept_enable,
            R$attr.rl_load_more_enabled,
            R$attr.rl_load_more_footer_index,
            R$attr.rl_load_more_footer_max_offset,
            R$attr.rl_nested_scrolling_enable,
            R$attr.rl_refresh_enabled, R$attr.rl_refresh_header_index,
            R$attr.rl_refresh_header_max_offset,
            R$attr.rl_swipe_target_index,
            R$attr.rl_touch_enable};

    private R$styleable() {
    }
}
