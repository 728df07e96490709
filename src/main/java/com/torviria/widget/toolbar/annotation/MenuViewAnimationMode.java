/*
 * Source-only int codes for how a menu item enters or leaves the toolbar: none, fade or scale.
 */
package com.torviria.widget.toolbar.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** How a menu item enters or leaves the toolbar. */
@Retention(RetentionPolicy.SOURCE)
public @interface MenuViewAnimationMode {
    int NONE = 0;
    int ALPHA = 1;
    int SCALE = 2;
}
