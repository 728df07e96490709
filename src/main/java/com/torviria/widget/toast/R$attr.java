/*
 * Integer constants naming the three erode attributes: alpha threshold, circular flag and radius.
 */
package com.torviria.widget.toast;

public final class R$attr {
    public static final int erodeAlphaThreshold = 2130969136;
    public static final int erodeCircular = 2130969137;
    public static final int erodeRadius = 2130969138;

    private R$attr() {
    }
}
