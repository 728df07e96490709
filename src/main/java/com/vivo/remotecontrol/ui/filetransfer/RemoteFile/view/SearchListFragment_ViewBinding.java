/*
 * Binds the views of SearchListFragment from its inflated layout into the fragment's fields and
 * clears them again, following ButterKnife's Unbinder contract. Every lookup is required, so the
 * constructor fails if any id is absent or holds a view of another type. The constructor and
 * unbind must cover the same sixteen fields.
 */
package com.vivo.remotecontrol.ui.filetransfer.RemoteFile.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.widget.search.VSearchView2;
import com.torviria.widget.tabs.VTabLayout;
import com.torviria.widget.telrirel.TelriRelView;

import butterknife.internal.Utils;
import com.vivo.remotecontrol.R;

public class SearchListFragment_ViewBinding implements Unbinder {
    public SearchListFragment target;

    @UiThread
    public SearchListFragment_ViewBinding(SearchListFragment target, View source) {
        this.target = target;
        target.mRootView = (RelativeLayout) Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", RelativeLayout.class);
        target.mSearchView = (VSearchView2) Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", VSearchView2.class);
        // mTitleView and mTopToolBar are this package's RemoteFileTitleView and SearchTopToolBar,
        // which were already constructed during inflation, before this lookup finds them.
        target.mTitleView = (RemoteFileTitleView) Utils.findRequiredViewAsType(source, R.id.title_view_05e5, "field 'mTitleView'", RemoteFileTitleView.class);
        target.mTabLayout = (VTabLayout) Utils.findRequiredViewAsType(source, R.id.icon_view, "field 'mTabLayout'", VTabLayout.class);
        target.mViewPager = (ViewPager2) Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager2.class);
        target.mTopToolBar = (SearchTopToolBar) Utils.findRequiredViewAsType(source, R.id.top_tool_bar, "field 'mTopToolBar'", SearchTopToolBar.class);
        target.tvNum = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
        target.rlNoSearch = (RelativeLayout) Utils.findRequiredViewAsType(source, R.id.rl_no_search, "field 'rlNoSearch'", RelativeLayout.class);
        target.llLoading = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.ll_loding, "field 'llLoading'", LinearLayout.class);
        target.tvLoding = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_loding, "field 'tvLoding'", TextView.class);
        target.llNoSearch = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.ll_no_search, "field 'llNoSearch'", LinearLayout.class);
        target.llNoSearchContent = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.ll_no_search_content, "field 'llNoSearchContent'", LinearLayout.class);
        target.ivEmpty = (AppCompatImageView) Utils.findRequiredViewAsType(source, R.id.id_026d, "field 'ivEmpty'", AppCompatImageView.class);
        target.tvEmpty = (TextView) Utils.findRequiredViewAsType(source, R.id.loading_text, "field 'tvEmpty'", TextView.class);
        target.mTopBlurViewContainer = (VBlurLinearLayout) Utils.findRequiredViewAsType(source, R.id.activity_blur_layout, "field 'mTopBlurViewContainer'", VBlurLinearLayout.class);
        target.mMenuView = (TelriRelView) Utils.findRequiredViewAsType(source, R.id.menu_view, "field 'mMenuView'", TelriRelView.class);
    }

    @Override
    public void unbind() {
        SearchListFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mRootView = null;
            target.mSearchView = null;
            target.mTitleView = null;
            target.mTabLayout = null;
            target.mViewPager = null;
            target.mTopToolBar = null;
            target.tvNum = null;
            target.rlNoSearch = null;
            target.llLoading = null;
            target.tvLoding = null;
            target.llNoSearch = null;
            target.llNoSearchContent = null;
            target.ivEmpty = null;
            target.tvEmpty = null;
            target.mTopBlurViewContainer = null;
            target.mMenuView = null;
        }
    }
}
