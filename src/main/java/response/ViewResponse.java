/*
 * Applies the generic responsive properties to any dispatched view: size, weight, minimum size,
 * background, margins and padding, plus an appear or disappear animation. For each property it
 * first resolves the default from the android attrs, then on enter overrides it with any value set
 * in the active attrs, so leaving reapplies the defaults. It then hands text views to the cached
 * TextViewResponse, passes the response to the hover layout state, and runs RelativeLayoutResponse
 * when auto-size is on. It always returns false, leaving the choice of child traversal to the
 * class-specific filter.
 */
package response;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import hover.HoverModeAttrs;
import hover.listener.HoverTouchFilter;
import responsive.attr.RxuiAttrs;
import animation2.AnimationOrAnimator;

/**
 * <功能描述> 判断响应与非响应的样式控制<br>
 */
public class ViewResponse implements HoverTouchFilter {

    public final String logTag = "ViewResponse";

    /**
     * Called by ResponseViewFactory.dispatchResponse, which has already checked view and rxuiAttrs
     * for null. When response is true, getActiveAttrs() must be non-null, because it is read below
     * without a check.
     */
    @Override
    public boolean filterTouch(View view, boolean response, RxuiAttrs rxuiAttrs) {
        Resources resources = view.getContext().getResources();

        // 宽高为 -3 时表示未设置
        final int firstLayoutWidth;
        // A positive width is a dimension resource resolved to pixels. Zero and negative values
        // other than -3 are used as they are, so -1 gives MATCH_PARENT and -2 gives WRAP_CONTENT.
        if (rxuiAttrs.getAndroidAttrs().getLayoutWidth() != -3) {
            if (rxuiAttrs.getAndroidAttrs().getLayoutWidth() > 0) {
                firstLayoutWidth = resolveDimen(resources, rxuiAttrs.getAndroidAttrs().getLayoutWidth());

            } else {
                firstLayoutWidth = rxuiAttrs.getAndroidAttrs().getLayoutWidth();
            }
        } else {
            firstLayoutWidth = -3;
        }

        final int firstLayoutHeight;
        // Height follows the same rule as width.
        if (rxuiAttrs.getAndroidAttrs().getLayoutHeight() != -3) {
            if (rxuiAttrs.getAndroidAttrs().getLayoutHeight() > 0) {
                firstLayoutHeight = resolveDimen(resources, rxuiAttrs.getAndroidAttrs().getLayoutHeight());

            } else {
                firstLayoutHeight = rxuiAttrs.getAndroidAttrs().getLayoutHeight();
            }
        } else {
            firstLayoutHeight = -3;
        }

        // The first values are the defaults restored on exit; unset fields become 0, and 0 is
        // never applied below, save that an unset background clears the active one on exit.
        final float firstLayoutWeight;
        // Weight is a plain float, not a resource, so it is copied unresolved.
        if (rxuiAttrs.getAndroidAttrs().getLayoutWeight() > 0) {
            firstLayoutWeight = rxuiAttrs.getAndroidAttrs().getLayoutWeight();
        } else {
            firstLayoutWeight = 0;
        }

        final int firstMinWidth;
        // Minimum sizes, margins and paddings below are all positive dimension resources resolved
        // through resolveDimen.
        if (rxuiAttrs.getAndroidAttrs().getMinWidth() > 0) {
            firstMinWidth = resolveDimen(resources, rxuiAttrs.getAndroidAttrs().getMinWidth());
        } else {
            firstMinWidth = 0;
        }
        final int firstMinHeight;
        if (rxuiAttrs.getAndroidAttrs().getMinHeight() > 0) {
            firstMinHeight = resolveDimen(resources, rxuiAttrs.getAndroidAttrs().getMinHeight());
        } else {
            firstMinHeight = 0;
        }

        final int firstBackground;
        // Background stays a drawable resource id, which is later passed to setBackgroundResource.
        if (rxuiAttrs.getAndroidAttrs().getBackground() > 0) {
            firstBackground = rxuiAttrs.getAndroidAttrs().getBackground();
        } else {
            firstBackground = 0;
        }

        final int firstMargin;
        // A positive uniform margin later overrides every per-side margin.
        if (rxuiAttrs.getAndroidAttrs().getLayoutMargin() > 0) {
            firstMargin = resolveDimen(resources, rxuiAttrs.getAndroidAttrs().getLayoutMargin());
        } else {
            firstMargin = 0;
        }

        final int firstMarginTop;
        if (rxuiAttrs.getAndroidAttrs().getLayoutMarginTop() > 0) {
            firstMarginTop = resolveDimen(resources, rxuiAttrs.getAndroidAttrs().getLayoutMarginTop());
        } else {
            firstMarginTop = 0;
        }

        final int firstMarginStart;
        if (rxuiAttrs.getAndroidAttrs().getLayoutMarginStart() > 0) {
            firstMarginStart = resolveDimen(resources, rxuiAttrs.getAndroidAttrs().getLayoutMarginStart());
        } else {
            firstMarginStart = 0;
        }

        final int firstMarginBottom;
        if (rxuiAttrs.getAndroidAttrs().getLayoutMarginBottom() > 0) {
            firstMarginBottom = resolveDimen(resources, rxuiAttrs.getAndroidAttrs().getLayoutMarginBottom());
        } else {
            firstMarginBottom = 0;
        }

        final int firstMarginEnd;
        if (rxuiAttrs.getAndroidAttrs().getLayoutMarginEnd() > 0) {
            firstMarginEnd = resolveDimen(resources, rxuiAttrs.getAndroidAttrs().getLayoutMarginEnd());
        } else {
            firstMarginEnd = 0;
        }

        final int firstPadding;
        // A positive uniform padding likewise overrides every per-side padding.
        if (rxuiAttrs.getAndroidAttrs().getPadding() > 0) {
            firstPadding = resolveDimen(resources, rxuiAttrs.getAndroidAttrs().getPadding());
        } else {
            firstPadding = 0;
        }

        final int firstPaddingTop;
        if (rxuiAttrs.getAndroidAttrs().getPaddingTop() > 0) {
            firstPaddingTop = resolveDimen(resources, rxuiAttrs.getAndroidAttrs().getPaddingTop());
        } else {
            firstPaddingTop = 0;
        }

        final int firstPaddingStart;
        if (rxuiAttrs.getAndroidAttrs().getPaddingStart() > 0) {
            firstPaddingStart = resolveDimen(resources, rxuiAttrs.getAndroidAttrs().getPaddingStart());
        } else {
            firstPaddingStart = 0;
        }

        final int firstPaddingBottom;
        if (rxuiAttrs.getAndroidAttrs().getPaddingBottom() > 0) {
            firstPaddingBottom = resolveDimen(resources, rxuiAttrs.getAndroidAttrs().getPaddingBottom());
        } else {
            firstPaddingBottom = 0;
        }

        final int firstPaddingEnd;
        if (rxuiAttrs.getAndroidAttrs().getPaddingEnd() > 0) {
            firstPaddingEnd = resolveDimen(resources, rxuiAttrs.getAndroidAttrs().getPaddingEnd());
        } else {
            firstPaddingEnd = 0;
        }

        final int firstStyle = rxuiAttrs.getAndroidAttrs().getStyle();

        // 响应式处理
        int activeLayoutWidth = firstLayoutWidth;
        // Active values start as the defaults, so on enter each active field left unset falls back
        // to its default. Example: a default padding resolving to 16 px with no active padding
        // gives 16 px both while responding and after leaving.
        int activeLayoutHeight = firstLayoutHeight;
        float activeLayoutWeight = firstLayoutWeight;
        int activeLayoutMinWidth = firstMinWidth;
        int activeLayoutMinHeight = firstMinHeight;
        int activeBackground = firstBackground;
        int activeMargin = firstMargin;
        int activeMarginTop = firstMarginTop;
        int activeMarginStart = firstMarginStart;
        int activeMarginBottom = firstMarginBottom;
        int activeMarginEnd = firstMarginEnd;
        int activePadding = firstPadding;
        int activePaddingTop = firstPaddingTop;
        int activePaddingStart = firstPaddingStart;
        int activePaddingBottom = firstPaddingBottom;
        int activePaddingEnd = firstPaddingEnd;
        int activeStyle = 0;

        // Overrides follow the default rules: width and height apply whenever they are not -3, and
        // every other field only when positive, so a zero in the active attrs can never clear a
        // default.
        if (response) {
            // Example: the default width is a resource resolving to 200 px and the active width is
            // -1, so the view gets MATCH_PARENT while responding and 200 px after leaving.
            if (rxuiAttrs.getActiveAttrs().getLayoutWidth() != -3) {
                if (rxuiAttrs.getActiveAttrs().getLayoutWidth() > 0) {
                    activeLayoutWidth = resolveDimen(resources, rxuiAttrs.getActiveAttrs().getLayoutWidth());
                } else {
                    activeLayoutWidth = rxuiAttrs.getActiveAttrs().getLayoutWidth();
                }
            }
            if (rxuiAttrs.getActiveAttrs().getLayoutHeight() != -3) {
                if (rxuiAttrs.getActiveAttrs().getLayoutHeight() > 0) {
                    activeLayoutHeight = resolveDimen(resources, rxuiAttrs.getActiveAttrs().getLayoutHeight());
                } else {
                    activeLayoutHeight = rxuiAttrs.getActiveAttrs().getLayoutHeight();
                }
            }
            if (rxuiAttrs.getActiveAttrs().getLayoutWeight() > 0) {
                activeLayoutWeight = rxuiAttrs.getActiveAttrs().getLayoutWeight();
            }
            if (rxuiAttrs.getActiveAttrs().getMinHeight() > 0) {
                activeLayoutMinHeight = resolveDimen(resources, rxuiAttrs.getActiveAttrs().getMinHeight());
            }
            if (rxuiAttrs.getActiveAttrs().getMinWidth() > 0) {
                activeLayoutMinWidth = resolveDimen(resources, rxuiAttrs.getActiveAttrs().getMinWidth());
            }
            if (rxuiAttrs.getActiveAttrs().getBackground() > 0) {
                activeBackground = rxuiAttrs.getActiveAttrs().getBackground();
            }
            if (rxuiAttrs.getActiveAttrs().getLayoutMargin() > 0) {
                activeMargin = resolveDimen(resources, rxuiAttrs.getActiveAttrs().getLayoutMargin());

            }
            if (rxuiAttrs.getActiveAttrs().getLayoutMarginTop() > 0) {
                activeMarginTop = resolveDimen(resources, rxuiAttrs.getActiveAttrs().getLayoutMarginTop());

            }
            if (rxuiAttrs.getActiveAttrs().getLayoutMarginStart() > 0) {
                activeMarginStart = resolveDimen(resources, rxuiAttrs.getActiveAttrs().getLayoutMarginStart());
            }
            if (rxuiAttrs.getActiveAttrs().getLayoutMarginBottom() > 0) {
                activeMarginBottom = resolveDimen(resources, rxuiAttrs.getActiveAttrs().getLayoutMarginBottom());
            }
            if (rxuiAttrs.getActiveAttrs().getLayoutMarginEnd() > 0) {
                activeMarginEnd = resolveDimen(resources, rxuiAttrs.getActiveAttrs().getLayoutMarginEnd());
            }

            if (rxuiAttrs.getActiveAttrs().getPadding() > 0) {
                activePadding = resolveDimen(resources, rxuiAttrs.getActiveAttrs().getPadding());
            }
            if (rxuiAttrs.getActiveAttrs().getPaddingTop() > 0) {
                activePaddingTop = resolveDimen(resources, rxuiAttrs.getActiveAttrs().getPaddingTop());
            }
            if (rxuiAttrs.getActiveAttrs().getPaddingStart() > 0) {
                activePaddingStart = resolveDimen(resources, rxuiAttrs.getActiveAttrs().getPaddingStart());
            }
            if (rxuiAttrs.getActiveAttrs().getPaddingBottom() > 0) {
                activePaddingBottom = resolveDimen(resources, rxuiAttrs.getActiveAttrs().getPaddingBottom());
            }
            if (rxuiAttrs.getActiveAttrs().getPaddingEnd() > 0) {
                activePaddingEnd = resolveDimen(resources, rxuiAttrs.getActiveAttrs().getPaddingEnd());
            }
            activeStyle = rxuiAttrs.getResponseAttrs().getStyle();
        }
        // 背景
        if (activeBackground > 0) {
            // Any positive background, default or active, is set again on every call.
            view.setBackgroundResource(activeBackground);
        } else if (!response && rxuiAttrs.getActiveAttrs().getBackground() > 0) {
            // With no default background, leaving takes off the one the active attrs set.
            view.setBackgroundResource(0);
        }

        // Padding is set on every call: a uniform value fills all four sides; otherwise each side
        // gets its own value, with 0 for an unset side.
        if (activePadding > 0) {
            view.setPaddingRelative(activePadding, activePadding, activePadding, activePadding);
        } else {
            view.setPaddingRelative(activePaddingStart, activePaddingTop, activePaddingEnd, activePaddingBottom);
        }
        // Only positive minimums are applied; a zero leaves the view's current minimum in place.
        if (activeLayoutMinHeight > 0) {
            view.setMinimumHeight(activeLayoutMinHeight);
        }
        if (activeLayoutMinWidth > 0) {
            view.setMinimumWidth(activeLayoutMinWidth);
        }

        // The appear or disappear animation starts after the static properties are set.
        applyBackgroundResponse(view, response, rxuiAttrs);

        // 简单尺寸变化
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The params may be null if none were set. With any positive margin, the params must
        // support margins; otherwise only width, height and weight are changed.
        if (activeMargin > 0 || activeMarginTop > 0 || activeMarginStart > 0 || activeMarginBottom > 0 || activeMarginEnd > 0) {
            if (layoutParams == null) {
                layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            ViewGroup.MarginLayoutParams activeLayoutParams;
            // Params that don't extend MarginLayoutParams are replaced by new WRAP_CONTENT
            // MarginLayoutParams, so their other settings are not carried over.
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                activeLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            } else {
                activeLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            // -3 marks an unset width or height, which is left as it is.
            if (activeLayoutWidth != -3) {
                activeLayoutParams.width = activeLayoutWidth;
            }
            if (activeLayoutHeight != -3) {
                activeLayoutParams.height = activeLayoutHeight;
            }
            // Unset sides keep their current margin. Example: with no uniform margin and a top
            // margin resolving to 12 px, only topMargin changes, to 12.
            if (activeMargin > 0) {
                activeLayoutParams.setMarginStart(activeMargin);
                activeLayoutParams.setMarginEnd(activeMargin);
                activeLayoutParams.topMargin = activeMargin;
                activeLayoutParams.bottomMargin = activeMargin;
            } else {
                if (activeMarginStart > 0) {
                    activeLayoutParams.setMarginStart(activeMarginStart);
                }
                if (activeMarginEnd > 0) {
                    activeLayoutParams.setMarginEnd(activeMarginEnd);
                }
                if (activeMarginTop > 0) {
                    activeLayoutParams.topMargin = activeMarginTop;
                }
                if (activeMarginBottom > 0) {
                    activeLayoutParams.bottomMargin = activeMarginBottom;
                }
            }

            // Weight reaches only params that are already LinearLayout.LayoutParams; the new
            // MarginLayoutParams built above never are.
            if (activeLayoutWeight > 0) {
                if (activeLayoutParams instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams) activeLayoutParams).weight = activeLayoutWeight;
                }
            }

            view.setLayoutParams(activeLayoutParams);
        } else {
            // Existing params are edited in place, and missing params are created with
            // WRAP_CONTENT for any unset dimension. Example: width -1 and height -3 give new
            // params of MATCH_PARENT by WRAP_CONTENT.
            if (activeLayoutWidth != -3 || activeLayoutHeight != -3) {
                if (layoutParams != null) {
                    if (activeLayoutWidth != -3) {
                        layoutParams.width = activeLayoutWidth;
                    }
                    if (activeLayoutHeight != -3) {
                        layoutParams.height = activeLayoutHeight;
                    }
                } else {
                    layoutParams = new ViewGroup.LayoutParams(
                            activeLayoutWidth == -3 ? ViewGroup.LayoutParams.WRAP_CONTENT : activeLayoutWidth,
                            activeLayoutHeight == -3 ? ViewGroup.LayoutParams.WRAP_CONTENT : activeLayoutHeight);
                }
            }
            if (activeLayoutWeight > 0) {
                if (layoutParams instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams) layoutParams).weight = activeLayoutWeight;
                }
            }

            // Params are set only when some exist, so a view with none and no size to set is left
            // without params.
            if (layoutParams != null) {
                view.setLayoutParams(layoutParams);
            }

        }

        // Text color and size come from the cached TextViewResponse, whose return value is ignored
        // here.
        if (view instanceof TextView) {
            HoverTouchFilter mTextViewResponse = ResponseViewFactory.getCachedResponse(TextView.class);
            mTextViewResponse.filterTouch(view, response, rxuiAttrs);

        }
        // The layout state receives true only when the view is responding and canEnterHover
        // accepts the active attrs; in every other case it receives false.
        HoverModeAttrs hoverModeAttrs = rxuiAttrs.getLayoutState();
        if (hoverModeAttrs != null) {
            hoverModeAttrs.setResponse(view, response && hoverModeAttrs.canEnterHover(rxuiAttrs.getActiveAttrs()));
        }

        // Auto-size comes from the response attrs or the style. A new RelativeLayoutResponse is
        // built each time, which works because its recorded heights are kept in rxuiAttrs.
        if (rxuiAttrs.getResponseAttrs().isAutoSize() || (rxuiAttrs.getRxuiStyle() != null && rxuiAttrs.getRxuiStyle().hasAutoSize())) {
            RelativeLayoutResponse filter = new RelativeLayoutResponse();
            filter.filterTouch(view, response, rxuiAttrs);
        }
        // False lets dispatchResponse rely on the class-specific filter for the traversal
        // decision.
        return false;
    }


    /**
     * Returns a dimension resource in pixels. If the lookup throws, a value from 1 to 99999 is
     * taken as a pixel count, and anything else gives 0. Example: an id that resolves gives its
     * pixel size, while 24, whose lookup fails, returns 24.
     */
    public int resolveDimen(Resources resources, int resId) {
        if (resources != null && resId > 0) {
            try {
                return resources.getDimensionPixelSize(resId);
            } catch (Throwable t) {
                if (resId > 0 && resId < 100000) {
                    return resId;
                }
            }
        }
        return 0;
    }

    /**
     * Loads the appear animation on enter, or the disappear one on leave, from the response attrs
     * and starts it on the view. A non-positive id or a null load result does nothing.
     */
    public final void applyBackgroundResponse(View view, boolean response, RxuiAttrs rxuiAttrs) {
        final int appearAnim = rxuiAttrs.getResponseAttrs().getAppearAnim();
        final int disappearAnim = rxuiAttrs.getResponseAttrs().getDisappearAnim();
        if (response && appearAnim > 0) {
            final AnimationOrAnimator animator = AnimationOrAnimator.loadAnimationOrAnimator(view.getContext(), appearAnim);
            if (animator != null) {
                animator.start(view, null);
            }
        } else if (!response && disappearAnim > 0) {
            final AnimationOrAnimator animator = AnimationOrAnimator.loadAnimationOrAnimator(view.getContext(), disappearAnim);
            if (animator != null) {
                animator.start(view, null);
            }
        }
    }
}
