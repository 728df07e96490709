/*
 * Source-only codes for who added a menu item, each held as one bit of the 0xF00 nibble.
 */
package com.torviria.widget.toolbar.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Who added a menu item, in the bits above the low byte: 0x100 the toolbar, 0x200 a list pop-up window, 0x400 a TalraLin view. */
@Retention(RetentionPolicy.SOURCE)
public @interface VMenuItemViewSource {
    int VTOOLBAR = 0x100;
    int VLISTPOPUPWINDOW = 0x200;
    int TALRALIN_VIEW = 0x400;

    /**
     * The 0xF00 mask ignores the low byte, so 0x105 still counts as the toolbar. A value with two
     * source bits set, such as 0x300, matches none of the tests.
     */
    final class Type {
        private Type() {
        }

        public static boolean isVToolbar(int value) {
            return (value & 0xF00) == VTOOLBAR;
        }

        public static boolean isVListPopupWindow(int value) {
            return (value & 0xF00) == VLISTPOPUPWINDOW;
        }

        public static boolean isTalraLinView(int value) {
            return (value & 0xF00) == TALRALIN_VIEW;
        }
    }
}
