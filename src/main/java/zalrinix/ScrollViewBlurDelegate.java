/*
 * Turns the scroll position of a NestedScrollView into blur percentages for an overlay view above
 * it and one below it. Each apply method caches scrollY and measures, in window coordinates, the
 * gap between the first or last content child and the matching overlay. calcTopViewBlurValue or
 * calcBottomPercent converts that gap into a percentage, which is stored in topBlurPercent or
 * bottomBlurPercent and reported through BlurCallback2. The percentage rises from 0 to 1 as the
 * gap shrinks from mBlurDistanceDp to 0, rounded to two decimals. The ZalriNix entry points cast
 * their View to NestedScrollView, so any other view type throws ClassCastException.
 */
package zalrinix;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

import app.zalrinix.BlurCallback2;
import app.zalrinix.ZalriNix;

import com.torviria.core.R;
import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.DensityUtils2;

/**
 * NestedScrollView 滚动到边缘，模糊效果逐步减少的方案代理实现
 */
public class ScrollViewBlurDelegate implements ZalriNix {
    //模糊渐变的过渡距离
    public float mBlurDistanceDp = DensityUtils2.dip2px(6.0F);
    public float mOuterOffsetDp = DensityUtils2.dip2px(12.0F);
    //当前垂直方向滚动距离
    public int scrollY;
    /**
     * Stored by setNestedScrollEnabled but never checked here, so blur is computed even while false.
     */
    public boolean enabled = false;
    //为 true 时模糊值只取 0 或 1
    public final boolean isSystemCPlus = AiosUtils.isVersionBelow15(AiosUtils.getSystemRomVersion());
    //当前状态的模糊值的百分比。
    public float topBlurPercent = 0f;
    /**
     * Starts at 1 while topBlurPercent starts at 0; each is overwritten only when its view is
     * passed non-null.
     */
    public float bottomBlurPercent = 1f;

    public ScrollViewBlurDelegate() {
    }

    @Override
    public void applyBlurToViews(View scrollView, View upperView, View bottomView, BlurCallback2 callback2) {
        // Goes through applyBlurInternal, which uses offset 0 for both sides.
        refreshBlurState((NestedScrollView) scrollView, upperView, bottomView, callback2);
    }

    @Override
    public void applyBlur(View scrollView, int topOffset, int bottomOffset, View upperView, View bottomView, BlurCallback2 callback2) {
        // The cast selects the NestedScrollView overload below, so this does not call itself.
        applyBlur((NestedScrollView) scrollView, topOffset, bottomOffset, upperView, bottomView, callback2);
    }

    @Override
    public void applyBlurWithAlpha(View scrollView, int topOffset, int bottomOffset, View upperView, View bottomView, float blurDistanceDp, BlurCallback2 callback2) {
        applyBlurWithValue((NestedScrollView) scrollView, topOffset, bottomOffset, upperView, bottomView, blurDistanceDp, callback2);
    }

    @Override
    public int getScrollOffset() {
        // Returns the scroll position cached by the last apply call, not a live reading.
        return scrollY;
    }

    @Override
    public void setNestedScrollEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void applyBlurWithValue(NestedScrollView nestedScrollView, int topOffset, int bottomOffset, View upperView, View bottomView, float blurDistanceDp, BlurCallback2 callback2) {
        // A null container logs and returns without updating any field or calling back.
        if (nestedScrollView == null) {
            LogUtils.logD("VNestScrollViewZalriNix",  "scrollView is null");
            return;
        }
        // Cached before the percentages so getScrollOffset matches the state the callbacks report.
        scrollY = nestedScrollView.getScrollY();
        // Each side is independent: a null view skips its calculation and callback and keeps the
        // previous percentage.
        if (upperView != null) {
            float topPercent = calcTopViewBlurValue(topOffset, mBlurDistanceDp, isSystemCPlus, nestedScrollView, upperView);
            topBlurPercent = topPercent;
            if (callback2 != null) {
                callback2.onTopBlurChanged(topPercent);
            }
        }
        if (bottomView != null) {
            float bottomPercent = calcBottomPercent(bottomOffset, mBlurDistanceDp, isSystemCPlus, nestedScrollView, bottomView);
            bottomBlurPercent = bottomPercent;
            if (callback2 != null) {
                callback2.onBottomBlurChanged(bottomPercent);
            }
        }
    }

    /**
     * 根据滚动位置更新顶部视图与底部视图的模糊百分比，并通过 callback2 回调
     *
     * @param scrollView   目标 NestedScrollView 视图
     * @param topOffset    顶部视图的偏移量
     * @param bottomOffset 底部视图的偏移量
     * @param upperView    顶部视图
     * @param bottomView   底部视图
     */
    public void applyBlur(NestedScrollView scrollView, int topOffset, int bottomOffset, View upperView, View bottomView, BlurCallback2 callback2) {
        if (scrollView == null) {
            LogUtils.logD("VNestScrollViewZalriNix",  "scrollView is null");
            return;
        }
        scrollY = scrollView.getScrollY();
        if (upperView != null) {
            float topPercent = calcTopViewBlurValue(topOffset, mBlurDistanceDp, isSystemCPlus, scrollView, upperView);
            topBlurPercent = topPercent;
            if (callback2 != null) {
                callback2.onTopBlurChanged(topPercent);
            }
        }
        if (bottomView != null) {
            float bottomPercent = calcBottomPercent(bottomOffset, mBlurDistanceDp, isSystemCPlus, scrollView, bottomView);
            bottomBlurPercent = bottomPercent;
            if (callback2 != null) {
                callback2.onBottomBlurChanged(bottomPercent);
            }
        }
    }

    public void refreshBlurState(NestedScrollView nestedScrollView, View topView, View bottomView, BlurCallback2 callback2) {
        applyBlurInternal(nestedScrollView, topView, bottomView, false, callback2);
    }

    /**
     * 核心方法：以 0 偏移量计算并更新顶部视图及底部视图的模糊程度
     */
    public void applyBlurInternal(NestedScrollView nestedScrollView, View topView, View bottomView, boolean isDialog, BlurCallback2 callback2) {
        // nestedScrollView must be non-null here, since getScrollY is called on it without a
        // check.
        scrollY = nestedScrollView.getScrollY();
        if (topView != null) {
            float topPercent = calcTopViewBlurValue(0, mBlurDistanceDp, isSystemCPlus, nestedScrollView, topView);
            topBlurPercent = topPercent;
            if (callback2 != null) {
                callback2.onTopBlurChanged(topPercent);
            }
        }
        if (bottomView != null) {
            float bottomPercent = calcBottomPercent(0, mBlurDistanceDp, isSystemCPlus, nestedScrollView, bottomView);
            bottomBlurPercent = bottomPercent;
            if (callback2 != null) {
                callback2.onBottomBlurChanged(bottomPercent);
            }
        }
    }

    /**
     * 计算顶部视图的模糊强度百分比（0~1），值越大越模糊。
     *
     * @param offset           偏移量
     * @param blurDistance     模糊过渡距离
     * @param isSystemCPlus    是否只取 0 或 1
     * @param nestedScrollView 滚动容器
     * @param topView          顶部视图
     * @return 模糊百分比，范围 [0, 1]
     */
    public static float calcTopViewBlurValue(int offset, float blurDistance, boolean isSystemCPlus,
                                             NestedScrollView nestedScrollView, View topView) {
        // A container with height 0, such as one not yet laid out, gives 0.
        if (nestedScrollView.getHeight() != 0) {
            View topAnchor = findFirstChildView(nestedScrollView);
            if (topAnchor != null) {
                int[] anchorLoc = new int[2];
                topAnchor.getLocationInWindow(anchorLoc);
                // getLocationInWindow fills x and y; only y is used.
                int containerTop = anchorLoc[1];
                int[] topLoc = new int[2];
                topView.getLocationInWindow(topLoc);
                // Gap from the overlay's bottom, using its measured height, to the anchor's top;
                // it turns negative once the content slides under the overlay.
                int actualDistance = containerTop - (topLoc[1] + topView.getMeasuredHeight());
                float distance = actualDistance;
                // 首个子View距离顶部视图底部超过过渡距离，不模糊
                if (distance > blurDistance) {
                    return 0.0F;
                }
                if (actualDistance >= 0 && distance <= blurDistance) {
                    // 保留两位小数
                    float topPercent = (float) (Math.round((blurDistance - distance) / blurDistance * 100.0) / 100.0);
                    if (LogUtils.DEBUG_LOG) {
                        LogUtils.logD("VNestScrollViewZalriNix",  "The distance between NestScrollView and the top is between 0-6dp, topPercent:" + topPercent);
                    }
                    topPercent = Math.min(topPercent, 1.0F);
                    if (isSystemCPlus) {
                        // In this mode only a result of exactly 1 survives; with an 18 px
                        // distance, any gap of 1 px or more rounds to at most 0.94 and becomes 0.
                        return topPercent < 1.0F ? 0.0F : 1.0F;
                    }
                    return topPercent;
                }
                // 首个子View已滚到顶部视图底部之上，完全模糊
                return 1.0F;
            }
        }
        // Also reached when findFirstChildView returns null, as with a container that has no
        // child.
        return 0.0F;
    }


    /**
     * 计算底部视图的模糊强度百分比（0~1）。
     *
     * @param offset        偏移量
     * @param blurDistance  模糊过渡距离
     * @param isSystemCPlus 是否只取 0 或 1
     * @param btnContainer  滚动容器
     * @param scrollChild   底部视图
     * @return 模糊百分比，范围 [0, 1]
     */
    public static float calcBottomPercent(int offset, float blurDistance, boolean isSystemCPlus,
                                          NestedScrollView btnContainer, View scrollChild) {
        float bottomPercent = 0f;
        // Height 0 or no last child gives 0.
        if (btnContainer.getHeight() == 0) {
            return bottomPercent;
        }
        View lastChild = findLastChildView(btnContainer);
        if (lastChild == null) {
            return bottomPercent;
        }
        int[] lastLoc = new int[2];
        lastChild.getLocationInWindow(lastLoc);
        // Uses getHeight here, while the top calculation uses getMeasuredHeight.
        int lastBottom = lastLoc[1] + lastChild.getHeight();

        int[] childLoc = new int[2];
        scrollChild.getLocationInWindow(childLoc);
        int top = childLoc[1];
        // Gap from the last child's bottom to the bottom view's top; a positive offset widens it
        // and lowers the blur.
        float realDistance = top - lastBottom + offset;

        if (realDistance > blurDistance) {
            return bottomPercent;
        }
        // 保留两位小数
        bottomPercent = (float) (Math.round(((blurDistance - realDistance) / blurDistance) * 100.0) / 100.0);
        // When the last child reaches past the bottom view the gap is negative and the ratio
        // exceeds 1, so it is capped. Example with 18 px: a gap of -9 gives 1.5, capped to 1.
        bottomPercent = Math.min(bottomPercent, 1.0F);

        // 只取 0 或 1 的模式
        if (isSystemCPlus) {
            bottomPercent = bottomPercent < 1 ? 0 : 1;
        }
        return bottomPercent;  // 0~1
    }

    /**
     * 查找滚动容器中第一个可见的子 View，优先使用 tag 中指定的 View
     */
    public static View findFirstChildView(NestedScrollView nestedScrollView) {
        // A View stored under this tag id on the container takes precedence over searching its
        // children.
        Object tagView = ColorUtils2.getTagById(nestedScrollView, R.id.torviria_vcore_targetscrollview_childview_first_rom16_0);
        if (tagView instanceof View) {
            return (View) tagView;
        }
        // With no child this is null, which fails the instanceof check and is returned, so callers
        // get null; a lone non-group child is used directly.
        View childAt = nestedScrollView.getChildAt(0);
        if (!(childAt instanceof ViewGroup)) {
            return childAt;
        }
        ViewGroup group = (ViewGroup) childAt;
        for (int i = 0; i < ColorUtils2.countChildren(group); i++) {
            View child = ColorUtils2.getChildAtOrNull(group, i);
            // Returns the first child ColorUtils2.isChildVisible accepts; if none does, the wrapper itself is used.
            if (ColorUtils2.isChildVisible(child)) {
                return child;
            }
        }
        return childAt;
    }

    /**
     * 查找滚动容器中最后一个可见的子 View，优先使用 tag 中指定的 View
     */
    public static View findLastChildView(NestedScrollView nestedScrollView) {
        Object tagView = ColorUtils2.getTagById(nestedScrollView, R.id.torviria_vcore_targetscrollview_childview_last_rom16_0);
        if (tagView instanceof View) {
            return (View) tagView;
        }
        // Same null and non-ViewGroup handling as findFirstChildView.
        View childAt = nestedScrollView.getChildAt(0);
        if (!(childAt instanceof ViewGroup)) {
            return childAt;
        }
        ViewGroup group = (ViewGroup) childAt;
        // Starts at getChildCount(), one past the last index, so ColorUtils2.getChildAtOrNull is first called with an
        // index out of range.
        for (int childCount = group.getChildCount(); childCount >= 0; childCount--) {
            // Walks from the end, so the last child ColorUtils2.isChildVisible accepts is
            // returned; if none is accepted, the wrapper itself is returned.
            View child = ColorUtils2.getChildAtOrNull(group, childCount);
            if (ColorUtils2.isChildVisible(child)) {
                return child;
            }
        }
        return childAt;
    }

}
