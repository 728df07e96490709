package com.torviria.core.utils;

import androidx.appcompat.widget.view.VToolbarFrameLayoutMergVCheckBox;

public class e_2 {

    public static void i(VToolbarFrameLayoutMergVCheckBox vToolbarFrameLayoutMergVCheckBox, String text) {
    }
}
