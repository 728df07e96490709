/*
 * Wires the path selection screen's view fields to the views under a given layout root, and clears
 * them again later. The constructor looks up each required id under source and writes the result
 * straight into the public fields of target. It must therefore run after the target's layout is in
 * place and before any of those fields is read. unbind does the reverse: it drops the link to
 * target and sets every field it filled back to null.
 */
package com.vivo.remotecontrol.ui.filetransfer.upload.pathselect;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.widget.button.VButton;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.torviria.widget.toolbar.VToolbar;

import butterknife.internal.Utils;
import com.vivo.remotecontrol.R;

public class PathSelectActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity whose fields were filled. unbind sets it to null, which is how a second
     * unbind call is detected.
     */
    public PathSelectActivity target;

    @UiThread
    public PathSelectActivity_ViewBinding(PathSelectActivity target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException, naming the field from the description string,
        // when the id is absent under source or the view is not of the requested class. A layout
        // missing any of these views fails here rather than later with a null field.
        target.mRootView = Utils.findRequiredViewAsType(source,
                R.id.root_view_02d3, "field 'mRootView'", ConstraintLayout.class);

        target.mTitleView = Utils.findRequiredViewAsType(source,
                R.id.title_view_0749, "field 'mTitleView'", VToolbar.class);

        target.mTipTv = Utils.findRequiredViewAsType(source,
                R.id.tip_tv, "field 'mTipTv'", TextView.class);

        target.mDirPathRootTv = Utils.findRequiredViewAsType(source,
                R.id.dir_path_root_tv, "field 'mDirPathRootTv'", TextView.class);

        target.mDirPathRootArrowTv = Utils.findRequiredViewAsType(source,
                R.id.dir_path_root_arrow_tv, "field 'mDirPathRootArrowTv'", ImageView.class);

        target.mDirPathRV = Utils.findRequiredViewAsType(source,
                R.id.dir_path_rv, "field 'mDirPathRV'", RecyclerView.class);

        target.mSearchEt = Utils.findRequiredViewAsType(source,
                R.id.search_et, "field 'mSearchEt'", AppCompatEditText.class);

        target.mSearchDelBtn = Utils.findRequiredViewAsType(source,
                R.id.search_del_btn, "field 'mSearchDelBtn'", ImageButton.class);

        target.mRefreshLayout = Utils.findRequiredViewAsType(source,
                R.id.refresh_layout, "field 'mRefreshLayout'", VSmartRefreshLayout.class);

        target.mListView = Utils.findRequiredViewAsType(source,
                R.id.list_view, "field 'mListView'", ListView.class);

        target.mFlSendBg = Utils.findRequiredViewAsType(source,
                R.id.fl_send_bg, "field 'mFlSendBg'", FrameLayout.class);

        target.mSendBtn = Utils.findRequiredViewAsType(source,
                R.id.send_btn, "field 'mSendBtn'", VButton.class);

        target.llLoding = Utils.findRequiredViewAsType(source,
                R.id.ll_loding, "field 'llLoding'", LinearLayout.class);

        // divider is looked up with findRequiredView and no class, so any View type under this id
        // is accepted.
        target.divider = Utils.findRequiredView(source,
                R.id.divider_06eb, "field 'divider'");

        target.mTopBlurViewContainer = Utils.findRequiredViewAsType(source,
                R.id.activity_blur_layout, "field 'mTopBlurViewContainer'", VBlurLinearLayout.class);

    }

    @Override
    public void unbind() {
        PathSelectActivity target = this.target;
        // Calling unbind twice on the same binding fails here instead of silently doing nothing.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        // Nulling the fields keeps the activity from holding views after unbinding. Any code that
        // touches these fields afterwards sees null.
        target.mRootView = null;
        target.mTitleView = null;
        target.mTipTv = null;
        target.mDirPathRootTv = null;
        target.mDirPathRootArrowTv = null;
        target.mDirPathRV = null;
        target.mSearchEt = null;
        target.mSearchDelBtn = null;
        target.mRefreshLayout = null;
        target.mListView = null;
        target.mFlSendBg = null;
        target.mSendBtn = null;
        target.llLoding = null;
        target.divider = null;
        target.mTopBlurViewContainer = null;
    }
}
