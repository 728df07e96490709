package com.vivo.upgradelibrary.moduleui.dialog.inner;

/**
 * The upgrade dialog on an overseas phone with the Vigour style (OS 4.5 and later): the themed upgrade dialog with its styles and sizing.
 */
public final class OverseaVigourPhoneDialog extends ThemedUpgradeDialog {
}
