/*
 * Returns a view's simple name as EffectParams.getSimpleName works it out.
 */
package com.torviria.core.utils;

import android.view.View;

public class ClassNameUtils {

    public static String getSimpleName(View view) {
        return EffectParams.getSimpleName(view);
    }
}
