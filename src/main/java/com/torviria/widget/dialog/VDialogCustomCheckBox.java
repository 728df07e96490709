/*
 * A CheckBox for dialog content that also stores a text colour resource id its owner sets.
 */
package com.torviria.widget.dialog;

import android.content.Context;
import android.widget.CheckBox;

/** The check box shown in a dialog's content ("don't ask again"). */
public class VDialogCustomCheckBox extends CheckBox {
    public VDialogCustomCheckBox(Context context, int style) {
        super(context);
    }

    private int mTextColorResId;
    public void setTextColorResId(int value) {
        this.mTextColorResId = value;
    }
}
