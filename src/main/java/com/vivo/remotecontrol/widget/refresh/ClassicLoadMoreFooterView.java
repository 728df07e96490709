/*
 * Footer for pull-up loading that switches a text, a progress bar and a success icon as the
 * refresh layout calls its callbacks. The child views are found in onFinishInflate, so the footer
 * must be inflated from a layout with those ids before any callback arrives. A loading flag is set
 * by onLoadMore and cleared by onPrepare, onReset and showReloading; it keeps onMove from
 * replacing the loading text with the release prompt.
 */
package com.vivo.remotecontrol.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.sybenix.SpringLog;

import com.vivo.remotecontrol.R;
import com.vivo.sybenix.nestedScroll.nestedrefresh.LoadMoreFooterLayoutAdapter;

public class ClassicLoadMoreFooterView extends LoadMoreFooterLayoutAdapter {

    private TextView loadMoreText;
    private ImageView successIcon;
    private ProgressBar progressBar;
    /**
     * True from onLoadMore until onPrepare, onReset or showReloading; onComplete leaves it set.
     */
    private boolean loading = false;

    public ClassicLoadMoreFooterView(Context context) {
        this(context, null);
    }

    public ClassicLoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicLoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        loadMoreText = findViewById(R.id.tvLoadMore);
        successIcon = findViewById(R.id.ivSuccess);
        progressBar = findViewById(R.id.progressbar);
    }

    @Override
    public void onPrepare() {
        SpringLog.logVerbose("ClassicLoadMoreFooterView", "---onPrepare");
        successIcon.setVisibility(GONE);
        progressBar.setVisibility(GONE);
        loading = false;
    }

    @Override
    public void onMove(int yScrolled, boolean isComplete, boolean moving, boolean hasTouched) {
        SpringLog.logVerbose("ClassicLoadMoreFooterView", "onMove: " + yScrolled + ", " + isComplete + ", " + moving + ", " + hasTouched);
        // Movement is ignored until there has been a touch. When isComplete is false the pull-up
        // prompt is shown even while loading; when it is true, the release prompt appears only if
        // not loading.
        if (hasTouched) {
            if (!isComplete) {
                progressBar.setVisibility(GONE);
                successIcon.setVisibility(GONE);
                loadMoreText.setText("上拉加载更多");
            } else if (!loading) {
                progressBar.setVisibility(GONE);
                successIcon.setVisibility(GONE);
                loadMoreText.setText("松手立即加载");
            }
        }
    }

    @Override
    public void onLoadMore() {
        SpringLog.logVerbose("ClassicLoadMoreFooterView", "---onLoadMore");
        loadMoreText.setText("正在加载");
        progressBar.setVisibility(VISIBLE);
        successIcon.setVisibility(GONE);
        loading = true;
    }

    @Override
    public void onRelease() {
        SpringLog.logVerbose("ClassicLoadMoreFooterView", "---onRelease");
    }

    @Override
    public void onComplete() {
        SpringLog.logVerbose("ClassicLoadMoreFooterView", "---onComplete");
        // Swaps the spinner for the success icon. The flag stays true, so onMove still will not
        // show the release prompt until a reset.
        progressBar.setVisibility(GONE);
        successIcon.setVisibility(VISIBLE);
        loadMoreText.setText("加载完成");
    }

    @Override
    public void onReset() {// 重置
        // Only hides the icon and clears the flag; the text and the progress bar keep their state
        // until the next callback.
        successIcon.setVisibility(GONE);
        loading = false;
    }

    public void showReloading() {//重新加载中
        // Shows the loading state like onLoadMore but with the flag cleared, so a later onMove
        // with isComplete true can switch the text back to the release prompt.
        loading = false;
        progressBar.setVisibility(VISIBLE);
        successIcon.setVisibility(GONE);
        loadMoreText.setText("正在加载");
    }
}
