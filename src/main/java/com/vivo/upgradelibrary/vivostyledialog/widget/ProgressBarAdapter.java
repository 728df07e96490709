/*
 * Tints a plain ProgressBar and ignores the follow-system switch; ProgressBarWrapper extends it to
 * honour that switch.
 */
package com.vivo.upgradelibrary.vivostyledialog.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.ProgressBar;

/**
 * The dialog's progress shown by a plain ProgressBar, tinted with the theme colour.
 */
public class ProgressBarAdapter implements DialogContentView {
    /**
     * Protected so the subclass can cast it back to the VProgressBar it was given.
     */
    protected final ProgressBar progressBar;

    public ProgressBarAdapter(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public ProgressBar getView() {
        return progressBar;
    }

    @Override
    public void applyThemeColor(Context context, int color) {
        // Only the progress tint changes, with one colour for every state.
        progressBar.setProgressTintList(ColorStateList.valueOf(color));
    }

    @Override
    public void setFollowSystemColor(boolean follow) {
    }
}
