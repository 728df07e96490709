/*
 * Mutable holder for a mode number and three flags; ready starts false.
 */
package com.vivo.rxui.view.sideview;

public class SideStateHolder {
    public int mode;
    public boolean enabled;
    public boolean expanded;
    public boolean ready = false;
}
