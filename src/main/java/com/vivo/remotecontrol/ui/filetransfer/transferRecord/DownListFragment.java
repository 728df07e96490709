/*
 * Shows the presenter's list of remote file beans in a ListView inside a swipe-to-refresh layout,
 * driven by a DownListPresenter that owns both the list and the selected-file map. The presenter
 * receives the activity's intent in parseIntent, initView builds a TransferAdapter over the
 * presenter's collections, and initData starts a load with the spinner shown. onLoadFinished stops
 * the spinner and redraws the rows, and refreshHeader switches between the count header and the
 * empty layout. A long press moves the adapter into select mode.
 */
package com.vivo.remotecontrol.ui.filetransfer.transferRecord;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.base.BaseFragment;
import com.vivo.remotecontrol.base.BasePresenter;
import com.vivo.remotecontrol.entiy.msg.RemoteFileListResponse;
import com.vivo.remotecontrol.widget.CustomSwipeRefreshLayout;

public class DownListFragment extends BaseFragment implements DownListView {

    @BindView(R.id.history_list)
    public ListView mListView;

    @BindView(R.id.Loading_head_info)
    public TextView mLoadingHeadInfo;

    @BindView(R.id.tv_status)
    public TextView mTvStatus;

    @BindView(R.id.head_layout_clone)
    public RelativeLayout mHeadLayout;

    @BindView(R.id.empty_layout)
    public RelativeLayout mEmpty;

    @BindView(R.id.history_list_refresh)
    public CustomSwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Becomes true once a long press starts selecting; it is passed to the adapter when the
     * adapter is created.
     */
    private boolean hasSelection = false;

    private TransferAdapter adapter;

    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected DownListPresenter createPresenter() {
        // Needs the fragment to be attached, since getActivity() is dereferenced for the
        // application context.
        return new DownListPresenter(this,getActivity().getApplicationContext());
    }
    @Override
    public void parseIntent() {
        ((DownListPresenter) presenter).handleIntent(getActivity().getIntent());
    }

    @Override
    public void initData() {
        // The spinner is shown before loading, and onLoadFinished turns it off.
        mSwipeRefreshLayout.setRefreshing(true);
        ((DownListPresenter) presenter).loadData();
    }

    @Override
    public void initView() {
        initListeners();
    }

    private void initListeners() {
        // Pull-to-refresh reloads through the presenter; the spinner ends in onLoadFinished.
        mSwipeRefreshLayout.setOnRefreshListener(() -> onRefreshRequested());

        mSwipeRefreshLayout.setOnCanInterceptTouchEventListener(new CustomSwipeRefreshLayout.CanInterceptTouchListener() {
            @Override
            public boolean canIntercept(MotionEvent ev) {
                if (ev != null) {
                    // The left edge of the excluded region lies one scrollbar width in from the
                    // layout's right side.
                    int Width = mSwipeRefreshLayout.getWidth() - mListView.getVerticalScrollbarWidth();
                    int verticalScrollbarWidth = mListView.getVerticalScrollbarWidth();
                    // Touches inside the top-right square, whose side equals the scrollbar width,
                    // are not intercepted. For example, with width 1080 and a scrollbar width of
                    // 10, a touch at x=1075, y=5 is let through, while every other touch, and a
                    // null event, returns true.
                    if (ev.getX() >= Width && ev.getY() <= verticalScrollbarWidth) {
                        return false;
                    }
                }
                return true;
            }
        });


        // The adapter reads the presenter's collections directly, so presenter updates show after
        // notifyDataSetChanged.
        adapter = new TransferAdapter(((DownListPresenter)presenter).getFiles(),((DownListPresenter)presenter).getSelectedFiles());
        adapter.setSelectMode(hasSelection);
        // Only a long press is acted on, by switching into select mode; clicks and selection
        // changes are left empty here.
        adapter.setItemListener(new TransferAdapter.TransferItemListener() {
            @Override
            public void onItemLongPress(RemoteFileListResponse.RemoteFileBean file) {
                onSelectionMade();
            }

            @Override
            public void onItemClick(RemoteFileListResponse.RemoteFileBean file) {

            }

            @Override
            public void onSelectChanged(boolean selected, RemoteFileListResponse.RemoteFileBean file) {

            }
        });

        // The header starts hidden; refreshHeader shows it once there are rows.
        mHeadLayout.setVisibility(View.GONE);

        mListView.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_history;
    }

    private void onRefreshRequested(){
        ((DownListPresenter)presenter).loadData();
    }

    public void refreshHeader() {
        // With no rows the header is hidden and the empty view is shown instead.
        if(adapter.getCount() != 0){
            mEmpty.setVisibility(View.GONE);
            mHeadLayout.setVisibility(View.VISIBLE);
            // For example, a count of 3 gives the text 正在下载(3).
            mLoadingHeadInfo.setText("正在下载(" +
                    adapter.getCount() +
                    ")");
        } else {
            mEmpty.setVisibility(View.VISIBLE);
            mHeadLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header is recomputed on every resume from the adapter's current count.
        refreshHeader();
    }

    private void onSelectionMade() {
        hasSelection = true;
        adapter.setSelectMode(true);
        // Redraw so every visible row rebinds in select mode.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadFinished() {
        mSwipeRefreshLayout.setRefreshing(false);
        // The header is not recomputed here; it changes in onResume.
        adapter.notifyDataSetChanged();
    }
}
