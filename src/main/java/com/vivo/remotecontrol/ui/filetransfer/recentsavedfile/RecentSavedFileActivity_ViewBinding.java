/*
 * Binds the views of the recent saved files screen to fields of its activity, and releases them
 * again. The constructor looks up seven required views by id in the given source view and casts
 * each to its field's type. unbind nulls the same fields and the stored target, so it can succeed
 * only once per binding.
 */
package com.vivo.remotecontrol.ui.filetransfer.recentsavedfile;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.widget.scrollbar.VFastListView;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.telrirel.TelriRelView;
import com.vivo.remotecontrol.R;

import butterknife.internal.Utils;

public class RecentSavedFileActivity_ViewBinding implements Unbinder {
    public RecentSavedFileActivity target;

    @UiThread
    public RecentSavedFileActivity_ViewBinding(RecentSavedFileActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the field in its message, if the id is missing or the view
        // has a different type. The layout must therefore contain all seven ids.
        target.mRootView = (ConstraintLayout) Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", ConstraintLayout.class);
        target.mUnselectTitle = (VToolbar) Utils.findRequiredViewAsType(source, R.id.unselect_title, "field 'mUnselectTitle'", VToolbar.class);
        target.mTipTv = (TextView) Utils.findRequiredViewAsType(source, R.id.detail_tip_tv, "field 'mTipTv'", TextView.class);
        target.smartRefreshLayout = (VSmartRefreshLayout) Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", VSmartRefreshLayout.class);
        target.mListView = (VFastListView) Utils.findRequiredViewAsType(source, R.id.simple_list, "field 'mListView'", VFastListView.class);
        target.mMenuView = (TelriRelView) Utils.findRequiredViewAsType(source, R.id.select_title_bottom_menu, "field 'mMenuView'", TelriRelView.class);
        target.mTopBlurViewContainer = (VBlurLinearLayout) Utils.findRequiredViewAsType(source, R.id.file_drag_blur_top_view, "field 'mTopBlurViewContainer'", VBlurLinearLayout.class);
    }

    @Override
    public void unbind() {
        RecentSavedFileActivity target = this.target;
        // A second call finds target already null and throws here instead of passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Clearing target first makes any later unbind call fail at the check above. The local
        // copy still lets the fields below be nulled.
        this.target = null;
        target.mRootView = null;
        target.mUnselectTitle = null;
        target.mTipTv = null;
        target.smartRefreshLayout = null;
        target.mListView = null;
        target.mMenuView = null;
        target.mTopBlurViewContainer = null;

    }
}
