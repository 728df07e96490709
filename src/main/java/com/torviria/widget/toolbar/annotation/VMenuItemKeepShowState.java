/*
 * Source-only codes for whether a menu item is kept out of the overflow.
 */
package com.torviria.widget.toolbar.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Whether a menu item stays out of the overflow: 0 by its space, 1 kept shown, 2 kept hidden. */
@Retention(RetentionPolicy.SOURCE)
public @interface VMenuItemKeepShowState {
    int AUTO = 0;
    int KEEP_SHOW = 1;
    int KEEP_HIDE = 2;

    /**
     * There is no test for AUTO (0). Any value that is neither 1 nor 2 fails both tests and so
     * behaves like automatic placement.
     */
    final class Type {
        private Type() {
        }

        public static boolean isKeepShow(int state) {
            return state == KEEP_SHOW;
        }

        public static boolean isKeepHide(int state) {
            return state == KEEP_HIDE;
        }
    }
}
