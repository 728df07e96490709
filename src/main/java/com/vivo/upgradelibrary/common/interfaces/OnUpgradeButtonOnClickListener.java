/*
 * Receives the mode, the button code, the clicked view, the library's own click listener and an
 * untyped map of extras; returning true lets the library go on.
 */
package com.vivo.upgradelibrary.common.interfaces;

import android.view.View;

import java.util.Map;

/**
 * The app's say over a click on an upgrade dialog button: false keeps the library from handling
 * the click.
 */
public interface OnUpgradeButtonOnClickListener {
    boolean onUpgradeButtonOnClick(int upgradeMode, int buttonCode, View view, View.OnClickListener onClickListener,
                                   Map extras);
}
