package com.torviria.core.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import androidx.appcompat.widget.view.VToolbarNavigationView;

public class j0_2 {

    public static void E0(Object object, int value) {
    }

    public static void Q0(TextView textView, int value) {
    }

    public static void R0(TextView textView, float value) {
    }

    public static void S0(TextView textView, float value) {
    }

    public static void T0(VToolbarNavigationView vToolbarNavigationView, int value, int value2) {
    }

    public static void U0(Object object, OnClickListener onClickListener) {
    }

    public static ColorStateList q(Context context, int value) {
        return null;
    }

    public static void q0(Object object) {
    }

    public static void r1(Object object, int value) {
    }

    public static void t1(View view, int value, int value2) {
    }

    public static void u0(Object object, CharSequence text) {
    }

    public static void y0(Object object, boolean flag) {
    }

    public static void z0(View view, boolean flag) {
    }
}
