/*
 * Keeps at most one list dialog in the dialog field. showListDialog closes any earlier one through
 * dismissDialog and builds a new one. It lets the new dialog's window draw without layout limits,
 * drops the background dim in night mode and returns the dialog.
 */
package app.model;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;

import app.dialog.DialogBuilder;
import app.util3.NightModeUtils;
import app.util3.NightModeUtil;

public class AlertDialogHelper extends DialogButtons {
    public Dialog dialog;

    public void dismissDialog() {
        if (this.dialog != null) {
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            // The field is cleared even when the dialog was already hidden, so a second
            // dismissDialog call finds null and does nothing.
            this.dialog = null;
        }
    }

    public Dialog showListDialog(Context context, int themeId, String headerText, String[] items, String positiveButtonText, DialogInterface.OnClickListener onClickListener) {
        // Closing the previous dialog first means a second call replaces the first dialog instead
        // of stacking on top of it.
        dismissDialog();
        DialogBuilder Dial = new DialogBuilder(context, themeId).setHeaderText(headerText).setItems(items, onClickListener).setPositiveButtonText(positiveButtonText, onClickListener);
        this.dialog = Dial.create();
        // FLAG_LAYOUT_NO_LIMITS
        this.dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        if (NightModeUtils.isNightModeOn(context)) {
            this.dialog.getWindow().setDimAmount(0.0f);
        }
        NightModeUtil.setViewNightMode(this.dialog.getWindow().getDecorView(), 0);
        return this.dialog;
    }
}
