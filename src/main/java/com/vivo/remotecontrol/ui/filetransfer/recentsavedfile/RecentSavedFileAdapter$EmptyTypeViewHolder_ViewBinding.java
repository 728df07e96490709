/*
 * Links the empty-placeholder holder to its icon and message views, and breaks that link in
 * unbind. ButterKnife.bind in the holder's constructor creates this binding, which must be unbound
 * at most once.
 */
package com.vivo.remotecontrol.ui.filetransfer.recentsavedfile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.vivo.remotecontrol.R;

import butterknife.internal.Utils;

public class RecentSavedFileAdapter$EmptyTypeViewHolder_ViewBinding implements Unbinder {
    public RecentSavedFileAdapter.EmptyTypeViewHolder target;

    @UiThread
    public RecentSavedFileAdapter$EmptyTypeViewHolder_ViewBinding(RecentSavedFileAdapter.EmptyTypeViewHolder emptyTypeViewHolder, View view) {
        this.target = emptyTypeViewHolder;
        emptyTypeViewHolder.mEmptyIv = (ImageView) Utils.findRequiredViewAsType(view, R.id.app_item_empty_icon_iv, "field 'mEmptyIv'", ImageView.class);
        emptyTypeViewHolder.mEmptyTv = (TextView) Utils.findRequiredViewAsType(view, R.id.app_item_empty_msg_tv, "field 'mEmptyTv'", TextView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        RecentSavedFileAdapter.EmptyTypeViewHolder emptyTypeViewHolder = this.target;
        // The target is cleared before the fields so that a repeated unbind reaches the exception.
        // After unbind the holder's views are null and must not be touched.
        if (emptyTypeViewHolder != null) {
            this.target = null;
            emptyTypeViewHolder.mEmptyIv = null;
            emptyTypeViewHolder.mEmptyTv = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
