/*
 * Offers one static call taking a relative layout and a version string; its body leaves the layout
 * unchanged.
 */
package com.torviria.core.utils;

import android.widget.RelativeLayout;

public class VersionTagUtils {

    public static void setWidgetVersion(RelativeLayout relativeLayout, String version) {
    }
}
