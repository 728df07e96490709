/*
 * getView returns a ProgressBar, so callers set progress on it directly; theming goes through the
 * other two methods.
 */
package com.vivo.upgradelibrary.vivostyledialog.widget;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * The download progress of the upgrade dialog, whatever bar shows it (ProgressBarWrapper for the
 * system's VProgressBar, ProgressBarAdapter for a plain one).
 */
public interface DialogContentView {
    ProgressBar getView();

    void applyThemeColor(Context context, int color);

    void setFollowSystemColor(boolean follow);
}
