package com.torviria.widget.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.torviria.widget.button.VButton;

/** The dialog that BaseDialogBuilder builds: an OriginDialog with its controller. */
public class VDialog extends OriginDialog {
    public DialogController a = new DialogController(this);
    private boolean dismissOnButton = true;

    public VDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** The button for DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL. */
    public VButton i(int which) {
        return getButton(which);
    }

    /** The dialog's content layout. */
    public View h() {
        return getDialogLayout();
    }

    /** Lays the dialog out again for a new configuration. */
    public void r(Configuration newConfig) {
        applyLayout();
    }

    /** Adds a custom content view. */
    public void x(View view) {
        setCustomView(view);
    }

    /** Whether a button click also dismisses the dialog (on by default). */
    public void v(boolean dismiss) {
        dismissOnButton = dismiss;
    }

    public boolean isDismissOnButton() {
        return dismissOnButton;
    }

    /** Keeps the dialog above the soft keyboard, which shows with it, when true. */
    public void w(boolean withInput) {
        Window window = getWindow();
        if (window != null && withInput) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
