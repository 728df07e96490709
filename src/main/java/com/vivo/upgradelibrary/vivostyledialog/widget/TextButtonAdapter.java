/*
 * Adapts a TextView to DialogButton. The view and the text view are the same object, and both
 * colour calls set its text colour, so whichever runs last wins.
 */
package com.vivo.upgradelibrary.vivostyledialog.widget;

import android.view.View;
import android.widget.TextView;

/**
 * A dialog button shown by a plain text view: it has no fill, stroke or system colour, so the
 * accent colour is its text colour.
 */
public final class TextButtonAdapter implements DialogButton {
    private final TextView textView;

    public TextButtonAdapter(TextView textView) {
        this.textView = textView;
    }

    @Override
    public View getView() {
        return textView;
    }

    @Override
    public TextView getTextView() {
        return textView;
    }

    @Override
    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    @Override
    public void setAccentColor(int color) {
        textView.setTextColor(color);
    }

    /**
     * Left empty because a text view has no stroke; the two methods below are empty for the same
     * reason.
     */
    @Override
    public void setStrokeColor(int color) {
    }

    @Override
    public void setFollowSystemColor(boolean follow) {
    }

    @Override
    public void setBackgroundStyle(int style) {
    }
}
