/*
 * Null-tolerant setters for view properties: those taking an Object act only on View instances and
 * silently skip anything else, and those typed as views skip null. Sizes given as float are
 * truncated to int by the cast, so 47.9 becomes 47. Minimum sizes for the toolbar navigation view
 * go through ColorUtils, and colour lists are loaded through ResourceUtils.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import androidx.appcompat.widget.view.VToolbarNavigationView;

public class ViewPropertyUtils {

    public static void setImportantForAccessibility(Object object, int mode) {
        if (object instanceof View) {
            ((View) object).setImportantForAccessibility(mode);
        }
    }

    public static void setMaxWidth(TextView textView, int maxWidth) {
        if (textView != null) {
            textView.setMaxWidth(maxWidth);
        }
    }

    public static void setMinHeight(TextView textView, float minHeight) {
        if (textView != null) {
            textView.setMinimumHeight((int) minHeight);
            // TextView keeps a minimum height of its own, apart from View's minimum, so both are
            // set to the same truncated value.
            textView.setMinHeight((int) minHeight);
        }
    }

    public static void setMinWidth(TextView textView, float minWidth) {
        if (textView != null) {
            textView.setMinimumWidth((int) minWidth);
            // The same pairing applies to width: View's minimum and TextView's own minimum width
            // both receive the truncated value.
            textView.setMinWidth((int) minWidth);
        }
    }

    /**
     * Forwards to setMinWidthHeight, so the sizing rule is the one in
     * ColorUtils.setMinWidthHeight.
     */
    public static void setNavigationViewMinSize(VToolbarNavigationView vToolbarNavigationView, int minWidth, int minHeight) {
        setMinWidthHeight(vToolbarNavigationView, minWidth, minHeight);
    }

    public static void setOnClickListener(Object object, OnClickListener onClickListener) {
        if (object instanceof View) {
            ((View) object).setOnClickListener(onClickListener);
        }
    }

    public static ColorStateList getColorStateList(Context context, int resId) {
        return ResourceUtils.getColorStateList(context, resId);
    }

    public static void q0(Object object) {
    }

    public static void setVisibility(Object object, int visibility) {
        if (object instanceof View) {
            ((View) object).setVisibility(visibility);
        }
    }

    public static void setMinWidthHeight(View view, int minWidth, int minHeight) {
        ColorUtils.setMinWidthHeight(view, minWidth, minHeight);
    }

    public static void setContentDescription(Object object, CharSequence text) {
        if (object instanceof View) {
            ((View) object).setContentDescription(text);
        }
    }

    public static void setEnabled(Object object, boolean enabled) {
        if (object instanceof View) {
            ((View) object).setEnabled(enabled);
        }
    }

    public static void setFocusable(View view, boolean focusable) {
        if (view != null) {
            view.setFocusable(focusable);
        }
    }
}
