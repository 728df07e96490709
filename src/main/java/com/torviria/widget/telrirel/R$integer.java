/*
 * Holds int ids for integer resources, read with Resources.getInteger; the names cover down and up
 * durations, title maximum lines and maximum item counts.
 */
package com.torviria.widget.telrirel;

public final class R$integer {
    public static final int torviria_telrirel_down_duration_rom13_5 = 2131361862;
    public static final int torviria_telrirel_item_title_maxline_rom13_5 = 2131361863;
    public static final int torviria_telrirel_item_title_maxline_vos5_0 = 2131361864;
    public static final int torviria_telrirel_max_itemcount_rom13_5 = 2131361865;
    public static final int torviria_telrirel_medium_max_itemcount_rom16_0 = 2131361866;
    /**
     * rom13 is the only suffix here with no minor part, and the next id carries rom13_5 on the
     * same stem.
     */
    public static final int torviria_telrirel_tabletpad_max_itemcount_rom13 = 2131361867;
    public static final int torviria_telrirel_tabletpad_max_itemcount_rom13_5 = 2131361868;
    public static final int torviria_telrirel_up_duration_rom13_5 = 2131361869;

    private R$integer() {
    }
}
