/*
 * Integer identifiers for views and for enum-style attribute values that the page indicator uses.
 */
package com.torviria.widget.pageindicator;

public final class R$id {
    public static final int BLACK = 2131296257;
    public static final int WHITE = 2131296283;
    public static final int fade = 2131296710;
    public static final int horizontal = 2131296803;
    public static final int none = 2131297174;
    public static final int scale = 2131297459;
    public static final int tv_center;
    public static final int tv_left;
    public static final int tv_right;
    public static final int vertical = 2131298028;
    public static final int worm = 2131298135;

    static {
        tv_center = 2131297871;
        tv_left = 2131297907;
        tv_right = 2131297925;
    }

    private R$id() {
    }
}
