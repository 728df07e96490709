/*
 * Static holder for a setter that takes a RadioButton and a version string.
 */
package com.torviria.core.utils;

import android.widget.RadioButton;

public class ComponentVersionUtils {

    public static void setComponentVersion(RadioButton radioButton, String version) {
    }
}
