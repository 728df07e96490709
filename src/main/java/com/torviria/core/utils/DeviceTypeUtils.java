package com.torviria.core.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class DeviceTypeUtils {

    public static void applyDefaultEffect(TextView textView) {
    }

    public static void applyEffect(TextView textView, int value) {
    }

    public static void applyLegacySummaryFont(TextView textView) {
    }

    public static void applySubtitleFont(TextView textView) {
    }

    public static void applySummaryFont(TextView textView) {
    }

    public static void applyTextFont(TextView textView) {
    }

    public static void applyTextStyle(TextView textView) {
    }

    public static void applyTitleFont(TextView textView) {
    }

    public static void applyVosTextStyle(TextView textView) {
    }

    /** A weight in the system font's short scale (60 = 600) as a plain weight; plain weights stay. */
    public static int convertWeight(int value) {
        return Math.max(1, Math.min(1000, value < 100 ? value * 10 : value));
    }

    public static Typeface getBoldTypeface(Context context) {
        return Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
    }

    public static Typeface getDefaultTypeface() {
        return null;
    }

    public static void resetFontWeight(TextView textView) {
        if (textView != null) {
            textView.setTypeface(Typeface.DEFAULT);
        }
    }

    public static void setBoldWeight(TextView textView, int value) {
    }

    /** Titles are medium (500) by default. */
    public static void setDefaultTitleWeight(TextView textView) {
        FontUtils.setFontWeight(textView, 500);
    }

    public static void setFontVariationWeight(TextView textView, int value) {
    }

    public static void setFontWeight(TextView textView, int value) {
        FontUtils.setFontWeight(textView, value);
    }

    public static void setLettersPerLine(TextView textView, int value) {
    }

    public static void setMainFontWeight(TextView textView) {
    }

    public static void setMediumWeight(TextView textView) {
    }

    public static void setNormalFontWeight(TextView textView) {
    }

    public static void setNormalWeight(TextView textView) {
    }

    public static void setSelectedFontWeight(TextView textView) {
    }

    public static void setTextFontWeight(TextView textView) {
    }

    public static void setTextWeight(TextView textView, int value) {
    }

    public static void setTextWeightCustom(TextView textView, int value) {
        FontUtils.setFontWeight(textView, value);
    }

    public static void setTextWeightRom14(TextView textView, int value) {
        FontUtils.setFontWeight(textView, value);
    }

    public static void setTitleFontWeight(TextView textView) {
    }
}
