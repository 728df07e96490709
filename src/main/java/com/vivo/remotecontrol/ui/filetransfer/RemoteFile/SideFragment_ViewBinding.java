/*
 * Binds the side navigation fragment's seven views onto its fields: scroll container, list, title,
 * padding views, container and toolbar. unbind sets all seven back to null. No listeners are
 * attached, so unbind only has to drop the fields and the target reference. Calling it twice
 * throws.
 */
package com.vivo.remotecontrol.ui.filetransfer.RemoteFile;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.remotecontrol.R;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;

import butterknife.internal.Utils;

public class SideFragment_ViewBinding implements Unbinder {

    public SideFragment target;

    @UiThread
    public SideFragment_ViewBinding(SideFragment target, View view) {
        this.target = target;

        // The field is named mRefreshLayout, but the type checked here is NestedScrollLayout, so
        // the layout must use that class under this ID.
        target.mRefreshLayout = (NestedScrollLayout) Utils.findRequiredViewAsType(view, R.id.remote_file_side_menu_refresh_layout, "field 'mRefreshLayout'", NestedScrollLayout.class);
        target.mRecyclerView = (RecyclerView) Utils.findRequiredViewAsType(view, R.id.remote_file_side_menu_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mSideTitle = (TextView) Utils.findRequiredViewAsType(view, R.id.remote_file_side_menu_side_title, "field 'mSideTitle'", TextView.class);
        target.mNavigationTopLayoutPad = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.navigation_top_layout_pad, "field 'mNavigationTopLayoutPad'", LinearLayout.class);
        // Bound as a plain View, so any view class the layout places under this ID is accepted.
        target.mNavigationScrollTopPad = Utils.findRequiredView(view, R.id.navigation_scroll_top_pad, "field 'mNavigationScrollTopPad'");
        target.mSideContainer = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.remote_file_side_container, "field 'mSideContainer'", LinearLayout.class);
        target.vToolbar = (VToolbar) Utils.findRequiredViewAsType(view, R.id.side_navigation_toolbar, "field 'vToolbar'", VToolbar.class);

    }

    @Override
    public void unbind() {
        SideFragment target = this.target;
        // target is null only after an earlier unbind, so a repeat call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.mRecyclerView = null;
        target.mSideTitle = null;
        target.mNavigationTopLayoutPad = null;
        target.mNavigationScrollTopPad = null;
        target.mSideContainer = null;
        target.vToolbar = null;

    }
}
