package com.torviria.core.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import androidx.appcompat.widget.view.VToolbarNavigationView;

public class ViewPropertyUtils {

    public static void setImportantForAccessibility(Object object, int value) {
        if (object instanceof View) {
            ((View) object).setImportantForAccessibility(value);
        }
    }

    public static void setMaxWidth(TextView textView, int value) {
        if (textView != null) {
            textView.setMaxWidth(value);
        }
    }

    public static void setMinHeight(TextView textView, float value) {
        if (textView != null) {
            textView.setMinimumHeight((int) value);
            textView.setMinHeight((int) value);
        }
    }

    public static void setMinWidth(TextView textView, float value) {
        if (textView != null) {
            textView.setMinimumWidth((int) value);
            textView.setMinWidth((int) value);
        }
    }

    public static void setNavigationViewMinSize(VToolbarNavigationView vToolbarNavigationView, int value, int value2) {
        setMinWidthHeight(vToolbarNavigationView, value, value2);
    }

    public static void setOnClickListener(Object object, OnClickListener onClickListener) {
        if (object instanceof View) {
            ((View) object).setOnClickListener(onClickListener);
        }
    }

    public static ColorStateList getColorStateList(Context context, int value) {
        return ResourceUtils.getColorStateList(context, value);
    }

    public static void q0(Object object) {
    }

    public static void setVisibility(Object object, int value) {
        if (object instanceof View) {
            ((View) object).setVisibility(value);
        }
    }

    public static void setMinWidthHeight(View view, int value, int value2) {
        ColorUtils.setMinWidthHeight(view, value, value2);
    }

    public static void setContentDescription(Object object, CharSequence text) {
        if (object instanceof View) {
            ((View) object).setContentDescription(text);
        }
    }

    public static void setEnabled(Object object, boolean flag) {
        if (object instanceof View) {
            ((View) object).setEnabled(flag);
        }
    }

    public static void setFocusable(View view, boolean flag) {
        if (view != null) {
            view.setFocusable(flag);
        }
    }
}
