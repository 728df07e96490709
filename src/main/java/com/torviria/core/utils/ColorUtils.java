package com.torviria.core.utils;

import android.widget.ImageButton;

public class ColorUtils {

    public static void setMaxWidth(ImageButton imageButton, int value) {
        if (imageButton != null) {
            imageButton.setMaxWidth(value);
        }
    }

    public static void setMinWidthHeight(Object object, int value, int value2) {
        if (object instanceof android.view.View) {
            android.view.View view = (android.view.View) object;
            view.setMinimumWidth(value);
            view.setMinimumHeight(value2);
            if (view instanceof android.widget.TextView) {
                ((android.widget.TextView) view).setMinWidth(value);
                ((android.widget.TextView) view).setMinHeight(value2);
            }
        }
    }

    public static void setViewType(ImageButton imageButton, int value) {
    }
}
