/*
 * Source-only codes for which children a menu group measures.
 */
package com.torviria.widget.toolbar.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Which children a menu group measures: 0 all, 1 the normal ones only, 2 the special ones only. */
@Retention(RetentionPolicy.SOURCE)
public @interface VToolbarMenuGroupViewMeasureMode {
    int ALL = 0;
    int NORMAL_ONLY = 1;
    int SPECIAL_ONLY = 2;

    /**
     * There is no test for ALL (0). Mode 0, or any unlisted value, leaves both tests false, which
     * is the measure-everything case.
     */
    final class Type {
        private Type() {
        }

        public static boolean isMeasureNormalOnly(int mode) {
            return mode == NORMAL_ONLY;
        }

        public static boolean isMeasureSpecialOnly(int mode) {
            return mode == SPECIAL_ONLY;
        }
    }
}
