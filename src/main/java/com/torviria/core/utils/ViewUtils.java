/*
 * Null-tolerant view helpers: each returns quietly, or hands back null or a default, when the view
 * or its layout params are missing, and otherwise sets the pointer, alpha, tags, sizes, margins,
 * accessibility class or night mode. Colour work is passed to ColorUtils2, and night mode is
 * passed to NightModeUtil. The colour helpers treat an int as ARGB, with alpha in the top byte.
 * Layout changes are followed by requestLayout so they take effect on the next layout pass.
 */
package com.torviria.core.utils;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff.Mode;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.torviria.widget.tabs.VTabLayout;

public class ViewUtils {

    /** A mouse over the button shows the hand pointer. */
    public static void applyHoverEffect(ImageView imageView) {
        if (imageView != null) {
            imageView.setPointerIcon(android.view.PointerIcon.getSystemIcon(imageView.getContext(), android.view.PointerIcon.TYPE_HAND));
        }
    }

    /**
     * Replaces the alpha byte with alpha clamped to 0..1, multiplied by 255 and rounded:
     * 0xFF112233 with 0.5 gives round(127.5) = 128, so 0x80112233, and an alpha of 1.5 clamps to
     * 255.
     */
    public static int getColorWithAlpha(int color, float alpha) {
        return ((color & 0x00FFFFFF) | (Math.round(Math.max(0f, Math.min(1f, (float) alpha)) * 255) << 24));
    }

    /**
     * Scales the existing alpha rather than replacing it; >>> stops the top byte from
     * sign-extending, so 0x80112233 with 0.5 gives 128 × 0.5 = 64, which is 0x40112233, and a
     * scale above 1 leaves the alpha unchanged.
     */
    public static int getColorWithScaledAlpha(int color, float alphaScale) {
        int alpha = Math.round((color >>> 24) * Math.max(0f, Math.min(1f, alphaScale)));
        return (color & 0x00FFFFFF) | (alpha << 24);
    }

    public static int[] getLocationOnScreen(View view) {
        return view != null ? ColorUtils2.getViewLocation(view) : null;
    }

    public static Object getTag(View view, int key) {
        return view != null ? view.getTag(key) : null;
    }

    /**
     * A stored null and a missing tag both yield defaultValue, so a null tag cannot be told apart
     * from no tag.
     */
    public static Object getTag(RelativeLayout relativeLayout, int key, Object defaultValue) {
        Object tag = relativeLayout != null ? relativeLayout.getTag(key) : null;
        return tag != null ? tag : defaultValue;
    }

    public static Object getTagOrDefault(RelativeLayout relativeLayout, int key, Object defaultValue) {
        return getTag(relativeLayout, key, defaultValue);
    }

    public static void setLibraryVersion(View view, String version) {
    }

    public static void markViewType(View view, boolean flag, String typeName) {
    }

    public static void logVersion(VTabLayout vTabLayout, String version) {
    }

    /** The selected state no longer changes the list's colour (a marquee text is kept selected). */
    public static void makeState_selected(ColorStateList colors, int state) {
        ColorUtils2.removeStateColor(colors, state);
    }

    /** With enabled set, accessibility services are told the layout is of this class. */
    public static void setAccessibilityClassName(FrameLayout frameLayout, boolean enabled, String className) {
        if (frameLayout == null) {
            return;
        }
        // Turning this off removes any delegate on the layout, not only one set here.
        if (!enabled) {
            frameLayout.setAccessibilityDelegate(null);
            return;
        }
        frameLayout.setAccessibilityDelegate(new android.view.View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(android.view.View host, android.view.accessibility.AccessibilityNodeInfo info) {
                // super fills in the node first, so only the class name is overridden and the
                // other fields keep the values it set.
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(className);
            }
        });
    }

    public static void setAlpha(View view, float alpha) {
        if (view != null) {
            view.setAlpha(alpha);
        }
    }

    public static void setComponentVersion(View view, String version) {
    }

    public static void setHeight(ViewGroup group, int height) {
        // Layout params are required; without them the height has nowhere to be stored, so the
        // call changes nothing.
        if (group != null && group.getLayoutParams() != null) {
            group.getLayoutParams().height = height;
            group.requestLayout();
        }
    }

    public static void setMarginStartAndEnd(LinearLayout linearLayout, int margin) {
        // Only MarginLayoutParams carry margins; a layout whose params are plain LayoutParams is
        // left as it is.
        if (linearLayout != null && linearLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) linearLayout.getLayoutParams();
            lp.setMarginStart(margin);
            lp.setMarginEnd(margin);
            linearLayout.requestLayout();
        }
    }

    public static void setMarginTop(View view, int topMargin) {
        // The same rule as setMarginStartAndEnd applies: without MarginLayoutParams the top margin
        // is not applied.
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin = topMargin;
            view.requestLayout();
        }
    }

    public static void setMinHeight(LinearLayout linearLayout, int minHeight) {
        if (linearLayout != null) {
            linearLayout.setMinimumHeight(minHeight);
        }
    }

    public static void setNightMode(View view, int nightMode) {
        if (view != null) {
            app.util3.NightModeUtil.setViewNightMode(view, nightMode);
        }
    }

    public static void setPadding(ImageView imageView, int padding) {
        if (imageView != null) {
            imageView.setPadding(padding, padding, padding, padding);
        }
    }

    public static void setTag(View view, int key, Object tag) {
        if (view != null) {
            view.setTag(key, tag);
        }
    }

    public static void setVersion(FrameLayout frameLayout, String version) {
    }

    public static void setVersionTag(View view, String version) {
    }

    public static void setViewType(View view, boolean flag, String typeName) {
    }

    public static void setViewTypeTag(LinearLayout linearLayout, boolean flag, String typeName) {
    }

    public static void setViewVersion(Object object, String version) {
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public static void setWidgetVersion(ViewGroup group, String version) {
    }

    public static Drawable tintDrawable(Drawable drawable, ColorStateList colors, Mode mode) {
        return ColorUtils2.tintDrawable(drawable, colors, mode);
    }
}
