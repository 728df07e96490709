/*
 * Small helpers that set a button's maximum width and a view's minimum width and height; null
 * input does nothing.
 */
package com.torviria.core.utils;

import android.widget.ImageButton;

public class ColorUtils {

    public static void setMaxWidth(ImageButton imageButton, int maxWidth) {
        if (imageButton != null) {
            imageButton.setMaxWidth(maxWidth);
        }
    }

    /**
     * A non-View object, null included, is ignored.
     */
    public static void setMinWidthHeight(Object object, int minWidth, int minHeight) {
        if (object instanceof android.view.View) {
            android.view.View view = (android.view.View) object;
            view.setMinimumWidth(minWidth);
            view.setMinimumHeight(minHeight);
            // TextView keeps its own minimum width and height next to View's, and both take part
            // in measuring, so both are set.
            if (view instanceof android.widget.TextView) {
                ((android.widget.TextView) view).setMinWidth(minWidth);
                ((android.widget.TextView) view).setMinHeight(minHeight);
            }
        }
    }

    public static void setViewType(ImageButton imageButton, int value) {
    }
}
