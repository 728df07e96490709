/*
 * Measures a reference size in pixels: the window, a view's content box, or explicit values. It
 * converts that size to dp at two densities and picks the first grid operation whose breakpoint
 * covers the width. When the size has changed, it fills that operation's breakpoint with margins
 * and a layout built by the adapter chosen at bind time, then notifies the rule. bindGridRule must
 * run before filtering, because a null rule makes every filter call return false. lastWidth and
 * lastHeight hold the last reported size, so a repeated size is not notified again unless original
 * is true.
 */
package app.grid;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.DensityUtils2;

import java.util.Arrays;
import java.util.List;

import grid3.BreakPoint;
import grid3.GridOperation;
import grid.GridDelegate;
import grid.GridLayoutInfo;
import grid.GridSystemFactory;
import grid.ResponsiveState;
import app.layout.EmptyLayoutAdapter;
import app.layout.LayoutAdapter;
import app.layout.NullLayoutAdapter;
import app.layout.SpringLayoutAdapter;

public class GridRuleController implements GridRuleHost {
    public View view;
    public Context context;
    public GridRule gridRule;
    public GridDelegate responsiveProvider;

    /**
     * width and height are the pixel size divided by currentDensity. The FilterOp pair divides the
     * same pixels by defaultDensity and is the value used to choose a breakpoint.
     */
    public int width;
    public int height;
    public int widthFilterOp;
    public int heightFilterOp;
    /**
     * -1 means nothing has been reported yet, so the first positive size always differs and
     * triggers a notification.
     */
    public int lastWidth = -1;
    public int lastHeight = -1;
    /**
     * Both densities are recomputed on every filterByBreakPoints call; a factory density of 480
     * gives 480 / 160 = 3.0.
     */
    public float defaultDensity;
    public float currentDensity;
    public LayoutAdapter strategy;
    public Display display;

    /**
     * gridRule and strategy stay null until bindGridRule is called, so filtering before that
     * returns false.
     */
    public GridRuleController(GridDelegate responsiveProvider, View view, Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this.view = view;
        this.context = context;
        this.responsiveProvider = responsiveProvider;
    }

    @Override
    public GridRule getGridRule() {
        return gridRule;
    }

    /**
     * Binding a different rule resets the last size, so the next filter call notifies even if the
     * size is unchanged. Rebinding the same rule keeps the last size, but a new adapter is still
     * built. The rule is dereferenced directly, so null is not accepted.
     */
    @Override
    public void bindGridRule(GridRule gridRule) {
        GridRule oldGridRule = this.gridRule;
        if (oldGridRule != gridRule) {
            lastHeight = -1;
            lastWidth = -1;
        }
        this.gridRule = gridRule;
        String adapterName = gridRule.getAdapterName();
        // Any name other than "permut" or "indent", including "spring", gets a
        // SpringLayoutAdapter.
        switch (adapterName) {
            case "spring":
                strategy = new SpringLayoutAdapter();
                break;
            case "permut":
                strategy = new NullLayoutAdapter();
                break;
            case "indent":
                strategy = new EmptyLayoutAdapter();
                break;
            default:
                strategy = new SpringLayoutAdapter();
                break;
        }
        // The adapter receives the context here, before any createLayout call made in
        // filterByBreakPoints.
        strategy.attachContext(context);
    }

    /**
     * The single value stands for both width and height, and original is false, so an unchanged
     * size does not notify.
     */
    @Override
    public boolean filterBreakPoint(int value, Configuration config, ResponsiveState state, Object data) {
        return applyBreakPointFilter(value, config, state, data, false);
    }

    /**
     * For example, -1 becomes {-1, -1} and selects the window reference. With the "none"
     * reference, 600 measures a 600 by 600 pixel area.
     */
    public boolean applyBreakPointFilter(int value, Configuration config, ResponsiveState state, Object data, boolean original) {
        int[] breakPointArray = {value, value};
        return filterByBreakPoints(breakPointArray, config, state, data, original);
    }

    /**
     * Returns true only when the rule was notified of a change. A reference needs both the
     * sentinel in values[0] and a matching reference name: -1 with a "component" reference falls
     * to the last branch and returns false.
     */
    public boolean filterByBreakPoints(int[] values, Configuration config, ResponsiveState state, Object data, boolean original) {
        if (gridRule == null || values == null || values.length == 0) {
            return false;
        }
        defaultDensity = GridSystemFactory.getDisplayDensityFor(context) / (float) DisplayMetrics.DENSITY_DEFAULT;
        currentDensity = context.getResources().getDisplayMetrics().density;
        // A zero density would make every division below infinite or NaN, and a failed default
        // lookup (-1) a negative width, so no breakpoint is evaluated.
        if (defaultDensity <= 0 || currentDensity == 0) {
            return false;
        }
        if (LogUtils.DEBUG_LOG) {
            LogUtils.logD("GridRuleController", "filterBreakPoint value: " + Arrays.toString(values)
                    + ",mGridRule=" + gridRule.toString()
                    + ",mGridRule.getReference()=" + gridRule.getReferenceName()
                    + ",mDefaultDensity=" + defaultDensity
                    + ",mCurrentDensity=" + currentDensity);
        }
        // -1 measures against the window, -2 against the component, otherwise the given width and height are used
        if (values[0] == -1 && TextUtils.equals(gridRule.getReferenceName(), "window")) {
            if (state == null) {
                LogUtils.logD("GridRuleController", "state is null");
                return false;
            }
            // A 1080 px window at current density 2.75 gives width 393, and at defaultDensity 3.0
            // gives widthFilterOp 360.
            this.width = Math.round((float) state.getWindowWidth() / (currentDensity));
            this.widthFilterOp = Math.round((float) state.getWindowWidth() / (defaultDensity));
            this.height = Math.round((float) state.getWindowHeight() / (currentDensity));
            this.heightFilterOp = Math.round((float) state.getWindowHeight() / (defaultDensity));
        } else if (values[0] == -2 && TextUtils.equals(gridRule.getReferenceName(), "component")) {
            int paddingTopAdditional;
            int paddingBottom;
            int widthValue;
            int heightValue;
            if (view == null) {
                return false;
            }
            // Offset 0 measures this view. Any other offset is used as a view ID looked up from
            // the root view. Padding is subtracted in both cases, so only the content box counts.
            if (gridRule.getOffset() == 0) {
                widthValue = view.getMeasuredWidth() - view.getPaddingStart() - view.getPaddingEnd();
                paddingTopAdditional = view.getPaddingTop();
                paddingBottom = view.getPaddingBottom();
                heightValue = view.getMeasuredHeight() - paddingTopAdditional - paddingBottom;
            } else {
                // If findViewById returns null, the chained call throws, and the catch block
                // retries the lookup in the activity's decor view.
                try {
                    widthValue = view.getRootView().findViewById(gridRule.getOffset()).getMeasuredWidth()
                            - view.getRootView().findViewById(gridRule.getOffset()).getPaddingStart()
                            - view.getRootView().findViewById(gridRule.getOffset()).getPaddingEnd();
                    paddingTopAdditional = view.getRootView().findViewById(gridRule.getOffset()).getPaddingTop();
                    paddingBottom = view.getRootView().findViewById(gridRule.getOffset()).getPaddingBottom();
                    heightValue = view.getRootView().findViewById(gridRule.getOffset()).getMeasuredHeight() - paddingTopAdditional - paddingBottom;
                } catch (Exception e) {
                    // fall back to looking the view up in the activity's decor view
                    Activity activity = ColorUtils2.findActivity(context);
                    if (LogUtils.DEBUG_LOG) {
                        LogUtils.logD("GridRuleController", "filterBreakPoint: " + e.getMessage() + ",activity=" + activity);
                    }
                    if (activity == null) {
                        return false;
                    }
                    // If the view is not found in the decor view either, the call ends without a
                    // change.
                    if (activity.getWindow().getDecorView().findViewById(gridRule.getOffset()) == null) {
                        return false;
                    }
                    widthValue = activity.getWindow().getDecorView().findViewById(gridRule.getOffset()).getMeasuredWidth()
                            - activity.getWindow().getDecorView().findViewById(gridRule.getOffset()).getPaddingStart()
                            - activity.getWindow().getDecorView().findViewById(gridRule.getOffset()).getPaddingEnd();
                    heightValue = activity.getWindow().getDecorView().findViewById(gridRule.getOffset()).getMeasuredHeight()
                            - activity.getWindow().getDecorView().findViewById(gridRule.getOffset()).getPaddingTop()
                            - activity.getWindow().getDecorView().findViewById(gridRule.getOffset()).getPaddingBottom();
                }
            }
            // Both branches above end with widthValue and heightValue in pixels, and the same two
            // divisions turn them into current-density and default-density values.
            this.width = Math.round((float) widthValue / (currentDensity));
            this.widthFilterOp = Math.round((float) widthValue / (defaultDensity));
            this.height = Math.round((float) heightValue / (currentDensity));
            this.heightFilterOp = Math.round((float) heightValue / (defaultDensity));
        } else if (values.length >= 2 && values[0] >= 0 && values[1] >= 0 && TextUtils.equals(gridRule.getReferenceName(), "none")) {
            this.width = Math.round((float) values[0] / (currentDensity));
            this.widthFilterOp = Math.round((float) values[0] / (defaultDensity));
            this.height = Math.round((float) values[1] / (currentDensity));
            this.heightFilterOp = Math.round((float) values[1] / (defaultDensity));
        } else {
            return false;
        }
        boolean shouldNotify = false;
        // With span count 1 only the width matters; a change in height alone never notifies.
        if (gridRule.getSpanCount() == 1) {
            GridOperation result = findGridByWidth(widthFilterOp);
            if (LogUtils.DEBUG_LOG) {
                LogUtils.logD("GridRuleController", "filterBreakPoint(WIDTH_VALUE) result: " + result + ",mWidth=" + width);
            }
            if (result != null) {
                // A zero width, as from an unmeasured view, never notifies.
                if (width > 0) {
                    if (LogUtils.DEBUG_LOG) {
                        LogUtils.logD("GridRuleController", "mLastValue=" + lastWidth + ",result.getValue()=" + result.getLayoutLevel() + ",mWidth=" + width + ",mWidthFilterOp=" + widthFilterOp);
                    }
                    // original forces the update even when the width equals lastWidth.
                    if (lastWidth != width || original) {
                        BreakPoint breakPoint = result.getBreakPoint();
                        breakPoint.setAdapter(gridRule.getAdapterName()).setReference(gridRule.getReferenceName());
                        // Margins are computed from the current-density width. They are applied
                        // only when padding is 1 and the factory returns an array, read as
                        // {margin, gutter}.
                        int[] margins = GridSystemFactory.getGridMargins(responsiveProvider.getResponsiveState(), context, display, width, gridRule.getMarginStart());
                        if (gridRule.getPadding() == 1 && margins != null) {
                            breakPoint.setMargin(margins[0]);
                            breakPoint.setGutterValue(margins[1]);
                        }
                        result.setBreakPoint(breakPoint);
                        // lastWidth is updated before the rule is notified, so a later call with
                        // the same width is ignored.
                        result.setLayoutLevel(width, strategy.createLayout(width, result.getBreakPoint()));
                        lastWidth = width;
                        gridRule.notifyBreakPointChange(result);
                        // The span-2 block below does not run for this rule, so this flag becomes
                        // the return value.
                        shouldNotify = true;
                    }
                }
            }
        }
        // With span count 2, both sides must be positive, and a change in either one triggers an
        // update. The height then picks a level within the breakpoint chosen by width.
        if (gridRule.getSpanCount() == 2) {
            GridOperation result = findGridByWidth(widthFilterOp);
            if (LogUtils.DEBUG_LOG) {
                LogUtils.logD("GridRuleController", "filterBreakPoint(WIDTH_HEIGHT_VALUE) result: " + result + ",mWidth=" + width + ",mHeight=" + height);
            }
            if (result != null) {
                if (width > 0 && height > 0) {
                    if (LogUtils.DEBUG_LOG) {
                        LogUtils.logD("GridRuleController", "mLastValue=" + lastWidth + ",mWidthFilterOp=" + widthFilterOp + ",mLastHeightValue=" + lastHeight + ",mHeightFilterOp=" + heightFilterOp);
                    }
                    if (lastWidth != width || lastHeight != height || original) {
                        int[] levels = resolveBreakPoints(result, heightFilterOp);
                        if (levels == null) {
                            return shouldNotify;
                        }
                        BreakPoint breakPoint = result.getBreakPoint();
                        breakPoint.setAdapter(gridRule.getAdapterName())
                                .setReference(gridRule.getReferenceName())
                                .setSpan(gridRule.getSpanCount())
                                .setHeightLevel(levels[0])
                                .setHeightValue(levels[1]);
                        int[] margins = GridSystemFactory.getGridMargins(responsiveProvider.getResponsiveState(), context, display, width, gridRule.getMarginStart());
                        if (gridRule.getPadding() == 1 && margins != null) {
                            breakPoint.setMargin(margins[0]);
                            breakPoint.setGutterValue(margins[1]);
                        }
                        result.setBreakPoint(breakPoint);
                        // The adapter's layout is extended with height data and stored under both
                        // width and height, unlike the span-1 path, which stores it under width
                        // alone.
                        GridLayoutInfo layout = strategy.createLayout(width, result.getBreakPoint());
                        // Height and the max height are converted through DensityUtils2.dp2pxBySystem from the
                        // current-density values before being stored on the layout.
                        layout.setWindowHeight(DensityUtils2.dp2pxBySystem(context, height));
                        layout.setHeightLayout(levels[0]);
                        layout.setMaxWindowHeight(DensityUtils2.dp2pxBySystem(context, levels[1]));
                        result.setLayout(width, height, layout);
                        lastWidth = width;
                        lastHeight = height;
                        gridRule.notifyBreakPointChange(result);
                        // A span count other than 1 or 2 skips both blocks and returns false.
                        return true;
                    }
                }
            }
        }
        return shouldNotify;
    }

    /**
     * Returns the first operation, in the rule's order, whose breakpoint value is at least the
     * width. With values 600, 840 and 1440, a width of 700 returns the 840 entry; a width above
     * 1440 returns null, and nothing is notified.
     */
    public final GridOperation findGridByWidth(int widthValue) {
        for (GridOperation gridOperation : gridRule.getGridOps())
            if (widthValue <= gridOperation.getBreakPoint().getValue()) {
                return gridOperation;
            }
        return null;
    }

    // Picks the first height step that is not below the given height (or the last one) and returns {level, value}
    public final int[] resolveBreakPoints(GridOperation gridOperation, int height) {
        int[] result = new int[2];
        if (gridOperation == null || gridOperation.getBreakPoint() == null) {
            return result;
        }
        // The two lists are read in parallel up to the shorter length, and a missing or empty list
        // gives {0, 0}. With widths [400, 800], counts [4, 8] and height 500, the index stops at
        // 1, giving {8, 800}. A height of 900 runs past the end and is clamped to that same last
        // entry.
        List<Integer> breakPoints = gridOperation.getBreakPoint().getWidths();
        List<Integer> gridLevels = gridOperation.getBreakPoint().getColumnCounts();
        if (breakPoints == null || gridLevels == null || breakPoints.isEmpty() || gridLevels.isEmpty()) {
            return result;
        }
        int index = 0;
        int iterLen = Math.min(breakPoints.size(), gridLevels.size());
        while (index < iterLen && height > breakPoints.get(index)) {
            index++;
        }
        if (index >= iterLen) {
            index = iterLen - 1;
        }
        int gridLevel = gridLevels.get(index).intValue();
        int breakPoint = breakPoints.get(index).intValue();
        result[0] = gridLevel;
        result[1] = breakPoint;
        return result;
    }
}
