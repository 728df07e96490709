/*
 * Receives the dialog activity itself, with true when it enters multi-window mode and false when
 * it leaves.
 */
package com.vivo.upgradelibrary.common.interfaces;

import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;

/**
 * Told when the upgrade dialog's activity enters or leaves multi-window mode.
 */
public interface OnActivityMultiWindowChangedCallback {
    void onActivityMultiWindowChanged(VivoUpgradeActivityDialog activity, boolean isInMultiWindowMode);
}
