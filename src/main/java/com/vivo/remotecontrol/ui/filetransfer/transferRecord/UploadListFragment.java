/*
 * Shows the list of uploads in a swipe-to-refresh list, with a header that counts them and an
 * empty view when there are none. A presenter built from the application context owns the list
 * data. initViews builds the adapter from the presenter's list, so the presenter must exist first.
 * A refresh asks the presenter to load. The presenter reports back through onRefreshComplete,
 * which stops the spinner and redraws the list. onResume switches between the header and the empty
 * view from the adapter's count.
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
import com.vivo.remotecontrol.base.BasePresenter;
import com.vivo.remotecontrol.base.BaseFragment;
import com.vivo.remotecontrol.widget.CustomSwipeRefreshLayout;

public class UploadListFragment extends BaseFragment implements DownListView {
    private UploadListAdapter adapter;
    private boolean selectMode = false;

    @BindView(R.id.history_list_refresh)
    public CustomSwipeRefreshLayout mSwipeRefreshLayout;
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

    @Override
    protected BasePresenter createPresenter() {
        // The casts elsewhere in this class expect an UploadListPresenter, so an override of
        // newPresenter must return one.
        return newPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected UploadListPresenter newPresenter() {
        // getActivity() is non-null only while the fragment is attached.
        return new UploadListPresenter(this, getActivity().getApplicationContext());
    }

    @Override
    public void loadIntentData() {
        ((UploadListPresenter) presenter).handleIntent(getActivity().getIntent());
    }

    @Override
    public void refreshData() {
        // The spinner is turned on here for a refresh started in code; onRefresh, the pull-gesture
        // path, skips this call.
        mSwipeRefreshLayout.setRefreshing(true);
        ((UploadListPresenter) presenter).loadUploadList();
    }

    @Override
    public void initViews() {
        setupListeners();
    }

    private void setupListeners() {

        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            onRefresh();
        });

        mSwipeRefreshLayout.setOnCanInterceptTouchEventListener(new CustomSwipeRefreshLayout.CanInterceptTouchListener() {
            @Override
            public boolean canInterceptTouchEvent(MotionEvent ev) {
                if (ev != null) {
                    // The swipe layout is not allowed to intercept touches in a square at the
                    // top-right corner, one scrollbar width on each side. For example, a width of
                    // 1080 and a scrollbar of 10 leave touches with x >= 1070 and y <= 10 to the
                    // list.
                    int width = mSwipeRefreshLayout.getWidth() - mListView.getVerticalScrollbarWidth();
                    int height = mListView.getVerticalScrollbarWidth();
                    if (ev.getX() >= width && ev.getY() <= height) {
                        return false;
                    }
                }
                return true;
            }
        });

        // The adapter reads the presenter's list, so later loads show up only after
        // notifyDataSetChanged in onRefreshComplete.
        adapter = new UploadListAdapter(((UploadListPresenter) presenter).getUploadList(), ((UploadListPresenter) presenter).getUploadContext());
        // selectMode is never set to true in this class, so the adapter starts outside select
        // mode.
        adapter.setSelectMode(selectMode);
        // The header stays hidden until updateUploadCount finds at least one item.
        mHeadLayout.setVisibility(View.GONE);
        mListView.setAdapter(adapter);
    }

    private void onRefresh() {
        ((UploadListPresenter) presenter).loadUploadList();
    }

    //显示正在上传 %d 的文本、不显示空页面、固定内容栏出现
    public void updateUploadCount(){
        // With zero items the header is hidden and the empty view is shown instead.
        if(adapter.getCount() != 0){
            mEmpty.setVisibility(View.GONE);
            mHeadLayout.setVisibility(View.VISIBLE);
            // With 3 items, the header reads "正在上传(3)".
            mLoadingHeadInfo.setText("正在上传(" + adapter.getCount() + ")");
        } else {
            mEmpty.setVisibility(View.VISIBLE);
            mHeadLayout.setVisibility(View.GONE);
        }
    }
    //fragment显示时，判断有无上传文件，按照上一方法执行
    @Override
    public void onResume() {
        super.onResume();
        // The adapter must already be set here, so initViews has to run before the first resume.
        // Only visibility is updated here; nothing is reloaded.
        updateUploadCount();
    }

    @Override
    public void onRefreshComplete() {
        mSwipeRefreshLayout.setRefreshing(false);
        // The header count is not recomputed here; it changes only on the next onResume.
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_history;
    }
}
