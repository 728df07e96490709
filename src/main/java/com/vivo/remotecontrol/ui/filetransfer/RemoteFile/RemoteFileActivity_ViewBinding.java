/*
 * Binds the remote file activity's single root ConstraintLayout to its mRootView field, and clears
 * it again on unbind.
 */
package com.vivo.remotecontrol.ui.filetransfer.RemoteFile;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.vivo.remotecontrol.R;

import butterknife.internal.Utils;

public class RemoteFileActivity_ViewBinding implements Unbinder {
    public RemoteFileActivity target;

    @UiThread
    public RemoteFileActivity_ViewBinding(RemoteFileActivity target, View view) {
        this.target = target;
        // Construction fails if rl_remote_file_main is absent or is not a ConstraintLayout.
        target.mRootView = (ConstraintLayout) Utils.findRequiredViewAsType(view, R.id.rl_remote_file_main, "field 'mRootView'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        RemoteFileActivity target = this.target;
        // Throws on a second unbind, because the first call nulled target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mRootView = null;
    }
}
