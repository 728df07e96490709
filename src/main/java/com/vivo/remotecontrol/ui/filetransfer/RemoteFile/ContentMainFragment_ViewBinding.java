/*
 * Connects the remote file browser fragment's layout to its fields. The constructor resolves each
 * resource ID inside the passed root view, checks the view against the field's declared type and
 * stores it on the target; unbind sets the same fields back to null. No click listeners are
 * attached, so the binding holds only the target reference. Every lookup is required, so the
 * inflated layout must contain all of these IDs before the constructor runs, and unbind may be
 * called only once.
 */
package com.vivo.remotecontrol.ui.filetransfer.RemoteFile;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.widget.button.VShadowLayout;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.torviria.widget.telrirel.TelriRelView;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.ui.filetransfer.RemoteFile.view.InterceptRecyclerView;
import com.vivo.remotecontrol.ui.filetransfer.RemoteFile.view.RecyclerViewScrollBarLayout;
import com.vivo.remotecontrol.ui.filetransfer.RemoteFile.view.RemoteFileTitleView;
import com.vivo.remotecontrol.ui.filetransfer.RemoteFile.view.TopToolBar;
import com.vivo.remotecontrol.widget.MiroZoFrameLayout;
import com.vivo.remotecontrol.widget.refresh.RemoteRefreshHeadView;

import butterknife.internal.Utils;

public class ContentMainFragment_ViewBinding implements Unbinder {

    /**
     * The fragment that receives the views. unbind nulls this reference, which also marks the
     * binding as used up.
     */
    public ContentMainFragment target;

    @UiThread
    public ContentMainFragment_ViewBinding(ContentMainFragment target, View view) {
        this.target = target;

        // Each lookup searches below view, and fails at once if the ID is missing or the view has
        // another class; the quoted field name appears in the error. So renaming or retyping one
        // of these views in the layout breaks construction instead of leaving a null field.
        this.target.mRootView = (FrameLayout) Utils.findRequiredViewAsType(view, R.id.remote_file_list_main, "field 'mRootView'", FrameLayout.class);
        this.target.mMiroZoWrapper = (MiroZoFrameLayout) Utils.findRequiredViewAsType(view, R.id.remote_file_list_touch_light_wrapper, "field 'mMiroZoWrapper'", MiroZoFrameLayout.class);
        this.target.mTitleView = (RemoteFileTitleView) Utils.findRequiredViewAsType(view, R.id.remote_file_title, "field 'mTitleView'", RemoteFileTitleView.class);
        // Typed as InterceptRecyclerView, so the layout must declare that class here; a plain
        // RecyclerView fails the type check.
        this.target.mRecyclerView = (InterceptRecyclerView) Utils.findRequiredViewAsType(view, R.id.remote_file_list_list, "field 'mRecyclerView'", InterceptRecyclerView.class);
        this.target.llTop = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.ll_top, "field 'llTop'", LinearLayout.class);
        this.target.mTopToolBar = (TopToolBar) Utils.findRequiredViewAsType(view, R.id.remote_file_top_toolbar, "field 'mTopToolBar'", TopToolBar.class);
        this.target.mMenuView = (TelriRelView) Utils.findRequiredViewAsType(view, R.id.remote_file_menu_list, "field 'mMenuView'", TelriRelView.class);
        this.target.mRelativeLayout = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.remote_file_list_bottom_top_layout, "field 'mRelativeLayout'", RelativeLayout.class);

        // The refresh container and its header are looked up separately. The header's ID only has
        // to exist somewhere under view, not necessarily inside the refresh layout.
        this.target.mRefreshLayout = (VSmartRefreshLayout) Utils.findRequiredViewAsType(view, R.id.remote_file_list_smart_refresh_layout, "field 'mRefreshLayout'", VSmartRefreshLayout.class);
        this.target.refreshHead = (RemoteRefreshHeadView) Utils.findRequiredViewAsType(view, R.id.remote_file_list_refresh_ancestor, "field 'refreshHead'", RemoteRefreshHeadView.class);

        this.target.mLlRemoteFileListDirPath = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.remote_file_dir_path_list_ll, "field 'mLlRemoteFileListDirPath'", LinearLayout.class);
        this.target.mDirPathRootTv = (TextView) Utils.findRequiredViewAsType(view, R.id.remote_file_dir_path_root_tv, "field 'mDirPathRootTv'", TextView.class);
        this.target.mDirPathRootArrowTv = (ImageView) Utils.findRequiredViewAsType(view, R.id.remote_file_dir_path_root_arrow_tv, "field 'mDirPathRootArrowTv'", ImageView.class);
        // Unlike mRecyclerView, the path list only has to be a RecyclerView, so the type check
        // accepts the base class or any subclass.
        this.target.mDirPathRV = (RecyclerView) Utils.findRequiredViewAsType(view, R.id.remote_file_dir_path_rv, "field 'mDirPathRV'", RecyclerView.class);

        this.target.mLoadingLl = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.remote_file_list_loading_ll, "field 'mLoadingLl'", LinearLayout.class);
        this.target.tvLoading = (TextView) Utils.findRequiredViewAsType(view, R.id.tvLoading, "field 'tvLoading'", TextView.class);
        this.target.mLoadingPb = (VProgressBar) Utils.findRequiredViewAsType(view, R.id.remote_file_list_loading_progress_bar, "field 'mLoadingPb'", VProgressBar.class);

        this.target.mRecentViewBottomTipsLl = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.remote_file_recent_view_bottom_tips_ll, "field 'mRecentViewBottomTipsLl'", LinearLayout.class);
        this.target.mRecentViewBottomTipsTv = (TextView) Utils.findRequiredViewAsType(view, R.id.remote_file_recent_view_bottom_tips_text, "field 'mRecentViewBottomTipsTv'", TextView.class);
        this.target.mScrollBarLayout = (RecyclerViewScrollBarLayout) Utils.findRequiredViewAsType(view, R.id.remote_file_recent_view_scroll_bar_layout, "field 'mScrollBarLayout'", RecyclerViewScrollBarLayout.class);
        this.target.rlSend = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.remote_file_recent_view_body_send, "field 'rlSend'", RelativeLayout.class);
        this.target.vsl = (VShadowLayout) Utils.findRequiredViewAsType(view, R.id.vsl, "field 'vsl'", VShadowLayout.class);
        this.target.ivIcon = (ImageView) Utils.findRequiredViewAsType(view, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        this.target.tvSend = (TextView) Utils.findRequiredViewAsType(view, R.id.tv_send, "field 'tvSend'", TextView.class);
        // This is the last required lookup; if an earlier lookup throws, later fields such as this
        // one are never assigned.
        this.target.mTopBlurViewContainer = (VBlurLinearLayout) Utils.findRequiredViewAsType(view, R.id.remote_file_top_blur_view_container, "field 'mTopBlurViewContainer'", VBlurLinearLayout.class);

    }

    @Override
    public void unbind() {
        ContentMainFragment target = this.target;
        // A second call throws here, because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each field set in the constructor is cleared here. A view added to the constructor needs
        // a matching line in this list, or the fragment keeps holding it after unbind.
        target.mRootView = null;
        target.mMiroZoWrapper = null;
        target.mTitleView = null;
        target.mRecyclerView = null;
        target.llTop = null;
        target.mTopToolBar = null;
        target.mMenuView = null;
        target.mRelativeLayout = null;
        target.mRefreshLayout = null;
        target.refreshHead = null;
        target.mLlRemoteFileListDirPath = null;
        target.mDirPathRootTv = null;
        target.mDirPathRootArrowTv = null;
        target.mDirPathRV = null;
        target.mLoadingLl = null;
        target.tvLoading = null;
        target.mLoadingPb = null;
        target.mRecentViewBottomTipsLl = null;
        target.mRecentViewBottomTipsTv = null;
        target.mScrollBarLayout = null;
        target.rlSend = null;
        target.vsl = null;
        target.ivIcon = null;
        target.tvSend = null;
        target.mTopBlurViewContainer = null;

    }
}
