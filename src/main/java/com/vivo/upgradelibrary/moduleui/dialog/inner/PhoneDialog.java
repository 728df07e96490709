package com.vivo.upgradelibrary.moduleui.dialog.inner;

/**
 * The upgrade dialog on a phone of this vendor's domestic ROM: the themed upgrade dialog with its styles and sizing.
 */
public final class PhoneDialog extends ThemedUpgradeDialog {
}
