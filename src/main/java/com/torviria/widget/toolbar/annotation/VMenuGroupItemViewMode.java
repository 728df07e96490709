/*
 * Source-only, mutually exclusive codes for the view that backs a menu group item. Type matches
 * each code exactly.
 */
package com.torviria.widget.toolbar.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The kind of view a menu group item is: 0 button, 1 checkbox, 2 progress bar. */
@Retention(RetentionPolicy.SOURCE)
public @interface VMenuGroupItemViewMode {
    int BTN = 0;
    int VCHECKBOX = 1;
    int PROGRESSBAR = 2;

    /**
     * A value outside 0..2 fails all three tests, so a caller that checks each mode in turn falls
     * through without a match.
     */
    final class Type {
        private Type() {
        }

        public static boolean isViewGropUIModeBtn(int mode) {
            return mode == BTN;
        }

        public static boolean isViewGropUIModeVCheckBox(int mode) {
            return mode == VCHECKBOX;
        }

        public static boolean isViewGropUIModeProgressBar(int mode) {
            return mode == PROGRESSBAR;
        }
    }
}
