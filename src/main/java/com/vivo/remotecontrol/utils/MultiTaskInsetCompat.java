/*
 * Overrides how the input-method (IME) type is reported: a query for exactly the IME type returns
 * a bottom-only inset of imeBottomInset and always counts as visible, while any other type mask is
 * passed on to WindowInsetsCompat.
 */
package com.vivo.remotecontrol.utils;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import app.util3.LogUtil2;

public class MultiTaskInsetCompat extends WindowInsetsCompat {
    public static final String TAG = "MultiTaskInsetCompat";
    public static final int IME_TYPE = Type.ime();
    public int imeBottomInset;

    protected MultiTaskInsetCompat() {
        super((WindowInsetsCompat) null);
    }

    @Override
    public Insets getInsets(int typeMask) {
        // Only a mask equal to the IME type matches; a mask that combines IME with other types
        // goes to super.
        if (typeMask == IME_TYPE) {
            LogUtil2.logInfo(TAG, "getInsets");
            return Insets.of(0, 0, 0, imeBottomInset);
        } else {
            return super.getInsets(typeMask);
        }
    }

    @Override
    public boolean isVisible(int typeMask) {
        if (typeMask == IME_TYPE) {
            LogUtil2.logInfo(TAG, "isVisible");
            return true;
        } else {
            return super.isVisible(typeMask);
        }
    }
}
