/*
 * Fills every view field of RemoteFileListActivity from a root view and later clears them. The
 * constructor looks up each id with Utils.findRequiredViewAsType, which fails when a required view
 * is missing, and casts the result to the field's type. unbind sets all seventeen fields that the
 * constructor set back to null and may run only once. After unbind, activity code that touches
 * these fields, such as updateDownloadBar, would dereference null.
 */
package com.vivo.remotecontrol.ui.filetransfer.remotelist;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.widget.CustomSwipeRefreshLayout;

/**
 * RemoteFileListActivity_ViewBinding
 */
public class RemoteFileListActivity_ViewBinding implements Unbinder {

    /**
     * Holds the activity until unbind; a null value marks the bindings as already cleared.
     */
    private RemoteFileListActivity target;

    /**
     * RemoteFileListActivity_ViewBinding
     *
     * @param target 类型为 RemoteFileListActivity.
     * @param source 类型为 View.
     */
    public RemoteFileListActivity_ViewBinding(RemoteFileListActivity target,
                                              View source) {
        // Stored before any lookup so that unbind can reach the activity later.
        this.target = target;

        // The quoted field description goes into the error message that findRequiredViewAsType
        // produces when the id is not found.
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.ll_activityRemoteFileList_rootView,
            "field 'mRootView'", LinearLayout.class);
        target.mTitleCl = Utils.findRequiredViewAsType(source, R.id.cl_activityRemoteFileList_title,
            "field 'mTitleCl'", ConstraintLayout.class);
        target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.btn_activityRemoteFileList_back,
            "field 'mBackBtn'", ImageButton.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_activityRemoteFileList_title,
            "field 'mTitleTv'", TextView.class);
        target.mTitleRightBtn = Utils.findRequiredViewAsType(source, R.id.btn_activityRemoteFileList_right,
            "field 'mTitleRightBtn'", ImageButton.class);
        target.mTitleRightTwoBtn = Utils.findRequiredViewAsType(source, R.id.btn_activityRemoteFileList_rightTwo,
            "field 'mTitleRightTwoBtn'", ImageButton.class);
        target.mTitleSelectCl = Utils.findRequiredViewAsType(source, R.id.cl_activityRemoteFileList_titleSelect,
            "field 'mTitleSelectCl'", ConstraintLayout.class);
        target.mAllSelectTv = Utils.findRequiredViewAsType(source, R.id.tv_activityRemoteFileList_allSelect,
            "field 'mAllSelectTv'", TextView.class);
        target.mSelectNumTv = Utils.findRequiredViewAsType(source, R.id.tv_activityRemoteFileList_selectNum,
            "field 'mSelectNumTv'", TextView.class);
        target.mCancelTv = Utils.findRequiredViewAsType(source, R.id.tv_activityRemoteFileList_cancel,
            "field 'mCancelTv'", TextView.class);

        target.mSearchEt = Utils.findRequiredViewAsType(source, R.id.et_activityRemoteFileList_search,
            "field 'mSearchEt'", AppCompatEditText.class);
        target.mSearchDelBtn = Utils.findRequiredViewAsType(source, R.id.btn_activityRemoteFileList_del,
            "field 'mSearchDelBtn'", ImageButton.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_activityRemoteFileList_refresh,
            "field 'mSwipeRefreshLayout'", CustomSwipeRefreshLayout.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_activityRemoteFileList_list,
            "field 'mListView'", ListView.class);

        target.mDownloadCL = Utils.findRequiredViewAsType(source, R.id.cl_activityRemoteFileList_download,
            "field 'mDownloadCL'", ConstraintLayout.class);
        target.mDownLoadBtn = Utils.findRequiredViewAsType(source, R.id.btn_activityRemoteFileList_download,
            "field 'mDownLoadBtn'", ImageButton.class);
        target.mDownLoadTv = Utils.findRequiredViewAsType(source, R.id.tv_activityRemoteFileList_download,
            "field 'mDownLoadTv'", TextView.class);
    }

    @Override
    public void unbind() {
        // The field is copied to a local and then nulled, so a second call finds null and throws
        // IllegalStateException instead of clearing the fields twice.
        RemoteFileListActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Each field assigned in the constructor is reset here, which lets the views be released
        // while the activity object is still referenced.
        target.mRootView = null;

        target.mTitleCl = null;
        target.mBackBtn = null;
        target.mTitleTv = null;
        target.mTitleRightBtn = null;
        target.mTitleRightTwoBtn = null;
        target.mTitleSelectCl = null;
        target.mAllSelectTv = null;
        target.mSelectNumTv = null;
        target.mCancelTv = null;

        target.mSearchEt = null;
        target.mSearchDelBtn = null;
        target.mSwipeRefreshLayout = null;
        target.mListView = null;

        target.mDownloadCL = null;
        target.mDownLoadBtn = null;
        target.mDownLoadTv = null;
    }
}
