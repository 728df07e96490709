/*
 * Hosts a two-pane split layout and drives its state: it decides from device info whether
 * splitting is on, switches between split and single-pane presentation, and tracks edit, full and
 * main-full modes. Visual work goes to a SplitViewHolder and fragment navigation to a split stack.
 * Dragging the split line runs as a pipeline: a down event on the line starts a Choreographer
 * loop, move events update the finger offset that the loop applies at a throttled rate, and up or
 * cancel may start a five-step auto-slide and save the chosen proportion. The back key is resolved
 * in a fixed priority order, and each mode change reports to an optional DragCallback. The holder,
 * stack and device info live in fields the base view keeps, and many methods skip their work when
 * the holder is not a SplitViewHolder.
 */
package com.vivo.rxui.view.splitview.impl;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Choreographer;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Interpolator;

import com.vivo.libresponsive.R;
import com.vivo.rxui.view.base.BaseView;
import com.vivo.rxui.view.sideview.SideView;

import java.util.Arrays;
import java.util.LinkedList;

import ui.fragment.ContentCallback;
import ui.fragment.DragCallback;
import ui.fragment.OffsetListener;
import ui.fragment.SplitStack;
import ui.fragment.SplitStackProvider;
import layout.priority.LayoutDimens;
import alnoza.LayoutItem;
import responsive.DeviceInfo2;
import responsive.DisplayManager2;
import rxui.util.PrefsUtils;
import rxui.util.RxuiLog;
import app.view.visitor.ViewVisitor;

public class SplitView extends BaseView implements SplitStackProvider, ViewVisitor {
    public final String TAG = "SplitView";
    /**
     * Shared frame-callback driver for both the finger-follow loop and the auto-slide. Only one
     * mode runs at a time, because both start methods replace the pending callback.
     */
    public final DragAnimator dragAnimator = new DragAnimator();
    /**
     * When false, onKeyDown skips handleBackKey entirely and passes the back key to the
     * superclass.
     */
    public boolean backEnabled = true;
    /**
     * Auto-slide step counter: 0 starts a slide, each slide step adds one, and any value outside 0
     * to 4 ends it. A down on the split line sets it to 5.
     */
    public int dragStep;
    /**
     * Minimum interval in milliseconds between two follow-drag position updates, checked against
     * System.currentTimeMillis in the frame callback.
     */
    public int dragUpdateTime = 33;
    /**
     * Horizontal finger displacement in pixels since the down event that started the drag; written
     * by onTouchEvent and read by the follow loop.
     */
    public float dragOffset;
    /**
     * Total distance the auto-slide covers across its five steps; zero disables the slide branch,
     * so it is cleared on every drag start.
     */
    public int downMainWidth;
    public DragCallback splitViewListener;
    /**
     * 0 when not editing, 1 while editing the main pane (enterEditMain), 2 while editing the
     * content pane (enterEditContent).
     */
    public int editMode = 0;
    public boolean fullMode;
    public boolean mainFullMode;
    /**
     * When true, hiding the split also leaves edit mode; when false the mode is kept and only its
     * views are hidden by checkEditHide.
     */
    public boolean splitHideExitEdit = true;
    public boolean splitState;
    /**
     * Set by setRequestLayout; makes onConfigurationChanged ask for a new layout pass.
     */
    public boolean requestLayout = false;
    public View sideView;
    /**
     * X of the down event in view coordinates, the base from which dragOffset is measured.
     */
    public float touchDownX;

    /**
     * Both overloads forward to the holder and do nothing when the holder is not a
     * SplitViewHolder; this one passes no callback.
     */
    public void setEmptyContentView(View view) {
        if (getSplitViewHolder() != null) {
            getSplitViewHolder().setCustomContent(view, null);
        }
    }

    public void setEmptyContentView(View view, ContentCallback contentCallback) {
        if (getSplitViewHolder() != null) {
            getSplitViewHolder().setCustomContent(view, contentCallback);
        }
    }

    /**
     * Runs one Choreographer callback that re-posts itself every frame until its stop flag is set,
     * so work happens at most once per frame. The mode field picks between following the finger
     * and the stepped slide.
     */
    public final class DragAnimator{
        public final Choreographer.FrameCallback frameCallback;
        public int mode;
        public boolean followStopped;
        public boolean slideStopped;
        public long lastFollowTime;
        public long lastSlideTime;

        public DragAnimator() {
            this.frameCallback = new Choreographer.FrameCallback() {
                // Mode 0 follows the finger while dragging, mode 1 moves the split line in five steps.
                @Override
                public void doFrame(long l) {
                    // Wall-clock time is used for throttling, not the frame time passed in.
                    long curTime = System.currentTimeMillis();
                    switch (DragAnimator.this.mode) {
                        case 0:
                            if (!DragAnimator.this.followStopped) {
                                Choreographer.getInstance().postFrameCallback(this);
                                // The 12 on each side cancels out, so a position update runs once
                                // at least dragUpdateTime ms have passed since the last one; with
                                // the default 33 that is roughly every second frame at 60 Hz. The
                                // callback is re-posted before the check, so skipped frames keep
                                // the loop alive.
                                if (curTime - 12L - DragAnimator.this.lastFollowTime >= (long) dragUpdateTime - 12) {
                                    lastFollowTime = curTime;
                                    setDragPosition(dragOffset);
                                }
                            }
                            break;
                        case 1:
                            // A stopped slide returns without re-posting, which ends the loop.
                            if (DragAnimator.this.slideStopped) break;
                            Choreographer.getInstance().postFrameCallback(this);
                            // Skips the frame unless at least 24 ms have passed since the last
                            // step.
                            if (curTime - 12 - lastSlideTime < 12) {
                                break;
                            }
                            DragAnimator.this.lastSlideTime = curTime;
                            // Each step moves to an absolute fraction of the slide distance: with
                            // downMainWidth 200, steps 1 to 5 give offsets 40, 80, 120, 160 and
                            // 200. Once dragStep reaches 5, or the distance is zero, the next due
                            // frame sets the stop flag.
                            if (dragStep >= 0 && dragStep < 5 && downMainWidth != 0) {
                                ++dragStep;
                                float offset = (float) (dragStep * downMainWidth) / 5.0f;
                                getSplitViewHolder().resetProportionRange(offset);
                                break;
                            }
                            DragAnimator.this.slideStopped = true;
                            break;
                    }
                }
            };
        }

        public void startFollow() {
            mode = 0;
            // Removing first keeps at most one pending copy of the callback, so restarting does
            // not run doFrame twice per frame.
            Choreographer.getInstance().removeFrameCallback(frameCallback);
            Choreographer.getInstance().postFrameCallback(frameCallback);
            // The flag is cleared after posting; the callback runs on a later frame, so it sees
            // the cleared flag.
            followStopped = false;
        }

        public void startSlide() {
            mode = 1;
            Choreographer.getInstance().removeFrameCallback(frameCallback);
            Choreographer.getInstance().postFrameCallback(frameCallback);
            slideStopped = false;
        }

        /**
         * Only sets the flag; the pending callback still runs once more and then does not re-post
         * itself.
         */
        public void stopFollow() {
            followStopped = true;
        }
    }

    public SplitView(Context context) {
        super(context);
    }

    public SplitView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SplitView(Context context, AttributeSet attributeSet, View sideView) {
        super(context, attributeSet);
        this.sideView = sideView;
    }

    public SplitView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * Null when the stack is missing or of another type; callers null-check it before using focus
     * types or backToMain.
     */
    private BaseSplitStack getBaseSplitStack() {
        return this.stack instanceof BaseSplitStack ? (BaseSplitStack) this.stack : null;
    }

    @Override
    public void initView(Context context, AttributeSet attrs) {
        super.initView(context, attrs);
        initSplitView(context, attrs);
    }

    /**
     * Order matters: the holder must exist before isSplitEnabled, which needs both it and
     * deviceInfo. splitState must also be decided before the stack is created, since the stack is
     * built with it.
     */
    private void initSplitView(Context context, AttributeSet attrs) {
        RxuiLog.debug(TAG, "init");
        this.viewHolder = new SplitViewHolder(context, this, attrs);
        this.deviceInfo = this.getDeviceInfo2(this.getContext());
        boolean splitState = isSplitEnabled();
        this.updateSplitState(splitState);
        RxuiLog.debug(TAG, "init mSplitState:" + this.splitState);
        this.stack = BaseSplitStack.createSplitStack(context, this.getFragmentManager(), this, this.splitState);
        if (this.getSplitViewHolder() != null) {
            getSplitViewHolder().applySplitState(this.splitState);
            // Tapping the edit mask leaves edit mode, animated only when split.
            getSplitViewHolder().setMaskClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitEditMode();
                }
            });
            getSplitViewHolder().setFocusListener(new OffsetListener() {
                @Override
                public void onOffset(int offset) {
                    if (splitViewListener != null) {
                        splitViewListener.onOffset(offset);
                    }
                }
            });
        }
        // Focus is requested so this view receives key events, which the back handling in
        // onKeyDown depends on.
        this.setFocusableInTouchMode(true);
        this.setFocusable(true);
        this.requestFocus();
        this.requestFocusFromTouch();
        if (this.splitViewListener != null) {
            this.splitViewListener.onFinish();
        }
    }

    public boolean isEditing() {
        return this.editMode != 0;
    }

    /**
     * True only when the current edit mode's mask is showing: mode 1 needs the main mask, mode 2
     * the content mask. The back key uses this to decide whether to leave edit mode.
     */
    public final boolean isEditingWithContent() {
        if (this.isEditing()) {
            if (this.editMode == 1) {
                if (this.getSplitViewHolder() != null &&
                        this.getSplitViewHolder().isMaskMainVisible()) {
                    return true;
                }
            } else if (this.editMode == 2) {
                if (this.getSplitViewHolder() != null &&
                        this.getSplitViewHolder().isEditContentMaskShown()) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean isFullMode() {
        return this.fullMode;
    }

    public boolean isMainFullMode() {
        return this.mainFullMode;
    }

    /**
     * Counts as expanded when the side view is not fully hidden or its supply panel is open; false
     * for any view that is not a SideView, including null.
     */
    public final boolean isSideViewExpanded() {
        if (this.sideView instanceof SideView) {
            SideView sideView = (SideView) this.sideView;
            if (!sideView.isSideFullyHidden() || sideView.isSupplyOpened()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Asks the holder whether the current device info allows splitting; false when either the
     * device info or the holder is missing.
     */
    public final boolean isSplitEnabled() {
        return this.deviceInfo != null && this.getSplitViewHolder() != null ?
                this.getSplitViewHolder().onDeviceInfoChanged(this.deviceInfo) : false;
    }

    public boolean isSplitState() {
        return this.splitState;
    }

    /**
     * Forwards the move to the holder and reports it to the listener as a fling only when the
     * holder accepts it.
     */
    public void onDragMove(float xf, float yf, int iy) {
        if (this.getSplitViewHolder() != null && this.getSplitViewHolder().onMainMove
                (xf, yf, iy) && this.splitViewListener != null) {
            this.splitViewListener.onFling(xf, yf, iy);
        }
    }

    public void resetMainMove() {
        if (this.getSplitViewHolder() != null) {
            this.getSplitViewHolder().resetMainMove();
        }
    }

    public final void startFollowDrag() {
        this.dragAnimator.startFollow();
    }

    public final void startAutoSlide() {
        this.dragAnimator.startSlide();
    }

    public final void stopFollowDrag() {
        this.dragAnimator.stopFollow();
    }

    /**
     * This and the other update methods below store the new value and return true only on a real
     * change. Callers therefore run their side effects and listener calls once per transition and
     * ignore repeats.
     */
    public final boolean updateEditMode(int editMode) {
        RxuiLog.verbose(this.TAG, "updateEditMode from :" + this.editMode + ", to " + editMode);
        if (this.editMode != editMode) {
            this.editMode = editMode;
            return true;
        } else {
            return false;
        }
    }

    public final boolean updateFullMode(boolean fullMode) {
        RxuiLog.verbose(this.TAG, "updateFullMode from :" + this.fullMode + ", to " +
                fullMode);
        if (this.fullMode != fullMode) {
            this.fullMode = fullMode;
            return true;
        } else {
            return false;
        }
    }

    public final boolean updateMainFullMode(boolean mainFullMode) {
        RxuiLog.verbose(this.TAG, "updateMainFullMode from :" + this.mainFullMode + ", to " +
                mainFullMode);
        if (this.mainFullMode != mainFullMode) {
            this.mainFullMode = mainFullMode;
            return true;
        } else {
            return false;
        }
    }

    public final boolean updateSplitState(boolean splitState) {
        RxuiLog.verbose(this.TAG, "updateSplitState from :" + this.splitState + ", to " + splitState);
        if (this.splitState != splitState) {
            this.splitState = splitState;
            return true;
        } else {
            return false;
        }
    }

    // Returns 0 when the view is not inside this layout, otherwise 2 for the content layout and 1 for the rest.
    @Override
    public int visit(View view) {
        // Holds at most the last two ancestors walked. When the walk reaches this view, the first
        // of them is the ancestor two levels below this view, or one level when the start view's
        // parent is a direct child. A start view whose parent is this view leaves the list empty,
        // and the start view itself is used instead.
        LinkedList list = new LinkedList();

        while (true) {
            ViewParent parent = view.getParent();
            if (parent instanceof View) {
                if (parent == this) {
                    // Example: start view V inside A inside B, where B is a direct child of this
                    // view. The walk stores A, then B; on reaching this view the first entry is A,
                    // so A's id decides between 2 and 1.
                    View first = list.isEmpty() ? view : (View) list.getFirst();
                    return first.getId() == R.id.content_layout ? 2 : 1;
                }

                view = (View) parent;
                // Dropping the oldest entry before adding keeps the list at two.
                if (list.size() == 2) {
                    list.removeFirst();
                }

                list.offer(view);
                continue;
            }

            // The chain reached a parent that is not a View, or null, without meeting this view.
            return 0;
        }
    }

    /**
     * Called after device info changes. A change in split state switches the presentation; an
     * unchanged split state only makes the holder re-check its width.
     */
    @Override
    public void onDeviceChanged() {
        super.onDeviceChanged();
        boolean enabled = this.isSplitEnabled();
        RxuiLog.debug(TAG, "onDisplayUpdate splitState :" + enabled);
        // updateSplitState returns false when the state is unchanged, so show or hide runs only on
        // a real transition.
        if (this.updateSplitState(enabled)) {
            if (enabled) {
                this.doSplitShow();
            } else {
                this.doSplitHide();
            }
        } else if (this.isSplitState() && this.getSplitViewHolder() != null) {
            this.getSplitViewHolder().checkLayoutWidth();
        }

    }

    /**
     * Returns null here, so the stack is created with no fragment manager unless a subclass
     * overrides this.
     */
    public Object getFragmentManager() {
        return null;
    }

    @Override
    public SplitStack getISplitStack() {
        return this.stack instanceof SplitStack ? (SplitStack) this.stack : null;
    }

    public int getMainWidth() {
        return this.getSplitViewHolder() != null ? this.getSplitViewHolder().getMainWidth() : 0;
    }

    public Rect getSplitContentRectInWindow() {
        return this.getSplitViewHolder() != null ? this.getSplitViewHolder()
                .getSplitContentRectInWindow() : null;
    }

    public Rect getSplitLineRectInWindow() {
        return this.getSplitViewHolder() != null ? this.getSplitViewHolder()
                .getSplitLayoutRect() : null;
    }

    public Rect getSplitMainRectInWindow() {
        return this.getSplitViewHolder() != null ? this.getSplitViewHolder()
                .getSplitMainRectInWindow() : null;
    }

    public SplitViewHolder getSplitViewHolder() {
        return this.viewHolder instanceof SplitViewHolder ? (SplitViewHolder) this.viewHolder :
                null;
    }

    /**
     * Hides the views of the edit mode still recorded, without animation. editMode itself is not
     * changed, so checkEditShow can restore them when the split returns.
     */
    public final void checkEditHide() {
        RxuiLog.verbose(this.TAG, "checkEditHide mEditMode :" + this.editMode);
        switch (this.editMode) {
            case 1:
                if (this.getSplitViewHolder() != null) {
                    this.getSplitViewHolder().exitEditMain(false);
                }
                break;
            case 2:
                if (this.getSplitViewHolder() != null) {
                    this.getSplitViewHolder().exitEditContent(false);
                }
        }

    }

    /**
     * Re-shows the views of the recorded edit mode without animation, mirroring checkEditHide.
     */
    public final void checkEditShow() {
        RxuiLog.verbose(this.TAG, "checkEditShow mEditMode :" + this.editMode);
        switch (this.editMode) {
            case 1:
                if (this.getSplitViewHolder() != null) {
                    this.getSplitViewHolder().enterEditMain(false);
                }
                break;
            case 2:
                if (this.getSplitViewHolder() != null) {
                    this.getSplitViewHolder().enterEditContent(false);
                }
                break;
        }

    }

    /**
     * When split and in main full mode, re-lays out the panes for the current width with false as
     * the second argument; called from doSplitShow.
     */
    public final void checkMainFullMode() {
        if (this.isSplitState() && this.isMainFullMode() && this.getSplitViewHolder() != null) {
            RxuiLog.verbose(this.TAG, "checkMainFullMode mMainFullMode : " +
                    this.mainFullMode + " , getWidth() : " + this.getWidth());
            this.getSplitViewHolder().layoutPanes(this.getWidth(), false);
        }

    }

    /**
     * Tries the back actions in priority order and stops at the first that applies: close the
     * expanded side view, leave edit mode if its mask shows, reset the stack when it is not
     * splitting, leave full mode when split, or return to the main pane when single-pane with a
     * focus type other than 0 and 1. The side-view case returns whatever the side view reports,
     * even false, without trying the later steps. Returns false when nothing applies, so the key
     * falls through to the superclass.
     */
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (this.isSideViewExpanded()) {
                RxuiLog.verbose(this.TAG, "onKeyDown rootContainer Back First");
                return this.handleSideViewBack(keyCode, event);
            }

            if (this.isEditingWithContent()) {
                this.exitEditMode();
                return true;
            }

            if (this.getISplitStack() != null && !this.getISplitStack().isSplitting()) {
                RxuiLog.verbose(this.TAG, "onKeyDown popBackStack");
                this.getISplitStack().reset();
                return true;
            }

            if (this.splitState && this.getISplitStack() != null && this.getISplitStack().isSplitting() &&
                    this.isFullMode()) {
                RxuiLog.verbose(this.TAG, "onKeyDown exitFullMode");
                this.exitFullMode();
                return true;
            }

            if (!this.splitState && this.getISplitStack() != null && this.getISplitStack().isSplitting() && this.getBaseSplitStack() != null &&
                    this.getBaseSplitStack().getFocusType() != 1 &&
                    this.getBaseSplitStack().getFocusType() != 0) {
                RxuiLog.verbose(this.TAG, "onKeyDown backToMainShow");
                this.getBaseSplitStack().backToMain();
                return true;
            }

            RxuiLog.verbose(this.TAG, "doKeyEvent back return !");
        }

        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Running holder animations are cancelled when the configuration changes.
        if (this.getSplitViewHolder() != null) {
            this.getSplitViewHolder().cancelAnimations();
        }

        if (this.requestLayout) {
            this.requestLayout();
        }

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Intercepts only an ACTION_DOWN that lands on the split line; every other event goes to the
     * superclass. Returning true routes the rest of the gesture to onTouchEvent, where the drag
     * continues.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if ((ev.getAction() & MotionEvent.ACTION_MASK) != MotionEvent.ACTION_DOWN ||
                this.getSplitViewHolder() == null || !this.isDownDrag(ev)) {
            return super.onInterceptTouchEvent(ev);
        }
        this.touchDownX = ev.getX();
        this.downMainWidth = 0;
        // Resetting the slide fields, together with startFollow switching the callback to mode 0,
        // leaves no slide step pending from an earlier release.
        this.dragStep = 5;
        this.getSplitViewHolder().enterDrag();
        this.dragOffset = 0.0F;
        this.startFollowDrag();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        RxuiLog.debug(TAG, "onKeyDown:" + keyCode + ",mBack:" + this.backEnabled);
        // Back is handled here only when backEnabled is set and handleBackKey consumes the key;
        // otherwise, and for every other key, the superclass handles it.
        return event.getKeyCode() == KeyEvent.KEYCODE_BACK && this.backEnabled &&
                this.handleBackKey(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (this.getSplitViewHolder() != null) {
            int width = this.getWidth();
            // When layoutPanes reports true, the listener gets the total and main widths, then the
            // split sizes: width 1200 with main width 400 gives onSizeChanged(400, 800).
            if (this.getSplitViewHolder().layoutPanes(width) && this.splitViewListener != null) {
                this.splitViewListener.onMove(width, this.getSplitViewHolder().getMainWidth());
                this.splitViewListener
                        .onSizeChanged(this.getSplitViewHolder().getMainWidth(),
                                width - this.getSplitViewHolder().getMainWidth());
            }

            // The empty container is set on every layout pass, whether or not the panes changed.
            this.getSplitViewHolder().setEmptyContainerView(this);
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The holder is given the spec width before the superclass measures.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        this.getSplitViewHolder().tryAssignWidth(width);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                if (this.getSplitViewHolder().isSplitLineDragging()) {
                    // Only the offset is stored here; the follow loop applies it on its next due
                    // frame.
                    this.dragOffset = event.getX() - this.touchDownX;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (this.getSplitViewHolder().isSplitLineDragging()) {
                    this.stopFollowDrag();
                    // After the finger leaves, a proportion outside the allowed range starts the
                    // five-step slide over the holder's drag width offset.
                    if (this.getSplitViewHolder().isProportionOutOfRange(this.getSplitViewHolder().getSplitProportion2())) {
                        this.downMainWidth = this.getSplitViewHolder().getDragWidthOffset();
                        this.dragStep = 0;
                        this.startAutoSlide();
                    }

                    this.getSplitViewHolder().exitDrag();
                    if (this.getSplitViewHolder() != null &&
                            this.getSplitViewHolder().isRecordDragEnabled()) {
                        // The proportion and a derived main width are saved only when the holder
                        // records drags. The width is measured width / (proportion + 1): 1200 px
                        // with proportion 0.5 gives 800 px, rounded, then converted to dp.
                        PrefsUtils.writeDefaultPreference("key_rxui_splitview_proportion",
                                this.getSplitViewHolder().getClampedProportion(), this.getContext());
                        int mainWidthDp = (int) LayoutDimens.pxToDp(Math.round((float) this.getMeasuredWidth() /
                                (this.getSplitViewHolder().getClampedProportion() + 1.0F)));
                        PrefsUtils.writeDefaultPreference("key_rxui_split_main_width", mainWidthDp,
                                this.getContext());
                    }
                }
                break;
        }

        // While the split line is still dragging the event is consumed; otherwise the superclass
        // decides.
        return this.getSplitViewHolder().isSplitLineDragging() || super.onTouchEvent(event);
    }

    /**
     * Returns false when the side view is not a SideView.
     */
    public final boolean handleSideViewBack(int keyCode, KeyEvent event) {
        return this.sideView instanceof SideView ?
                ((SideView) this.sideView).handleSideKeyEvent(keyCode, event) : false;
    }

    @Override
    public void onDeviceInfoChanged(DeviceInfo2 deviceInfo) {
        // A null argument means the current device info is read again.
        if (deviceInfo == null) {
            deviceInfo = this.getDeviceInfo2(this.getContext());
        }

        // equals against the stored info decides whether anything changed; an unchanged value
        // triggers no layout work.
        if (this.deviceInfo.equals(deviceInfo)) {
            RxuiLog.warn(TAG, "onDisplayChanged is not changed!");
        } else {
            // LayoutDimens is re-initialised for the new display before any layout work.
            LayoutDimens.init(this.getContext());
            RxuiLog.debug(TAG, "onDisplayChanged deviceInfo:" + deviceInfo.toString());
            // The new info is stored before onDeviceChanged, which reads it through
            // isSplitEnabled.
            this.deviceInfo = deviceInfo;
            this.onDeviceChanged();
        }
    }

    /**
     * Leaves split presentation. Edit mode (if splitHideExitEdit) and full mode are exited first,
     * without animation. Then the holder hides the split, leftover edit views are hidden, and the
     * stack and listener are told.
     */
    public final void doSplitHide() {
        RxuiLog.debug(TAG, "doSplitHide");
        if (this.splitHideExitEdit) {
            this.exitEditModeInternal(false);
        }

        // The internal form is used because exitFullMode would skip its work now that splitState
        // is already false.
        this.exitFullModeInternal(false);
        this.resetMainMove();
        if (this.getSplitViewHolder() != null) {
            this.getSplitViewHolder().doSplitHide();
        }

        // Only has an effect when splitHideExitEdit kept the edit mode.
        this.checkEditHide();
        if (this.getISplitStack() instanceof BaseSplitStack) {
            ((BaseSplitStack) this.getISplitStack()).onSplitHide();
        }

        if (this.splitViewListener != null) {
            this.splitViewListener.onRelease();
        }

    }

    /**
     * Enters split presentation. The holder shows the split, any edit mode recorded while
     * single-pane gets its views back, and main full mode is re-applied; then the stack and
     * listener are told.
     */
    public final void doSplitShow() {
        RxuiLog.debug(TAG, "doSplitShow");
        if (this.getSplitViewHolder() != null) {
            this.getSplitViewHolder().doSplitShow();
        }

        this.checkEditShow();
        this.checkMainFullMode();
        if (this.getISplitStack() instanceof BaseSplitStack) {
            ((BaseSplitStack) this.getISplitStack()).onSplitShow();
        }

        if (this.splitViewListener != null) {
            this.splitViewListener.onStart();
        }

    }

    /**
     * Changes the follow-loop interval; the next frame uses the new value.
     */
    public void setDragUpdateTime(int updateTime) {
        if (updateTime != this.dragUpdateTime) {
            RxuiLog.verbose(this.TAG, "setDragUpdateTime dragUpdateTime : " + this.dragUpdateTime + " to : " + updateTime);
            this.dragUpdateTime = updateTime;
        }

    }

    private void setDragPosition(float offset) {
        this.getSplitViewHolder().onSplitDrag(offset);
    }

    public void setEditMaskParam(boolean maskShow, boolean enable) {
        if (this.getSplitViewHolder() != null) {
            this.getSplitViewHolder().setEditMaskParam(maskShow, enable);
        }

    }

    /**
     * Unlike enterFullMode, changes full mode without animation. Ignored when not split or while a
     * full-mode animation runs.
     */
    public void setFullMode(boolean mode) {
        RxuiLog.verbose(this.TAG, "setFullMode fullMode : " + mode + ", mSplitState:" + this.splitState);
        if (this.splitState && this.getSplitViewHolder() != null &&
                !this.getSplitViewHolder().isFullModeAnimating()) {
            if (mode) {
                this.enterFullModeInternal(false);
            } else {
                this.exitFullModeInternal(false);
            }
        }

    }

    /**
     * Changes main full mode without animation, passing a null interpolator and duration -1.
     * Unlike setFullMode it has no split-state check.
     */
    public void setMainFullMode(boolean mode) {
        RxuiLog.verbose(this.TAG, "setMainFullMode fullMode : " + mode + ", mSplitState:" + this.splitState);
        if (this.getSplitViewHolder() != null && !this.getSplitViewHolder().isFullModeAnimating()) {
            if (mode) {
                this.enterMainFullModeInternal(false, null, -1);
            } else {
                this.exitMainFullMode(false, null, -1);
            }
        }

    }

    public void setOnFocusChangeStartListener(SplitViewHolder.SplitCallback callback) {
        if (this.getSplitViewHolder() != null) {
            this.getSplitViewHolder().setSplitCallback(callback);
        }

    }

    /**
     * Stores the listener. When a holder exists, it then calls onFinish right away and bridges the
     * holder's mask-progress and size callbacks to the listener.
     */
    public void setOnSplitViewListener(final DragCallback listener) {
        this.splitViewListener = listener;
        if (this.getSplitViewHolder() != null) {
            if (listener != null) {
                listener.onFinish();
            }

            // Full-mode progress goes to onProgress and main-full-mode progress to onScale.
            this.getSplitViewHolder().setMaskListener(new SplitViewHolder.MaskAlphaListener() {
                @Override
                public void onFullModeProgress(float progress) {
                    if (listener != null) {
                        listener.onProgress(progress);
                    }

                }

                @Override
                public void onMainFullModeProgress(float progress) {
                    if (listener != null) {
                        listener.onScale(progress);
                    }

                }
            });
            this.getSplitViewHolder().setSizeListener(new SplitViewHolder.SizeListener() {
                @Override
                public void onSizeChanged(int sideSize, int mainSize) {
                    if (listener != null) {
                        listener.onSizeChanged(sideSize, mainSize);
                    }

                }
            });
        }

    }

    public void setRequestLayout(boolean layout) {
        this.requestLayout = layout;
    }

    public void setSplitHideExitEdit(boolean exit) {
        if (this.splitHideExitEdit != exit) {
            RxuiLog.verbose(this.TAG, "setSplitHideExitEdit from : " + this.splitHideExitEdit + " , to : " + exit);
            this.splitHideExitEdit = exit;
        }

    }

    public void setSupportBackContent(boolean support) {
        RxuiLog.verbose(this.TAG, "setSupportBackContent back :" + support);
        this.backEnabled = support;
    }

    public void setupFragmentContainerId(int mainId, int sideId) {
        if (this.getSplitViewHolder() != null) {
            this.getSplitViewHolder().setContainerIds(mainId, sideId);
        }

    }

    /**
     * Switches to content editing; nothing happens when already in mode 2. The new mode is
     * recorded even when not split, but the holder shows the edit views only in split state;
     * doSplitShow later shows them through checkEditShow. Leaving main editing first hides its
     * views.
     */
    public final void enterEditContent(boolean animal) {
        int previousMode = this.editMode;
        if (this.updateEditMode(2)) {
            if (this.getBaseSplitStack() != null) {
                this.getBaseSplitStack().updateFocusType(2);
            }

            if (previousMode == 1) {
                RxuiLog.debug(this.TAG, "enterEditMain auto exit main");
                if (this.getSplitViewHolder() != null) {
                    this.getSplitViewHolder().exitEditMain(animal);
                }
            }

            if (this.getSplitViewHolder() != null) {
                if (this.splitState) {
                    this.getSplitViewHolder().enterEditContent(animal);
                } else {
                    RxuiLog.verbose(this.TAG, "enterEditContent no show view");
                }
            }

            if (this.splitViewListener != null) {
                this.splitViewListener.onSetMode(2);
            }
        }

    }

    /**
     * Mirror of enterEditContent for mode 1: sets focus type 1, hides content-edit views if they
     * were active, and shows main-edit views only in split state.
     */
    public final void enterEditMain(boolean animal) {
        int previousMode = this.editMode;
        if (this.updateEditMode(1)) {
            if (this.getBaseSplitStack() != null) {
                this.getBaseSplitStack().updateFocusType(1);
            }

            if (previousMode == 2) {
                RxuiLog.debug(this.TAG, "enterEditMain auto exit contont");
                if (this.getSplitViewHolder() != null) {
                    this.getSplitViewHolder().exitEditContent(animal);
                }
            }

            if (this.getSplitViewHolder() != null) {
                if (this.splitState) {
                    this.getSplitViewHolder().enterEditMain(animal);
                } else {
                    RxuiLog.verbose(this.TAG, "enterEditMain no show view");
                }
            }

            if (this.splitViewListener != null) {
                this.splitViewListener.onSetMode(1);
            }
        }

    }

    /**
     * Animates only while split. Modes other than 1 and 2 are only logged, so this cannot clear
     * edit mode; exitEditMode does that.
     */
    public void setEditMode(int mode) {
        switch (mode) {
            case 1:
                this.enterEditMain(this.splitState);
                break;
            case 2:
                this.enterEditContent(this.splitState);
                break;
            default:
                RxuiLog.debug(this.TAG, "enterEditMode editMode : " + mode + ", not support");
        }

    }

    /**
     * Animated entry, unlike setFullMode.
     */
    public void enterFullMode() {
        this.enterFullModeInternal(true);
    }

    /**
     * Requires split state, no running full-mode animation and an actual change; the listener
     * hears onCancel on entry.
     */
    public final void enterFullModeInternal(boolean animal) {
        if (this.splitState && this.getSplitViewHolder() != null &&
                !this.getSplitViewHolder().isFullModeAnimating() && this.updateFullMode(true)) {
            this.getSplitViewHolder().enterFullMode(animal);
            if (this.splitViewListener != null) {
                this.splitViewListener.onCancel();
            }
        }

    }

    /**
     * No split-state check here, unlike full mode; the listener hears onDone on entry.
     */
    public final void enterMainFullModeInternal(boolean animal, Interpolator ani,
                                           int duration) {
        if (this.getSplitViewHolder() != null && !this.getSplitViewHolder()
                .isFullModeAnimating() && this.updateMainFullMode(true)) {
            this.getSplitViewHolder().enterMainFullMode(animal, ani, duration, false);
            if (this.splitViewListener != null) {
                this.splitViewListener.onDone();
            }
        }

    }

    public void exitEditMode() {
        this.exitEditModeInternal(this.splitState);
    }

    /**
     * Clears edit mode and hides the views of the mode being left. The listener's onSetState
     * receives that previous mode, 1 or 2.
     */
    public final void exitEditModeInternal(boolean animal) {
        int previousMode = this.editMode;
        if (this.updateEditMode(0)) {
            switch (previousMode) {
                case 1:
                    if (this.getSplitViewHolder() != null) {
                        this.getSplitViewHolder().exitEditMain(animal);
                    }
                    break;
                case 2:
                    if (this.getSplitViewHolder() != null) {
                        this.getSplitViewHolder().exitEditContent(animal);
                    }
                    break;
                default:
                    RxuiLog.debug(this.TAG, "enterEditMode exitEditMode : " + previousMode + ", not support");
            }

            if (this.splitViewListener != null) {
                this.splitViewListener.onSetState(previousMode);
            }
        }

    }

    /**
     * Animated exit, only while split; doSplitHide uses the internal form instead, which has no
     * split check.
     */
    public void exitFullMode() {
        if (this.splitState) {
            this.exitFullModeInternal(true);
        }

    }

    /**
     * Needs no running full-mode animation and a real change; the listener hears onReset.
     */
    public void exitFullModeInternal(boolean animal) {
        if (this.getSplitViewHolder() != null &&
                !this.getSplitViewHolder().isFullModeAnimating() && this.updateFullMode(false)) {
            this.getSplitViewHolder().exitFullMode(animal);
            if (this.splitViewListener != null) {
                this.splitViewListener.onReset();
            }
        }

    }

    /**
     * Passes smooth as false.
     */
    public void exitMainFullMode(boolean animal, Interpolator ani,
                                 int duration) {
        this.exitMainFullModeInternal(animal, ani, duration, false);
    }

    /**
     * The listener hears onEnd only on a real exit.
     */
    public void exitMainFullModeInternal(boolean animal, Interpolator ani,
                                         int duration, boolean smooth) {
        if (this.getSplitViewHolder() != null && !this.getSplitViewHolder()
                .isFullModeAnimating() && this.updateMainFullMode(false)) {
            this.getSplitViewHolder().exitMainFullMode(animal, ani, duration, smooth);
            if (this.splitViewListener != null) {
                this.splitViewListener.onEnd();
            }
        }

    }

    /**
     * Null when the holder has no priority layout; otherwise the combined priorities for the given
     * orientation.
     */
    public LayoutItem getLayoutPriorities(int orientation) {
        return this.getSplitViewHolder().getPriorityLayout() != null ?
                this.getSplitViewHolder().getPriorityLayout()
                        .getCombinedLayoutPriorities(orientation) : null;
    }

    /**
     * In freeform configuration the touch point becomes window coordinates, x plus the view's
     * window offset: x 10 with a window offset of 300 gives 310. Otherwise raw screen coordinates
     * are used. The visible rect and screen location are only logged.
     */
    public final boolean isDownDrag(MotionEvent event) {
        boolean freeformDrag = DisplayManager2.isFreeformConfiguration(this.context
                .getResources().getConfiguration());
        Rect globalR = new Rect();
        this.getGlobalVisibleRect(globalR);
        int[] screen = new int[]{0, 0};
        this.getLocationOnScreen(screen);
        int[] window = new int[]{0, 0};
        this.getLocationInWindow(window);
        RxuiLog.verbose(this.TAG, "isDownDrag RawX : " + event.getRawX() + " , RawY : " +
                event.getRawY() + " , x : " + event.getX() + " , y : " + event.getY() + " , " +
                "freeformDrag : " + freeformDrag + ",globalR : " + globalR + " , screen : " +
                Arrays.toString(screen) + " , window : " + Arrays.toString(window));
        return this.getSplitViewHolder()
                .isPointInSplitLine(freeformDrag ? event.getX() + (float) window[0] : event.getRawX(),
                        freeformDrag ? event.getY() + (float) window[1] : event.getRawY());
    }

}
