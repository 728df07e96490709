/*
 * Maps three icon color families to color resource ids; allColors builds a new array in
 * declaration order on each call, so changes to it do not reach the enum.
 */
package ui.icon;

import com.torviria.vbaseres.R;

public enum IconFontFamily {
    ICON_G2(R.color.torviria_g2_color_rom16_0),
    ICON_G5(R.color.torviria_g5_color_rom16_0),
    ICON_G6(R.color.torviria_g6_color_rom16_0);

    private final int colorRes;

    IconFontFamily(int colorRes) {
        this.colorRes = colorRes;
    }

    public int getColorRes() {
        return colorRes;
    }

    // 获取所有颜色类型
    public static IconFontFamily[] allColors() {
        return new IconFontFamily[]{
                ICON_G2,
                ICON_G5,
                ICON_G6
        };
    }
}
