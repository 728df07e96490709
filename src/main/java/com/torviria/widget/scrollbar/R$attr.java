/*
 * Holds three theme attribute IDs as compile-time int constants; the private constructor prevents
 * instances.
 */
package com.torviria.widget.scrollbar;

public final class R$attr {
    public static final int vIntentStyle = 2130970326;
    public static final int vIsCardStyle = 2130970332;
    public static final int vIsGridIndent = 2130970338;
    private R$attr() {
    }
}
