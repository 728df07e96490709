/*
 * Draws a draggable scroll-bar thumb beside a RecyclerView, with an optional indicator that shows
 * the adapter position beside the thumb. The setScrollBarProgress variants turn scroll figures
 * from the caller into a fraction and move the thumb by translationY. Dragging the thumb does the
 * reverse: its offset becomes a 0..1 ratio reported through OnBarListener. Visibility is a small
 * state machine on the main-thread handler: setScrollBarState arms hidePending, scheduleHide posts
 * hideRunnable for 3000 ms, and cancelHide withdraws it. The fields spanCount, scrollOffset and
 * layoutHeight (set in onLayout) are shared by every progress method.
 */
package com.vivo.remotecontrol.ui.filetransfer.RemoteFile.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.remotecontrol.R;

import app.control.ViewUtils;
import app.util3.NightModeUtil;

/**
 * The thumb travels vertically over layoutHeight - scrollBarHeight + 2 * scrollBarMargin pixels;
 * scrollBarMargin is 0 dp here, so with a 1000 px layout and a 100 px thumb the track is 900 px,
 * and every path clamps to that range.
 */
public class RecyclerViewScrollBarLayout extends LinearLayout {
    /**
     * Holds the largest scrollHeight seen since the last reset; 0 means unseeded, so the next
     * progress call takes scrollHeight as-is (or scrollHeight + 1). It is reset on a column or key
     * change and in hideScrollBarNow.
     */
    public volatile int scrollOffset;
    public AnimatorSet animatorSet;
    public Context context;
    public ImageView scrollBar;
    public RecyclerViewIndicator indicator;
    /**
     * Last column count passed in; setScrollBarProgressWithHeight stores screenHeight here
     * instead, and any change resets scrollOffset.
     */
    public int spanCount;
    public RecyclerView recyclerView;
    public int scrollBarMargin;
    public int scrollBarWidth;
    public int scrollBarHeight;
    /**
     * Armed (true) by cancelHide and setScrollBarState; scheduleHide posts a delayed hide only
     * while it is true and clears it, so repeated calls post once until re-armed.
     */
    public boolean hidePending;
    /**
     * Last state given to setScrollBarState; starting at -1 means lifting a finger schedules no
     * hide until an idle state has been reported.
     */
    public int scrollState;
    /**
     * Set in onLayout; stays 0 before the first layout, which skips the thumb-taller-than-layout
     * guard in the progress methods.
     */
    public int layoutHeight;
    public OnBarListener barListener;
    /**
     * Lets the six-argument setScrollBarProgress show the layout on its first call even though
     * hidePending is false then.
     */
    public boolean isFirstShow = true;
    public PathInterpolator enterInterpolator = new PathInterpolator(0.3f, 0.977f, 0.32f, 1.0f);
    public LinearInterpolator linearInterpolator = new LinearInterpolator();

    /**
     * Main-looper handler used for both delayed runnables, so they run on the UI thread that owns
     * these views.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted by scheduleHide 3000 ms after scrolling goes idle; fades the indicator, starts the
     * slide-out and hides the layout.
     */
    public Runnable hideRunnable = new Runnable() {

        @Override
        public void run() {
            animateIndicatorOut();
            slideOutScrollBar();
            setVisibility(View.GONE);
        }
    };
    /**
     * Posted 1000 ms after the finger lifts from the thumb; fades the indicator only if it is
     * still showing, leaving the thumb alone.
     */
    public Runnable checkHideRunnable=new Runnable() {
        @Override
        public void run() {
            if (indicator != null && indicator.getVisibility() == View.VISIBLE) {
                animateIndicatorOut();
            }
        }
    };
    /**
     * last valid adapter position, returned when no adapter position
     * can be found under the scroll bar
     */
    public int lastValidPosition = RecyclerView.NO_POSITION;
    /**
     * Starts at -1; a different key in the six-argument setScrollBarProgress resets scrollOffset
     * as a column change does.
     */
    public int progressKey = -1;
    /**
     * When false, dragging hides the indicator instead of updating it.
     */
    public boolean showIndicator = true;

    /**
     * Returns early and hides when the thumb is taller than the layout, or when the column count
     * changed; that second path only records the new count, so the thumb is placed on the next
     * call.
     */
    public void setScrollBarProgress(RecyclerView recyclerView, int firstVisible, int scrollHeight,
                                     int total, int numCol, int spanSizeLookUpCount, int divider) {
        if (layoutHeight != 0 && scrollBarHeight > layoutHeight) {
            hideScrollBarNow();
            return;
        }
        if (spanCount != numCol) {
            spanCount = numCol;
            scrollOffset = 0;
            hideScrollBarNow();
            return;
        }
        scrollOffset = (scrollOffset == 0) ? scrollHeight : Math.max(scrollOffset, scrollHeight);
        // The -3 + spanSizeLookUpCount term shifts total; the thumb shows only while that adjusted
        // count exceeds scrollOffset, otherwise it is hidden.
        if ((total - 3 + spanSizeLookUpCount - scrollOffset) > 0) {

            int rowsScrolled = (scrollOffset / spanCount) - 1;
            int itemTop = 0;
            int itemHeight = 0;
            // Uses the bound holder of firstVisible when it exists, measuring its top against the
            // list's top padding; otherwise falls back to the first child, which must exist or
            // getChildAt(0) returns null.
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(firstVisible);
            if (holder != null) {
                itemTop = recyclerView.getPaddingTop() - holder.itemView.getTop();
                itemHeight = holder.itemView.getHeight();

            } else {
                View childView = recyclerView.getChildAt(0);
                itemTop = childView.getTop() * -1;
                itemHeight = childView.getHeight();
            }
            int lineCount = total - rowsScrolled -
                    3 + spanSizeLookUpCount;
            if (lineCount <= 0) {
                lineCount = 1;
            }
            // Fraction = (itemTop + max(firstVisible - 3 + lookUp, 0) * divider) / (lineCount *
            // divider). E.g. total 100, lookUp 3, scrollOffset 10, spanCount 2 gives rowsScrolled
            // 4 and lineCount 96; firstVisible 40, divider 200, itemTop 50 gives 8050 / 19200 ≈
            // 0.42.
            double percentRead = (1.0 *
                    (itemTop + (Math.max(firstVisible - 3 + spanSizeLookUpCount, 0))
                            * divider)) / (lineCount * (divider));
            // A divider of 0 makes the denominator 0 and yields NaN or infinity, so the fraction
            // falls back to 0 and the thumb sits at the top.
            if (Double.isNaN(percentRead) || Double.isInfinite(percentRead)) {
                percentRead = 0;
            }
            // Short lists (under 25 items) scale the fraction up by 1.1; the clamp below keeps the
            // thumb on the track.
            if (total < 25) {
                percentRead = percentRead * 1.1f;
            }
            // 完整显示上下padding。
            float delta = (float) (percentRead * (layoutHeight
                    - scrollBarHeight + scrollBarMargin * 2));
            // The indicator probes 12 dp below the thumb's current y, which here is still the
            // position from the previous call, because translationY is updated after this block.
            if (indicator != null) {
                int position = findAdapterPositionAt((int) scrollBar.getY()
                        + ViewUtils.dp2px(context, 12));
                if (position != RecyclerView.NO_POSITION) {
                    indicator.setText(position);
                }
                indicator.setScroll(Math.min(Math.max(0, delta),
                        layoutHeight - scrollBarHeight + scrollBarMargin * 2));
            }
            scrollBar.setTranslationY(Math.min(Math.max(0, delta),
                    layoutHeight - scrollBarHeight + scrollBarMargin * 2));
        } else {
            hideScrollBarNow();
            hidePending = false;
        }
    }

    public RecyclerViewScrollBarLayout(Context context) {
        super(context);
        initView(context);
    }

    public RecyclerViewScrollBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RecyclerViewScrollBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Unlike the other variants, a column or key change only resets state and goes on to draw.
     * Seeding with scrollHeight + 1 keeps scrollOffset nonzero afterwards, so later calls keep the
     * maximum.
     */
    public void setScrollBarProgress(RecyclerView recyclerView, int firstVisible, int scrollHeight,
                                     int total, int numCol, int progressKey) {
        if (numCol != spanCount || this.progressKey != progressKey) {
            this.progressKey = progressKey;
            spanCount = numCol;
            scrollOffset = 0;
        }
        scrollOffset = (scrollOffset == 0) ? scrollHeight + 1 : Math.max(scrollOffset, scrollHeight);
        if ((total - scrollOffset) > 0) {
            // Shows the layout and indicator on the first call, or whenever no hide is armed, and
            // then arms hidePending for a later scheduleHide.
            if (isFirstShow || !hidePending) {
                setVisibility(View.VISIBLE);
                if (indicator != null) {
                    indicator.setVisibility(View.VISIBLE);
                }
                hidePending = true;
                isFirstShow = false;
            }
            int rowsScrolled = (scrollOffset / spanCount) - 1;
            View childView = recyclerView.getChildAt(0);
            // Fraction = (-childTop + firstVisible / numCol * childHeight) / ((total / numCol -
            // rowsScrolled) * childHeight). E.g. total 60, numCol 3, scrollOffset 9 gives
            // rowsScrolled 2; top -100, firstVisible 12, height 300 gives 1300 / 5400 ≈ 0.24, so
            // delta is about 216 px on a 900 px track.
            double persentRead = childView.getTop() * -1 +
                    (1.0f * firstVisible / numCol) * childView.getHeight();
            double advance = (double) (total / (numCol * 1.0f) - rowsScrolled) * childView.getHeight();
            double percentRead = (persentRead) / (1.0f * advance);
            // 完整显示上下padding。
            float delta = (float) (percentRead * (layoutHeight - scrollBarHeight + scrollBarMargin * 2));
            scrollBar.setTranslationY(Math.min(Math.max(0, delta),
                    layoutHeight - scrollBarHeight + scrollBarMargin * 2));
            // Here the thumb is moved first, so the indicator probes at the thumb's new position.
            if (indicator != null) {
                int position = findAdapterPositionAt((int) scrollBar.getY()
                        + ViewUtils.dp2px(context, 12));
                if (position != RecyclerView.NO_POSITION) {
                    indicator.setText(position);
                }
                indicator.setScroll(Math.min(Math.max(0, delta),
                        layoutHeight - scrollBarHeight + scrollBarMargin * 2));
            }
        } else {
            setVisibility(GONE);
            if (indicator != null) {
                indicator.setVisibility(GONE);
            }
            hidePending = false;
        }
    }

    public RecyclerViewIndicator getIndicator() {
        return indicator;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public ImageView getScrollBar() {
        return scrollBar;
    }

    /**
     * Keeps the thumb hidden with its parent across configuration changes; setScrollBarState makes
     * it visible again when it next shows the bar.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getVisibility() == GONE) {
            if (scrollBar.getVisibility() == VISIBLE) {
                scrollBar.setVisibility(GONE);
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        layoutHeight = b - t;
    }

    /**
     * Pops the indicator in by scaling from 0.3 and fading from 0, pivoting on its right edge at
     * mid-height; each call replaces animatorSet without cancelling the previous set.
     */
    public final void animateIndicatorIn() {
        if (indicator != null) {
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(indicator, "scaleX", new float[]{0.3f, 1f});
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(indicator, "scaleY", new float[]{0.3f, 1f});
            ObjectAnimator alpha = ObjectAnimator.ofFloat(indicator, "alpha", new float[]{0f, 1f});
            alpha.setInterpolator(linearInterpolator);
            alpha.setDuration(150);

            indicator.setPivotX(indicator.getWidth());
            indicator.setPivotY(indicator.getHeight() / 2);

            animatorSet = new AnimatorSet();
            animatorSet.play(scaleX).with(scaleY).with(alpha);
            animatorSet.setInterpolator(enterInterpolator);
            animatorSet.setDuration(300);
            animatorSet.start();
        }
    }

    /**
     * Shrinks the indicator to half size and fades it in 150 ms, then sets it GONE; the listener
     * is added after start() but still fires, because the end comes later on the same thread.
     */
    public final void animateIndicatorOut() {

        if (indicator != null) {

            ObjectAnimator scaleX = ObjectAnimator.ofFloat(indicator, "scaleX", new float[]{1f, 0.5f});
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(indicator, "scaleY", new float[]{1f, 0.5f});
            ObjectAnimator alpha = ObjectAnimator.ofFloat(indicator, "alpha", new float[]{1f, 0f});

            indicator.setPivotX(indicator.getWidth());
            indicator.setPivotY(indicator.getHeight() / 2);

            animatorSet = new AnimatorSet();
            animatorSet.play(scaleX).with(scaleY).with(alpha);
            animatorSet.setInterpolator(linearInterpolator);
            animatorSet.setDuration(150);
            animatorSet.start();
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (indicator != null) {
                        indicator.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * find adapter position by y
     *
     * @param y this point's y
     * @return adapter position of the child under y, or the last valid one
     */
    public final int findAdapterPositionAt(int y) {
        // Starts at 0, so when no child lies under the point, 0 is returned and also stored as
        // lastValidPosition; the stored value is reused only when a child is found without an
        // adapter position, or when y is 0 or less.
        int adapterPosition = 0;
        if (y > 0) {
            // Probes at x = 200 px in RecyclerView coordinates, reading the recyclerView field,
            // which must be non-null before any indicator update.
            View childView = recyclerView.findChildViewUnder(200, y);
            if (childView != null) {
                adapterPosition = recyclerView.getChildAdapterPosition(childView);
            }
            if (adapterPosition != RecyclerView.NO_POSITION) {
                lastValidPosition = adapterPosition;
            } else {
                adapterPosition = lastValidPosition;
            }
            return adapterPosition;
        }
        return lastValidPosition;
    }

    /**
     * Removes any earlier post before posting again, so at most one hide timer is pending.
     */
    public void scheduleHide() {
        if (hidePending && handler != null && hideRunnable != null && getVisibility() != View.GONE) {
            hidePending = false;
            handler.removeCallbacks(hideRunnable);
            handler.postDelayed(hideRunnable, 3000);
        }
    }

    public void setOnBarListener(OnBarListener barListener) {
        this.barListener = barListener;
    }

    /**
     * Same guards as the seven-argument variant, with the six-argument formula; the holder-based
     * itemTop makes the offset relative to the list's top padding.
     */
    public void setScrollBarProgressV2(RecyclerView recyclerView, int firstVisible, int scrollHeight,
                                       int total, int numCol, int spanSizeLookUpCount) {
        if (layoutHeight != 0 && scrollBarHeight > layoutHeight) {
            hideScrollBarNow();
            return;
        }
        if (spanCount != numCol) {
            spanCount = numCol;
            scrollOffset = 0;
            hideScrollBarNow();
            return;
        }
        scrollOffset = (scrollOffset == 0) ? scrollHeight + 1 : Math.max(scrollOffset, scrollHeight);
        if ((total - scrollOffset) > 0) {
            int rowsScrolled = (scrollOffset / spanCount) - 1;
            int itemTop = 0;
            int itemHeight = 0;
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(firstVisible);
            if (holder != null) {
                itemTop = recyclerView.getPaddingTop() - holder.itemView.getTop();
                itemHeight = holder.itemView.getHeight();

            } else {
                View childView = recyclerView.getChildAt(0);
                itemTop = childView.getTop() * -1;
                itemHeight = childView.getHeight();
            }
            double persentRead = itemTop +
                    (1.0f * firstVisible / numCol) * itemHeight;
            // advance is the height of the rows left after rowsScrolled, so the fraction reaches 1
            // when the scrolled distance covers those rows.
            double advance = (double) (total / (numCol * 1.0f) - rowsScrolled) * itemHeight;
            double percentRead = persentRead / advance;
            // 完整显示上下padding。
            float delta = (float) (percentRead * (layoutHeight - scrollBarHeight + scrollBarMargin * 2));

            if (indicator != null) {
                int position = findAdapterPositionAt((int) scrollBar.getY()
                                + ViewUtils.dp2px(context, 12));
                if (position != RecyclerView.NO_POSITION) {
                    indicator.setText(position);
                }
                indicator.setScroll(Math.min(Math.max(0, delta),
                        layoutHeight - scrollBarHeight + scrollBarMargin * 2));
            }
            scrollBar.setTranslationY(Math.min(Math.max(0, delta), layoutHeight - scrollBarHeight + scrollBarMargin * 2));
        } else {
            hideScrollBarNow();
            hidePending = false;
        }
    }

    /**
     * spanCount stores screenHeight here, so a change in screen height resets the offset and hides
     * the bar, just as a column change does.
     */
    public void setScrollBarProgressWithHeight(RecyclerView recyclerView, int firstVisible, int scrollHeight,
                                               int total, int screenHeight, int itemHeight) {
        if (layoutHeight != 0 && scrollBarHeight > layoutHeight) {
            hideScrollBarNow();
            return;
        }
        if (spanCount != screenHeight) {
            spanCount = screenHeight;
            scrollOffset = 0;
            hideScrollBarNow();
            return;
        }
        // The thumb shows only while scrollHeight is below firstVisible. Otherwise the layout is
        // hidden without resetting scrollOffset or hidePending.
        if (scrollHeight < firstVisible) {
            int itemTop = recyclerView.getChildAt(0).getTop();
            // Delta = track * total / (firstVisible - scrollHeight + itemHeight). E.g. track 900,
            // total 300, firstVisible 2000, scrollHeight 1000, itemHeight 100 gives 900 * 300 /
            // 1100 ≈ 245 px.
            float delta = (float) ((layoutHeight - scrollBarHeight + scrollBarMargin * 2) * ((double) total
                    / (firstVisible - (scrollHeight - itemHeight))));

            if (indicator != null) {
                int position = findAdapterPositionAt((int) scrollBar.getY()
                        + ViewUtils.dp2px(context, 12));
                if (position != RecyclerView.NO_POSITION) {
                    indicator.setText(position);
                }
                indicator.setScroll(Math.min(Math.max(0, delta),
                        layoutHeight - scrollBarHeight + scrollBarMargin * 2));
            }
            scrollBar.setTranslationY(Math.min(Math.max(0, delta),
                    layoutHeight - scrollBarHeight + scrollBarMargin * 2));
        } else {
            setVisibility(GONE);
            if (indicator != null) {
                indicator.setVisibility(GONE);
            }
        }
    }

    public void setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
    }

    /**
     * Slides the whole layout one own-width to the right (left in RTL); fillAfter holds it there,
     * and at the end the thumb is disabled and made INVISIBLE, which slideInScrollBar reverses.
     */
    public final void slideOutScrollBar() {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_SELF, ViewUtils.isRtl(context) ? -1.0f : 1.0f,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
        animation.setDuration(150);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                scrollBar.setEnabled(false);
                scrollBar.setVisibility(INVISIBLE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });

        startAnimation(animation);
    }

    /**
     * Resets scroll tracking and withdraws the pending hide before hiding, so a timer posted
     * earlier cannot run slide-out on an already-hidden bar.
     */
    public void hideScrollBarNow() {
        scrollOffset = 0;
        hidePending = false;
        handler.removeCallbacks(hideRunnable);
        setVisibility(GONE);
        if (scrollBar != null) {
            scrollBar.setVisibility(GONE);
        }
        if (indicator != null)
            indicator.setVisibility(GONE);
    }

    public final void initView(Context context) {
        this.context = context;
        scrollState = -1;
        // END gravity keeps the thumb on the trailing edge of this layout.
        this.setGravity(Gravity.END);

        scrollBar = new ImageView(context);
        scrollBar.setImageResource(R.drawable.drag_handle_bg);
        scrollBar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        scrollBarMargin = ViewUtils.dp2px(this.context, 0);
        scrollBarWidth = getResources().getDimensionPixelSize(R.dimen.media_scroll_view_width);
        scrollBarHeight = getResources().getDimensionPixelSize(R.dimen.media_scroll_view_height);
        LayoutParams lp = new LayoutParams(scrollBarWidth, scrollBarHeight);
        lp.setMargins(0, scrollBarMargin, 0, scrollBarMargin);
        scrollBar.setLayoutParams(lp);
        NightModeUtil.setViewNightMode(scrollBar, 0);

        addView(scrollBar);

        scrollBar.setOnTouchListener(new OnTouchListener() {
            // Touch y inside the thumb at ACTION_DOWN; moves are measured against it.
            float y;

            @Override
            public boolean onTouch(View view, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        cancelHide();
                        handler.removeCallbacks(checkHideRunnable);
                        y = event.getY();
                        if (indicator != null) {
                            if (indicator.getVisibility() == View.GONE && recyclerView != null && recyclerView.getAdapter() != null) {
                                indicator.setVisibility(View.VISIBLE);
                                animateIndicatorIn();
                            }

                        }
                        // Dismisses the soft keyboard when the drag starts.
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        cancelHide();
                        int maxHeight = layoutHeight - scrollBarHeight + scrollBarMargin * 2;
                        // Event y is relative to the thumb, which moves with its translation, so
                        // adding (event y - down y) to the thumb's y gives the new top.
                        float moveDistance = scrollBar.getY() + (event.getY() - y);
                        float moveFinal = moveDistance > maxHeight ? maxHeight : (moveDistance < 0 ? 0 : moveDistance);
                        if (moveFinal >= 0 && moveFinal <= maxHeight) {
                            // Snaps to the ends within 15% of the thumb's height. With a 100 px
                            // thumb on a 900 px track, 12 becomes 0 and 890 (above 885) becomes
                            // 900, so a drag can reach both ratio 0 and ratio 1.
                            if (moveFinal < scrollBarHeight * 0.15) {
                                moveFinal = 0;
                            } else if (moveFinal > layoutHeight - scrollBarHeight * 1.15 + scrollBarMargin * 2) {
                                moveFinal = layoutHeight - scrollBarHeight + scrollBarMargin * 2;
                            }
                            scrollBar.setTranslationY(moveFinal);
                            // Ratio from 0 to 1 of the track, passed to the listener. barListener
                            // must be set before any drag, since it is called without a null
                            // check.
                            double scrollRatio = moveFinal / (layoutHeight - scrollBarHeight + scrollBarMargin * 2);

                            if (indicator != null) {
                                if (showIndicator) {
                                    int position = findAdapterPositionAt((int) moveFinal
                                            + ViewUtils.dp2px(context, 12));
                                    if (position != RecyclerView.NO_POSITION) {
                                        indicator.setText(position);
                                    }
                                    indicator.setScroll(Math.min(Math.max(0, moveFinal),
                                            layoutHeight - scrollBarHeight + scrollBarMargin * 2));
                                } else {
                                    indicator.setVisibility(GONE);
                                }
                            }
                            barListener.onScrollProgress(scrollRatio);
                            barListener.onDragStateChanged(true);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Fades the indicator 1 s after release; the layout hide is scheduled here
                        // only if scrolling is already idle, otherwise setScrollBarState schedules
                        // it once the state turns idle.
                        if (indicator != null) {
                            handler.removeCallbacks(checkHideRunnable);
                            handler.postDelayed(checkHideRunnable, 1000);
                        }
                        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                            scheduleHide();
                        }
                        break;
                }
                // Returning true consumes every touch on the thumb, so the move and up events keep
                // arriving after ACTION_DOWN.
                return true;
            }
        });
    }

    /**
     * Re-arms hidePending so the next scheduleHide posts again, and withdraws any pending hide.
     */
    public void cancelHide() {

        if (handler != null && hideRunnable != null) {
            hidePending = true;
            handler.removeCallbacks(hideRunnable);
        }
    }

    /**
     * State 1 is RecyclerView.SCROLL_STATE_DRAGGING; starting a drag while the bar is gone slides
     * it in. Idle schedules the 3 s hide and any other state cancels it; when
     * fastScrollerIsVisible is false, everything is hidden without touching the timers.
     */
    public void setScrollBarState(int state, boolean fastScrollerIsVisible) {
        if (fastScrollerIsVisible) {
            if (state == 1 && getVisibility() == GONE) {
                slideInScrollBar();
            }
            setVisibility(VISIBLE);
            if (scrollBar.getVisibility() != VISIBLE) {
                scrollBar.setVisibility(VISIBLE);
            }
            hidePending = true;
            scrollState = state;
            if (state == RecyclerView.SCROLL_STATE_IDLE) {
                scheduleHide();
            } else {
                cancelHide();
            }
        } else {
            setVisibility(GONE);
            if (indicator != null) {
                indicator.setVisibility(GONE);
            }
        }
    }

    /**
     * Slides the layout in from one own-width off the trailing edge; the start callback re-enables
     * the thumb and makes it visible, undoing slideOutScrollBar's end state.
     */
    public final void slideInScrollBar() {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                ViewUtils.isRtl(context) ? -1.0f : 1.0f, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
        animation.setDuration(150);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                scrollBar.setEnabled(true);
                scrollBar.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });

        startAnimation(animation);
    }

    /**
     * Receives drag output: onScrollProgress gets the 0..1 track ratio, and
     * onDragStateChanged(true) is sent on every move step.
     */
    public interface OnBarListener {
        void onScrollProgress(double scrollRatio);

        void onDragStateChanged(boolean drag);
    }
}
