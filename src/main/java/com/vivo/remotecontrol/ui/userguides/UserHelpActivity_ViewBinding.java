/*
 * Binds the activity's four view fields, a ButterKnife-style binder. The constructor looks up each
 * required view by id in source and casts it to its field's type; a missing view or a wrong type
 * throws an error that names the field. unbind nulls the same fields and may run only once.
 */
package com.vivo.remotecontrol.ui.userguides;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.remotecontrol.R;

import butterknife.internal.Utils;

public class UserHelpActivity_ViewBinding implements Unbinder {
    public UserHelpActivity target;

    @UiThread
    public UserHelpActivity_ViewBinding(UserHelpActivity target, View source) {
        this.target = target;

        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressBar'", VProgressBar.class);
        target.mVBlankView = Utils.findRequiredViewAsType(source, R.id.blank_view, "field 'mVBlankView'", VBlankView.class);
        target.mVTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mVTitle'", VToolbar.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.cwv, "field 'mWebView'", CommonWebView.class);
    }

    @Override
    public void unbind() {
        UserHelpActivity target = this.target;
        // A second call to unbind finds target already cleared and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mProgressBar = null;
        target.mVBlankView = null;
        target.mVTitle = null;
        target.mWebView = null;
    }
}
