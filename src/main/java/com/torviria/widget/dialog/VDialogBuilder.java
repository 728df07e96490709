/*
 * Chainable dialog builder: every setter forwards to BaseDialogBuilder and returns this, so calls
 * chain without losing the VDialogBuilder type. The int overloads of title and message turn the
 * resource id into text through the context before forwarding. show builds the dialog through
 * create, shows it and returns it, so the caller keeps a handle to dismiss it.
 */
package com.torviria.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/** The dialog builder of the dialog package: BaseDialogBuilder's setters returning VDialogBuilder, and resource-id overloads. */
public class VDialogBuilder extends BaseDialogBuilder {

    /**
     * The theme resource id goes to the base class unchanged.
     */
    public VDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
    }

    public VDialogBuilder setTitle(CharSequence title) {
        super.setTitle(title);
        return this;
    }

    public VDialogBuilder setTitle(int resId) {
        // context.getText keeps any styling in the string resource, which getString would drop.
        super.setTitle(context.getText(resId));
        return this;
    }

    public VDialogBuilder setMessage(CharSequence message) {
        super.setMessage(message);
        return this;
    }

    public VDialogBuilder setMessage(int resId) {
        super.setMessage(context.getText(resId));
        return this;
    }

    public VDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setPositiveButton(text, listener);
        return this;
    }

    public VDialogBuilder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
        // Unlike title and message, the id itself goes to the base class instead of being turned
        // into text here.
        super.setPositiveButton(resId, listener);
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
        super.setView(view);
        return this;
    }

    public VDialogBuilder setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }

    public Dialog create() {
        return super.create();
    }

    public Dialog show() {
        // create is called through dynamic dispatch, so a subclass overriding create also changes
        // what show displays.
        Dialog dialog = create();
        dialog.show();
        return dialog;
    }
}
