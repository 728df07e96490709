/*
 * Source-only, exclusive codes for what a menu item shows: an icon resource, a drawable, a lottie
 * file, a text title or a custom view.
 */
package com.torviria.widget.toolbar.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** What a menu item shows: 0 icon resource, 1 drawable, 2 lottie file, 4 text title, 5 custom view. */
@Retention(RetentionPolicy.SOURCE)
public @interface VMenuItemContentType {
    int ICON_RES = 0;
    int DRAWABLE = 1;
    int LOTTIE = 2;
    int TITLE = 4;
    int CUSTOM_VIEW = 5;
}
