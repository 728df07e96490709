/*
 * Wraps a BaseDialogBuilder chosen in the constructor from the device ROM version, and forwards
 * each setter and view getter to it. Setters return this so calls chain, e.g. new
 * DialogBuilder(ctx, theme).setTitle(t).setMessage(m).create(). create() builds the Dialog through
 * the wrapped builder and runs the onDialogCreated hook before returning it, so all configuration
 * must reach dialogImpl before that call.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.torviria.core.utils.AiosUtils;
import com.torviria.widget.dialog.VDialogContentMessageTextView;
import com.torviria.widget.dialog.BaseDialogBuilder;
import com.torviria.widget.dialog.VDialogBuilder;

public class DialogBuilder
{
    /**
     * Assigned once in the constructor; every method here dereferences it without a null check, so
     * it must stay non-null.
     */
    public BaseDialogBuilder dialogImpl = null;
    /**
     * Despite its name, it holds the ROM version read in the constructor, and stays -1.0f only
     * until that read. A version of exactly 13.0 already selects VDialogBuilder.
     */
    public float scaleValue = -1.0f;
    
    /**
     * The version is read first because the else branch compares it: ROM 12.5 builds a
     * ThemedAlertDialogBuilder, while ROM 13.0 or 14.0 builds a VDialogBuilder.
     */
    public DialogBuilder(Context mContext,int themeId) {
        scaleValue = AiosUtils.getDeviceRomVersion(mContext);
        if(DialogUtils.isExcluded()) {
            dialogImpl = new VDialogBuilder(mContext,themeId);
        } else {
            // From 13.0 up the VDialogBuilder implementation is used, and below 13.0
            // ThemedAlertDialogBuilder. Since isExcluded() is always false, this check alone
            // decides.
            if (scaleValue >= 13.0f) {
                dialogImpl = new VDialogBuilder(mContext,themeId);
            } else {
                dialogImpl = new ThemedAlertDialogBuilder(mContext,themeId);
            }
        }
    }
    
    public DialogBuilder setTitle(CharSequence title) {
        dialogImpl.setTitle(title);
        return this;
    }

    public DialogBuilder setSubtitle(CharSequence title) {
        dialogImpl.setSubtitle(title);
        return this;
    }
    
    public DialogBuilder setMessage(CharSequence message) {
        dialogImpl.setMessage(message);
        return this;
    }
    
    public DialogBuilder resetContent() {
        dialogImpl.resetContent();
        return this;
    }
    
    public DialogBuilder setFooter(CharSequence footerText) {
        dialogImpl.setFooter(footerText);
        return this;
    }
    
    /**
     * Empty hook that create() calls after the dialog is built and before it is returned. A
     * subclass can override it to adjust the Dialog, and nothing else here calls it.
     */
    public void onDialogCreated(Dialog dialog) {}
    
    /**
     * The hook sees the dialog exactly as dialogImpl.create() returned it, and that same object
     * then goes to the caller.
     */
    public Dialog create() {
        Dialog dialog = this.dialogImpl.create();
        onDialogCreated(dialog);
        return dialog;
    }
    
    /**
     * The view getters return dialogImpl's objects unchanged, with no wrapping or null check, so
     * what they give back before create() depends on dialogImpl.
     */
    public TextView getTitleView() {
        return dialogImpl.getTitleView();
    }

    public TextView getSubtitleView() {
        return dialogImpl.getSubtitleView();
    }
    
    /**
     * getMessageTextView forwards to getMessageView and getContentMessageTextView forwards to
     * getContentMessageView, so the two can return different views of the same type.
     */
    public VDialogContentMessageTextView getMessageTextView() {
        return dialogImpl.getMessageView();
    }
    
    public TextView getNegativeButton() {
        return dialogImpl.getNegativeButtonTextView();
    }
    
    public TextView getNeutralButton() {
        return dialogImpl.getNeutralButtonTextView();
    }

    public VDialogContentMessageTextView getContentMessageTextView() {
        return dialogImpl.getContentMessageView();
    }

    public TextView getFooterView() {
        return dialogImpl.getFooterView();
    }
    
    public View getCustomView() {
        return dialogImpl.getCustomView();
    }
    
    public View getCustomBottomView() {
        return dialogImpl.getCustomBottomView();
    }

    public DialogBuilder setCancelable(boolean cancel) {
        dialogImpl.setCancelable(cancel);
        return this;
    }

    /**
     * The items array and clickListener are passed through as given; empty or null input is left
     * to dialogImpl.
     */
    public DialogBuilder setItems(CharSequence[] items, final DialogInterface.OnClickListener clickListener) {
        dialogImpl.setItems(items, clickListener);
        return this;
    }
    
    public DialogBuilder setHintText(CharSequence hintText) {
        dialogImpl.x(hintText);
        return this;
    }
    
    public DialogBuilder setPositiveButtonRes(final int positiveButtonResId, final DialogInterface.OnClickListener listener) {
        dialogImpl.y(positiveButtonResId, listener);
        return this;
    }
    
    public DialogBuilder setPositiveButtonText(final CharSequence positiveButtonText, final DialogInterface.OnClickListener listener) {
        dialogImpl.z(positiveButtonText, listener);
        return this;
    }
    
    public DialogBuilder setNegativeButtonRes(final int negativeButtonResId, final DialogInterface.OnClickListener listener) {
        dialogImpl.A(negativeButtonResId, listener);
        return this;
    }
    
    public DialogBuilder setNegativeButtonText(final CharSequence negativeButtonText, final DialogInterface.OnClickListener listener) {
        dialogImpl.B(negativeButtonText, listener);
        return this;
    }
    
    public DialogBuilder setOnKeyListener(DialogInterface.OnKeyListener o) {
        dialogImpl.setOnKeyListener(o);
        return this;
    }
    
    public DialogBuilder setNeutralButtonRes(final int neutralButtonResId, final DialogInterface.OnClickListener listener) {
        dialogImpl.setPositiveButton(neutralButtonResId, listener);
        return this;
    }
    
    public DialogBuilder setNeutralButtonText(final CharSequence neutralButtonText, final DialogInterface.OnClickListener listener) {
        dialogImpl.setPositiveButton(neutralButtonText, listener);
        return this;
    }
    
    public DialogBuilder setProgressText(final CharSequence progressText) {
        dialogImpl.G(progressText);
        return this;
    }
    
    public DialogBuilder setIconRes(final int iconId) {
        dialogImpl.H(iconId);
        return this;
    }
    
    public DialogBuilder setHeaderText(final CharSequence headerText) {
        dialogImpl.I(headerText);
        return this;
    }

    public DialogBuilder setCustomView(final View view) {
        dialogImpl.setView(view);
        return this;
    }
    
    public DialogBuilder setTipText(final CharSequence tipText) {
        dialogImpl.setTipText(tipText);
        return this;
    }
    
    /**
     * Despite the parameter name, the text goes to setBottomText, separate from setTipText above.
     */
    public DialogBuilder setBottomText(final CharSequence tipText) {
        dialogImpl.setBottomText(tipText);
        return this;
    }
}
