package com.torviria.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/** The dialog builder of the dialog package, with the usual builder names over BaseDialogBuilder's. */
public class VDialogBuilder extends BaseDialogBuilder {

    public VDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
    }

    public VDialogBuilder setTitle(CharSequence title) {
        P(title);
        return this;
    }

    public VDialogBuilder setTitle(int resId) {
        P(context.getText(resId));
        return this;
    }

    public VDialogBuilder setMessage(CharSequence message) {
        R(message);
        return this;
    }

    public VDialogBuilder setMessage(int resId) {
        R(context.getText(resId));
        return this;
    }

    public VDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        F(text, listener);
        return this;
    }

    public VDialogBuilder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
        E(resId, listener);
        return this;
    }

    public VDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        B(text, listener);
        return this;
    }

    public VDialogBuilder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
        A(resId, listener);
        return this;
    }

    public VDialogBuilder setView(View view) {
        J(view);
        return this;
    }

    public VDialogBuilder setCancelable(boolean cancelable) {
        t(cancelable);
        return this;
    }

    public Dialog create() {
        return c();
    }

    public Dialog show() {
        Dialog dialog = c();
        dialog.show();
        return dialog;
    }
}
