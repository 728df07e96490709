/*
 * Adapts a VButton to DialogButton by forwarding each call to the matching VButton method. The
 * dialog can then style its buttons without knowing their view type.
 */
package com.vivo.upgradelibrary.vivostyledialog.widget;

import android.view.View;
import android.widget.TextView;

import com.torviria.widget.button.VButton;

/**
 * A dialog button shown by a VButton: the accent colour fills it, the background style is its
 * draw type.
 */
public final class ButtonWrapper implements DialogButton {
    private final VButton button;

    public ButtonWrapper(VButton button) {
        this.button = button;
    }

    @Override
    public View getView() {
        return button;
    }

    @Override
    public TextView getTextView() {
        // The text is a child view of the button, not the button itself, unlike in
        // TextButtonAdapter.
        return button.getButtonTextView();
    }

    @Override
    public void setTextColor(int color) {
        button.setTextColor(color);
    }

    @Override
    public void setAccentColor(int color) {
        // The accent is forwarded as the fill colour, where TextButtonAdapter uses it for the
        // text.
        button.setFillColor(color);
    }

    @Override
    public void setStrokeColor(int color) {
        button.setStrokeColor(color);
    }

    @Override
    public void setFollowSystemColor(boolean follow) {
        button.setFollowSystemColor(follow);
    }

    @Override
    public void setBackgroundStyle(int style) {
        button.setDrawType(style);
    }
}
