/*
 * Reports through reflection whether a HorizontalScrollView or ScrollView has a null platform
 * edge-glow field. applyOverScroll uses that answer after turning the spring effect on, to decide
 * whether a reset is also needed. Each view type has its own pair of static caches: the reflected
 * Field, looked up once and reused, and a failure flag. Once any exception sets that flag, the
 * check returns false from then on without retrying.
 */
package app.tabs;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import app.scroll.SpringEffectHelper;

import java.lang.reflect.Field;

public abstract class OverScrollUtils {

    /**
     * Null until a lookup fails; Boolean.TRUE afterwards for the life of the process.
     */
    public static Boolean horizontalReflectionFailed;

    public static Field edgeGlowLeftField;

    /**
     * 是否没有水平滑动边缘的颜色?
     *
     * @param view Hsv
     * @return boolean
     */
    public static boolean hasNoHorizontalEdgeGlow(HorizontalScrollView view) {

        if (horizontalReflectionFailed != null && horizontalReflectionFailed) {

            return false;
        }

        try {

            if (edgeGlowLeftField == null) {

                edgeGlowLeftField = HorizontalScrollView.class.getDeclaredField("mEdgeGlowLeft");

                edgeGlowLeftField.setAccessible(true);
            }

            // True only when this view's glow field holds null; a missing field or denied access
            // lands in the catch.
            return edgeGlowLeftField.get(view) == null;
        } catch (Exception e) {

            horizontalReflectionFailed = Boolean.TRUE;

            return false;
        }
    }

    public static Boolean scrollViewReflectionFailed;

    public static Field edgeGlowTopField;

    /**
     * 是否没有垂直滑动边缘颜色?
     *
     * @param view sv
     * @return boolean
     */
    public static boolean hasNoVerticalEdgeGlow(ScrollView view) {

        if (scrollViewReflectionFailed != null && scrollViewReflectionFailed) {

            return false;
        }

        try {

            if (edgeGlowTopField == null) {

                edgeGlowTopField = ScrollView.class.getDeclaredField("mEdgeGlowTop");

                edgeGlowTopField.setAccessible(true);
            }

            return edgeGlowTopField.get(view) == null;
        } catch (Exception e) {

            scrollViewReflectionFailed = Boolean.TRUE;

            return false;
        }
    }

    public static boolean hasNoEdgeGlow(View view) {

        if (view instanceof HorizontalScrollView) {

            return hasNoHorizontalEdgeGlow((HorizontalScrollView) view);
        }

        if (view instanceof ScrollView) {

            return hasNoVerticalEdgeGlow((ScrollView) view);
        }

        // Any other view type counts as having a glow, so applyOverScroll skips the reset for it.
        return false;
    }

    public static boolean resetOverScroll(View view) {

        SpringEffectHelper.safeSetSpringEffect(view.getContext(), view, false);

        view.setOverScrollMode(View.OVER_SCROLL_ALWAYS);

        // Only this last call's result is returned; the result of the first spring call is
        // dropped.
        return SpringEffectHelper.safeSetSpringEffect(view.getContext(), view, true);
    }

    /**
     * The disabled branch uses the view's own context, while enabling uses the context argument.
     */
    public static boolean applyOverScroll(Context context, View view, boolean enabled) {

        if (!enabled) {

            return SpringEffectHelper.safeSetSpringEffect(view.getContext(), view, false);
        }

        boolean rs = SpringEffectHelper.safeSetSpringEffect(context, view, true);

        if (hasNoEdgeGlow(view)) {

            return resetOverScroll(view);
        }

        return rs;
    }
}
