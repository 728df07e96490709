/*
 * Each setter targets one visual part. An implementation with no such part can leave the call
 * empty, as TextButtonAdapter does for stroke, system colour and background.
 */
package com.vivo.upgradelibrary.vivostyledialog.widget;

import android.view.View;
import android.widget.TextView;

/**
 * One button of the upgrade dialog, whatever view shows it (ButtonWrapper for the system's
 * VButton, TextButtonAdapter for a plain text view).
 */
public interface DialogButton {
    View getView();

    TextView getTextView();

    void setTextColor(int color);

    void setAccentColor(int color);

    void setStrokeColor(int color);

    void setFollowSystemColor(boolean follow);

    void setBackgroundStyle(int style);
}
