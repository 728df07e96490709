package com.torviria.widget.dialog;

import android.view.View;
import android.widget.TextView;
import com.torviria.widget.button.VButton;

import android.app.Dialog;
import android.content.Context;

/** The base dialog of the dialog package. */
public class OriginDialog extends Dialog {
    public OriginDialog(Context context) {
        super(context);
    }

    public OriginDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private boolean mSystemThemeEnabled;
    public void applyLayout() {
    }

    public VButton getButton(int value) {
        return null;
    }

    public View getDialogLayout() {
        return null;
    }

    public TextView getMessageView() {
        return null;
    }

    public VCustomScrollView getScrollView() {
        return null;
    }

    public TextView getTitleView() {
        return null;
    }

    public void setSystemThemeEnabled(boolean flag) {
        this.mSystemThemeEnabled = flag;
    }
}
