/*
 * Offers one static call taking a view and a version string; its body leaves the view unchanged.
 */
package com.torviria.core.utils;

import android.view.View;

public class ViewTagUtils {

    public static void setVersionTag(View view, String version) {
    }
}
