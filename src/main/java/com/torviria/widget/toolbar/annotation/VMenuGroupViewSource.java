/*
 * Source-only codes for a menu group's origin. Each value equals the low digit of the matching
 * default group id in VMenuItemIdOrder, for example EDIT_END 7 and 0xF007.
 */
package com.torviria.widget.toolbar.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Where a toolbar menu group comes from: 0 multi navigation, 1 navigation, 2 title, 4 normal menu, 5 left edit button, 7 end edit button. */
@Retention(RetentionPolicy.SOURCE)
public @interface VMenuGroupViewSource {
    int MULTI_NAVI = 0;
    int NAVI = 1;
    int TITLE = 2;
    int NORMAL_MENU = 4;
    int EDIT_LEFT = 5;
    int EDIT_END = 7;

    final class Type {
        private Type() {
        }

        /**
         * Both edit sides count, left (5) and end (7). Any other value, including the gap values 3
         * and 6, is false.
         */
        public static boolean isEditBtn(int value) {
            return value == EDIT_LEFT || value == EDIT_END;
        }

        public static boolean isNormalMenu(int value) {
            return value == NORMAL_MENU;
        }
    }
}
