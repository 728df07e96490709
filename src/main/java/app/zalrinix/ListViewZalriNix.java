/*
 * Turns the scroll position of a ListView into top and bottom blur fractions between 0 and 1 and
 * reports them through a BlurCallback2. The ZalriNix entry points cast the view and delegate:
 * applyBlur goes to applyScroll, applyBlurWithAlpha to applyNestedScroll, and applyBlurToViews to
 * applyTopAndBottom with needWrite false. The fields carry state between calls. applyScroll writes
 * scrollOffset and topDistance, updateBottomPercent writes bottomDistance, and applyNestedScroll
 * passes these stored values and the current percents on to BlurUtils.calculateBlur. In the
 * applyScroll and update paths, isBinaryMode snaps each fraction to 0 or 1 just before the
 * callback.
 */
package app.zalrinix;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.DensityUtils2;

/**
 * ListViewZalriNix
 * <p>
 * Handles scroll blur for ListView. Supports binary mode and gradient mode.
 * 处理ListView的毛玻璃滑动处理(二态和渐变)
 **/
public class ListViewZalriNix implements ZalriNix {

    private static final String TAG = "VListViewZalriNix";

    //VListView底部虚化阈值，此处为12dp
    public float bottomThreshold = DensityUtils2.dip2px(12f);
    //VListView顶部虚化阈值，此处为6dp
    public float topThreshold = DensityUtils2.dip2px(6f);

    //是否是二态化模式
    public final boolean isBinaryMode = AiosUtils.isVersionBelow15(AiosUtils.getSystemRomVersion());
    public float topOffset = 0f;
    /**
     * Kept across calls; in needWrite mode a last row that overlaps or touches the bottom view
     * gives 0.
     */
    public float bottomDistance = 0f;
    /**
     * Only applyScroll sets this, to topBlurMinHeight minus scrollOffset, and applyNestedScroll
     * reads it back. It stays 0 until applyScroll has measured a first row, and it goes negative
     * once the content has moved past the blur line.
     */
    public float topDistance = 0f;
    //用于计算滑动时滑动距离
    public int scrollOffset = 0;
    //VListView上次嵌套滑动的距离
    public float lastOffset = 0f;
    //顶部导航栏虚化比例（0-1）
    public float topPercent = 0f;
    //底部导航栏虚化比例（0-1）
    public float bottomPercent = 1f;

    public ListViewZalriNix() {

    }

    /**
     * Throws ClassCastException if scrollView is not a ListView.
     */
    @Override
    public void applyBlur(View scrollView, int topBlurMinHeight, int bottomBlurStartHeight, View topView, View bottomView, BlurCallback2 blurCallback2) {
        applyScroll((ListView) scrollView, topBlurMinHeight, bottomBlurStartHeight, topView, bottomView, blurCallback2);
    }

    /**
     * dyConsumed reaches applyNestedScroll as its topOffset parameter, not as the field of that
     * name.
     */
    @Override
    public void applyBlurWithAlpha(View scrollView, int topBlurMinHeight, int bottomBlurStartHeight, View topView, View bottomView, float dyConsumed, BlurCallback2 blurCallback2) {
        applyNestedScroll((ListView) scrollView, topBlurMinHeight, bottomBlurStartHeight, topView, bottomView, dyConsumed, blurCallback2);
    }

    /**
     * Returns the estimate stored by the last applyScroll that found a visible row; the other
     * paths leave it unchanged.
     */
    @Override
    public int getScrollOffset() {
        return scrollOffset;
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
        // Runs the initial pass with needWrite false, so distances are used as measured and are
        // not shifted by bottomThreshold.
        applyInitialScroll((ListView) scrollView, topView, bottomView, blurCallback2);
    }

    /**
     * 嵌套滑动时的虚化（包含上滑和下滑）
     *
     * @param listView           处理虚化的ScrollView
     * @param topBlurMinHeight   虚化条的位置
     * @param bottomBlurStartHeight 虚化条的位置
     * @param topView            ListView的顶部区域或者Toolbar区域
     * @param bottomView         ListView的底部区域或者TabBar区域
     * @param topOffset          嵌套滑动时候的滑动距离
     * @param callback           虚化完成后的回调
     */
    public void applyNestedScroll(ListView listView, int topBlurMinHeight, int bottomBlurStartHeight, View topView, View bottomView, float topOffset, BlurCallback2 callback) {
        // Returns before any state changes when there is no callback, so lastOffset and
        // bottomDistance keep their previous values.
        if (callback == null) {
            return;
        }
        // A missing or empty adapter reports no blur on both edges and skips BlurUtils entirely.
        if (listView.getAdapter() == null || listView.getAdapter().getCount() == 0) {
            topPercent = 0f;
            bottomPercent = 0f;
            callback.onTopBlurChanged(0f);
            callback.onBottomBlurChanged(bottomPercent);
            return;
        }

        // Recomputed with needWrite true, so bottomDistance is 0 while the last row overlaps or
        // touches the bottom view.
        if (bottomView != null) {
            updateBottomPercent(listView, bottomView, true);
        }
        // The top inputs are the topDistance and topPercent left by the last applyScroll; this
        // method does not recompute them, so the top only reflects the list after applyScroll has
        // run.
        BlurUtils.calculateBlur(
                topDistance, bottomDistance, topOffset, topThreshold, topPercent, bottomPercent, callback);
        // Updated only after calculateBlur returns, so during that call lastOffset still holds the
        // previous nested offset.
        lastOffset = topOffset;
    }

    /**
     * 滑动型虚化（包含上滑和下滑）
     *
     * @param listView           处理虚化的listView
     * @param topBlurMinHeight   虚化条的位置
     * @param bottomBlurStartHeight 虚化条的位置
     * @param topView            ListView的顶部区域或者Toolbar区域
     * @param bottomView         ListView的底部区域或者TabBar区域
     * @param callback           虚化完成后的回调
     */
    public void applyScroll(ListView listView, int topBlurMinHeight, int bottomBlurStartHeight, View topView, View bottomView, BlurCallback2 callback) {
        // The top and bottom are handled separately, except that the early return for a missing
        // first row also skips the bottom update.
        if (topView != null) {
            //获取ListView正在显示的第一个项目的索引
            int firstVisibleItemPosition = listView.getFirstVisiblePosition();
            //获取屏幕上第一个可见的列表项的 View 对象
            View firstVisibleChild = listView.getChildAt(0);
            //获取列表中第一个可见元素的View对象
            View firstVisibleItemView = listView.getChildAt(0);
            // With no child laid out, the top is reported as 0 and the method returns without
            // touching the bottom.
            if (firstVisibleItemView == null) {
                LogUtils.logD(TAG, "firstVisibleItemView == null or size = 0");
                if (callback != null) {
                    topPercent = 0f;
                    topPercent = Math.min(topPercent, 1f);
                    if (isBinaryMode) {
                        topPercent = topPercent < 1f ? 0f : 1f;
                    }
                    callback.onTopBlurChanged(topPercent);
                }
                return;
            } else {
                //值获取列表项 View 的顶部 Y 坐标值，即该列表项 View 在其父 View 中的顶部位置
                int firstVisibleItemTop = firstVisibleItemView.getTop();
                // Estimates the scrolled distance by treating every row above as tall as the
                // current first row. For example, position 3, row height 100, padding top 10 and
                // row top -40 give 300 + 10 + 40 = 350.
                scrollOffset = firstVisibleItemPosition * firstVisibleItemView.getHeight() + listView.getPaddingTop() - firstVisibleItemTop;
                // Positive while content is still below the blur line; with topBlurMinHeight 360
                // and scrollOffset 350, topDistance is 10.
                topDistance = topBlurMinHeight - scrollOffset;
                if (LogUtils.DEBUG_LOG) {
                    LogUtils.logD(TAG, "topDistance = " + topDistance + ", marginTop = " + topBlurMinHeight + ", scrollOffset = " + scrollOffset);
                }
                updateTopPercent();
                if (callback != null) {
                    topPercent = Math.min(topPercent, 1f);
                    // Binary mode keeps only full blur: 0.67 becomes 0, and only 1 stays 1.
                    if (isBinaryMode) {
                        topPercent = topPercent < 1f ? 0f : 1f;
                    }
                    callback.onTopBlurChanged(topPercent);
                }
            }
        }

        if (bottomView != null) {
            // The scroll pass uses needWrite false, so the gap or overlap between the last row and
            // the bottom view is kept signed.
            updateBottomPercent(listView, bottomView, false);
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
     * 计算初始化时的虚化百分比
     *
     * @param listView
     * @param topView
     * @param bottomView
     * @param callback
     */
    public void applyInitialScroll(ListView listView, View topView, View bottomView, BlurCallback2 callback) {
        applyTopAndBottom(listView, topView, bottomView, false, callback);
    }

    /**
     * 计算顶部和底部虚化百分比
     */
    public void applyTopAndBottom(ListView listView, View topView, View bottomView, boolean needWrite, BlurCallback2 callback) {
        // The top runs first and the bottom second. Each calls its own callback method and returns
        // early on a null view without affecting the other.
        updateTopBlur(listView, topView, needWrite, callback);
        updateBottomBlur(listView, bottomView, needWrite, callback);
    }

    /**
     * 计算顶部虚化的百分比
     */
    public final void updateTopPercent() {
        // A linear band from 0 to topThreshold, rounded to two decimals. With topThreshold 18 px
        // and topDistance 6, (18 - 6) / 18 = 0.667 becomes 0.67. A negative distance means overlap
        // and gives 1, and anything past the band gives 0.
        if (topDistance >= 0 && topDistance <= topThreshold) {
            topPercent = (float) (Math.round(((topThreshold - topDistance) / topThreshold) * 100.0) / 100.0);
            if (LogUtils.DEBUG_LOG) {
                LogUtils.logD(TAG, "Slide to the top, the spacing is between 0 and 6dp, topPercent:" + topPercent);
            }
        } else if (topDistance < 0) {
            topPercent = 1f;
            if (LogUtils.DEBUG_LOG) {
                LogUtils.logD(TAG, "the top of the ListView has overlapped with the title bar, topPercent: 1");
            }
        } else {
            topPercent = 0f;
            if (LogUtils.DEBUG_LOG) {
                LogUtils.logD(TAG, "the distance between ListView and topView exceeds 6dp, topPercent: 0");
            }
        }
    }

    /**
     * Without an adapter nothing is recomputed and the previous bottomPercent is kept;
     * applyNestedScroll checks this first.
     */
    public final void updateBottomPercent(ListView listView, View bottomView, boolean needWrite) {
        //最后一个可见项目的索引
        int lastVisibleItemPosition = listView.getLastVisiblePosition();
        //获取最后一个可见的子视图
        View lastVisibleItemView = listView.getChildAt(lastVisibleItemPosition - listView.getFirstVisiblePosition());
        //返回底部导航栏的顶部Y坐标
        int tabBarTopY = bottomView.getTop();
        if (listView.getAdapter() == null) {
            return;
        }

        //如果最后一个可见项是列表的最后一个项，并且底部导航栏的顶部Y坐标大于0
        if (lastVisibleItemPosition >= listView.getAdapter().getCount() - 1 && tabBarTopY > 0 && lastVisibleItemView != null) {
            //最后一个子视图的底部坐标
            int lastViewBottomY = listView.getChildAt(listView.getChildCount()-1).getBottom();
            //needWrite为true时，最后一个子视图与底部导航栏重叠或相接时距离记为0
            if (needWrite) {
                // Clamping turns any overlap into distance 0, which the band below maps to 1, the
                // same fraction a negative distance gets.
                bottomDistance = Math.max(tabBarTopY - lastViewBottomY, 0);
            } else {
                bottomDistance = tabBarTopY - lastViewBottomY;
            }
            // The bottom edge also uses topThreshold as the band width: a gap of 9 px with
            // topThreshold 18 gives 0.5, and a gap beyond 18 gives 0.
            if (bottomDistance >= 0 && bottomDistance <= topThreshold) {
                bottomPercent = (float) (Math.round(((topThreshold - bottomDistance) / topThreshold) * 100.0) / 100.0);
            } else if (bottomDistance < 0) {
                bottomPercent = 1f;
            } else {
                bottomPercent = 0f;
            }
            if (LogUtils.DEBUG_LOG) {
                LogUtils.logD(TAG, "listView bottomPercent\uff1a" + bottomPercent);
            }
        } else {
            // Whenever the last row is not yet on screen, or the bottom view's top is not
            // positive, the bottom is fully blurred.
            bottomPercent = 1f;
            return;
        }
    }

    /**
     * 更新界面底部区域模糊度
     *
     * @param listView ListView对象
     * @param tabBar    mFbvTabBar
     */
    public final void updateBottomBlur(ListView listView, View tabBar, boolean needWrite, BlurCallback2 callback) {
        // A null bottom view returns before any state change or callback.
        if (tabBar == null) {
            return;
        }
        //最后一个可见项目的索引
        int lastVisibleItemPosition = listView.getLastVisiblePosition();
        //获取最后一个可见的子视图
        View lastVisibleItemView = listView.getChildAt(lastVisibleItemPosition - listView.getFirstVisiblePosition());
        //返回底部导航栏的顶部Y坐标
        int tabBarTopY = tabBar.getTop();
        ListAdapter adapter = listView.getAdapter();
        // A missing adapter leaves bottomPercent as it was and sends no callback.
        if (adapter == null) {
            LogUtils.logD(TAG, "getOldBottomPercent: listView.getAdapter() == null");
            return;
        }
        //如果最后一个可见项是列表的最后一个项，并且底部导航栏的顶部Y坐标大于0
        if (lastVisibleItemPosition >= adapter.getCount() - 1 && tabBarTopY > 0 && lastVisibleItemView != null) {

            //最后一个子视图底部与底部导航栏顶部的距离
            float subViewTopY = (listView.getChildAt(listView.getChildCount() - 1).getBottom() - tabBarTopY);
            if (needWrite) {
                // needWrite shifts the zero point: an exact fit becomes bottomThreshold and
                // reports 1, and only a gap of exactly bottomThreshold reports 0.
                subViewTopY += bottomThreshold;
            }
            // subViewTopY is positive when the last row runs under the bottom view. With
            // bottomThreshold 36, an overlap of 18 gives 18 / 36 = 0.5, and so does a gap of 18
            // because of Math.abs. A gap wider than 36 still lands in the ratio branch with a
            // value above 1, such as 72 giving 2, which only the clamp below reduces.
            if (subViewTopY == 0) {
                //表示ListView已经滑动到底部，且底部导航栏不需要虚化
                bottomPercent = 0f;
                if (LogUtils.DEBUG_LOG) {
                    LogUtils.logD(TAG, "ListView has slid to the bottom, and the bottom navigation bar is not blurred:" + bottomPercent);
                }
            } else if (subViewTopY <= bottomThreshold) {
                bottomPercent = (float) (Math.round((Math.abs(subViewTopY) / bottomThreshold) * 100.0) / 100.0);
                if (LogUtils.DEBUG_LOG) {
                    LogUtils.logD(TAG, "The distance between ListView and the bottom navigation bar is 0-12dp, blur percentage:" + bottomPercent);
                }
            } else {
                bottomPercent = 1f;
                if (LogUtils.DEBUG_LOG) {
                    LogUtils.logD(TAG, "ListView overlaps with the bottom navigation bar, blur percentage:"+ bottomPercent);
                }
            }
        } else {
            bottomPercent = 1f;
        }

        // Clamping and binary snapping happen only when a callback is given; without one,
        // bottomPercent can keep a value above 1 or between 0 and 1.
        if (callback != null) {
            bottomPercent = Math.min(bottomPercent, 1f);
            if (isBinaryMode) {
                bottomPercent = bottomPercent < 1f ? 0f : 1f;
            }
            callback.onBottomBlurChanged(bottomPercent);
        }
    }

    /**
     * 更新顶部区域的模糊度
     *
     * @param listView ListView对象
     * @param mFbvTitleFbt    mFbvTitle
     */
    public final void updateTopBlur(ListView listView, View mFbvTitleFbt, boolean needWrite, BlurCallback2 callback) {
        // Returns without a callback and with topPercent unchanged when the top view is null, when
        // its bottom is not positive, or when the list has no child.
        if (mFbvTitleFbt == null) {
            return;
        }
        //获取ListView正在显示的第一个项目的索引
        int firstVisibleItemPosition = listView.getFirstVisiblePosition();
        //获取屏幕上第一个可见的列表项的 View 对象
        View firstVisibleChild = listView.getChildAt(0);
        //获取顶部区域的底部Y坐标
        int bottomY = mFbvTitleFbt.getBottom();
        //如果顶部区域的底部Y坐标小于等于0，则顶部区域不需要模糊
        if (bottomY <= 0) {
            if (LogUtils.DEBUG_LOG) {
                LogUtils.logD(TAG, "bottom <= 0");
            }
            return;
        }
        if (listView.getChildAt(0) == null) {
            if (LogUtils.DEBUG_LOG) {
                LogUtils.logD(TAG, "firstVisibleItemView == null");
            }
            return;
        }
        //如果顶部区域可见，则计算模糊度
        if (listView.getAdapter() == null || listView.getAdapter().getCount() == 0) {
            //listView内容为空不处理模糊;
            topPercent = 0f;
        } else if (firstVisibleItemPosition <= 0 && firstVisibleChild != null) {
            //获取第一个列表项的顶部Y坐标
            int firstTopY = firstVisibleChild.getTop();
            // Positive when the first row starts below the top view's bottom. With bottomThreshold
            // 36, a start 18 below gives 0.5, an overlap of 18 gives 0.5 through Math.abs, and an
            // overlap of 72 gives 2 before the clamp.
            float distanceY = firstTopY - bottomY;
            //needWrite为true时，使用反向距离并加上底部阈值
            if (needWrite) {
                // With needWrite the sign flips and bottomThreshold is added, so an exact fit
                // reports 1 and only a row starting bottomThreshold below the top view reports 0.
                distanceY = bottomY - firstTopY + bottomThreshold;
            }

            //如果顶部区域和底部区域重合，则顶部区域不需要模糊
            if (distanceY == 0) {
                topPercent = 0f;
                if (LogUtils.DEBUG_LOG) {
                    LogUtils.logD(TAG, "ListView is in the initialization position and is not blurred.");
                }
                //如果顶部区域和底部的距离小于等于12dp，则根据距离计算顶部区域的模糊度
            } else if (distanceY <= bottomThreshold) {
                topPercent = (float) (Math.round((Math.abs(distanceY) / bottomThreshold) * 100.0) / 100.0);
                if (LogUtils.DEBUG_LOG) {
                    LogUtils.logD(TAG, "ListView has 0-12dp spacing from top, blur percentage:" + topPercent);
                }
                //否则，顶部区域需要模糊
            } else {
                topPercent = 1f;
                if (LogUtils.DEBUG_LOG) {
                    LogUtils.logD(TAG, "ListView overlaps with the top, blur percentage: 1");
                }
            }
        } else {
            //其他情况，顶部区域需要模糊
            topPercent = 1f;
        }

        if (callback != null) {
            //保证topPercent在0-1之间
            topPercent = Math.min(topPercent, 1f);
            if (isBinaryMode) {
                //如果是二态模式，则topPercent只能为0或1
                topPercent = topPercent < 1f ? 0f : 1f;
            }
            callback.onTopBlurChanged(topPercent);
        }
    }
}
