/*
 * Collects the view and up to three button labels, then builds a platform AlertDialog from them.
 * The labels are read only in buildDialog, so setters called afterwards have no effect until it is
 * built again. Every dialog-level call checks for a built dialog first.
 */
package com.vivo.upgradelibrary.vivostyledialog.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

/**
 * The platform alert dialog that shows the upgrade dialog's view: set the view and the button
 * texts, build it, then show it. Until buildDialog runs there is no dialog, and the dialog-level
 * calls do nothing.
 */
public final class CompatDialog {
    /**
     * Also checked by show, so no dialog is shown for a finishing activity.
     */
    private final Activity activity;
    private View view;
    private String positiveText;
    private String negativeText;
    private String middleText;
    /**
     * Null until buildDialog runs; each build replaces it.
     */
    private AlertDialog dialog;

    public CompatDialog(Activity activity) {
        this.activity = activity;
    }

    public CompatDialog setView(View view) {
        this.view = view;
        return this;
    }

    public CompatDialog setPositiveButton(String text) {
        this.positiveText = text;
        return this;
    }

    public CompatDialog setNegativeButton(String text) {
        this.negativeText = text;
        return this;
    }

    public CompatDialog setMiddleButton(String text) {
        this.middleText = text;
        return this;
    }

    /**
     * Makes the dialog and its buttons; the buttons' clicks are set by the upgrade dialog.
     */
    public void buildDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setView(view);
        // A null label leaves that button out.
        if (positiveText != null) {
            // With a null listener the platform still dismisses the dialog on click. Any other
            // handling has to be set on the Button returned by getButton.
            builder.setPositiveButton(positiveText, null);
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, null);
        }
        if (middleText != null) {
            builder.setNeutralButton(middleText, null);
        }
        dialog = builder.create();
        // Calling create on the dialog builds its views now, so getButton returns the buttons
        // before show. Without this call, getButton would give null until the dialog was shown.
        dialog.create();
    }

    public Dialog getDialog() {
        return dialog;
    }

    public Button getButton(int whichButton) {
        // Null before buildDialog, and also for a button whose label was null.
        return dialog == null ? null : dialog.getButton(whichButton);
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void show() {
        // Showing a dialog for a finishing activity can fail with a bad window token, so the call
        // is skipped then.
        if (dialog != null && !activity.isFinishing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Like the listener setters below, this is lost if called before buildDialog, so it must be
     * called after building.
     */
    public void setCancelable(boolean cancelable) {
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        }
    }

    public void setOnKeyListener(DialogInterface.OnKeyListener listener) {
        if (dialog != null) {
            dialog.setOnKeyListener(listener);
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        if (dialog != null) {
            dialog.setOnDismissListener(listener);
        }
    }
}
