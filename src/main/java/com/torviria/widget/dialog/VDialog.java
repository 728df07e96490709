/*
 * Adds three things to OriginDialog: a DialogController made with the dialog itself, and a
 * dismissOnButton flag that OriginDialog's button clicks check before dismissing. It also offers a
 * way to keep the dialog above the soft keyboard.
 */
package com.torviria.widget.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Window;
import android.view.WindowManager;

/** The dialog that BaseDialogBuilder builds: an OriginDialog with its controller. */
public class VDialog extends OriginDialog {
    public DialogController controller = new DialogController(this);
    private boolean dismissOnButton = true;

    public VDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** Lays the dialog out again for a new configuration. */
    public void onConfigurationChanged(Configuration newConfig) {
        applyLayout();
    }

    /** Whether a button click also dismisses the dialog (on by default). */
    public void setDismissOnButton(boolean dismiss) {
        dismissOnButton = dismiss;
    }

    public boolean isDismissOnButton() {
        return dismissOnButton;
    }

    /** Keeps the dialog above the soft keyboard, which shows with it, when true. */
    public void setSoftInputVisible(boolean withInput) {
        Window window = getWindow();
        if (window != null && withInput) {
            // ADJUST_RESIZE shrinks the window so the keyboard does not cover it, and
            // STATE_VISIBLE shows the keyboard when the window takes focus. Passing false leaves
            // the current mode unchanged rather than resetting it.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
