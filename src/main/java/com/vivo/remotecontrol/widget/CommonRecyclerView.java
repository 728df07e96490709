/*
 * Extends VRecyclerView with an optional EasyScroller thumb, a scroll-to-top that steps through
 * positions on long lists, and a running total of vertical scroll. The scroller is built only from
 * XML attributes, when the EasyScroller styleable's boolean at index 1 is true. setAdapter gives
 * any CommonAdapter a weak link back to the view. changeCursor uses that link to reset the
 * scroller, and the adapter does not keep the view alive.
 */
package com.vivo.remotecontrol.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmerel.account.base.R;
import com.torviria.widget.recyclerview.VRecyclerView;

import scroll.EasyScroller;

import java.lang.ref.WeakReference;

import app.util3.LogUtil2;

public class CommonRecyclerView extends VRecyclerView {
    /**
     * Sum of every dy passed to onScrolled, positive when scrolling down. Nothing in this class
     * resets it.
     */
    public int totalScrollY = 0;
    /**
     * Duration in milliseconds of the stepped scroll used for long jumps to the top.
     */
    public final int scrollTopDuration = 1000;
    /**
     * Lists whose first visible position is below this value use RecyclerView's own smooth scroll
     * instead of the stepped animation.
     */
    public final int scrollTopThreshold = 50;
    public EasyScroller easyScroller;
    public boolean easyScrollerEnabled;

    public CommonRecyclerView(Context context) {
        super(context);
        initFromAttributes(null);
    }

    public CommonRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(attrs);
    }

    public CommonRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(attrs);
    }

    private void initFromAttributes(AttributeSet attrs) {
        if (attrs != null) {
            // Index 1 of this styleable is the enable flag and index 0 is the top offset.
            TypedArray arr = getContext().obtainStyledAttributes(attrs, com.vivo.remotecontrol.R.styleable.EasyScroller);
            easyScrollerEnabled = arr.getBoolean(1, false);
            if (easyScrollerEnabled) {
                StateListDrawable slidingDrawable = (StateListDrawable) getContext().getDrawable(R.drawable.easy_scroll_selector);
                // The same selector resource is loaded for both the sliding state and the touch
                // state.
                StateListDrawable touchDrawable = (StateListDrawable) getContext().getDrawable(R.drawable.easy_scroll_selector);
                Drawable backgroundSliding = getContext().getDrawable(R.color.transparent);
                Drawable backgroundTouch = getContext().getDrawable(R.color.transparent);
                easyScroller = new EasyScroller(this, slidingDrawable, backgroundSliding, touchDrawable, backgroundTouch, 24, 150, 0);
                int topOffset = (int) arr.getDimension(0, 0);
                easyScroller.setTopOffset(topOffset);
                // Hides the built-in vertical scrollbar so only the EasyScroller thumb is visible.
                setVerticalScrollBarEnabled(false);
            }
            // Both values are read before the TypedArray is recycled; reading after recycle is not
            // allowed.
            arr.recycle();
        }
    }

    public void scrollToTop() {
        try {
            // Stays 0 for layout managers that aren't LinearLayoutManager, so those always take
            // the smooth-scroll branch.
            int firstVisibleItemPosition = 0;
            LayoutManager layoutManager = getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            }

            // For example, a first visible position of 30 smooth-scrolls to 0, while 200 takes the
            // stepped branch.
            if (firstVisibleItemPosition < scrollTopThreshold) {
                smoothScrollToPosition(0);
            } else {
                // For a start of 200, the animator counts 200 down to 0 over 1000 ms. Each frame
                // jumps straight to a position instead of scrolling through every item.
                ValueAnimator anim = ValueAnimator.ofInt(firstVisibleItemPosition, 0);
                anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    // Remembers the last position applied, so frames that repeat a value don't
                    // call scrollToPosition again. It starts at 0, but the first value is at least
                    // 50, so the first frame always applies.
                    public int lastValue = 0;

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int nowValue = (int) animation.getAnimatedValue();
                        if (nowValue != lastValue) {
                            lastValue = nowValue;
                            scrollToPosition(nowValue);
                        }
                    }
                });
                anim.setDuration(scrollTopDuration);
                anim.start();
            }
        } catch (Exception e) {
            // Any exception is logged and swallowed, so a failed scroll leaves the list where it
            // was.
            LogUtil2.logError("CommonRecyclerView", "scrollTop exception : " + e);
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        totalScrollY += dy;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        // Only CommonAdapter subclasses get the back-reference; other adapters are set normally.
        if (adapter instanceof CommonAdapter) {
            ((CommonAdapter) adapter).bindRecyclerView(this);
        }
    }


    public static abstract class CommonAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        /**
         * Weak reference to the bound CommonRecyclerView, so the adapter doesn't keep the view
         * alive.
         */
        public WeakReference recyclerViewRef;
        public int extraCount = 0;

        /**
         * The cursor argument is not read here. The call only resets the bound view's
         * EasyScroller, and does nothing if no view is bound, the view has been collected, or no
         * scroller exists.
         */
        public void changeCursor(Cursor cursor) {
            if (recyclerViewRef != null) {
                CommonRecyclerView recyclerView = (CommonRecyclerView) recyclerViewRef.get();
                if (recyclerView != null) {
                    EasyScroller scroller = recyclerView.easyScroller;
                    if (scroller != null) {
                        scroller.reset();
                    }
                }
            }

        }

        public void setExtraCount(int count) {
            extraCount = count;

        }

        public void bindRecyclerView(CommonRecyclerView view) {
            // A later bind replaces the earlier reference.
            recyclerViewRef = new WeakReference(view);
        }
    }
}
