package com.torviria.core.utils;

import android.widget.LinearLayout;

public class ViewCleanUtils {

    public static void release(LinearLayout linearLayout) {
    }
}
