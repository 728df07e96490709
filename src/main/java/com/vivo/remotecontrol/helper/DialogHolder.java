/*
 * Static, app-wide state shared by every screen: one dialog reference and a map of texts that
 * nothing here clears.
 */
package com.vivo.remotecontrol.helper;

import android.app.Dialog;

import java.util.HashMap;

/**
 * The one app-wide dialog that a screen shows again after a theme change, with the texts it was
 * built from in dataMap (keyed by the screen's tag plus "_title" or "_msg").
 */
public class DialogHolder {

    public static Dialog dialog;

    public static final HashMap<String, Object> dataMap = new HashMap<>();

    /**
     * False when no dialog has been stored or when the stored one has been dismissed.
     */
    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
