/*
 * Source-only codes for how a menu item's view is built, starting at 1.
 */
package com.torviria.widget.toolbar.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The view kind of a menu item: 1 normal, 2 expanded action view, 3 custom. */
@Retention(RetentionPolicy.SOURCE)
public @interface VMenuItemViewType {
    int NORMAL = 1;
    int EXPANDED_ACTION_VIEW = 2;
    int CUSTOM = 3;

    /**
     * There is no test for NORMAL (1). Callers see it, and any other value, as neither custom nor
     * an expanded action view.
     */
    final class Type {
        private Type() {
        }

        public static boolean isCustom(int value) {
            return value == CUSTOM;
        }

        public static boolean isExpandedActionView(int value) {
            return value == EXPANDED_ACTION_VIEW;
        }
    }
}
