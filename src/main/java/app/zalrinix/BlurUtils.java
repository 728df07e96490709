/*
 * Turns a scroll position into blur strengths for the top and bottom edges and reports them
 * through BlurCallback2. A scrollY at or below zero drives only the top value, and a positive
 * scrollY only the bottom value. Within viewHeight of an edge the value rises linearly and is
 * rounded to hundredths. IS_DEBUG, fixed once from the ROM version when the class loads, collapses
 * each reported value to 0 or 1.
 */
package app.zalrinix;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.LogUtils;

public abstract class BlurUtils {

    /** 为 true 时模糊值只取 0 或 1 */
    public static final boolean IS_DEBUG = AiosUtils.checkRomVersion((int) AiosUtils.getRomVersion());

    /**
     * 计算滚动模糊效果参数
     *
     * @param topDiffPx         顶部距离
     * @param bottomDiffPx      底部距离
     * @param scrollY           当前滚动值，小于等于 0 时计算顶部模糊，否则计算底部模糊
     * @param viewHeight        模糊渐变的距离范围
     * @param endBlurValue      顶部模糊的当前值，大于 1 时不回调
     * @param startBlurValue    底部模糊的当前值，大于等于 1 时保持不变
     * @param iBlurCallback     模糊效果变化回调
     */
    public static void calculateBlur(final Float topDiffPx, final Float bottomDiffPx, final float scrollY, final float viewHeight, final float endBlurValue, final float startBlurValue, BlurCallback2 iBlurCallback) {
        // Passing false means the bottom distance is reduced by scrollY.
        calculateBlurWithDirection(false, topDiffPx, bottomDiffPx, scrollY, viewHeight, endBlurValue, startBlurValue, iBlurCallback);
    }

    /**
     * 计算滚动模糊效果参数
     *
     * @param isNoticeChange 为 true 时底部距离不减去滚动值
     * @param topDiffPx      顶部距离
     * @param bottomDiffPx   底部距离
     * @param scrollY        当前滚动值，小于等于 0 时计算顶部模糊，否则计算底部模糊
     * @param viewHeight     模糊渐变的距离范围
     * @param endBlurValue   顶部模糊的当前值，大于 1 时不回调
     * @param startBlurValue 底部模糊的当前值，大于等于 1 时保持不变
     * @param iBlurCallback  模糊效果变化回调
     */
    public static void calculateBlurWithDirection(final boolean isNoticeChange, final Float topDiffPx, final Float bottomDiffPx, final float scrollY, final float viewHeight, final float endBlurValue, final float startBlurValue, final BlurCallback2 iBlurCallback) {
        // A scrollY of exactly 0 counts as top, so no bottom value is reported then.
        if (scrollY <= 0) {
            // 顶部模糊
            if (endBlurValue <= 1) {
                // topDiffPx is unboxed here, so null throws NullPointerException. Example:
                // topDiffPx 30 with scrollY -10 gives 20.
                float diffTopPx = topDiffPx - Math.abs(scrollY);

                if (isNoticeChange) {
                    diffTopPx = topDiffPx + scrollY;
                }

                float topBlurValue;
                // 距离在范围内时按比例计算模糊值
                if (0f <= diffTopPx && diffTopPx <= viewHeight) {
                    // With viewHeight 40 and diffTopPx 20, (40 - 20) / 40 = 0.5; rounding turns
                    // 1/3 into 0.33. A viewHeight of 0 with diffTopPx 0 gives NaN, which
                    // Math.round maps to 0.
                    double percentage = (viewHeight - diffTopPx) / viewHeight;
                    // 保留两位小数
                    topBlurValue = (float) (Math.round(percentage * 100.0) / 100.0);
                    if (LogUtils.isDebug) {
                        LogUtils.logDebug("BaseZalriNix", "Slide to the top, the spacing is between 0 and 6dp, blur percentage:" + percentage);
                    }
                } else if (diffTopPx < 0) {
                    // The distance has gone past the edge, so blur is reported as full.
                    topBlurValue = 1f;
                } else {
                    topBlurValue = 0f;
                }
                if (iBlurCallback != null) {
                    // With IS_DEBUG set, only a full 1 survives; 0.99 is reported as 0.
                    iBlurCallback.onTopBlurChanged(IS_DEBUG ? (topBlurValue >= 1) ? 1f : 0f : topBlurValue);
                }
            }
        } else {
            // 底部模糊
            float blurValue;
            // Full blur is sticky on this side: a caller value of 1 or more is reported back
            // unchanged.
            if (startBlurValue >= 1) {
                // 已完全模糊，保持当前值
                blurValue = startBlurValue;
            } else {
                // bottomDiffPx is unboxed, so null throws. Example: bottomDiffPx 100, scrollY 70
                // and viewHeight 40 give 30, then (40 - 30) / 40 = 0.25.
                float diffBottomPx = bottomDiffPx - scrollY;
                if (isNoticeChange) {
                    diffBottomPx = bottomDiffPx;
                }
                if (LogUtils.isDebug) {
                    LogUtils.logDebug("BaseZalriNix", "bottomScrollY=" + diffBottomPx + ", scrollY=" + scrollY);
                }
                // 距离在范围内时按比例计算模糊值，保留两位小数
                if (0f <= diffBottomPx && diffBottomPx <= viewHeight) {
                    double percentage = (viewHeight - diffBottomPx) / viewHeight;
                    blurValue = (float) (Math.round(percentage * 100.0) / 100.0);
                } else if (diffBottomPx < 0) {
                    blurValue = 1f;
                } else {
                    // Unlike the top edge, a distance beyond viewHeight keeps the caller's current
                    // value instead of dropping to 0.
                    blurValue = startBlurValue;
                }
            }
            if (iBlurCallback != null) {
                // The same IS_DEBUG collapse as the top edge applies: anything below 1 becomes 0.
                iBlurCallback.onBottomBlurChanged(IS_DEBUG ? (blurValue >= 1) ? 1f : 0f : blurValue);
            }
        }
    }
}
