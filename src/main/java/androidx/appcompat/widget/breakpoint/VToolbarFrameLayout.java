/*
 * Provides a FrameLayout base for toolbars that can put off its own relayout to the next
 * Choreographer frame, then measure and lay out its subtree directly with the last measure specs
 * it received. A GridDelegate built in the constructor holds the grid rule. Binding a rule
 * registers this view as its break point listener, so changes arrive in onBreakPointChange, are
 * stored, and go to a VToolbar title callback and then to registered listeners. Break point
 * filtering gets sizes from this view's own layout or, once a parent is bound, from that parent's
 * layout changes. One reused CollapseItem answers collapsing queries.
 */
package androidx.appcompat.widget.breakpoint;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.FeatureUtils;
import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.toolbar.VToolbar;

import app.collapse.CollapseItem;
import app.collapse.CollapseUtils;
import app.collapse.CollapsingCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import grid.GridContainer;
import grid.GridDelegate;
import grid.ResponsiveState;

import app.grid.GridRule;
import app.grid.GridRuleDelegate;

import grid3.BreakPointListener;
import grid3.GridOperation;

public class VToolbarFrameLayout extends FrameLayout implements GridRuleDelegate, BreakPointListener, CollapsingCallback {
    private static final String TAG = "VToolbarFrameLayout";

    private GridDelegate mVGridDelegate;

    /**
     * Last break point operation received; it is null until the first onBreakPointChange and is
     * what listeners asking for an immediate callback receive.
     */
    private GridOperation mCureGridOp;
    /**
     * Sizes taken from the latest onMeasure specs: index 0 is the width and index 1 the height.
     */
    private int[] toolbarRealWidthHeight = new int[2];
    private List<BreakPointListener> mBreakPointChangeListeners = new ArrayList<>();
    /**
     * Set once a parent view is bound for break point sizes; from then on onLayout no longer
     * filters break points itself.
     */
    private boolean isResetFilterBreakPoint = false;
    private View mBreakPointParentView;
    private View.OnLayoutChangeListener mBreakPointLayoutListenr;
    /**
     * Last specs passed to onMeasure; Integer.MIN_VALUE means no measure has happened yet, so the
     * forced pass falls back to the current size.
     */
    private int mOldWidthMeasureSpec = Integer.MIN_VALUE,
            mOldHeightMeasureSpec = Integer.MIN_VALUE;

    private boolean useNewReqeustLayout = false;
    private boolean isCollapsingEnable = false;

    /**
     * Starts true, so requestLayout tries the deferred path unless this is switched off through
     * the setter.
     */
    private boolean isForceUseNewRequestLayout = true;
    /**
     * True while the posted frame callback runs its forced layout, so layout requests raised
     * during it go straight up instead of posting another frame.
     */
    private AtomicBoolean isForceRequestLayoutNextFrameIng = new AtomicBoolean(false);
    /**
     * The single frame callback currently posted, if any; it is replaced by a newer request and
     * cleared when it runs or is cancelled.
     */
    private Choreographer.FrameCallback mPendingLayoutCallback;
    /**
     * Re-entry guard for forceRequestLayoutSync.
     */
    private boolean mIsInSyncLayout = false;
    private Choreographer mChoreographer;
    private CollapseItem mCollapseItem;


    public VToolbarFrameLayout(Context context) {
        this(context, null);
    }

    public VToolbarFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VToolbarFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VToolbarFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initGridRulDefalut(context, attrs, defStyleAttr);

        initCollapseItem();
        // Caches the Choreographer when constructed on the main thread; otherwise it stays null
        // until a later call from the main thread.
        mChoreographer = getChoreographer();
        if (AiosUtils.isSupported(context)) {
            this.isForceUseNewRequestLayout = true;
        }
    }

    public void setForceUseNewRequestLayout(boolean forceUseNewRequestLayout) {
        isForceUseNewRequestLayout = forceUseNewRequestLayout;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        filterBreakPoint_OnSizeChanged();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        filterBreakPoint_OnLayout();
    }

    public boolean isUseNewReqeustLayout() {
        return useNewReqeustLayout;
    }

    public void setUseNewReqeustLayout(boolean useNewReqeustLayout) {
        this.useNewReqeustLayout = useNewReqeustLayout;
    }

    public void setCollapsingEnable(boolean collapsingEnable) {
        isCollapsingEnable = collapsingEnable;
    }

    @Override public boolean isUseVCollapseTextViewLayout() {
        return false;
    }

    /**
     * Replaces the upward layout request with one forced measure and layout on the next frame. The
     * plain request is used when deferral is off (forcing disabled and either flag unset), when
     * detached or without a parent, when the parent already awaits layout and will cover this
     * view, off the main thread where no Choreographer exists, and while the deferred pass itself
     * runs. Repeated calls within a frame collapse into one callback, because any pending one is
     * removed before posting.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public void requestLayout() {
        if (!isForceUseNewRequestLayout && (!useNewReqeustLayout || !isCollapsingEnable)) {
            requestLayoutInternal();
            return;
        }
        if (!isAttachedToWindow()) {
            requestLayoutInternal();
            return;
        }
        if(getParent() == null) {
            requestLayoutInternal();
            return;
        }
        if (getParent().isLayoutRequested()) {
            requestLayoutInternal();
            return;
        }

        Choreographer choreographer = getChoreographer();

        if (choreographer == null) {
            requestLayoutInternal();
            return;
        }

        if (isForceRequestLayoutNextFrameIng.get()) {
            requestLayoutInternal();
            return;
        }

        if (mPendingLayoutCallback != null) {
            choreographer.removeFrameCallback(mPendingLayoutCallback);
        }

        // Defer the relayout to the next frame instead of propagating the request to the parent
        choreographer.postFrameCallback(mPendingLayoutCallback = new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                // Set before the forced layout so that requestLayout calls made by children during
                // it take the plain path; errors are caught and logged so the flag is still
                // cleared afterwards.
                isForceRequestLayoutNextFrameIng.set(true);
                try {
                    forceRequestLayoutNextFrame();
                } catch (Exception e) {
                    LogUtils.error(TAG, "mPendingLayoutCallback$doFrame:  ", e);
                }
                mPendingLayoutCallback = null;
                isForceRequestLayoutNextFrameIng.set(false);
            }
        });
    }

    /**
     * Creates the Choreographer only on the main thread, because Choreographer.getInstance is tied
     * to the calling thread's Looper; other threads get null and then use the plain layout
     * request.
     */
    private Choreographer getChoreographer() {
        if (mChoreographer == null) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                return null;
            }
            mChoreographer = Choreographer.getInstance();
        }
        return mChoreographer;
    }

    /**
     * Plain View.requestLayout, bypassing the deferral in requestLayout.
     */
    public void requestLayoutInternal() {
        super.requestLayout();
    }

    /**
     * Hands back the one shared CollapseItem after enabling it and filling in the percent and line
     * index, with width, height and text-size changes turned off; every caller gets the same
     * object.
     */
    @Override
    public CollapseItem getCollapsingItem(float collapsingPercent, int collapseState) {
        mCollapseItem.setEnabled(true);
        mCollapseItem.setPercent(collapsingPercent);
        mCollapseItem.setLineIndex(collapseState);
        mCollapseItem.setWidthHeightEnabled(false);
        mCollapseItem.setTextSizeEnabled(false);
        return mCollapseItem;
    }

    public CollapseItem getCollapseItem() {
        return mCollapseItem;
    }

    @Override
    public void collapsingPrepare(View view) {
    }

    @Override
    public void collapsingOthers(float lastPercent, int lineIndex) {
    }

    /**
     * Returns -1 when no collapse item exists, just as getCollapsingPercent returns -9999 in that
     * case.
     */
    public int getCollapseState() {
        if (mCollapseItem == null) {
            return -1;
        }
        return mCollapseItem.getIndex();
    }

    public float getCollapsingPercent() {
        if (mCollapseItem == null) {
            return -9999.0F;
        }
        return mCollapseItem.getPercent();
    }

    private void initCollapseItem() {
        mCollapseItem = new CollapseItem();
        mCollapseItem.setEnabled(false);
    }

    /**
     * Runs the forced measure and layout at once, cancelling any frame callback posted by
     * requestLayout so the same work is not repeated next frame; nested calls return immediately.
     */
    public void forceRequestLayoutSync() {
        if (mIsInSyncLayout) {
            return;
        }
        Choreographer choreographer = getChoreographer();
        if (choreographer != null && mPendingLayoutCallback != null) {
            choreographer.removeFrameCallback(mPendingLayoutCallback);
            mPendingLayoutCallback = null;
        }
        mIsInSyncLayout = true;
        try {
            forceRequestLayoutNextFrame();
        } finally {
            mIsInSyncLayout = false;
        }
    }

    /**
     * Marks each visible ViewGroup in the subtree for layout, then measures with the last specs,
     * lays out at the current bounds and redraws, without going through the parent. Example: if
     * never measured and the view is 1080 by 168 pixels, it is measured with EXACTLY 1080 and
     * EXACTLY 168.
     */
    public void forceRequestLayoutNextFrame() {
        forceLayoutViewGroup(this);
        measure(
                (mOldWidthMeasureSpec == Integer.MIN_VALUE) ? MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY) : mOldWidthMeasureSpec,
                (mOldHeightMeasureSpec == Integer.MIN_VALUE) ? MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY) : mOldHeightMeasureSpec
        );
        layout(getLeft(), getTop(), getRight(), getBottom());
        invalidate();
    }

    /**
     * Recurses only into ViewGroups that are not GONE; plain child views and gone subtrees are not
     * forced.
     */
    private void forceLayoutViewGroup(View view) {
        if (view instanceof ViewGroup && view.getVisibility() != View.GONE) {
            ViewGroup viewGroup = (ViewGroup) view;
            viewGroup.forceLayout();
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                forceLayoutViewGroup(viewGroup.getChildAt(i));
            }
        }
    }

    /**
     * Records the spec sizes first and the specs themselves after measuring;
     * forceRequestLayoutNextFrame reuses those specs.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        toolbarRealWidthHeight[0] = MeasureSpec.getSize(widthMeasureSpec);
        toolbarRealWidthHeight[1] = MeasureSpec.getSize(heightMeasureSpec);
        onMeasureInternal(widthMeasureSpec, heightMeasureSpec);
        mOldWidthMeasureSpec = widthMeasureSpec;
        mOldHeightMeasureSpec = heightMeasureSpec;
    }

    private void onMeasureInternal(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Returns the field itself, so callers share the array that the next onMeasure overwrites.
     */
    public int[] getToolbarRealWidthHeight() {
        return toolbarRealWidthHeight;
    }

    /**
     * When this instance is a VToolbar, notifies its title callback before the registered
     * listeners.
     */
    private synchronized void callbackBreakPointChange(GridOperation gridOP) {
        if (this instanceof VToolbar) {
            ((VToolbar) this).getTitleCallBack().callbackBreakPointChange(gridOP);
        }
        // Listeners are called in registration order and null entries are skipped; the whole pass
        // is synchronized on this view.
        for (int i = 0; i < ListUtils.size(mBreakPointChangeListeners); i++) {
            BreakPointListener breakPointListener = (BreakPointListener) ListUtils.get(mBreakPointChangeListeners, i);
            if (breakPointListener != null) {
                breakPointListener.onBreakPointChange(gridOP);
            }
        }
    }

    /**
     * 继承自GridRuleDelegate接口的方法
     *
     * @return 返回BreakPointListener对象
     */
    @Override
    public BreakPointListener getBreakPointChangeListener() {
        return this;
    }

    /**
     * Accepts any object but registers only BreakPointListener instances, returning false for
     * other types or for a listener already present. With immediateCallBack the new listener gets
     * the stored operation at once, which is null if no break point change has arrived yet.
     */
    public boolean addBreakPointChangeListener(Object obj, boolean immediateCallBack) {
        if (!(obj instanceof BreakPointListener)) {
            return false;
        }
        BreakPointListener listener = (BreakPointListener) obj;
        if (ListUtils.contains(mBreakPointChangeListeners, listener)) {
            return false;
        }
        mBreakPointChangeListeners.add(listener);
        if (immediateCallBack) {
            listener.onBreakPointChange(mCureGridOp);
        }
        return true;
    }

    /**
     * Returns false for non-listeners; otherwise it returns what ListUtils.remove reports.
     */
    public boolean removeBreakPointChangeListener(Object obj) {
        if (!(obj instanceof BreakPointListener)) {
            return false;
        }
        BreakPointListener listener = (BreakPointListener) obj;
        return ListUtils.remove(mBreakPointChangeListeners, listener);
    }

    public void gridAttrParse(AttributeSet attrs, int defStyleAttr, int defStyleRes) {

    }

    private void initGridRulDefalut(Context context, AttributeSet attrs, int defStyleAttr) {
        // The delegate must exist before the default rule is bound, since initGridRule and
        // bindGridRule do nothing without a container.
        mVGridDelegate = new GridDelegate(this, true, context, attrs, defStyleAttr, 0);
        initGridRule(new GridRule.GridRuleBuilder().setWindowName("none").setOffset(2).build());
    }

    /**
     * 继承自GridRuleDelegate接口的方法
     */
    @Override
    public GridContainer getGridContainer() {
        return mVGridDelegate;
    }


    public void initGridRule(GridRule rule) {
        if (getGridContainer() == null) {
            return;
        }
        // A null rule is replaced by one built with the builder's defaults.
        bindGridRule(rule == null ? new GridRule.GridRuleBuilder().build() : rule);
    }

    /**
     * 继承自GridRuleDelegate接口的方法
     */
    @Override
    public void bindGridRule(GridRule rule) {
        if (getGridContainer() == null || rule == null) return;
        // Registers this view on the rule before handing the rule to the container, so break point
        // changes from it reach onBreakPointChange.
        rule.addBreakPointListener(getBreakPointChangeListener());
        getGridContainer().bindGridRule(rule);
    }

    /**
     * 继承自GridRuleDelegate接口的方法
     */
    @Override
    public GridRule getGridRule() {
        if (getGridContainer() == null) {
            return null;
        }
        return getGridContainer().getGridRule();
    }

    @Override
    public boolean filterBreakPoint(int filterType, Configuration newConfig, ResponsiveState responsiveState, Object source) {
        // Both overloads forward to the container and report false when there is none.
        if (getGridContainer() == null) {
            return false;
        }
        return getGridContainer().filterBreakPoint(filterType, newConfig, responsiveState, source);
    }

    @Override
    public boolean filterBreakPoint(int[] toolbarWH, Configuration newConfig, ResponsiveState responsiveState, Object source) {
        if (getGridContainer() == null) {
            return false;
        }
        return getGridContainer().filterBreakPoint(toolbarWH, newConfig, responsiveState, source);
    }

    /**
     * Moves break point sizing to the given parent. The listener is created once, detached from
     * any earlier parent and attached to the new one, so only one parent reports. Null or the
     * already bound parent changes nothing. Each parent layout change filters with the parent's
     * new width and the root view's height.
     */
    public void resetFilterBreakPoint_bindNewViewLayoutChange(View parentView) {
        if (parentView == null) return;

        if (parentView != mBreakPointParentView) {
            isResetFilterBreakPoint = true;
            if (mBreakPointLayoutListenr == null) {
                mBreakPointLayoutListenr = new View.OnLayoutChangeListener() {
                    Rect mRectNew = new Rect();
                    Rect mRectOld = new Rect();

                    @Override
                    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        mRectNew.set(left, top, right, bottom);
                        mRectOld.set(oldLeft, oldTop, oldRight, oldBottom);
                        filterBreakPoint_onLayoutChange(new int[]{mRectNew.width(), getRootView().getHeight()});
                    }
                };
            }
            if (mBreakPointParentView != null) {
                mBreakPointParentView.removeOnLayoutChangeListener(mBreakPointLayoutListenr);
            }

            mBreakPointParentView = parentView;
            mBreakPointParentView.addOnLayoutChangeListener(mBreakPointLayoutListenr);
        }
    }

    /**
     * onLayoutChange回调时，静态or动态触发断点刷新动作
     *
     * @param toolbarWH
     */
    public void filterBreakPoint_onLayoutChange(int[] toolbarWH) {
        filterBreakPoint(toolbarWH, null, null, null);
    }

    private void filterBreakPoint_OnSizeChanged() {
    }

    /**
     * Skipped once a parent has been bound, since that parent's listener supplies sizes; otherwise
     * it uses this view's measured width and the root view's height.
     */
    private void filterBreakPoint_OnLayout() {
        if (isResetFilterBreakPoint) {
            return;
        }
        filterBreakPoint(new int[]{getMeasuredWidth(), getRootView().getHeight()}, null, null, null);
    }

    /**
     * 继承自BreakPointListener接口的方法
     *
     * @param mCureGridOp
     */
    @Override
    public void onBreakPointChange(GridOperation mCureGridOp) {
        // Stored before notifying, so listeners added later with an immediate callback receive it.
        this.mCureGridOp = mCureGridOp;
        // Debug-only log of the view, window and maximum window sizes in dp, together with the
        // width and height levels.
        if (CollapseUtils.DEBUG) {
            int[] viewWH = ColorUtils2.getViewWidthHeight(this);
            StringBuffer sb = new StringBuffer();
            sb.append("viewWHhDP  = " + ResourceUtils.px2dp(getContext(), viewWH[0]) + "-" + ResourceUtils.px2dp(getContext(), viewWH[1]) + ";")
                    .append("windowWHDP  = " + ResourceUtils.px2dp(getContext(), mCureGridOp.getListener().getWindowWidth()) + "-" + ResourceUtils.px2dp(getContext(), mCureGridOp.getListener().getWindowHeight()) + ";")
                    .append("windowMaxWHDP  = " + ResourceUtils.px2dp(getContext(), mCureGridOp.getListener().getWindowMaxWidth()) + "-" + ResourceUtils.px2dp(getContext(), mCureGridOp.getListener().getWindowMaxHeight()) + ";")
                    .append("widthLevel  = " + mCureGridOp.getBreakPoint().getLevel() + ";")
                    .append("heightLevel  = " + mCureGridOp.getBreakPoint().getHeightLevel() + ";")
                    .append("isFeatureOffice6_0  = " + FeatureUtils.isFeatureOffice6() + ";")
            ;
            LogUtils.debug(TAG, "onBreakPointChange: sb = " + sb);
        }
        callbackBreakPointChange(mCureGridOp);
    }
}
