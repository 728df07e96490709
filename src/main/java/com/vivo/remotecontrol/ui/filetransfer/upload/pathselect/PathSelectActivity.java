/*
 * Folder picker for the upload target on the computer. The FileBrowserPresenter owns the listing,
 * the filtered list and the breadcrumb path, and both adapters are built over the presenter's own
 * lists. So after each presenter callback (onDataChanged, onDirEntered, onDirRestored,
 * onFilterApplied) the activity only toggles the loading and empty views and calls
 * notifyDataSetChanged. Entering a folder reloads it from the computer, while going back restores
 * a saved listing with no request. Sending reads the selection from TreeRoot, hands it to
 * UploadToPcManager with the folder shown, and closes with the path as the result.
 */
package com.vivo.remotecontrol.ui.filetransfer.upload.pathselect;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.widget.button.VButton;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.base.BaseActivity;
import com.vivo.remotecontrol.entiy.RemoteDirState;
import com.vivo.remotecontrol.entiy.api.RemoteFileListResponseValue;
import com.vivo.remotecontrol.entiy.file.TreeRoot;
import com.vivo.remotecontrol.ui.filetransfer.remotelist.RoutePathAdapter;

import java.util.List;

import app.filebrowser.FileBrowserPresenter;
import app.filebrowser.FileBrowserView;
import upload.UploadToPcManager;

/**
 * Lets the user pick the folder of the computer that the files chosen in MainTransferActivity are
 * sent to: it browses the computer's folders (breadcrumb path, filter by name), and the send
 * button queues the chosen files for upload into the folder shown, then returns RESULT_OK.
 */
public class PathSelectActivity extends BaseActivity<FileBrowserPresenter> implements FileBrowserView {
    private static final String TAG = "PathSelectActivity";
    /**
     * Upload type of files sent from the transfer screen; 2 is a drag-and-drop upload.
     */
    private static final int UPLOAD_TYPE_NORMAL = 1;

    ConstraintLayout mRootView;
    VToolbar mTitleView;
    TextView mTipTv;
    TextView mDirPathRootTv;
    ImageView mDirPathRootArrowTv;
    RecyclerView mDirPathRV;
    AppCompatEditText mSearchEt;
    ImageButton mSearchDelBtn;
    VSmartRefreshLayout mRefreshLayout;
    ListView mListView;
    FrameLayout mFlSendBg;
    VButton mSendBtn;
    LinearLayout llLoding;
    View divider;
    VBlurLinearLayout mTopBlurViewContainer;

    public PathSelectAdapter fileAdapter;
    public RoutePathAdapter routePathAdapter;

    @Override
    protected FileBrowserPresenter createPresenter() {
        return new FileBrowserPresenter(this, getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_path_select;
    }

    @Override
    public boolean isSystemBarEnabled() {
        return false;
    }

    @Override
    protected void initViews() {
        // The presenter reads its starting state from the intent first, because the adapters below
        // are built over the lists it returns.
        presenter.loadFromIntent(getIntent());
        mTitleView.setTitle(getString(R.string.save_path));
        mTitleView.setNavigationOnClickListener(v -> onBackPressed());
        mTipTv.setText(R.string.upload_to_computer);

        // The adapter holds the presenter's displayed list itself, which is why a
        // notifyDataSetChanged is enough after the presenter changes that list.
        fileAdapter = new PathSelectAdapter(presenter.getDisplayedFiles());
        fileAdapter.setListener(this::onFileClick);
        mListView.setAdapter(fileAdapter);

        routePathAdapter = new RoutePathAdapter(presenter.getRoutePathList());
        routePathAdapter.setOnPathClickListener(this::onPathClick);
        mDirPathRV.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mDirPathRV.setAdapter(routePathAdapter);
        // Sets the bar for the starting folder before any listing arrives; at the root the arrow
        // and the segments stay hidden.
        updatePathBar();
    }

    @Override
    protected void initListeners() {
        mDirPathRootTv.setOnClickListener(v -> onRootClick());
        // Clearing the text runs afterTextChanged below, which hides this button and resets the
        // filter.
        mSearchDelBtn.setOnClickListener(v -> mSearchEt.setText(""));
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The key is trimmed, so text made only of spaces counts as empty: the clear
                // button hides and the filter is called with "".
                String key = s.toString().trim();
                mSearchDelBtn.setVisibility(TextUtils.isEmpty(key) ? View.GONE : View.VISIBLE);
                // The adapter gets the keyword before the presenter filters, so it already has it
                // when onFilterApplied redraws the list.
                fileAdapter.setKeyword(key);
                presenter.filterFiles(key);
            }
        });
        mSendBtn.setOnClickListener(v -> onSendClick());
    }

    @Override
    protected void initData() {
        loadCurrentDir();
    }

    /**
     * Lists the folder shown; the loading view stays until the presenter reports the data.
     */
    public final void loadCurrentDir() {
        // The empty view is hidden while loading, so an earlier empty state doesn't show under the
        // loading view; onDataChanged decides it again once the data is in.
        llLoding.setVisibility(View.VISIBLE);
        fileAdapter.setShowEmptyView(false);
        fileAdapter.notifyDataSetChanged();
        presenter.refreshData();
    }

    private void onFileClick(RemoteFileListResponseValue.RemoteFileBean bean) {
        presenter.goToDir(bean);
    }

    /**
     * Segment i of the bar is the folder entered at depth i + 1, whose listing was saved when the
     * next folder was entered, at dirStates[i + 1].
     */
    private void onPathClick(int position, String name) {
        // With the path [A, B, C], tapping B (position 1) calls backToPreDir(2, "B").
        presenter.backToPreDir(position + 1, name);
    }

    private void onRootClick() {
        // At the root there is nothing to go back to, so the tap does nothing.
        if (!presenter.isRoot()) {
            presenter.backToPreDir(0, "");
        }
    }

    /**
     * Queues the chosen files for upload into the folder shown and closes with RESULT_OK, which
     * ends the transfer screen's selection.
     */
    private void onSendClick() {
        // The selection is read from the shared TreeRoot, the same store whose selected count the
        // transfer pages report.
        List sendObjects = TreeRoot.getInstance().treeNode2SendObjectListOrderByFILO();
        String targetPath = presenter.getCurrentDirPath();
        int count = UploadToPcManager.getInstance().addUploadFiles(sendObjects, targetPath, UPLOAD_TYPE_NORMAL);
        // A count of zero or less means nothing was queued. The screen stays open with a network
        // message, and no result is set.
        if (count <= 0) {
            showShortToast(getString(R.string.network_unavailable));
            return;
        }
        Intent data = new Intent();
        // The caller gets the target folder under the extra "path".
        data.putExtra("path", targetPath);
        setResult(RESULT_OK, data);
        finish();
    }

    public final void updatePathBar() {
        boolean root = presenter.isRoot();
        mDirPathRootArrowTv.setVisibility(root ? View.GONE : View.VISIBLE);
        mDirPathRV.setVisibility(root ? View.GONE : View.VISIBLE);
        routePathAdapter.notifyDataSetChanged();
        if (routePathAdapter.getItemCount() > 0) {
            // Scrolls to the last segment, so the deepest folder stays in view on a long path.
            mDirPathRV.scrollToPosition(routePathAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void onDataChanged() {
        llLoding.setVisibility(View.GONE);
        // The empty view shows only after a finished load, and only when the displayed list has no
        // entries.
        fileAdapter.setShowEmptyView(presenter.getDisplayedFiles().isEmpty());
        fileAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDirEntered(RemoteFileListResponseValue.RemoteFileBean remoteFileBean) {
        // Clearing the search also runs the text watcher, which resets the presenter's filter
        // before the new folder is listed.
        mSearchEt.setText("");
        updatePathBar();
        loadCurrentDir();
    }

    @Override
    public void onDirRestored(RemoteDirState remoteDirState) {
        mSearchEt.setText("");
        updatePathBar();
        // A restored folder already has its listing, so the list is redrawn at once instead of
        // being loaded again.
        onDataChanged();
    }

    @Override
    public void onFilterApplied(String filterKey) {
        // The loading view is left alone, since filtering only changes which of the loaded entries
        // show.
        fileAdapter.setShowEmptyView(presenter.getDisplayedFiles().isEmpty());
        fileAdapter.notifyDataSetChanged();
    }

    /**
     * Back goes up one folder; at the top it closes the screen without sending.
     */
    @Override
    public void onBackPressed() {
        if (presenter.isRoot()) {
            super.onBackPressed();
            return;
        }
        List routePath = presenter.getRoutePathList();
        // Going up one level matches tapping the second-to-last segment. For [A, B, C], depth 3
        // gives backToPreDir(2, "B"), as onPathClick(1, "B") would. With a single segment (depth
        // 1), back returns to the root.
        int depth = routePath.size();
        if (depth <= 1) {
            presenter.backToPreDir(0, "");
        } else {
            presenter.backToPreDir(depth - 1, (String) routePath.get(depth - 2));
        }
    }
}
