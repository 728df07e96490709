/*
 * Lists icon styles, each a fixed wght and size pair, grouped by the UI component that uses them.
 * Each constant keeps the pair passed to its constructor and exposes it through getters. Several
 * later constants copy their pair from VLISTITEM_ICON or VTOOLBAR_ICON instead of giving numbers.
 * allTypes returns a new array holding all forty constants in declaration order.
 */
package ui.icon;

public enum IconStyle {

    /**
     * 基础通用类型
     */
    TYPE_ICON_500_22(500, 22),
    /**
     * TYPE_ICON_ names spell out their own wght and size, so changing either number without
     * renaming makes the name misleading.
     */
    TYPE_ICON_500_20(500, 20),
    TYPE_ICON_500_18(500, 18),
    TYPE_ICON_500_15(500, 15),
    TYPE_ICON_600_8(600, 8),
    TYPE_ICON_600_6(600, 6),
    TYPE_ICON_800_11(800, 11),

    /**
     * VTOOLBAR
     */
    VTOOLBAR_ICON(500, 20),
    VTOOLBAR_ICON_SLIDE(500, 18),
    VTOOLBAR_EMPHASIZE_ICON(500, 18),
    VTOOLBAR_ICON_BUTTON(600, 15),
    VTOOLBAR_TITLE_ARROW(600, 8),

    /**
     * VDIALOG
     */
    VDIALOG_LISTITEM_ICON(400, 16),

    /**
     * VTABLAYOUT
     */
    VTABLAYOUT_TITLE_ICON(400, 20),
    VTABLAYOUT_SUBTITLE_ICON(400, 14),

    /**
     * VBUTTON
     */
    VBUTTON_EMPHASIZE_ICON(600, 16),
    /**
     * Pairs repeat across constants, for example 600 and 16 here and in VBUTTON_EMPHASIZE_ICON and
     * VBUTTON_FLOAT_ICON, so a wght and size pair does not identify one constant.
     */
    VBUTTON_NORMAL_ICON(600, 16),
    VBUTTON_BOTTOM_ICON(700, 16),
    VBUTTON_FLOAT_ICON(600, 16),
    VBUTTON_STATE_ICON(500, 13),

    /**
     * VLISTITEM
     */
    VLISTITEM_ICON(500, 16),
    VLISTITEM_BUTTON(500, 16),
    VLISTITEM_ARROW(500, 13),

    /**
     * VLISTHEADING
     */
    VLISTHEADING_ICON(400, 20),
    VLISTHEADING_ARROW(500, 13),

    /**
     * VBOTTOMNAVIGATION
     */
    VBOTTOMNAVIGATION_ICON(500, 16),

    /**
     * VLINEARMENUVIEW
     */
    VLINEARMENUVIEW_ICON(500, 16),

    /**
     * VLISTPOPUPWINDOW
     */
    VLISTPOPUPWINDOW_ICON(500, 15),

    /**
     * VSEARCHVIEW
     */
    VSEARCHVIEW_ICON(400, 15),
    VSEARCHVIEW_AIOS_TOP_ICON(500, 20),
    VSEARCHVIEW_AIOS_BOTTOM_ICON(500, 22),

    VSEARCHVIEW_AIOS_TOP_CLOSE(500, 22),
    /**
     * Size 24 here is the largest in the enum; the smallest is 6 in TYPE_ICON_600_6.
     */
    VSEARCHVIEW_AIOS_BOTTOM_CLOSE(500, 24),

    VSEARCHVIEW_AIOS_CLEAR_ICON(400, 20),

    /**
     * VBANNERTIP
     */
    VBANNERTIP_CLOSE(500, 14),


    /**
     * These copies read VLISTITEM_ICON or VTOOLBAR_ICON while the constants are still being built,
     * which works because both are declared, and so constructed, earlier; moving either below its
     * users would not compile. They resolve to 500 and 16 or 500 and 20.
     */
    VBANNERTIP_ARROW(VLISTITEM_ICON.getWght(), VLISTITEM_ICON.getSize()),

    /**
     * VPROGRESSBAR
     */
    VPROGRESSBAR_ICON(VLISTITEM_ICON.getWght(), VLISTITEM_ICON.getSize()),

    /**
     * VSideNavigation
     */
    VSIDE_NAVIGATION_ICON(VTOOLBAR_ICON.getWght(), VTOOLBAR_ICON.getSize()),

    /**
     * RxUI ICON
     */
    RXUI_ICON(VTOOLBAR_ICON.getWght(), VTOOLBAR_ICON.getSize()),
    /**
     * VSheet
     */
    VSHEET_CLOSE(VTOOLBAR_ICON.getWght(), VTOOLBAR_ICON.getSize());

    private final int wght;
    private final int size;

    IconStyle(int wght, int size) {
        this.wght = wght;
        this.size = size;
    }

    public int getWght() {
        return wght;
    }

    public int getSize() {
        return size;
    }

    // 获取所有权重类型
    public static IconStyle[] allTypes() {
        // The array is written out by hand: a new constant is absent from the result until added
        // here, even though values() would include it.
        return new IconStyle[]{
                TYPE_ICON_500_22,// 500 22
                TYPE_ICON_500_20,// 500 20
                TYPE_ICON_500_18,// 500 18
                TYPE_ICON_500_15,// 500 15
                TYPE_ICON_600_8,// 600 8
                TYPE_ICON_600_6,// 600 6
                TYPE_ICON_800_11,// 800 11
                VTOOLBAR_ICON,// VToolBar 500 20
                VTOOLBAR_ICON_SLIDE,// VToolBar 500 18 - SLIDE
                VTOOLBAR_EMPHASIZE_ICON,//VToolBar 500 18 - Emphasize
                VTOOLBAR_ICON_BUTTON,// 600 15
                VTOOLBAR_TITLE_ARROW,// 600 8
                VDIALOG_LISTITEM_ICON, // 400 16
                VTABLAYOUT_TITLE_ICON, //400 20
                VTABLAYOUT_SUBTITLE_ICON, //400 14
                VBUTTON_EMPHASIZE_ICON,// 600 16
                VBUTTON_NORMAL_ICON,// 600 16
                VBUTTON_BOTTOM_ICON,// 700 16
                VBUTTON_FLOAT_ICON,// 600 16
                VBUTTON_STATE_ICON,// 500 13
                VLISTITEM_ICON,// 500 16
                VLISTITEM_BUTTON,// 500 16
                VLISTITEM_ARROW,// 500 13
                VLISTHEADING_ICON,// 400 20
                VLISTHEADING_ARROW,// 500 13
                VBOTTOMNAVIGATION_ICON,// 500 16
                VLINEARMENUVIEW_ICON,// 500 16
                VLISTPOPUPWINDOW_ICON,// 500 15
                VSEARCHVIEW_ICON,// 400 15
                VSEARCHVIEW_AIOS_TOP_ICON,// 500 20
                VSEARCHVIEW_AIOS_BOTTOM_ICON,// 500 22
                VSEARCHVIEW_AIOS_TOP_CLOSE,// 500 22
                VSEARCHVIEW_AIOS_BOTTOM_CLOSE,// 500 24
                VSEARCHVIEW_AIOS_CLEAR_ICON, // 400 20
                VBANNERTIP_CLOSE,//500 14
                VBANNERTIP_ARROW,//500 16
                VPROGRESSBAR_ICON,//500 16
                VSIDE_NAVIGATION_ICON, // 500 20
                RXUI_ICON, // 500 20
                VSHEET_CLOSE // 500 20
        };
    }
}
