/*
 * Holds the VDialog it was made for. On release, it clears that dialog's dismiss, show and key
 * listeners and drops the reference, after which getDialog returns null and further release calls
 * do nothing.
 */
package com.torviria.widget.dialog;

/** The controller of a VDialog: it holds what the dialog shows and lets go of it on dismiss. */
public class DialogController {
    private VDialog dialog;

    public DialogController(VDialog dialog) {
        this.dialog = dialog;
    }

    public VDialog getDialog() {
        return dialog;
    }

    /** Releases the dialog's content and listeners once it is dismissed. */
    public void release() {
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.setOnShowListener(null);
            dialog.setOnKeyListener(null);
            dialog = null;
        }
    }
}
