/*
 * Draws and drives an overlay scrollbar for a scrollable host view: a thin thumb, a larger
 * draggable thumb and two popup text views, all added to the host's overlay when the object is
 * built. Scroll changes reported through ScrollHost reach onScrollPositionChanged. That method
 * checks whether the content overflows, shows the thumbs through the ThumbVisibilityController,
 * restarts the auto-hide timer and lays the views out from the host's range, extent and offset.
 * Touches reported by the host go to onTouchEvent or handleTouch, which start a drag when a press
 * lands on a thumb and turn finger movement into host.scrollBy or scrollToPosition calls. Layout
 * and touch code share fields such as dragThumbTop, layoutThumbTop, mPendingScrollDelta and
 * overscrollOffset, so each layout sets the starting point for the next drag. Detaching the host
 * view calls release.
 */
package app.fastscroll;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.IntProperty;
import android.util.Property;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.core.util.Consumer;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.core.utils.SystemPropertiesUtils;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.InterpolatorUtils;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.scrollbar.R;
import com.torviria.widget.scrollbar.VPopupTextView;

import java.lang.reflect.Method;
import java.util.Objects;

/**
 * Owns all scrollbar views and state for one host; it is built once per host and wires itself into
 * the host's scroll, touch and attach callbacks in its constructor.
 */
public class FastScroller {
    /**
     * Integer properties over a view's four edges, so one ObjectAnimator can move a view's bounds
     * directly with setLeft/setTop/setRight/setBottom; createPopupAnimator combines all four.
     */
    public static Property<View, Integer> leftProperty = new IntProperty<View>("left") {
        @Override
        public Integer get(View view) {
            return view.getLeft();
        }

        @Override
        public void setValue(View view, int value) {
            view.setLeft(value);
        }
    };
    public static Property<View, Integer> topProperty = new IntProperty<View>("top") {
        @Override
        public Integer get(View view) {
            return view.getTop();
        }

        @Override
        public void setValue(View view, int value) {
            view.setTop(value);
        }
    };
    public static Property<View, Integer> rightProperty = new IntProperty<View>("right") {
        @Override
        public Integer get(View view) {
            return view.getRight();
        }

        @Override
        public void setValue(View view, int value) {
            view.setRight(value);
        }
    };
    public static Property<View, Integer> bottomProperty = new IntProperty<View>("bottom") {
        @Override
        public Integer get(View view) {
            return view.getBottom();
        }

        @Override
        public void setValue(View view, int value) {
            view.setBottom(value);
        }
    };

    /**
     * Host overscroll in pixels. A positive value shortens the thumbs; a zero or negative value
     * shortens them by its magnitude and also pushes the offset down, clamped to the track.
     */
    public int overscrollOffset;
    public int mCustomThumbColor;
    /**
     * Sign of the last delta passed to scrollBy. A positive value stops both thumbs from moving up
     * and a negative value stops them from moving down; it is cleared when the host's item count
     * changes.
     */
    public int mPendingScrollDelta;
    public int mPendingScrollPosition;
    /**
     * Set by LongPressRunnable after a hold on the thin thumb. While true, layoutVerticalThumbView
     * keeps the widened thumbLeft/thumbRight, and the release of the finger may fling the host.
     */
    public boolean isLongPressed;
    public LongPressRunnable longPressTask;
    /**
     * Thin thumb bounds in the host's scrolled coordinates (view position plus
     * getScrollX/getScrollY); activateThumb, deactivateThumb and moveThumbView read and update
     * them.
     */
    public int thumbLeft;
    public int thumbRight;
    public int thumbTop;
    public int thumbBottom;
    /**
     * Extra insets at the ends of the track, on top of getScrollPadding; only setTopBottomPadding
     * changes them, and it does not relayout.
     */
    public int topPadding;
    public int bottomPadding;
    public AnimatorSet thumbAnimatorSet;
    public ValueAnimator thumbLeftAnimator;
    public ValueAnimator thumbRightAnimator;
    /**
     * Finger y at the last accepted thin-thumb move; moveThumbView measures each new move from it.
     */
    public float thumbStartY;
    public boolean scrollbarShown;
    public float downX;
    public AnimatorSet popupAnimatorSet;
    public float downY;
    public float lastTouchY;
    public int mPopupAnimationDuration;
    public float startY;
    /**
     * Drag thumb top recorded when a drag starts; one move branch also derives it from the finger
     * position and scrolls to it.
     */
    public int dragStartThumbOffset;
    public boolean dragging;
    /**
     * Movement in pixels the finger must pass, away from the down point, before a move counts as a
     * drag.
     */
    public final int touchSlop = 3;
    /**
     * Last top given to the drag thumb, or -1 before the first layout; it is the reference for the
     * direction lock and for a new drag.
     */
    public int dragThumbTop = -1;
    /**
     * Last top given to the thin thumb, used by the same direction lock in
     * layoutVerticalThumbView.
     */
    public int layoutThumbTop = -1;
    /**
     * Thin thumb length kept across layouts, so the bar does not change size while the extent
     * varies during a scroll. Zero means it is taken from the next computed length; it is reset
     * when the track height or the item count changes.
     */
    public int cachedThumbHeight = 0;
    public final Runnable autoHideRunnable = new Runnable() {
        @Override
        public void run() {
            hideIfIdle();
        }
    };
    /**
     * Reused by getScrollPadding, so a caller must read the returned rect before the next call
     * overwrites it.
     */
    public final Rect scratchRect = new Rect();
    /**
     * Set to true in layoutHorizontalThumbView once the matching axis overflows. A horizontal
     * overflow also turns the drag thumb and the popup off.
     */
    public boolean verticalScrollable = false;
    public boolean horizontalScrollable = false;
    public boolean dragThumbEnabled = false;
    public boolean thumbEnabled = true;
    /**
     * With a RecyclerViewScrollHelper host, a drag maps the thumb position to an item position or
     * a raw scrollBy, instead of turning the finger delta into a scroll delta.
     */
    public boolean useHostScroll = false;
    /**
     * Only used with useHostScroll: passes the finger y straight to host.scrollBy rather than
     * converting it to an item position.
     */
    public boolean absoluteHostScroll = false;
    public boolean popupEnabled = false;
    public boolean dragBackgroundApplied = false;
    public boolean tintApplied = false;
    /**
     * Height and width the track had at the last layout; a change in either forces the popup to be
     * laid out again from scratch.
     */
    public int lastTrackHeight = -1;
    public int lastTrackWidth = -1;
    /**
     * Holds the last item count reported by the host; a change resets the cached thumb length and
     * the direction lock.
     */
    public int mLastScrollRange = -1;
    public String logTag = "VFastScroller";
    /**
     * Obtained on ACTION_DOWN in handleTouch, fed every move, and recycled on up or cancel to
     * compute the fling velocity.
     */
    public VelocityTracker velocityTracker = null;
    /**
     * When true, onTouchEvent always uses its own drag-thumb-only handling instead of handleTouch.
     */
    public boolean externalTouchEnabled = false;
    public boolean flingEnabled = true;
    public long lastTouchTime = 0L;
    /**
     * Read once from a system property; when it equals "1", widening the thin thumb on long press
     * also vibrates.
     */
    public boolean persistLra = "1".equals(SystemPropertiesUtils.getProperty("persist.vivo.support.lra", "0"));
    public final int[] scrollRangeBuffer = new int[2];
    /**
     * If new popup text is longer than the old text by more than this many characters, the popup
     * jumps to its new size instead of animating.
     */
    public int textLengthThreshold = 5;
    public Context mContext;
    public boolean isContextIsolated;
    /**
     * Smallest span in pixels a thumb accepts touches on (see isTouchInRange);
     * setThumbEnabledAndLayout and setDragThumbEnabledAndLayout each load their own dimension, and
     * the later call wins.
     */
    public int touchTargetSize;
    public final ViewGroup hostView;
    public final ScrollHost host;
    /**
     * Insets for the thumbs; null means the host view's own padding is used, as resolved by
     * getScrollPadding.
     */
    public Rect padding;
    public final ThumbVisibilityController visibilityController;
    public int defaultThumbColor;
    /**
     * Color used whenever the thin thumb drawable is rebuilt; mCustomThumbColor of 0 means no
     * custom color was set.
     */
    public int mThumbColor;
    public Drawable thumbDrawable;
    public final View thumbView;
    public int thumbWidth;
    public int thumbBarHeight;
    /**
     * Lower bound for the thin thumb length, twice its width, so a very long list still leaves a
     * grabbable bar.
     */
    public int thumbMinHeight;
    public final int dragThumbWidth;
    public final int dragThumbHeight;
    public final View dragThumbView;
    public Drawable dragThumbDrawable;
    /**
     * dragPopupView is measured to the text and sits beside the drag thumb; popupTextView is
     * positioned once and then moved by translation and bounds animation.
     */
    public final VPopupTextView dragPopupView;
    public final VPopupTextView popupTextView;
    /**
     * False until popupTextView has had a full layout; after that layoutPopup only translates and
     * animates it until the track size changes.
     */
    public boolean mPopupLaidOut;
    public final View.OnAttachStateChangeListener attachStateListener;
    public Vibrator vibrator;

    /**
     * Resources come from a remapped context, while popups also get the host's own context. Each
     * view is added to host.getOverlay(), which may differ from the host view's overlay; that
     * difference changes the left offset used in every layout method.
     */
    public FastScroller(ViewGroup hostView, ScrollHost host, Rect rect, Drawable thumbDrawable, Drawable dragThumbDrawable,
                        Consumer<VPopupTextView> popUpTextViewConsumer, ThumbVisibilityController controller) {
        LogUtils.logD(this.logTag, "vscrollbar_7.0.1.10");
        this.mContext = hostView.getContext();
        // In an isolated-resource context the remapping also loads an extra resource map, so every
        // later getResources call on mContext resolves through it.
        this.isContextIsolated = ContextUtils.usesIsolatedResources(this.mContext);
        if (this.isContextIsolated) {
            this.mContext = ResMapManager.byRomVer(this.mContext).loadIsolateResourceXml(R.xml.resmap_scroller_isolate);
        } else {
            this.mContext = ResMapManager.byRomVer(this.mContext);
        }
        // Starts with the scrollbar-size touch target; the enable-and-layout setters can replace
        // it later.
        touchTargetSize = ResourceUtils.getDimenPixelSize(mContext, R.dimen.vfastscroll_min_touch_target_scrollbar_size_rom13_5);

        this.hostView = hostView;
        this.host = host;
        this.padding = rect;
        this.visibilityController = controller;
        defaultThumbColor = mContext.getResources().getColor(R.color.torviria_vscrollbar_thumbDrawable_color_rom13_5);
        mThumbColor = defaultThumbColor;

        // Without a given drawable, an LTR thumb drawable is generated in the default color;
        // tintThumb rebuilds it once if the layout turns out to be RTL.
        if (thumbDrawable == null) {
            this.thumbDrawable = ScrollbarUtils.createPopupDrawable(mContext, View.LAYOUT_DIRECTION_LTR, defaultThumbColor);
        } else {
            this.thumbDrawable = thumbDrawable;
        }
        thumbView = new View(mContext);
        CanvasUtils.applyNightMode(thumbView, 0);
        thumbView.setForceDarkAllowed(false);
        thumbWidth = this.thumbDrawable.getIntrinsicWidth();
        thumbBarHeight = this.thumbDrawable.getIntrinsicHeight();
        thumbView.setBackground(this.thumbDrawable);
        // A drawable with no intrinsic height reports -1, so the bar height falls back to its
        // width.
        if (thumbBarHeight < 0) {
            thumbBarHeight = thumbWidth;
        }
        thumbMinHeight = thumbWidth * 2;

        // The drag thumb must report a real size because its layout uses these values directly; a
        // negative width or height throws IllegalArgumentException here.
        dragThumbWidth = checkNonNegative(dragThumbDrawable.getIntrinsicWidth(), "dragThumbDrawable.getIntrinsicWidth() < 0");
        dragThumbHeight = checkNonNegative(dragThumbDrawable.getIntrinsicHeight(), "dragThumbDrawable.getIntrinsicHeight() < 0");
        dragThumbView = new View(mContext);
        this.dragThumbDrawable = dragThumbDrawable;
        this.dragPopupView = createPopupView(mContext, hostView.getContext());
        this.popupTextView = new VPopupTextView(mContext, hostView.getContext(), 2);
        this.popupTextView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int popupPadding = ResourceUtils.getDimenPixelSize(mContext, R.dimen.vfastscroll_popupview_start_end_padding_rom13_5);
        this.popupTextView.setPadding(popupPadding, 0, popupPadding, 0);
        // The caller can restyle popupTextView before it is added to the overlay.
        popUpTextViewConsumer.accept(this.popupTextView);
        this.mPopupLaidOut = false;
        ViewGroupOverlay overlay = host.getOverlay();
        overlay.add(thumbView);
        overlay.add(dragThumbView);
        overlay.add(this.popupTextView);
        overlay.add(this.dragPopupView);
        // Both popups start transparent; only the visibility controller's showPopup makes them
        // appear during a drag.
        scheduleAutoHide();
        this.dragPopupView.setAlpha(0.0f);
        this.popupTextView.setAlpha(0.0f);

        host.setOnScrollChangedListener(new Runnable() {
            @Override
            public void run() {
                onScrollPositionChanged();
            }
        });
        // The return value tells the host whether the scroller consumed the event; it is true only
        // while a drag is active.
        host.setOnTouchEventListener(new TouchEventFilter<MotionEvent>() {
            @Override
            public boolean test(MotionEvent ev) {
                return onTouchEvent(ev);
            }
        });

        // On detach it releases resources and unregisters itself, so release runs on the first
        // detach only.
        this.attachStateListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                LogUtils.logD(logTag, "onViewDetachedFromWindow");
                release();
                FastScroller.this.hostView.removeOnAttachStateChangeListener(attachStateListener);
            }
        };
        hostView.addOnAttachStateChangeListener(attachStateListener);
        // Gives the RecyclerView adapter a back-reference, presumably so it can forward events;
        // its use is not shown here.
        if (host instanceof RecyclerViewScrollHelper) {
            ((RecyclerViewScrollHelper) host).setScrollHelper(this);
        }

        // Posted so the hide runs after the constructor returns and the host has its first frame;
        // it reads thumbEnabled at run time, so a setThumbEnabled(false) made right after
        // construction skips hiding the thin thumb.
        hostView.post(new Runnable() {
            @Override
            public void run() {
                if (thumbEnabled) {
                    visibilityController.hideThumb(thumbView);
                }
                visibilityController.hideDragThumb(dragThumbView);
            }
        });
        ViewUtils.setLibraryVersion(thumbView, "7.0.1.10");
        ViewUtils.setLibraryVersion(dragThumbView, "7.0.1.10");
        ViewUtils.setLibraryVersion(popupTextView, "7.0.1.10");
        ViewUtils.setLibraryVersion(dragPopupView, "7.0.1.10");

        // May be null on devices without a vibrator; vibrateForDrag checks for that.
        vibrator = mContext.getSystemService(Vibrator.class);
    }

    public static int checkNonNegative(int value, String message) {
        if (value < 0) {
            throw new IllegalArgumentException(message);
        }
        return value;
    }

    /**
     * Builds an animator that moves all four edges of the view from their current values to rect;
     * animatePopupTo sets its duration.
     */
    public static Animator createPopupAnimator(View child, Rect rect) {
        return ObjectAnimator.ofPropertyValuesHolder(
                child,
                PropertyValuesHolder.ofInt(leftProperty, rect.left),
                PropertyValuesHolder.ofInt(topProperty, rect.top),
                PropertyValuesHolder.ofInt(rightProperty, rect.right),
                PropertyValuesHolder.ofInt(bottomProperty, rect.bottom));
    }

    /**
     * The touch range for a drag runs from 0 to the host height; the same array is returned on
     * each call, so callers must not keep it.
     */
    public final int[] getScrollBounds() {
        scrollRangeBuffer[0] = 0;
        scrollRangeBuffer[1] = hostView.getHeight();
        return scrollRangeBuffer;
    }

    /**
     * Cancels any pending auto-hide first so it cannot run again after this explicit hide.
     */
    public void hideThumbs() {
        if (thumbEnabled || this.dragThumbEnabled) {
            cancelAutoHide();
            if (thumbEnabled) {
                this.visibilityController.hideThumb(thumbView);
            }
            if (this.dragThumbEnabled) {
                this.visibilityController.hideDragThumb(this.dragThumbView);
            }
        }
    }

    // Widens a view span that is smaller than the minimal touch target, keeping it inside the given range.
    public final boolean isTouchInRange(float touchPos, int viewStart, int viewEnd, int rangeStart, int rangeEnd) {
        int viewSize = viewEnd - viewStart;
        if (viewSize >= this.touchTargetSize) {
            return touchPos >= viewStart && touchPos < viewEnd;
        }
        // Example with touchTargetSize 48: a view at 100..110 (size 10) is widened by 19 on each
        // side, giving 81..129. Near the edge, with range 0..120 and a view at 110..118, the
        // window starts at 90, its end 138 is cut to 120, and the start moves back to 72 so the
        // window stays 48 wide. If the range itself is smaller than 48, the window is the whole
        // range.
        int effectiveStart = viewStart - (this.touchTargetSize - viewSize) / 2;
        if (effectiveStart < rangeStart) {
            effectiveStart = rangeStart;
        }
        int effectiveEnd = effectiveStart + this.touchTargetSize;
        if (effectiveEnd > rangeEnd) {
            effectiveEnd = rangeEnd;
            effectiveStart = rangeStart;
            int adjustedStart = rangeEnd - this.touchTargetSize;
            if (adjustedStart >= rangeStart) {
                effectiveStart = adjustedStart;
            }
        }
        return touchPos >= effectiveStart && touchPos < effectiveEnd;
    }

    /**
     * Thumb bounds include the host scroll added by layoutViewAt, so it is removed again here. For
     * NestedScrollViewHelper hosts, touch y is shifted by the vertical offset, matching the offset
     * the layout code subtracts from thumb tops for that host.
     */
    public final boolean isTouchOnView(View view, float x, float y) {
        int scrollX = this.hostView.getScrollX();
        int scrollY = this.hostView.getScrollY();
        float adjustedTouchY = this.host instanceof NestedScrollViewHelper ? y - this.host.getVerticalScrollOffset() : y;
        return isTouchInRange(x, view.getLeft() - scrollX, view.getRight() - scrollX, 0, this.hostView.getWidth())
                && isTouchInRange(adjustedTouchY, view.getTop() - scrollY, view.getBottom() - scrollY, 0, this.hostView.getHeight());
    }

    /**
     * Only the view's alpha is checked; a thumb the controller faded out counts as hidden even
     * while it is still laid out.
     */
    public boolean isThumbVisible() {
        return thumbView != null && thumbView.getAlpha() != 0f;
    }

    /**
     * Places both popups next to a drag thumb whose top is thumbViewTop. Null or empty popup text
     * leaves them where they were.
     */
    public final void layoutPopup(int thumbViewTop) {
        CharSequence text = this.host.getPopupText();
        Rect rect = getScrollPadding();
        boolean isLayoutRtl = this.hostView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int containerWidth = this.hostView.getWidth();
        int containerHeight = this.hostView.getHeight();
        // Captured before setText below, so the decision to animate is based on the text as it was
        // before this call.
        boolean contentUnchanged = dragPopupView.getText().equals(text);
        if (!TextUtils.isEmpty(text)) {
            FrameLayout.LayoutParams popupTextLayoutParams = (FrameLayout.LayoutParams) dragPopupView.getLayoutParams();
            // Measuring happens only when the text changed; otherwise the last measured size is
            // reused.
            if (!Objects.equals(dragPopupView.getText(), text)) {
                // Example with threshold 5: going from "A" to a 9-character text grows by 8, so
                // the popup jumps (duration 0); a shrink or small growth animates over 100 ms.
                mPopupAnimationDuration = 100;
                if (text != null && dragPopupView.getText() != null
                        && text.length() - dragPopupView.getText().length() > textLengthThreshold) {
                    mPopupAnimationDuration = 0;
                }
                this.dragPopupView.setText(text);
                // Width available to the popup is the host width less the drag thumb view, with
                // paddings, drag thumb width and margins counted as already used.
                int childWidthMeasureSpec = ViewGroup.getChildMeasureSpec(
                        View.MeasureSpec.makeMeasureSpec(
                                containerWidth - dragThumbView.getWidth(), View.MeasureSpec.EXACTLY),
                        rect.left
                                + rect.right
                                + dragThumbWidth
                                + popupTextLayoutParams.leftMargin
                                + popupTextLayoutParams.rightMargin,
                        popupTextLayoutParams.width);
                int childHeightMeasureSpec = ViewGroup.getChildMeasureSpec(
                        View.MeasureSpec.makeMeasureSpec(containerHeight, View.MeasureSpec.EXACTLY),
                        rect.top
                                + rect.bottom
                                + popupTextLayoutParams.topMargin
                                + popupTextLayoutParams.bottomMargin,
                        popupTextLayoutParams.height);
                this.dragPopupView.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            }
            int textMarginGap = ResourceUtils.getDimenPixelSize(mContext, R.dimen.vfastscroll_popupview_text_margin_right);
            int popupTextViewWidth = this.dragPopupView.getMeasuredWidth();
            int popupTextViewHeight = this.dragPopupView.getMeasuredHeight();
            // Overlay children are placed in the coordinates of the overlay's owner. When the
            // host's overlay is not the host view's own, the host left is kept only in RTL;
            // otherwise it is kept only in LTR.
            boolean useHostOverlay = this.host.getOverlay() != this.hostView.getOverlay();
            int containerLeft = this.hostView.getLeft();
            if (useHostOverlay ? !isLayoutRtl : isLayoutRtl) {
                containerLeft = 0;
            }
            int popupLeft;
            // In RTL the popup sits right of a drag thumb on the left edge; in LTR it sits left of
            // a thumb on the right edge, so its own width is subtracted.
            if (isLayoutRtl) {
                popupLeft = rect.left
                        + containerLeft
                        + dragThumbWidth
                        + textMarginGap
                        + popupTextLayoutParams.leftMargin
                        + popupTextView.getPaddingRight();
            } else {
                popupLeft = this.hostView.getRight()
                        - rect.right
                        - containerLeft
                        - dragThumbWidth
                        - textMarginGap
                        - popupTextLayoutParams.rightMargin
                        - popupTextViewWidth
                        - popupTextView.getPaddingLeft();
            }
            // Centers the popup on the drag thumb: thumb height 60 and popup height 40 give a top
            // 10 pixels below the thumb top.
            int popupTop = thumbViewTop + (this.dragThumbHeight - popupTextViewHeight) / 2;
            layoutViewAt(this.dragPopupView, popupLeft, popupTop,
                    popupLeft + popupTextViewWidth, popupTextViewHeight + popupTop + popupTextView.getPaddingTop());
            // Centers popupTextView at the popup's minimum height: with drag thumb height 60 and
            // minimum height 36 the gap is 24, so it spans thumbTop+12 to thumbTop+48.
            int popupHeightGap = this.dragThumbHeight - ResourceUtils.getDimenPixelSize(mContext, R.dimen.vfastscroll_popupview_minheight_size_rom13_5);
            int popupViewLeft = popupLeft - popupTextView.getPaddingRight();
            int popupViewRight = popupTextViewWidth
                    + popupViewLeft
                    + popupTextView.getPaddingRight()
                    + popupTextView.getPaddingLeft();
            int popupViewMidTop = popupHeightGap / 2 + thumbViewTop;
            int popupViewBottom = this.dragThumbHeight + popupViewMidTop - popupHeightGap;
            // A change in track height or width makes the earlier layout stale, so a full layout
            // runs again.
            if (this.lastTrackHeight != containerHeight - this.topPadding - this.bottomPadding
                    || this.lastTrackWidth != containerWidth) {
                this.mPopupLaidOut = false;
                this.lastTrackHeight = containerHeight - this.topPadding - this.bottomPadding;
                this.lastTrackWidth = containerWidth;
            }
            // Once laid out, the view moves vertically by translation from its laid-out top; when
            // the text changed, only its horizontal bounds animate to the new width.
            if (this.mPopupLaidOut) {
                int newTop = popupViewMidTop - this.popupTextView.getTop();
                this.popupTextView.setTranslationY(newTop);
                if (!contentUnchanged) {
                    animatePopupTo(new Rect(popupViewLeft, this.popupTextView.getTop(), popupViewRight, this.popupTextView.getBottom()));
                }
                return;
            }
            layoutViewAt(this.popupTextView, popupViewLeft, popupViewMidTop, popupViewRight, popupViewBottom);
            this.mPopupLaidOut = true;
        }
    }

    /**
     * Lays out the drag thumb from the host's scroll state and returns its top, or returns 0
     * without laying it out when the range is 0.
     */
    public final int computeDragThumbOffset() {
        int verticalScrollRange = this.host.getVerticalScrollRange();
        int verticalScrollOffset = this.host.getVerticalScrollOffset();
        boolean isLayoutRtl = this.hostView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        Rect rect = getScrollPadding();
        if (verticalScrollRange == 0) {
            return 0;
        }
        boolean useHostOverlay = this.host.getOverlay() != this.hostView.getOverlay();
        int viewLeft = this.hostView.getLeft();
        if (useHostOverlay ? !isLayoutRtl : isLayoutRtl) {
            viewLeft = 0;
        }
        int thumbViewLeft = isLayoutRtl ? rect.left + viewLeft : this.hostView.getRight() - rect.right - viewLeft - this.dragThumbWidth;
        // Offset along the track in proportion to the scroll offset: track 1000, range 5000 and
        // offset 1000 give 200; extent 1000 gives a virtual bar length of 200 below.
        int dragThumbOffset = Math.round((long) (this.hostView.getHeight() - this.bottomPadding - this.topPadding) * verticalScrollOffset / verticalScrollRange);
        int realHeight = (this.hostView.getHeight() - this.bottomPadding - this.topPadding) * this.host.getVerticalScrollExtent() / verticalScrollRange;
        int scrollHeight;
        // The virtual bar shrinks by the overscroll amount but never below thumbMinHeight; on a
        // zero or negative overscroll it also shifts down and is clamped so it ends inside the
        // track.
        if (overscrollOffset > 0) {
            scrollHeight = realHeight - overscrollOffset;
            if (scrollHeight < this.thumbMinHeight) {
                scrollHeight = this.thumbMinHeight;
            }
        } else {
            scrollHeight = realHeight + overscrollOffset;
            if (scrollHeight < this.thumbMinHeight) {
                scrollHeight = this.thumbMinHeight;
            }
            dragThumbOffset -= overscrollOffset;
            if (dragThumbOffset > this.hostView.getHeight() - scrollHeight - this.bottomPadding - this.topPadding) {
                dragThumbOffset = this.hostView.getHeight() - scrollHeight - this.bottomPadding - this.topPadding;
            }
        }

        int dy = 0;
        int realHeightDiff = this.hostView.getHeight() - scrollHeight - this.bottomPadding - this.topPadding;
        if (realHeightDiff != 0) {
            // Maps the virtual bar onto the fixed-size drag thumb so they meet at the ends: bar
            // 200, drag thumb 60, offset 800 and free track 800 give dy 140, top 940 and bottom
            // 1000. When the bar fills the track, dy stays 0.
            dy = (scrollHeight - this.dragThumbHeight) * dragThumbOffset / realHeightDiff;
        }

        // The drag thumb top is clamped between topPadding and host height minus drag thumb height
        // minus bottomPadding.
        int thumbTop = rect.top + dragThumbOffset + dy + this.topPadding;
        int clampedTop = this.topPadding;
        if (thumbTop >= this.topPadding) {
            if (thumbTop > this.hostView.getHeight() - this.dragThumbHeight - this.bottomPadding) {
                clampedTop = this.hostView.getHeight() - this.dragThumbHeight - this.bottomPadding;
            } else {
                clampedTop = thumbTop;
            }
        }

        // Do not let the thumb move against the current scroll direction.
        if (mPendingScrollDelta > 0) {
            if (clampedTop < this.dragThumbTop) {
                clampedTop = this.dragThumbTop;
            }
        } else if (mPendingScrollDelta < 0) {
            if (clampedTop > this.dragThumbTop) {
                clampedTop = this.dragThumbTop;
            }
        }
        // For NestedScrollViewHelper hosts the vertical offset is subtracted; isTouchOnView
        // applies the same shift to touch y.
        int finalTop = this.host instanceof NestedScrollViewHelper ? clampedTop - verticalScrollOffset : clampedTop;
        if (LogUtils.DEBUG_LOG) {
            ScrollbarUtils.logDebug(this.logTag, "layoutDragThumbView... mThumbMinHeight=" + this.thumbMinHeight + ", mTopPadding=" + this.topPadding + ", mBottomPadding=" + this.bottomPadding
                    + ", srollHeight=" + scrollHeight + ", mFastThumbHeight=" + this.dragThumbHeight + ", dy=" + dy + ", mThumbOffset=" + dragThumbOffset
                    + " thumbTop=" + finalTop + ", scrollRange=" + verticalScrollRange + ", mViewHeight=" + this.hostView.getHeight() + " scrollOffset="
                    + verticalScrollOffset + ", isLayoutRtl=" + isLayoutRtl + " viewLeft=" + viewLeft + " thumbLeft=" + thumbViewLeft);
        }
        layoutViewAt(this.dragThumbView, thumbViewLeft, finalTop, thumbViewLeft + this.dragThumbWidth, finalTop + this.dragThumbHeight);
        // Remembered for the next direction lock and as the starting point of a drag.
        this.dragThumbTop = finalTop;
        return finalTop;
    }

    /**
     * Entry point for laying out the thin thumb. When only the vertical axis overflows it hands
     * off to layoutVerticalThumbView; otherwise it draws a horizontal bar along the bottom edge.
     */
    public final void layoutHorizontalThumbView() {
        int verticalScrollRange = this.host.getVerticalScrollRange();
        int verticalScrollOffset = this.host.getVerticalScrollOffset();
        boolean isLayoutRtl = this.hostView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        Rect rect = getScrollPadding();
        boolean useHostOverlay = this.host.getOverlay() != this.hostView.getOverlay();
        int offset = 0;
        if (useHostOverlay ? isLayoutRtl : !isLayoutRtl) {
            offset = this.hostView.getLeft();
        }
        int thumbViewLeft = isLayoutRtl ? rect.left : this.hostView.getRight() - rect.right;
        if (this.host.getVerticalScrollRange() > this.host.getVerticalScrollExtent()) {
            verticalScrollable = true;
        }

        int horizontalScrollRange = this.host.getHorizontalScrollRange();
        // Horizontal overflow turns off the drag thumb and the popup, since both only follow
        // vertical scrolling.
        if (horizontalScrollRange > this.host.getHorizontalScrollExtent()) {
            horizontalScrollable = true;
            dragThumbEnabled = false;
            popupEnabled = false;
        }

        if (verticalScrollable || horizontalScrollable) {
            if (!horizontalScrollable) {
                layoutVerticalThumbView();
                return;
            }
            int horizontalScrollOffset = this.host.getHorizontalScrollOffset();
            // The horizontal bar sits at the bottom edge, thumbBarHeight tall.
            int thumbViewTop = rect.top + this.hostView.getHeight() - this.thumbBarHeight;
            if (horizontalScrollRange != 0) {
                int thumbLength;
                int thumbOffset;
                if (this.overscrollOffset >= 0) {
                    // Bar length is width squared over range: width 1000 and range 4000 give 250,
                    // less the overscroll, but never below thumbMinHeight.
                    thumbLength = this.hostView.getWidth() * this.hostView.getWidth() / horizontalScrollRange - this.overscrollOffset;
                    if (thumbLength < this.thumbMinHeight) {
                        thumbLength = this.thumbMinHeight;
                    }
                    thumbOffset = Math.round((long) this.hostView.getWidth() * horizontalScrollOffset / horizontalScrollRange);
                } else {
                    thumbLength = this.hostView.getWidth() * this.hostView.getWidth() / horizontalScrollRange + this.overscrollOffset;
                    if (thumbLength < this.thumbMinHeight) {
                        thumbLength = this.thumbMinHeight;
                    }
                    thumbOffset = Math.round((long) this.hostView.getWidth() * horizontalScrollOffset / horizontalScrollRange - this.overscrollOffset);
                    if (thumbOffset > this.hostView.getWidth() - thumbLength) {
                        thumbOffset = this.hostView.getWidth() - thumbLength;
                    }
                }
                int left = rect.left + thumbOffset;
                // The left edge is already shifted by rect.left, and the width is reduced by both
                // side insets.
                int width = thumbLength - (rect.left + rect.right);
                layoutViewAt(this.thumbView, left, thumbViewTop, left + width, thumbViewTop + this.thumbBarHeight);
            }
        }
    }

    /**
     * Computes the thin thumb's vertical length and top from the range, extent and offset, applies
     * overscroll, the direction lock and clamping, and records the bounds for long press and move
     * code.
     */
    public final void layoutVerticalThumbView() {
        int verticalScrollRange = this.host.getVerticalScrollRange();
        int verticalScrollOffset = this.host.getVerticalScrollOffset();
        boolean isLayoutRtl = this.hostView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        Rect rect = getScrollPadding();
        if (verticalScrollRange == 0) {
            return;
        }
        boolean useHostOverlay = this.host.getOverlay() != this.hostView.getOverlay();
        int viewLeft = this.hostView.getLeft();
        if (useHostOverlay ? !isLayoutRtl : isLayoutRtl) {
            viewLeft = 0;
        }
        int thumbViewLeft;
        if (isLayoutRtl) {
            thumbViewLeft = rect.left + viewLeft;
        } else {
            thumbViewLeft = this.hostView.getRight() - rect.right - viewLeft - this.thumbWidth;
        }
        int scrollExtent = this.host.getVerticalScrollExtent();

        int totalScrollHeight = this.hostView.getHeight() - this.topPadding - this.bottomPadding;
        // The rounded length drives the offset, while the truncated length drives the size.
        int roundedThumbHeight = Math.round((long) totalScrollHeight * scrollExtent / verticalScrollRange);
        int thumbHeight = totalScrollHeight * scrollExtent / verticalScrollRange;

        if (lastTrackHeight != totalScrollHeight) {
            cachedThumbHeight = 0;
            lastTrackHeight = totalScrollHeight;
        }
        // A change in item count clears the cached length and the direction lock, so a data change
        // lets the thumb resize and move freely.
        try {
            if (mLastScrollRange != host.getItemCount()) {
                cachedThumbHeight = 0;
                mLastScrollRange = host.getItemCount();
                mPendingScrollDelta = 0;
            }
        } catch (AbstractMethodError e) {
            // Older hosts do not implement getItemCount.
        }

        // The cached length stays in use until a reset above, so later extent changes do not
        // resize the bar.
        if (cachedThumbHeight == 0) {
            cachedThumbHeight = thumbHeight;
        }

        int cachedHeight = cachedThumbHeight;
        // Spreads the free track over the scrollable distance: track 1000, range 5000, extent
        // 1000, rounded length 200 and offset 2000 give 800*2000/4000 = 400.
        int thumbOffset = Math.round((long) (totalScrollHeight - roundedThumbHeight) * verticalScrollOffset / (verticalScrollRange - scrollExtent));

        int scrollHeight;
        int visibleThumbHeight;
        if (overscrollOffset > 0) {
            scrollHeight = thumbHeight - overscrollOffset;
            if (scrollHeight < thumbMinHeight) {
                scrollHeight = thumbMinHeight;
            }
            // The drawn length comes from the cached length and the positioning length from the
            // current one; both shrink with overscroll and are floored at thumbMinHeight.
            visibleThumbHeight = cachedThumbHeight - overscrollOffset;
            if (visibleThumbHeight < thumbMinHeight) {
                visibleThumbHeight = thumbMinHeight;
            }
        } else {
            visibleThumbHeight = cachedHeight + overscrollOffset;
            if (visibleThumbHeight < thumbMinHeight) {
                visibleThumbHeight = thumbMinHeight;
            }

            scrollHeight = thumbHeight + overscrollOffset;
            if (scrollHeight < thumbMinHeight) {
                scrollHeight = thumbMinHeight;
            }

            thumbOffset -= overscrollOffset;
            int maxViewTop = totalScrollHeight - scrollHeight;
            if (thumbOffset > maxViewTop) {
                thumbOffset = maxViewTop;
            }
        }
        // The drawn height excludes the top and bottom insets.
        int realHeight = visibleThumbHeight - (rect.top + rect.bottom);
        int availableOffset = this.hostView.getHeight() - scrollHeight - this.bottomPadding - this.topPadding;
        int dy;
        if (availableOffset == 0) {
            dy = 0;
        } else {
            // Spreads the difference between the positioning length and the drawn height across
            // the track, so the thumb bottom reaches the track end at the last position.
            dy = (scrollHeight - realHeight) * thumbOffset / availableOffset;
        }
        int thumbTop2 = rect.top + thumbOffset + dy + this.topPadding;

        // Do not let the thumb move against the current scroll direction.
        if (mPendingScrollDelta > 0) {
            if (thumbTop2 <= this.layoutThumbTop) {
                thumbTop2 = this.layoutThumbTop;
            }
        } else if (mPendingScrollDelta < 0) {
            if (thumbTop2 >= this.layoutThumbTop) {
                thumbTop2 = this.layoutThumbTop;
            }
        }
        int clampedTop = this.topPadding;
        if (thumbTop2 >= this.topPadding) {
            if (thumbTop2 > this.hostView.getHeight() - realHeight - this.bottomPadding) {
                clampedTop = this.hostView.getHeight() - realHeight - this.bottomPadding;
            } else {
                clampedTop = thumbTop2;
            }
        }
        int finalTop = this.host instanceof NestedScrollViewHelper ? clampedTop - verticalScrollOffset : clampedTop;
        if (LogUtils.DEBUG_LOG) {
            ScrollbarUtils.logDebug(this.logTag, "layoutVerticalThumbView... mThumbMinHeight=" + this.thumbMinHeight
                    + ", mTopPadding=" + this.topPadding
                    + ", mBottomPadding=" + this.bottomPadding
                    + ", srollHeight=" + scrollHeight
                    + ", realHeight=" + realHeight
                    + ", dy=" + dy
                    + ", thumbViewAvailableOffset" + availableOffset
                    + ", mThumbOffset=" + thumbOffset
                    + " thumbTop=" + finalTop
                    + ", scrollRange=" + verticalScrollRange
                    + ", mViewHeight=" + this.hostView.getHeight()
                    + " extent=" + scrollExtent
                    + ", isLayoutRtl=" + isLayoutRtl
                    + " viewLeft=" + viewLeft
                    + " thumbLeft=" + thumbViewLeft);
        }
        // During a long press the widened thumbLeft/thumbRight from activateThumb are kept, and
        // the view is laid out directly, bypassing the size check in layoutViewAt.
        if (isLongPressed) {
            this.thumbTop = this.hostView.getScrollY() + finalTop;
            this.thumbBottom = this.hostView.getScrollY() + finalTop + realHeight;
            this.thumbView.layout(
                    this.thumbLeft,
                    this.thumbTop,
                    this.thumbRight,
                    this.thumbBottom);
        } else {
            // The stored bounds include the host scroll so they can be passed straight to
            // view.layout later.
            this.thumbLeft = this.hostView.getScrollX() + thumbViewLeft;
            this.thumbRight = this.hostView.getScrollX() + thumbViewLeft + this.thumbWidth;
            this.thumbTop = this.hostView.getScrollY() + finalTop;
            this.thumbBottom = this.hostView.getScrollY() + finalTop + realHeight;
            layoutViewAt(this.thumbView, thumbViewLeft, finalTop, thumbViewLeft + this.thumbWidth, finalTop + realHeight);
        }

        this.layoutThumbTop = finalTop;
    }

    /**
     * Takes positions relative to the visible area and shifts them by the host scroll. An empty or
     * inverted rect hides both thumbs instead of laying anything out.
     */
    public final void layoutViewAt(View view, int left, int top, int right, int bottom) {
        if (bottom <= top) {
            LogUtils.logW(this.logTag, "bottom <= top, Module settings error");
            hideThumbs();
            return;
        }
        int scrollX = this.hostView.getScrollX();
        int scrollY = this.hostView.getScrollY();
        view.layout(left + scrollX, top + scrollY, scrollX + right, scrollY + bottom);
    }

    /**
     * Lays out whatever is enabled, or hides the popups when nothing overflows. Some branches skip
     * relayout while touch code is positioning a thumb itself: a ListView host skips the thin
     * thumb during long press and the drag thumb during a drag, and a RecyclerView using host
     * scroll skips the drag thumb during a drag.
     */
    public final void updateThumbVisibility() {
        updateScrollbarShow();
        if (!scrollbarShown) {
            dragPopupView.setVisibility(View.INVISIBLE);
            popupTextView.setVisibility(View.INVISIBLE);
            return;
        }
        if (thumbEnabled) {
            if (hostView instanceof ListView) {
                if (!isLongPressed) {
                    layoutHorizontalThumbView();
                }
            } else {
                layoutHorizontalThumbView();
            }
        }
        if (!dragThumbEnabled) {
            return;
        }
        if (hostView instanceof ListView) {
            if (!dragging) {
                int dragThumbOffset = computeDragThumbOffset();
                if (popupEnabled) {
                    layoutPopup(dragThumbOffset);
                }
            }
        } else if (useHostScroll && host instanceof RecyclerViewScrollHelper) {
            if (!dragging) {
                int dragThumbOffset = computeDragThumbOffset();
                if (popupEnabled) {
                    layoutPopup(dragThumbOffset);
                }
            }
        } else {
            int dragThumbOffset = computeDragThumbOffset();
            if (popupEnabled) {
                layoutPopup(dragThumbOffset);
            }
        }
    }

    /**
     * Runs on every host scroll change. Without overflow the thumbs are hidden at once through
     * alpha and then through the controller. With overflow they are shown, the hide timer restarts
     * and everything is laid out again.
     */
    public void onScrollPositionChanged() {
        updateScrollbarShow();
        if (!scrollbarShown) {
            if (thumbEnabled) {
                thumbView.setAlpha(0f);
            }
            if (dragThumbEnabled) {
                dragThumbView.setAlpha(0f);
            }
            hideIfIdle();
            return;
        }
        if (thumbEnabled) {
            // Both calls do their work only on first use, after the layout direction is known.
            tintThumb();
            visibilityController.showThumb(thumbView);
        }
        if (dragThumbEnabled) {
            applyThumbBackground();
            visibilityController.showDragThumb(dragThumbView);
        }
        scheduleAutoHide();
        updateThumbVisibility();
    }

    /** Overscroll distance of the host (pixels) that the thumb's length and place take into account. */
    public void setOverscrollOffset(int offset) {
        overscrollOffset = offset;
        onScrollPositionChanged();
    }

    /**
     * Only 15% of the physical overscroll is applied: 200 pixels give 30, and the cast truncates
     * toward zero. A RecyclerView host ignores it unless it sits at the top or bottom.
     */
    public void setPhysicalOverscroll(float overscroll) {
        if (host instanceof RecyclerViewScrollHelper) {
            if (host.getVerticalScrollOffset() != 0
                    && host.getVerticalScrollOffset() + host.getVerticalScrollExtent() < host.getVerticalScrollRange()) {
                return;
            }
            overscrollOffset = (int) (overscroll * 0.15f);
            onScrollPositionChanged();
        } else {
            overscrollOffset = (int) (overscroll * 0.15f);
            onScrollPositionChanged();
        }
    }

    /**
     * Does not scroll the host; it records the direction (second argument) and position for the
     * direction lock, then lays out again.
     */
    public void scrollBy(int lastMotionY, int everY) {
        mPendingScrollDelta = everY;
        mPendingScrollPosition = lastMotionY;
        onScrollPositionChanged();
    }

    public boolean onTouchEvent(MotionEvent ev) {
        // handleTouch takes over unless external touch is enabled or the AiosUtils.isRom16OrAbove check fails. The
        // code below is used otherwise.
        if (!externalTouchEnabled && AiosUtils.isRom16OrAbove(mContext)) {
            return handleTouch(ev);
        }
        // Drag-thumb-only handling; the return value tells the host to consume events while
        // dragging.
        if (scrollbarShown && dragThumbEnabled) {
            float x = ev.getX();
            float y = ev.getY();
            Rect rect = getScrollPadding();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = x;
                    downY = y;
                    if (dragThumbView.getAlpha() > 0.0f && isTouchOnView(dragThumbView, x, y)) {
                        startY = y;
                        dragStartThumbOffset = dragThumbTop;
                        setDragging(true);
                        // For hosts other than RecyclerView the down is not consumed, so the host
                        // still receives it even though a drag has started.
                        if (!(host instanceof RecyclerViewScrollHelper)) {
                            return false;
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Once the finger passes the slop from a down on the drag thumb, the drag base
                    // is reset to the previous event's y so the next scroll starts from there.
                    if (!this.dragging && isTouchOnView(dragThumbView, downX, this.downY) && Math.abs(y - downY) > (float) this.touchSlop) {
                        if (isTouchOnView(dragThumbView, downX, this.downY)) {
                            startY = lastTouchY;
                            dragStartThumbOffset = dragThumbTop;
                        } else {
                            startY = y;
                            dragStartThumbOffset = (int) (y - ((float) rect.top) - (((float) dragThumbHeight) / 2.0f));
                            scrollToThumbOffset(dragStartThumbOffset);
                        }
                    }
                    if (dragging) {
                        // Each move scrolls by the finger's travel since startY, which
                        // scrollToThumbOffset then advances.
                        scrollToThumbOffset(y);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    setDragging(false);
                    break;
                default:
                    break;
            }
            // Kept for the next move, which may restart the drag base from it.
            lastTouchY = y;
            return dragging;
        }
        return false;
    }

    /**
     * Full touch handling: drag-thumb drags as above, plus a hold on the thin thumb that turns
     * into a long-press drag, with a fling on release.
     */
    public final boolean handleTouch(MotionEvent ev) {
        if (!scrollbarShown) {
            return false;
        }
        float curX = ev.getX();
        float curY = ev.getY();
        Rect rect = getScrollPadding();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = curX;
                downY = curY;
                // One tracker is reused across gestures and cleared on each new down.
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                } else {
                    velocityTracker.clear();
                }
                velocityTracker.addMovement(ev);

                if (dragThumbView.getAlpha() > 0.0f && isTouchOnView(dragThumbView, curX, curY)) {
                    startY = curY;
                    dragStartThumbOffset = dragThumbTop;
                    setDragging(true);
                    if (!(host instanceof RecyclerViewScrollHelper)) {
                        return false;
                    }
                }
                lastTouchTime = System.currentTimeMillis();
                isLongPressed = false;
                // A press on the visible thin thumb arms a long press after 50 ms; moving within
                // 50 ms of the down cancels it.
                if (thumbView.getAlpha() > 0.0F && this.isTouchOnView(this.thumbView, curX, curY)) {
                    thumbStartY = curY;
                    dragStartThumbOffset = dragThumbTop;
                    postLongPress(50);
                    if (!(host instanceof RecyclerViewScrollHelper)) {
                        return false;
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                }
                if (!dragging && isTouchOnView(dragThumbView, downX, downY) && Math.abs(curY - downY) > (float) touchSlop) {
                    if (isTouchOnView(dragThumbView, downX, downY)) {
                        startY = lastTouchY;
                        dragStartThumbOffset = dragThumbTop;
                    } else {
                        startY = curY;
                        dragStartThumbOffset = (int) (curY - ((float) rect.top) - (((float) dragThumbHeight) / 2.0f));
                        scrollToThumbOffset(dragStartThumbOffset);
                    }
                }
                long dtime = Math.abs(System.currentTimeMillis() - lastTouchTime);
                if (dtime < 50) {
                    cancelLongPress();
                    isLongPressed = false;
                } else if (isLongPressed && dragging && isTouchOnView(thumbView, downX, downY)) {
                    Math.abs(curY - downY);
                }
                // When the thin thumb is enabled, drag moves go to moveThumbView once past the
                // slop; the drag thumb path is used only when the thin thumb is off.
                if (thumbEnabled) {
                    if (dragging) {
                        if (Math.abs(curY - downY) > (float) touchSlop) {
                            moveThumbView(curY);
                        }
                    }
                } else if (dragThumbEnabled) {
                    if (dragging) {
                        scrollToThumbOffset(curY);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                setDragging(false);
                float yVelocity = 0;
                cancelLongPress();
                if (velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                    // Velocity in pixels per second; the tracker is recycled right away and a new
                    // one is obtained on the next down.
                    velocityTracker.computeCurrentVelocity(1000);
                    yVelocity = velocityTracker.getYVelocity();
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                // Only a long-press drag flings the host and narrows the widened thumb back.
                if (isLongPressed) {
                    isLongPressed = false;
                    if (flingEnabled) {
                        host.fling((int) yVelocity);
                        if (LogUtils.DEBUG_LOG) {
                            LogUtils.logD(logTag, "ACTION_UP mIsLongPressed = " + isLongPressed + ",velocityY = " + yVelocity);
                        }
                    }
                    deactivateThumb();
                }
                break;
            default:
                break;
        }
        lastTouchY = curY;
        return dragging;
    }

    /**
     * Cancels first so only one hide is pending; the delay comes from the controller.
     */
    public final void scheduleAutoHide() {
        cancelAutoHide();
        if (visibilityController.isAutoHideEnabled()) {
            hostView.postDelayed(
                    autoHideRunnable, visibilityController.getAutoHideDelay());
        }
    }

    /**
     * Sets the drag thumb background once; in RTL a horizontally mirrored bitmap is used.
     * refreshResources clears the flag so it can run again.
     */
    public final void applyThumbBackground() {
        if (dragBackgroundApplied) {
            return;
        }
        dragBackgroundApplied = true;
        boolean isLayoutRtl = hostView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        if (isLayoutRtl) {
            BitmapDrawable bitmapDrawable = ScrollbarUtils.flipDrawableHorizontally(
                    hostView.getContext(), dragThumbDrawable);
            dragThumbView.setBackground(bitmapDrawable);
            return;
        }
        dragThumbView.setBackground(dragThumbDrawable);
    }

    /**
     * One runnable is reused; any pending post is removed first, so only one long press can be
     * pending.
     */
    public final void postLongPress(long ms) {
        if (longPressTask == null) {
            longPressTask = new LongPressRunnable();
        } else {
            hostView.removeCallbacks(longPressTask);
        }
        hostView.postDelayed(longPressTask, ms);
    }

    /**
     * Runs once. In RTL it replaces the current drawable, including one passed to the constructor,
     * with a generated one in mThumbColor; in LTR it keeps the current drawable.
     */
    public final void tintThumb() {
        if (tintApplied) {
            return;
        }
        tintApplied = true;
        int layoutDirection = hostView.getLayoutDirection();
        if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            thumbDrawable = ScrollbarUtils.createPopupDrawable(mContext, layoutDirection, mThumbColor);
            thumbView.setBackground(thumbDrawable);
        }
    }

    /**
     * Re-reads styles, drawables and colors from mContext. A custom color of 0 counts as unset and
     * falls back to the default.
     */
    public void refreshResources() {
        if (popupEnabled && popupTextView != null) {
            popupTextView.applyStyle();
            dragPopupView.applyStyle();
            dragThumbDrawable = mContext.getResources().getDrawable(R.drawable.torviria_scrollbar_vigour_fastscroll_thumb_light_rom13_0);
            dragBackgroundApplied = false;
            applyThumbBackground();
        }
        if (thumbEnabled && thumbView != null) {
            defaultThumbColor = mContext.getResources().getColor(R.color.torviria_vscrollbar_thumbDrawable_color_rom13_5);
            mThumbColor = mCustomThumbColor != 0 ? mCustomThumbColor : defaultThumbColor;
            thumbDrawable = ScrollbarUtils.createPopupDrawable(hostView.getContext(), hostView.getLayoutDirection(), mThumbColor);
            thumbView.setBackground(thumbDrawable);
        }
    }

    /**
     * Only removes the pending runnable; isLongPressed is left as it is.
     */
    public final void cancelLongPress() {
        if (longPressTask != null) {
            hostView.removeCallbacks(longPressTask);
        }
    }

    /**
     * Turns finger travel since dragOffset into content pixels. Bounds 0..1000, drag thumb 60 and
     * no padding give a 940 track; range 5000 and extent 1000 give 4000 scrollable; 94 pixels of
     * travel give 400. Past either end it returns the distance to that end.
     */
    public final int computeScrollDelta(float dragOffset, float lastTouchY, int[] scrollBounds, int scrollRange, int currentOffset, int viewHeight) {
        int scrollHeight = scrollBounds[1] - scrollBounds[0] - dragThumbHeight - topPadding - bottomPadding;
        if (scrollHeight == 0) {
            return 0;
        }
        int possibleScroll = scrollRange - host.getVerticalScrollExtent();
        int scrollingBy = (int) (((lastTouchY - dragOffset) / ((float) scrollHeight)) * ((float) possibleScroll));
        int estimatedPosition = currentOffset + scrollingBy;
        if (LogUtils.DEBUG_LOG) {
            LogUtils.logD(logTag, "scrollTo scrollOffset = " + currentOffset + ", totalPossibleOffset = " + possibleScroll);
        }
        if (currentOffset < 0) {
            return 0;
        }
        if (currentOffset > possibleScroll) {
            currentOffset = possibleScroll;
        }
        if (estimatedPosition < possibleScroll && estimatedPosition > 0) {
            return scrollingBy;
        }
        if (estimatedPosition >= possibleScroll) {
            return possibleScroll - currentOffset;
        }
        return -currentOffset;
    }

    /**
     * Same conversion as computeScrollDelta, using the thin thumb's laid-out height in place of
     * the drag thumb height.
     */
    public final int computeScrollDeltaForThumb(float dragOffset, float touchY, int[] scrollBounds, int scrollRange, int currentOffset, int hostViewHeight) {
        int scrollable = scrollBounds[1] - scrollBounds[0] - thumbView.getHeight() - topPadding - bottomPadding;
        if (scrollable == 0) {
            return 0;
        }
        int totalPossibleOffset = scrollRange - host.getVerticalScrollExtent();
        int scrollingBy = (int) (((touchY - dragOffset) / scrollable) * totalPossibleOffset);
        int estimatedPosition = currentOffset + scrollingBy;
        if (currentOffset < 0) {
            if (LogUtils.DEBUG_LOG) {
                LogUtils.logD(logTag, "scrollToForThumbView scrollOffset = " + currentOffset + ", totalPossibleOffset = " + totalPossibleOffset);
            }
            return 0;
        }
        if (estimatedPosition < totalPossibleOffset && estimatedPosition > 0) {
            return scrollingBy;
        }
        if (estimatedPosition >= totalPossibleOffset) {
            return totalPossibleOffset - currentOffset;
        }
        return -currentOffset;
    }

    /**
     * Handles three host kinds: a RecyclerView using host scroll (item position), a ListView
     * (thumb follows the finger), and any other host (pixel delta).
     */
    public final void scrollToThumbOffset(float y) {
        if (LogUtils.DEBUG_LOG) {
            LogUtils.logD(logTag, "scrollToThumbOffset y:" + y);
        }
        if (!(hostView instanceof ListView)) {
            if (useHostScroll && (host instanceof RecyclerViewScrollHelper)) {
                if (absoluteHostScroll) {
                    host.scrollBy(0, (int) y);
                } else {
                    if (y <= topPadding) {
                        ((RecyclerViewScrollHelper) this.host).scrollToPosition(0);
                    } else {
                        // Maps the track position to an item: height 1000, drag thumb 60 and
                        // paddings 20/20 give a 900 track; y 470 gives 450, so 200 items map to
                        // position 100.
                        int thumbViewOffset = (int) y - topPadding;
                        if (hostView.getHeight() - getDragThumbHeight() - topPadding - bottomPadding != 0) {
                            int position = thumbViewOffset * host.getItemCount() / (hostView.getHeight() - getDragThumbHeight() - topPadding - bottomPadding);
                            ((RecyclerViewScrollHelper) this.host).scrollToPosition(position);
                        }
                    }
                }
                // In this mode the drag thumb and popup are placed at y directly, clamped to the
                // track, instead of waiting for a scroll layout.
                boolean isLayoutRtl = hostView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
                int viewWidth = hostView.getWidth();
                Rect padding = getScrollPadding();
                int thumbViewTop = (int) (padding.top + y);
                int thumbViewLeft = isLayoutRtl ? padding.left : viewWidth - padding.right - dragThumbWidth;
                int clampedTop = topPadding;
                if (thumbViewTop >= topPadding) {
                    clampedTop = thumbViewTop > hostView.getHeight() - dragThumbHeight - bottomPadding
                            ? hostView.getHeight() - dragThumbHeight - bottomPadding : thumbViewTop;
                }
                layoutViewAt(dragThumbView, thumbViewLeft, clampedTop, dragThumbWidth + thumbViewLeft, dragThumbHeight + clampedTop);
                dragThumbTop = clampedTop;
                if (popupEnabled) {
                    layoutPopup(clampedTop);
                }
                return;
            }
            // Clamps y to the view, scrolls by the converted delta and advances the base. The drag
            // thumb is not moved here; it follows from the next layout.
            int[] range = getScrollBounds();
            float clampedY = Math.max((float) range[0], Math.min((float) range[1], y));
            int scrollDelta = computeScrollDelta(startY, clampedY, range, host.getVerticalScrollRange(), host.getVerticalScrollOffset(), hostView.getHeight());
            if (LogUtils.DEBUG_LOG) {
                LogUtils.logD(logTag, "scrollToThumbOffset scrollingBy = " + scrollDelta);
            }
            if (scrollDelta != 0) {
                host.scrollBy(0, scrollDelta);
            }
            startY = clampedY;
            return;
        }
        boolean isLayoutRtl2 = hostView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int viewWidth2 = hostView.getWidth();
        Rect padding2 = getScrollPadding();

        // For a ListView the thumb moves by the finger travel since startY and is clamped; the
        // clamped top itself is passed to host.scrollBy as dy.
        int thumbTop2 = Math.round(dragThumbView.getTop() + (y - startY));
        int thumbLeft2 = isLayoutRtl2 ? padding2.left : viewWidth2 - padding2.right - dragThumbWidth;
        int clampedTop2 = topPadding;
        if (thumbTop2 >= topPadding) {
            clampedTop2 = thumbTop2 > hostView.getHeight() - dragThumbHeight - bottomPadding
                    ? hostView.getHeight() - dragThumbHeight - bottomPadding : thumbTop2;
        }
        host.scrollBy(0, clampedTop2);

        startY = y;

        layoutViewAt(dragThumbView, thumbLeft2, clampedTop2, dragThumbWidth + thumbLeft2, dragThumbHeight + clampedTop2);
        dragThumbTop = clampedTop2;
        if (popupEnabled) {
            layoutPopup(clampedTop2);
        }
    }

    /**
     * Thin-thumb counterpart of scrollToThumbOffset, with the same three host cases, using
     * thumbStartY as the base.
     */
    public final void moveThumbView(float y) {
        if (hostView instanceof ListView) {
            int fastThumbTop = Math.round(thumbView.getTop() + (y - thumbStartY));
            if (fastThumbTop < topPadding) {
                fastThumbTop = topPadding;
            } else if (fastThumbTop > hostView.getHeight() - thumbView.getHeight() - bottomPadding) {
                fastThumbTop = hostView.getHeight() - thumbView.getHeight() - bottomPadding;
            }
            thumbTop = fastThumbTop;
            thumbBottom = thumbView.getHeight() + fastThumbTop;
            thumbView.layout(thumbLeft, thumbTop, thumbRight, thumbBottom);
            host.scrollBy(0, fastThumbTop);
            thumbStartY = y;
            layoutThumbTop = fastThumbTop;
            return;
        }
        if (useHostScroll && (host instanceof RecyclerViewScrollHelper)) {
            int fastThumbTop = Math.round(thumbView.getTop() + (y - thumbStartY));
            // A top outside the track ignores the move without updating thumbStartY, so the next
            // move is measured from the last accepted position.
            if (fastThumbTop < topPadding || fastThumbTop > hostView.getHeight() - thumbView.getHeight() - bottomPadding) {
                return;
            }
            thumbTop = fastThumbTop;
            thumbBottom = thumbView.getHeight() + fastThumbTop;
            thumbView.layout(thumbLeft, thumbTop, thumbRight, thumbBottom);
            if (absoluteHostScroll) {
                host.scrollBy(0, (int) y);
            } else {
                if (y <= topPadding) {
                    ((RecyclerViewScrollHelper) host).scrollToPosition(0);
                } else {
                    int thumbViewOffset = (int) y - topPadding;
                    if (hostView.getHeight() - thumbView.getHeight() - topPadding - bottomPadding != 0) {
                        int position = thumbViewOffset * host.getItemCount() / (hostView.getHeight() - thumbView.getHeight() - topPadding - bottomPadding);
                        ((RecyclerViewScrollHelper) host).scrollToPosition(position);
                    }
                }
            }
            thumbStartY = y;
            layoutThumbTop = fastThumbTop;
            return;
        }
        int[] range = getScrollBounds();
        float clampedY = Math.max((float) range[0], Math.min((float) range[1], y));
        int scrollDelta = computeScrollDeltaForThumb(thumbStartY, clampedY, range, host.getVerticalScrollRange(), host.getVerticalScrollOffset(), hostView.getHeight());
        if (scrollDelta != 0) {
            host.scrollBy(0, scrollDelta);
        }
        thumbStartY = clampedY;
    }

    /**
     * Acts only on a real change. Starting a drag stops ancestors from intercepting touches and
     * shows every enabled part; ending it restarts the hide timer and hides the popups.
     */
    public final void setDragging(boolean dragging) {
        if (this.dragging != dragging) {
            this.dragging = dragging;
            if (dragging) {
                hostView.getParent().requestDisallowInterceptTouchEvent(true);
            }
            dragThumbView.setPressed(this.dragging);
            if (!this.dragging) {
                scheduleAutoHide();
                visibilityController.hidePopup(dragPopupView, this.popupTextView);
                return;
            }
            cancelAutoHide();
            if (thumbEnabled) {
                visibilityController.showThumb(thumbView);
            }
            if (dragThumbEnabled) {
                visibilityController.showDragThumb(dragThumbView);
            }
            if (popupEnabled) {
                visibilityController.showPopup(dragPopupView, this.popupTextView);
            }
        }
    }

    public void setExternalTouchEnabled(boolean enabled) {
        externalTouchEnabled = enabled;
    }

    public void setDragThumbEnabled(boolean enabled) {
        dragThumbEnabled = enabled;
        if (!enabled) {
            visibilityController.hideDragThumb(dragThumbView);
        }
    }

    /**
     * Also switches the touch target to the drag-thumb dimension and, if content overflows, shows
     * and lays out right away.
     */
    public void setDragThumbEnabledAndLayout(boolean enable) {
        dragThumbEnabled = enable;
        if (!enable) {
            visibilityController.hideDragThumb(dragThumbView);
            return;
        }
        touchTargetSize = ResourceUtils.getDimenPixelSize(mContext, R.dimen.vfastscroll_min_touch_target_size_rom13_5);
        updateScrollbarShow();
        if (!scrollbarShown) {
            return;
        }
        visibilityController.showDragThumb(dragThumbView);
        scheduleAutoHide();
        updateThumbVisibility();
    }

    /**
     * No-op when unchanged. It only invalidates; the thumbs move at the next scroll layout.
     */
    public void setPaddingRect(int left, int top, int right, int bottom) {
        Rect current = padding;
        if (current != null && current.left == left && current.top == top && current.right == right && current.bottom == bottom) {
            return;
        }
        if (current == null) {
            padding = new Rect();
        }
        padding.set(left, top, right, bottom);
        hostView.invalidate();
    }

    public void setTextLengthThreshold(int threshold) {
        this.textLengthThreshold = threshold;
    }

    /**
     * Rebuilds the drawable right away and records the color as custom, so refreshResources keeps
     * it.
     */
    public void setThumbColor(int color) {
        mCustomThumbColor = color;
        mThumbColor = color;
        thumbDrawable = ScrollbarUtils.createPopupDrawable(hostView.getContext(), hostView.getLayoutDirection(), color);
        thumbView.setBackground(thumbDrawable);
    }

    public void setThumbEnabled(boolean enabled) {
        thumbEnabled = enabled;
        if (!enabled) {
            visibilityController.hideThumb(thumbView);
        }
    }

    /**
     * Switches the touch target back to the scrollbar dimension and, if content overflows, shows
     * and lays out right away.
     */
    public void setThumbEnabledAndLayout(boolean enable) {
        thumbEnabled = enable;
        if (!enable) {
            visibilityController.hideThumb(thumbView);
            return;
        }
        touchTargetSize = ResourceUtils.getDimenPixelSize(mContext, R.dimen.vfastscroll_min_touch_target_scrollbar_size_rom13_5);
        updateScrollbarShow();
        if (!scrollbarShown) {
            return;
        }
        visibilityController.showThumb(thumbView);
        scheduleAutoHide();
        updateThumbVisibility();
    }

    public void setTopBottomPadding(int topPadding, int bottomPadding) {
        this.topPadding = topPadding;
        this.bottomPadding = bottomPadding;
    }

    public void setPopupEnabled(boolean e) {
        popupEnabled = e;
    }

    /**
     * The previous set's listeners are removed before cancel, so its listener does not fire for
     * the cancelled run. A new set is built each time, so it plays only this call's animators.
     */
    public final void asyncThumbMoveLeft(Rect endRect, Animator.AnimatorListener listener) {
        if (this.thumbAnimatorSet != null) {
            this.thumbAnimatorSet.removeAllListeners();
            this.thumbAnimatorSet.cancel();
        }
        // Only the left and right edges animate, over 200 ms; top and bottom stay as laid out.
        this.thumbLeftAnimator = ValueAnimator.ofInt(this.thumbView.getLeft(), endRect.left);
        this.thumbLeftAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int intValue = (Integer) valueAnimator.getAnimatedValue();
                FastScroller.this.thumbView.setLeft(intValue);
            }
        });
        this.thumbRightAnimator = ValueAnimator.ofInt(this.thumbView.getRight(), endRect.right);
        this.thumbRightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int intValue = (Integer) valueAnimator.getAnimatedValue();
                FastScroller.this.thumbView.setRight(intValue);
            }
        });

        this.thumbAnimatorSet = new AnimatorSet();
        this.thumbAnimatorSet.playTogether(this.thumbLeftAnimator, this.thumbRightAnimator);
        this.thumbAnimatorSet.setDuration(200L);
        this.thumbAnimatorSet.setInterpolator(InterpolatorUtils.createCubicBezier(0.25f, 0.1f, 0.25f, 1.0f));
        if (listener != null) {
            this.thumbAnimatorSet.addListener(listener);
        }
        this.thumbAnimatorSet.start();
    }

    // Widens the thumb towards the content while it is long-pressed.
    public final void activateThumb() {
        boolean isLayoutRtl = this.hostView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        // The thumbLeft/thumbRight fields change before the animation starts, so layouts during
        // the long press keep the widened width.
        int activatedLength = mContext.getResources()
                .getDimensionPixelSize(R.dimen.vfastscroll_thumbview_activated_length_rom13_5);
        if (isLayoutRtl) {
            this.thumbRight += activatedLength;
        } else {
            this.thumbLeft -= activatedLength;
        }
        asyncThumbMoveLeft(new Rect(this.thumbLeft, this.thumbTop, this.thumbRight, this.thumbBottom), new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
                if (FastScroller.this.persistLra) {
                    FastScroller.this.vibrateForDrag();
                }
            }
        });
    }

    /**
     * Cancels a running popup animation so two never fight; the duration comes from layoutPopup (0
     * or 100 ms).
     */
    public final void animatePopupTo(Rect rect) {
        if (this.popupAnimatorSet != null) {
            this.popupAnimatorSet.cancel();
        }
        Animator animator = createPopupAnimator(this.popupTextView, rect);
        animator.setDuration(this.mPopupAnimationDuration);
        this.popupAnimatorSet = new AnimatorSet();
        this.popupAnimatorSet.play(animator);
        this.popupAnimatorSet.start();
    }

    /**
     * Reverses activateThumb by the same amount. It is reached only when isLongPressed is set,
     * which happens together with activateThumb.
     */
    public final void deactivateThumb() {
        boolean isLayoutRtl = this.hostView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int activatedLength = mContext.getResources()
                .getDimensionPixelSize(R.dimen.vfastscroll_thumbview_activated_length_rom13_5);
        if (isLayoutRtl) {
            this.thumbRight -= activatedLength;
        } else {
            this.thumbLeft += activatedLength;
        }
        asyncThumbMoveLeft(new Rect(this.thumbLeft, this.thumbTop, this.thumbRight, this.thumbBottom), null);
    }

    /**
     * The auto-hide target: nothing is hidden while a drag is in progress.
     */
    public final void hideIfIdle() {
        if (!this.dragging) {
            if (thumbEnabled) {
                this.visibilityController.hideThumb(this.thumbView);
            }
            if (this.dragThumbEnabled) {
                this.visibilityController.hideDragThumb(this.dragThumbView);
            }
        }
    }

    /**
     * Shown when either axis has more content than fits; a range equal to the extent counts as
     * fitting.
     */
    public final void updateScrollbarShow() {
        if (host.getVerticalScrollRange() <= host.getVerticalScrollExtent()
                && host.getHorizontalScrollRange() <= host.getHorizontalScrollExtent()) {
            scrollbarShown = false;
        } else {
            scrollbarShown = true;
        }
        if (LogUtils.DEBUG_LOG) {
            ScrollbarUtils.logDebug(logTag, "mScrollbarShow = " + scrollbarShown + " verticalScrollRange = " + host.getVerticalScrollRange() + " verticalScrollExtent = " + host.getVerticalScrollExtent());
        }
    }

    public final void cancelAutoHide() {
        hostView.removeCallbacks(autoHideRunnable);
    }

    // Uses the vendor vibrator extension through reflection when haptic feedback is enabled.
    public final void vibrateForDrag() {
        // The haptic setting defaults to 1, so a missing setting counts as enabled. Any reflection
        // failure is logged and ignored.
        Integer effectParam = -1;
        if (vibrator != null) {
            if (Settings.System.getInt(mContext.getContentResolver(), "haptic_feedback_enabled", 1) != 0) {
                Class<?> vibratorClass = vibrator.getClass();
                try {
                    Method declaredMethod = vibratorClass.getDeclaredMethod("vibratorPro", int.class, long.class, int.class);
                    if (declaredMethod != null) {
                        declaredMethod.invoke(vibrator, 113, effectParam, effectParam);
                    }
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                }
            }
        }
    }

    /**
     * Drops drawable callbacks and references and the pending auto-hide.
     */
    public void release() {
        if (hostView != null) {
            hostView.removeCallbacks(autoHideRunnable);
        }
        if (dragThumbDrawable != null) {
            dragThumbDrawable.setCallback(null);
            dragThumbDrawable = null;
        }
        if (thumbDrawable != null) {
            thumbDrawable.setCallback(null);
            thumbDrawable = null;
        }
    }

    /**
     * Builds the drag popup with style 1 and right-aligned text; the measure in layoutPopup reads
     * its wrap-content layout params.
     */
    public final VPopupTextView createPopupView(Context context, Context viewContext) {
        VPopupTextView popUpTextView = new VPopupTextView(context, viewContext, 1);
        popUpTextView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        popUpTextView.setGravity(Gravity.RIGHT);
        return popUpTextView;
    }

    public boolean isDragThumbEnabled() {
        return dragThumbEnabled;
    }

    /**
     * Returns the laid-out height, so it is 0 before the first layout, unlike the intrinsic
     * dragThumbHeight.
     */
    public int getDragThumbHeight() {
        return dragThumbView != null ? dragThumbView.getHeight() : 0;
    }

    /**
     * Explicit padding wins over the host view's padding; the returned rect is shared and is
     * overwritten by the next call.
     */
    public final Rect getScrollPadding() {
        if (padding != null) {
            scratchRect.set(padding);
        } else {
            scratchRect.set(
                    hostView.getPaddingLeft(),
                    hostView.getPaddingTop(),
                    hostView.getPaddingRight(),
                    hostView.getPaddingBottom());
        }
        return scratchRect;
    }

    public boolean isThumbEnabled() {
        return thumbEnabled;
    }

    public int getBottomPadding() {
        return bottomPadding;
    }

    public int getTopPadding() {
        return topPadding;
    }

    public int getThumbHeight() {
        return thumbView != null ? thumbView.getHeight() : 0;
    }

    /**
     * What the scroller needs from a scrollable view: scroll metrics in pixels, scrolling and
     * fling, popup text, the overlay to draw in, and hooks for scroll and touch events.
     */
    public interface ScrollHost {
        int getItemCount();

        CharSequence getPopupText();

        int getVerticalScrollExtent();

        void scrollBy(int dx, int dy);

        int getVerticalScrollOffset();

        int getVerticalScrollRange();

        void fling(int velocityY);

        int getHorizontalScrollRange();

        int getHorizontalScrollOffset();

        ViewGroupOverlay getOverlay();

        void setOnScrollChangedListener(Runnable listener);

        void setOnTouchEventListener(TouchEventFilter<MotionEvent> filter);

        int getHorizontalScrollExtent();
    }

    /**
     * Decides how thumbs and popups appear and disappear, and whether and after how many
     * milliseconds they hide on their own.
     */
    public interface ThumbVisibilityController {
        void showThumb(View thumbView);

        void hideDragThumb(View dragThumbView);

        boolean isAutoHideEnabled();

        int getAutoHideDelay();

        void showDragThumb(View dragThumbView);

        void hidePopup(View popupView, View popupBackgroundView);

        void hideThumb(View thumbView);

        void showPopup(View popupView, View popupBackgroundView);
    }

    /**
     * Fires after a hold on the thin thumb: marks the long press, starts a drag and widens the
     * thumb.
     */
    public class LongPressRunnable implements Runnable {
        @Override
        public void run() {
            isLongPressed = true;
            setDragging(true);
            activateThumb();
        }
    }
}
