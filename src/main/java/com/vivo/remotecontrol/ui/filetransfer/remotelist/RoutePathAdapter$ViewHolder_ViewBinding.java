/*
 * Binds and unbinds the two row views of a RoutePathAdapter.ViewHolder. The constructor finds the
 * arrow image and text views by id inside the row view and stores them in the holder, and unbind
 * clears them. unbind may run only once per binding.
 */
package com.vivo.remotecontrol.ui.filetransfer.remotelist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.vivo.remotecontrol.R;

import butterknife.internal.Utils;

public class RoutePathAdapter$ViewHolder_ViewBinding implements Unbinder {
    public RoutePathAdapter.ViewHolder holder;

    @UiThread
    public RoutePathAdapter$ViewHolder_ViewBinding(RoutePathAdapter.ViewHolder viewHolder, View view) {
        this.holder = viewHolder;
        // ButterKnife's findRequiredViewAsType throws if the id is missing or the view has another
        // type, and the quoted string names the field in that error.
        viewHolder.arrowIv = (ImageView) Utils.findRequiredViewAsType(view, R.id.arrow_iv, "field 'arrowIv'", ImageView.class);
        viewHolder.textTv = (TextView) Utils.findRequiredViewAsType(view, R.id.text_tv, "field 'textTv'", TextView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        RoutePathAdapter.ViewHolder viewHolder = this.holder;
        if (viewHolder != null) {
            this.holder = null;
            viewHolder.arrowIv = null;
            viewHolder.textTv = null;
            return;
        }
        // Reached on a second unbind, because the first one already set holder to null.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
