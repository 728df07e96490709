package com.torviria.core.utils;

import android.widget.ImageButton;

public class ColorUtils {

    public static void setMaxWidth(ImageButton imageButton, int value) {
        if (imageButton != null) {
            imageButton.setMaxWidth(value);
        }
    }

    public static void setMinWidthHeight(Object object, int value, int value2) {
    }

    public static void setViewType(ImageButton imageButton, int value) {
    }
}
