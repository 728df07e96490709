/*
 * Drives a hover highlight over Android views through two target stores that this abstract helper
 * shares with its subclasses. `targets` is a flat list built from views and laid out in regions
 * under `rootGroup`. `targetMap` maps each host view to its `TargetView` list and is filled by the
 * add, update and remove methods. `dispatchUpdate` hands `decorView` and the map to `HoverUtils`
 * for a refresh, then fires `onTargetsChanged` and `onLayoutChanged`. `attachToGroup` sets
 * `decorView`, registers a global layout listener and installs an animator callback, and each
 * layout change is debounced on the main looper before all map entries are refreshed. Sizes, gaps,
 * margins and radius arrive in dp and are stored as pixels via `dpToPx`.
 */
package com.vivo.widget.hover.base;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.view.ViewTreeObserver;

import com.vivo.widget.hover.scene.SegmentScene;
import com.vivo.widget.hover.view.TargetView;

import hover.animation.HoverScaleAnimator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jd.HoverLog;
import jd.HoverUtils;
import jd.IpcClient;
import jd.PointerHelper;

/**
 * Hover工具类，可继承该类方便的扩充自定义的Hover动效
 **/
public abstract class HoverEventHelper {
    /**
     * Read only by `dpToPx` for the display density; it must be non-null when the constructor
     * runs, because the constructor converts the base sizes through it.
     */
    public Context context;

    /**
     * Flat target list rebuilt by `setTargetViews` and kept apart from `targetMap`; its index
     * order is the order the per-index coefficient arrays are matched against.
     */
    public final List<TargetView> targets = new ArrayList<>();
    /**
     * `rootGroup` is the only parent `addChildTargets` accepts and the layout root handed to
     * `layoutRegions`; `decorView`, set by `attachToGroup`, is the host passed to every
     * `HoverUtils` refresh.
     */
    public ViewGroup rootGroup, decorView;
    public ViewGroupOverlay overlay;
    public AbsHoverView hoverView;

    public TargetView focusTarget;
    /**
     * The hovered target; `isOutsideHotSpot` tests against its hot spot and `refreshHoverTarget`
     * refreshes its parent's group. Null means no target is hovered.
     */
    public TargetView hoverTarget;
    public TargetView lastTarget;

    /*四周边框的边距*/
    public int marginBottom;
    /**
     * Stored in pixels; `setMargin` copies one converted value to all four sides, e.g. 4 dp at
     * density 2.75 gives 11 px each.
     */
    public int marginLeft;
    public int marginRight;
    public int marginTop;

    /*Hover整体缩放系数*/
    public float scaleCoefficient = 1.0f;
    /*Hover移动偏移系数*/
    public float moveCoefficientX = 0.0f;
    /**
     * Holds the last value passed to `setMoveCoefficientY2`, which also pushes it to every entry
     * of `targets`.
     */
    public float moveCoefficientY = 0.0f;

    /*额外的宽度高度*/
    public int extraWidth, extraHeight;

    /*Hover 圆角半径*/
    public int radius;

    /*偏移的距离*/
    public int offsetX, offsetY;

    public int mode = 0;
    public List pendingTargets = new ArrayList();

    /**
     * `attachToGroup` replaces this with a new `HoverScaleAnimator`, so a callback installed by
     * `setCallback` before attaching is overwritten.
     */
    public HoverCallback callback;
    /**
     * `setAnimDuration` replaces this only with a positive value, so 0 or a negative argument
     * keeps the previous duration.
     */
    public long animDuration = 150;

    /**
     * Keys are the host views (a group, a single view, or the root of a view list) and values
     * their `TargetView`s. As a `ConcurrentHashMap` it rejects null keys, so a lookup with a null
     * view throws `NullPointerException`; most add and update methods test for null before
     * touching it.
     */
    public final Map<View, List<TargetView>> targetMap = new ConcurrentHashMap<>();
    /**
     * Being a final true constant, it sends `removeLayoutListener` down the `decorView` branch,
     * removing `globalLayoutListener` rather than `regionLayoutListener`.
     */
    public final boolean useGlobalLayout = true;
    /**
     * Bound to the main looper, so the debounced runnables run on the UI thread whichever thread
     * triggered the layout.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Region size in pixels from `setRegionSize`, passed to each `layoutRegions` call.
     */
    public int regionWidth, regionHeight;

    /**
     * Fixed width, height and gap given to every title-bar and toolbar target; at density 3.0 they
     * become 108 px and 24 px.
     */
    public int baseSize, baseGap;
    /**
     * Refreshes every entry of `targetMap`; posted only through the debounce in
     * `globalLayoutListener`.
     */
    public Runnable computePositionRunnable = new Runnable() {
        @Override
        public void run() {
            HoverLog.i("doComputePosition");
            dispatchUpdate(TYPE_ALL, null, false);
        }
    };

    /**
     * Subclasses implement these hover hooks to move the highlight and targets; their coordinates
     * come from the caller, not from this class.
     */
    public abstract void onHoverEnter(float x, float y);

    public abstract void onHoverExit(float x, float y);

    public abstract void onHoverMove(float x, float y, float lastMoveX, float lastMoveY);

    public abstract void onHoverMoveEnd(float x, float y);

    public abstract void onHoverStart(float f, float f2);

    public abstract void onHoverUpdate(float f, float f2, float f3, float f4);

    /**
     * Called after each `layoutRegions` pass in this class and at the end of every
     * `dispatchUpdate`.
     */
    public abstract void onTargetsChanged();

    /**
     * Converts the base target size and gap once, here, so a later density change does not resize
     * title-bar targets; no listener or host exists until `attachToGroup` is called.
     */
    public HoverEventHelper(Context context, AbsHoverView hoverView) {
        this.context = context;
        this.hoverView = hoverView;
        this.baseSize = dpToPx(36);
        this.baseGap = dpToPx(8);
    }

    public void setHoverBackgroundColor(int colorLeft) {
        hoverView.setBackgroundColor(colorLeft);
    }

    /**
     * With a null group, `decorView` becomes null and the listener, overlay and callback are left
     * untouched. Otherwise the listener is registered on the new host before the animator callback
     * is installed.
     */
    public void attachToGroup(ViewGroup hostGroup) {
        this.decorView = hostGroup;
        if (decorView != null) {
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
            this.overlay = decorView.getOverlay();
            hoverView.setDecor(decorView);
            callback = new HoverScaleAnimator();
            callback.setListener(new HoverCallback.Callback() {

                // When an animation ends, the hovered target's group is refreshed and the layout
                // hook runs. If a refresh happened, `onLayoutChanged` runs twice, once inside
                // `dispatchUpdate` and once here.
                public void onFinish() {
                    HoverEventHelper.this.refreshHoverTarget();
                    HoverEventHelper.this.onLayoutChanged();
                }
            });

        }
    }

    /**
     * Arguments are dp; the stored offsets are pixels.
     */
    public void setOffset(int offsetX, int offsetY) {
        this.offsetX = dpToPx(offsetX);
        this.offsetY = dpToPx(offsetY);
    }

    public void setMargin(int margin) {
        this.marginLeft = dpToPx(margin);
        this.marginTop = this.marginLeft;
        this.marginRight = this.marginLeft;
        this.marginBottom = this.marginLeft;
    }

    public void setMargins(int left, int top, int right, int bottom) {
        this.marginLeft = dpToPx(left);
        this.marginTop = dpToPx(top);
        this.marginRight = dpToPx(right);
        this.marginBottom = dpToPx(bottom);
    }

    /**
     * Radius is given in dp and stored in pixels.
     */
    public void setRadius(int radius) {
        this.radius = dpToPx(radius);
    }

    /**
     * Acts only when `parent` is the very `rootGroup` instance; it snapshots the direct children
     * in index order, so children added later are not targets until this is called again.
     */
    public void addChildTargets(ViewGroup parent) {
        if (parent != this.rootGroup) {
            return;
        }
        List<View> views = new ArrayList<>();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            views.add(child);
        }
        setTargetViews(views);
    }

    /**
     * `resetTargets` must run before `clear`, or the old views would keep their hover-shifted
     * alpha and translation with nothing left to restore them. A null or empty list leaves
     * `targets` empty and skips layout and both hooks.
     */
    public void setTargetViews(List<View> targetViews) {
        resetTargets();
        targets.clear();

        if (targetViews == null || targetViews.isEmpty()) {
            return;
        }

        for (View targetView : targetViews) {
            targets.add(new TargetView(targetView));
        }

        HoverLog.i("add target size = " + targets.size());
        HoverUtils.layoutRegions(rootGroup, targets, regionWidth, regionHeight);
        onTargetsChanged();
        onLayoutChanged();
    }

    public void setHoverViewAlpha(float left, float top, float right, float bottom) {
        if (hoverView != null) {
            hoverView.setAlpha(left, top, right, bottom);
        }
    }

    /**
     * Applies the four alpha values to every `TargetView` registered under this view; an
     * unregistered view does nothing.
     */
    public void setTargetAlpha(View targetView, float left, float top, float right, float bottom) {
        List targetViewList = (List) targetMap.get(targetView);
        if (targetViewList != null && !targetViewList.isEmpty()) {
            Iterator targetViewIterator = targetViewList.iterator();
            while (targetViewIterator.hasNext()) {
                ((TargetView) targetViewIterator.next()).setHoverViewAlpha(left, top, right, bottom);
            }
        }
    }

    /**
     * Each value is applied only when it is above zero, so pass 0 to keep the current one. Target
     * values go to every entry of the flat `targets` list, not to `targetMap`.
     */
    public void setMoveCoefficients(float targetX, float targetY, float hoverX, float hoverY) {
        if (hoverX > 0.0f) {
            hoverView.setMoveCoefficientX(hoverX);
        }
        if (hoverY > 0.0f) {
            hoverView.setMoveCoefficientY(hoverY);
        }

        if (targetX > 0.0f) {
            Iterator iterator = targets.iterator();
            while (iterator.hasNext()) {
                ((TargetView) iterator.next()).setMoveCoefficientX(targetX);
            }
        }
        if (targetY > 0.0f) {
            Iterator iterator2 = targets.iterator();
            while (iterator2.hasNext()) {
                ((TargetView) iterator2.next()).setMoveCoefficientY(targetY);
            }
        }
    }

    /**
     * Values of 0 or below are ignored.
     */
    public void setAnimDuration(long duration) {
        if (duration > 0) {
            animDuration = duration;
        }
    }

    /**
     * Takes effect at the next `layoutRegions` call, from `setTargetViews`, `refreshTargets` or
     * `updateRegionRunnable`.
     */
    public void setRegionSize(int minWidth, int minHeight) {
        this.regionWidth = dpToPx(minWidth);
        this.regionHeight = dpToPx(minHeight);
    }

    /**
     * Sets both axes through the X2/Y2 setters, so the stored fields are updated as well as every
     * target.
     */
    public void setMoveCoefficient(float coefficient) {
        setMoveCoefficientX2(coefficient);
        setMoveCoefficientY2(coefficient);
    }

    /**
     * Pairs values with targets by index and applies each value to both axes; with 5 targets and 3
     * values only the first three change and the last two keep theirs.
     */
    public void setMoveCoefficientArray(float[] coefficient) {
        int size = Math.min(targets.size(), coefficient.length);
        for (int i = 0; i < size; i++) {
            ((TargetView) targets.get(i)).setMoveCoefficientX(coefficient[i]);
            ((TargetView) targets.get(i)).setMoveCoefficientY(coefficient[i]);
        }
    }

    /**
     * Unlike `setMoveCoefficients`, this accepts zero and negative values and also records the
     * value in `moveCoefficientX`.
     */
    public void setMoveCoefficientX2(float coefficientX) {
        moveCoefficientX = coefficientX;
        for (TargetView targetView : targets) {
            targetView.setMoveCoefficientX(coefficientX);
        }
    }

    public void setMoveCoefficientY2(float coefficientY) {
        moveCoefficientY = coefficientY;
        for (TargetView targetView : targets) {
            targetView.setMoveCoefficientY(coefficientY);
        }
    }

    /**
     * Stores the coefficient and pushes it to every entry of `targets`, not to `targetMap`.
     */
    public void setScaleCoefficient2(float coefficient) {
        this.scaleCoefficient = coefficient;
        for (TargetView targetView : targets) {
            targetView.setScaleCoefficient(coefficient);
        }
    }

    /**
     * Index-paired like `setMoveCoefficientArray`; it leaves `scaleCoefficient` unchanged.
     */
    public void setScaleCoefficients(float[] coefficient) {
        int size = Math.min(targets.size(), coefficient.length);
        for (int i = 0; i < size; i++) {
            ((TargetView) targets.get(i)).setScaleCoefficient(coefficient[i]);
        }
    }

    public void setCallback(HoverCallback callback) {
        this.callback = callback;
    }

    /**
     * Gives every `TargetView` under the key the same converted width and height; an unregistered
     * view is ignored silently.
     */
    public void setTargetSize(View target, int width, int height) {
        if (targetMap.containsKey(target)) {
            List<TargetView> listTargetViews = (List<TargetView>) targetMap.get(target);
            if (listTargetViews != null) {
                for (TargetView tv : listTargetViews) {
                    tv.setWidth(dpToPx(width));
                    tv.setHeight(dpToPx(height));
                }
            }
        }
    }

    /**
     * A null or empty argument, or an unregistered target, returns quietly. Mismatched counts
     * throw, e.g. 3 targets with 3 widths and 2 heights. A null `TargetView` is skipped but still
     * uses its index's sizes.
     */
    public void setTargetSizes(View target, List<Integer> widths, List<Integer> heights) {
        if (target == null || widths == null || widths.isEmpty() || heights == null || heights.isEmpty() || !targetMap.containsKey(target)) {
            return;
        }

        List listTargetViews = (List) targetMap.get(target);
        if (listTargetViews != null && !listTargetViews.isEmpty()) {
            int count = listTargetViews.size();
            if (widths.size() != heights.size() || widths.size() != count) {
                throw new IllegalArgumentException("the size of width must equals to the size of height");
            }

            for (int index = 0; index < count; index++) {
                TargetView targetView = (TargetView) listTargetViews.get(index);
                if (targetView != null) {
                    targetView.setWidth(dpToPx(((Integer) widths.get(index)).intValue()));
                    targetView.setHeight(dpToPx(((Integer) heights.get(index)).intValue()));
                }
            }
        }
    }

    public void setUseDarkMode(boolean useDarkMode) {
        if (hoverView != null) {
            hoverView.setUseDarkMode(useDarkMode);
        }
    }

    public void setUseLightMode(boolean useLightMode) {
        if (hoverView != null) {
            hoverView.setUseLightMode(useLightMode);
        }
    }

    /**
     * Creates one `TargetView` per non-null child, all sharing the scene, size, gap and `group` as
     * parent. A group already in the map is rejected, so use `updateGroupTargets` to rebuild it.
     */
    public void addGroupTargets(ViewGroup group, Scene scene, int width, int height, int gap) {
        if (group == null || scene == null || targetMap.containsKey(group)) {
            HoverLog.w("add targets failed, illegal params!");
            return;
        }

        List<TargetView> targetViewList = new ArrayList<>();
        int childCount = group.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View child = group.getChildAt(index);
            if (child != null) {
                targetViewList.add(new TargetView(child, dpToPx(width), dpToPx(height), dpToPx(gap), scene, group));
            }
        }
        targetMap.put(group, targetViewList);

        HoverLog.i("add targets = " + group + ", size = " + targetViewList.size() + ", scene = " + scene);
    }

    /**
     * Uses a fixed scale of 1.08 for the single target.
     */
    public void addTarget(View view, Scene scene, int width, int height, int gap) {
        addTargetWithScale(view, scene, width, height, gap, 1.08f);
    }

    /**
     * The view serves as its own parent and as its own map key.
     */
    public void addTargetWithScale(View view, Scene scene, int width, int height, int gap, float scaleValue) {
        if (view == null || scene == null || targetMap.containsKey(view)) {
            HoverLog.w("add targets failed, illegal params!");
            return;
        }

        List<TargetView> targetViewList = new ArrayList<>();
        targetViewList.add(new TargetView(view, dpToPx(width), dpToPx(height), dpToPx(gap), scene, view, scaleValue));
        targetMap.put(view, targetViewList);

        HoverLog.i("add target = " + view + ", scene = " + scene);
    }

    /**
     * The logged size counts the input list, null entries included, so it can exceed the number of
     * targets stored.
     */
    public void addViewListTargets(List<View> views, View rootView, Scene scene, int width, int height, int gap) {
        if (views == null || views.isEmpty() || scene == null || rootView == null || targetMap.containsKey(rootView)) {
            HoverLog.w("add targets failed, illegal params!");
            return;
        }

        List<TargetView> targetViewList = new ArrayList<>();
        for (View view : views) {
            if (view == null) {
                continue;
            }

            targetViewList.add(new TargetView(view, dpToPx(width), dpToPx(height), dpToPx(gap), scene, rootView));
        }
        targetMap.put(rootView, targetViewList);

        HoverLog.i("add targets = " + rootView + ", size = " + views.size() + ", scene = " + scene);
    }

    /**
     * Widths and heights are matched to children by index and must equal the child count, or it
     * throws. A null child is skipped without shifting the indices of those after it.
     */
    public void addTargetsWithSizes(ViewGroup group, Scene scene, List<Integer> widths, List<Integer> heights, int gap) {
        if (group != null && scene != null && widths != null && !widths.isEmpty() && heights != null && !heights.isEmpty()
                && !targetMap.containsKey(group)) {
            int childCount = group.getChildCount();
            if (widths.size() != heights.size() || widths.size() != childCount) {
                throw new IllegalArgumentException("the size of width must equals to the size of height");
            }

            List<TargetView> targetViewList = new ArrayList<>();
            for (int index = 0; index < childCount; index++) {
                View child = group.getChildAt(index);
                if (child != null) {
                    targetViewList.add(new TargetView(child, dpToPx(((Integer) widths.get(index)).intValue()), dpToPx(((Integer) heights.get(index)).intValue()), dpToPx(gap), scene, group));
                }
            }
            targetMap.put(group, targetViewList);

            HoverLog.i("add targets = " + group + ", size = " + targetViewList.size() + ", scene = " + scene);
        } else {
            HoverLog.w("add targets failed, illegal params!");
        }
    }

    /**
     * Same rules as `addTargetsWithSizes`, but over an explicit view list keyed by `rootView`; the
     * sizes must match the list length, null entries included.
     */
    public void addSizedTargets(List<View> views, View rootView, Scene scene, List<Integer> widths, List<Integer> heights, int gap) {
        if (views != null && !views.isEmpty() && rootView != null && scene != null && widths != null && !widths.isEmpty()
                && heights != null && !heights.isEmpty() && !targetMap.containsKey(rootView)) {
            int count = views.size();
            if (widths.size() != heights.size() || widths.size() != count) {
                throw new IllegalArgumentException("the size of width must equals to the size of height");
            }

            List<TargetView> targetViewList = new ArrayList<>();
            for (int index = 0; index < views.size(); index++) {
                View view = (View) views.get(index);
                if (view != null) {
                    targetViewList.add(new TargetView(view, dpToPx(((Integer) widths.get(index)).intValue()), dpToPx(((Integer) heights.get(index)).intValue()), dpToPx(gap), scene, rootView));
                }
            }
            targetMap.put(rootView, targetViewList);

            HoverLog.i("add targets = " + rootView + ", size = " + views.size() + ", scene = " + scene);
        } else {
            HoverLog.w("add targets failed, illegal params!");
        }
    }

    /**
     * Detaches the view through `HoverUtils`, then refreshes only that key with the third argument
     * true.
     */
    public void dismissTarget(View target) {
        HoverUtils.detachView(target, targetMap);
        dispatchUpdate(TYPE_TARGET, target, true);
    }

    /**
     * Every `TargetView` under the key receives the key view's own current translation, not its
     * child's, as the origin `resetTargets` later restores.
     */
    public void updateTargetOriginTranslation(View targetView) {
        if (targetView == null || !targetMap.containsKey(targetView)) {
            HoverLog.w("updateTargetOriginTranslation update targets origin transX failed, illegal params!");
            return;
        }

        HoverLog.i("updateTargetOriginTranslation update target origin translationX = " + targetView);
        List targetViewList = (List) targetMap.get(targetView);
        if (targetViewList == null || targetViewList.isEmpty()) {
            HoverLog.i("updateTargetOriginTranslation The collection of " + targetMap + " is empty!");
            return;
        }

        for (Iterator iterator = targetViewList.iterator(); iterator.hasNext(); ) {
            TargetView tv = (TargetView) iterator.next();
            float oriX = targetView.getTranslationX();
            float oriY = targetView.getTranslationY();
            tv.setOriginTranslationX(oriX);
            tv.setOriginTranslationY(oriY);

            HoverLog.i(tv.getTargetView() + "updateTargetOriginTranslation shouldn't show, reset position!");
        }
    }

    /**
     * Sets the forbid flag on every `TargetView` registered under the view; an unregistered or
     * empty entry only logs.
     */
    public void forbidTargetAnim(View targetView, boolean forbid) {
        if (targetView == null || !targetMap.containsKey(targetView)) {
            HoverLog.w("forbidTargetAnim update targets origin transX failed, illegal params!");
            return;
        }

        HoverLog.i("forbidTargetAnim update target origin translationX = " + targetView);
        List targetViewList = (List) targetMap.get(targetView);
        if (targetViewList == null || targetViewList.isEmpty()) {
            HoverLog.d("forbidTargetAnim The collection of " + targetMap + " is empty!");
            return;
        }

        for (Iterator it = targetViewList.iterator(); it.hasNext(); ) {
            ((TargetView) it.next()).setForbidAnim(forbid);
        }
    }

    /**
     * Requires an existing entry and replaces its list with one rebuilt from the current children;
     * `put` overwrites the previous list.
     */
    public void updateGroupTargets(ViewGroup group, Scene scene, int width, int height, int gap) {
        if (group == null || scene == null || !targetMap.containsKey(group)) {
            HoverLog.w("update targets failed, illegal params!");
            return;
        }

        List<TargetView> targetViewList = new ArrayList<>();
        int childCount = group.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View child = group.getChildAt(index);
            if (child != null) {
                targetViewList.add(new TargetView(child, dpToPx(width), dpToPx(height), dpToPx(gap), scene, group));
            }
        }
        targetMap.put(group, targetViewList);

        HoverLog.i("update targets = " + group + ", size = " + targetViewList.size());
    }

    /**
     * Same as `updateGroupTargets` with per-child sizes; a count mismatch with the children throws
     * before the entry is touched.
     */
    public void updateTargetsWithSizes(ViewGroup group, Scene scene, List<Integer> widths, List<Integer> heights, int gap) {
        if (group != null && scene != null && widths != null && !widths.isEmpty() && heights != null && !heights.isEmpty()
                && targetMap.containsKey(group)) {
            int childCount = group.getChildCount();
            if (widths.size() != heights.size() || widths.size() != childCount) {
                throw new IllegalArgumentException("the size of width must equals to the size of height");
            }

            List<TargetView> targetViewList = new ArrayList<>();
            for (int index = 0; index < childCount; index++) {
                View child = group.getChildAt(index);
                if (child != null) {
                    targetViewList.add(new TargetView(child, dpToPx(((Integer) widths.get(index)).intValue()), dpToPx(((Integer) heights.get(index)).intValue()), dpToPx(gap), scene, group));
                }
            }
            targetMap.put(group, targetViewList);

            HoverLog.i("update targets = " + group + ", size = " + targetViewList.size());
        } else {
            HoverLog.w("update targets failed, illegal params!");
        }
    }

    /**
     * Refreshes only this key, with the third argument of `dispatchUpdate` true.
     */
    public void updateTargetPosition(View target) {
        if (target == null || !targetMap.containsKey(target)) {
            HoverLog.w("update targets position failed, illegal params!");
            return;
        }

        HoverLog.d("update target = " + target);
        dispatchUpdate(TYPE_TARGET, target, true);
    }

    public void updateAllTargetPositions() {
        HoverLog.i("update all target's position");
        dispatchUpdate(TYPE_ALL, null, false);
    }

    /**
     * The flag is inverted on the way through: `hideHover` true passes false as `dispatchUpdate`'s
     * third argument.
     */
    public void updateTargetPositionHidden(View target, boolean hideHover) {
        if (target == null || !targetMap.containsKey(target)) {
            HoverLog.w("update targets position failed, illegal params!");
            return;
        }

        HoverLog.d("update targets position = " + target + ", hide = " + hideHover);
        dispatchUpdate(TYPE_TARGET, target, !hideHover);
    }

    /**
     * Coordinates are rounded to the nearest int and tested with `Rect.contains`, which includes
     * the left and top edges but excludes right and bottom. With hot spot (0,0,100,50), x = 99.6
     * rounds to 100 and counts as outside. With no hovered target, every point is outside.
     */
    public boolean isOutsideHotSpot(float f1, float f2) {
        boolean outside = true;

        if (hoverTarget == null) {
            return true;
        }

        Rect hotSpot = hoverTarget.getHotSpot();
        int x = Math.round(f1);
        int y = Math.round(f2);

        if (hotSpot.contains(x, y)) {
            outside = false;
        }

        return outside;
    }

    /**
     * Clears the view's state through `HoverUtils`, then refreshes that key the same way
     * `dismissTarget` does.
     */
    public void clearTargetState(View targetView) {
        HoverUtils.clearState(targetView, targetMap);
        dispatchUpdate(TYPE_TARGET, targetView, true);
    }

    /**
     * Unbinds the view through `HoverUtils`, then refreshes that key the same way `dismissTarget`
     * does.
     */
    public void unbindTarget(View targetView) {
        HoverUtils.unbindView(targetView, targetMap);
        dispatchUpdate(TYPE_TARGET, targetView, true);
    }

    /**
     * Each `TargetView` is cleared with the three flags before the key is dropped; no refresh is
     * dispatched afterwards.
     */
    public void removeTarget(View targetView, boolean removeLayoutListener, boolean translationX, boolean translationY) {
        if (targetView == null || !targetMap.containsKey(targetView)) {
            HoverLog.w("remove targets failed, illegal params!");
            return;
        }

        List targetViewList = (List) targetMap.get(targetView);
        if (targetViewList != null && targetViewList.size() > 0) {
            for (Iterator iterator = targetViewList.iterator(); iterator.hasNext(); ) {
                ((TargetView) iterator.next()).clearTarget(removeLayoutListener, translationX, translationY);
            }
        }
        targetMap.remove(targetView);

        HoverLog.d("remove target = " + targetView);
    }

    /**
     * Drops the entry only when `IpcClient` recognises the group as this title type and it is
     * registered; `clearTarget` is not called on its targets.
     */
    public void removeBbkTitleView(ViewGroup group) {
        if (IpcClient.isBbkTitleView(group) && targetMap.containsKey(group)) {
            targetMap.remove(group);

            HoverLog.i("remove BbkTitleView = " + group);
        }
    }

    public void removeVToolBar(ViewGroup group) {
        if (IpcClient.isVToolbar(group) && targetMap.containsKey(group)) {
            targetMap.remove(group);

            HoverLog.i("remove removeVToolBar = " + group);
        }
    }

    /**
     * Unlike the typed removers, there is no type check and no `clearTarget` call.
     */
    public void removeGroupTargets(ViewGroup group) {
        if (targetMap.containsKey(group)) {
            targetMap.remove(group);
        }
    }

    /**
     * Drops the group's entry and adds it again, so its targets are rebuilt from the current
     * children, then refreshes their positions.
     */
    public void updateNavigationTitle(ViewGroup navigationTitle) {
        removeGroupTargets(navigationTitle);
        addNavigationTitle(navigationTitle);
        updateTargetPosition(navigationTitle);
    }

    /**
     * If `IpcClient` does not recognise the group, the add step only logs; `updateTargetPosition`
     * then finds no key, logs and returns, so the group ends up unregistered.
     */
    public void updateVToolbar(ViewGroup vToolbar) {
        removeGroupTargets(vToolbar);
        addVToolbar(vToolbar);
        updateTargetPosition(vToolbar);
    }

    /**
     * Same remove, re-add and refresh sequence as `updateVToolbar`, for the title-view type.
     */
    public void updateVivoTitleView(ViewGroup vivoTitleView) {
        removeGroupTargets(vivoTitleView);
        addVivoTitleView(vivoTitleView);
        updateTargetPosition(vivoTitleView);
    }

    /**
     * Only the children at indices 1 and 2 are treated as button groups and cast to `ViewGroup`.
     * An index past the end yields null and is skipped. All targets share one `SegmentScene`, the
     * base size and gap, and `bbkTitle` as parent.
     */
    public void addBbkTitleView(ViewGroup bbkTitle) {
        if (IpcClient.isBbkTitleView(bbkTitle) && !targetMap.containsKey(bbkTitle)) {
            PointerHelper.markTitleView(bbkTitle);
            List<TargetView> targetViewList = new ArrayList<>();

            ViewGroup left = (ViewGroup) bbkTitle.getChildAt(1);
            ViewGroup right = (ViewGroup) bbkTitle.getChildAt(2);

            Scene scene = new SegmentScene();

            if (left != null) {
                int childCount = left.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = left.getChildAt(i);
                    targetViewList.add(new TargetView(child, baseSize, baseSize, baseGap, scene, bbkTitle));
                }
            }

            if (right != null) {
                int childCount = right.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = right.getChildAt(i);
                    targetViewList.add(new TargetView(child, baseSize, baseSize, baseGap, scene, bbkTitle));
                }
            }
            targetMap.put(bbkTitle, targetViewList);

            HoverLog.i("add BbkTitleView = " + bbkTitle + ", size = " + targetViewList.size());
        } else {
            HoverLog.w("add BbkTitleView failed, illegal params, isBbkTitleView = " + IpcClient.isBbkTitleView(bbkTitle)
                    + ", containsKey = " + targetMap.containsKey(bbkTitle));
        }
    }

    /**
     * If several children match a check, the last match wins. The leading view is added first,
     * then each child of the matched group in order, so target order follows the layout.
     */
    public void addVToolbar(ViewGroup vToolbar) {
        if (IpcClient.isVToolbar(vToolbar) && !targetMap.containsKey(vToolbar)) {
            List<TargetView> targetViewList = new ArrayList<>();

            Scene scene = new SegmentScene();
            View leadingView = null;
            View childGroup = null;

            for (int index = 0; index < vToolbar.getChildCount(); index++) {
                View child = vToolbar.getChildAt(index);
                if (IpcClient.isLeadingView(child)) {
                    leadingView = child;
                }

                if (IpcClient.isVToolbarChild(child)) {
                    childGroup = child;
                }
            }

            if (leadingView != null) {
                targetViewList.add(new TargetView(leadingView, baseSize, baseSize, baseGap, scene, vToolbar));
            }

            if (childGroup != null) {
                ViewGroup child = (ViewGroup) childGroup;
                int childCount = child.getChildCount();
                for (int index = 0; index < childCount; index++) {
                    View target = child.getChildAt(index);
                    targetViewList.add(new TargetView(target, baseSize, baseSize, baseGap, scene, vToolbar));
                }
            }
            targetMap.put(vToolbar, targetViewList);

            HoverLog.i("add VToolbar = " + vToolbar + ", size = " + targetViewList.size());
        } else {
            HoverLog.w("add targets failed, illegal params, isVivoTitleView = " + IpcClient.isVToolbar(vToolbar)
                    + ", containsKey = " + targetMap.containsKey(vToolbar));
        }
    }

    /**
     * Same scan as `addVToolbar`, but the centre group is picked by the navigation-child check and
     * its children follow the leading view.
     */
    public void addNavigationTitle(ViewGroup navigationTitle) {
        if (IpcClient.isNavigationTitle(navigationTitle) && !targetMap.containsKey(navigationTitle)) {
            List<TargetView> targetViewList = new ArrayList<>();

            Scene scene = new SegmentScene();
            View leadingView = null;
            View centerView = null;
            for (int index = 0; index < navigationTitle.getChildCount(); index++) {
                View child = navigationTitle.getChildAt(index);
                if (IpcClient.isLeadingView(child)) {
                    leadingView = child;
                }

                if (IpcClient.isNavigationChild(child)) {
                    centerView = child;
                }
            }

            if (leadingView != null) {
                targetViewList.add(new TargetView(leadingView, baseSize, baseSize, baseGap, scene, navigationTitle));
            }

            if (centerView != null) {
                ViewGroup vivoTitleChild = (ViewGroup) centerView;
                int childCount = vivoTitleChild.getChildCount();
                for (int index = 0; index < childCount; index++) {
                    View child = vivoTitleChild.getChildAt(index);
                    targetViewList.add(new TargetView(child, baseSize, baseSize, baseGap, scene, navigationTitle));
                }
            }
            targetMap.put(navigationTitle, targetViewList);

            HoverLog.i("add Navigation title = " + navigationTitle + ", size = " + targetViewList.size());
        } else {
            HoverLog.w("add targets failed, params error, isVivoTitleView=" + IpcClient.isNavigationTitle(navigationTitle)
                    + ", containsKey=" + targetMap.containsKey(navigationTitle));
        }
    }

    /**
     * Same scan and ordering as `addVToolbar`, keyed by the title view itself.
     */
    public void addVivoTitleView(ViewGroup vivoTitleView) {
        if (IpcClient.isVivoTitleView(vivoTitleView) && !targetMap.containsKey(vivoTitleView)) {
            List<TargetView> targetViewList = new ArrayList<>();

            Scene scene = new SegmentScene();
            View leadingView = null;
            View childGroup = null;
            for (int index = 0; index < vivoTitleView.getChildCount(); index++) {
                View child = vivoTitleView.getChildAt(index);
                if (IpcClient.isLeadingView(child)) {
                    leadingView = child;
                }

                if (IpcClient.isVivoTitleChild(child)) {
                    childGroup = child;
                }
            }

            if (leadingView != null) {
                targetViewList.add(new TargetView(leadingView, baseSize, baseSize, baseGap, scene, vivoTitleView));
            }

            if (childGroup != null) {
                ViewGroup vivoTitleChild = (ViewGroup) childGroup;
                int childCount = vivoTitleChild.getChildCount();
                for (int index = 0; index < childCount; index++) {
                    View child = vivoTitleChild.getChildAt(index);
                    targetViewList.add(new TargetView(child, baseSize, baseSize, baseGap, scene, vivoTitleView));
                }
            }
            targetMap.put(vivoTitleView, targetViewList);

            HoverLog.i("add VivoTitleView = " + vivoTitleView + ", size = " + targetViewList.size());
        } else {
            HoverLog.w("add targets failed, illegal params, isVivoTitleView = " + IpcClient.isVivoTitleView(vivoTitleView)
                    + ", containsKey = " + targetMap.containsKey(vivoTitleView));
        }
    }

    /**
     * Searches the direct children for the first title view and registers that child, not the
     * argument, as the key. It returns false for a null argument, when no child matches, or when
     * the match is already registered.
     */
    public boolean addVivoTitleViewByUser(ViewGroup vivoTitleView) {
        if (vivoTitleView == null) {
            HoverLog.w("add targets failed, illegal params!");
            return false;
        }

        ViewGroup target = null;
        for (int i = 0; i < vivoTitleView.getChildCount(); i++) {
            View child = vivoTitleView.getChildAt(i);
            if (IpcClient.isVivoTitleView(child)) {
                target = (ViewGroup) child;
                break;
            }
        }

        if (target == null || targetMap.containsKey(target)) {
            return false;
        }

        List<TargetView> targetViewList = new ArrayList<>();
        Scene scene = new SegmentScene();
        View leadingView = null;
        View childGroup = null;
        for (int index = 0; index < target.getChildCount(); index++) {
            View child = target.getChildAt(index);
            if (IpcClient.isLeadingView(child)) {
                leadingView = child;
            }

            if (IpcClient.isVivoTitleChild(child)) {
                childGroup = child;
            }
        }

        if (leadingView != null) {
            targetViewList.add(new TargetView(leadingView, baseSize, baseSize, baseGap, scene, target));
        }

        if (childGroup != null) {
            ViewGroup vivoTitleChild = (ViewGroup) childGroup;
            int childCount = vivoTitleChild.getChildCount();
            for (int index = 0; index < childCount; index++) {
                View child = vivoTitleChild.getChildAt(index);
                targetViewList.add(new TargetView(child, baseSize, baseSize, baseGap, scene, target));
            }
        }
        targetMap.put(target, targetViewList);

        HoverLog.i("addVivoTitleViewByUser = " + vivoTitleView + ", size = " + targetViewList.size());
        return true;
    }

    /**
     * Re-lays out the flat list only; `targetMap` entries are not refreshed and `onLayoutChanged`
     * is not called.
     */
    public void refreshTargets() {
        HoverUtils.layoutRegions(rootGroup, targets, regionWidth, regionHeight);
        onTargetsChanged();
    }

    /**
     * Empty hook run after `setTargetViews`, after each `dispatchUpdate` and when an animation
     * finishes.
     */
    public void onLayoutChanged() {
    }

    public void onHoverVisibilityChanged(boolean visible) {
    }

    /**
     * Restores each flat-list target's view to its stored origin alpha and translations; being
     * final, subclasses cannot skip it before `setTargetViews` clears the list.
     */
    public final void resetTargets() {
        for (TargetView targetView : targets) {
            View target = targetView.getTargetView();
            target.setAlpha(targetView.getOriginAlpha());
            target.setTranslationX(targetView.getOriginTranslationX());
            target.setTranslationY(targetView.getOriginTranslationY());
        }
    }

    /**
     * Selectors for `dispatchUpdate`; any value other than these two takes the default branch,
     * which behaves like `TYPE_ALL`.
     */
    static final int TYPE_ALL = 2;
    static final int TYPE_TARGET = 1;
    /**
     * Debounces layout bursts: each pass cancels the pending refresh and reposts it 17 ms later,
     * so layouts at 0, 5 and 10 ms produce one refresh at about 27 ms.
     */
    public final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        public void onGlobalLayout() {
            HoverLog.i("Global layout changed");
            handler.removeCallbacks(computePositionRunnable);
            handler.postDelayed(computePositionRunnable, 17);
        }
    };

    /**
     * Re-lays out the flat `targets` list under `rootGroup` and notifies subclasses; posted
     * through `regionLayoutListener`'s debounce.
     */
    public Runnable updateRegionRunnable = new Runnable() {
        @Override
        public void run() {
            HoverLog.i("doUpdateHoverEffectRegion");
            HoverUtils.layoutRegions(rootGroup, targets, regionWidth, regionHeight);
            onTargetsChanged();
        }
    };

    /**
     * Same 17 ms cancel-and-repost debounce as `globalLayoutListener`, applied to the region
     * re-layout.
     */
    public final ViewTreeObserver.OnGlobalLayoutListener regionLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        public void onGlobalLayout() {
            handler.removeCallbacks(updateRegionRunnable);
            handler.postDelayed(updateRegionRunnable, 17);
        }
    };

    /**
     * Refreshes the whole group that holds the hovered target, looked up by the target's parent.
     * It is skipped when that parent is no longer a key, e.g. after `removeTarget`.
     */
    public final void refreshHoverTarget() {
        if (hoverTarget != null) {
            View target = hoverTarget.getParent();
            if (target != null && targetMap.containsKey(target) && ((List) targetMap.get(target)) != null) {
                dispatchUpdate(TYPE_TARGET, target, true);
            }
        }
    }

    /**
     * `decorView` is passed as is, so it is null until `attachToGroup` runs. After either branch,
     * `onTargetsChanged` fires before `onLayoutChanged`.
     */
    public final void dispatchUpdate(int type, View associatedView, boolean hideOnly) {
        switch (type) {
            case TYPE_TARGET:
                HoverUtils.refreshView(decorView, associatedView, targetMap, hideOnly);
                break;
            case TYPE_ALL:
                HoverUtils.refreshAll(decorView, targetMap);
                break;
            default:
                HoverUtils.refreshAll(decorView, targetMap);
                break;
        }
        onTargetsChanged();
        onLayoutChanged();
    }

    /**
     * Removes the listener from the host it was added to by `attachToGroup`; with a null
     * `decorView` nothing is removed.
     */
    public void removeLayoutListener() {
        if (!useGlobalLayout) {
            if (rootGroup != null) {
                rootGroup.getViewTreeObserver().removeOnGlobalLayoutListener(regionLayoutListener);
            }
        } else if (decorView != null) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    /**
     * Multiplies by the display density and rounds half up: 36 dp at 2.75 gives 99 px, and 3 dp at
     * 2.625 gives 7.875, which rounds to 8.
     */
    public final int dpToPx(int value) {
        return Math.round((float) value * this.context.getResources().getDisplayMetrics().density);
    }
}
