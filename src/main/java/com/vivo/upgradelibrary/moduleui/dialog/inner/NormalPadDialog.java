package com.vivo.upgradelibrary.moduleui.dialog.inner;

/**
 * The upgrade dialog on a tablet: the themed upgrade dialog with its styles and sizing.
 */
public final class NormalPadDialog extends ThemedUpgradeDialog {
}
