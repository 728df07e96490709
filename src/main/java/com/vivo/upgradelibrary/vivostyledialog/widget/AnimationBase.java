/*
 * Declares a fluent builder for a dialog. The set methods return the same builder so calls chain,
 * create turns the settings into a Dialog, and the remaining methods act on that dialog. Each
 * button has a string form and a resource-id form.
 */
package com.vivo.upgradelibrary.vivostyledialog.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

/**
 * A system-style upgrade dialog as a builder (UpgradeDialog): its texts, buttons and custom view
 * are set, then create makes the dialog and show shows it.
 */
public interface AnimationBase {
    Button getButton(int whichButton);

    AnimationBase setTitle(int titleResId);

    AnimationBase setTitleText(String hintText);

    AnimationBase setMessage(String messageText);

    AnimationBase setPositiveButton(String text, DialogInterface.OnClickListener onClickListener);

    AnimationBase setNegativeButton(String text, DialogInterface.OnClickListener onClickListener);

    AnimationBase setNeutralButton(String text, DialogInterface.OnClickListener onClickListener);

    AnimationBase setPositiveButtonRes(int textResId, DialogInterface.OnClickListener onClickListener);

    AnimationBase setNegativeButtonRes(int textResId, DialogInterface.OnClickListener onClickListener);

    AnimationBase setNeutralButtonRes(int textResId, DialogInterface.OnClickListener onClickListener);

    AnimationBase setCustomView(View view);

    /**
     * Returns the builder, not the dialog; getDialog gives the dialog afterwards.
     */
    AnimationBase create();

    Dialog getDialog();

    boolean isShowing();

    void show();

    void dismiss();

    /**
     * These four setters return nothing, so they end a call chain.
     */
    void setCancelable(boolean cancelable);

    void setCanceledOnTouchOutside(boolean canceledOnTouchOutside);

    void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener);

    void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener);
}
