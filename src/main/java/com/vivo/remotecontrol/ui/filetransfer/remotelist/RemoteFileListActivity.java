/*
 * Shows one folder of a remote device's file list and passes loading, searching, sorting and
 * downloading to RemoteFileListPresenter, while keeping the on-screen state itself. initView wires
 * the title bar, the selection bar, the search box, the pull-to-refresh list and the download bar.
 * The adapter is built on the presenter's file list and selected map, so the activity, the adapter
 * and the presenter all read and change the same collections. The boolean selectMode switches
 * between the normal title and the multi-select title with its download bar, and enterMultiSelect
 * and exitMultiSelect keep the views, the adapter and the selected map in step. Opening a folder
 * starts a new instance of this activity, with the folder bean and the remote device passed as
 * extras.
 */
package com.vivo.remotecontrol.ui.filetransfer.remotelist;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.SizeUtils;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.base.BaseActivity;
import com.vivo.remotecontrol.base.BasePresenter;
import com.vivo.remotecontrol.entiy.msg.RemoteFileListResponse;
import com.vivo.remotecontrol.ui.remotecontrol.control.functionselect.SwitchAdapter;
import com.vivo.remotecontrol.utils.TextColorUtils;
import com.vivo.remotecontrol.utils.ToastUtils;
import com.vivo.remotecontrol.widget.CustomSwipeRefreshLayout;
import com.vivo.remotecontrol.widget.SortPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Activity类 --> 负责页面显示、交互、跳转
 */
public class RemoteFileListActivity extends BaseActivity implements RemoteFileListView {

    /**
     * These fields are not private because RemoteFileListActivity_ViewBinding assigns them
     * directly, and its unbind sets them all back to null.
     */
    @BindView(R.id.tv_activityRemoteFileList_allSelect)
    public TextView mAllSelectTv;

    @BindView(R.id.cl_activityRemoteFileList_download)
    public ConstraintLayout mDownloadCL;

    @BindView(R.id.cl_activityRemoteFileList_titleSelect)
    public ConstraintLayout mTitleSelectCl;

    @BindView(R.id.ll_activityRemoteFileList_rootView)
    LinearLayout mRootView;

    @BindView(R.id.cl_activityRemoteFileList_title)
    public ConstraintLayout mTitleCl;

    @BindView(R.id.btn_activityRemoteFileList_back)
    public ImageButton mBackBtn;

    @BindView(R.id.tv_activityRemoteFileList_title)
    public TextView mTitleTv;

    @BindView(R.id.btn_activityRemoteFileList_right)
    public ImageButton mTitleRightBtn;

    @BindView(R.id.btn_activityRemoteFileList_rightTwo)
    public ImageButton mTitleRightTwoBtn;

    @BindView(R.id.tv_activityRemoteFileList_selectNum)
    public TextView mSelectNumTv;

    @BindView(R.id.tv_activityRemoteFileList_cancel)
    public TextView mCancelTv;

    @BindView(R.id.et_activityRemoteFileList_search)
    public AppCompatEditText mSearchEt;

    @BindView(R.id.btn_activityRemoteFileList_del)
    public ImageButton mSearchDelBtn;

    @BindView(R.id.srl_activityRemoteFileList_refresh)
    public CustomSwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.lv_activityRemoteFileList_list)
    public ListView mListView;

    @BindView(R.id.btn_activityRemoteFileList_download)
    public ImageButton mDownLoadBtn;

    @BindView(R.id.tv_activityRemoteFileList_download)
    public TextView mDownLoadTv;

    /**
     * Created in setupList; finishRefresh, showSearchResult, refreshListToTop and the select-mode
     * methods dereference it, so they rely on setupList having run.
     */
    private RemoteFileListAdapter adapter;

    /**
     * 排序弹窗
     */
    private SortPopupWindow sortPopup;

    /**
     * 是否处于多选模式
     */
    private boolean selectMode = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_remote_file_list;
    }

    @Override
    protected BasePresenter createPresenter() {
        // Every later cast of presenter to RemoteFileListPresenter depends on newPresenter
        // returning that type, including in an override.
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar(false);
        setStatusBarColor(getResources().getColor(R.color.remote_control_main_background_color, null));
    }

    /**
     * 创建一个要依赖的新的Presenter对象。
     *
     * @return 创建一个新的 Presenter 对象。
     */
    protected RemoteFileListPresenter newPresenter() {
        return new RemoteFileListPresenter(this, getApplicationContext());
    }

    @Override
    public void handleIntent() {
        // 处理传递的参数
        ((RemoteFileListPresenter) presenter).parseIntent(getIntent());
    }

    @Override
    public void initView() {
        // Outside the root directory, when a current bean exists, the title shows the folder name,
        // the second title button is hidden and the right button gets the multi-select icon.
        if (!((RemoteFileListPresenter) presenter).isRootDir()) {
            RemoteFileListResponse.RemoteFileBean remoteFileBean =
                ((RemoteFileListPresenter) presenter).getCurrentFileBean();
            if (remoteFileBean != null) {
                mTitleTv.setText(remoteFileBean.getName());
                mTitleRightTwoBtn.setVisibility(View.GONE);
                mTitleRightBtn.setImageResource(R.drawable.multi_select);
            }
        }
        // The download bar starts hidden; only updateDownloadBar shows it, and only in select
        // mode.
        mDownloadCL.setVisibility(View.GONE);
        bindTitleClicks();
        bindSelectClicks();
        bindSearchListeners();
        setupList();
        bindDownloadClicks();
    }

    @Override
    public void onBackPressed() {
        // While multi-selecting, Back only leaves select mode and clears the selection; a second
        // Back closes the activity.
        if (selectMode) {
            exitMultiSelect();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void showRefreshing() {
        // Shows the spinner and starts the load together; finishRefresh is what stops the spinner
        // again.
        mSwipeRefreshLayout.setRefreshing(true);
        ((RemoteFileListPresenter) presenter).loadFileList();
    }

    private void onBackClicked(View ignored) {
        finish();
    }

    /**
     * The click handlers depend on the current bean: with a bean, the right button enters
     * multi-select; with none, the right button shows a toast and the second button opens the sort
     * popup.
     */
    private void bindTitleClicks() {
        //点击返回
        mBackBtn.setOnClickListener(view -> onBackClicked(view));

        // 文件夹时隐藏排序，右侧按钮改为多选
        RemoteFileListResponse.RemoteFileBean remoteFileBean =
            ((RemoteFileListPresenter) presenter).getCurrentFileBean();
        if (remoteFileBean != null) {
            mTitleTv.setText(remoteFileBean.getName());
            mTitleRightTwoBtn.setVisibility(View.GONE);
            mTitleRightBtn.setImageResource(R.drawable.multi_select);
            mTitleRightBtn.setOnClickListener(view -> onMultiSelectClicked(view));
        } else {
            // 传输记录
            mTitleRightBtn.setOnClickListener(view -> onTransferRecordClicked(view));
            // 点击排序
            mTitleRightTwoBtn.setOnClickListener(view -> onSortClicked(view));
        }
    }

    private void onMultiSelectClicked(View ignored) {
        enterMultiSelect();

    }

    private void onTransferRecordClicked(View ignored) {
        showTransferRecordTip();
    }

    private void onSortClicked(View ignored) {
        showSortPopup();
    }

    private void onSelectAllClicked(View ignored) {
        selectAll();
    }

    private void bindSelectClicks() {
        //点击全选
        mAllSelectTv.setOnClickListener(view -> onSelectAllClicked(view));
        //点击取消
        mCancelTv.setOnClickListener(view -> onCancelClicked(view));
    }

    private void onCancelClicked(View view) {
        exitMultiSelect();
    }

    private void bindSearchListeners() {
        //搜索文件
        mSearchDelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires afterTextChanged with an empty string, which hides this
                // button, re-enables pull-to-refresh and passes the empty keyword to search.
                mSearchEt.setText("");
            }
        });

        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit, including one that empties the box, is passed to presenter.search;
                // pull-to-refresh stays off while a keyword is present.
                String str = editable.toString();
                if (TextUtils.isEmpty(str)) {
                    mSearchDelBtn.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setEnabled(true);
                } else {
                    mSearchDelBtn.setVisibility(View.VISIBLE);
                    mSwipeRefreshLayout.setEnabled(false);
                }
                ((RemoteFileListPresenter) presenter).search(str);
            }
        });
    }

    private void setupList() {
        mSwipeRefreshLayout.setOnRefreshListener(() -> refreshList());
        // Interception is refused only in a top-right square whose side equals the list's
        // scrollbar width. For example, with a width of 1080 and a scrollbar width of 10, a touch
        // at (1075, 5) returns false and one at (1075, 20) returns true. A null event returns
        // true.
        mSwipeRefreshLayout.setOnCanInterceptTouchEventListener(
            new CustomSwipeRefreshLayout.CanInterceptTouchListener() {

                @Override
                public boolean canInterceptTouchEvent(MotionEvent ev) {
                    if (ev != null) {
                        int tempWidth = mSwipeRefreshLayout.getWidth() - mListView.getVerticalScrollbarWidth();
                        int tempheight = mListView.getVerticalScrollbarWidth();
                        return !(ev.getX() >= tempWidth && ev.getY() <= tempheight);
                    }
                    return true;
                }
            });
        // The adapter gets the presenter's own list and map, so changes made by the presenter or
        // by selectAll show up after notifyDataSetChanged without building a new adapter.
        adapter = new RemoteFileListAdapter(((RemoteFileListPresenter) presenter).getFileList(),
            ((RemoteFileListPresenter) presenter).getSelectedMap());
        adapter.setSelectMode(selectMode);
        adapter.setItemListener(new RemoteFileListAdapter.OnItemActionListener() {
            @Override
            public void onFolderOpen(RemoteFileListResponse.RemoteFileBean bean) {
                openFolder(bean);
            }

            @Override
            public void onSelectChanged(boolean selected, RemoteFileListResponse.RemoteFileBean bean) {
                // Both the counter and the download bar are recomputed from the size of the
                // selected map.
                updateSelectCount();
                updateDownloadBar();
            }

            @Override
            public void onItemLongPress(RemoteFileListResponse.RemoteFileBean bean) {
                // A long press on any item switches the whole list into select mode.
                enterMultiSelect();
            }
        });
        mListView.setAdapter(adapter);
    }

    private void refreshList() {
        ((RemoteFileListPresenter) presenter).loadFileList();
    }

    private void onDownloadBtnClicked(View ignored) {
        startDownload();
    }

    private void bindDownloadClicks() {
        mDownLoadBtn.setOnClickListener(view -> onDownloadBtnClicked(view));
        mDownLoadTv.setOnClickListener(view -> onDownloadTvClicked(view));
    }

    private void onDownloadTvClicked(View ignored) {
        startDownload();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the popup if it is still showing, then drops the reference.
        if (sortPopup != null && sortPopup.isShowing()) {
            sortPopup.dismiss();
        }
        sortPopup = null;
    }

    @Override
    public void finishRefresh() {
        // Recomputes the counter from the selected map, stops the spinner and redraws the list
        // with the presenter's current data.
        updateSelectCount();
        mSwipeRefreshLayout.setRefreshing(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showSearchResult(String keyword) {
        // The adapter gets the keyword before the redraw, and the list then jumps to the first
        // row.
        adapter.setKeyword(keyword);
        adapter.notifyDataSetChanged();
        mListView.setSelection(0);
    }

    @Override
    public void refreshListToTop() {
        adapter.notifyDataSetChanged();
        mListView.setSelection(0);
    }

    @Override
    public void confirmDownload(String message, List<RemoteFileListResponse.RemoteFileBean> files) {
        // 根据确定按钮弹窗
        showConfirmDialog(message, null,
            (dialog, which) -> onConfirmDownload(files, dialog, which));
    }

    /**
     * The which value is not checked, so any button the dialog routes here starts the download; a
     * null or empty list does nothing.
     */
    private void onConfirmDownload(List files, DialogInterface dialog, int which) {
        // 确定的话
        if (files != null && !files.isEmpty()) {
            ((RemoteFileListPresenter) presenter).downloadFiles(files);
        }
    }

    @Override
    public void showNoWifiDialog(String message, final List<RemoteFileListResponse.RemoteFileBean> files) {
        // 移动数据网络 + 用移动网络传输文件
        showConfirmDialog(true, getString(R.string.no_wifi_prompt_title),
            message, getString(R.string.use_mobile_connected_transfer),
            getString(R.string.cancel_transfer),
            Gravity.CENTER, false, false,
            null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the positive button with a non-empty list starts a mobile-network
                    // download; the cancel button does nothing here.
                    if (which == DialogInterface.BUTTON_POSITIVE
                        && files != null && !files.isEmpty()) {
                        ((RemoteFileListPresenter) presenter).downloadOnMobileNetwork(files);
                    }
                }
            });
    }

    @Override
    public void exitMultiSelect() {
        // selectMode must be false before updateDownloadBar runs so that the bar is hidden.
        // Clearing the shared map means the next multi-select starts from zero.
        selectMode = false;
        mTitleCl.setVisibility(View.VISIBLE);
        mTitleSelectCl.setVisibility(View.GONE);
        ((RemoteFileListPresenter) presenter).getSelectedMap().clear();
        updateDownloadBar();
        adapter.setSelectMode(false);
        adapter.notifyDataSetChanged();
    }

    private void openFolder(RemoteFileListResponse.RemoteFileBean fileBean) {
        // Only a type of exactly "file" is refused. Any other type, including a null one, is
        // opened as a folder.
        if (fileBean == null || "file".equals(fileBean.getType())) {
            return;
        }
        Intent intent = new Intent(this,
            RemoteFileListActivity.class);
        // The child activity receives the tapped bean under "remote_file_bean" and the device
        // under "remote_device".
        intent.putExtra("remote_file_bean", fileBean);
        intent.putExtra("remote_device", ((RemoteFileListPresenter) presenter).getRemoteDevice());
        startActivity(intent);
    }

    /**
     * 根据是否已选择文件刷新下载栏.
     */
    private void updateDownloadBar() {
        // Outside select mode the bar is always hidden. In select mode it is shown, with the
        // greyed icon and text colour when the selected map is empty and the highlighted ones
        // otherwise.
        if (!selectMode) {
            mDownloadCL.setVisibility(View.GONE);
            return;
        }

        mDownloadCL.setVisibility(View.VISIBLE);
        if (((RemoteFileListPresenter) presenter).getSelectedMap().size() <= 0) {
            mDownLoadBtn.setImageResource(R.drawable.download);
            TextColorUtils.setTextColor(mDownLoadTv,
                R.color.download_no_select, R.color.download_no_select);
        } else {
            mDownLoadBtn.setImageResource(R.drawable.download_selected);
            TextColorUtils.setTextColor(mDownLoadTv,
                R.color.textview_title_color, R.color.textview_title_color);
        }
    }

    private void updateSelectCount() {
        // The already_select string is formatted with the current size of the selected map.
        mSelectNumTv.setText(
            getString(R.string.already_select,
                ((RemoteFileListPresenter) presenter).getSelectedMap().size()));
    }

    private void enterMultiSelect() {
        // selectMode is set first because updateDownloadBar hides the bar unless it is true.
        selectMode = true;
        mTitleCl.setVisibility(View.GONE);
        mTitleSelectCl.setVisibility(View.VISIBLE);
        updateSelectCount();
        updateDownloadBar();
        adapter.setSelectMode(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * 全选
     */
    private void selectAll() {
        // Adds only entries typed "file", keyed by getDir, so an entry whose dir is already a key
        // is skipped and folders are ignored. The total is capped at 20. For example, with 18
        // selected and 5 new files, two are added, reaching 20, and at the third a toast is shown
        // and the loop stops. If nothing was added, the method returns without redrawing, even
        // after the limit toast.
        List<RemoteFileListResponse.RemoteFileBean> files = ((RemoteFileListPresenter) presenter).getFileList();
        HashMap<String, RemoteFileListResponse.RemoteFileBean> selectedMap =
            ((RemoteFileListPresenter) presenter).getSelectedMap();
        boolean needRefresh = false;
        for (RemoteFileListResponse.RemoteFileBean file : files) {
            if (!"file".equals(file.getType())) {
                continue;
            }
            if (!selectedMap.containsKey(file.getDir())) {
                if (selectedMap.size() >= 20) {
                    // 最多只支持同时选择20个文件
                    ToastUtils.showToast(this,
                        getString(R.string.download_selected_num_limit));
                    break;
                }
                selectedMap.put(file.getDir(), file);
                needRefresh = true;
            }
        }
        if (!needRefresh) {
            return;
        }
        updateSelectCount();
        updateDownloadBar();
        adapter.notifyDataSetChanged();
    }

    /**
     * 下载
     */
    private void startDownload() {
        ((RemoteFileListPresenter) presenter).checkAndDownload();
    }

    /**
     * 显示文件排序的弹窗
     */
    private void showSortPopup() {
        // Any popup still showing is dismissed and replaced, so each call builds a fresh popup.
        if (sortPopup != null && sortPopup.isShowing()) {
            sortPopup.dismiss();
            sortPopup = null;
        }
        // 构造数据
        List<String> sortData = new ArrayList<>();
        sortData.add(getString(R.string.sort_by_time));
        sortData.add(getString(R.string.sort_by_name));
        // Popup index 0 is time and index 1 is name. A presenter sort type of 0 selects index 1
        // and any other value selects index 0, and a click maps position 0 to type 1 and position
        // 1 to type 0.
        int sortIndex = ((RemoteFileListPresenter) presenter).getSortType() == 0 ? 1 : 0;
        sortPopup = new SortPopupWindow(this);

        sortPopup.setData(sortData, sortIndex, new SwitchAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                ((RemoteFileListPresenter) presenter).setSortType(position == 0 ? 1 : 0);
                sortPopup.dismiss();
            }
        });
        // Keeps the soft keyboard hidden while the popup is showing.
        sortPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        sortPopup.setTitle(getString(R.string.sort));
        // The popup opens at the bottom of the root view, raised by SizeUtils.dp2px(48f).
        sortPopup.showAtLocation(mRootView, Gravity.BOTTOM, 0, SizeUtils.dp2px(48f));
    }

    private void showTransferRecordTip() {
        // Only shows a toast; no screen is opened.
        ToastUtils.showToast(this, "跳转到传输记录页面");
    }
}
