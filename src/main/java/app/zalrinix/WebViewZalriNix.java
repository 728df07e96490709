/*
 * Turns a WebView's vertical scroll position into blur fractions from 0 to 1 for an optional top
 * and bottom overlay view, and reports them through BlurCallback2.onTopBlurChanged and
 * onBottomBlurChanged. The interface entry points cast the target to WebView and delegate:
 * applyBlur to calculateScroll, applyBlurWithAlpha to calculateNestedScroll (which first subtracts
 * the scroll consumed by a parent), and applyBlurToViews to calculateStaticBlur. Each path
 * compares the viewport edges with the scaled content height, ramps the fraction over a pixel
 * range, rounds it to two decimals, clamps it to 1 and, on low-level systems, snaps it to 0 or 1.
 * calculateScroll and calculateBlurPercent keep their latest results in the public fields, while
 * calculateNestedScroll only reports them.
 */
package app.zalrinix;

import android.view.View;
import android.webkit.WebView;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.LogUtils;

/**
 * 处理 WebView 滚动时的模糊效果
 */
public class WebViewZalriNix implements ZalriNix {

    private static final String TAG_WEBVIEW = "VWebViewZalriNix";

    /**
     * Pixel width of the ramp that calculateBlurPercent uses for both its top and bottom
     * fractions; the scroll-driven methods use bottomBlurRange instead.
     */
    public float topBlurRange = DensityUtils2.dpToPx(12.0f); // 模糊范围
    /**
     * Pixel width of the ramp used by calculateScroll and calculateNestedScroll for both the top
     * and the bottom fraction.
     */
    public float bottomBlurRange = DensityUtils2.dpToPx(6.0f); // 模糊范围
    /**
     * Fixed at construction from the system level; when true every reported fraction below 1 is
     * sent as 0, so the overlays switch fully on or off with no partial blur.
     */
    public final boolean binaryBlur = AiosUtils.isLowLevel(AiosUtils.getSystemLevel()); // 模糊百分比只取 0 或 1
    /**
     * Last top fraction from calculateScroll or calculateBlurPercent; it is clamped and snapped
     * only on calls that had a non-null callback.
     */
    public float topPercent = 0.0f; // 顶部模糊百分比
    /**
     * Last bottom fraction, written under the same rules as topPercent; calculateNestedScroll
     * never updates it.
     */
    public float bottomPercent = 1.0f; // 底部模糊百分比
    /**
     * Raw WebView scroll offset recorded by calculateScroll and returned by getScrollOffset; the
     * nested and static paths leave it unchanged.
     */
    public int scrollY;



    /**
     * WebView 滚动（不支持嵌套）
     */
    @Override
    public void applyBlur(View targetView,
                         int topViewAllHeight, int bottomViewAllHeight,
                         View topExternalView, View bottomExternalView,
                         BlurCallback2 blurCallback) {
        calculateScroll((WebView) targetView, topViewAllHeight, bottomViewAllHeight,
                topExternalView, bottomExternalView, blurCallback);
    }
    /**
     * WebView 支持嵌套滚动
     */
    @Override
    public void applyBlurWithAlpha(View targetView, int topViewAllHeight, int bottomViewAllHeight,
                               View topExternalView, View bottomExternalView,
                               float consumedScrollY,
                               BlurCallback2 blurCallback) {
        calculateNestedScroll((WebView) targetView, topViewAllHeight, bottomViewAllHeight,
                topExternalView, bottomExternalView, consumedScrollY, blurCallback);
    }
    /**
     * WebView Y坐标偏移
     */
    @Override
    public int getScrollOffset() {
        return scrollY;
    }
    /**
     * WebView 滚动静止
     */
    @Override
    public void applyBlurToViews(View targetView,
                         View topExternalView, View bottomExternalView,
                         BlurCallback2 blurCallback) {
        calculateStaticBlur((WebView) targetView, topExternalView, bottomExternalView, blurCallback);
    }


    /**
     * 计算 WebView 滚动时的模糊效果 （支持嵌套）
     */
    public void calculateNestedScroll(WebView webView,
                                      int topViewHeight, int bottomViewHeight,
                                      View topExternalView, View bottomExternalView,
                                      float consumedScrollY,
                                      BlurCallback2 blurCallback) {
        if (webView == null) {
            LogUtils.log(TAG_WEBVIEW, "webView is null");
            return;
        }
        // 计算 topView 的模糊设置 deltaY是否在 范围 内时触发模糊效果
        float currentScrollY = webView.getScrollY() - consumedScrollY;

        // currentScrollY above is the WebView's own offset minus the scroll a nested parent
        // consumed, e.g. 250 − 50 = 200, and both ramps below use that reduced value.
        int webViewHeight = webView.getHeight();

        // 使用自定义方法计算精确的内容高度
        int totalContentHeight = getScaledContentHeight(webView);

        // 获取有效的内容显示区域（减去上下 padding）
        int topViewDeltaY = (int) (webViewHeight + currentScrollY - webView.getPaddingTop() - webView.getPaddingBottom());
        if (topExternalView != null) {
            float tmpTopViewHeight = topViewHeight - currentScrollY;
            float topPercentTemp = 0.0f;

            // No top blur while not scrolled past the top or while more than bottomBlurRange of
            // the top overlay height is still unscrolled; this branch reports 0 at once and the
            // callback receives 0 again below.
            if (currentScrollY <= 0 || tmpTopViewHeight > bottomBlurRange) {
                if (blurCallback != null) {
                    blurCallback.onTopBlurChanged(0.0f);
                }
            } else if (currentScrollY <= topViewHeight && tmpTopViewHeight >= 0 && tmpTopViewHeight <= bottomBlurRange) {
                // Ramps up as the remaining overlay height shrinks, rounded to two decimals: with
                // a height of 100, scroll 91 and an 18px range, (18 − 9) / 18 gives 0.5.
                topPercentTemp = (float) (Math.round((bottomBlurRange - tmpTopViewHeight) / bottomBlurRange * 100.0) / 100.0);
            } else {
                // Reached once the scroll passes the overlay height, where the remaining height is
                // negative.
                topPercentTemp = 1f;
            }

            if (LogUtils.DEBUG) {
                LogUtils.log(TAG_WEBVIEW, "WebView calculateNestedScroll topPercentTemp：" + topPercentTemp);
            }
            if (blurCallback != null) {
                topPercentTemp = Math.min(topPercentTemp, 1.0f);
                if (binaryBlur) {
                    topPercentTemp = topPercentTemp < 1.0f ? 0f : 1f;
                }
                blurCallback.onTopBlurChanged(topPercentTemp);
            }
        }


        // 计算 bottomView 的模糊设置
        if (bottomExternalView != null) {
            // How far the viewport bottom plus the bottom overlay height reaches past the end of
            // the scaled content; it is negative while much content remains below.
            int validBottomViewUpdateHeight = topViewDeltaY + bottomViewHeight - totalContentHeight;
            float bottomPercentTemp = 0f;

            // More than bottomBlurRange past the end of the content means nothing lies behind the
            // bottom overlay, so no blur.
            if (validBottomViewUpdateHeight > bottomBlurRange) {
                bottomPercentTemp = 0;
            } else if (validBottomViewUpdateHeight <= bottomBlurRange) {
               // Ramps with (range − value) / range: with an 18px range, 9 gives 0.5, 0 gives 1
               // and −30 gives 2.67, which the clamp below cuts to 1.
               bottomPercentTemp = (float) (Math.round((bottomBlurRange - validBottomViewUpdateHeight) / bottomBlurRange * 100.0) / 100.0);
            } else {
                bottomPercentTemp = 1f;
            }

            if (LogUtils.DEBUG) {
                LogUtils.log(TAG_WEBVIEW, "WebView calculateNestedScroll bottomPercentTemp：" + bottomPercentTemp);
            }
            if (blurCallback != null) {
                // This clamp is what keeps the bottom fraction at 1 while content still remains
                // below the overlay.
                bottomPercentTemp = Math.min(bottomPercentTemp, 1.0f);
                if (binaryBlur) {
                    bottomPercentTemp = bottomPercentTemp < 1.0f ? 0f : 1f;
                }
                blurCallback.onBottomBlurChanged(bottomPercentTemp);
            }
        }
    }



    /**
     * 计算 WebView 滚动时的模糊效果 （不支持嵌套）
     */
    public void calculateScroll(WebView webView,
                                      int topViewHeight, int bottomViewHeight,
                                      View topExternalView, View bottomExternalView,
                                      BlurCallback2 blurCallback) {
        if (webView == null) {
            LogUtils.log(TAG_WEBVIEW, "webView is null");
            return;
        }
        // 计算 topView 的模糊设置 deltaY是否在 范围 内时触发模糊效果
        scrollY = webView.getScrollY();

        // The scroll offset has already been saved to the field, so getScrollOffset reflects this
        // call even when neither overlay view is given.
        int webViewHeight = webView.getHeight();
        int currentScrollYInt = scrollY;

        // 使用自定义方法计算精确的内容高度
        int totalContentHeight = getScaledContentHeight(webView);
        // 获取有效的内容显示区域（减去上下 padding）
        int topViewDeltaY = currentScrollYInt + webViewHeight - webView.getPaddingTop() - webView.getPaddingBottom();
        // Same top ramp as calculateNestedScroll, but on the integer offset with nothing consumed
        // by a parent, and the result is kept in topPercent.
        if (topExternalView != null) {
            int topTmpViewHeight = topViewHeight - currentScrollYInt;
            // At or above the top the callback is told 0 here and again after the branches.
            if (currentScrollYInt <= 0) {
                topPercent = 0f;
                if (blurCallback != null) {
                    blurCallback.onTopBlurChanged(0f);
                }
            } else if (topTmpViewHeight > bottomBlurRange) {
                topPercent = 0;
            } else if (currentScrollYInt <= topViewHeight && topTmpViewHeight >= 0 && topTmpViewHeight <= bottomBlurRange) {
                topPercent = (float) (Math.round((bottomBlurRange - topTmpViewHeight) / bottomBlurRange * 100.0) / 100.0);
            } else {
                topPercent = 1f;
            }

            if (LogUtils.DEBUG) {
                LogUtils.log(TAG_WEBVIEW, "WebView calculateScroll topPercent：" + topPercent + " , mScrollY : " + scrollY);
            }
            if (blurCallback != null) {
                topPercent = Math.min(topPercent, 1.0f);
                if (binaryBlur) {
                    topPercent = topPercent < 1.0f ? 0f : 1f;
                }
                blurCallback.onTopBlurChanged(topPercent);
            }
        }


        // 计算 bottomView 的模糊设置

        if (bottomExternalView != null) {
            // Same bottom measure as calculateNestedScroll, built from the viewport bottom without
            // any consumed offset.
            int validBottomViewUpdateHeight = topViewDeltaY + bottomViewHeight - totalContentHeight;
            if (validBottomViewUpdateHeight > bottomBlurRange) {
               bottomPercent = 0;
            } else if (validBottomViewUpdateHeight <= bottomBlurRange) {
               // Values at or below 0 ramp to 1 or more; only the clamp below, which runs when a
               // callback is present, brings bottomPercent back to 1.
               bottomPercent = (float) (Math.round((bottomBlurRange - validBottomViewUpdateHeight) / bottomBlurRange * 100.0) / 100.0);
            } else {
               bottomPercent = 1f;
            }

            if (LogUtils.DEBUG) {
                LogUtils.log(TAG_WEBVIEW, "WebView calculateScroll bottomPercent：" + bottomPercent);
            }
            if (blurCallback != null) {
                bottomPercent = Math.min(bottomPercent, 1.0f);
                if (binaryBlur) {
                    bottomPercent = bottomPercent < 1.0f ? 0f : 1f;
                }
                blurCallback.onBottomBlurChanged(bottomPercent);
            }
        }
    }



    /**
     * 处理 WebView 滚动时的模糊效果
     *
     * @param webView WebView 容器
     * @param topView 顶部 View
     * @param bottomView 底部 View
     */
    public void calculateStaticBlur(WebView webView, View topView, View bottomView, BlurCallback2 blurCallback) {
        // Delegates to calculateBlurPercent, which ramps from the absolute scroll position and the
        // content left below rather than from the overlay heights.
        calculateBlurPercent(webView, topView, bottomView, false, blurCallback);
    }

    /**
     * 计算模糊百分比
     *
     * @param webView WebView 容器
     * @param topView 顶部 View
     * @param bottomView 底部 View
     * @param adjustPadding 当前未使用
     */
    public void calculateBlurPercent(WebView webView, View topView, View bottomView, boolean adjustPadding, BlurCallback2 blurCallback) {
        // 当前滚动位置
        int mScrollY = webView.getScrollY();

        // 获取可视区域高度
        int visibleHeight = webView.getHeight();
        // 获取上下内边距
        int paddingTop = webView.getPaddingTop();
        int paddingBottom = webView.getPaddingBottom();

        // Content height minus both paddings, times the WebView scale, floored, e.g. (1000 − 20) ×
        // 2.5 = 2450; here the scale is used exactly as returned.
        int totalContentHeight = (int) Math.floor((webView.getContentHeight() - paddingTop - paddingBottom) * webView.getScale());

        // 计算顶部模糊百分比
        if (topView != null) {
            // Top fraction grows with distance from the top over topBlurRange: with a 36px range,
            // a scroll of 9 gives 0.25 and anything past 36 gives 1; Math.abs makes a negative
            // offset ramp the same way.
            if (mScrollY == 0) {
                topPercent = 0f; // 初始位置无模糊
                if (LogUtils.DEBUG) {
                    LogUtils.log(TAG_WEBVIEW, "WebView 处于初始化位置，不做模糊处理");
                }
            } else if (Math.abs(mScrollY) <= topBlurRange) {
               topPercent = (float) (Math.round(Math.abs(mScrollY) / topBlurRange * 100.0) / 100.0);
            } else {
               topPercent = 1f;
            }
            if (blurCallback != null) {
                topPercent = Math.min(topPercent, 1f);
                if (binaryBlur) {
                    topPercent = topPercent < 1.0f ? 0f : 1f;
                }
                blurCallback.onTopBlurChanged(topPercent);
            }
        }

        // 计算底部模糊百分比
        if (bottomView != null) {
            // Negative once the viewport bottom passes the scaled content end; positive means
            // content remains below.
            int remainingContent = totalContentHeight - (mScrollY + visibleHeight);
            // The bottom ramp runs opposite to the top one: full blur while more than topBlurRange
            // of content is left below, fading to 0 as the end comes into view.
            if (remainingContent <= 0) {
                // 已滚动到底部或刚好在底部
               bottomPercent = 0f;
            } else if (Math.abs(remainingContent) <= topBlurRange) {
               // Ramp over the content left below, e.g. 18px left with a 36px range gives 0.5.
               bottomPercent = (float) (Math.round(Math.abs(remainingContent) / topBlurRange * 100.0) / 100.0);
            } else {
               bottomPercent = 1f;
            }
            if (blurCallback != null) {
                bottomPercent = Math.min(bottomPercent, 1f);
                if (binaryBlur) {
                    bottomPercent = bottomPercent < 1.0f ? 0f : 1f;
                }
                blurCallback.onBottomBlurChanged(bottomPercent);
            }
        }
    }

    /**
     * 计算 WebView 内容的真实高度（考虑缩放）
     */
    public final int getScaledContentHeight(WebView webView) {
        // Subtracts both paddings before scaling and floors the product, e.g. content 1000,
        // paddings 10 and 10, scale 2.5 give 2450.
        int paddingTop = webView.getPaddingTop();
        int paddingBottom = webView.getPaddingBottom();

        // 获取 WebView 的缩放因子
        float scale = webView.getScale();
        // A zero or negative scale would collapse or flip the height, so 1 is used and the
        // unscaled height is returned.
        if (scale <= 0) {
            scale = 1.0f; // 缩放因子无效时按 1 处理
        }

        // 计算内容真实高度（去除 padding，并应用缩放）
        return (int) Math.floor((webView.getContentHeight() - paddingTop - paddingBottom) * scale);
    }
}
