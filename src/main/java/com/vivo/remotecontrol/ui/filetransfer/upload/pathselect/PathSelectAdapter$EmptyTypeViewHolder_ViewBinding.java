/*
 * Fills the empty-state holder's image and text fields from its row view and clears them in
 * unbind. Both lookups throw if the id is missing or the view is of another class, and a second
 * unbind throws IllegalStateException.
 */
package com.vivo.remotecontrol.ui.filetransfer.upload.pathselect;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.vivo.remotecontrol.R;

public class PathSelectAdapter$EmptyTypeViewHolder_ViewBinding implements Unbinder {
    public PathSelectAdapter.EmptyTypeViewHolder target;

    @UiThread
    public PathSelectAdapter$EmptyTypeViewHolder_ViewBinding(PathSelectAdapter.EmptyTypeViewHolder target, View source) {
        this.target = target;
        target.mEmptyIv = Utils.findRequiredViewAsType(source,
                R.id.empty_iv, "field 'mEmptyIv'", ImageView.class);

        target.mEmptyTv = Utils.findRequiredViewAsType(source,
                R.id.empty_tv, "field 'mEmptyTv'", TextView.class);

    }

    @Override
    public void unbind() {
        PathSelectAdapter.EmptyTypeViewHolder target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any later unbind call hit the check above.
        this.target = null;


        target.mEmptyIv = null;
        target.mEmptyTv = null;
    }
}
