/*
 * Keeps one shared registry that ties views to grid rules and grid delegates, and re-applies
 * configuration to those views when their Activity's configuration changes. Views are bound either
 * directly through bindView or through applyAttributes, which builds a GridRule from layout
 * attributes first. Binding stores the delegate in gridList and gridsByView and the rule in
 * configsByView. It also walks the context wrapper chain to the hosting Activity, where one
 * WeakActivityLifecycleCallbacks per Activity identity hash tracks the bound views. That callback
 * turns configuration changes into delayed refreshView calls, and on destroy unbinds the Activity
 * and its views, resetting the whole manager, singleton included, once no view remains bound.
 */
package grid2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.torviria.core.utils.ViewUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.widget.responsive.R;

import app.grid.GridRule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import grid.GridContainer;
import grid.GridContainerDelegate;
import grid.ResponsiveState;
import grid.GridDelegate;

import grid3.ViewBreakPointListener;

/**
 * <pre>
 * ClassName        : GridManager<br>
 * Description      : 网格管理类。维护视图与网格规则的绑定，并在 Activity 配置变化时刷新已绑定的视图。<br>
 * </pre>
 */
public final class GridManager implements GridContainerDelegate {

    // 日志
    private static final String TAG = "GridManager";
    /**
     * Delegates created by bindView, in bind order; filterBreakPoint walks this list, and
     * unbindView removes a view's entry by looking its delegate up in gridsByView.
     */
    public final ArrayList gridList = new ArrayList<>();
    // 最近绑定的 GridDelegate
    public GridDelegate gridContainer;
    // 回调列表
    public final Map callbacksByActivity = new ConcurrentHashMap<>();
    /**
     * View to GridRule, filled only when both view and rule are non-null; read back through
     * getConfig.
     */
    public final Map configsByView = new ConcurrentHashMap<>();
    /**
     * View to GridDelegate, the lookup used by refreshView and unbindView; when it becomes empty
     * after an Activity is destroyed, the whole manager is reset.
     */
    public final Map gridsByView = new ConcurrentHashMap<>();

    // 单例
    public static volatile GridManager sInstance = null;

    /**
     * 刷新视图以适应配置变更
     *
     * @param view 需要刷新的视图
     */
    public void refreshView(View view) {
        // A null view, or a view never bound, is ignored. The delegate receives the configuration
        // read from the view's own resources at call time, which is why refreshes are posted after
        // a delay rather than run inside the change callback.
        if (view != null) {
            GridDelegate delegate = (GridDelegate) gridsByView.get(view);
            if (delegate != null) {
                Configuration newConfig = view.getContext().getResources().getConfiguration();
                delegate.onConfigChanged(newConfig);
            }
        }
    }

    /**
     * 把视图绑定到网格
     *
     * @param view         目标视图
     * @param gridRule     网格规则
     * @param autoRegister 是否给网格规则添加视图断点监听
     *                     <p>
     *                     1. 创建网格：根据GridRule创建GridDelegate
     *                     2. 建立关系：将视图与网格、规则关联
     *                     3. 注册回调：为视图所在的Activity注册生命周期回调
     *                     </p>
     */
    public void bindView(View view, GridRule gridRule, boolean autoRegister) {
        // Each call makes a new delegate and replaces gridContainer, so getGridContainer reports
        // only the latest binding. Binding the same view twice leaves the earlier delegate in
        // gridList, while gridsByView points at the new one.
        gridContainer = new GridDelegate(view);
        if (autoRegister) {
            // With autoRegister the rule gets a breakpoint listener for this view before the
            // delegate is bound to it; applyAttributes always passes true.
            ViewBreakPointListener viewBreakPointListener = new ViewBreakPointListener(view);
            gridRule.addBreakPointListener(viewBreakPointListener);
        }
        gridContainer.bindGridRule(gridRule);
        gridList.add(gridContainer);
        if (view != null) {
            gridsByView.put(view, gridContainer);
        }
        if (view != null && gridRule != null) {
            configsByView.put(view, gridRule);
        }

        // Registers lifecycle callbacks for the hosting Activity if none exist yet. A null result
        // means the context chain led to no Activity, so the view is then not refreshed on
        // configuration changes or unbound on destroy.
        WeakActivityLifecycleCallbacks weakActivityLifecycleCallbacks = getActivityCallbacks(view.getContext());
        if (weakActivityLifecycleCallbacks != null) {
            weakActivityLifecycleCallbacks.addView(view);
        }
        ViewUtils.markViewType(view, false, "GridView");
        ViewUtils.markViewType(view, true, "GridView");
    }

    /**
     * Predicate applied to each base context by findActivityInChain; findActivity supplies one
     * that accepts only Activity instances.
     */
    public interface ContextFilter {
        boolean accept(Object context);
    }

    // 沿 baseContext 链查找满足 filter 的 Context，遇到已访问过的包装层则停止
    public static Context findActivityInChain(ContextWrapper wrapper, Set mVisitedContextSet, ContextFilter filter) {
        // Only the base context is tested here, never the wrapper passed in; findActivity checks
        // the outermost context itself before calling.
        Context context = wrapper.getBaseContext();

        if (filter.accept(context)) {
            return context;
        }


        // Loop guard keyed by class name and hex hash code. For a chain A→B→A, A and B are
        // recorded, and the next visit to A finds its key already present and returns null instead
        // of recursing forever.
        String contextDescription = describeObject(wrapper);
        if (mVisitedContextSet.contains(contextDescription)) {

            return null;
        } else {
            mVisitedContextSet.add(contextDescription);
        }

        // A base context that fails the filter and is not itself a wrapper ends the search with
        // null.
        if (context instanceof ContextWrapper) {
            return findActivityInChain((ContextWrapper) context, mVisitedContextSet, filter);

        } else {
            return null;
        }
    }

    /**
     * Produces the key used by the loop guard, in the form className@hexHashCode; null input gives
     * an empty string.
     */
    public static String describeObject(Object object) {
        if (object != null) {
            return object.getClass().getName() + "@" + Integer.toHexString(object.hashCode());
        } else {
            return "";
        }
    }

    /**
     * 资源回收
     */
    public void clearCallbacks() {
        // Iterates over a copy so entries can be removed from the live map mid-loop. Each
        // callback's weak view set is emptied before its entry is dropped.
        Map callbacksCopy = new ConcurrentHashMap(callbacksByActivity);
        for (Object item : callbacksCopy.entrySet()) {
            Map.Entry entry = (Map.Entry) item;
            Integer activityHash = (Integer) entry.getKey();
            WeakActivityLifecycleCallbacks callback = (WeakActivityLifecycleCallbacks) entry.getValue();

            if (callback != null) {
                callback.clearViews();
            }
            callbacksByActivity.remove(activityHash);
        }
        // Also drops any entry that was added to the live map while the copy was being walked.
        callbacksByActivity.clear();

    }


    /**
     * Double-checked locking on the volatile field. After reset nulls sInstance, the next call
     * builds a fresh manager, and refresh tasks still posted by older callbacks reach that new
     * instance through this method.
     */
    public static GridManager getInstance() {
        if (sInstance == null) {
            synchronized (GridManager.class) {
                if (sInstance == null) {
                    sInstance = new GridManager();
                }
            }
        }
        return sInstance;
    }

    @Override
    public boolean filterBreakPoint(int widthDp, Configuration config, ResponsiveState size, Object extra) {
        // Forwards the breakpoint to every delegate still in gridList and ignores their results;
        // the method itself returns true in every case.
        for (int i = 0; i < gridList.size(); i++) {
            GridDelegate delegate = (GridDelegate) gridList.get(i);
            if (delegate != null) {
                delegate.filterBreakPoint(widthDp, config, size, extra);
            }
        }
        return true;
    }

    /**
     * The delegate from the most recent bindView call, or null before any binding and after reset.
     */
    @Override
    public GridContainer getGridContainer() {
        return gridContainer;
    }

    /**
     * Null for views bound without a rule or never bound.
     */
    public GridRule getConfig(View view) {
        return (GridRule) configsByView.get(view);
    }

    /**
     * 读取数组资源中的尺寸值（取最后一个尺寸类型的项）
     *
     * @param context    ctx
     * @param attrGutter 数组资源ID
     * @return dimensionPixelOffset，没有时为0
     */
    public final int readDimension(Context context, int attrGutter) {
        // Scans the whole array, so the last dimension-typed item wins and other item types are
        // skipped. For an array {3, 8dp, 2} the result is the pixel offset of 8dp. When the id is
        // 0 or no item is a dimension, the result is 0.
        int gutterOffset = 0;
        if (attrGutter != 0) {
            Resources gutterParamsRes = context.getResources();
            TypedArray gutterParams = gutterParamsRes.obtainTypedArray(attrGutter);

            for (int i = 0; i < gutterParams.length(); i++) {
                if (gutterParams.getType(i) == TypedValue.TYPE_DIMENSION) {
                    gutterOffset = gutterParams.getDimensionPixelOffset(i, 0);
                }
            }
            // Recycled only after the scan, since the TypedArray cannot be read once returned to
            // the pool.
            gutterParams.recycle();
        }
        return gutterOffset;
    }

    // 从布局属性读取网格配置，存在任一属性时生成 GridRule 并绑定视图
    public void applyAttributes(View proSubView, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if (proSubView != null) {
            Context context = proSubView.getContext();
            // The builder is created lazily by whichever attribute is present first. If none of
            // the attributes below is set, no rule is built and the view is not bound.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GridLayout, defStyleAttr, defStyleRes);


            GridRule.GridRuleBuilder mCfranRuleBuilder = null;

            int attrAdapt = R.styleable.GridLayout_vGridAdapter;
            if (a.hasValue(attrAdapt)) {
                mCfranRuleBuilder = new GridRule.GridRuleBuilder();
                // Value 1 selects "permut", 2 selects "indent", and any other value, including the
                // 0 default, selects "spring".
                int value = a.getInt(attrAdapt, 0);
                switch (value) {
                    case 1:
                        mCfranRuleBuilder.setAdapterName("permut");
                        break;
                    case 2:
                        mCfranRuleBuilder.setAdapterName("indent");
                        break;
                    default:
                        mCfranRuleBuilder.setAdapterName("spring");
                        break;
                }
            }

            int attrReference = R.styleable.GridLayout_vGridReference;
            if (a.hasValue(attrReference)) {
                if (mCfranRuleBuilder == null) {
                    mCfranRuleBuilder = new GridRule.GridRuleBuilder();
                }
                // Value 1 selects "component"; anything else selects "window".
                int value = a.getInt(attrReference, 0);
                switch (value) {
                    case 1:
                        mCfranRuleBuilder.setWindowName("component");
                        break;
                    default:
                        mCfranRuleBuilder.setWindowName("window");
                        break;
                }
            }

            int attrMinOp = R.styleable.GridLayout_vMinOp;
            if (a.hasValue(attrMinOp)) {
                if (mCfranRuleBuilder == null) {
                    mCfranRuleBuilder = new GridRule.GridRuleBuilder();
                }
                int gutterRes = a.getResourceId(attrMinOp, 0);
                if (gutterRes != 0) {
                    // The array is read twice: as dimensions for a pixel offset, and as raw ints.
                    // The second value is replaced by the pixel offset when that offset is
                    // non-zero. For example, {4, 12px, 7} gives setSpeedFull(4, 12, 7). Lengths
                    // other than 1, 2 or 3 set nothing, although the builder still exists.
                    int gutterOffset = readDimension(context,gutterRes);
                    int[] gutterParams = context.getResources().getIntArray(gutterRes);
                    switch (gutterParams.length) {
                        case 1:
                            mCfranRuleBuilder.setSpeed(gutterParams[0]);
                            break;
                        case 2:
                            mCfranRuleBuilder.setSpeedAndAlpha(gutterParams[0], gutterOffset == 0 ? gutterParams[1] : gutterOffset);
                            break;
                        case 3:
                            mCfranRuleBuilder.setSpeedFull(gutterParams[0], gutterOffset == 0 ? gutterParams[1] : gutterOffset, gutterParams[2]);
                            break;
                    }

                }
            }

            int attrSmallOp = R.styleable.GridLayout_vSmallOp;
            if (a.hasValue(attrSmallOp)) {
                if (mCfranRuleBuilder == null) {
                    mCfranRuleBuilder = new GridRule.GridRuleBuilder();
                }
                int gutterRes = a.getResourceId(attrSmallOp, 0);
                if (gutterRes != 0) {
                    // Same reading and length rules as above, feeding the damping setters.
                    int gutterOffset = readDimension(context,gutterRes);
                    int[] gutterParams = context.getResources().getIntArray(gutterRes);
                    switch (gutterParams.length) {
                        case 1:
                            mCfranRuleBuilder.setDamping(gutterParams[0]);
                            break;
                        case 2:
                            mCfranRuleBuilder.setDampingAndAlpha(gutterParams[0], gutterOffset == 0 ? gutterParams[1] : gutterOffset);
                            break;
                        case 3:
                            mCfranRuleBuilder.setDampingFull(gutterParams[0], gutterOffset == 0 ? gutterParams[1] : gutterOffset, gutterParams[2]);
                            break;
                    }

                }
            }

            int attrMediumOp = R.styleable.GridLayout_vMediumOp;
            if (a.hasValue(attrMediumOp)) {
                if (mCfranRuleBuilder == null) {
                    mCfranRuleBuilder = new GridRule.GridRuleBuilder();
                }
                int gutterRes = a.getResourceId(attrMediumOp, 0);
                if (gutterRes != 0) {
                    // Same reading and length rules, feeding the ratio setters.
                    int gutterOffset = readDimension(context, gutterRes);
                    int[] gutterParams = context.getResources().getIntArray(gutterRes);
                    switch (gutterParams.length) {
                        case 1:
                            mCfranRuleBuilder.setRatio(gutterParams[0]);
                            break;
                        case 2:
                            mCfranRuleBuilder.setRatioAndAlpha(gutterParams[0], gutterOffset == 0 ? gutterParams[1] : gutterOffset);
                            break;
                        case 3:
                            mCfranRuleBuilder.setRatioFull(gutterParams[0], gutterOffset == 0 ? gutterParams[1] : gutterOffset, gutterParams[2]);
                            break;
                    }

                }
            }

            int attrLargeOp = R.styleable.GridLayout_vLargeOp;
            if (a.hasValue(attrLargeOp)) {
                if (mCfranRuleBuilder == null) {
                    mCfranRuleBuilder = new GridRule.GridRuleBuilder();
                }
                int gutterRes = a.getResourceId(attrLargeOp, 0);
                if (gutterRes != 0) {
                    // Same reading and length rules, feeding the scale setters.
                    int gutterOffset = readDimension(context,gutterRes);
                    int[] gutterParams = context.getResources().getIntArray(gutterRes);
                    switch (gutterParams.length) {
                        case 1:
                            mCfranRuleBuilder.setScale(gutterParams[0]);
                            break;
                        case 2:
                            mCfranRuleBuilder.setScaleAndAlpha(gutterParams[0], gutterOffset == 0 ? gutterParams[1] : gutterOffset);
                            break;
                        case 3:
                            mCfranRuleBuilder.setScaleAlphaDelay(gutterParams[0], gutterOffset == 0 ? gutterParams[1] : gutterOffset, gutterParams[2]);
                            break;
                    }

                }
            }

            int attrMaxOp = R.styleable.GridLayout_vMaxOp;
            if (a.hasValue(attrMaxOp)) {
                if (mCfranRuleBuilder == null) {
                    mCfranRuleBuilder = new GridRule.GridRuleBuilder();
                }
                int gutterRes = a.getResourceId(attrMaxOp, 0);
                if (gutterRes != 0) {
                    // Same two-pass reading, feeding the factor setters; both the two-entry and
                    // three-entry cases call setFactorAndAlpha with the first two values.
                    int gutterOffset = readDimension(context,gutterRes);
                    int[] gutterParams = context.getResources().getIntArray(gutterRes);
                    switch (gutterParams.length) {
                        case 1:
                            mCfranRuleBuilder.setFactor(gutterParams[0]);
                            break;
                        case 2:
                            mCfranRuleBuilder.setFactorAndAlpha(gutterParams[0], gutterOffset == 0 ? gutterParams[1] : gutterOffset);
                            break;
                        case 3:
                            mCfranRuleBuilder.setFactorAndAlpha(gutterParams[0], gutterOffset == 0 ? gutterParams[1] : gutterOffset);
                            break;
                    }
                }
            }

            int attrGridColumn = R.styleable.GridLayout_vGridColumn;
            if (a.hasValue(attrGridColumn)) {
                if (mCfranRuleBuilder == null) {
                    mCfranRuleBuilder = new GridRule.GridRuleBuilder();
                }
                int gutterRes = a.getResourceId(attrGridColumn, 0);
                if (gutterRes != 0) {
                    // Only arrays of exactly 3 or 5 ints are used; any other length leaves the
                    // column sizes unset.
                    int[] gutterParams = context.getResources().getIntArray(gutterRes);
                    switch (gutterParams.length) {
                        case 3:
                            mCfranRuleBuilder.setMidSizes(gutterParams[0], gutterParams[1], gutterParams[2]);
                            break;

                        case 5:
                            mCfranRuleBuilder.setAllSizes(gutterParams[0], gutterParams[1], gutterParams[2], gutterParams[3], gutterParams[4]);
                            break;
                    }
                }
            }

            int attrGutter = R.styleable.GridLayout_vGridGutter;
            if (a.hasValue(attrGutter)) {
                if (mCfranRuleBuilder == null) {
                    mCfranRuleBuilder = new GridRule.GridRuleBuilder();
                }
                int gutterRes = a.getResourceId(attrGutter, 0);
                if (gutterRes != 0) {
                    // Gutter arrays follow the same 3-or-5 rule as the column array.
                    int[] gutterParams = context.getResources().getIntArray(gutterRes);
                    switch (gutterParams.length) {
                        case 3:
                            mCfranRuleBuilder.setEndSizes(gutterParams[0], gutterParams[1], gutterParams[2]);
                            break;

                        case 5:
                            mCfranRuleBuilder.setAllEndSizes(gutterParams[0], gutterParams[1], gutterParams[2], gutterParams[3], gutterParams[4]);
                            break;
                    }
                }
            }

            int attrMargin = R.styleable.GridLayout_vGridMargin;
            if (a.hasValue(attrMargin)) {
                if (mCfranRuleBuilder == null) {
                    mCfranRuleBuilder = new GridRule.GridRuleBuilder();
                }
                int marginRes = a.getResourceId(attrMargin, 0);
                if (marginRes != 0) {
                    // Margin arrays follow the same 3-or-5 rule, feeding the step-size setters.
                    int[] marginParams = context.getResources().getIntArray(marginRes);
                    switch (marginParams.length) {
                        case 3:
                            mCfranRuleBuilder.setStepSizes(marginParams[0], marginParams[1], marginParams[2]);
                            break;
                        case 5:
                            mCfranRuleBuilder.setStepSizesAll(marginParams[0], marginParams[1], marginParams[2], marginParams[3], marginParams[4]);
                            break;
                    }
                }
            }

            // Recycled after every attribute has been read and before binding, so nothing reads
            // the TypedArray afterwards.
            a.recycle();

            if (mCfranRuleBuilder != null) {
                // Binds with autoRegister true, so the built rule also gets a breakpoint listener
                // for this view.
                bindView(proSubView, mCfranRuleBuilder.build(), true);
            }
        }
    }

    /**
     * One instance per Activity, registered on that Activity. It weakly tracks the views bound
     * under it and drives their refresh and cleanup.
     */
    public class WeakActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        /**
         * Backed by a WeakHashMap, so views collected by the garbage collector drop out without an
         * explicit removeView.
         */
        public final Set views = Collections.newSetFromMap(new WeakHashMap());
        /**
         * Main-looper handler, so refreshTask, and therefore each delegate's onConfigChanged, runs
         * on the UI thread.
         */
        public final Handler handler = new Handler(Looper.getMainLooper());
        public final Runnable refreshTask = new Runnable() {
            public void run() {
                // Goes through getInstance rather than the enclosing manager, so a refresh after
                // reset targets the current singleton.
                for (Object ox : views) {
                    if (ox != null) {
                        getInstance().refreshView((View) ox);
                    }
                }
            }
        };

        public void clearViews() {
            views.clear();
        }

        public void addView(View view) {
            views.add(view);
        }

        public void removeView(View view) {
            views.remove(view);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            LogUtils.logD("WeakActivityLifecycleCallbacks", "onActivityCreated activity=" + activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivityConfigurationChanged(Activity activity) {
            // Removing any pending task before posting debounces bursts. Three changes 30 ms apart
            // produce a single refresh, 100 ms after the last one.
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, 100);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            LogUtils.logD("WeakActivityLifecycleCallbacks", "onActivityDestroyed activity=" + activity);
            // This Activity's callback is unregistered and dropped first, then each tracked view
            // is unbound, and only then is emptiness checked.
            unbindActivity(activity);
            for (View view : (Set<View>) views) {
                unbindView(view);
            }
            // Views still bound under other Activities keep the manager alive; the reset happens
            // only when no view remains.
            if (getGridsByView(GridManager.this).isEmpty()) {
                reset();
            }
        }
    }

    public void unbindView(View view) {
        if (view != null) {
            configsByView.remove(view);
            // The delegate is found through gridsByView, so it must be removed from gridList
            // before its map entry is deleted.
            gridList.remove(gridsByView.get(view));
            gridsByView.remove(view);
            WeakActivityLifecycleCallbacks weakActivityLifecycleCallbacks = getActivityCallbacks(view.getContext());
            if (weakActivityLifecycleCallbacks != null) {
                weakActivityLifecycleCallbacks.removeView(view);
            }
        }
    }

    public void unbindActivity(Activity activity) {
        // Identity hash code is the key, matching how registerCallbacks stores entries.
        int activityId = System.identityHashCode(activity);
        LogUtils.logD(TAG, "unbindActivity activity=" + activity + ",activityId=" + activityId);
        WeakActivityLifecycleCallbacks callbacks = (WeakActivityLifecycleCallbacks) callbacksByActivity.get(activityId);
        if (activity != null) {
            // A null callback is passed straight through when this Activity had no registered
            // entry.
            activity.unregisterActivityLifecycleCallbacks(callbacks);
        }
        callbacksByActivity.remove(activityId);
    }

    /**
     * Static accessor for the view-to-delegate map, used by reset and by the callbacks' destroy
     * check.
     */
    public static Map getGridsByView(GridManager gridManager) {
        return gridManager.gridsByView;
    }

    /**
     * Clears all three registries and the callbacks, then nulls gridContainer and sInstance.
     * Callers still holding this instance see it empty, while getInstance builds a new one.
     */
    public void reset() {
        synchronized (configsByView) {
            configsByView.clear();
        }
        synchronized (getGridsByView(this)) {
            getGridsByView(this).clear();
        }
        synchronized (gridList) {
            gridList.clear();
        }
        clearCallbacks();
        gridContainer = null;
        sInstance = null;
    }

    /**
     * Returns null for a null context or a context that leads to no Activity. Otherwise it
     * registers the Activity's callback on demand and returns the stored one.
     */
    public final synchronized WeakActivityLifecycleCallbacks getActivityCallbacks(Context context) {
        if (context == null) return null;
        Activity activity = findActivity(context);
        if (activity == null) return null;
        int activityId = System.identityHashCode(activity);
        registerCallbacks(activity);
        return (WeakActivityLifecycleCallbacks) callbacksByActivity.get(activityId);
    }

    public final synchronized void registerCallbacks(Activity activity) {
        if (activity == null) {
            return;
        }
        int activityId = System.identityHashCode(activity);
        // At most one callback per Activity identity hash; repeated calls return at once.
        if (callbacksByActivity.containsKey(activityId)) return;

        WeakActivityLifecycleCallbacks weakActivityLifecycleCallbacks = new WeakActivityLifecycleCallbacks();
        try {
            activity.registerActivityLifecycleCallbacks(weakActivityLifecycleCallbacks);
            // The map is updated only after registration succeeds, so a failed attempt is logged
            // and retried on the next call.
            callbacksByActivity.put(activityId, weakActivityLifecycleCallbacks);
        } catch (Exception e) {
            LogUtils.logFailure(TAG, "registerActivityLifecycleCallbacks error=", e);
        }
    }

    public static Activity findActivity(Context context) {
        // A direct Activity is returned as is; a wrapper gets a fresh visited set for each search,
        // and any other context yields null.
        if (context instanceof Activity) {
            return (Activity) context;
        }

        if (context instanceof ContextWrapper) {
            Set visitedContextSet = new HashSet();
            return (Activity) findActivityInChain((ContextWrapper) context, visitedContextSet, new ContextFilter() {
                public boolean isActivity(Context context) {
                    return context instanceof Activity;
                }

                @Override
                public boolean accept(Object o) {
                    // The filter casts each candidate to Context and accepts only Activity
                    // instances.
                    return isActivity((Context) o);
                }
            });
        }
        return null;
    }
}
