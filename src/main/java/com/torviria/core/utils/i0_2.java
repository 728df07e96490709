package com.torviria.core.utils;

import android.widget.EditText;
import android.widget.TextView;

public class i0_2 {

    public static void p(TextView textView) {
    }

    public static void q(TextView textView) {
    }

    public static void r(TextView textView) {
    }

    public static void s(TextView textView) {
    }

    public static void t(TextView textView) {
    }

    public static void u(TextView textView, int value) {
        FontUtils.setFontWeight(textView, value);
    }

    public static void v(EditText editText, int value) {
    }

    public static boolean x() {
        return false;
    }
}
