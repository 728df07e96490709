/*
 * Bit flags for where an expanded action view appears. They are kept in source only and are meant
 * to be ORed together into one int. Mode tests one bit each, so several helpers can be true for
 * the same value.
 */
package com.torviria.widget.toolbar.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Where an expanded action view shows, as bits: 1 in the toolbar, 2 in the menu layout, 4 in the menu group, 8 its width follows the space. */
@Retention(RetentionPolicy.SOURCE)
public @interface ActionViewUIMode {
    int SHOW_IN_VTOOLBAR = 1;
    int SHOW_IN_MENU_LAYOUT = 2;
    int SHOW_IN_MENU_GROUP = 4;
    int WIDTH_ADAPTER = 8;

    /**
     * Each test masks out a single bit: mode 9 (1 | 8) is shown in the toolbar and width-adapting,
     * and is not in the menu layout or group.
     */
    final class Mode {
        private Mode() {
        }

        public static boolean showInVToolbar(int mode) {
            return (mode & SHOW_IN_VTOOLBAR) != 0;
        }

        public static boolean showInMenuLayout(int mode) {
            return (mode & SHOW_IN_MENU_LAYOUT) != 0;
        }

        public static boolean showInMenuGroup(int mode) {
            return (mode & SHOW_IN_MENU_GROUP) != 0;
        }

        public static boolean actionViewWidthAdapter(int mode) {
            return (mode & WIDTH_ADAPTER) != 0;
        }
    }
}
