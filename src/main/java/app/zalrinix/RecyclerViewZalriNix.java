/*
 * Turns a RecyclerView's scroll state into two blur fractions between 0 and 1, one for a bar above
 * the list and one below it, and reports them through BlurCallback2. Each interface entry point
 * casts the view and forwards: applyBlur to calculateScroll, applyBlurWithAlpha to
 * calculateScrollWithOffset, and applyBlurToViews to calculateNestedScroll. The percent, distance
 * and offset fields are shared state that each pass overwrites. The layoutManager field is cached
 * by the first calculateScroll or calculateScrollWithOffset call, and calculateBottomPercent and
 * findFirstChildView do nothing useful until it is set. nestedScrollEnabled chooses between
 * measuring on-screen window positions and using the scroll offset.
 */
package app.zalrinix;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.torviria.core.R;
import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.EffectParams;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.ResourceUtils;

import java.util.Objects;

public class RecyclerViewZalriNix implements ZalriNix {
    public static final int initialDistance = DensityUtils2.dp2px(12);
    //应用内距离初始设置为 12dp
    public static final int defaultDistance = initialDistance;
    public static final int defaultPadding = DensityUtils2.dp2px(12);
    public float topThreshold = defaultDistance;    // 滚动偏移量和底部 item 距离所用的阈值
    /**
     * Ramp length for calculateScroll's top fraction and for calculateBottomPercent; the
     * constructor replaces it with DensityUtils2.dp2px(6).
     */
    public float bottomThreshold = ResourceUtils.dp2Px(6);    // recyclerView与顶部、底部布局之间距离所用的阈值
    /**
     * Positive while there is a gap below the top bar, negative once the first item has moved
     * under it; updateTopPercent turns it into topPercent.
     */
    public float topDistance = 0;    // recyclerView和顶部布局之间的距离
    public float bottomDistance = 0;    // recyclerView和底部布局之间的距离
    /**
     * Last computeVerticalScrollOffset result, written by calculateScroll and
     * calculateNestedScrollDetail when a top view is given, and returned by getScrollOffset.
     */
    public int scrollOffset;
    /**
     * Reused buffer that getScreenHeight fills on each call.
     */
    public DisplayMetrics displayMetrics = new DisplayMetrics();
    public boolean nestedScrollEnabled = false;//滑动方式，父容器内滑动（nest）或与父布局兄弟滑动
    public float topPercent = 0; // 顶部模糊百分比
    public float bottomPercent = 1; // 底部模糊百分比
    /**
     * Set once from the locale at construction; when true, calculateScroll and
     * calculateNestedScrollDetail snap each reported fraction to 0 or 1.
     */
    public final boolean isRtl;
    /**
     * Cached from the first RecyclerView passed to calculateScroll or calculateScrollWithOffset,
     * and not reassigned by this class once set, so an instance stays bound to that layout
     * manager.
     */
    public RecyclerView.LayoutManager layoutManager;
    /**
     * -1 means not yet read; being static, the first Context to resolve it fixes the value for
     * every instance.
     */
    public static int cachedPaddingTopBottom = -1;

    /**
     * Resolves RTL once and sets both thresholds in pixels.
     */
    public RecyclerViewZalriNix() {
        this.isRtl = AiosUtils.isLayoutRtl(AiosUtils.getLocale());
        topThreshold = DensityUtils2.dp2px(12);
        bottomThreshold = DensityUtils2.dp2px(6);
    }

    /**
     * Maps topDistance to topPercent: full blur once the first item has crossed under the bar,
     * none while the gap exceeds bottomThreshold, and a linear ramp in between rounded to two
     * decimals. Example with bottomThreshold 18px: topDistance 9 gives (18 - 9) / 18 = 0.5, -4
     * gives 1, and 30 gives 0.
     */
    private void updateTopPercent() {
        if (0 <= topDistance && topDistance <= bottomThreshold) {
            topPercent = (float) (Math.round((bottomThreshold - topDistance) / bottomThreshold * 100.0) / (double) 100);
            if (LogUtils.DEBUG) {
                LogUtils.debug("VRecycleViewZalriNix", "The distance between RecyclerView and topView is 0-6dp, topPercent:" + topPercent);
            }
        } else {
            if (topDistance < 0) {
                topPercent = 1;
            } else {
                topPercent = 0;
            }
        }
    }

    /**
     * 读取 RecyclerView 顶部和底部 padding 的数值，结果会被缓存。
     */
    public static int getPaddingTopBottom(Context context) {
        // A later Context with different resources still gets the first cached value;
        // getDefaultPaddingTopBottom reads the same dimension without the cache.
        if (cachedPaddingTopBottom != -1) return cachedPaddingTopBottom;
        return cachedPaddingTopBottom = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vblur_padding_top_bottom_rom15_0);
    }

    /**
     * Reads a separate dimension on each call, with no caching.
     */
    public static int getCriticalPaddingTopBottom(Context context) {
        return ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vblur_padding_top_bottom_critical_rom15_0);
    }

    public static int getDefaultPaddingTopBottom(Context context) {
        return ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vblur_padding_top_bottom_rom15_0);
    }

    /**
     * 监听到滚动，回调
     *
     * @param scrollableView       View 可滚动的布局
     * @param topheight            int  顶部高度
     * @param bottomHeight         int  底部高度
     * @param topBlurView            View 顶部模糊view
     * @param bottomBlurView            View 底部模糊view
     * @param callback             BlurCallback2 在监听回调
     */
    @Override
    public void applyBlur(View scrollableView, int topheight, int bottomHeight, View topBlurView, View bottomBlurView, BlurCallback2 callback) {
        // The cast throws ClassCastException for any view that is not a RecyclerView; topheight
        // only matters when nestedScrollEnabled is false.
        RecyclerView recyclerView = (RecyclerView) scrollableView;
        calculateScroll(recyclerView, topheight, bottomHeight, topBlurView, bottomBlurView, callback);
    }

    /**
     * dis is handed unchanged to BlurUtils.calculateBlurWithDirection together with the distances
     * measured in calculateScrollWithOffset.
     */
    @Override
    public void applyBlurWithAlpha(View scrollableView, int topheight, int bottomHeight, View topBlurView, View bottomBlurView, float dis, BlurCallback2 callback) {
        RecyclerView recyclerView = (RecyclerView) scrollableView;
        calculateScrollWithOffset(recyclerView, topheight, bottomHeight, topBlurView, bottomBlurView, dis, callback);
    }

    @Override
    public int getScrollOffset() {
        return scrollOffset;
    }

    /**
     * Takes effect on the next calculateScroll or calculateScrollWithOffset pass;
     * calculateNestedScrollDetail does not read it.
     */
    @Override
    public void setNestedScrollEnabled(boolean nestedScrollEnabled) {
        this.nestedScrollEnabled = nestedScrollEnabled;
    }

    /**
     * @param nestedScrollView              RecyclerView 可滚动的布局
     * @param topView                       View 顶部视图
     * @param bottomView                    View 底部视图
     * @param callback                      BlurCallback2    在监听回调
     */
    @Override
    public void applyBlurToViews(View nestedScrollView, View topView, View bottomView, BlurCallback2 callback) {
        // Always runs calculateNestedScrollDetail with paddingApply false, whatever
        // nestedScrollEnabled holds.
        RecyclerView recyclerView = (RecyclerView) nestedScrollView;
        calculateNestedScroll(recyclerView, topView, bottomView, callback);
    }

    /**
     * Needs both recyclerView and callback to be non-null, unlike calculateScroll, where callback
     * may be null. In nested mode it refreshes topDistance from window positions but sets
     * topPercent only in the no-adapter, no-children and no-first-child cases. In non-nested mode
     * topDistance keeps whatever the last pass stored.
     */
    public void calculateScrollWithOffset(RecyclerView recyclerView, int topheight, int bottomHeight, View topView, View bottomView, float dis, BlurCallback2 callback) {
        if (recyclerView == null || callback == null) {
            LogUtils.error("VRecycleViewZalriNix", "recyclerView is null");
            return;
        }
        if (layoutManager == null) {
            layoutManager = recyclerView.getLayoutManager();
        }

        // Nested mode compares the first child's top with the top bar's bottom edge in window
        // coordinates, so topView must be non-null once a first child is found.
        if (nestedScrollEnabled) {
            // 埋入Recycleview 内部
            if (recyclerView.getAdapter() == null) {
                topPercent = 0f;
            } else {
                if (recyclerView.getChildCount() > 0 && ColorUtils2.isVisible(recyclerView)) {
                    // 计算顶部距离
                    View firstChild;
                    firstChild = findFirstChildView(recyclerView);
                    if (firstChild != null) {
                        int[] firstChildLocation = new int[2];
                        firstChild.getLocationInWindow(firstChildLocation);
                        int firstChildDecoTop = getItemDecorationOffsets(recyclerView, firstChild).height();
                        int firstTop = firstChildLocation[1] + firstChildDecoTop;// 获取首个child的真实Top

                        int[] topViewLocation = new int[2];
                        topView.getLocationInWindow(topViewLocation);
                        // fixStatusHeight is the window y of the top view's bottom edge: a bar
                        // spanning 0 to 200 with the child's real top at 210 gives topDistance 10.
                        int fixStatusHeight = topViewLocation[1] + topView.getMeasuredHeight();

                        topDistance = firstTop - fixStatusHeight;
                    } else {
                        // findFirstChildView returns null when the layout manager is missing; this
                        // case is treated as zero distance and full top blur.
                        topDistance = 0f;
                        topPercent = 1f;
                    }
                } else {
                    topPercent = 0f;
                }
            }
        }

        // 计算底部距离
        if (recyclerView.getAdapter() == null || recyclerView.getAdapter().getItemCount() == 0) {
            // Adapter为空或没有条目时，顶部和底部百分比都置为0
            topPercent = 0f;
            bottomPercent = 0f;
            callback.onTopBlurChanged(topPercent);
            callback.onBottomBlurChanged(bottomPercent);
            // Returning here skips BlurUtils, so an empty list reports exactly 0 for both bars.
            return;
        } else {
            if (bottomView != null) {
                // With paddingApply true, calculateBottomPercent clamps a negative nested bottom
                // distance to 0 before it reaches BlurUtils.
                boolean isPaddingApply = true;
                calculateBottomPercent(0, recyclerView, bottomView, isPaddingApply);
            }
        }
        // BlurUtils gets both distances, bottomThreshold as the ramp length and the current
        // percents; when bottomView is null, bottomPercent is still the value from an earlier
        // pass.
        BlurUtils.calculateBlurWithDirection(nestedScrollEnabled, topDistance, bottomDistance, dis, bottomThreshold, topPercent, bottomPercent, callback);
    }

    /**
     * 被滚动触发
     *
     * @param recyclerView         RecyclerView 可滚动的布局
     * @param topView              View 顶部视图
     * @param bottomView           View 底部视图
     */
    public void calculateScroll(RecyclerView recyclerView, int topViewHeight, int bottomViewHeight, View topView, View bottomView, BlurCallback2 callback) {
        // Top and bottom are handled independently: a null topView or bottomView skips that side,
        // and a null callback still updates the fields without reporting anything. Here the top
        // fraction rises as the gap to the bar shrinks below bottomThreshold.
        if (recyclerView == null) {
            LogUtils.error("VRecycleViewZalriNix", "recyclerView is null");
            return;
        }
        if (layoutManager == null) {
            layoutManager = recyclerView.getLayoutManager();
        }

        if (topView != null) {
            // 获取滚动偏移量
            scrollOffset = recyclerView.computeVerticalScrollOffset();

            if (LogUtils.DEBUG) {
                LogUtils.debug("VRecycleViewZalriNix", "Scroll offset：" + scrollOffset);
            }

            if (recyclerView.getAdapter() == null) {
                topPercent = 0f;
            } else {
                int childCount = recyclerView.getChildCount();
                // Requires items, attached children and a visible list; otherwise the top bar
                // stays unblurred.
                if (recyclerView.getAdapter().getItemCount() > 0 && childCount > 0 && ColorUtils2.isVisible(recyclerView)) {
                    if (nestedScrollEnabled) {
                        // 计算顶部距离
                        View firstChild;
                        firstChild = findFirstChildView(recyclerView);
                        if (firstChild != null) {
                            int[] firstChildLocation = new int[2];
                            firstChild.getLocationInWindow(firstChildLocation);
                            int firstChildDecoTop = getItemDecorationOffsets(recyclerView, firstChild).height();
                            int firstTop = firstChildLocation[1] + firstChildDecoTop;
                            int[] topViewLocation = new int[2];
                            topView.getLocationInWindow(topViewLocation);
                            int fixStatusHeight = topViewLocation[1] + topView.getMeasuredHeight();
                            topDistance = firstTop - fixStatusHeight;
                            updateTopPercent();
                        } else {
                            topPercent = 1f;
                        }
                    } else {
                        // Subtracts the scroll offset from topViewHeight: topViewHeight 60 and
                        // scrollOffset 51 give topDistance 9, which is 0.5 with bottomThreshold
                        // 18; scrollOffset 70 gives -10 and full blur.
                        topDistance = topViewHeight - scrollOffset;
                        updateTopPercent();
                    }
                } else {
                    topPercent = 0f;
                }
            }
            if (callback != null) {
                // Clamped to 1 before reporting; under RTL anything short of 1 becomes 0, so 0.5
                // is reported as 0.
                float tempTopPercent = topPercent = Math.min(topPercent, 1f);
                if (isRtl) { // RTL 下百分比只取 0 或 1
                    if (tempTopPercent < 1f){
                        topPercent = 0;
                    }else {
                        topPercent = 1f;
                    }
                }
                callback.onTopBlurChanged(topPercent);
            }
        }

        // 计算底部距离
        if (bottomView != null) {
            // Passes bottomViewHeight 0, so the last child's own bottom edge is compared with
            // bottomView.getTop(), and negative nested distances are not clamped.
            boolean isPaddingApply = false;
            calculateBottomPercent(0, recyclerView, bottomView, isPaddingApply);
            if (callback != null) {
                float tempBottomPercent = bottomPercent = Math.min(bottomPercent, 1f);
                if (isRtl) {
                    bottomPercent = tempBottomPercent < 1f? 0 : 1f;
                }
                callback.onBottomBlurChanged(bottomPercent);
            }
        }
    }

    public void calculateNestedScroll(RecyclerView recyclerView, View topView, View bottomView, BlurCallback2 callback) {
        calculateNestedScrollDetail(recyclerView, topView, bottomView, false, callback);
    }
    /**
     * Reads the layout manager into a local on every call instead of using the cached field. Top
     * blur comes from the raw scroll offset and bottom blur from the last adapter item's bottom
     * against bottomView.getTop(), both ramped over topThreshold. A null recyclerView makes
     * getLayoutManager throw inside the try; the exception is caught and the call ends.
     */
    public void calculateNestedScrollDetail(RecyclerView recyclerView, View topView, View bottomView, boolean paddingApply, BlurCallback2 callback) {
        RecyclerView.LayoutManager layoutManager;
        try {
            layoutManager = recyclerView.getLayoutManager();
        } catch (Exception e) {
            LogUtils.error("VRecycleViewZalriNix", "RecyclerView.LayoutManager is null");
            return;
        }
        if (topView != null) {
            // 获取滚动偏移量
            scrollOffset = recyclerView.computeVerticalScrollOffset();
            if (LogUtils.DEBUG) {
                LogUtils.debug("VRecycleViewZalriNix", "Scroll offset：" + scrollOffset);
            }
            // 滚动偏移量在 topThreshold 以内时按比例计算百分比，超出则为 1
            if (scrollOffset <= topThreshold) {
                // Example with topThreshold 36px: offset 18 gives 0.5, offset 36 gives 1, and
                // offset 40 takes the else branch and also gives 1.
                topPercent = (float) (Math.round(Math.abs(scrollOffset) / topThreshold * 100.0) / (double) 100);
            } else {
                topPercent = 1;
            }
            if (callback != null) {
                float tempTopPercent = topPercent = Math.min(topPercent, 1f);
                if (isRtl) { // RTL 下百分比只取 0 或 1
                    if (tempTopPercent < 1f){
                        topPercent = 0;
                    }else {
                        topPercent = 1f;
                    }
                }
                callback.onTopBlurChanged(topPercent);
            }
        }

        if (bottomView != null) {
            // 底部虚化
            if (layoutManager == null) {
                // Top blur has already been reported by this point, so a missing layout manager
                // skips only the bottom side.
                LogUtils.debug("VRecycleViewZalriNix", "LayoutManager is null");
                return;
            }
            int itemCount = layoutManager.getItemCount();
            int lastPosition = itemCount - 1;
            int topBarHeight = bottomView.getTop();
            // findViewByPosition gives null when the last item has no laid-out view, which sends
            // the call to the full-blur branch.
            View lastChild = layoutManager.findViewByPosition(lastPosition);
            if (lastChild == null || topBarHeight <= 0) {
                int recyclerHeight = recyclerView.getHeight();
                // Compares screen height plus the bottom view's height with the list's height. The
                // first sub-branch reports 1 unconditionally; the second reports 1 only when the
                // adapter has items, and requireNonNull throws if there is no adapter.
                float allHeight = getScreenHeight(recyclerView.getContext()) + bottomView.getMeasuredHeight();
                if (allHeight >= recyclerHeight) {
                    if (LogUtils.DEBUG) LogUtils.debugMessage("allHeight " + allHeight + ", recyclerViewHeight " + recyclerHeight);
                    bottomPercent = 1;
                    if (callback != null) callback.onBottomBlurChanged(1);
                } else {
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    Objects.requireNonNull(adapter);
                    if (adapter.getItemCount() > 0) {
                        bottomPercent = 1;
                        if (callback != null) {
                            callback.onBottomBlurChanged(1);
                        }
                    }
                }
            } else {
                int childMaxH = lastChild.getBottom();
                // A positive value means the last item's bottom reaches past bottomView's top;
                // paddingApply shifts the ramp by adding one topThreshold.
                int distance = childMaxH - topBarHeight;
                if (paddingApply) {
                    distance = (int) (distance + topThreshold);
                }

                // Example with topThreshold 36px and bar top 1000: a last bottom of 1018 gives 18
                // and 0.5, 990 gives -10 and no blur, and 1100 gives 100 and full blur.
                if (distance >= 0 && (distance <= topThreshold)) {
                    bottomPercent = (float) (Math.round(Math.abs(distance) / topThreshold * 100.0) / (double) 100);
                } else {
                    if (distance < 0) {
                        bottomPercent = 0;
                    } else {
                        bottomPercent = 1;
                    }
                }

                if (LogUtils.DEBUG) {
                    LogUtils.debug("VRecycleViewZalriNix", "distance = " + distance + ", Blur percentage:" + bottomPercent);
                }

                if (callback != null) {
                    float tempBottomPercent = bottomPercent = Math.min(bottomPercent, 1f);
                    //Rtl布局处理
                    if (isRtl) {
                        bottomPercent = tempBottomPercent < 1f? 0 : 1f;
                    }
                    callback.onBottomBlurChanged(bottomPercent);
                }
            }
        }

    }

    /**
     * Uses the system-wide density and rounds half up: 10dp at density 2.75 is 27.5 + 0.5, which
     * casts to 28.
     */
    public final int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Writes only bottomPercent and bottomDistance; reporting is left to the callers. It reads the
     * cached layoutManager field, so a call made before that field is set leaves both values
     * untouched. Inside the range the fraction is (bottomThreshold - bottomDistance) /
     * bottomThreshold; it is 1 when the last item overlaps the bottom view and 0 when the gap is
     * wider.
     */
    public final void calculateBottomPercent(int bottomViewHeight, RecyclerView recyclerView, View bottomView, boolean paddingApply) {
        if (layoutManager == null) {
            LogUtils.debug("VRecycleViewZalriNix", "LayoutManager is null");
            return;
        }
        if (recyclerView.getAdapter() == null) {
            bottomPercent = 0f;
            return;
        }
        int childCount = recyclerView.getChildCount();
        if (recyclerView.getAdapter().getItemCount() > 0 && childCount > 0) {
            int itemCount = recyclerView.getAdapter().getItemCount();
            int lastPosition = itemCount - 1;
            int topBarHeight = bottomView.getTop();
            // 是否反转？默认否
            boolean mReverseLayout = false;
            // A reversed LinearLayoutManager, including its subclasses, is measured at its first
            // visible position instead of at the last adapter position.
            if (layoutManager instanceof LinearLayoutManager) {
                mReverseLayout = ((LinearLayoutManager) layoutManager).getReverseLayout();
            }
            if (mReverseLayout) {
                if (layoutManager instanceof LinearLayoutManager) {
                    lastPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                }
            }
            int lastBottomPosition;
            int bottomViewTop;
            int bottomPosition;
            View lastChild = layoutManager.findViewByPosition(lastPosition);
            int firstNavHeight = 0;
            if (nestedScrollEnabled) {
                // If the target item has no view, bottom blur is full and no distance is stored.
                if (lastChild == null) {
                    bottomPercent = 1f;
                    return;
                }else {
                    // With several staggered spans the last adapter position need not be the
                    // lowest view, so the child with the largest y plus height replaces it:
                    // children ending at 800 and 950 pick the one ending at 950.
                    if (layoutManager instanceof StaggeredGridLayoutManager && ((StaggeredGridLayoutManager) layoutManager).getSpanCount() > 1) {
                        LogUtils.debug("VRecycleViewZalriNix", "mLayoutManager is StaggeredGridLayoutManager, spanCount > 1");
                        // 遍历所有子项，找到最下面的 item
                        View lastVisibleChild = null;
                        float maxBottomPosition = -1;
                        int childCountBottom = recyclerView.getChildCount();
                        for (int i = 0; i < childCountBottom; i++) {
                            View child = recyclerView.getChildAt(i);
                            if (child != null) {
                                // 在 StaggeredGrid 中使用 getY() 来获取当前位置
                                float currentY = child.getY();
                                float bottomPosition2 = currentY + child.getHeight();
                                if (bottomPosition2 > maxBottomPosition) {
                                    maxBottomPosition = bottomPosition2;
                                    lastVisibleChild = child;
                                }
                            }
                        }
                        // 如果找到了最下面的 item，更新 lastChild
                        if (lastVisibleChild != null) {
                            lastChild = lastVisibleChild;
                        }
                        if (LogUtils.DEBUG) {
                            LogUtils.debug("VRecycleViewZalriNix", "Found lowest item at position: " + recyclerView.getChildAdapterPosition(lastVisibleChild) + ", bottom Y: " + maxBottomPosition);
                        }
                    }

                    int[] firstNavLocation = new int[2];
                    // Window coordinates for both the item and bottomView let the two be compared
                    // even if they sit in different parents.
                    lastChild.getLocationInWindow(firstNavLocation);
                    firstNavHeight = firstNavLocation[1];
                    lastBottomPosition =  firstNavHeight + lastChild.getHeight();
                }
                int[] topViewLocation = new int[2];
                bottomView.getLocationInWindow(topViewLocation);
                bottomViewTop = topViewLocation[1];
                bottomPosition = -1;
            } else {
                if (lastChild == null) {
                    bottomPercent = 1;
                    return;
                }else {
                    // Both callers here pass 0, so this is the last item's bottom in the
                    // RecyclerView's own coordinates.
                    bottomPosition = lastChild.getBottom() - bottomViewHeight;
                    if (LogUtils.DEBUG) {
                        LogUtils.debug("VRecycleViewZalriNix", "bottomPosition:" +bottomPosition + ", lastChild.getBottom():" + lastChild.getBottom() +", toolbarHeight:" + bottomViewHeight);
                    }

                }
                bottomViewTop = 0;
                lastBottomPosition = 0;
            }

            if (paddingApply) {
                if (nestedScrollEnabled) {
                    // Clamping leaves bottomPercent at 1 either way, but it keeps bottomDistance
                    // non-negative for BlurUtils in calculateScrollWithOffset.
                    bottomDistance = Math.max(bottomViewTop - lastBottomPosition, 0);
                } else {
                    bottomDistance = topBarHeight - bottomPosition;
                }
            } else if (nestedScrollEnabled) {
                bottomDistance = bottomViewTop - lastBottomPosition;
            } else {
                bottomDistance = topBarHeight - bottomPosition;
            }
            //计算百分比
            if (0 <= bottomDistance && bottomDistance <= bottomThreshold) {
                // Example with bottomThreshold 18px: distance 6 gives 12 / 18 = 0.667, which
                // rounds to 0.67; -3 gives 1; 25 gives 0.
                bottomPercent = (float) (Math.round((bottomThreshold - bottomDistance) / bottomThreshold * 100.0) / (double) 100);
                if (LogUtils.DEBUG) {
                    LogUtils.debug("VRecycleViewZalriNix", "The distance between RecyclerView and bottomView is 0-12dp, bottomPercent:" + bottomPercent);
                }
            } else {
                if (bottomDistance < 0) {
                    bottomPercent = 1;
                } else {
                    bottomPercent = 0;
                }

            }
            if (LogUtils.DEBUG) {
                LogUtils.debug("VRecycleViewZalriNix", "calculateNestedScroll: lastChildBottom:" + lastBottomPosition + ", bottomViewTop:" + bottomViewTop
                        + ", bottomDistance = " + bottomDistance + ", bottomPercent=" + bottomPercent);
            }
        } else {
            // No items or no attached children means no bottom blur.
            bottomPercent = 0f;
        }
    }

    /**
     * 取 RecyclerView 的第一个 child，用于获取其实际位置
     * @param recyclerView
     * @return 第一个 child，LayoutManager 为空时返回 null
     */
    public final View findFirstChildView(RecyclerView recyclerView) {
        View firstChild = null;
        // Checks the cached field, not the RecyclerView's own layout manager.
        if (layoutManager == null) {
            LogUtils.debug("VRecycleViewZalriNix", "RecyclerView.LayoutManager is null");
            return firstChild;
        }
        firstChild = ColorUtils2.getChildAt(recyclerView, 0);
        return firstChild;
    }

    /**
     * Returns an empty Rect, whose height is 0, unless four things hold: a tag on the RecyclerView
     * reads as true through EffectParams, the list has at least one decoration, and the child has
     * RecyclerView layout params. Only then does the last decoration fill the Rect for the child's
     * layout position.
     */
    public final Rect getItemDecorationOffsets(RecyclerView contentView, View firstChild) {
        Rect deco = new Rect();
        if (firstChild != null && contentView != null) {
            //取最后一个 ItemDecoration 的偏移
            int decoCount = contentView.getItemDecorationCount();
            if (decoCount > 0 && firstChild.getLayoutParams() instanceof RecyclerView.LayoutParams) {
                Object tag = ColorUtils2.getTag(contentView,R.id.torviria_vcore_targetscrollview_itemdecoration_drawacontent_rom16_0);
                boolean hastag = EffectParams.getBoolean(tag, false);
                if (hastag) {
                    RecyclerView.ItemDecoration mItemDecoration = contentView.getItemDecorationAt(decoCount - 1);
                    final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) firstChild.getLayoutParams();
                    final int position = lp.getViewLayoutPosition();
                    mItemDecoration.getItemOffsets(deco, position, contentView);
                }
            }
        }
        return deco;
    }
    /**
     * Overwrites the shared displayMetrics. A missing window manager leaves the previous reading
     * in place, and a zero height falls back to dpToPx(2400).
     */
    public final int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null)
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        if (displayMetrics.heightPixels == 0)
            displayMetrics.heightPixels = dpToPx(2400);
        return displayMetrics.heightPixels;
    }
}
