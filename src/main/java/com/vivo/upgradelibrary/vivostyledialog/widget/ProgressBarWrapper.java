/*
 * Reuses the parent's tint and adds the system-colour switch.
 */
package com.vivo.upgradelibrary.vivostyledialog.widget;

import com.torviria.widget.components.progress.VProgressBar;

/**
 * The dialog's progress shown by a VProgressBar, which can also follow the system colour.
 */
public final class ProgressBarWrapper extends ProgressBarAdapter {
    public ProgressBarWrapper(VProgressBar progressBar) {
        super(progressBar);
    }

    /**
     * The cast cannot fail, since the only constructor takes a VProgressBar.
     */
    @Override
    public void setFollowSystemColor(boolean follow) {
        ((VProgressBar) progressBar).setFollowSystemColor(follow);
    }
}
