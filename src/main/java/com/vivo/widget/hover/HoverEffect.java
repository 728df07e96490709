/*
 * Filters hover and touch events from a mouse, or from a stylus when that is allowed, and forwards
 * them to a HoverEventHelper; the many configuration methods also just delegate to the helper when
 * one is set. An instance runs in one of two styles. In decor style it is built from one
 * ViewGroup, which it tags with itself, and gets its helper later through setHoverEventHelper. In
 * parent style it is built with the helper, and only decor style accepts target, title, toolbar
 * and navigation registration. A hover exit can be deferred 16 ms by posting a HoverExitCheck on
 * the owning view, and a later accepted enter or a touch down cancels it. Times recorded by
 * dispatchTouchEvent let dispatchHoverEvent decide whether an enter right after a touch is real,
 * with separate rules for Android 14 and later, above R, and R or lower.
 */
package com.vivo.widget.hover;

import android.content.Context;
import android.os.Build;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.widget.hover.R;
import com.vivo.widget.hover.base.HoverCallback;
import com.vivo.widget.hover.base.HoverEventHelper;
import com.vivo.widget.hover.base.Scene;

import java.util.List;

import support.ActivitySplitStack;
import jd.HoverLog;
import jd.PointerHelper;

public class HoverEffect {
    private static final boolean OVER_14_VERSION;
    private static final boolean OVER_R_VERSION;
    /**
     * Values that mCurrentPointerStyle may hold; the static block starts it at 1, the same value
     * as STYLE_CIRCLE_DARK.
     */
    public static final int STYLE_ARROW_DARK = 3;
    public static final int STYLE_ARROW_LIGHT = 4;
    public static final int STYLE_CIRCLE_DARK = 1;
    public static final int STYLE_CIRCLE_LIGHT = 2;
    /**
     * Shared by every instance: the last call to updateHoverStyle or updateEffectStyleByUser wins,
     * whichever object made it.
     */
    public static int mCurrentPointerStyle;
    /**
     * Static and false until set, so shouldDispatch rejects every event until updateEffectState
     * runs with a helper present or updateEffectEnableStateByUser(1) is called.
     */
    private static boolean mEffectEnable;
    /**
     * -1 means no DOWN is recorded; ACTION_DOWN sets it and a legacy immediate exit resets it to
     * -1.
     */
    private long lastDownTime;
    /**
     * Event time of the last UP or CANCEL on the legacy path; a later enter carrying the same time
     * is treated as move end.
     */
    private long lastEventTime;
    /**
     * -1 means no UP has arrived since the last DOWN, which lets every enter through the Android
     * 14 filter.
     */
    private long lastUpTime;
    /**
     * Last pointer position from either hover or touch dispatch; move deltas and the deferred exit
     * use it, and it starts at 0,0.
     */
    private float mLastX;
    private float mLastY;
    /**
     * Set only by the single-ViewGroup constructor, which also sets isDecorStyle; in that style
     * the helper arrives later through setHoverEventHelper.
     */
    private ViewGroup mDecor;
    private boolean isDecorStyle;
    private HoverExitCheck mCheckHoverExit;
    private Context mContext;
    private boolean mEnableTypeStylus;
    /**
     * Last hover event that passed shouldDispatch, kept for enterPoint to replay; touch events are
     * not stored here.
     */
    private MotionEvent mMotionEvent;
    private ViewGroup mParent;
    private HoverEventHelper mHoverEventHelper;

    // Delayed check that sends a hover exit at the last known pointer position.
    public final class HoverExitCheck implements Runnable {
        @Override
        public void run() {
            HoverLog.d("CheckHoverExit");
            // mLastX and mLastY are read when the runnable fires, not when it was posted, so a
            // touch dispatched during the 16 ms gap moves the exit point.
            if (mHoverEventHelper != null) {
                mHoverEventHelper.onHoverExit(mLastX, mLastY);
            }
        }
    }

    static {
        // OVER_R_VERSION uses a strict greater-than, so a device at API level R itself takes the
        // legacy branches in both dispatch methods; OVER_14_VERSION implies OVER_R_VERSION, which
        // is why every branch chain tests it first.
        OVER_R_VERSION = Build.VERSION.SDK_INT > Build.VERSION_CODES.R;
        OVER_14_VERSION = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE;
        mCurrentPointerStyle = 1;
    }

    /**
     * With no view and no helper, every delegating method returns without effect until
     * setHoverEventHelper supplies a helper.
     */
    public HoverEffect() {
        this.lastDownTime = -1;
        this.lastUpTime = -1;
        this.mEnableTypeStylus = true;
    }

    public HoverEffect(ViewGroup view) {
        this.lastDownTime = -1;
        this.lastUpTime = -1;
        this.mEnableTypeStylus = true;
        this.mDecor = view;
        this.isDecorStyle = true;
        // Uses the decor's own context, whereas the parent constructor prefers the application
        // context.
        this.mContext = this.mDecor.getContext();
        // mHoverEventHelper is still null here, so this call returns at once; updateEffectState
        // has to run again after setHoverEventHelper to read the enable flag and style.
        updateEffectState();
        if (this.mDecor != null) {
            // Tags the decor with this instance under that resource key, so code holding only the
            // view can find it; destroyEffect clears the tag.
            this.mDecor.setTag(R.color.vigour_shadow_light_background, this);
        }
    }

    /**
     * Gate for the target, title, toolbar and navigation methods: they act only in decor style
     * with a helper and do nothing in parent style.
     */
    private boolean checkStyle() {
        return this.mHoverEventHelper != null && this.isDecorStyle;
    }

    public static void enableDebug(boolean debug) {
        HoverLog.setDebugEnabled(debug);
    }

    private void postHoverExitCheck() {
        // Created lazily and reused, so removeCallbacks can cancel the exact runnable that was
        // posted.
        if (this.mCheckHoverExit == null) {
            this.mCheckHoverExit = new HoverExitCheck();
        }
        HoverLog.d("postHoverExitCheck");
        // Parent style posts on mParent; an instance with no view (the no-argument constructor)
        // runs the exit check at once.
        if (this.isDecorStyle) {
            // Removing first keeps at most one check pending; a second exit within 16 ms restarts
            // the delay instead of queueing another.
            this.mDecor.removeCallbacks(this.mCheckHoverExit);
            this.mDecor.postDelayed(this.mCheckHoverExit, 16L);
            return;
        }
        if (this.mParent == null) {
            this.mCheckHoverExit.run();
            return;
        }
        this.mParent.removeCallbacks(this.mCheckHoverExit);
        this.mParent.postDelayed(this.mCheckHoverExit, 16L);
    }

    private void removeHoverExitCheck() {
        HoverLog.d("removeHoverExitCheck");
        if (this.mCheckHoverExit != null) {
            if (this.isDecorStyle) {
                this.mDecor.removeCallbacks(this.mCheckHoverExit);
            } else if (this.mParent != null) {
                this.mParent.removeCallbacks(this.mCheckHoverExit);
            }
        }
    }

    private void updateEffectEnableState() {
        if (this.mContext != null) {
            // Only a stored value of 1 enables the effect, and 1 is also the default passed in.
            mEffectEnable = ActivitySplitStack.getInt(this.mContext, "cursor_adsorption_effect", 1) == 1;
        }
    }

    public static void updateEffectEnableStateByUser(int state) {
        // 1 enables and any other value disables, for every instance, since the flag is static.
        mEffectEnable = state == 1;
    }

    public static void updateEffectStyleByUser(int style) {
        mCurrentPointerStyle = style;
    }

    private void updateHoverStyle() {
        // Writes the shared static, so one instance's read changes the style that all instances
        // see.
        mCurrentPointerStyle = ActivitySplitStack.getInt(this.mContext, "cursor_effect", 1);
    }

    public HoverEffect(ViewGroup view, HoverEventHelper helper) {
        this(view, helper, true);
    }

    public HoverEffect(ViewGroup parent, HoverEventHelper hoverHelper, boolean enableTypeStylus) {
        this.lastDownTime = -1;
        this.lastUpTime = -1;
        this.mEnableTypeStylus = true;
        this.isDecorStyle = false;
        this.mParent = parent;
        this.mHoverEventHelper = hoverHelper;
        // Prefers the application context and falls back to the view's own context when that is
        // null.
        this.mContext = this.mParent.getContext().getApplicationContext();
        if (this.mContext == null) {
            this.mContext = this.mParent.getContext();
        }
        this.mEnableTypeStylus = enableTypeStylus;
        // The helper is already set, so, unlike the decor constructor, this reads the enable flag
        // and style immediately.
        updateEffectState();
    }

    public void addBbkTitleView(ViewGroup titleView) {
        if (checkStyle()) {
            this.mHoverEventHelper.addBbkTitleView(titleView);
        }
    }

    public void addHoverTarget(View hoverView, Scene scene, int shape, int offsetX, int offsetY) {
        if (checkStyle()) {
            this.mHoverEventHelper.addTarget(hoverView, scene, shape, offsetX, offsetY);
        }
    }

    public void addHoverTargets(List<View> targetList, View scene, Scene targetShape, List<Integer> listOffsetX, List<Integer> listOffsetY, int defaultOffset) {
        if (checkStyle()) {
            this.mHoverEventHelper.addSizedTargets(targetList, scene, targetShape, listOffsetX, listOffsetY, defaultOffset);
        }
    }

    public void addHoverTargets(List<View> targetList, View scene, Scene targetShape, int offsetX, int offsetY, int defaultOffset) {
        if (checkStyle()) {
            this.mHoverEventHelper.addViewListTargets(targetList, scene, targetShape, offsetX, offsetY, defaultOffset);
        }
    }

    public void addHoverTargets(ViewGroup scene, Scene targetShape, List<Integer> offsetXs, List<Integer> offsetYs, int offsetIndex) {
        if (checkStyle()) {
            this.mHoverEventHelper.addTargetsWithSizes(scene, targetShape, offsetXs, offsetYs, offsetIndex);
        }
    }

    public void addHoverTargets(ViewGroup listParent, Scene shape, int offsetX, int offsetY, int offsetIndex) {
        if (checkStyle()) {
            this.mHoverEventHelper.addGroupTargets(listParent, shape, offsetX, offsetY, offsetIndex);
        }
    }

    public void addNavigationTitle(ViewGroup navigationView) {
        if (checkStyle()) {
            this.mHoverEventHelper.addNavigationTitle(navigationView);
        }
    }

    public void addVToolbar(ViewGroup extras) {
        if (checkStyle()) {
            this.mHoverEventHelper.addVToolbar(extras);
        }
    }

    public void addHoverTarget(View hoverView, Scene scene, int shape, int offsetX, int offsetY, float enlargeSize) {
        if (checkStyle()) {
            this.mHoverEventHelper.addTargetWithScale(hoverView, scene, shape, offsetX, offsetY, enlargeSize);
        }
    }

    public void addVivoTitleView(ViewGroup titleView) {
        if (checkStyle()) {
            this.mHoverEventHelper.addVivoTitleView(titleView);
        }
    }

    public void addVivoTitleViewByUser(ViewGroup titleView) {
        // The title view is hooked only when the helper reports that it accepted it.
        if (checkStyle() && this.mHoverEventHelper.addVivoTitleViewByUser(titleView)) {
            PointerHelper.hookTitleView(titleView, this);
        }
    }

    public void clearTargetsByParent(View scene) {
        // Shorthand that passes true for removal, recycling and point reset.
        clearTargetsByParent(scene, true, true, true);
    }

    public void clearTargetsByParent(View scene, boolean removeTarget, boolean recycle, boolean resetPoint) {
        if (checkStyle()) {
            this.mHoverEventHelper.removeTarget(scene, removeTarget, recycle, resetPoint);
        }
    }

    /**
     * Undoes the constructor and helper setup: the helper's layout listener is removed and the
     * decor tag is cleared.
     */
    public void destroyEffect() {
        if (this.mHoverEventHelper != null) {
            this.mHoverEventHelper.removeLayoutListener();
        }
        if (this.mDecor != null) {
            this.mDecor.setTag(R.color.vigour_shadow_light_background, null);
        }
    }

    public void dispatchHoverEvent(MotionEvent motionEvent) {
        // Drops the event unless the effect is on, a helper exists, and the source is a mouse or
        // an allowed stylus.
        if (!shouldDispatch(motionEvent)) {
            return;
        }
        this.mMotionEvent = motionEvent;
        int action = motionEvent.getAction();
        long eventTime = motionEvent.getEventTime();
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        switch (action) {
            case MotionEvent.ACTION_HOVER_MOVE:
                // Delta from the previous position of either dispatch method; for example, last
                // (100, 50) and now (103, 48) give (3, -2).
                float lastMoveX = x - this.mLastX;
                float lastMoveY = y - this.mLastY;
                if (this.mHoverEventHelper != null) {
                    this.mHoverEventHelper.onHoverMove(x, y, lastMoveX, lastMoveY);
                    break;
                }
                break;
            case MotionEvent.ACTION_HOVER_ENTER:
                HoverLog.d("dispatchHoverEvent : " + action + " , event : " + motionEvent);
                if (this.mHoverEventHelper != null) {
                    if (OVER_14_VERSION) {
                        // On Android 14, an enter right after a touch release is swallowed. Take
                        // DOWN at downTime 1000 and UP at 1200: an enter with downTime 1000 at
                        // 1210 comes 10 ms after the up and is ignored, while one at 1220 comes 20
                        // ms after and is delivered. A new down time, or no UP since the last
                        // DOWN, always delivers.
                        if (motionEvent.getDownTime() != this.lastDownTime || this.lastUpTime == -1 || Math.abs(motionEvent.getEventTime() - this.lastUpTime) > 16) {
                            // Cancels the deferred exit so a quick exit-then-enter does not end
                            // the effect.
                            removeHoverExitCheck();
                            this.mHoverEventHelper.onHoverEnter(x, y);
                            break;
                        } else {
                            HoverLog.d("dispatchHoverEvent ignore up enter ! , lastDownTime : " + this.lastDownTime + " , lastUpTime : " + this.lastUpTime);
                            break;
                        }
                    } else if (OVER_R_VERSION) {
                        // Above R but below Android 14, enter and exit go straight to the helper
                        // with no filtering.
                        this.mHoverEventHelper.onHoverEnter(x, y);
                        break;
                    } else {
                        removeHoverExitCheck();
                        if (!this.isDecorStyle) {
                            // Parent style: an enter stamped with the last UP or CANCEL time, or
                            // sharing the recorded DOWN's down time, belongs to the touch that
                            // just ended, so it is reported as move end rather than as a fresh
                            // enter. Decor style below compares only the event time.
                            if (this.lastEventTime == eventTime || (this.lastDownTime != -1 && this.lastDownTime == motionEvent.getDownTime())) {
                                this.mHoverEventHelper.onHoverMoveEnd(x, y);
                                break;
                            } else {
                                this.mHoverEventHelper.onHoverEnter(x, y);
                                break;
                            }
                        } else if (this.lastEventTime != eventTime) {
                            this.mHoverEventHelper.onHoverEnter(x, y);
                            break;
                        } else {
                            this.mHoverEventHelper.onHoverMoveEnd(x, y);
                            break;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_HOVER_EXIT:
                HoverLog.d("dispatchHoverEvent : " + action + " , event : " + motionEvent);
                if (this.mHoverEventHelper != null) {
                    if (OVER_14_VERSION) {
                        // On Android 14 an exit is always deferred 16 ms; a later accepted enter
                        // or an ACTION_DOWN cancels it.
                        postHoverExitCheck();
                        break;
                    } else if (OVER_R_VERSION) {
                        this.mHoverEventHelper.onHoverExit(x, y);
                        break;
                    } else if (eventTime != motionEvent.getDownTime()) {
                        this.mHoverEventHelper.onHoverExit(x, y);
                        this.lastDownTime = -1;
                        break;
                    } else {
                        postHoverExitCheck();
                        break;
                    }
                }
                break;
        }
        // Stored for every dispatched hover action, including exit, so the deferred exit check
        // reports the exit position.
        this.mLastX = x;
        this.mLastY = y;
    }

    public void enterPoint() {
        HoverLog.i("enterPoint mMotionEvent : " + this.mMotionEvent + " , mLastX : " + this.mLastX + " , mLastY : " + this.mLastY);
        // Replays the stored hover event as a move; the delta is its position minus the latest
        // position, so it is zero unless touch dispatch has updated the position since.
        if (this.mMotionEvent != null) {
            float nowX = this.mMotionEvent.getX();
            float nowY = this.mMotionEvent.getY();
            float lastMoveX = nowX - this.mLastX;
            float lastMoveY = nowY - this.mLastY;
            this.mHoverEventHelper.onHoverMove(nowX, nowY, lastMoveX, lastMoveY);
        }
    }

    public void forbidTargetAnim(View view, boolean forbid) {
        if (checkStyle()) {
            this.mHoverEventHelper.forbidTargetAnim(view, forbid);
        }
    }

    public boolean isEnableTypeStylus() {
        return this.mEnableTypeStylus;
    }

    public void removeBbkTitleView(ViewGroup titleView) {
        if (checkStyle()) {
            this.mHoverEventHelper.removeBbkTitleView(titleView);
        }
    }

    public void removeParentGroup(ViewGroup parentGroup) {
        if (checkStyle()) {
            this.mHoverEventHelper.removeGroupTargets(parentGroup);
        }
    }

    public void removeVToolBar(ViewGroup extrasView) {
        if (checkStyle()) {
            this.mHoverEventHelper.removeVToolBar(extrasView);
        }
    }

    public void resetPointer(boolean reset) {
        if (checkStyle()) {
            this.mHoverEventHelper.onHoverVisibilityChanged(reset);
        }
    }

    public void setBackgroundColor(int color) {
        if (this.mHoverEventHelper == null) {
            return;
        }
        this.mHoverEventHelper.setHoverBackgroundColor(color);
    }

    public void setEffectDimension(int width, int height) {
        if (this.mHoverEventHelper == null) {
            return;
        }
        this.mHoverEventHelper.setRegionSize(width, height);
    }

    public void setEffectPadding(int padding) {
        if (this.mHoverEventHelper == null) {
            return;
        }
        this.mHoverEventHelper.setMargin(padding);
    }

    public void setEffectPadding(int left, int top, int right, int bottom) {
        if (this.mHoverEventHelper == null) {
            return;
        }
        this.mHoverEventHelper.setMargins(left, top, right, bottom);
    }

    public void setEffectRadius(int radius) {
        if (this.mHoverEventHelper == null) {
            return;
        }
        this.mHoverEventHelper.setRadius(radius);
    }

    public void setEffectTargets(List<View> targetList) {
        if (this.mHoverEventHelper == null) {
            return;
        }
        this.mHoverEventHelper.setTargetViews(targetList);
    }

    public void setEffectTargets(ViewGroup scene) {
        if (this.mHoverEventHelper == null) {
            return;
        }
        this.mHoverEventHelper.addChildTargets(scene);
    }

    public void setEnableTypeStylus(boolean enableTypeStylus) {
        this.mEnableTypeStylus = enableTypeStylus;
    }

    /**
     * Attaches the helper to the decor. In decor style this is how the helper is supplied, after
     * which updateEffectState can read the enable flag and style.
     */
    public void setHoverEventHelper(HoverEventHelper helper) {
        this.mHoverEventHelper = helper;
        if (this.mHoverEventHelper != null) {
            this.mHoverEventHelper.attachToGroup(this.mDecor);
        }
    }

    public void setHoverViewAlpha(float shadowAlpha, float titleAlpha, float toolBarAlpha, float navigationAlpha) {
        if (this.mHoverEventHelper == null) {
            return;
        }
        this.mHoverEventHelper.setHoverViewAlpha(shadowAlpha, titleAlpha, toolBarAlpha, navigationAlpha);
    }

    public void setHoverViewAlpha(View scene, float shadowAlpha, float titleAlpha, float toolBarAlpha, float navigationAlpha) {
        if (this.mHoverEventHelper == null) {
            return;
        }
        this.mHoverEventHelper.setTargetAlpha(scene, shadowAlpha, titleAlpha, toolBarAlpha, navigationAlpha);
    }

    public void setMoveCoefficient(float shadowCoefficient, float titleCoefficient, float extrasCoefficient, float navigationCoefficient) {
        if (this.mHoverEventHelper == null) {
            return;
        }
        this.mHoverEventHelper.setMoveCoefficients(shadowCoefficient, titleCoefficient, extrasCoefficient, navigationCoefficient);
    }

    public void setMoveDuration(long duration) {
        if (this.mHoverEventHelper == null) {
            return;
        }
        this.mHoverEventHelper.setAnimDuration(duration);
    }

    public void setShadowDimension(int width, int height) {
        if (this.mHoverEventHelper == null) {
            return;
        }
        this.mHoverEventHelper.setOffset(width, height);
    }

    public void setTargetMoveCoefficient(float coefficient) {
        if (this.mHoverEventHelper == null) {
            return;
        }
        this.mHoverEventHelper.setMoveCoefficient(coefficient);
    }

    public void setTargetMoveCoefficient(float[] coefficientArray) {
        if (this.mHoverEventHelper == null) {
            return;
        }
        this.mHoverEventHelper.setMoveCoefficientArray(coefficientArray);
    }

    public void setTargetMoveCoefficientX(float coefficient) {
        if (this.mHoverEventHelper == null) {
            return;
        }
        this.mHoverEventHelper.setMoveCoefficientX2(coefficient);
    }

    public void setTargetMoveCoefficientY(float coefficient) {
        if (this.mHoverEventHelper == null) {
            return;
        }
        this.mHoverEventHelper.setMoveCoefficientY2(coefficient);
    }

    public void setTargetScaleCoefficient(float coefficient) {
        if (this.mHoverEventHelper == null) {
            return;
        }
        this.mHoverEventHelper.setScaleCoefficient2(coefficient);
    }

    public void setTargetScaleCoefficient(float[] coefficientArray) {
        if (this.mHoverEventHelper == null) {
            return;
        }
        this.mHoverEventHelper.setScaleCoefficients(coefficientArray);
    }

    public void setTargetView(HoverCallback callback) {
        if (this.mHoverEventHelper == null) {
            return;
        }
        this.mHoverEventHelper.setCallback(callback);
    }

    public void setTargetsDimension(View target, int imageWidth, int imageHeight) {
        if (this.mHoverEventHelper == null) {
            return;
        }
        this.mHoverEventHelper.setTargetSize(target, imageWidth, imageHeight);
    }

    public void setTargetsDimension(View target, List<Integer> listWidth, List<Integer> listHeight) {
        if (this.mHoverEventHelper == null) {
            return;
        }
        this.mHoverEventHelper.setTargetSizes(target, listWidth, listHeight);
    }

    public void setUseDarkMode(boolean enable) {
        if (this.mHoverEventHelper == null) {
            return;
        }
        this.mHoverEventHelper.setUseDarkMode(enable);
    }

    public void setUseLightMode(boolean enable) {
        if (this.mHoverEventHelper == null) {
            return;
        }
        this.mHoverEventHelper.setUseLightMode(enable);
    }

    public boolean shouldDispatch(MotionEvent motionEvent) {
        // Mouse input passes regardless of mEnableTypeStylus; stylus input also needs that flag,
        // which starts as true.
        return mEffectEnable && this.mHoverEventHelper != null && (motionEvent.isFromSource(InputDevice.SOURCE_MOUSE) || (isTypeStylus(motionEvent) && isEnableTypeStylus()));
    }

    public void updateAllTargetsPosition() {
        // Decor style refreshes all registered target positions; parent style asks the helper to
        // refresh its targets instead.
        if (checkStyle()) {
            this.mHoverEventHelper.updateAllTargetPositions();
        } else if (this.mHoverEventHelper != null) {
            this.mHoverEventHelper.refreshTargets();
        }
    }

    public void updateEffectState() {
        // Without a helper nothing is read, which leaves the shared flag and style as they were.
        if (this.mHoverEventHelper == null) {
            return;
        }
        updateEffectEnableState();
        updateHoverStyle();
        HoverLog.i("updateEffectState mEffectEnable : " + mEffectEnable + " , mCurrentPointerStyle : " + mCurrentPointerStyle + "hovereffect_7.0.1.10");
    }

    public void updateHoverTargets(ViewGroup scene, Scene targetShape, int offsetX, int offsetY, int defaultOffset) {
        if (checkStyle()) {
            this.mHoverEventHelper.updateGroupTargets(scene, targetShape, offsetX, offsetY, defaultOffset);
        }
    }

    public void updateHoverTargets(ViewGroup scene, Scene targetShape, List<Integer> listOffsetX, List<Integer> listOffsetY, int defaultOffset) {
        if (checkStyle()) {
            this.mHoverEventHelper.updateTargetsWithSizes(scene, targetShape, listOffsetX, listOffsetY, defaultOffset);
        }
    }

    public void updateNavigationTitle(ViewGroup navigationView) {
        if (checkStyle()) {
            this.mHoverEventHelper.updateNavigationTitle(navigationView);
        }
    }

    public void updateTargetOriginTranslation(View view) {
        if (checkStyle()) {
            this.mHoverEventHelper.updateTargetOriginTranslation(view);
        }
    }

    public void updateTargetsPosition(View scene) {
        if (checkStyle()) {
            this.mHoverEventHelper.updateTargetPosition(scene);
        }
    }

    public void updateTargetsPosition(View scene, boolean update) {
        if (checkStyle()) {
            this.mHoverEventHelper.updateTargetPositionHidden(scene, update);
        }
    }

    public void updateVToolbar(ViewGroup extrasView) {
        if (checkStyle()) {
            this.mHoverEventHelper.updateVToolbar(extrasView);
        }
    }

    public void updateVivoTitleView(ViewGroup titleView) {
        if (checkStyle()) {
            this.mHoverEventHelper.updateVivoTitleView(titleView);
        }
    }

    public boolean isTypeStylus(MotionEvent motionEvent) {
        // Checks the tool type of the pointer at the action index, so in a multi-pointer event
        // only that pointer decides.
        return motionEvent.getToolType(motionEvent.getActionIndex()) == MotionEvent.TOOL_TYPE_STYLUS;
    }

    public void dispatchTouchEvent(MotionEvent ev) {
        if (!shouldDispatch(ev)) {
            return;
        }
        int action = ev.getAction();
        float nowX = ev.getX();
        float nowY = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                HoverLog.d("dispatchHoverEvent : " + action + " , event:" + ev);
                // Recording the down time and clearing lastUpTime lets the Android 14 enter filter
                // pass enters until this touch's UP arrives.
                this.lastDownTime = ev.getDownTime();
                this.lastUpTime = -1;
                removeHoverExitCheck();
                if (this.mHoverEventHelper != null) {
                    // A press outside the helper's hot spot first exits the previous effect at the
                    // old position; mLastX and mLastY still hold the pre-down values here.
                    if (this.mHoverEventHelper.isOutsideHotSpot(nowX, nowY)) {
                        this.mHoverEventHelper.onHoverExit(this.mLastX, this.mLastY);
                    }
                    this.mHoverEventHelper.onHoverStart(ev.getX(), ev.getY());
                    break;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                HoverLog.d("dispatchHoverEvent : " + action + " , event:" + ev);
                if (this.mHoverEventHelper != null) {
                    if (OVER_14_VERSION) {
                        // Recorded for the 16 ms enter filter in dispatchHoverEvent.
                        this.lastUpTime = ev.getEventTime();
                        this.mHoverEventHelper.onHoverMoveEnd(ev.getX(), ev.getY());
                        break;
                    } else if (OVER_R_VERSION) {
                        this.mHoverEventHelper.onHoverMoveEnd(ev.getX(), ev.getY());
                        break;
                    } else {
                        // Legacy path: the up time is stored so that a following enter with the
                        // same time becomes move end, and the exit check is deferred, to be
                        // cancelled if such an enter arrives.
                        this.lastEventTime = ev.getEventTime();
                        postHoverExitCheck();
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Touch moves report deltas through onHoverUpdate, sharing mLastX and mLastY with
                // hover dispatch.
                float lastMoveX = nowX - this.mLastX;
                float lastMoveY = nowY - this.mLastY;
                if (this.mHoverEventHelper != null) {
                    this.mHoverEventHelper.onHoverUpdate(nowX, nowY, lastMoveX, lastMoveY);
                }
                this.mLastX = nowX;
                this.mLastY = nowY;
                return;
        }
        // Every other action, including ones not matched above, still updates the last position.
        this.mLastX = nowX;
        this.mLastY = nowY;
    }
}
