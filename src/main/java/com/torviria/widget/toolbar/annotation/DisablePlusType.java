/*
 * Exclusive styles for drawing a disabled menu item, stored as plain ints that are not bits.
 */
package com.torviria.widget.toolbar.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** How a disabled menu item is drawn: 0 faded, 1 white, 2 dark. */
@Retention(RetentionPolicy.SOURCE)
public @interface DisablePlusType {
    int ALPHA = 0;
    int WHITE = 1;
    int DARK = 2;

    /**
     * Every test is an exact comparison, so a value outside 0..2 matches none of the three styles.
     */
    final class Type {
        private Type() {
        }

        public static boolean isPlusAlpha(int type) {
            return type == ALPHA;
        }

        public static boolean isPlusWhite(int type) {
            return type == WHITE;
        }

        public static boolean isPlusDark(int type) {
            return type == DARK;
        }
    }
}
