/*
 * A pull-to-refresh header that swaps among an arrow, a progress bar and a success image, and
 * updates a title line as the drag and the refresh move forward. The child views are found in
 * onFinishInflate, so every callback that touches them assumes inflation has finished. Two flags
 * carry state between callbacks. onMove rotates the arrow up once when the drag crosses the
 * threshold and back down once when it falls below, using arrowFlipped. onRefresh sets refreshing,
 * and while it is set, moves past the threshold leave the refreshing display alone. onPrepare,
 * onReset and onReboundAnimationEnd clear both flags and bring the arrow back.
 */
package com.vivo.remotecontrol.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.widget.components.progress.VProgressBar;
import com.vivo.remotecontrol.R;
import com.vivo.sybenix.nestedScroll.nestedrefresh.RefreshHeaderLayoutAdapter;

import app.util3.FontSizeUtils;
import app.util3.LogUtil2;

public class ClassicRefreshHeaderView extends RefreshHeaderLayoutAdapter {

    private static final String TAG = "ClassicRefreshHeaderView";
    public final Context context;
    public Animation rotateUpAnim;
    public Animation rotateDownAnim;
    public TextView titleView;
    public ImageView arrowView;
    public ImageView successView;
    public VProgressBar progressBar;
    /**
     * Starts as the string resource loaded in the constructor and can be replaced through
     * setCompletePrompt.
     */
    public String completePrompt;
    public boolean refreshing = false;
    /**
     * True once rotateUpAnim has started and has not been undone, so each rotation runs once per
     * threshold crossing rather than restarting on every move event.
     */
    public boolean arrowFlipped = false;

    /**
     * Constructor with (Context).
     *
     * @param context The context
     */
    public ClassicRefreshHeaderView(Context context) {
        this(context, null);
    }

    /**
     * Constructor with (Context, AttributeSet).
     *
     * @param context The context
     * @param attrs   The attribute of the view in xml layout
     */
    public ClassicRefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructor with (Context, AttributeSet, int).
     *
     * @param context  The context
     * @param attrs    The attribute of the view in xml layout
     * @param defStyle The default style attribute
     */
    public ClassicRefreshHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Both rotations are loaded once here and reused for every flip.
        rotateUpAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_up);
        rotateDownAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_down);
        completePrompt = context.getString(R.string.refresh_prompt_complete);
    }

    @Override
    public void onPrepare() {
        LogUtil2.logDebug(TAG, "---onPrepare");
        arrowFlipped = false;
        successView.setVisibility(GONE);
        progressBar.setVisibility(GONE);
        arrowView.clearAnimation();
        arrowView.setVisibility(VISIBLE);
        refreshing = false;
    }

    @Override
    public void onMove(int headerOffset, boolean isOverThreshold, boolean isDragging, boolean isFingerMoving) {
        // Leave the header untouched while the success image is shown
        if (successView != null && successView.getVisibility() == VISIBLE) {
            return;
        }

        // Offset changes not driven by a finger, such as a rebound, leave the header exactly as it
        // is.
        if (!isFingerMoving) {
            return;
        }

        if (!isOverThreshold) {
            arrowView.setVisibility(VISIBLE);
            progressBar.setVisibility(GONE);
            successView.setVisibility(GONE);
            // For example, if a drag passes the threshold, arrowFlipped becomes true. Dragging
            // back below runs rotateDownAnim once and clears the flag, and later moves below the
            // threshold only reset the views and the title.
            if (arrowFlipped) {
                arrowView.clearAnimation();
                arrowView.startAnimation(rotateDownAnim);
                arrowFlipped = false;
            }
            titleView.setText(context.getString(R.string.refresh_prompt_pull_to_refresh));
        } else if (!refreshing) {
            arrowView.setVisibility(VISIBLE);
            progressBar.setVisibility(GONE);
            successView.setVisibility(GONE);
            titleView.setText(context.getString(R.string.refresh_prompt_release_refresh));
            if (!arrowFlipped) {
                // Clearing first stops a half-finished down rotation, so the up rotation starts
                // from a clean state.
                arrowView.clearAnimation();
                arrowView.startAnimation(rotateUpAnim);
                arrowFlipped = true;
            }
        }
    }

    // Releasable has no rebound-end callback: NestedScrollRefreshLoadMoreLayout resets through onReset.
    public void onReboundAnimationEnd() {
        LogUtil2.logDebug(TAG, "---onReboundAnimationEnd");
        arrowFlipped = false;
        refreshing = false;
        successView.setVisibility(GONE);
        progressBar.setVisibility(GONE);
        arrowView.clearAnimation();
        arrowView.setVisibility(VISIBLE);
        // This body matches onReset, so either path leaves the same idle pull-to-refresh display.
        titleView.setText(context.getString(R.string.refresh_prompt_pull_to_refresh));
    }

    @Override
    public void onReset() {
        LogUtil2.logDebug(TAG, "---onReset");
        arrowFlipped = false;
        refreshing = false;
        successView.setVisibility(GONE);
        progressBar.setVisibility(GONE);
        arrowView.clearAnimation();
        arrowView.setVisibility(VISIBLE);
        titleView.setText(context.getString(R.string.refresh_prompt_pull_to_refresh));
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // These fields stay null until this point.
        titleView = findViewById(R.id.refresh_header_title);
        arrowView = findViewById(R.id.refresh_header_arrow_image);
        successView = findViewById(R.id.refresh_header_succeed_image);
        progressBar = findViewById(R.id.refresh_header_progressbar);
        FontSizeUtils.limitFontSize(getContext(), titleView, 4);
    }

    @Override
    public void onRefresh() {
        LogUtil2.logDebug(TAG, "---onRefresh");
        successView.setVisibility(GONE);
        arrowView.clearAnimation();
        // The arrow's animation is cleared before it is hidden, so the progress bar takes its
        // place. refreshing is set last and then blocks further prompt changes in onMove.
        arrowView.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
        titleView.setText(context.getString(R.string.refresh_prompt_refresh_ing));
        refreshing = true;
    }

    @Override
    public void onRelease() {
        LogUtil2.logDebug(TAG, "---onRelease");
    }

    /**
     * Sets the title text.
     *
     * @param refreshText text
     */
    public void setRefreshText(String refreshText) {
        // The text is written straight to the title. The next onMove or reset replaces it with a
        // resource string.
        titleView.setText(refreshText);
    }

    /**
     * Sets the complete prompt.
     *
     * @param completePrompt text
     */
    public void setCompletePrompt(String completePrompt) {
        this.completePrompt = completePrompt;
    }
}
