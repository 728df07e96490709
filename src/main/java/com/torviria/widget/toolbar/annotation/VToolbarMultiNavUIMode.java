/*
 * Source-only, exclusive codes for what the toolbar's multi navigation view shows.
 */
package com.torviria.widget.toolbar.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** What the toolbar's multi navigation view shows: 0 navigation button, 1 logo, 2 menu items. */
@Retention(RetentionPolicy.SOURCE)
public @interface VToolbarMultiNavUIMode {
    int NAVI = 0;
    int LOGO = 1;
    int MENU_ITEM = 2;

    /**
     * Each test compares exactly against one code, so a value outside 0..2 is none of navigation
     * button, logo or menu items.
     */
    final class Type {
        private Type() {
        }

        public static boolean isNaviMode(int value) {
            return value == NAVI;
        }

        public static boolean isLogoMode(int value) {
            return value == LOGO;
        }

        public static boolean isMenuItemMode(int value) {
            return value == MENU_ITEM;
        }
    }
}
