package com.torviria.core.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import androidx.appcompat.widget.view.VToolbarNavigationView;

public class j0_2 {

    public static void E0(Object object, int value) {
        if (object instanceof View) {
            ((View) object).setImportantForAccessibility(value);
        }
    }

    public static void Q0(TextView textView, int value) {
        if (textView != null) {
            textView.setMaxWidth(value);
        }
    }

    public static void R0(TextView textView, float value) {
        if (textView != null) {
            textView.setMinimumHeight((int) value);
            textView.setMinHeight((int) value);
        }
    }

    public static void S0(TextView textView, float value) {
        if (textView != null) {
            textView.setMinimumWidth((int) value);
            textView.setMinWidth((int) value);
        }
    }

    public static void T0(VToolbarNavigationView vToolbarNavigationView, int value, int value2) {
        t1(vToolbarNavigationView, value, value2);
    }

    public static void U0(Object object, OnClickListener onClickListener) {
        if (object instanceof View) {
            ((View) object).setOnClickListener(onClickListener);
        }
    }

    public static ColorStateList q(Context context, int value) {
        return ResourceUtils.getColorStateList(context, value);
    }

    public static void q0(Object object) {
    }

    public static void r1(Object object, int value) {
        if (object instanceof View) {
            ((View) object).setVisibility(value);
        }
    }

    public static void t1(View view, int value, int value2) {
        ColorUtils.setMinWidthHeight(view, value, value2);
    }

    public static void u0(Object object, CharSequence text) {
        if (object instanceof View) {
            ((View) object).setContentDescription(text);
        }
    }

    public static void y0(Object object, boolean flag) {
        if (object instanceof View) {
            ((View) object).setEnabled(flag);
        }
    }

    public static void z0(View view, boolean flag) {
        if (view != null) {
            view.setFocusable(flag);
        }
    }
}
