/*
 * Computes top and bottom blur fractions between 0 and 1 for a ScrollView and reports them through
 * BlurCallback2. It works from the view's scroll position, its height and the height of its first
 * child. applyBlur and bind run calculateScroll, applyBlurWithAlpha runs
 * calculateScrollWithOffset, and applyBlurToViews runs calculateNestedScrollDetail through
 * calculateNestedScroll. Past its null check, each path reads getChildAt(0), so the ScrollView
 * must already hold its child. calculateScroll and calculateNestedScrollDetail store scrollY and
 * the percents in fields, while calculateScrollWithOffset keeps everything in locals.
 */
package app.zalrinix;

import android.view.View;
import android.widget.ScrollView;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.DensityUtils2;

public class ScrollViewZalriNix implements ZalriNix {
    public int scrollY;
    /**
     * topThreshold sets the ramp for calculateNestedScrollDetail; bottomThreshold sets the ramp
     * for both edges in calculateScroll and calculateScrollWithOffset.
     */
    public float topThreshold = DensityUtils2.dp2px(12);
    public float bottomThreshold = DensityUtils2.dp2px(6);
    /**
     * Set from the locale at construction; under RTL, fractions are snapped to 0 or 1 after
     * clamping and before reporting.
     */
    public final boolean isRtl;
    public float topPercent = 0; // 顶部模糊百分比
    public float bottomPercent = 1; // 底部模糊百分比

    public ScrollViewZalriNix() {
        this.isRtl = AiosUtils.isLayoutRtl(AiosUtils.getLocale());
    }

    @Override
    public void applyBlur(View scrollableView, int topViewId, int bottomViewId, View topView, View bottomView, BlurCallback2 callback) {
        // calculateScroll subtracts scrollY from topViewId and adds bottomViewId to the visible
        // bottom, so both must be pixel values.
        ScrollView scrollView = (ScrollView) scrollableView;
        calculateScroll(scrollView, topViewId, bottomViewId, topView, bottomView, callback);
    }

    @Override
    public void applyBlurWithAlpha(View scrollableView, int topHeight, int bottomHeight, View topView, View bottomView, float dis, BlurCallback2 callback) {
        ScrollView scrollView = (ScrollView) scrollableView;
        calculateScrollWithOffset(scrollView, topHeight, bottomHeight, topView, bottomView, dis, callback);
    }

    /** Works out the blur of the top and bottom bars for the scroll view's current position. */
    public void bind(ScrollView scrollView, int topViewId, int bottomViewId, View topView, View bottomView, BlurCallback2 callback) {
        calculateScroll(scrollView, topViewId, bottomViewId, topView, bottomView, callback);
    }

    @Override
    public int getScrollOffset() {
        return scrollY;
    }

    @Override
    public void applyBlurToViews(View scrollableView, View topView, View bottomView, BlurCallback2 callback) {
        ScrollView scrollView = (ScrollView) scrollableView;
        calculateNestedScroll(scrollView, topView, bottomView, callback);
    }

    /**
     * Shifts the scroll position back by dis before measuring anything, so scrollY 110 with dis 20
     * is treated as 90. Results are reported but not stored.
     */
    public void calculateScrollWithOffset(ScrollView scrollView, int topHeight, int bottomHeight, View topView, View bottomView, float dis, BlurCallback2 callback) {
        if (scrollView == null) {
            LogUtils.debug("VScrollViewZalriNix", "scrollView is null");
            return;
        }
        float blurUiTop = topHeight;
        int blurUiBottom = bottomHeight;
        float currentScrollY = scrollView.getScrollY();
        float offsetScrollY = -dis + currentScrollY;

        int viewH = scrollView.getHeight();
        int contentH = scrollView.getChildAt(0).getHeight();
        int viewBottom = (int) (viewH + offsetScrollY - scrollView.getPaddingTop() - scrollView.getPaddingBottom());

        if (topView != null) {
            blurUiTop = topHeight - offsetScrollY;

            float scrollViewTopPercent = 0;

            // The callback receives 0 here and again after the RTL step below, so listeners see
            // two calls.
            if (offsetScrollY <= 0 || blurUiTop > bottomThreshold) {
                scrollViewTopPercent = 0;
                if (callback != null) {
                    callback.onTopBlurChanged(scrollViewTopPercent);
                }
            } else if (offsetScrollY <= topHeight && 0 <= blurUiTop && blurUiTop <= bottomThreshold) {
                // Example with topHeight 100, offset 90 and bottomThreshold 18: blurUiTop is 10,
                // which gives (18 - 10) / 18 = 0.44.
                scrollViewTopPercent =  (float) (Math.round((bottomThreshold - blurUiTop) / bottomThreshold * 100.0) / (double) 100);
            } else {
                scrollViewTopPercent = 1;
            }
            if (LogUtils.DEBUG) {
                LogUtils.debug("VScrollViewZalriNix", "ScrollView calculateNestedScroll topPercentTemp：" + scrollViewTopPercent);
            }
            if (callback != null) {
                float tempTopPercent = Math.min(scrollViewTopPercent, 1f);
                if (isRtl) {
                    tempTopPercent = (tempTopPercent < 1f)? 0 : 1f;
                }
                callback.onTopBlurChanged(tempTopPercent);
            }
        }

        if (bottomView != null) {
            float bottomViewTop = viewBottom + blurUiBottom;
            // A negative bottomDistance means content still extends past the bar; the formula then
            // exceeds 1 and Math.min caps it, so -9 gives 27 / 18 = 1.5, reported as 1. Distances
            // above the threshold give 0.
            float bottomDistance = bottomViewTop - contentH;
            float scrollViewBottomPercent = 0;

            if (bottomDistance > bottomThreshold) {
                scrollViewBottomPercent = 0;
            } else if (bottomDistance <= bottomThreshold) {
                scrollViewBottomPercent =  (float) (Math.round((bottomThreshold - bottomDistance) / bottomThreshold * 100.0) / (double) 100);
            } else {
                scrollViewBottomPercent = 1;
            }
            if (LogUtils.DEBUG) {
                LogUtils.debug("VScrollViewZalriNix", "ScrollView calculateNestedScroll bottomPercentTemp：" + scrollViewBottomPercent);
            }
            if (callback != null) {
                float tempBottomPercent = Math.min(scrollViewBottomPercent, 1f);
                scrollViewBottomPercent = isRtl? ((tempBottomPercent < 1f)? 0 : 1f) : tempBottomPercent;
                callback.onBottomBlurChanged(scrollViewBottomPercent);
            }
        }
    }

    /**
     * Stores scrollY for getScrollOffset. Top blur is 0 at the start position and when topViewId
     * minus scrollY exceeds bottomThreshold. It ramps while that distance falls to 0, and is full
     * once the distance turns negative.
     */
    public void calculateScroll(ScrollView scrollView, int topViewId, int bottomViewId, View topView, View bottomView, BlurCallback2 callback) {
        if (scrollView == null) {
            LogUtils.debug("VScrollViewZalriNix", "scrollView is null");
            return;
        }
        scrollY = scrollView.getScrollY();
        int viewH = scrollView.getHeight();
        int contentH = scrollView.getChildAt(0).getHeight();
        int viewBottom = (int) (scrollY + viewH - scrollView.getPaddingTop() - scrollView.getPaddingBottom());

        if (topView != null) {
            int distance = topViewId - scrollY;
            if (scrollY <= 0) {
                // 在ScrollView初始位置，不进行虚化
                topPercent = 0;
                // As in calculateScrollWithOffset, this zero is reported now and once more after
                // clamping.
                if (callback != null) {
                    callback.onTopBlurChanged(topPercent);
                }

            } else {
                if (distance > bottomThreshold) {
                    // 距离大于阈值，不进行虚化
                    topPercent = 0;
                } else if (scrollY <= topViewId && distance >= 0 && distance <= bottomThreshold) {
                    // 距离在阈值以内，按距离比例虚化
                    topPercent = (float) (Math.round((bottomThreshold - distance) / bottomThreshold * 100.0) / (double) 100);
                } else {
                    // 其余情况完全虚化
                    topPercent = 1;
                }
            }
            if (LogUtils.DEBUG) {
                LogUtils.debug("VScrollViewZalriNix", "ScrollView calculateScroll topPercent：" + topPercent + " , mScrollY : " + scrollY);
            }
            if (callback != null) {
                float tempTopPercent = topPercent = Math.min(topPercent, 1f);
                if (isRtl) {
                    topPercent = (tempTopPercent < 1f)? 0 : 1f;
                }
                callback.onTopBlurChanged(topPercent);
            }

        }

        if (bottomView != null) {
            int distance = bottomViewId + viewBottom - contentH; // 底部视图与内容底部之间的距离
            // Example: height 2000, no padding and scrollY 500 give viewBottom 2500; with contentH
            // 2600 and bottomViewId 110 the distance is 10, and with bottomThreshold 18 the
            // fraction is 8 / 18 = 0.44.
            if (distance > bottomThreshold) {
                bottomPercent = 0;
            } else if (distance <= bottomThreshold) {
                bottomPercent = (float) (Math.round((bottomThreshold - distance) / bottomThreshold * 100.0) / (double) 100);
            } else {
                bottomPercent = 1;
            }
            if (LogUtils.DEBUG) {
                LogUtils.debug("VScrollViewZalriNix", "ScrollView calculateScroll bottomPercent：" + bottomPercent);
            }

            if (callback != null) {
                // Clamping happens only when a callback is present, so without one bottomPercent
                // can stay above 1.
                float tempBottomPercent = bottomPercent = Math.min(bottomPercent, 1f);
                if (isRtl) {
                    bottomPercent = (tempBottomPercent < 1f)? 0 : 1f;
                }
                callback.onBottomBlurChanged(bottomPercent);
            }
        }
    }

    public void calculateNestedScroll(ScrollView scrollView, View topView, View bottomView, BlurCallback2 callback) {
        calculateNestedScrollDetail(scrollView, topView, bottomView, false, callback);
    }
    /**
     * Has no null check, so scrollView must be non-null. Top blur grows with scrollY, and bottom
     * blur grows with the content still hidden below the visible bottom; both ramp over
     * topThreshold.
     */
    public void calculateNestedScrollDetail(ScrollView scrollView, View topView, View bottomView, boolean paddingApply, BlurCallback2 callback) {
        scrollY = scrollView.getScrollY();
        int viewH = scrollView.getHeight();
        int contentH = scrollView.getChildAt(0).getHeight();
        int viewBottom = (int) (scrollY + viewH - scrollView.getPaddingTop() - scrollView.getPaddingBottom());

        if (topView != null) {
            if (scrollY < 0) {
                if (LogUtils.DEBUG) {
                    LogUtils.debug("VScrollViewZalriNix", "scrollY " + scrollY);
                }
                topPercent = 0f;
                if (callback != null) {
                    callback.onTopBlurChanged(topPercent);
                }
            } else if (scrollY == 0) {
                //视图初始化位置
                topPercent = 0f;
                if (LogUtils.DEBUG) {
                    LogUtils.debug("TAG", "ScrollView is in the initialization position and no blur is performed");
                }
            } else if (Math.abs(scrollY) <= topThreshold) {
                // Example with topThreshold 36px: scrollY 18 gives 0.5 and scrollY 36 gives 1.
                topPercent = (float) (Math.round(Math.abs(scrollY) / topThreshold * 100.0) / (double) 100);
            } else {
                topPercent = 1;
            }
            if (callback != null) {
                float tempTopPercent = topPercent = Math.min(topPercent, 1f);
                if (isRtl) { // RTL 下百分比只取 0 或 1
                    if (tempTopPercent < 1f) {
                        topPercent = 0;
                    } else {
                        topPercent = 1f;
                    }
                }
                callback.onTopBlurChanged(topPercent);
            }
        }

        if (bottomView != null) {
            int distance = viewBottom - contentH; // 可见区域底部与内容底部之间的距离
            // Zero or more means the end of the content is in view, so there is no bottom blur;
            // -18 with topThreshold 36 gives 0.5, and anything below -36 gives 1.
            if (distance >= 0) {
                bottomPercent = 0;
            } else if (Math.abs(distance) <= topThreshold) {
                bottomPercent = (float) (Math.round(Math.abs(distance) / topThreshold * 100.0) / (double) 100);
                if (LogUtils.DEBUG) {
                    LogUtils.debug("VScrollViewZalriNix", "The distance between ScrollView and the bottom navigation bar is 0-12dp, blur percentage:" + bottomPercent);
                }
            } else {
                bottomPercent = 1;
            }

            if (callback != null) {
                float tempBottomPercent = bottomPercent = Math.min(bottomPercent, 1f);
                if (isRtl) {
                    bottomPercent = (tempBottomPercent < 1f)? 0 : 1f;
                }
                callback.onBottomBlurChanged(bottomPercent);
            }
        }
    }
}
