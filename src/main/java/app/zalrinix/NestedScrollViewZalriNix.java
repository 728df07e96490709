/*
 * Turns the scroll state of a NestedScrollView, whose content is its first child, into top and
 * bottom blur fractions from 0 to 1 and reports them through a BlurCallback2. applyScroll and
 * applyNestedScroll map distances through the topThreshold band. applyTopAndBottom, reached from
 * applyBlurToViews, uses a ratio to bottomThreshold instead. When nestedScrollEnabled is set, the
 * two scroll paths measure the bottom distance in window coordinates, between the last visible
 * child found by findVisibleChild and the bottom view, instead of from content height and scroll
 * position. In isBinaryMode the reported fractions are snapped to 0 or 1.
 */
package app.zalrinix;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.DensityUtils2;

/**
 * 处理NestedScrollView的毛玻璃滑动处理(二态和渐变)
 **/
public class NestedScrollViewZalriNix implements ZalriNix {

    private static final String TAG = "VNestScrollViewZalriNix";

    /**
     * Written by applyScroll and applyTopAndBottom and returned by getScrollOffset;
     * applyNestedScroll uses a local offset and leaves it alone.
     */
    public int scrollY;
    /**
     * The scale for applyTopAndBottom: a scroll amount or bottom gap of this many pixels reaches
     * full blur.
     */
    public float bottomThreshold = DensityUtils2.dip2px(12f);
    /**
     * The band width for both edges in the scroll paths: distance 0 gives 1, and distance
     * topThreshold gives 0.
     */
    public float topThreshold = DensityUtils2.dip2px(6f);

    //是否是二态化模式
    public final boolean isBinaryMode = AiosUtils.isVersionBelow15(AiosUtils.getSystemRomVersion());
    /**
     * Off by default, so the bottom distance comes from content height until
     * setNestedScrollEnabled(true) is called.
     */
    public boolean nestedScrollEnabled = false;
    /**
     * These hold the last fractions written by applyScroll or applyTopAndBottom; applyNestedScroll
     * reports local values and writes these only in its zero-height or missing-child cases.
     */
    public float topPercent = 0f;
    public float bottomPercent = 1f;

    public NestedScrollViewZalriNix() {
        
    }

    /**
     * Throws ClassCastException for any view that is not a NestedScrollView.
     */
    @Override
    public void applyBlur(View scrollView, int topBlurMinHeight, int bottomBlurStartHeight, View topView, View bottomView, BlurCallback2 blurCallback2) {
        applyScroll((NestedScrollView) scrollView, topBlurMinHeight, bottomBlurStartHeight, topView, bottomView, blurCallback2);
    }

    @Override
    public void applyBlurWithAlpha(View scrollView, int topBlurMinHeight, int bottomBlurStartHeight, View topView, View bottomView, float dyConsumed, BlurCallback2 blurCallback2) {
        // dyConsumed becomes topOffset and is subtracted from getScrollY inside applyNestedScroll.
        applyNestedScroll((NestedScrollView) scrollView, topBlurMinHeight, bottomBlurStartHeight, topView, bottomView, dyConsumed, blurCallback2);
    }

    @Override
    public int getScrollOffset() {
        return scrollY;
    }

    /**
     * 是否根据子布局中最后一个可见子View与底部View在窗口中的位置计算底部虚化
     *
     * @param enabled 是否开启
     */
    @Override
    public void setNestedScrollEnabled(boolean enabled) {
        nestedScrollEnabled = enabled;
    }

    /**
     * 计算初始化时的虚化百分比
     *
     * @param scrollView
     * @param topView
     * @param bottomView
     * @param blurCallback2
     */
    @Override
    public void applyBlurToViews(View scrollView, View topView, View bottomView, BlurCallback2 blurCallback2) {
        // Runs the initial pass through applyTopAndBottom with needWrite false.
        applyInitialScroll((NestedScrollView) scrollView, topView, bottomView, blurCallback2);
    }

    /**
     * NestedScrollView嵌套滑动时的虚化
     *
     * @param scrollView             处理虚化的NestedScrollView
     * @param topBlurMinHeight 虚化条的位置
     * @param bottomBlurStartHeight 虚化条的位置
     * @param topView            NestedScrollView的顶部区域
     * @param bottomView         mFbvTabBar区域
     * @param topOffset          第二个消耗的y
     * @param callback
     */
    public void applyNestedScroll(NestedScrollView scrollView, int topBlurMinHeight, int bottomBlurStartHeight, View topView, View bottomView, float topOffset, BlurCallback2 callback) {
        // Only a null view is guarded. The view must hold a child, because getChildAt(0) returns
        // null otherwise and childView.getHeight() then throws.
        if (scrollView == null) {
            LogUtils.logD(TAG, "scrollView is null");
            return;
        }
        // 滑动的距离
        float scrollOffset = scrollView.getScrollY() - topOffset;
        //NestedScrollView的测量高度
        int height = scrollView.getHeight();
        // 获取NestedScrollView子布局
        View childView = scrollView.getChildAt(0);
        //NestedScrollView的子布局的高度
        int childHeight = childView.getHeight();
        //NestedScrollView的高度 + 滑动的距离 - NestedScrollView的padding
        int scrollHeight = (int) (height + scrollOffset - scrollView.getPaddingTop() - scrollView.getPaddingBottom());
        if (topView != null) {
            float topPercentTemp;
            // A zero height reports no top blur and also resets the stored topPercent.
            if (height == 0) {
                topPercent = 0;
                topPercentTemp = 0;
            } else {
                // With topBlurMinHeight 100, topThreshold 18 and an effective offset of 88,
                // distance is 12 and (18 - 12) / 18 rounds to 0.33. An offset past 100 makes
                // distance negative and gives 1, and an offset of 0 or less gives 0.
                float distance = topBlurMinHeight - scrollOffset;
                if (scrollOffset <= 0 || distance > topThreshold) {
                    topPercentTemp = 0;
                    if (callback != null) {
                        callback.onTopBlurChanged(topPercentTemp);
                    }
                } else if (scrollOffset <= topBlurMinHeight && distance >= 0 && distance <= topThreshold) {
                    topPercentTemp = (float) (Math.round(((topThreshold - distance) / topThreshold) * 100.0) / 100.0);
                    if (LogUtils.DEBUG_LOG) {
                        LogUtils.logD(TAG, "the top sliding of NestScrollView is between 0-6dp, topPercentTemp:" + topPercentTemp);
                    }
                } else {
                    topPercentTemp = 1f;
                }
            }
            if (LogUtils.DEBUG_LOG) {
                LogUtils.logD(TAG, "NestScrollView calculateNestedScroll topPercentTemp\uff1a" + topPercentTemp);
            }
            if (callback != null) {
                topPercentTemp = Math.min(topPercentTemp, 1f);
                if (isBinaryMode) {
                    // Binary snap: 0.33 becomes 0, and only a full 1 survives.
                    topPercentTemp = topPercentTemp < 1 ? 0 : 1;
                }
                callback.onTopBlurChanged(topPercentTemp);
            }
        }
        if (bottomView != null) {
            // 获取NestedScrollView子布局中最后一个可见的子View
            View lastChild = findVisibleChild(scrollView);
            float bottomPercentTemp;
            if (nestedScrollEnabled) {
                lastChild = findVisibleChild(scrollView);
            }
            // Zero height or no visible last child reports no bottom blur.
            if (height == 0 || lastChild == null) {
                bottomPercent = 0;
                bottomPercentTemp = 0;
            } else {
                // Without nestedScrollEnabled, distance is bottomBlurStartHeight plus the visible
                // content end minus the child height. Height 800, offset 180, no padding, child
                // 1000 and start height 0 give -20.
                float distance = bottomBlurStartHeight + scrollHeight - childHeight;
                if (nestedScrollEnabled) {
                    // Window coordinates put the last child and the bottom view in one frame even
                    // when they have different parents. distance is the gap from the child's
                    // bottom to the bottom view's top.
                    int[] listViewLocation = new int[2];
                    lastChild.getLocationInWindow(listViewLocation);
                    int listViewBottom = listViewLocation[1] + lastChild.getHeight();
                    int[] tabBarLocation = new int[2];
                    bottomView.getLocationInWindow(tabBarLocation);
                    int tabBarTop = tabBarLocation[1];
                    distance = tabBarTop - listViewBottom;
                    if (LogUtils.DEBUG_LOG) {
                        LogUtils.logD(TAG, "calculateNestedScroll bottomDistance=" + distance + ", bottomViewTop=" + tabBarTop + ", childViewBottom=" + listViewBottom + ", marginBottom=" + bottomBlurStartHeight);
                    }
                }
                // Any distance up to topThreshold uses the linear formula, which grows past 1 when
                // negative. For example, -20 with topThreshold 18 gives 2.11, reduced to 1 only
                // when a callback is set, while 9 gives 0.5.
                if (distance > topThreshold) {
                    bottomPercentTemp = 0;
                } else if (distance <= topThreshold) {
                    bottomPercentTemp = (float) (Math.round(((topThreshold - distance) / topThreshold) * 100.0) / 100.0);
                    if (LogUtils.DEBUG_LOG) {
                        LogUtils.logD(TAG, "the bottom sliding of NestScrollView is between 0-6dp, bottomPercentTemp:" + bottomPercentTemp);
                    }
                } else {
                    bottomPercentTemp = 1f;
                }
            }
            if (LogUtils.DEBUG_LOG) {
                LogUtils.logD(TAG, "NestScrollView calculateNestedScroll bottomPercentTemp\uff1a" + bottomPercentTemp);
            }
            if (callback != null) {
                bottomPercentTemp = Math.min(bottomPercentTemp, 1f);
                bottomPercentTemp = isBinaryMode ? (bottomPercentTemp < 1 ? 0f : 1f) : bottomPercentTemp;
                callback.onBottomBlurChanged(bottomPercentTemp);
            }
        }
    }

    /**
     * Follows the same rules as applyNestedScroll but is driven by the raw getScrollY, which it
     * stores in scrollY for getScrollOffset. It likewise needs the view to hold a child.
     */
    public void applyScroll(NestedScrollView scrollView, int topBlurMinHeight, int bottomBlurStartHeight, View topView, View bottomView, BlurCallback2 callback) {
        if (scrollView == null) {
            LogUtils.logD(TAG, "scrollView is null");
            return;
        }
        // 获取滚动容器的滚动距离
        scrollY = scrollView.getScrollY();
        //NestedScrollView的测量高度
        int height = scrollView.getHeight();
        // 获取NestedScrollView子布局
        View childView = scrollView.getChildAt(0);
        //NestedScrollView的子布局的高度
        int childHeight = childView.getHeight();
        //NestedScrollView的高度 + 滑动的距离 - NestedScrollView的padding
        int scrollHeight = (int) (scrollY + height - scrollView.getPaddingTop() - scrollView.getPaddingBottom());
        if (topView != null) {
            if (height == 0) {
                topPercent = 0;
            } else {
                int distance = topBlurMinHeight - scrollY;
                if (scrollY <= 0 || distance > topThreshold) {
                    topPercent = 0;
                } else if (scrollY <= topBlurMinHeight && distance >= 0 && distance <= topThreshold) {
                    topPercent = (float) (Math.round(((topThreshold - distance) / topThreshold) * 100.0) / 100.0);
                    if (LogUtils.DEBUG_LOG) {
                        LogUtils.logD(TAG, "The distance between NestScrollView and the top is between 0-6dp, topPercent:" + topPercent);
                    }
                } else {
                    // Reached once scrollY exceeds topBlurMinHeight, which makes distance
                    // negative.
                    topPercent = 1f;
                }
            }
            if (LogUtils.DEBUG_LOG) {
                LogUtils.logD(TAG, "NestScrollView calculateScroll topPercent\uff1a" + topPercent);
            }
            if (callback != null) {
                topPercent = Math.min(topPercent, 1f);
                if (isBinaryMode) {
                    topPercent = topPercent < 1 ? 0f : 1f;
                }
                callback.onTopBlurChanged(topPercent);
            }
        }
        if (bottomView != null) {
            // Content-based distance: scrollY 200, height 800, no padding, child 1000 and
            // bottomBlurStartHeight 0 give 0, which maps to full blur 1.
            int childHeightRemain = bottomBlurStartHeight + scrollHeight - childHeight;
            float distance = childHeightRemain;
            if (nestedScrollEnabled) {
                View lastChild = findVisibleChild(scrollView);
                // If the view has zero height or no visible child is found, distance keeps the
                // content-based value computed above.
                if (height != 0 && lastChild != null) {
                    int[] listViewLocation = new int[2];
                    lastChild.getLocationInWindow(listViewLocation);
                    int listViewBottom = listViewLocation[1] + lastChild.getHeight();
                    int[] tabBarLocation = new int[2];
                    bottomView.getLocationInWindow(tabBarLocation);
                    int tabBarTop = tabBarLocation[1];
                    distance = tabBarTop - listViewBottom;
                    if (LogUtils.DEBUG_LOG) {
                        LogUtils.logD(TAG, "calculateNestedScroll bottomDistance:" + distance + ", childViewBottom:" + listViewBottom + ", bottomViewTop:" + tabBarTop);
                    }
                } else {
                    bottomPercent = 0f;
                }
            }
            // A positive gap wider than topThreshold clears the blur. Anything else goes through
            // the formula and is clamped to 1 only when a callback is set.
            if (distance > topThreshold) {
                bottomPercent = 0f;
            } else if (distance <= topThreshold) {
                bottomPercent = (float) (Math.round(((topThreshold - distance) / topThreshold) * 100.0) / 100.0);
                if (LogUtils.DEBUG_LOG) {
                    LogUtils.logD(TAG, "the bottom sliding of NestScrollView is between 0-6dp, bottomPercent:" + bottomPercent);
                }
            } else {
                bottomPercent = 1f;
            }
            if (LogUtils.DEBUG_LOG) {
                LogUtils.logD(TAG, "NestScrollView calculateScroll bottomPercent\uff1a" + bottomPercent);
            }
            if (callback != null) {
                bottomPercent = Math.min(bottomPercent, 1f);
                if (isBinaryMode) {
                    bottomPercent = bottomPercent < 1f ? 0f : 1f;
                }
                callback.onBottomBlurChanged(bottomPercent);
            }
        }
    }

    /**
     * Used by applyBlurToViews; the view must contain a child, as in the other paths.
     */
    public void applyInitialScroll(final NestedScrollView scrollView, View topView, View bottomView, BlurCallback2 blurCallback2) {
        applyTopAndBottom(scrollView, topView, bottomView, false, blurCallback2);
    }

    /**
     * 计算顶部区域和底部区域的模糊度
     *
     * @param scrollView NestedScrollView，必须包含一个子View
     */
    public void applyTopAndBottom(NestedScrollView scrollView, View topView, View bottomView, boolean needWrite, BlurCallback2 callback) {
        //NestedScrollView滑动的距离
        scrollY = scrollView.getScrollY();
        //NestedScrollView的高度
        int height = scrollView.getHeight();
        //NestedScrollView的子View
        View childView = scrollView.getChildAt(0);
        //NestedScrollView子View的高度
        int itemHeight = childView.getHeight();
        //NestedScrollView滑动的距离 + NestedScrollView的高度
        int sPaddingValue = scrollY + height;
        // The top fraction is the scroll amount over bottomThreshold: scrollY 18 with
        // bottomThreshold 36 gives 0.5, and any scroll beyond 36 gives 1.
        if (topView != null) {
            //计算顶部区域的模糊度
            if (scrollY == 0) {
                //如果滑动的距离为0，则表示未滑动，不需要模糊
                topPercent = 0f;
                if (LogUtils.DEBUG_LOG) {
                    LogUtils.logD(TAG, "NestedScrollView is in the initialization position and no blur is performed");
                }
                //如果滑动的距离小于等于12dp，则按比例计算模糊度
            } else if (Math.abs(scrollY) <= bottomThreshold) {
                //保留两位小数
                topPercent = (float) (Math.round((Math.abs(scrollY) / bottomThreshold) * 100.0) / 100.0);
                if (LogUtils.DEBUG_LOG) {
                    LogUtils.logD(TAG, "The distance between NestedScrollView and the bottom navigation bar is 0-12dp, blur percentage:" + topPercent);
                }
                //如果滑动的距离大于12dp，则完全模糊
            } else {
                topPercent = 1f;
                if (LogUtils.DEBUG_LOG) {
                    LogUtils.logD(TAG, "NestedScrollView and bottom navigation bar have overlapped, blur percentage: 1");
                }
            }
            if (callback != null) {
                //保证topPercentTemp在0-1之间
                topPercent = Math.min(topPercent, 1f);
                if (isBinaryMode) {
                    //如果是二态模式，则topPercentTemp只能为0或1
                    topPercent = topPercent < 1f ? 0f : 1f;
                }
                callback.onTopBlurChanged(topPercent);
            }
        }

        if (bottomView != null) {
            // sPaddingValue ignores padding, so distance is 0 only when the visible bottom edge
            // meets the child's bottom exactly. Height 800, scrollY 190 and child 1000 give -10,
            // which rounds to 10 / 36 = 0.28 with bottomThreshold 36. More than 36 pixels of
            // remaining content gives 1.
            int distance = sPaddingValue - itemHeight;
            if (distance == 0) {
                bottomPercent = 0f;
                if (LogUtils.DEBUG_LOG) {
                    LogUtils.logD(TAG, "NestedScrollView has slid to the bottom, and the bottom navigation bar is not blurred:  0");
                }
            } else if (Math.abs(distance) <= bottomThreshold) {
                bottomPercent = (float) (Math.round((Math.abs(distance) / bottomThreshold) * 100.0) / 100.0);
                if (LogUtils.DEBUG_LOG) {
                    LogUtils.logD(TAG, "The distance between NestedScrollView and the bottom navigation bar is 0-12dp, blur percentage:" + bottomPercent);
                }
            } else {
                bottomPercent = 1f;
                if (LogUtils.DEBUG_LOG) {
                    LogUtils.logD(TAG, "NestedScrollView and bottom navigation bar have overlapped, blur percentage: 1");
                }
            }
            if (callback != null) {
                //保证bottomPercentTemp在0-1之间
                bottomPercent = Math.min(bottomPercent, 1f);
                if (isBinaryMode) {
                    //如果是二态模式，则bottomPercentTemp只能为0或1
                    bottomPercent = bottomPercent < 1f ? 0f : 1f;
                }
                callback.onBottomBlurChanged(bottomPercent);
            }
        }
    }

    /**
     * Returns the first child itself when it is not a ViewGroup, which is null when the scroll
     * view has no child. Otherwise it scans the content's children from the end and returns the
     * last one that ColorUtils2.isChildVisible accepts, or null if none does.
     */
    public final View findVisibleChild(NestedScrollView scrollView) {
        View view = scrollView.getChildAt(0);
        if (!(view instanceof ViewGroup)) {
            return view;
        }
        ViewGroup viewGroup = (ViewGroup) view;
        // 从后往前寻找第一个可见的子View
        for (int index = viewGroup.getChildCount(); index >= 0; index--) {
            View child = ColorUtils2.getChildAtOrNull(viewGroup, index);
            if (ColorUtils2.isChildVisible(child)) {
                return child;
            }
        }
        return null;
    }
}
