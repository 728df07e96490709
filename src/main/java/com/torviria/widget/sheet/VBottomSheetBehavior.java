/*
 * Drives a bottom sheet that is a child of a CoordinatorLayout. It measures and lays out the
 * sheet, moves it between expanded, half-expanded, collapsed and hidden offsets in response to
 * touch drags and nested scrolling, and keeps the sheet's outline, side margins and bottom padding
 * in step with its position. onMeasureChild reads window insets and the device form to set
 * sideMargin, bottomInset, topGap and the measure specs, and onLayoutChild then derives fitOffset,
 * halfExpandedOffset and collapsedOffset and places the sheet for the current state. Touch drags
 * reach dragCallback through dragHelper, and nested scrolls arrive through onNestedPreScroll and
 * onStopNestedScroll; both paths end in startSettlingAnimation, whose SettleRunnable commits the
 * final state. States are plain ints: 3, 6, 4 and 5 map to the expanded, half-expanded, collapsed
 * and parent-height offsets, 1 marks a drag and 2 a settle, and BottomSheetCallback listeners
 * receive slide, state, layout and scroll-edge events.
 */
package com.torviria.widget.sheet;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.math.MathUtils;
import androidx.core.view.ViewCompat;
import androidx.customview.view.AbsSavedState;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.FeatureUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.RefreshRateUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.RomUtils;
import com.torviria.core.utils.ScreenUtils;

import grid.GridSystemFactory;
import grid.ResponsiveState;
import grid3.GridOperation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class VBottomSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    private static final String TAG = "BottomSheetBehavior";

    /**
     * Obtained on the first touch event that reaches either touch handler, and recycled by reset()
     * on every ACTION_DOWN, so it only holds the current gesture.
     */
    public VelocityTracker velocityTracker;
    /**
     * Last vertical fling velocity reported by the nested scrolling child. onStopNestedScroll
     * falls back on it when the velocity it tracked itself stays under 400.
     */
    public float nestedFlingVelocity;
    /**
     * lastScrollTimeMillis, lastScrollTop and scrollVelocity form the running velocity estimate
     * built in onNestedPreScroll. They are zeroed when a touch nested scroll starts and again when
     * it stops.
     */
    public long lastScrollTimeMillis;
    public int gestureInsetBottom;
    public int lastScrollTop;
    public boolean gestureInsetBottomIgnored;
    public float scrollVelocity;
    /**
     * Pointer id of a touch that went down inside the nested scrolling child, or -1.
     * tryCaptureView compares against it so the sheet is not grabbed while that child can still
     * scroll up.
     */
    public int activePointerId;
    public int initialTouchY;
    /**
     * True while a touch that began inside the nested scrolling child is in progress. While it
     * holds, tryCaptureView refuses to hand the sheet to dragHelper.
     */
    public boolean touchDragging;
    public int insetBottom;
    public ResponsiveState displayInfo;
    public GridOperation windowState;
    /**
     * Base offset from setExpandedOffset. It is combined with topGap, the max-height limit and
     * fitOffset in getExpandedOffset and is only used there when fitToContents is false.
     */
    public int expandedOffset;
    /**
     * Side inset recomputed on every measure: 8dp when a tablet-style sheet does not float,
     * otherwise 0. Most corner and margin calculations treat 0 as "no margins".
     */
    public int sideMargin;
    /**
     * Top position at which the whole measured sheet sits above bottomInset, never less than
     * topGap. Every other resting offset is kept at or below it.
     */
    public int fitOffset;
    public int halfExpandedOffset;
    public int collapsedOffset;
    public boolean hideable;
    /**
     * Set from shouldFloat() on each measure, so a value given through setWindowState lasts only
     * until the next onMeasureChild.
     */
    public boolean isCompactLayout;
    public boolean skipCollapsed;
    public boolean customFlag;
    public boolean flatCornersNearTop;
    /**
     * Horizontal inset last written by clipViewRoundSlide. It is used both as the outline's left
     * edge and as the right edge's distance from the width.
     */
    public int leftMarginOffset;
    public OnClipChangeListener clipChangeListener;
    public DebugSocket dragHelper;
    public int peekHeight;
    public boolean ignoreTouchEvents;
    public boolean paddingApplied;
    /**
     * Bottom padding handed to applySideMargin. The measure pass and the outline updates both
     * rewrite it while the sheet moves.
     */
    public int bottomPadding;
    /**
     * Sign of the last nested pre-scroll step: positive means the sheet was pushed up, negative
     * means down, and 0 means no step. onStopNestedScroll picks its branch from it.
     */
    public int lastNestedDy;
    public boolean nestedScrollInProgress;
    /**
     * Sheet height after the parent lays it out. It is trimmed in onLayoutChild when it would not
     * fit below insetTop.
     */
    public int childHeight;
    public boolean forceDraggable;
    public int parentWidth;
    public int parentHeight;
    public boolean peekHeightAuto;
    public int peekHeightMin;
    /**
     * Null until the first onLayoutChild binds the sheet, and cleared again when the layout params
     * attach or detach. Methods that move the sheet check it to tell whether a layout has happened
     * yet.
     */
    public WeakReference<V> bottomSheetRef;
    /**
     * Found once by findScrollingChild during layout and kept until clearNestedScrollingChild or
     * detachment. Nested events from any other target are ignored because
     * isNestedScrollingCheckEnabled returns true.
     */
    public WeakReference<View> nestedScrollingChildRef;
    public boolean sidePaddingEnabled = false;
    public boolean collapseOvershoot = false;
    public boolean floatingDetectionEnabled = true;
    public boolean adaptiveCorners = true;
    /**
     * Bit mask read by restoreOptionalState: 1 restores peekHeight, 2 fitToContents, 4 hideable
     * and 8 skipCollapsed. -1 restores all four, and 0 restores none.
     */
    public int saveFlags = 0;
    public boolean fitToContents = true;
    public boolean bottomFloating = true;
    public boolean legacyLayout = false;
    public boolean legacyPadding = false;
    public int paddingStart = 0;
    public int paddingEnd = 0;
    /**
     * Cached clip height for sheetMode 0. -1 makes clipViewRoundSlide compute it again;
     * onLayoutChild and setSheetMode reset it.
     */
    public int clipHeight = -1;
    /**
     * When not -1, this replaces whatever topGap onMeasureChild computed.
     */
    public int topGapOverride = -1;
    public boolean defaultVisible = true;
    /**
     * Height limit used by the bottomFloating decision and the side-margin step. -1 means the
     * screen height minus a fixed dimension.
     */
    public int dragNoneHeight = -1;
    public int maxWidth = -1;
    /**
     * Effective maximum height: maxHeight when that is set, otherwise calculateMaxHeight(). It
     * stays -1 until the first measure.
     */
    public int computedMaxHeight = -1;
    public int maxHeight = -1;
    /**
     * Exact sheet height for full-page mode. While it is -1, getChildHeightMeasureSpec uses its
     * other routes.
     */
    public int fullPageHeight = -1;
    public SettleRunnable settleRunnable = null;
    public int minTopGap = 0;
    public float halfExpandedRatio = 0.5F;
    public float hideThreshold = 0.5F;
    public float halfCollapseThreshold = 0.5F;
    public boolean hideRequestAllowed = true;
    public boolean draggable = true;
    public boolean childCanScrollUp = false;
    public boolean fullPage = false;
    public boolean ignoreFloatingMargin = false;
    /**
     * The sheet starts in state 4, which places it at collapsedOffset on the first layout.
     * pendingState records the last value passed to setStateInternal, even when that value did not
     * change the state.
     */
    public int pendingState = 5;
    public int state = 4;
    public int lastStableState = 5;
    public float settleStiffness = 600.0F;
    public float settleDamping = 0.98F;
    public float flingStiffness = 500.0F;
    public float flingDamping = 0.98F;
    public boolean overshootEnabled = false;
    /**
     * Passed to dragHelper.setCollapseOvershoot when a settle heads down to the collapsed state.
     */
    public float collapseOvershootRatio = 0.4F;
    public boolean settlingTracked = false;
    public int settleCount = 0;
    /**
     * Weak references, so a registered view can be collected without being removed first. Cleared
     * entries are pruned whenever the list is walked.
     */
    public final ArrayList<WeakReference<View>> excludedTouchViews = new ArrayList<>();
    /**
     * True when the current ACTION_DOWN landed in an excluded view. It blocks capture by the
     * nested child and stops nested scrolls from starting.
     */
    public boolean touchInsideSheet = false;
    public final ArrayList<BottomSheetCallback> callbacks = new ArrayList<>();
    public int responsiveIndex = -1;
    /**
     * 0 selects the fixed-clip layout path, with a cached clipHeight, no top clamping and
     * step-like side margins. Any other value clamps the top at the expanded offset and scales
     * margins and corners with position. Value 2 also settles with velocity 4000 instead of 6500.
     */
    public int sheetMode = 0;
    public boolean followSystemRadius = true;
    public boolean disableFloating = false;
    public boolean centerModeEnabled = false;
    public boolean centerModeForced = false;
    public boolean paddingUpdateEnabled = true;
    public boolean drawBehindNavigationBar = true;
    /**
     * Reused by setOutlineRoundRect, so each outline request with unequal radii builds its path
     * without allocating.
     */
    public final Path roundRectPath = new Path();
    public final RectF roundRectBounds = new RectF();
    public final float[] cornerRadii = new float[8];
    /**
     * Gap kept free below the sheet: floatingBottomMargin plus the navigation bar height while the
     * layout is compact, 0 otherwise, and 0 in full screen.
     */
    public int bottomInset = 0;
    /**
     * Minimum space kept above the sheet. It is computed in onMeasureChild from the measured
     * height and the parent size.
     */
    public int topGap = 0;
    public int statusBarHeight = 0;
    public int navigationBarHeight = 0;
    public int navBarLeft = 0;
    public int navBarRight = 0;
    /**
     * Set by setStateWithSpring. It makes the next non-hide settle use a spring slide and is
     * cleared once that slide has been issued.
     */
    public boolean settleRequested = false;
    public boolean restrictedDrag = false;
    public int osVersionCode = -1;
    public boolean forcedFloatingValue = false;
    public boolean pendingLayout = false;
    public boolean forceFloating = false;
    public boolean pendingOutline = false;
    public boolean overDragEnabled = true;
    /**
     * -1 keeps the regular child measure spec. 0 forces 150dp, 1 forces mediumSheetHeight, and any
     * other value forces computedMaxHeight.
     */
    public int heightMode = -1;
    public boolean fullScreen = false;
    public boolean roundInFullScreen = false;
    public boolean outlineLocked = false;
    /**
     * True from the start of a hide animation until setStateInternal receives any state other than
     * 2. While it holds, touch handling and nested scrolling are skipped.
     */
    public boolean dismissing = false;
    public boolean applyNavigationBarInset = false;
    public boolean edgeToEdge = false;
    public boolean applyBottomPadding = true;
    public int minSheetHeight;
    /**
     * Registered on the nested scrolling child during layout. On every scroll of that child it
     * reports to all callbacks whether the child can still scroll up and down.
     */
    public final ViewTreeObserver.OnScrollChangedListener scrollChangedListener =
            new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    View view = nestedScrollingChildRef != null ? nestedScrollingChildRef.get() : null;
                    if (view != null) {
                        for (int i = 0; i < callbacks.size(); i++) {
                            callbacks.get(i).onCanScrollUpChanged(canChildScrollUp(view));
                            callbacks.get(i).onNestedScrollEdge(view.canScrollVertically(1));
                        }
                    }
                }
            };
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the behavior. It only
     * posts the delayed release of a refresh-rate request.
     */
    public final Handler handler = new Handler();
    public final DebugSocket.DragCallback dragCallback = new DebugSocket.DragCallback() {
        // Set each time tryCaptureView reaches its final check. onViewReleased turns it into the
        // drag duration passed to shouldExpandOnUpwardDrag.
        public long captureTimeMillis;

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return child.getLeft();
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            if (restrictedDrag) {
                // Restricted drag from the collapsed state only lets the sheet move around
                // collapsedOffset. It may rise 35 pixels above it, and it may go lower only when
                // the sheet is hideable.
                if (lastStableState == 4) {
                    if (child.getTop() <= collapsedOffset) {
                        // Resistance grows with the distance dragged past the resting offset
                        int damped = top - dy + dy / (Math.abs(collapsedOffset - top) / 4 + 5);
                        return MathUtils.clamp(damped, collapsedOffset - 35, hideable ? parentHeight : collapsedOffset);
                    }
                    return MathUtils.clamp(top, collapsedOffset - 35, hideable ? parentHeight : collapsedOffset);
                }
                if (child.getTop() <= getExpandedOffset()) {
                    int damped = top - dy + dy / (Math.abs(getExpandedOffset() - top) / 4 + 5);
                    int minTop = getExpandedOffset() - (overDragEnabled ? 35 : 0);
                    return MathUtils.clamp(damped, minTop, hideable ? parentHeight : collapsedOffset);
                }
                int minTop = getExpandedOffset() - (overDragEnabled ? 35 : 0);
                return MathUtils.clamp(top, minTop, hideable ? parentHeight : collapsedOffset);
            }
            if (child.getTop() <= getExpandedOffset()) {
                int damped = top - dy + dy / (Math.abs(getExpandedOffset() - top) / 4 + 5);
                int minTop = getExpandedOffset() - (overDragEnabled ? 35 : 0);
                return MathUtils.clamp(damped, minTop, hideable ? parentHeight : collapsedOffset);
            }
            // A sheet that cannot hide may be pulled below collapsedOffset. The extra travel comes
            // from getOverDrag, so resistance grows with the distance already dragged, and the
            // total is bounded at 350 pixels past the collapsed offset.
            if (!hideable) {
                if (child.getTop() >= collapsedOffset) {
                    return MathUtils.clamp(top - dy + getOverDrag(dy, child.getTop() - collapsedOffset),
                            getExpandedOffset() - (overDragEnabled ? 350 : 0), collapsedOffset + 350);
                }
                return MathUtils.clamp(top, getExpandedOffset() - (overDragEnabled ? 35 : 0), collapsedOffset + 35);
            }
            return MathUtils.clamp(top, getExpandedOffset() - (overDragEnabled ? 35 : 0), parentHeight);
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            if (hideable) {
                return parentHeight;
            }
            return collapsedOffset;
        }

        @Override
        public void onViewDragStateChanged(int dragState) {
            // Drag state 1 marks an active drag. It is mirrored into sheet state 1 only while
            // dragging is enabled.
            if (dragState == 1 && draggable) {
                setStateInternal(1);
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // clampTop keeps the reported position at or below the expanded offset in the non-zero
            // sheet modes, so listeners never see a slide past fully expanded.
            int clampedTop = clampTop(top);
            dispatchOnSlide(clampedTop);
            if (top < getExpandedOffset()) {
                // When pulled above its expanded offset in a non-compact layout, the sheet is
                // re-laid out with its bottom at the parent's bottom, so its lower edge stays
                // there while its top moves up.
                if (isCompactLayout) {
                    updateClipOutline(clampedTop, changedView);
                    return;
                }
                changedView.layout(changedView.getLeft(), changedView.getTop(), changedView.getRight(), parentHeight);
                updateClipOutline(clampedTop, changedView);
                return;
            }
            // While a dismiss animation runs, the outline is left as it is.
            if (!dismissing) {
                updateClipOutline(clampedTop, changedView);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Any branch below that sets only top = parentHeight keeps this default of 5 and so
            // hides the sheet.
            int targetState = 5;
            int top;
            if (!restrictedDrag) {
                // A negative yvel is an upward fling. Without fitToContents, a sheet above
                // collapsedOffset goes to half-expanded when it is still below that offset and to
                // expanded otherwise. A sheet at or below collapsedOffset settles back to
                // collapsed.
                if (yvel < 0.0F) {
                    if (fitToContents) {
                        top = fitOffset;
                        targetState = 3;
                    } else {
                        int currentTop = releasedChild.getTop();
                        top = collapsedOffset;
                        if (currentTop < top) {
                            long elapsed = System.currentTimeMillis() - captureTimeMillis;
                            if (shouldSkipHalfExpandedStateWhenDragging()) {
                                if (shouldExpandOnUpwardDrag(elapsed, currentTop * 100.0F / parentHeight)) {
                                    top = expandedOffset;
                                    targetState = 3;
                                } else {
                                    top = collapsedOffset;
                                    targetState = 4;
                                }
                            } else {
                                top = halfExpandedOffset;
                                if (currentTop > top) {
                                    targetState = 6;
                                } else {
                                    top = getExpandedOffset();
                                    targetState = 3;
                                }
                            }
                        } else {
                            targetState = 4;
                        }
                    }
                } else if (hideable && shouldHide(releasedChild, yvel)) {
                    // A mostly vertical downward fling faster than 400, or a release past the
                    // midpoint between the expanded offset and the parent bottom, hides the sheet.
                    // Otherwise the sheet goes back up to the fit offset, or to whichever of the
                    // expanded and half-expanded offsets is nearer.
                    if (Math.abs(xvel) < Math.abs(yvel) && yvel > 400.0F || isPastHideMidpoint(releasedChild)) {
                        top = parentHeight;
                    } else if (fitToContents) {
                        top = fitOffset;
                        targetState = 3;
                    } else if (Math.abs(releasedChild.getTop() - getExpandedOffset())
                            >= Math.abs(releasedChild.getTop() - halfExpandedOffset)) {
                        top = halfExpandedOffset;
                        targetState = 6;
                    } else {
                        top = getExpandedOffset();
                        targetState = 3;
                    }
                } else if (yvel == 0.0F || Math.abs(xvel) > Math.abs(yvel)) {
                    int currentTop = releasedChild.getTop();
                    if (fitToContents) {
                        if (Math.abs(currentTop - fitOffset) >= Math.abs(currentTop - collapsedOffset)) {
                            top = collapsedOffset;
                            targetState = 4;
                        } else {
                            top = fitOffset;
                            targetState = 3;
                        }
                    } else if (currentTop >= halfExpandedOffset) {
                        if (Math.abs(currentTop - halfExpandedOffset) < Math.abs(currentTop - collapsedOffset)) {
                            if (shouldSkipHalfExpandedStateWhenDragging()) {
                                top = collapsedOffset;
                                targetState = 4;
                            } else {
                                top = halfExpandedOffset;
                                targetState = 6;
                            }
                        } else {
                            top = collapsedOffset;
                            targetState = 4;
                        }
                    } else if (currentTop >= Math.abs(currentTop - collapsedOffset)) {
                        if (shouldSkipHalfExpandedStateWhenDragging()) {
                            top = collapsedOffset;
                            targetState = 4;
                        } else {
                            top = halfExpandedOffset;
                            targetState = 6;
                        }
                    } else {
                        top = getExpandedOffset();
                        targetState = 3;
                    }
                } else if (fitToContents) {
                    top = collapsedOffset;
                    targetState = 4;
                } else {
                    int currentTop = releasedChild.getTop();
                    // For a downward fling up to 400, the sheet collapses below getMidOffset() and
                    // goes to half-expanded above it. A faster fling stops at half-expanded only
                    // if the sheet is already at or above that offset, and collapses otherwise.
                    if (!(yvel > 400.0F)) {
                        if (currentTop > getMidOffset()) {
                            top = collapsedOffset;
                            targetState = 4;
                        } else if (!shouldSkipHalfExpandedStateWhenDragging()) {
                            top = halfExpandedOffset;
                            targetState = 6;
                        } else {
                            top = collapsedOffset;
                            targetState = 4;
                        }
                    } else {
                        top = halfExpandedOffset;
                        if (currentTop <= top) {
                            targetState = 6;
                        } else {
                            top = collapsedOffset;
                            targetState = 4;
                        }
                    }
                }
            } else if (hideable && shouldHide(releasedChild, yvel)) {
                top = parentHeight;
            } else if (lastStableState == 4) {
                top = collapsedOffset;
                targetState = 4;
            } else if (lastStableState == 6) {
                top = halfExpandedOffset;
                targetState = 6;
            } else {
                top = getExpandedOffset();
                targetState = 3;
            }
            // The last argument is shouldSkipSmoothAnimation(), which is true in this class, so
            // releases take the dragHelper settle path rather than the nested-scroll path.
            startSettlingAnimation(releasedChild, targetState, top, shouldSkipSmoothAnimation());
        }

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            if (state == 1) {
                return false;
            }
            if (touchDragging) {
                return false;
            }
            if (state == 3 && activePointerId == pointerId) {
                View scrollingChild = nestedScrollingChildRef != null ? nestedScrollingChildRef.get() : null;
                if (canChildScrollUp(scrollingChild)) {
                    return false;
                }
            }
            captureTimeMillis = System.currentTimeMillis();
            return bottomSheetRef != null && bottomSheetRef.get() == child;
        }

        // Example: parentHeight 2000 and expanded offset 200 put the threshold at 1100, so a sheet
        // released with its top below 1100 hides.
        public final boolean isPastHideMidpoint(View child) {
            return child.getTop() > (parentHeight + getExpandedOffset()) / 2;
        }
    };
    public Context context;
    /**
     * Added to a positive gesture inset in calculatePeekHeight, so an explicit peek height never
     * falls inside the gesture area.
     */
    public int peekHeightGestureInsetBuffer;
    /**
     * Gap below a floating sheet. It is 12dp on phones and 30dp on pads, shouldFloat sets it to
     * 8dp on one phone path, and compact measuring replaces it with sideMargin when that is
     * positive.
     */
    public int floatingBottomMargin;
    /**
     * Height used for the half-expanded position and for choosing dismiss durations.
     * onMeasureChild may replace the constructor's value with 380dp plus insets on tablet-style
     * sheets.
     */
    public int mediumSheetHeight;
    public WindowManager windowManager;
    public int cornerRadius;
    public boolean paddingBottomSystemWindowInsets;
    public boolean paddingLeftSystemWindowInsets;
    public boolean paddingRightSystemWindowInsets;
    /**
     * When true, getExpandedOffset also keeps the sheet's top low enough that its height does not
     * exceed computedMaxHeight.
     */
    public boolean useMaxHeightForExpandedOffset;
    public float maxFlingVelocity;
    public int insetTop;

    public VBottomSheetBehavior() {
        minSheetHeight = DensityUtils2.dp2px(this.context, 150.0F);
    }

    public void setPeekHeight(int peekHeight) {
        setPeekHeight(peekHeight, false);
    }

    /**
     * -1 switches to automatic peek height, which is derived from the sheet's height. Other
     * negative values are stored as 0. A call that changes nothing returns before collapsedOffset
     * is recomputed.
     */
    public final void setPeekHeight(int peekHeight, boolean animate) {
        if (peekHeight == -1) {
            if (peekHeightAuto) {
                return;
            }
            peekHeightAuto = true;
        } else {
            if (!peekHeightAuto && this.peekHeight == peekHeight) {
                return;
            }
            peekHeightAuto = false;
            this.peekHeight = Math.max(0, peekHeight);
        }
        updatePeekHeight(animate);
    }

    /**
     * Chooses the maximum sheet width by device form and then applies the defaults through the
     * public setters. Setters whose field already holds the value return early, so only
     * setPeekHeight(-1), which turns on automatic peek height, changes state here beyond plain
     * assignments.
     */
    public VBottomSheetBehavior(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        minSheetHeight = DensityUtils2.dp2px(context, 150.0F);
        this.context = context;
        peekHeightGestureInsetBuffer = context.getResources().getDimensionPixelSize(R.dimen.mtrl_min_touch_target_size);
        floatingBottomMargin = DensityUtils2.dp2px(this.context, DeviceUtils.isPad() ? 30.0F : 12.0F);
        mediumSheetHeight = DensityUtils2.dp2px(this.context,
                SheetUtils.isTabletSheet(this.context) ? 380.0F : DeviceUtils.isPad() ? 370.0F : 340.0F);
        windowManager = (WindowManager) context.getSystemService("window");
        if (!ScreenUtils.isLandscape(this.context) && !DeviceUtils.isPad() && !DeviceUtils.isFoldUnfolded(this.context)
                && SheetUtils.isTabletSheet(this.context) && fullPage) {
            setMaxWidth(DeviceUtils.getScreenWidth(this.context));
        } else if (DeviceUtils.isPad()) {
            setMaxWidth(context.getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_max_width_pad_rom14_0));
        } else if (AiosUtils.isTablet(this.context)) {
            if (AiosUtils.isOversea()) {
                setMaxWidth(context.getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_max_width_oversea_vos));
            } else {
                setMaxWidth(context.getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_max_width_pad_rom14_0));
            }
        } else if (SheetUtils.isRom14()) {
            setMaxWidth(context.getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_max_width_rom14_0));
        } else if (SheetUtils.isVos(context)) {
            setMaxWidth(context.getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_max_width_vos));
        } else if (SheetUtils.isFos15(context)) {
            setMaxWidth(context.getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_max_width_fos15_0));
        } else {
            setMaxWidth(context.getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_max_width_fos14_0));
        }
        setMaxHeight(-1);
        setPeekHeight(-1);
        setHideable(false);
        setGestureInsetBottomIgnored(false);
        setFitToContents(true);
        setSkipCollapsed(false);
        setDraggable(true);
        setSaveFlags(0);
        setHalfExpandedRatio(0.5F);
        setExpandedOffset(0);
        // Initial radius from the system setting. onMeasureChild replaces it with the radius of a
        // VCustomRoundRectLayout sheet.
        cornerRadius = getCorrectRadius();
        paddingBottomSystemWindowInsets = false;
        paddingLeftSystemWindowInsets = false;
        paddingRightSystemWindowInsets = false;
        useMaxHeightForExpandedOffset = true;
        // Read from ViewConfiguration so it scales with the display density.
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
    }

    /**
     * Throws IllegalArgumentException when the view is not a direct CoordinatorLayout child or
     * carries a different behavior, so callers never get null back.
     */
    public static VBottomSheetBehavior getBehavior2(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior behaviour = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behaviour instanceof VBottomSheetBehavior)) {
            throw new IllegalArgumentException("The view is not associated with VBottomSheetBehavior behavior="
                    + behaviour);
        }
        return (VBottomSheetBehavior) behaviour;
    }

    /**
     * Rounds all four corners with cornerRadius. A zero-sized view gets a plain rectangle, because
     * a rounded shape needs positive bounds to clamp its radius against.
     */
    public final void applyFullRoundOutline(View view) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                int width = view.getWidth();
                int height = view.getHeight();
                if (width > 0 && height > 0) {
                    setRoundRectOutline(view, outline, 0.0F, 0.0F, width, height, cornerRadius);
                    return;
                }
                setRectOutline(view, outline, 0.0F, 0.0F, width, height);
            }
        });
        view.setClipToOutline(true);
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            RectF bounds = new RectF(0.0F, 0.0F, view.getWidth(), view.getHeight());
            int radius = cornerRadius;
            setRoundRect(view, bounds, radius, radius, radius, radius);
        }
        view.invalidateOutline();
    }

    /**
     * Leaving full screen also clears roundInFullScreen, so that flag only applies within one
     * full-screen period.
     */
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        if (!fullScreen) {
            roundInFullScreen = false;
        }
    }

    /**
     * Scales the navigation bar height plus the side margin by the corner progress. Example: bar
     * 48 and margin 24 at progress 0.5 give round(36) = 36.
     */
    public final int getBottomShift(float top) {
        return Math.round((navigationBarHeight + sideMargin) * getCornerProgress(top));
    }

    /**
     * Break-point levels of 4 and above count as compact. The next measure overwrites this with
     * shouldFloat().
     */
    public void setWindowState(GridOperation windowState) {
        this.windowState = windowState;
        LogUtils.info(TAG, "GridOp" + windowState.getBreakPoint().getLevel());
        if (windowState.getBreakPoint().getLevel() >= 4) {
            isCompactLayout = true;
            return;
        }
        isCompactLayout = false;
    }

    /**
     * Only non-compact tablet-style sheets with a side margin, outside full-page mode, fade their
     * corner radius with position. All other sheets keep the full radius.
     */
    public final float getCornerRadius(float top) {
        if (!isCompactLayout && SheetUtils.isTabletSheet(context) && sideMargin != 0 && !fullPage) {
            return cornerRadius * getCornerProgress(top);
        }
        return cornerRadius;
    }

    /**
     * Once applyPadding has recorded side paddings, those recorded start and end values win over
     * the arguments, so only the bottom changes here. Top padding is always forced to 0.
     */
    public final void setPaddingInternal(View view, int start, int end, int bottom) {
        boolean enabled = paddingUpdateEnabled;
        if (enabled && paddingApplied) {
            start = paddingStart;
        }
        if (enabled && paddingApplied) {
            end = paddingEnd;
        }
        if (view.getPaddingLeft() != start || view.getPaddingTop() != 0 || view.getPaddingRight() != end
                || view.getPaddingBottom() != bottom) {
            view.setPadding(start, 0, end, bottom);
        }
        if (paddingUpdateEnabled) {
            paddingStart = start;
            paddingEnd = end;
        }
    }

    /**
     * Ramps from 0 to 1 over the lower half of the span between the expanded and half-expanded
     * offsets. Example: expanded 200 and half 1000 give a range of 400, so a top of 600 gives 0, a
     * top of 800 gives 0.5 and a top of 1000 or more gives 1. Split windows that are not
     * landscape-large stay at 1.
     */
    public final float getCornerProgress(float top) {
        if (!isCompactLayout && SheetUtils.isTabletSheet(context) && sideMargin != 0 && !fullPage) {
            if (isSplitWindow() && !isLandscapeLarge()) {
                return 1.0F;
            }
            float expanded = getExpandedOffset();
            float range = (halfExpandedOffset - expanded) / 2.0F;
            if (range <= 0.0F) {
                return 0.0F;
            }
            return Math.max(0.0F, Math.min(1.0F, (top - (expanded + range)) / range));
        }
        return 0.0F;
    }

    /**
     * Disabling also drops the recorded padding, so setPaddingInternal takes its arguments again
     * until applyPadding runs.
     */
    public void setPaddingUpdateEnabled(boolean enabled) {
        paddingUpdateEnabled = enabled;
        if (!enabled) {
            paddingApplied = false;
        }
    }

    /**
     * Example: half 1000, collapsed 1600 and threshold 0.5 give 1300. Tops below that line
     * collapse.
     */
    public final int getMidOffset() {
        int half = halfExpandedOffset;
        return (int) (half + (collapsedOffset - half) * halfCollapseThreshold);
    }

    public void setApplyBottomPadding(boolean applyBottomPadding) {
        this.applyBottomPadding = applyBottomPadding;
    }

    /**
     * An explicit maxHeight wins; otherwise the maximum is derived from the display each time.
     */
    public final void updateMaxHeight() {
        int height = maxHeight;
        if (height != -1) {
            computedMaxHeight = height;
            return;
        }
        computedMaxHeight = calculateMaxHeight();
    }

    public void setOnClipChangeListener(OnClipChangeListener listener) {
        clipChangeListener = listener;
    }

    // Extra offset applied when dragging below the collapsed position, fading out with distance
    public final int calculateOverDrag(float dy, float distance) {
        float result = 0.0F;
        if (distance == 0.0F) {
            result = dy * 0.3F;
        } else {
            // Example: with a distance of 175 pixels and dy 20, the result is (1 - 175 / 350) * 20
            // * 0.3 = 3. At a distance of 350 or more it drops to 0, and at distance 0 it is 6.
            float abs = Math.abs(distance);
            float limit = 350;
            if (abs < limit) {
                result = (1.0F - Math.abs(distance) / limit) * dy * 0.3F;
            }
        }
        return (int) result;
    }

    /**
     * Builds the sheet's outline for its current top and applies the matching side and bottom
     * padding. The laid-out top is used once the view has a height; before that the passed top is
     * used.
     */
    public final void clipViewRoundSlide(View view, Outline outline, float top) {
        int width = view.getWidth();
        float bottomRadius = cornerRadius;
        float currentTop;
        if (view.getHeight() > 0) {
            currentTop = view.getTop();
        } else {
            currentTop = top;
        }
        int padding = 0;
        boolean floating = false;
        // In the non-zero modes the top is held between the expanded offset and collapsedOffset,
        // plus 50 pixels while a collapse overshoot runs, so corners and margins stop changing
        // past those edges.
        if (sheetMode != 0) {
            currentTop = clampTop((int) Math.min(currentTop, collapsedOffset + (collapseOvershoot ? 50 : 0)));
        }
        boolean clipToHeight;
        int height;
        int bottomShift;
        if (sheetMode == 0) {
            clipToHeight = view.getHeight() > 0;
            if (bottomFloating) {
                int margin = leftMarginOffset = sideMargin;
                bottomShift = navigationBarHeight + margin;
            } else {
                leftMarginOffset = 0;
                bottomShift = 0;
            }
            // Computed once per layout and then reused. Example: parentHeight 2000, top 800, no
            // bottom inset and a bottom shift of 72 on a non-floating sheet give 1128, capped at
            // the view's height.
            if (clipHeight < 0 && view.getHeight() > 0) {
                clipHeight = Math.max(0, Math.min(view.getHeight(),
                        (int) (parentHeight - currentTop - bottomInset - (shouldFloat() ? 0 : bottomShift))));
            }
            height = clipHeight;
            if (height < 0) {
                height = view.getHeight();
            }
        } else {
            clipToHeight = view.getHeight() > 0 && currentTop <= getExpandedOffset();
            height = view.getHeight();
            bottomRadius = getCornerRadius(currentTop);
            leftMarginOffset = getSideMargin((int) currentTop);
            float progress = getCornerProgress(currentTop);
            bottomShift = Math.round((navigationBarHeight + sideMargin) * progress);
        }
        boolean hasMargin = leftMarginOffset > 0;
        int visibleHeight = parentHeight - (int) currentTop - bottomInset;
        int clipBottom = visibleHeight - bottomShift;
        // The half-expanded state and narrow split windows clip to the visible part above
        // bottomInset rather than to the view's own height.
        if (state == 6 || isSplitWindow() && !isLandscapeLarge()) {
            clipToHeight = false;
        }
        if (clipToHeight) {
            clipBottom = height;
        }
        // On tablet-style sheets with a margin, the shape is inset on both sides by
        // leftMarginOffset, the same margin is applied as padding, and listeners are told the
        // sheet floats whenever that margin is positive.
        if (SheetUtils.isTabletSheet(context) && sideMargin != 0) {
            if (hasMargin) {
                int margin = leftMarginOffset;
                setOutlineRoundRect(view, outline, margin, 0.0F, width - margin, clipBottom, cornerRadius, bottomRadius);
                if (sheetMode == 0) {
                    if (!isCompactLayout) {
                        padding = bottomShift;
                    }
                    bottomPadding = padding;
                }
            } else {
                if (sheetMode == 0) {
                    bottomPadding = 0;
                }
                setOutlineRoundRect(view, outline, 0.0F, 0.0F, width, clipBottom, cornerRadius, bottomRadius);
            }
            applySideMargin(view, leftMarginOffset);
            LogUtils.info(TAG, "clipViewRoundSlide: top=" + top + ", leftMargin=" + leftMarginOffset
                    + ", bottomHeight=" + bottomShift);
            floating = hasMargin;
        } else {
            // Other devices clip to the space above bottomInset unless clipping to the view's
            // height was chosen.
            int bottom = !clipToHeight ? visibleHeight : height;
            int margin = leftMarginOffset;
            setOutlineRoundRect(view, outline, margin, 0.0F, width - margin, bottom, cornerRadius, bottomRadius);
        }
        OnClipChangeListener listener = clipChangeListener;
        if (listener != null) {
            listener.onClipChanged(floating);
        }
    }

    /**
     * Returns how far the side margins should be faded in, from 0 to 1, for a given top and target
     * state. Only tablet-style sheets with a side margin, outside full-page mode, return anything
     * but 0.
     */
    public final float getSideMarginProgress(float top, int targetState) {
        if (SheetUtils.isTabletSheet(context) && sideMargin != 0 && !fullPage) {
            float clampedTop = Math.min(top, collapsedOffset);
            // With flatCornersNearTop in mode 1, a sheet within 46dp of the top that is not
            // heading to collapsed gets no margin.
            if (flatCornersNearTop && sheetMode == 1 && targetState != 4
                    && clampedTop <= DensityUtils2.dp2px(context, 46.0F)) {
                return 0.0F;
            }
            // Mode 0 is a step: 1 once the top passes half of (screen height minus the limit minus
            // bottomInset), and 0 before that. With the default limit, that half reduces to
            // (dimension - bottomInset) / 2.
            if (sheetMode == 0) {
                int screenHeight = DeviceUtils.getScreenHeight(context);
                int limit = dragNoneHeight;
                float half = (screenHeight - (limit == -1
                        ? DeviceUtils.getScreenHeight(context)
                        - ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_sheet_fullpage_dragnone_totop_rom14_0)
                        : limit) - bottomInset) / 2.0F;
                if (half <= 0.0F) {
                    return 0.0F;
                }
                if (clampedTop - half <= 0.0F) {
                    return 0.0F;
                }
                return 1.0F;
            }
            if (isSplitWindow() && !isLandscapeLarge()) {
                return 1.0F;
            }
            // Other modes use the same ramp as getCornerProgress, but at or above the expanded
            // offset the result is 0.
            if (clampedTop <= getExpandedOffset()) {
                return 0.0F;
            }
            float expanded = getExpandedOffset();
            float range = (halfExpandedOffset - expanded) / 2.0F;
            if (range <= 0.0F) {
                return 0.0F;
            }
            return Math.max(0.0F, Math.min(1.0F, (clampedTop - (expanded + range)) / range));
        }
        return 0.0F;
    }

    /**
     * Sets the outline and the VCustomRoundRectLayout clip to one rectangle whose top and bottom
     * corners may differ. Both radii are capped at half the smaller side. Example: width 1000,
     * height 40 and a top radius of 60 give 20.
     */
    public final void setOutlineRoundRect(View view, Outline outline, float left, float top, float right, float bottom,
            float topRadius, float bottomRadius) {
        float maxRadius = Math.min(Math.max(0.0F, right - left), Math.max(0.0F, bottom - top)) / 2.0F;
        float clampedTopRadius = Math.min(Math.max(0.0F, topRadius), maxRadius);
        float clampedBottomRadius = Math.min(Math.max(0.0F, bottomRadius), maxRadius);
        // Radii within half a pixel of each other take the integer round-rect path. Otherwise the
        // shape is built as a path whose radii come in x,y pairs for the top-left, top-right,
        // bottom-right and bottom-left corners.
        if (Math.abs(topRadius - bottomRadius) < 0.5F) {
            int roundLeft = Math.round(left);
            int roundTop = Math.round(top);
            int roundRight = Math.round(right);
            int roundBottom = Math.round(bottom);
            float width = Math.max(0.0F, roundRight - roundLeft);
            float height = Math.max(0.0F, roundBottom - roundTop);
            float radius = Math.min(Math.max(0.0F, clampedTopRadius), Math.min(width, height) / 2.0F);
            setRoundRect(view, new RectF(roundLeft, roundTop, roundRight, roundBottom), radius, radius, radius, radius);
            outline.setRoundRect(roundLeft, roundTop, roundRight, roundBottom, radius);
            return;
        }
        setRoundRect(view, new RectF(left, top, right, bottom), clampedTopRadius, clampedTopRadius, clampedBottomRadius,
                clampedBottomRadius);
        roundRectBounds.set(left, top, right, bottom);
        float[] radii = this.cornerRadii;
        radii[0] = clampedTopRadius;
        radii[1] = clampedTopRadius;
        radii[2] = clampedTopRadius;
        radii[3] = clampedTopRadius;
        radii[4] = clampedBottomRadius;
        radii[5] = clampedBottomRadius;
        radii[6] = clampedBottomRadius;
        radii[7] = clampedBottomRadius;
        roundRectPath.reset();
        roundRectPath.addRoundRect(roundRectBounds, this.cornerRadii, Path.Direction.CW);
        outline.setPath(roundRectPath);
    }

    public final int getSideMargin(int top) {
        return getSideMarginForState(top, state);
    }

    public void setCenterModeEnabled(boolean enabled) {
        centerModeEnabled = enabled;
    }

    /**
     * Scales sideMargin by the margin progress. Example: margin 24 at progress 0.5 gives 12.
     * Narrow split windows always get the full margin, and non-floating mode-0 sheets get none.
     */
    public final int getSideMarginForState(int top, int targetState) {
        if (SheetUtils.isTabletSheet(context) && sideMargin != 0 && !fullPage) {
            if (sheetMode == 0 && !bottomFloating) {
                return 0;
            }
            int clampedTop = Math.min(top, collapsedOffset);
            if (isSplitWindow() && !isLandscapeLarge()) {
                return sideMargin;
            }
            return Math.max(0, (int) (sideMargin * getSideMarginProgress(clampedTop, targetState)));
        }
        return 0;
    }

    public void setDisplayInfo(ResponsiveState displayInfo) {
        this.displayInfo = displayInfo;
    }

    /**
     * Reports the current state to all callbacks and clears collapseOvershoot once the state is
     * collapsed. Nothing happens before the sheet is bound.
     */
    public void dispatchStateChanged() {
        if (bottomSheetRef != null) {
            View view = bottomSheetRef.get();
            if (view != null) {
                for (int i = 0; i < callbacks.size(); i++) {
                    callbacks.get(i).onStateChanged(view, state);
                }
                if (state == 4) {
                    LogUtils.debug(TAG, "72204008: state= 4");
                    collapseOvershoot = false;
                }
            }
        }
    }

    /**
     * settleRequested stays set even when the state is unchanged, so the next settle uses the
     * spring. Before the first layout only stable states are stored, and nothing moves.
     */
    public void setStateWithSpring(int newState) {
        settleRequested = true;
        if (newState != state) {
            if (bottomSheetRef != null) {
                settleToStatePendingLayout(newState);
                return;
            }
            if (newState == 4 || newState == 3 || newState == 6 || hideable && newState == 5) {
                state = newState;
                lastStableState = newState;
            }
        }
    }

    /**
     * List views are asked through canScrollList. A null view counts as unable to scroll.
     */
    public final boolean canChildScrollUp(View view) {
        if (view instanceof AbsListView) {
            return ((AbsListView) view).canScrollList(-1);
        }
        return view != null && view.canScrollVertically(-1);
    }

    public void enableNavigationBarInset() {
        applyNavigationBarInset = true;
    }

    /**
     * Walks the whole view tree under the group. Horizontal LinearLayout children get button
     * margins by id, a few title views get end margins, views with a 63dp start margin get 55dp on
     * both sides, and every other margin-aware child loses its left and right margins.
     */
    public final void resetChildMargins(ViewGroup group) {
        int childCount = group.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = group.getChildAt(i);
            if (childAt.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) childAt.getLayoutParams();
                if (group instanceof LinearLayout && ((LinearLayout) group).getOrientation() == 0) {
                    if (childAt.getId() == R.id.sheet_dialog_secondary_button) {
                        layoutParams.setMarginStart(0);
                        layoutParams.setMarginEnd(DensityUtils2.dp2px(context, 7.0F));
                    } else if (childAt.getId() == R.id.sheet_dialog_close_button) {
                        layoutParams.setMarginStart(DensityUtils2.dp2px(context, 7.0F));
                        layoutParams.setMarginEnd(0);
                    } else {
                        layoutParams.setMarginEnd(0);
                        layoutParams.setMarginStart(0);
                    }
                } else if (childAt.getId() == R.id.title_container) {
                    layoutParams.setMarginStart(0);
                    layoutParams.setMarginEnd(DensityUtils2.dp2px(context, 14.0F));
                } else if (childAt.getId() == R.id.sheet_dialog_title_image) {
                    layoutParams.setMarginStart(0);
                    layoutParams.setMarginEnd(DensityUtils2.dp2px(context, 9.0F));
                } else if (layoutParams.getMarginStart() == DensityUtils2.dp2px(context, 63.0F)) {
                    layoutParams.setMarginStart(DensityUtils2.dp2px(context, 55.0F));
                    layoutParams.setMarginEnd(DensityUtils2.dp2px(context, 55.0F));
                } else {
                    layoutParams.leftMargin = 0;
                    layoutParams.rightMargin = 0;
                }
                childAt.setLayoutParams(layoutParams);
            }
            if (childAt instanceof ViewGroup) {
                resetChildMargins((ViewGroup) childAt);
            }
        }
    }

    /**
     * On Aios systems both text views are capped at font level 2 or 3, depending on RomUtils.
     * Elsewhere nothing changes.
     */
    public void setTitleFontLevel(TextView titleView, TextView subtitleView) {
        if (AiosUtils.isAios(context)) {
            int level;
            if (RomUtils.useSmallFontLevel()) {
                level = 2;
            } else {
                level = 3;
            }
            if (titleView != null) {
                FontScaleUtils.setMaxFontLevel(context, titleView, level);
            }
            if (subtitleView != null) {
                FontScaleUtils.setMaxFontLevel(context, subtitleView, level);
            }
        }
    }

    /**
     * Chooses the outline for a sheet at rest: square corners or all corners rounded in full
     * screen, rounded top corners only when adaptiveCorners is off, all corners rounded in center
     * mode, and otherwise a margin- and position-aware shape. outlineLocked skips all of it.
     */
    public void applyOutline(int top, View view) {
        if (view != null && !outlineLocked) {
            boolean fullScreen = this.fullScreen;
            float noRadius = 0.0F;
            boolean floatBottom = false;
            if (fullScreen) {
                if (roundInFullScreen) {
                    applyFullRoundOutline(view);
                    return;
                }
                setBottomCornerFloating(view, false);
                view.setClipToOutline(false);
                if (view instanceof VCustomRoundRectLayout) {
                    setRoundRect(view, new RectF(0.0F, 0.0F, view.getWidth(), view.getHeight()), 0.0F, 0.0F, 0.0F, 0.0F);
                    return;
                }
            } else if (!adaptiveCorners) {
                // The outline extends cornerRadius below the view, so the rounded bottom corners
                // fall outside it and only the top corners clip.
                view.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        int width = view.getWidth();
                        int height = view.getHeight();
                        if (width > 0 && height > 0) {
                            // Extend below the view so only the top corners are rounded
                            setRoundRectOutline(view, outline, 0.0F, 0.0F, width, height + cornerRadius, cornerRadius);
                            return;
                        }
                        setRectOutline(view, outline, 0.0F, 0.0F, width, height);
                    }
                });
                view.setClipToOutline(true);
                if (view instanceof VCustomRoundRectLayout) {
                    ((VCustomRoundRectLayout) view).setFloatBottomCorner(false);
                    return;
                }
            } else {
                if (isCenterMode()) {
                    setBottomCornerFloating(view, true);
                    view.setOutlineProvider(new ViewOutlineProvider() {
                        @Override
                        public void getOutline(View view, Outline outline) {
                            int width = view.getWidth();
                            int height = view.getHeight();
                            if (width > 0 && height > 0) {
                                setRoundRectOutline(view, outline, 0.0F, 0.0F, width, height, cornerRadius);
                                return;
                            }
                            setRectOutline(view, outline, 0.0F, 0.0F, width, height);
                        }
                    });
                    view.setClipToOutline(true);
                    return;
                }
                // The top is capped at collapsedOffset so a sheet resting below it still gets the
                // collapsed shape. The provider keeps this value for the case where the view has
                // no height yet.
                int clampedTop = Math.min(top, collapsedOffset);
                int margin = getSideMargin(clampedTop);
                float radius = getCornerRadius(clampedTop);
                if (!isCompactLayout && margin <= 0) {
                    boolean floating = bottomFloating;
                }
                applySideMargin(view, margin);
                // Bottom corners float only when they have a radius and the sheet is compact or
                // floating at the bottom.
                if (radius > 0.0F && (isCompactLayout || bottomFloating)) {
                    floatBottom = true;
                }
                setBottomCornerFloating(view, floatBottom);
                setBottomCornerRadius(view, floatBottom ? radius : noRadius);
                if (!isCompactLayout) {
                    view.setOutlineProvider(new ViewOutlineProvider() {
                        @Override
                        public void getOutline(View outlineView, Outline outline) {
                            int width = outlineView.getWidth();
                            int height = outlineView.getHeight();
                            if (SheetUtils.isTabletSheet(context) && sideMargin != 0 && bottomFloating) {
                                clipViewRoundSlide(outlineView, outline, clampedTop);
                                return;
                            }
                            if (width > 0 && height > 0) {
                                setRoundRectOutline(outlineView, outline, 0.0F, 0.0F, width, cornerRadius + height,
                                        cornerRadius);
                                return;
                            }
                            setRectOutline(outlineView, outline, 0.0F, 0.0F, width, height);
                        }
                    });
                } else {
                    // Compact sheets end their outline at parentHeight - top - bottomInset,
                    // leaving the floating gap below, and their bottom radius follows
                    // getCornerRadius for the current top.
                    int topRadius = cornerRadius;
                    view.setOutlineProvider(new ViewOutlineProvider() {
                        @Override
                        public void getOutline(View outlineView, Outline outline) {
                            int width = outlineView.getWidth();
                            int currentTop;
                            if (outlineView.getHeight() > 0) {
                                currentTop = outlineView.getTop();
                            } else {
                                currentTop = clampedTop;
                            }
                            int height = parentHeight - currentTop - bottomInset;
                            float bottomRadius = getCornerRadius(currentTop);
                            setOutlineRoundRect(outlineView, outline, 0.0F, 0.0F, width, height, topRadius, bottomRadius);
                        }
                    });
                }
                view.setClipToOutline(true);
                // Mode 0 gets its floating notification from clipViewRoundSlide instead.
                OnClipChangeListener listener = clipChangeListener;
                if (listener != null && sheetMode != 0) {
                    listener.onClipChanged(bottomFloating);
                }
            }
        }
    }

    /**
     * On Aios systems it sets the title's minimum height and sizes the group to the measured title
     * container. A container not yet measured leaves the group unchanged.
     */
    public void updateTitleMinHeight(View titleLayout, ViewGroup group) {
        if (AiosUtils.isAios(context) && titleLayout != null) {
            titleLayout.setMinimumHeight(
                    context.getResources().getDimensionPixelSize(R.dimen.torviria_sheet_title_minheight_aios));
            if (group != null) {
                View titleContainer = titleLayout.findViewById(R.id.title_container);
                if (titleContainer != null) {
                    int measuredHeight = titleContainer.getMeasuredHeight();
                    if (measuredHeight > 0) {
                        group.setMinimumHeight(measuredHeight);
                    }
                }
            }
        }
    }

    /**
     * Refreshes the outline during drags, nested scrolls and settles. Unlike applyOutline it
     * ignores outlineLocked. In the adaptive branch it only installs a new provider for compact or
     * floating tablet-style sheets; other sheets keep their provider and get only the corner
     * updates.
     */
    public void updateClipOutline(int top, View view) {
        if (view != null) {
            boolean fullScreen = this.fullScreen;
            float noRadius = 0.0F;
            boolean floatBottom = false;
            if (fullScreen) {
                if (roundInFullScreen) {
                    applyFullRoundOutline(view);
                    return;
                }
                setBottomCornerFloating(view, false);
                view.setClipToOutline(false);
                if (view instanceof VCustomRoundRectLayout) {
                    setRoundRect(view, new RectF(0.0F, 0.0F, view.getWidth(), view.getHeight()), 0.0F, 0.0F, 0.0F, 0.0F);
                    return;
                }
            } else if (!adaptiveCorners) {
                view.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        int width = view.getWidth();
                        int height = view.getHeight();
                        if (width > 0 && height > 0) {
                            setRoundRectOutline(view, outline, 0.0F, 0.0F, width, height + cornerRadius, cornerRadius);
                            return;
                        }
                        setRectOutline(view, outline, 0.0F, 0.0F, width, height);
                    }
                });
                view.setClipToOutline(true);
                if (view instanceof VCustomRoundRectLayout) {
                    ((VCustomRoundRectLayout) view).setFloatBottomCorner(false);
                    return;
                }
            } else {
                if (isCenterMode()) {
                    setBottomCornerFloating(view, true);
                    RectF bounds = new RectF(0.0F, 0.0F, view.getWidth(), view.getHeight());
                    int radius = cornerRadius;
                    setRoundRect(view, bounds, radius, radius, radius, radius);
                    view.setClipToOutline(true);
                    return;
                }
                if (LogUtils.debugEnabled) {
                    LogUtils.debug(TAG, "clipViewRoundSlide: top= " + top + displayInfo);
                }
                int clampedTop = clampTop(top);
                float radius = getCornerRadius(clampedTop);
                if (isCompactLayout || SheetUtils.isTabletSheet(context) && bottomFloating) {
                    int collapsed = collapsedOffset;
                    boolean overshoot = collapseOvershoot;
                    // Example: collapsed 1600 with an overshoot caps the top at 1650. Without an
                    // overshoot the cap is 1600.
                    if (clampedTop > (overshoot ? collapsed + 50 : collapsed)) {
                        clampedTop = (overshoot ? 50 : 0) + collapsed;
                    }
                    boolean floating;
                    // Floating mode-0 sheets keep a fixed bottom padding of bar height plus margin
                    // and the full radius, whatever their position.
                    if (sheetMode == 0 && (floating = bottomFloating)) {
                        bottomPadding = navigationBarHeight + sideMargin;
                        radius = cornerRadius;
                        if (radius > 0.0F && (isCompactLayout || floating)) {
                            floatBottom = true;
                        }
                    } else {
                        getSideMargin(clampedTop);
                        if (radius > 0.0F && (isCompactLayout || bottomFloating)) {
                            floatBottom = true;
                        }
                        if (sheetMode == 0) {
                            // Other mode-0 sheets grow their bottom padding with getBottomShift as
                            // the sheet lowers.
                            bottomPadding = getBottomShift(clampedTop);
                        }
                    }
                    float outlineTop = clampedTop;
                    view.setOutlineProvider(new ViewOutlineProvider() {
                        @Override
                        public void getOutline(View outlineView, Outline outline) {
                            clipViewRoundSlide(outlineView, outline, outlineTop);
                        }
                    });
                }
                setBottomCornerFloating(view, floatBottom);
                setBottomCornerRadius(view, floatBottom ? radius : noRadius);
                view.setClipToOutline(true);
            }
        }
    }

    /**
     * The same margin goes on both sides, and the bottom is whatever bottomPadding currently
     * holds.
     */
    public final void applySideMargin(View view, int margin) {
        applyPadding(view, margin, margin, bottomPadding);
    }

    /**
     * A state of 0 lets the next setState(5) through again.
     */
    public void dispatchScrollState(int scrollState) {
        if (scrollState == 0) {
            hideRequestAllowed = true;
        }
        if (!callbacks.isEmpty()) {
            for (int i = 0; i < callbacks.size(); i++) {
                callbacks.get(i).onScrollStateChanged(scrollState);
            }
        }
    }

    public final void setBottomCornerRadius(View view, float radius) {
        if (view instanceof VCustomRoundRectLayout) {
            ((VCustomRoundRectLayout) view).setBottomCornerRadius(radius);
        }
    }

    public final void setBottomCornerFloating(View view, boolean floating) {
        if (view instanceof VCustomRoundRectLayout) {
            ((VCustomRoundRectLayout) view).setBottomCornerFloating(floating);
        }
    }

    public int getHalfExpandedPosition() {
        int limit = dragNoneHeight;
        if (limit == -1) {
            return halfExpandedOffset;
        }
        return limit;
    }

    /**
     * Views other than VCustomRoundRectLayout ignore this, so they rely on the Outline alone.
     */
    public final void setRoundRect(View view, RectF bounds, float topLeft, float topRight, float bottomRight,
            float bottomLeft) {
        if (view instanceof VCustomRoundRectLayout) {
            ((VCustomRoundRectLayout) view).setClipRoundRect(bounds, topLeft, topRight, bottomRight, bottomLeft);
        }
    }

    /**
     * Three routes: a set fullPageHeight gives an exact height (recomputed first in full-page
     * mode), heightMode -1 keeps the parent's spec capped at maxSize, and any other mode gives an
     * exact height from getHeightForMode. Example for the capped route: AT_MOST 2000 with maxSize
     * 1500 becomes AT_MOST 1500, and an unspecified size of 0 also becomes AT_MOST 1500.
     */
    public final int getChildHeightMeasureSpec(int parentMeasureSpec, int padding, int maxSize, int childDimension) {
        int size = View.MeasureSpec.getSize(parentMeasureSpec);
        if (fullPageHeight != -1) {
            if (fullPage) {
                if ((DeviceUtils.isFoldUnfolded(context) && ScreenUtils.getRotation(context) == -1
                        || DeviceUtils.isPad()) && !isSplitWindow()) {
                    fullPageHeight = DensityUtils2.dp2px(context, 600.0F) + bottomInset;
                } else {
                    fullPageHeight = DeviceUtils.getScreenHeight(context) - DensityUtils2.dp2px(context, 46.0F);
                }
            }
            return View.MeasureSpec.makeMeasureSpec(Math.min(fullPageHeight, size), View.MeasureSpec.EXACTLY);
        }
        if (heightMode == -1) {
            int childMeasureSpec = ViewGroup.getChildMeasureSpec(parentMeasureSpec, padding, childDimension);
            if (maxSize == -1) {
                return childMeasureSpec;
            }
            int mode = View.MeasureSpec.getMode(childMeasureSpec);
            int childSize = View.MeasureSpec.getSize(childMeasureSpec);
            if (mode != View.MeasureSpec.EXACTLY) {
                return View.MeasureSpec.makeMeasureSpec(childSize != 0 ? Math.min(childSize, maxSize) : maxSize,
                        View.MeasureSpec.AT_MOST);
            }
            return View.MeasureSpec.makeMeasureSpec(Math.min(childSize, maxSize), View.MeasureSpec.EXACTLY);
        }
        return View.MeasureSpec.makeMeasureSpec(Math.min(getHeightForMode(), size), View.MeasureSpec.EXACTLY);
    }

    /**
     * Keeps the top padding. It records start and end and marks them applied, which makes
     * setPaddingInternal reuse them later.
     */
    public void applyPadding(View view, int start, int end, int bottom) {
        if (paddingUpdateEnabled) {
            if (view.getPaddingLeft() != start || view.getPaddingRight() != end || view.getPaddingBottom() != bottom) {
                view.setPadding(start, view.getPaddingTop(), end, bottom);
            }
            paddingStart = start;
            paddingEnd = end;
            paddingApplied = true;
        }
    }

    public int getSheetMode() {
        return sheetMode;
    }

    /**
     * Margins are reset first. When the close button is visible (visibility 0), the end padding is
     * 2dp smaller than the start padding.
     */
    public void updateButtonLayout(View container, int padding, VHotspotButton closeButton) {
        if (container instanceof ViewGroup) {
            resetChildMargins((ViewGroup) container);
        }
        boolean closeVisible = closeButton != null && closeButton.getVisibility() == 0;
        container.setPadding(padding, container.getPaddingTop(),
                closeVisible ? padding - DensityUtils2.dp2px(context, 2.0F) : padding, container.getPaddingBottom());
    }

    public final int clampTop(int top) {
        if (sheetMode == 0) {
            return top;
        }
        return Math.max(top, getExpandedOffset());
    }

    /**
     * Mode 0 gives 150dp, mode 1 mediumSheetHeight and anything else the computed maximum height.
     */
    public final int getHeightForMode() {
        int mode = this.heightMode;
        if (mode != 0) {
            if (mode != 1) {
                return computedMaxHeight;
            }
            return mediumSheetHeight;
        }
        return DensityUtils2.dp2px(context, 150.0F);
    }

    public boolean isFullPage() {
        return fullPage;
    }

    public int getMediumSheetHeight() {
        return mediumSheetHeight;
    }

    /**
     * With displayInfo, tablet-style sheets get the display height minus a top dimension, or 600dp
     * plus bottomInset on unfolded or pad screens in one orientation. Narrow or low break-point
     * windows get the height minus 40dp. Every other case falls through to 75% of a real display
     * dimension. Example: 2400 gives 1800.
     */
    public int calculateMaxHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        int max;
        if (displayInfo != null) {
            if (SheetUtils.isTabletSheet(context)) {
                windowManager.getDefaultDisplay().getMetrics(metrics);
                if (!DeviceUtils.isFoldUnfolded(context) && !DeviceUtils.isPad()
                        || ScreenUtils.getRotation(context) != -1 || disableFloating
                        || displayInfo.getWindowStatus() == 256) {
                    return metrics.heightPixels
                            - ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_sheet_fullpage_totop_rom14_0);
                }
                return DensityUtils2.dp2px(context, 600.0F) + this.bottomInset;
            }
            int windowWidth = displayInfo.getWindowWidth();
            int minWidth = DensityUtils2.dp2px(context, 380.0F);
            int noMargin = 0;
            if (windowWidth <= minWidth || displayInfo.getDeviceBreakPoint().getLevel() < 4) {
                windowManager.getDefaultDisplay().getMetrics(metrics);
                return metrics.heightPixels - DensityUtils2.dp2px(context, 40.0F)
                        - (isCompactLayout ? floatingBottomMargin : noMargin);
            }
            if (displayInfo.getWindowStatus() == 256 || displayInfo.getWindowStatus() == 8
                    || displayInfo.getWindowStatus() == 4 || displayInfo.getWindowStatus() == 2) {
                windowManager.getDefaultDisplay().getMetrics(metrics);
                return metrics.heightPixels - DensityUtils2.dp2px(context, 40.0F)
                        - (isCompactLayout ? floatingBottomMargin : noMargin);
            }
            if (!displayInfo.containsStatus(8) && !displayInfo.containsStatus(2)) {
                windowManager.getDefaultDisplay().getRealMetrics(metrics);
                max = Math.max(metrics.heightPixels, metrics.widthPixels);
            } else {
                windowManager.getDefaultDisplay().getRealMetrics(metrics);
                max = metrics.heightPixels;
            }
        } else {
            windowManager.getDefaultDisplay().getRealMetrics(metrics);
            max = Math.max(metrics.heightPixels, metrics.widthPixels);
        }
        return (int) (max * 0.75F);
    }

    public final int getCorrectRadius() {
        return SheetUtils.getSystemRadius(followSystemRadius, context);
    }

    /**
     * When the animator scale is 0, settleToState jumps straight to the target offset.
     */
    public final boolean isAnimationDisabled() {
        String scale = Settings.Global.getString(context.getContentResolver(), "animator_duration_scale");
        try {
            if (Float.parseFloat(scale) == 0.0F) {
                return true;
            }
        } catch (Exception e) {
            // Missing or unparsable setting means animations are enabled
        }
        return false;
    }

    public boolean isCustomFlag() {
        return customFlag;
    }

    public boolean isRoundedAt(int top) {
        return isRoundedAtState(top, state);
    }

    /**
     * The peek height measured up from the parent's bottom, never above fitOffset. Example:
     * parentHeight 2000 and peek 300 give 1700, but a sheet that fits at 1800 collapses to 1800.
     * Center mode sets collapsed equal to fit, and compact non-zero modes also subtract
     * bottomInset.
     */
    public void calculateCollapsedOffset() {
        int peek = calculatePeekHeight();
        if (isCenterMode()) {
            collapsedOffset = fitOffset;
        } else if (fitToContents) {
            if (peekHeight <= 0) {
                collapsedOffset = fitOffset;
            } else {
                collapsedOffset = Math.max(parentHeight - peek, fitOffset);
            }
        } else {
            collapsedOffset = Math.max(parentHeight - peek, fitOffset);
        }
        if (isCompactLayout && sheetMode != 0) {
            collapsedOffset = Math.max(parentHeight - peek - bottomInset, fitOffset);
        }
    }

    /**
     * Places half-expanded mediumSheetHeight above the parent's bottom, but not above topGap.
     * Example: parentHeight 2000, medium 1020 and topGap 0 give 980. When that is not below
     * fitOffset the sheet uses fitOffset, and compact layouts lift the result by bottomInset.
     */
    public final void calculateHalfExpandedOffset() {
        int max = Math.max(topGap, parentHeight - mediumSheetHeight);
        int fit = fitOffset;
        if (max > fit) {
            int half = halfExpandedOffset = Math.max(topGap, parentHeight - mediumSheetHeight);
            if (isCompactLayout) {
                halfExpandedOffset = half - bottomInset;
            }
            return;
        }
        halfExpandedOffset = fit;
    }

    /**
     * Automatic mode uses the sheet's height. An explicit peek with a positive gesture inset
     * returns max(peek, inset + buffer) without adding insetBottom. Example: peek 100, inset 60
     * and buffer 144 give 204.
     */
    public final int calculatePeekHeight() {
        int base;
        int inset;
        if (peekHeightAuto) {
            base = childHeight;
            inset = insetBottom;
        } else {
            if (!gestureInsetBottomIgnored && !paddingBottomSystemWindowInsets) {
                int gestureInset = gestureInsetBottom;
                if (gestureInset > 0) {
                    return Math.max(peekHeight, gestureInset + peekHeightGestureInsetBuffer);
                }
            }
            base = peekHeight;
            inset = insetBottom;
        }
        return base + inset;
    }

    /**
     * Full screen is never rounded, and compact or center sheets always are. Others count as
     * rounded only while floating with a positive margin progress.
     */
    public final boolean isRoundedAtState(int top, int targetState) {
        if (fullScreen) {
            return false;
        }
        if (!isCenterMode() && !isCompactLayout) {
            return bottomFloating && getSideMarginProgress(top, targetState) > 0.0F;
        }
        return true;
    }

    /**
     * slideOffset runs from 0 at collapsed to 1 at expanded and goes negative below collapsed.
     * Example: expanded 200 and collapsed 1600 give 0.5 at top 900; at top 1800 with parentHeight
     * 2000 it gives (1600 - 1800) / 400 = -0.5. When the divisor is 0, float division yields
     * infinity or NaN instead of throwing.
     */
    public void dispatchOnSlide(int top) {
        if (bottomSheetRef != null) {
            View view = bottomSheetRef.get();
            if (view != null && !callbacks.isEmpty()) {
                int collapsed = collapsedOffset;
                float distance;
                float range;
                if (top <= collapsed && collapsed != getExpandedOffset()) {
                    distance = collapsedOffset - top;
                    range = collapsedOffset - getExpandedOffset();
                } else {
                    distance = collapsedOffset - top;
                    range = parentHeight - collapsedOffset;
                }
                float slideOffset = distance / range;
                float radius = getCornerRadius(top);
                for (int i = 0; i < callbacks.size(); i++) {
                    callbacks.get(i).onCornerRadiusChanged(radius);
                    callbacks.get(i).onSlide(view, slideOffset, top, parentHeight - top);
                }
            }
        }
    }

    public boolean isRounded(View view) {
        return isRoundedAt(view.getTop());
    }

    public final boolean isLandscapeLarge() {
        return (DeviceUtils.isFoldUnfolded(context) || DeviceUtils.isPad())
                && (ScreenUtils.getRotation(context) == 1 || ScreenUtils.getRotation(context) == 3);
    }

    /**
     * Depth-first, including the view itself. The first view with nested scrolling enabled, or any
     * ListView, wins.
     */
    public View findScrollingChild(View view) {
        if (ViewCompat.isNestedScrollingEnabled(view)) {
            return view;
        }
        if (view instanceof ListView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View candidate = findScrollingChild(group.getChildAt(i));
                if (candidate != null) {
                    return candidate;
                }
            }
        }
        return null;
    }

    /**
     * With a responsive index set, values below 524 rule center mode out and centerModeForced
     * turns it on at 524 and above. Otherwise center mode needs the flag, full-page mode and a
     * pad.
     */
    public final boolean isCenterMode() {
        int version = this.responsiveIndex;
        if (version != -1) {
            if (centerModeForced && version >= 524) {
                return true;
            }
            if (version < 524) {
                return false;
            }
        }
        return centerModeEnabled && fullPage && DeviceUtils.isPad();
    }

    /**
     * Applies the parent's spec and caps it at maxSize; -1 means no cap. Exact specs stay exact at
     * the smaller size, and other modes become AT_MOST.
     */
    public final int getChildMeasureSpec(int parentMeasureSpec, int padding, int maxSize, int childDimension) {
        int childMeasureSpec = ViewGroup.getChildMeasureSpec(parentMeasureSpec, padding, childDimension);
        if (maxSize == -1) {
            return childMeasureSpec;
        }
        int mode = View.MeasureSpec.getMode(childMeasureSpec);
        int size = View.MeasureSpec.getSize(childMeasureSpec);
        if (mode != View.MeasureSpec.EXACTLY) {
            return View.MeasureSpec.makeMeasureSpec(size != 0 ? Math.min(size, maxSize) : maxSize,
                    View.MeasureSpec.AT_MOST);
        }
        return View.MeasureSpec.makeMeasureSpec(Math.min(size, maxSize), View.MeasureSpec.EXACTLY);
    }

    /**
     * Example: fitToContents off, expandedOffset 0, topGap 24, parentHeight 2000 and
     * computedMaxHeight 1800 give max(24, 224) = 224. The result is then raised to fitOffset if
     * that is lower on screen.
     */
    public int getExpandedOffset() {
        if (fitToContents) {
            return fitOffset;
        }
        int offset = expandedOffset;
        int gap = this.topGap;
        return Math.max(Math.max(offset + gap,
                useMaxHeightForExpandedOffset ? parentHeight - computedMaxHeight - bottomInset + gap : insetTop),
                fitOffset);
    }

    public int getPeekHeight() {
        if (peekHeightAuto) {
            return -1;
        }
        return peekHeight;
    }

    public int getState() {
        return state;
    }

    public boolean isDismissing() {
        return dismissing;
    }

    /**
     * Only foldables qualify. It requires the configuration text to contain the multi-landscape
     * marker and a width-to-height ratio below 0.7.
     */
    public final boolean isMultiLandscape(Context context) {
        if (!DeviceUtils.isFoldableDevice()) {
            return false;
        }
        if (context == null) {
            return false;
        }
        Configuration configuration = context.getResources().getConfiguration();
        String config = configuration.toString();
        float ratio = configuration.screenWidthDp * 1.0F / configuration.screenHeightDp;
        return config.contains("multi-landscape") && ratio < 0.7F;
    }

    public boolean isFitToContents() {
        return fitToContents;
    }

    /**
     * Because this is always true here, nested fling and scroll handling only act on the tracked
     * nested scrolling child.
     */
    public boolean isNestedScrollingCheckEnabled() {
        return true;
    }

    public boolean isCenterDialog() {
        return isCenterMode();
    }

    /**
     * Visible, attached, non-empty excluded views are tested in parent coordinates, computed from
     * on-screen locations. The parent's location is fetched once per call, and cleared references
     * are removed on the way.
     */
    public final boolean isTouchInExcludedView(CoordinatorLayout parent, int x, int y) {
        if (excludedTouchViews.isEmpty()) {
            return false;
        }
        Iterator<WeakReference<View>> iterator = excludedTouchViews.iterator();
        int[] parentLocation = null;
        while (iterator.hasNext()) {
            View view = iterator.next().get();
            if (view == null) {
                iterator.remove();
                continue;
            }
            if (view.getVisibility() == 0 && view.isAttachedToWindow() && view.getWidth() > 0 && view.getHeight() > 0) {
                if (parentLocation == null) {
                    parentLocation = new int[2];
                    parent.getLocationOnScreen(parentLocation);
                }
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                int left = location[0] - parentLocation[0];
                int top = location[1] - parentLocation[1];
                if (new Rect(left, top, view.getWidth() + left, view.getHeight() + top).contains(x, y)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when heading to collapsed from expanded or half-expanded, or from any position above
     * collapsedOffset. Those are the cases that get the collapse overshoot.
     */
    public final boolean isSettleToCollapsedFromUpperState(int targetState, View view) {
        if (targetState != 4) {
            return false;
        }
        int last = this.lastStableState;
        if (last != 3 && last != 6) {
            return view.getTop() < collapsedOffset;
        }
        return true;
    }

    /**
     * Any window status other than the four listed counts as split. Without displayInfo the answer
     * is false.
     */
    public final boolean isSplitWindow() {
        ResponsiveState info = displayInfo;
        return info != null && info.getWindowStatus() != 15 && displayInfo.getWindowStatus() != 240
                && displayInfo.getWindowStatus() != 1 && displayInfo.getWindowStatus() != 16;
    }

    /**
     * The checks run in order and the first one that applies decides. One phone path also sets
     * floatingBottomMargin to 8dp as a side effect. On newer grid setups, a large enough
     * responsive index or break point plus a screen taller than 360dp makes the sheet float.
     */
    public boolean shouldFloat() {
        if (forceFloating) {
            return forcedFloatingValue;
        }
        if (!DeviceUtils.isFoldUnfolded(context) && !DeviceUtils.isPad() && !ScreenUtils.isLandscape(context)
                && SheetUtils.isTabletSheet(context)) {
            floatingBottomMargin = DensityUtils2.dp2px(context, 8.0F);
            if (isSplitWindow() && !fullPage) {
                return false;
            }
            return !fullPage;
        }
        if (GridSystemFactory.isCustomDesktopMode(context)) {
            return true;
        }
        if (SheetUtils.isNewRom() && !SheetUtils.isVos(context)) {
            return false;
        }
        if (disableFloating) {
            return false;
        }
        if (!floatingDetectionEnabled) {
            return true;
        }
        if (isMultiLandscape(context)) {
            return false;
        }
        if (DeviceUtils.isFoldUnfolded(context) && SheetUtils.isTabletSheet(context)
                && ScreenUtils.getRotation(context) != -1) {
            return false;
        }
        if (responsiveIndex != -1 && FeatureUtils.isGridEnabled()) {
            return responsiveIndex > 524 && DeviceUtils.getScreenHeight(context) > DensityUtils2.dp2px(context, 360.0F);
        }
        if (windowState != null && FeatureUtils.isGridEnabled()) {
            return windowState.getBreakPoint().getLevel() >= 4
                    && DeviceUtils.getScreenHeight(context) > DensityUtils2.dp2px(context, 360.0F);
        }
        if (SheetUtils.isGridLayout(context)) {
            ResponsiveState info = displayInfo;
            if (info != null && info.getDeviceBreakPoint() != null) {
                return displayInfo.getDeviceBreakPoint().getColumnCount() > 2;
            }
        }
        ResponsiveState info = displayInfo;
        return info != null && (info.containsStatus(2) && (displayInfo.getWindowStatus() == 1
                || displayInfo.getWindowStatus() == 2 || displayInfo.getWindowStatus() == 16
                || displayInfo.getWindowStatus() == 32 || displayInfo.getWindowStatus() == 64)
                || displayInfo.containsStatus(8) && (displayInfo.getWindowStatus() == 1
                || displayInfo.getWindowStatus() == 16));
    }

    public final int getOverDrag(int dy, int distance) {
        return calculateOverDrag(dy, distance);
    }

    @Override
    public void onAttachedToLayoutParams(@NonNull CoordinatorLayout.LayoutParams params) {
        super.onAttachedToLayoutParams(params);
        // Clearing both references makes the next layout bind the sheet again and build a fresh
        // drag helper.
        bottomSheetRef = null;
        dragHelper = null;
    }

    @Override
    public void onDetachedFromLayoutParams() {
        super.onDetachedFromLayoutParams();
        bottomSheetRef = null;
        dragHelper = null;
    }

    /**
     * Decides whether the sheet takes over a gesture from its children. It resets tracking on
     * ACTION_DOWN, records where the touch started, and intercepts when dragHelper asks or when a
     * move outside the nested child passes the touch slop.
     */
    @Override
    public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent, @NonNull V child,
            @NonNull MotionEvent event) {
        if (child.isShown() && draggable && !dismissing && (state != 2 || !restrictedDrag)) {
            int action = event.getActionMasked();
            if (action == 0) {
                reset();
            }
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(event);
            if (action != 0) {
                // Up or cancel ends all tracking. A gesture that was being ignored returns false
                // here, and the flag is cleared for the next one.
                if (action == 1 || action == 3) {
                    touchDragging = false;
                    activePointerId = -1;
                    touchInsideSheet = false;
                    if (ignoreTouchEvents) {
                        ignoreTouchEvents = false;
                        return false;
                    }
                }
            } else {
                int x = (int) event.getX();
                initialTouchY = (int) event.getY();
                touchInsideSheet = isTouchInExcludedView(parent, x, initialTouchY);
                if (state != 2) {
                    View scroll = nestedScrollingChildRef != null ? nestedScrollingChildRef.get() : null;
                    // A down inside the nested scrolling child, outside excluded views and while
                    // not settling, marks the pointer as the child's, so the child scrolls before
                    // the sheet is dragged.
                    if (!touchInsideSheet && scroll != null && parent.isPointInChildBounds(scroll, x, initialTouchY)) {
                        activePointerId = event.getPointerId(event.getActionIndex());
                        touchDragging = true;
                    }
                }
                // A down outside the sheet with no nested pointer is ignored for the rest of the
                // gesture.
                ignoreTouchEvents = activePointerId == -1 && !parent.isPointInChildBounds(child, x, initialTouchY);
            }
            if (!ignoreTouchEvents) {
                DebugSocket helper = this.dragHelper;
                if (helper != null && helper.shouldInterceptTouchEvent(event)) {
                    return true;
                }
            }
            View scroll = nestedScrollingChildRef != null ? nestedScrollingChildRef.get() : null;
            return action == 2 && scroll != null && !ignoreTouchEvents && state != 1
                    && !parent.isPointInChildBounds(scroll, (int) event.getX(), (int) event.getY())
                    && this.dragHelper != null && Math.abs(initialTouchY - event.getY()) > this.dragHelper.getTouchSlop();
        }
        // A hidden, non-draggable or dismissing sheet makes the current gesture ignored, so
        // onTouchEvent returns false too.
        ignoreTouchEvents = true;
        return false;
    }

    /**
     * Lets CoordinatorLayout lay the sheet out, recomputes every resting offset from the new sizes
     * and moves the sheet to the offset of its current state. The first call also binds the sheet,
     * installs the insets listener and creates dragHelper.
     */
    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull V child, int layoutDirection) {
        if (ViewCompat.getFitsSystemWindows(parent) && !ViewCompat.getFitsSystemWindows(child)) {
            child.setFitsSystemWindows(true);
        }
        if (bottomSheetRef == null) {
            peekHeightMin = parent.getResources().getDimensionPixelSize(R.dimen.design_bottom_sheet_peek_height_min);
            setWindowInsetsListener(child);
            bottomSheetRef = new WeakReference<>(child);
            if (ViewCompat.getImportantForAccessibility(child) == 0) {
                ViewCompat.setImportantForAccessibility(child, 1);
            }
        }
        if (this.dragHelper == null) {
            this.dragHelper = DebugSocket.create(parent, dragCallback);
        }
        int savedTop = child.getTop();
        parent.onLayoutChild(child, layoutDirection);
        parentWidth = parent.getWidth();
        parentHeight = parent.getHeight();
        int height = childHeight = child.getHeight();
        // In mode 0 a full-page sheet never floats. Other sheets float unless they are taller than
        // the limit, but a tall sheet still floats in split windows on devices that are neither
        // unfolded nor pads.
        if (sheetMode == 0) {
            if (fullPage) {
                bottomFloating = false;
            } else {
                int limit = this.dragNoneHeight;
                if (height > (limit == -1
                        ? DeviceUtils.getScreenHeight(context)
                        - ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_sheet_fullpage_dragnone_totop_rom14_0)
                        : limit)) {
                    if (!DeviceUtils.isFoldUnfolded(context) && !DeviceUtils.isPad() && isSplitWindow()) {
                        bottomFloating = true;
                    } else {
                        bottomFloating = false;
                    }
                } else {
                    bottomFloating = true;
                }
            }
            clipHeight = -1;
        }
        int currentParentHeight = this.parentHeight;
        int space = currentParentHeight - childHeight;
        int inset = insetTop;
        // A sheet taller than the space below insetTop is shrunk in the offset maths, either to
        // the whole parent or to the space below insetTop.
        if (space < inset) {
            if (useMaxHeightForExpandedOffset) {
                childHeight = currentParentHeight;
            } else {
                childHeight = currentParentHeight - inset;
            }
        }
        // Example: parentHeight 2000, childHeight 1200 and no bottom inset give a fit offset of
        // 800. Center mode instead gives (2000 - 1200) / 2 = 400.
        fitOffset = Math.max(topGap, currentParentHeight - childHeight - bottomInset);
        if (isCenterMode()) {
            fitOffset = Math.max(topGap, (this.parentHeight - childHeight) / 2);
        }
        calculateHalfExpandedOffset();
        calculateCollapsedOffset();
        for (int i = 0; i < callbacks.size(); i++) {
            // Listeners are told the sheet can be dragged when dragging is on and the fit and
            // collapsed offsets differ, or when forceDraggable is set.
            callbacks.get(i).onLayout(bottomSheetRef.get(), draggable && fitOffset < collapsedOffset || forceDraggable);
        }
        DebugSocket helper = this.dragHelper;
        // During a drag the sheet keeps its pre-layout top, so a relayout does not snap it away
        // from the finger.
        if (helper != null && helper.getViewDragState() == 1) {
            ViewCompat.offsetTopAndBottom(child, savedTop - child.getTop());
        } else {
            int currentState = state;
            if (currentState == 3) {
                // The offset is added to where CoordinatorLayout just placed the sheet.
                ViewCompat.offsetTopAndBottom(child, getExpandedOffset());
                applyOutline(getExpandedOffset(), child);
            } else if (currentState == 6) {
                ViewCompat.offsetTopAndBottom(child, halfExpandedOffset);
                applyOutline(halfExpandedOffset, child);
            } else if (hideable && currentState == 5) {
                ViewCompat.offsetTopAndBottom(child, this.parentHeight);
            } else if (currentState == 4) {
                ViewCompat.offsetTopAndBottom(child, collapsedOffset);
                lastStableState = 4;
                applyOutline(collapsedOffset, child);
            } else if (currentState == 1 || currentState == 2) {
                // Drags and settles keep the previous top. A non-compact sheet above its expanded
                // offset is stretched down to the parent's bottom, as during dragging.
                ViewCompat.offsetTopAndBottom(child, savedTop - child.getTop());
                if (child.getTop() < getExpandedOffset() && !isCompactLayout) {
                    child.layout(child.getLeft(), child.getTop(), child.getRight(), this.parentHeight);
                }
            }
        }
        if (child.getVisibility() == 0) {
            dispatchOnSlide(child.getTop() + (int) child.getTranslationY());
        }
        if (nestedScrollingChildRef == null) {
            nestedScrollingChildRef = new WeakReference<>(findScrollingChild(child));
        }
        View scrollingChild = nestedScrollingChildRef.get();
        for (int i = 0; i < callbacks.size(); i++) {
            if (scrollingChild != null) {
                callbacks.get(i).onNestedScrollEdge(scrollingChild.canScrollVertically(1));
            }
        }
        // Removing before adding keeps one registration per child across repeated layouts.
        if (scrollingChild != null) {
            scrollingChild.getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
            scrollingChild.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
        }
        return true;
    }

    @Override
    public boolean onMeasureChild(@NonNull CoordinatorLayout parent, @NonNull V child, int parentWidthMeasureSpec,
            int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        // A behavior made with the no-argument constructor takes its context and window manager
        // from the sheet on its first measure, which comes before any layout.
        if (context == null) {
            context = child.getContext();
            windowManager = (WindowManager) context.getSystemService("window");
        }
        // Reads the status bar and navigation bar insets. The navigation bar height only counts
        // when enabled; in edge-to-edge mode it falls back to the gesture inset when the bar
        // height is 0, and the side insets become parent padding.
        if (child.getRootWindowInsets() != null) {
            statusBarHeight = child.getRootWindowInsets().getInsets(WindowInsets.Type.statusBars()).top;
            navigationBarHeight = 0;
            navBarLeft = 0;
            navBarRight = 0;
            if (applyNavigationBarInset) {
                navigationBarHeight = child.getRootWindowInsets().getInsets(WindowInsets.Type.navigationBars()).bottom;
            }
            if (edgeToEdge) {
                if ((navigationBarHeight = child.getRootWindowInsets()
                        .getInsets(WindowInsets.Type.navigationBars()).bottom) == 0) {
                    navigationBarHeight = child.getRootWindowInsets().getInsets(WindowInsets.Type.systemGestures()).bottom;
                }
                navBarLeft = child.getRootWindowInsets().getInsets(WindowInsets.Type.navigationBars()).left;
                navBarRight = child.getRootWindowInsets().getInsets(WindowInsets.Type.navigationBars()).right;
            }
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager manager = windowManager;
            if (manager != null) {
                manager.getDefaultDisplay().getRealMetrics(metrics);
            }
            // In custom desktop mode with a full-height window, a global setting holding the
            // taskbar height is added to the bottom inset. It defaults to 0 when the setting is
            // absent.
            if (GridSystemFactory.isCustomDesktopMode(context)
                    && DeviceUtils.getScreenHeight(context) == metrics.heightPixels) {
                navigationBarHeight += Settings.Global.getInt(context.getContentResolver(),
                        "vivo_pc_mode_taskbar_height", 0);
            }
            LogUtils.info(TAG, navigationBarHeight + ",isCustomDesktopMode" + GridSystemFactory.isCustomDesktopMode(context)
                    + "getScreenHeight" + DeviceUtils.getScreenHeight(context) + "heightPixels" + metrics.heightPixels);
        }
        // Decides floating first. Non-floating tablet-style sheets get an 8dp margin with the
        // insets folded into the medium and minimum heights, other tablet-style sheets get plain
        // sizes and no margin, and only phones allow dragging past the edges.
        if (!(isCompactLayout = shouldFloat()) && SheetUtils.isTabletSheet(context) && !ignoreFloatingMargin) {
            overDragEnabled = false;
            sideMargin = DensityUtils2.dp2px(context, 8.0F);
            mediumSheetHeight = DensityUtils2.dp2px(context, 380.0F) + navigationBarHeight + sideMargin;
            minSheetHeight = DensityUtils2.dp2px(context, 150.0F) + navigationBarHeight + sideMargin;
        } else if (SheetUtils.isTabletSheet(context)) {
            overDragEnabled = false;
            minSheetHeight = DensityUtils2.dp2px(context, 150.0F);
            mediumSheetHeight = DensityUtils2.dp2px(context, 380.0F);
            sideMargin = DensityUtils2.dp2px(context, 0.0F);
        } else {
            overDragEnabled = true;
            sideMargin = DensityUtils2.dp2px(context, 0.0F);
        }
        LogUtils.info(TAG, "onMeasureChild" + isCompactLayout);
        // A compact sheet floats above a gap and carries no padding. A non-compact sheet instead
        // pads its bottom by the bar height (plus the margin when side padding is on), and that
        // padding is removed when applyBottomPadding is false.
        if (isCompactLayout) {
            int margin = sideMargin;
            if (margin > 0) {
                floatingBottomMargin = margin;
            }
            bottomInset = floatingBottomMargin + navigationBarHeight;
            bottomPadding = 0;
            setPaddingInternal(child, 0, 0, 0);
            parent.setPadding(navBarLeft, 0, navBarRight, 0);
        } else {
            if (fullPage) {
                sidePaddingEnabled = false;
            }
            bottomInset = 0;
            boolean sidePadding = sidePaddingEnabled;
            int bottom = navigationBarHeight;
            if (sidePadding) {
                bottom += sideMargin;
            }
            if (sheetMode != 0) {
                bottom = navigationBarHeight;
            }
            int side;
            if (sidePadding) {
                side = sideMargin;
            } else {
                side = 0;
            }
            if (!applyBottomPadding) {
                bottom = 0;
            }
            bottomPadding = bottom;
            setPaddingInternal(child, side, side, bottom);
            // The parent reserves the navigation bar height at its bottom only when the sheet must
            // not draw behind the bar.
            parent.setPadding(navBarLeft, 0, navBarRight, !drawBehindNavigationBar ? navigationBarHeight : 0);
        }
        if (child instanceof VCustomRoundRectLayout) {
            cornerRadius = ((VCustomRoundRectLayout) child).getSystemRadius();
        }
        updateMaxHeight();
        if (fullPage) {
            if ((DeviceUtils.isFoldUnfolded(context) && ScreenUtils.getRotation(context) == -1
                    || DeviceUtils.isPad()) && !isSplitWindow()) {
                fullPageHeight = DensityUtils2.dp2px(context, 600.0F) + bottomInset;
            } else {
                fullPageHeight = DeviceUtils.getAppScreenHeight(context) - DensityUtils2.dp2px(context, 46.0F);
            }
        }
        int maxWidth = this.maxWidth;
        // Full-page phone sheets in portrait on tablet-style systems use the whole screen width.
        // Everything else uses maxWidth.
        int widthLimit = !ScreenUtils.isLandscape(context) && !DeviceUtils.isPad() && fullPage
                && !DeviceUtils.isFoldUnfolded(context) && SheetUtils.isTabletSheet(context)
                ? DeviceUtils.getScreenWidth(context) : maxWidth;
        ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(layoutParams);
        int widthSpec = getChildMeasureSpec(parentWidthMeasureSpec,
                parent.getPaddingLeft() + parent.getPaddingRight() + params.leftMargin + params.rightMargin + widthUsed,
                widthLimit, params.width);
        int heightSpec = getChildHeightMeasureSpec(parentHeightMeasureSpec,
                parent.getPaddingTop() + parent.getPaddingBottom() + params.topMargin + params.bottomMargin + heightUsed,
                computedMaxHeight, params.height);
        int size = View.MeasureSpec.getSize(heightSpec);
        int parentSize = View.MeasureSpec.getSize(parentHeightMeasureSpec);
        // Keeps a margin above the sheet when it would otherwise reach the top. Example: parent
        // 2000, sheet 1990 and no status bar give 30dp = 90 pixels, so topGap is 90 - 10 = 80. A
        // non-zero minTopGap replaces this margin.
        if (statusBarHeight == 0) {
            if (DensityUtils2.dp2px(context, 30.0F) + size < parentSize) {
                topGap = 0;
            } else {
                topGap = DensityUtils2.dp2px(context, 30.0F) - (parentSize - size);
            }
        } else if (edgeToEdge) {
            if (DensityUtils2.dp2px(context, 8.0F) + size + statusBarHeight < parentSize) {
                topGap = 0;
            } else {
                topGap = DensityUtils2.dp2px(context, 8.0F) - (parentSize - size - statusBarHeight);
            }
        } else if (DensityUtils2.dp2px(context, 8.0F) + size < parentSize) {
            topGap = 0;
        } else {
            topGap = DensityUtils2.dp2px(context, 8.0F) - (parentSize - size);
        }
        int minGap = minTopGap;
        if (minGap != 0) {
            if (size + minGap < parentSize) {
                topGap = 0;
            } else {
                topGap = minGap - (parentSize - size);
            }
        }
        int gapOverride = this.topGapOverride;
        if (gapOverride != -1) {
            topGap = gapOverride;
        }
        // Full screen drops both gaps and measures the sheet to the parent's whole height.
        if (fullScreen) {
            bottomInset = 0;
            topGap = 0;
            child.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(parentSize, View.MeasureSpec.EXACTLY));
        } else {
            // Shrinks the size carried in the measure spec by the top gap and bottom inset
            child.measure(widthSpec, heightSpec - topGap - bottomInset);
        }
        return true;
    }

    @Override
    public boolean onNestedPreFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child,
            @NonNull View target, float velocityX, float velocityY) {
        // Recorded before anything else so onStopNestedScroll can use it even when the fling is
        // not consumed.
        nestedFlingVelocity = velocityY;
        DebugSocket helper = this.dragHelper;
        if (helper != null) {
            helper.setFlingVelocity(velocityY);
        }
        // The fling is consumed for the tracked child whenever the sheet is not expanded, so the
        // content does not fling while the sheet is still moving. When expanded, the base behavior
        // decides.
        if (isNestedScrollingCheckEnabled()) {
            WeakReference<View> ref = nestedScrollingChildRef;
            if (ref != null && target == ref.get()
                    && (state != 3 || super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child, @NonNull View target,
            int dx, int dy, @NonNull int[] consumed, int type) {
        // Type 1 is ViewCompat.TYPE_NON_TOUCH, so only finger-driven scrolls move the sheet here.
        if (type != 1) {
            View scrollingChild = nestedScrollingChildRef != null ? nestedScrollingChildRef.get() : null;
            if (!isNestedScrollingCheckEnabled() || target == scrollingChild) {
                for (int i = 0; i < callbacks.size(); i++) {
                    callbacks.get(i).onCanScrollUpChanged(canChildScrollUp(target));
                    callbacks.get(i).onNestedScrollEdge(target.canScrollVertically(1));
                }
                int currentTop = child.getTop();
                int newTop = currentTop - dy;
                // A positive dy pushes the sheet up. Example: top 300, expanded 200 and dy 150
                // would reach 150, so only 100 is consumed, the sheet stops at 200 and the state
                // becomes expanded; the rest scrolls the content.
                if (dy > 0) {
                    if (restrictedDrag) {
                        return;
                    }
                    if (newTop < getExpandedOffset()) {
                        consumed[1] = currentTop - getExpandedOffset();
                        ViewCompat.offsetTopAndBottom(child, -consumed[1]);
                        setStateInternal(3);
                        childCanScrollUp = canChildScrollUp(target);
                    } else {
                        if (!draggable) {
                            return;
                        }
                        consumed[1] = dy;
                        ViewCompat.offsetTopAndBottom(child, -dy);
                        setStateInternal(1);
                    }
                } else if (dy < 0 && !canChildScrollUp(target)) {
                    int collapsed = collapsedOffset;
                    if (newTop > collapsed && !hideable) {
                        if (restrictedDrag) {
                            return;
                        }
                        consumed[1] = currentTop - collapsed;
                        ViewCompat.offsetTopAndBottom(child, -consumed[1]);
                        setStateInternal(4);
                    } else {
                        if (!draggable) {
                            return;
                        }
                        // An expanded sheet whose content could still scroll up when the last
                        // scroll stopped stays put, so that pull goes to the content.
                        if (currentTop != getExpandedOffset() || state != 3 || !childCanScrollUp) {
                            consumed[1] = dy;
                            ViewCompat.offsetTopAndBottom(child, -dy);
                            setStateInternal(1);
                        }
                    }
                }
                int clampedTop = clampTop(child.getTop());
                dispatchOnSlide(clampedTop);
                updateClipOutline(clampedTop, child);
                lastNestedDy = dy;
                nestedScrollInProgress = true;
                // Velocity is an average of the previous estimate and the latest step. Example:
                // previous 1000 and a step of 20 pixels in 10 ms (2000 px/s) give 1500. The result
                // is limited to ±8000.
                long now = SystemClock.uptimeMillis();
                int top = child.getTop();
                int deltaY = top - lastScrollTop;
                long lastTime = lastScrollTimeMillis;
                if (lastTime > 0L) {
                    long deltaTime = now - lastTime;
                    if (deltaTime > 0L) {
                        // While pinned at the expanded offset, the pull itself (-dy) stands in for
                        // the velocity, since the sheet does not move.
                        if (deltaY == 0 && dy < 0 && top == getExpandedOffset()) {
                            scrollVelocity = DebugSocket.clampVelocity(-dy * 1000.0F / deltaTime);
                        } else {
                            float velocity = deltaY * 1000.0F / deltaTime;
                            scrollVelocity = DebugSocket.clampVelocity(scrollVelocity * 0.5F + velocity * 0.5F);
                        }
                    }
                } else {
                    scrollVelocity = 0.0F;
                }
                float velocity = scrollVelocity;
                if (velocity > 8000.0F) {
                    scrollVelocity = 8000.0F;
                } else if (velocity < -8000.0F) {
                    scrollVelocity = -8000.0F;
                }
                lastScrollTimeMillis = now;
                lastScrollTop = top;
            }
        }
    }

    /**
     * Scroll left over by the content does not move the sheet.
     */
    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child, @NonNull View target,
            int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, @NonNull int[] consumed) {
    }

    @Override
    public void onRestoreInstanceState(@NonNull CoordinatorLayout parent, @NonNull V child,
            @NonNull Parcelable state) {
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(parent, child, savedState.getSuperState());
        restoreOptionalState(savedState);
        int savedStateValue = savedState.state;
        // Drag and settle states cannot be resumed, so they are restored as collapsed.
        if (savedStateValue != 1 && savedStateValue != 2) {
            this.state = savedStateValue;
            lastStableState = savedStateValue;
            return;
        }
        this.state = 4;
        lastStableState = 4;
    }

    @NonNull
    @Override
    public Parcelable onSaveInstanceState(@NonNull CoordinatorLayout parent, @NonNull V child) {
        return new SavedState(super.onSaveInstanceState(parent, child), this);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child,
            @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // Type 0 is ViewCompat.TYPE_TOUCH. A new touch scroll clears the velocity tracking.
        if (type == 0) {
            lastNestedDy = 0;
            lastScrollTimeMillis = 0L;
            lastScrollTop = 0;
            scrollVelocity = 0.0F;
            nestedFlingVelocity = 0.0F;
        }
        if (touchInsideSheet) {
            return false;
        }
        // Bit 2 is the vertical scroll axis. Horizontal scrolls and scrolls during a dismiss, or a
        // restricted settle, are declined.
        return (axes & 2) != 0 && !dismissing && (state != 2 || !restrictedDrag);
    }

    /**
     * Chooses where the sheet rests after a nested scroll, much as onViewReleased does for drags.
     * The direction comes from lastNestedDy and the speed from scrollVelocity, with 400 as the
     * fling threshold.
     */
    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child,
            @NonNull View target, int type) {
        if (target != null) {
            childCanScrollUp = canChildScrollUp(target);
            boolean canScrollDown = target.canScrollVertically(1);
            for (int i = 0; i < callbacks.size(); i++) {
                callbacks.get(i).onCanScrollUpChanged(childCanScrollUp);
                callbacks.get(i).onNestedScrollEdge(canScrollDown);
            }
            int top = child.getTop();
            int expanded = getExpandedOffset();
            int targetState = 3;
            // A sheet already at the expanded offset just commits the expanded state; nothing
            // animates.
            if (top == expanded) {
                setStateInternal(3);
                nestedScrollInProgress = false;
                lastScrollTimeMillis = 0L;
                lastScrollTop = 0;
                scrollVelocity = 0.0F;
                return;
            }
            if (isNestedScrollingCheckEnabled()) {
                WeakReference<View> ref = nestedScrollingChildRef;
                if (ref == null || target != ref.get() || !nestedScrollInProgress) {
                    return;
                }
            }
            // A fling that the scroll tracking missed still decides the direction
            if (type == 0 && lastNestedDy != 0 && Math.abs(scrollVelocity) < 400.0F
                    && Math.abs(nestedFlingVelocity) >= 400.0F) {
                // Example: lastNestedDy 10 (sheet moving up) with a fling of 1200 gives a
                // scrollVelocity of -1200.
                float abs = Math.abs(nestedFlingVelocity);
                scrollVelocity = lastNestedDy > 0 ? -abs : abs;
            }
            int targetTop;
            if (restrictedDrag) {
                if (hideable && shouldHide(child, scrollVelocity)) {
                    targetTop = parentHeight;
                    targetState = 5;
                } else if (lastStableState == 4) {
                    targetTop = collapsedOffset;
                    targetState = 4;
                } else if (lastStableState == 6) {
                    targetTop = halfExpandedOffset;
                    targetState = 6;
                } else {
                    targetTop = getExpandedOffset();
                }
            } else if (lastNestedDy > 0) {
                if (fitToContents) {
                    targetTop = fitOffset;
                } else {
                    int currentTop = child.getTop();
                    if (Math.abs(scrollVelocity) >= 400.0F) {
                        targetTop = halfExpandedOffset;
                        if (currentTop > targetTop) {
                            targetState = 6;
                        } else {
                            targetTop = getExpandedOffset();
                        }
                    } else if (currentTop > (halfExpandedOffset + getExpandedOffset()) / 2) {
                        targetTop = halfExpandedOffset;
                        targetState = 6;
                    } else {
                        targetTop = getExpandedOffset();
                    }
                }
            } else if (hideable && shouldHide(child, scrollVelocity)) {
                targetTop = parentHeight;
                targetState = 5;
            } else if (lastNestedDy == 0) {
                int currentTop = child.getTop();
                if (fitToContents) {
                    if (Math.abs(currentTop - fitOffset) < Math.abs(currentTop - collapsedOffset)) {
                        targetTop = fitOffset;
                    } else {
                        targetTop = collapsedOffset;
                        targetState = 4;
                    }
                } else if (currentTop < halfExpandedOffset) {
                    if (Math.abs(scrollVelocity) >= 400.0F) {
                        if (!(scrollVelocity > 0.0F)) {
                            targetTop = getExpandedOffset();
                        } else if (!shouldSkipHalfExpandedStateWhenDragging()) {
                            targetTop = halfExpandedOffset;
                            targetState = 6;
                        } else {
                            targetTop = collapsedOffset;
                            targetState = 4;
                        }
                    } else if (Math.abs(currentTop - getExpandedOffset()) < Math.abs(currentTop - halfExpandedOffset)) {
                        targetTop = getExpandedOffset();
                    } else if (!shouldSkipHalfExpandedStateWhenDragging()) {
                        targetTop = halfExpandedOffset;
                        targetState = 6;
                    } else {
                        targetTop = collapsedOffset;
                        targetState = 4;
                    }
                } else if (Math.abs(scrollVelocity) >= 400.0F) {
                    if (scrollVelocity > 0.0F) {
                        targetTop = collapsedOffset;
                        targetState = 4;
                    } else if (!shouldSkipHalfExpandedStateWhenDragging()) {
                        targetTop = halfExpandedOffset;
                        targetState = 6;
                    } else {
                        targetTop = collapsedOffset;
                        targetState = 4;
                    }
                } else if (currentTop > getMidOffset()) {
                    targetTop = collapsedOffset;
                    targetState = 4;
                } else if (!shouldSkipHalfExpandedStateWhenDragging()) {
                    targetTop = halfExpandedOffset;
                    targetState = 6;
                } else {
                    targetTop = collapsedOffset;
                    targetState = 4;
                }
            } else if (fitToContents) {
                targetTop = collapsedOffset;
                targetState = 4;
            } else {
                int currentTop = child.getTop();
                if (Math.abs(scrollVelocity) >= 400.0F) {
                    targetTop = halfExpandedOffset;
                    if (currentTop <= targetTop) {
                        targetState = 6;
                    } else {
                        targetTop = collapsedOffset;
                        targetState = 4;
                    }
                } else if (currentTop > getMidOffset()) {
                    targetTop = collapsedOffset;
                    targetState = 4;
                } else if (!shouldSkipHalfExpandedStateWhenDragging()) {
                    targetTop = halfExpandedOffset;
                    targetState = 6;
                } else {
                    targetTop = collapsedOffset;
                    targetState = 4;
                }
            }
            // false selects the nested-scroll settle path, which may spring from scrollVelocity.
            startSettlingAnimation(child, targetState, targetTop, false);
            nestedScrollInProgress = false;
        }
        // Tracking is cleared even when the target is null.
        lastScrollTimeMillis = 0L;
        lastScrollTop = 0;
        scrollVelocity = 0.0F;
    }

    @Override
    public boolean onTouchEvent(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent event) {
        if (child.isShown() && !dismissing && (state != 2 || !restrictedDrag)) {
            int action = event.getActionMasked();
            // A new touch during a drag is consumed without being passed on.
            if (state == 1 && action == 0) {
                return true;
            }
            if (shouldHandleDraggingWithHelper()) {
                dragHelper.processTouchEvent(event);
            }
            if (action == 0) {
                reset();
            }
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(event);
            // Once the finger passes the touch slop, the sheet is captured directly, even if
            // interception did not start the drag.
            if (shouldHandleDraggingWithHelper() && action == 2 && !ignoreTouchEvents
                    && Math.abs(initialTouchY - event.getY()) > dragHelper.getTouchSlop()) {
                dragHelper.captureChildView(child, event.getPointerId(event.getActionIndex()));
            }
            return !ignoreTouchEvents;
        }
        return false;
    }

    /**
     * Records a stable state with no callbacks and no movement. Other states are ignored.
     */
    public void setStateSilently(int newState) {
        if (newState != 4 && newState != 3 && newState != 6 && (!hideable || newState != 5)) {
            return;
        }
        state = newState;
        lastStableState = newState;
    }

    /**
     * Removes every entry for this view and also every cleared reference.
     */
    public void removeExcludedTouchView(View view) {
        Iterator<WeakReference<View>> iterator = excludedTouchViews.iterator();
        while (iterator.hasNext()) {
            View existing = iterator.next().get();
            if (existing != null && existing != view) {
                continue;
            }
            iterator.remove();
        }
    }

    /**
     * The next onLayoutChild searches for a nested scrolling child again.
     */
    public void clearNestedScrollingChild() {
        WeakReference<View> ref = this.nestedScrollingChildRef;
        if (ref != null) {
            View view = ref.get();
            if (view != null && view.getViewTreeObserver() != null) {
                view.getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
            }
        }
        this.nestedScrollingChildRef = null;
    }

    public final void reset() {
        activePointerId = -1;
        VelocityTracker tracker = velocityTracker;
        if (tracker != null) {
            tracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Example: flags 5 (1 | 4) restore peekHeight and hideable but keep fitToContents and
     * skipCollapsed.
     */
    public final void restoreOptionalState(SavedState savedState) {
        int flags = saveFlags;
        if (flags != 0) {
            if (flags == -1 || (flags & 1) == 1) {
                peekHeight = savedState.peekHeight;
            }
            if (flags == -1 || (flags & 2) == 2) {
                fitToContents = savedState.fitToContents;
            }
            if (flags == -1 || (flags & 4) == 4) {
                hideable = savedState.hideable;
            }
            if (flags == -1 || (flags & 8) == 8) {
                skipCollapsed = savedState.skipCollapsed;
            }
        }
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public void setExpandedOffset(int offset) {
        if (offset < 0) {
            throw new IllegalArgumentException("offset must be greater than or equal to 0");
        }
        expandedOffset = offset;
    }

    /**
     * Turning fitToContents on while half-expanded moves the state to expanded, because that mode
     * has no half-expanded stop.
     */
    public void setFitToContents(boolean fitToContents) {
        if (this.fitToContents == fitToContents) {
            return;
        }
        this.fitToContents = fitToContents;
        if (bottomSheetRef != null) {
            calculateCollapsedOffset();
        }
        setStateInternal(this.fitToContents && state == 6 ? 3 : state);
    }

    public void setGestureInsetBottomIgnored(boolean ignored) {
        gestureInsetBottomIgnored = ignored;
    }

    public void setHalfExpandedRatio(float ratio) {
        if (ratio <= 0.0F || ratio >= 1.0F) {
            throw new IllegalArgumentException("ratio must be a float value between 0 and 1");
        }
        halfExpandedRatio = ratio;
        if (bottomSheetRef != null) {
            calculateHalfExpandedOffset();
        }
    }

    public void setHideable(boolean hideable) {
        if (this.hideable != hideable) {
            this.hideable = hideable;
            // Making the sheet unhideable while hidden brings it back to collapsed.
            if (!hideable && state == 5) {
                setState(4);
            }
        }
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setSaveFlags(int flags) {
        saveFlags = flags;
    }

    public void setSkipCollapsed(boolean skipCollapsed) {
        this.skipCollapsed = skipCollapsed;
    }

    /**
     * The first hide request uses up hideRequestAllowed. Later hides are dropped only while
     * settling, until dispatchScrollState(0) allows them again. Before layout only stable states
     * are stored.
     */
    public void setState(int newState) {
        if (newState == 5) {
            if (hideRequestAllowed) {
                hideRequestAllowed = false;
            } else if (state == 2) {
                return;
            }
        }
        if (bottomSheetRef != null) {
            settleToStatePendingLayout(newState);
            return;
        }
        if (newState == 4 || newState == 3 || newState == 6 || hideable && newState == 5) {
            state = newState;
            lastStableState = newState;
        }
    }

    /**
     * Callbacks fire only on a real change, but pendingState is updated on every call. Any state
     * other than 2 ends a dismiss, and stable states also update lastStableState.
     */
    public void setStateInternal(int newState) {
        if (newState != 2) {
            dismissing = false;
        }
        this.pendingState = newState;
        if (state == newState) {
            if (LogUtils.debugEnabled) {
                LogUtils.debug(TAG, "SpringScroller setStateInternal: no change | state=" + newState + " (same as current)");
            }
            return;
        }
        if (newState == 4) {
            collapseOvershoot = false;
        }
        if (LogUtils.debugEnabled) {
            StringBuilder builder = new StringBuilder().append("SpringScroller setStateInternal: ").append(state)
                    .append(" \u2192 ").append(newState).append(" | lastStable=").append(lastStableState)
                    .append(" viewTop=");
            WeakReference<V> ref = this.bottomSheetRef;
            LogUtils.debug(TAG, builder.append(ref != null && ref.get() != null
                    ? String.valueOf(this.bottomSheetRef.get().getTop()) : "null").toString());
        }
        state = newState;
        if (newState != 2 && settlingTracked) {
            settlingTracked = false;
            settleCount = 0;
        }
        if (newState == 4 || newState == 3 || newState == 6 || hideable && newState == 5) {
            lastStableState = newState;
        }
        WeakReference<V> ref = this.bottomSheetRef;
        if (ref != null) {
            View view = ref.get();
            if (view != null) {
                for (int i = 0; i < callbacks.size(); i++) {
                    callbacks.get(i).onStateChanged(view, newState);
                }
            }
        }
    }

    public final void setWindowInsetsListener(View view) {
        // Any inset change requests a relayout. The insets are returned unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(view, (insetView, insets) -> {
            view.requestLayout();
            return insets;
        });
    }

    public void settleToState(View child, int targetState) {
        int top;
        if (targetState == 4) {
            top = collapsedOffset;
        } else if (targetState == 6) {
            top = halfExpandedOffset;
            // With fitToContents, half-expanded at or above the fit offset becomes expanded.
            if (fitToContents) {
                int fit = fitOffset;
                if (top <= fit) {
                    targetState = 3;
                    top = fit;
                }
            }
        } else if (targetState == 3) {
            top = getExpandedOffset();
        } else {
            if (!hideable || targetState != 5) {
                LogUtils.warn(TAG,
                        "The bottom sheet may be in an invalid state. Ensure `hideable` is true when using `STATE_HIDDEN`.");
                return;
            }
            top = parentHeight;
        }
        // With animations off, the sheet jumps to the target and state is assigned directly.
        // lastStableState and pendingState keep their earlier values.
        if (isAnimationDisabled()) {
            ViewCompat.offsetTopAndBottom(child, top - child.getTop());
            updateClipOutline(top, child);
            state = targetState;
            for (int i = 0; i < callbacks.size(); i++) {
                View sheet = bottomSheetRef.get();
                if (sheet == null) {
                    break;
                }
                callbacks.get(i).onStateChanged(sheet, targetState);
            }
            return;
        }
        startSettlingAnimation(child, targetState, top, false);
    }

    public final void settleToStatePendingLayout(int targetState) {
        View child = bottomSheetRef.get();
        if (child == null) {
            return;
        }
        ViewParent parent = child.getParent();
        // When the parent has a layout pending, the settle waits for it so the offsets reflect the
        // new sizes.
        if (parent != null && parent.isLayoutRequested() && ViewCompat.isAttachedToWindow(child)) {
            child.post(new Runnable() {
                @Override
                public void run() {
                    settleToState(child, targetState);
                }
            });
            return;
        }
        settleToState(child, targetState);
    }

    public boolean shouldExpandOnUpwardDrag(long dragDurationMillis, float topPercent) {
        return false;
    }

    public final boolean shouldHandleDraggingWithHelper() {
        return dragHelper != null && (draggable || state == 1);
    }

    /**
     * Example: collapsed 1600, top 1650, yvel 1000 and peek 200 give |1650 + 100 - 1600| / 200 =
     * 0.75 > 0.5, so the sheet hides. skipCollapsed always hides, and a sheet above collapsed
     * never does.
     */
    public boolean shouldHide(View child, float yvel) {
        if (skipCollapsed) {
            return true;
        }
        if (child.getTop() < collapsedOffset) {
            return false;
        }
        int peek = calculatePeekHeight();
        return Math.abs(child.getTop() + yvel * 0.1F - collapsedOffset) / peek > 0.5F;
    }

    public boolean shouldSkipHalfExpandedStateWhenDragging() {
        return false;
    }

    public boolean shouldSkipSmoothAnimation() {
        return true;
    }

    /**
     * Starts the animation toward top and moves the state to settling. On capable devices it first
     * requests a higher refresh rate and releases it 650 ms later.
     */
    public void startSettlingAnimation(View child, int targetState, int top, boolean settleFromViewDragHelper) {
        if (AiosUtils.getOsVersion() >= 15.0F && Build.VERSION.SDK_INT >= 35
                || AiosUtils.isHighRefreshDevice(context)) {
            long requestId = RefreshRateUtils.requestRefreshRate("Animation", "VSheetStateChang for SystemAnimation",
                    -1, 0, 500, 0, 0, 0, 0, 600, android.os.Process.myPid(), 0, 0, 0);
            LogUtils.info(TAG, "RefreshRateRequester result =" + requestId);
            if (requestId != -1L) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RefreshRateUtils.releaseRefreshRate(requestId);
                    }
                }, 650L);
            }
        }
        DebugSocket helper = this.dragHelper;
        boolean started = false;
        if (helper != null) {
            boolean dismissStarted;
            // The drag-release path overshoots only when collapsing to a new stable state. Above
            // the expanded offset it slides smoothly; otherwise it settles at 6500, or at 4000 in
            // mode 2. Returning to the same stable state settles with velocity 0.
            if (settleFromViewDragHelper) {
                if (targetState != 5) {
                    if (targetState != lastStableState) {
                        if (targetState == 4) {
                            collapseOvershoot = true;
                            helper.setSpringMode(false);
                            this.dragHelper.setCollapseOvershoot(collapseOvershootRatio);
                        } else {
                            collapseOvershoot = false;
                            helper.setSpringMode(false);
                        }
                        if (child.getTop() < getExpandedOffset()) {
                            this.dragHelper.setInterpolatorType(1);
                            started = this.dragHelper.smoothSlideViewTo(child, child.getLeft(), top);
                        } else if (child.getTop() != top) {
                            if (sheetMode == 2) {
                                started = this.dragHelper.settleCapturedViewAt(child.getLeft(), top, 4000);
                            } else {
                                started = this.dragHelper.settleCapturedViewAt(child.getLeft(), top, 6500);
                            }
                        }
                    } else {
                        started = helper.settleCapturedViewAt(child.getLeft(), top, 0);
                    }
                } else {
                    helper.setDismissing(true);
                    dismissStarted = this.dragHelper.settleCapturedViewForDismiss(child.getLeft(), top, true);
                    if (dismissStarted) {
                        this.dragHelper.onDismissStarted();
                    }
                    if (LogUtils.debugEnabled) {
                        LogUtils.debug(TAG, "SpringScroller dismiss: path=settleCapturedViewAt | settleFromVDH=true started="
                                + dismissStarted + " top=" + child.getTop() + " target=" + top);
                    }
                    dismissing = true;
                    notifyDismissStarted();
                    started = dismissStarted;
                }
            } else if (targetState != 5) {
                // Other non-hide settles use a spring slide when setStateWithSpring asked for one
                // or when the scroll was a fling (at least 400), and a plain smooth slide
                // otherwise.
                if (settleRequested) {
                    if (isSettleToCollapsedFromUpperState(targetState, child)) {
                        collapseOvershoot = true;
                        this.dragHelper.setSpringMode(false);
                        this.dragHelper.setCollapseOvershoot(collapseOvershootRatio);
                    } else {
                        collapseOvershoot = false;
                        this.dragHelper.setSpringMode(false);
                    }
                    this.dragHelper.setInterpolatorType(7);
                    started = this.dragHelper.springSlideViewTo(child, child.getLeft(), top, scrollVelocity);
                    settleRequested = false;
                } else if (Math.abs(scrollVelocity) >= 400.0F) {
                    if (LogUtils.debugEnabled) {
                        LogUtils.info(TAG, "SpringScroller isSettleToCollapsedFromUpperState11"
                                + isSettleToCollapsedFromUpperState(targetState, child));
                    }
                    if (isSettleToCollapsedFromUpperState(targetState, child)) {
                        collapseOvershoot = true;
                        this.dragHelper.setSpringMode(false);
                        this.dragHelper.setCollapseOvershoot(collapseOvershootRatio);
                    } else {
                        collapseOvershoot = false;
                        this.dragHelper.setSpringMode(false);
                    }
                    this.dragHelper.setInterpolatorType(7);
                    started = this.dragHelper.springSlideViewTo(child, child.getLeft(), top, scrollVelocity);
                } else {
                    this.dragHelper.setSpringMode(false);
                    collapseOvershoot = false;
                    if (LogUtils.debugEnabled) {
                        LogUtils.debug(TAG, "SpringScroller settleToState: smooth slide (no spring) | state=" + targetState
                                + " lastStable=" + lastStableState + " velY=" + scrollVelocity + " top=" + child.getTop()
                                + " target=" + top);
                    }
                    started = this.dragHelper.smoothSlideViewTo(child, child.getLeft(), top);
                }
            } else {
                // A hide starting from a drag slides smoothly. A requested hide picks a fixed
                // duration by distance: with medium 1020, more than 1120 pixels takes 240 ms, more
                // than 970 takes 200 ms and shorter takes 150 ms.
                if (pendingState == 1) {
                    helper.setDismissing(true);
                    dismissStarted = this.dragHelper.smoothSlideViewTo(child, child.getLeft(), top);
                    if (dismissStarted) {
                        this.dragHelper.onDismissStarted();
                    }
                    if (LogUtils.debugEnabled) {
                        LogUtils.debug(TAG,
                                "SpringScroller dismiss: path=smoothSlideViewTo(dragging) | settleFromVDH=false started="
                                + dismissStarted + " top=" + child.getTop() + " target=" + top);
                    }
                    dismissing = true;
                    notifyDismissStarted();
                } else {
                    helper.setInterpolatorType(5);
                    this.dragHelper.setDismissing(true);
                    // Longer distances get a longer dismiss duration
                    if (Math.abs(top - child.getTop()) > mediumSheetHeight + 100) {
                        dismissStarted = this.dragHelper.smoothSlideViewToWithDuration(child, child.getLeft(), top, 240);
                    } else if (Math.abs(top - child.getTop()) > mediumSheetHeight - 50) {
                        dismissStarted = this.dragHelper.smoothSlideViewToWithDuration(child, child.getLeft(), top, 200);
                    } else {
                        dismissStarted = this.dragHelper.smoothSlideViewToWithDuration(child, child.getLeft(), top, 150);
                    }
                    if (dismissStarted) {
                        this.dragHelper.onDismissStarted();
                    }
                    if (LogUtils.debugEnabled) {
                        LogUtils.debug(TAG,
                                "SpringScroller dismiss: path=smoothSlideViewTo(programmatic) | settleFromVDH=false started="
                                + dismissStarted + " top=" + child.getTop() + " target=" + top);
                    }
                    dismissing = true;
                    notifyDismissStarted();
                }
                started = dismissStarted;
            }
        }
        // Only one SettleRunnable runs at a time. A new target during a running settle just
        // replaces its target state.
        if (started) {
            setStateInternal(2);
            if (settleRunnable == null) {
                settleRunnable = new SettleRunnable(child, targetState);
            }
            if (!settleRunnable.isPosted) {
                SettleRunnable runnable = settleRunnable;
                runnable.targetState = targetState;
                ViewCompat.postOnAnimation(child, runnable);
                settleRunnable.isPosted = true;
                return;
            }
            if (LogUtils.debugEnabled) {
                LogUtils.debug(TAG, "SpringScroller settleToState: mid-animation target update | oldTarget="
                        + settleRunnable.targetState + " newTarget=" + targetState + " viewTop=" + child.getTop());
            }
            settleRunnable.targetState = targetState;
            return;
        }
        if (LogUtils.debugEnabled) {
            LogUtils.debug(TAG, "SpringScroller settleToState: startedSettling=false \u2192 instant state | state="
                    + targetState + " viewTop=" + child.getTop());
        }
        // When nothing animated, listeners still see settling and then the target state.
        setStateInternal(2);
        setStateInternal(targetState);
    }

    private void notifyDismissStarted() {
        WeakReference<V> ref = this.bottomSheetRef;
        if (ref != null && ref.get() != null && !callbacks.isEmpty()) {
            for (int i = 0; i < callbacks.size(); i++) {
                callbacks.get(i).onDismissStarted();
            }
        }
    }

    /**
     * Square corners are also pushed to the round-rect layout, so it does not keep rounding from
     * an earlier shape.
     */
    public final void setRectOutline(View view, Outline outline, float left, float top, float right, float bottom) {
        int roundLeft = Math.round(left);
        int roundTop = Math.round(top);
        int roundRight = Math.round(right);
        int roundBottom = Math.round(bottom);
        outline.setRect(roundLeft, roundTop, roundRight, roundBottom);
        setRoundRect(view, new RectF(roundLeft, roundTop, roundRight, roundBottom), 0.0F, 0.0F, 0.0F, 0.0F);
    }

    /**
     * The radius is capped at half the smaller side. Example: 1000 by 30 with radius 40 gives 15.
     */
    public final void setRoundRectOutline(View view, Outline outline, float left, float top, float right, float bottom,
            float radius) {
        int roundLeft = Math.round(left);
        int roundTop = Math.round(top);
        int roundRight = Math.round(right);
        int roundBottom = Math.round(bottom);
        float width = Math.max(0.0F, roundRight - roundLeft);
        float height = Math.max(0.0F, roundBottom - roundTop);
        float clampedRadius = Math.min(Math.max(0.0F, radius), Math.min(width, height) / 2.0F);
        outline.setRoundRect(roundLeft, roundTop, roundRight, roundBottom, clampedRadius);
        setRoundRect(view, new RectF(roundLeft, roundTop, roundRight, roundBottom), clampedRadius, clampedRadius,
                clampedRadius, clampedRadius);
    }

    /**
     * Only a collapsed sheet moves when the peek height changes, either by settling or by a
     * relayout.
     */
    public final void updatePeekHeight(boolean animate) {
        if (bottomSheetRef != null) {
            calculateCollapsedOffset();
            if (state == 4) {
                View view = bottomSheetRef.get();
                if (view != null) {
                    if (animate) {
                        settleToStatePendingLayout(state);
                        return;
                    }
                    view.requestLayout();
                }
            }
        }
    }

    public void setResponsiveIndex(int index) {
        this.responsiveIndex = index;
    }

    /**
     * Changing mode throws away the cached clip height.
     */
    public void setSheetMode(int mode) {
        if (sheetMode != mode) {
            clipHeight = -1;
        }
        sheetMode = mode;
    }

    public void setEdgeToEdge(boolean edgeToEdge) {
        this.edgeToEdge = edgeToEdge;
    }

    public void addCallback(BottomSheetCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void setCustomFlag(boolean flag) {
        if (customFlag == flag) {
            return;
        }
        customFlag = flag;
    }

    /**
     * Duplicates are skipped and cleared references are pruned during the search.
     */
    public void addExcludedTouchView(View view) {
        Iterator<WeakReference<View>> iterator = excludedTouchViews.iterator();
        while (iterator.hasNext()) {
            View existing = iterator.next().get();
            if (existing == null) {
                iterator.remove();
                continue;
            }
            if (existing == view) {
                return;
            }
        }
        excludedTouchViews.add(new WeakReference<>(view));
    }

    public void setFollowSystemRadius(boolean follow) {
        followSystemRadius = follow;
    }

    public interface OnClipChangeListener {
        void onClipChanged(boolean isFloating);
    }

    /**
     * Advances dragHelper once per animation frame. When it stops, the target state is committed,
     * unless a new drag has taken over.
     */
    public class SettleRunnable implements Runnable {
        public boolean isPosted;
        public final View view;
        public int targetState;

        public SettleRunnable(View view, int targetState) {
            this.view = view;
            this.targetState = targetState;
        }

        @Override
        public void run() {
            DebugSocket helper = VBottomSheetBehavior.this.dragHelper;
            if (helper != null && helper.continueSettling(true)) {
                ViewCompat.postOnAnimation(view, this);
            } else {
                if (LogUtils.debugEnabled) {
                    LogUtils.debug(TAG, "SpringScroller SettleRunnable: animation finished | targetState=" + targetState
                            + " viewTop=" + view.getTop());
                }
                if (state == 1) {
                    isPosted = false;
                    return;
                }
                setStateInternal(targetState);
            }
            isPosted = false;
        }
    }

    /**
     * The parcel writes and reads the fields in the same order: state, peekHeight, then three
     * booleans as 0/1 ints.
     */
    public static class SavedState extends AbsSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.ClassLoaderCreator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in, null);
            }

            @Override
            public SavedState createFromParcel(Parcel in, ClassLoader loader) {
                return new SavedState(in, loader);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        public final int state;
        public int peekHeight;
        public boolean fitToContents;
        public boolean hideable;
        public boolean skipCollapsed;

        public SavedState(Parcel source, ClassLoader loader) {
            super(source, loader);
            state = source.readInt();
            peekHeight = source.readInt();
            fitToContents = source.readInt() == 1;
            hideable = source.readInt() == 1;
            skipCollapsed = source.readInt() == 1;
        }

        public SavedState(Parcelable superState, VBottomSheetBehavior<?> behavior) {
            super(superState);
            state = behavior.state;
            peekHeight = behavior.peekHeight;
            fitToContents = behavior.fitToContents;
            hideable = behavior.hideable;
            skipCollapsed = behavior.skipCollapsed;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(state);
            out.writeInt(peekHeight);
            out.writeInt(fitToContents ? 1 : 0);
            out.writeInt(hideable ? 1 : 0);
            out.writeInt(skipCollapsed ? 1 : 0);
        }
    }

    /**
     * The four abstract methods must be implemented; the other hooks default to doing nothing.
     */
    public abstract static class BottomSheetCallback {
        public void onCornerRadiusChanged(float radius) {
        }

        public void onNestedScrollEdge(boolean canScrollDown) {
        }

        public abstract void onCanScrollUpChanged(boolean canScrollUp);

        public abstract void onLayout(View bottomSheet, boolean draggable);

        public abstract void onSlide(View bottomSheet, float slideOffset, int top, int visibleHeight);

        public abstract void onDismissStarted();

        public abstract void onStateChanged(View bottomSheet, int newState);

        public void onScrollStateChanged(int scrollState) {
        }
    }
}
