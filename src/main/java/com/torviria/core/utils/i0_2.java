package com.torviria.core.utils;

import android.widget.EditText;
import android.widget.TextView;

public class i0_2 {

    public static void p(TextView textView) {
        DeviceTypeUtils.setTitleFontWeight(textView);
    }

    public static void q(TextView textView) {
        DeviceTypeUtils.setMediumWeight(textView);
    }

    public static void r(TextView textView) {
        DeviceTypeUtils.setNormalWeight(textView);
    }

    public static void s(TextView textView) {
        DeviceTypeUtils.setMediumWeight(textView);
    }

    public static void t(TextView textView) {
        DeviceTypeUtils.setTitleFontWeight(textView);
    }

    public static void u(TextView textView, int value) {
        FontUtils.setFontWeight(textView, value);
    }

    public static void v(EditText editText, int value) {
        FontUtils.setFontWeight(editText, value);
    }

    public static boolean x() {
        return AiosUtils.supportsVariableFont();
    }
}
