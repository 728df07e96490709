/*
 * Holds one dialog, its click listener and a raw cache map; release dismisses the dialog if it is
 * showing, then clears all three.
 */
package com.vivo.remotecontrol.helper;

import android.app.Dialog;
import android.content.DialogInterface;

import java.util.HashMap;

public class DialogManager {

    public Dialog dialog;
    public DialogInterface.OnClickListener clickListener;

    public final HashMap cache = new HashMap();

    public void release() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        clickListener = null;
        cache.clear();
    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }
}
