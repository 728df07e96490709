/*
 * Routes split-view updates either to the layout's own split line and left, right and bottom
 * views, or, in status bar mode, to a split line and three masks inflated from a separate layout
 * and attached to the activity's decor view. The mode is fixed at construction, and the setters
 * and getters branch on it, so callers drive both layouts through one API. syncStatusBarView reads
 * a given view's window position and size and stores them. On the first sync it also attaches the
 * inflated overlay to the decor view, then posts updateStatusBarView to size and shift the overlay
 * to match. Both edit masks forward their clicks to the listener given to the constructor.
 */
package com.vivo.rxui.view.splitview.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.libresponsive.R;
import rxui.util.RxuiLog;

public class StatusBarSplitView {
    public final String TAG = "StatusBarSplitView";
    public SplitLineView mContentSplitLine;
    public View mContentEditMask;
    public View mMainLayoutMask;
    public View mMainEditMask;
    public View mLeftContentView;
    public View mRightContentView;
    public View mBottomContentView;
    public boolean mIsStatusBarMode;
    public SplitLineView mStatusBarSplitLine;
    public FrameLayout mDecorView;
    /**
     * Last synced size and window position of the view passed to syncStatusBarView; each sync
     * compares against them to skip unchanged views, and updateStatusBarView sizes and places the
     * overlay from them.
     */
    public int mSplitViewWidth;
    public int mSplitViewHeight;
    public View mStatusBarView;
    public View mStatusBarContent;
    public float mSplitViewWindowX;
    public float mSplitViewWindowY;

    public StatusBarSplitView(Context context, SplitLineView splitLineView,
                              View leftBarView, View rightBarView, View bottomBarView, boolean isStatusMode, final View.OnClickListener clickListener) {
        this.mContentSplitLine = splitLineView;
        this.mLeftContentView = leftBarView;
        this.mRightContentView = rightBarView;
        this.mBottomContentView = bottomBarView;
        this.mIsStatusBarMode = isStatusMode;
        // Outside status bar mode nothing is inflated, so the status bar split line, the masks,
        // mStatusBarContent and mDecorView stay null and the setters act only on the views passed
        // in.
        if (isStatusMode) {
            mStatusBarView = LayoutInflater.from(context).inflate(R.layout.status_split_view, null, false);
            if (mStatusBarView != null) {
                // The overlay is made non-focusable so that adding it over the decor view cannot
                // take focus.
                mStatusBarView.setFocusableInTouchMode(false);
                mStatusBarView.setFocusable(false);
                mStatusBarContent = mStatusBarView.findViewById(R.id.statusbar_splitview);
                mStatusBarSplitLine = mStatusBarView.findViewById(R.id.statusbar_split_line);
                mStatusBarSplitLine.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                // Moves the line to the top of its parent's drawing order so it draws above its
                // siblings.
                mStatusBarSplitLine.bringToFront();
                mContentEditMask = mStatusBarView.findViewById(R.id.statusbar_content_edit_mask);
                mContentEditMask.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                // Both edit masks wrap the listener, so with a null listener a tap does nothing
                // instead of failing.
                mContentEditMask.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null)
                            clickListener.onClick(v);
                    }
                });

                mMainEditMask = mStatusBarView.findViewById(R.id.statusbar_main_edit_mask);
                mMainEditMask.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                mMainEditMask.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null)
                            clickListener.onClick(v);
                    }
                });

                mMainLayoutMask = mStatusBarView.findViewById(R.id.statusbar_main_layout_mask);
            }
            // The decor view is only reached through an activity; for any other context mDecorView
            // stays null, the overlay is never attached, the in-layout views stay visible and
            // updateSplitViewBounds only stores bounds.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                mDecorView = (FrameLayout) activity.getWindow().getDecorView();
                if (isStatusMode) {
                    // The in-layout line and panes are hidden because the overlay's line and masks
                    // take their place in this mode.
                    mContentSplitLine.setVisibility(View.GONE);
                    mLeftContentView.setVisibility(View.GONE);
                    mRightContentView.setVisibility(View.GONE);
                    mBottomContentView.setVisibility(View.GONE);
                }
            } else {
                RxuiLog.error(TAG, "StatusBarSplitView status error ,content not activity ! context : " + context);
            }
        }
    }

    public void setSplitLineX(float x) {
        setSplitLineXLogged(x, true);
    }

    /**
     * log only gates the verbose trace in status bar mode; the position is set the same way either
     * way.
     */
    public void setSplitLineXLogged(float x, boolean log) {
        if (!isStatusBarMode()) {
            if (mContentSplitLine != null) {
                // x is where the visible line should be, so the view's own offset is subtracted
                // first; see subtractSplitLineOffset.
                mContentSplitLine.setX(subtractSplitLineOffset(mContentSplitLine, x));
            }
        } else {
            if (mStatusBarSplitLine != null) {
                if (log) {
                    RxuiLog.verbose(TAG, "setSplitLineX :" + x + ",getX:"
                            + mStatusBarSplitLine.getX() + ",getLeft:" + mStatusBarSplitLine.getLeft());
                }
                mStatusBarSplitLine.setX(subtractSplitLineOffset(mStatusBarSplitLine, x));
            }
        }
    }

    public void setSplitLineLeft(int left) {
        if (!isStatusBarMode()) {
            if (mContentSplitLine != null) {
                mContentSplitLine.setLeft(left);
            }
        } else {
            // in status bar mode the split line is only logged, not moved
            if (mStatusBarSplitLine != null) {
                RxuiLog.verbose(TAG, "setSplitLineLeft :" + left + ",getX:"
                        + mStatusBarSplitLine.getX() + ",getLeft:" + mStatusBarSplitLine.getLeft());
            }
        }
    }

    /**
     * Same offset correction as setSplitLineXLogged but applied to the translation, so the line
     * moves relative to its laid-out left edge rather than to an absolute position.
     */
    public void setSplitLineTranslationX(float x) {
        if (!isStatusBarMode()) {
            if (mContentSplitLine != null)
                mContentSplitLine.setTranslationX(subtractSplitLineOffset(mContentSplitLine, x));
        } else {
            if (mStatusBarSplitLine != null) {
                RxuiLog.verbose(TAG, "setSplitLineTranslationX :" + x + ",getX:"
                        + mStatusBarSplitLine.getX() + ",getLeft:" + mStatusBarSplitLine.getLeft());
                mStatusBarSplitLine.setTranslationX(subtractSplitLineOffset(mStatusBarSplitLine, x));
            }
        }
    }

    public void setSplitLineVisibility(int visibility) {
        if (!isStatusBarMode()) {
            if (mContentSplitLine != null)
                mContentSplitLine.setVisibility(visibility);
        } else {
            if (mStatusBarSplitLine != null)
                mStatusBarSplitLine.setVisibility(visibility);
        }
    }

    /**
     * In status bar mode the content edit mask takes the left pane's role, so alpha and visibility
     * for the left side are sent to it.
     */
    public void setLeftContentAlpha(float alpha) {
        if (!isStatusBarMode()) {
            if (mLeftContentView != null)
                mLeftContentView.setAlpha(alpha);
        } else {
            if (mContentEditMask != null)
                mContentEditMask.setAlpha(alpha);
        }
    }

    /**
     * Only status bar mode has a mask to move; otherwise the call does nothing.
     */
    public void setStatusBarContentLeft(int left) {
        if (isStatusBarMode()) {
            if (mContentEditMask != null)
                mContentEditMask.setLeft(left);
        }
    }

    public void setLeftContentVisibility(int visibility) {
        if (!isStatusBarMode()) {
            if (mLeftContentView != null)
                mLeftContentView.setVisibility(visibility);
        } else {
            if (mContentEditMask != null)
                mContentEditMask.setVisibility(visibility);
        }
    }

    /**
     * In status bar mode the main edit mask takes the right pane's role.
     */
    public void setRightContentAlpha(float alpha) {
        if (!isStatusBarMode()) {
            if (mRightContentView != null)
                mRightContentView.setAlpha(alpha);
        } else {
            if (mMainEditMask != null)
                mMainEditMask.setAlpha(alpha);
        }
    }

    public void setMainEditMaskLeft(int left) {
        if (isStatusBarMode()) {
            if (mMainEditMask != null)
                mMainEditMask.setLeft(left);
        }
    }


    public void setRightContentVisibility(int visibility) {
        if (!isStatusBarMode()) {
            if (mRightContentView != null)
                mRightContentView.setVisibility(visibility);
        } else {
            if (mMainEditMask != null)
                mMainEditMask.setVisibility(visibility);
        }
    }

    /**
     * In status bar mode the main layout mask takes the bottom pane's role for position, alpha,
     * visibility and left edge.
     */
    public void setBottomContentX(float x) {
        if (!isStatusBarMode()) {
            if (mBottomContentView != null)
                mBottomContentView.setX(x);
        } else {
            if (mMainLayoutMask != null)
                mMainLayoutMask.setX(x);
        }
    }

    public void setBottomContentAlpha(float alpha) {
        if (!isStatusBarMode()) {
            if (mBottomContentView != null)
                mBottomContentView.setAlpha(alpha);
        } else {
            if (mMainLayoutMask != null)
                mMainLayoutMask.setAlpha(alpha);
        }
    }

    public void setBottomContentVisibility(int visibility) {
        if (!isStatusBarMode()) {
            if (mBottomContentView != null)
                mBottomContentView.setVisibility(visibility);
        } else {
            if (mMainLayoutMask != null)
                mMainLayoutMask.setVisibility(visibility);
        }
    }

    public void setBottomContentLeft(int left) {
        if (!isStatusBarMode()) {
            if (mBottomContentView != null)
                mBottomContentView.setLeft(left);
        } else {
            if (mMainLayoutMask != null)
                mMainLayoutMask.setLeft(left);
        }
    }

    /**
     * Unlike the bottom-content setters, these have no effect outside status bar mode.
     */
    public void setMainLayoutX(float x) {
        if (isStatusBarMode()) {
            if (mMainLayoutMask != null)
                mMainLayoutMask.setX(x);
        }
    }

    public void setMainLayoutAlpha(float alpha) {
        if (isStatusBarMode()) {
            if (mMainLayoutMask != null)
                mMainLayoutMask.setAlpha(alpha);
        }
    }

    public void setMainLayoutVisibility(int visibility) {
        if (isStatusBarMode()) {
            if (mMainLayoutMask != null)
                mMainLayoutMask.setVisibility(visibility);
        }
    }

    /**
     * Returns whichever view plays the main layout role in the current mode; the result is null if
     * that view was not set.
     */
    public View getMainLayoutView() {
        if (!isStatusBarMode()) {
            return mBottomContentView;
        } else {
            return mMainLayoutMask;
        }
    }

    public int getMainViewVisibility() {
        if (!isStatusBarMode()) {
            if (mBottomContentView != null) {
                return mBottomContentView.getVisibility();
            }
        } else {
            if (mMainLayoutMask != null) {
                return mMainLayoutMask.getVisibility();
            }
        }
        // A missing view reports GONE, so callers treat it as not shown.
        return View.GONE;
    }

    /**
     * Adds the offset back to recover the visible line's position: a line placed at x 300 with
     * offset 10 sits at getX 290 and reports 300. Returns 0 when the line for the current mode is
     * missing.
     */
    public float getSplitLineRealX() {
        if (!isStatusBarMode()) {
            if (mContentSplitLine == null) {
                return 0;
            } else
                return mContentSplitLine.getX() + mContentSplitLine.getSplitLineViewOffset();
        } else {
            if (mStatusBarSplitLine == null) {
                return 0;
            } else
                return mStatusBarSplitLine.getX() + mContentSplitLine.getSplitLineViewOffset();
        }
    }

    public Rect getSplitLineRectInWindow() {
        Rect rect = null;
        int[] location = {0, 0};
        // Starts as (-1, -1, -1, -1), which is what callers get when the line for the current mode
        // is null.
        rect = new Rect(-1, -1, -1, -1);
        if (!isStatusBarMode()) {
            if (mContentSplitLine != null) {
                // Window coordinates: left and top come from the location, and right and bottom
                // add the view's width and height.
                mContentSplitLine.getLocationInWindow(location);
                rect.left = location[0];
                rect.top = location[1];
                rect.right = rect.left + mContentSplitLine.getWidth();
                rect.bottom = location[1] + mContentSplitLine.getHeight();
            }
        } else {
            if (mStatusBarSplitLine != null) {
                mStatusBarSplitLine.getLocationInWindow(location);
                rect.left = location[0];
                rect.top = location[1];
                rect.right = rect.left + mStatusBarSplitLine.getWidth();
                rect.bottom = location[1] + mStatusBarSplitLine.getHeight();
            }
        }
        RxuiLog.verbose(TAG, " RXUI_ISplitLongScreenShots getSplitLineRectInWindow : " + rect);
        return rect;
    }

    /**
     * Converts a wanted line position into a view position: with offset 10, x 300 becomes 290, so
     * the line drawn inside the view lands at 300.
     */
    public float subtractSplitLineOffset(SplitLineView splitLine, float x) {
        return x - splitLine.getSplitLineViewOffset();
    }

    public View getContentEditMask() {
        return mContentEditMask;
    }

    public View getMainEditMask() {
        return mMainEditMask;
    }

    public View getMainLayoutMask() {
        return mMainLayoutMask;
    }

    public SplitLineView getSplitLine() {
        if (!isStatusBarMode()) {
            return mContentSplitLine;
        } else {
            return mStatusBarSplitLine;
        }
    }

    public boolean isStatusBarMode() {
        return mIsStatusBarMode;
    }

    /**
     * Width changes go through layout params so they apply on the next layout; a mask without
     * params is left unchanged.
     */
    public void setContentEditMaskWidth(int width) {
        if (isStatusBarMode() && mContentEditMask != null) {
            ViewGroup.LayoutParams params = mContentEditMask.getLayoutParams();
            if (params != null) {
                params.width = width;
                mContentEditMask.setLayoutParams(params);
            }
        }
    }

    public void setMainEditMaskWidth(int width) {
        if (isStatusBarMode() && mMainEditMask != null) {
            ViewGroup.LayoutParams params = mMainEditMask.getLayoutParams();
            if (params != null) {
                params.width = width;
                mMainEditMask.setLayoutParams(params);
            }
        }
    }

    /**
     * Stores the bounds now but applies them on the decor view's next message, after the current
     * layout finishes. They are applied only when mDecorView is non-null, which holds only for an
     * activity context.
     */
    public void updateSplitViewBounds(View v, float x, float y) {
        mSplitViewHeight = v.getHeight();
        mSplitViewWidth = v.getWidth();
        mSplitViewWindowX = x;
        mSplitViewWindowY = y;
        if (mDecorView == null) {
            return;
        }
        // Posting defers the resize until after the caller's work, including syncStatusBarView's
        // addView, so the overlay is already attached when its layout params change.
        mDecorView.post(new Runnable() {
            @Override
            public void run() {
                refreshStatusBarView(StatusBarSplitView.this);
            }
        });
    }

    public static void refreshStatusBarView(StatusBarSplitView statusBarSplitView) {
        statusBarSplitView.updateStatusBarView();
    }

    public final void updateStatusBarView() {
        RxuiLog.verbose(TAG, "updateStatusBarView mSplitViewHeight : " + mSplitViewHeight
                + " , mSplitViewWidth : " + mSplitViewWidth
                + " , mSplitViewWindowY : " + mSplitViewWindowY
                + " , mSplitViewWindowX : " + mSplitViewWindowX
                + " ,x: " + mStatusBarContent.getX()
                + " ,left: " + mStatusBarContent.getLeft()
                + " ,TranslationX: " + mStatusBarContent.getTranslationX());
        // Shifts the content to the synced view's window x and sizes it to that view's width and
        // to its height plus its window y, so it reaches from the window top to the view's bottom:
        // a view at (100, 60) sized 800 by 1000 gives translation 100 and size 800 by 1060.
        mStatusBarContent.setTranslationX(mSplitViewWindowX);
        ViewGroup.LayoutParams lp = mStatusBarContent.getLayoutParams();
        if (lp == null) {
            // Without params a plain ViewGroup.LayoutParams is created; setLayoutParams below
            // applies it either way.
            lp = new ViewGroup.LayoutParams(mSplitViewWidth, mSplitViewHeight + (int) mSplitViewWindowY);
        } else {
            lp.height = mSplitViewHeight + (int) mSplitViewWindowY;
            lp.width = mSplitViewWidth;
        }
        mStatusBarContent.setLayoutParams(lp);
    }

    /**
     * Only status bar mode needs syncing; a view whose window position and size match the stored
     * values causes no posted update and no add.
     */
    public void syncStatusBarView(View v) {
        if (!mIsStatusBarMode || v == null) {
            return;
        }
        int[] locations = {0, 0};
        v.getLocationInWindow(locations);
        float x = locations[0];
        float y = locations[1];
        if (v.getHeight() != mSplitViewHeight
                || v.getWidth() != mSplitViewWidth
                || x != mSplitViewWindowX
                || y != mSplitViewWindowY) {
            updateSplitViewBounds(v, x, y);
            // The overlay is added to the decor view once: only when it has no parent and is not
            // already among the decor view's children.
            if (mStatusBarView != null && mDecorView != null && mStatusBarView.getParent() == null) {
                boolean findStatusBar = false;
                for (int i = 0; i < mDecorView.getChildCount(); i++) {
                    if (mDecorView.getChildAt(i) == mStatusBarView) {
                        findStatusBar = true;
                        break;
                    }
                }
                if (!findStatusBar) {
                    RxuiLog.verbose(TAG, "StatusBarSplitView addView statusBarView : " + mStatusBarView);
                    mDecorView.addView(mStatusBarView);
                }
            }
        }
    }
}
