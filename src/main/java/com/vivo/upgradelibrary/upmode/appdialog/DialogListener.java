/*
 * initDialog hands over the dialog's root view; updateDialog passes nothing, so any view it needs
 * must be kept from initDialog.
 */
package com.vivo.upgradelibrary.upmode.appdialog;

import android.view.View;

/**
 * The app's hook on the upgrade dialog (UpgradeModleBuilder.Builder.setDialogListener): told when
 * the dialog's views are made and each time their content is updated.
 */
public interface DialogListener {
    void initDialog(View rootView);

    void updateDialog();
}
