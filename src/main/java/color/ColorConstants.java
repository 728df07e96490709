/*
 * Exposes one static value, built once at class load, through getColor.
 */
package color;

import mf.g_2;

public abstract class ColorConstants {

    public static final g_2 color = g_2.Companion.b("000000ffff");

    public static final g_2 getColor() {
        return color;
    }
}
