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

    public static int getColorWithAlpha(int value, float value2) {
        return ((value & 0x00FFFFFF) | (Math.round(Math.max(0f, Math.min(1f, (float) value2)) * 255) << 24));
    }

    public static int getColorWithScaledAlpha(int value, float value2) {
        int alpha = Math.round((value >>> 24) * Math.max(0f, Math.min(1f, value2)));
        return (value & 0x00FFFFFF) | (alpha << 24);
    }

    public static int[] getLocationOnScreen(View view) {
        return view != null ? ColorUtils2.getViewLocation(view) : null;
    }

    public static Object getTag(View view, int value) {
        return view != null ? view.getTag(value) : null;
    }

    public static Object getTag(RelativeLayout relativeLayout, int value, Object object) {
        Object tag = relativeLayout != null ? relativeLayout.getTag(value) : null;
        return tag != null ? tag : object;
    }

    public static Object getTagOrDefault(RelativeLayout relativeLayout, int value, Object object) {
        return getTag(relativeLayout, value, object);
    }

    public static void setLibraryVersion(View view, String text) {
    }

    public static void markViewType(View view, boolean flag, String text) {
    }

    public static void logVersion(VTabLayout vTabLayout, String text) {
    }

    /** The selected state no longer changes the list's colour (a marquee text is kept selected). */
    public static void makeState_selected(ColorStateList colors, int value) {
        ColorUtils2.removeStateColor(colors, value);
    }

    /** With flag set, accessibility services are told the layout is of this class. */
    public static void setAccessibilityClassName(FrameLayout frameLayout, boolean flag, String text) {
        if (frameLayout == null) {
            return;
        }
        if (!flag) {
            frameLayout.setAccessibilityDelegate(null);
            return;
        }
        frameLayout.setAccessibilityDelegate(new android.view.View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(android.view.View host, android.view.accessibility.AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(text);
            }
        });
    }

    public static void setAlpha(View view, float value) {
        if (view != null) {
            view.setAlpha(value);
        }
    }

    public static void setComponentVersion(View view, String text) {
    }

    public static void setHeight(ViewGroup group, int value) {
        if (group != null && group.getLayoutParams() != null) {
            group.getLayoutParams().height = value;
            group.requestLayout();
        }
    }

    public static void setMarginStartAndEnd(LinearLayout linearLayout, int value) {
        if (linearLayout != null && linearLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) linearLayout.getLayoutParams();
            lp.setMarginStart(value);
            lp.setMarginEnd(value);
            linearLayout.requestLayout();
        }
    }

    public static void setMarginTop(View view, int value) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin = value;
            view.requestLayout();
        }
    }

    public static void setMinHeight(LinearLayout linearLayout, int value) {
        if (linearLayout != null) {
            linearLayout.setMinimumHeight(value);
        }
    }

    public static void setNightMode(View view, int value) {
        if (view != null) {
            app.util3.NightModeUtil.setViewNightMode(view, value);
        }
    }

    public static void setPadding(ImageView imageView, int value) {
        if (imageView != null) {
            imageView.setPadding(value, value, value, value);
        }
    }

    public static void setTag(View view, int value, Object object) {
        if (view != null) {
            view.setTag(value, object);
        }
    }

    public static void setVersion(FrameLayout frameLayout, String text) {
    }

    public static void setVersionTag(View view, String text) {
    }

    public static void setViewType(View view, boolean flag, String text) {
    }

    public static void setViewTypeTag(LinearLayout linearLayout, boolean flag, String text) {
    }

    public static void setViewVersion(Object object, String text) {
    }

    public static void setVisibility(View view, int value) {
        if (view != null) {
            view.setVisibility(value);
        }
    }

    public static void setWidgetVersion(ViewGroup group, String text) {
    }

    public static Drawable tintDrawable(Drawable drawable, ColorStateList colors, Mode mode) {
        return ColorUtils2.tintDrawable(drawable, colors, mode);
    }
}
