package com.vivo.upgradelibrary.moduleui.dialog.inner;

/**
 * The upgrade dialog on an overseas phone of this vendor's ROM: the themed upgrade dialog with its styles and sizing.
 */
public final class OverseaPhoneDialog extends ThemedUpgradeDialog {
}
