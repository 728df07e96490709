package com.torviria.widget.dialog;

/** The controller of a c_2 dialog: it holds what the dialog shows and lets go of it on dismiss. */
public class b_2 {
    private c_2 dialog;

    public b_2(c_2 dialog) {
        this.dialog = dialog;
    }

    public c_2 getDialog() {
        return dialog;
    }

    /** Releases the dialog's content and listeners once it is dismissed. */
    public void X() {
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.setOnShowListener(null);
            dialog.setOnKeyListener(null);
            dialog = null;
        }
    }
}
