/*
 * Style resource ids for the search view, menu button and coordinator variants, kept as static
 * constants.
 */
package com.torviria.widget.commonlayout;

public final class R$style {
    public static final int Torviria_MenuBtn_Bottom_VSearchView = 2131820890;

    public static final int Torviria_SearchView_Bottom = 2131820891;

    public static final int Torviria_SearchView_Top = 2131820892;

    public static final int Torviria_SearchView_Top_Title = 2131820893;

    public static final int Torviria_VCoordinatorLayout_VCommonLayoutCoordinator = 2131820904;

    public static final int Torviria_VSearchView_Top_Pin = 2131820926;

    public static final int Torviria_VSearchView_Top_Pin_Title_Bottom = 2131820927;

    /**
     * The private constructor keeps the class from being instantiated, so it acts only as a
     * namespace.
     */
    private R$style() {
    }
}
