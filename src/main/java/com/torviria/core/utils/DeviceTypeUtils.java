/*
 * Sets the font weight of TextViews according to the role of the text. Almost every method ends in
 * FontUtils.setFontWeight with a fixed weight: 400 for body, summary and subtitle text, 500 for
 * titles and main text, and 600 for selected text. 700 is the bold fallback.
 * setFontVariationWeight instead writes a 'wght' variation setting after normalising the value
 * with convertWeight. resetFontWeight puts the view back on the default typeface.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class DeviceTypeUtils {

    /** The text's weight where the system sets none: the default title weight. */
    public static void applyDefaultEffect(TextView textView) {
        // Goes through setDefaultTitleWeight, so titles and this default share the same 500.
        setDefaultTitleWeight(textView);
    }

    /** Gives the text this font weight (e.g. 500). */
    public static void applyEffect(TextView textView, int weight) {
        FontUtils.setFontWeight(textView, weight);
    }

    public static void applyLegacySummaryFont(TextView textView) {
        setNormalWeight(textView);
    }

    public static void applySubtitleFont(TextView textView) {
        setNormalWeight(textView);
    }

    public static void applySummaryFont(TextView textView) {
        setNormalWeight(textView);
    }

    public static void applyTextFont(TextView textView) {
        setNormalWeight(textView);
    }

    public static void applyTextStyle(TextView textView) {
        setNormalWeight(textView);
    }

    public static void applyTitleFont(TextView textView) {
        setTitleFontWeight(textView);
    }

    public static void applyVosTextStyle(TextView textView) {
        setNormalWeight(textView);
    }

    /** A weight in the system font's short scale (60 = 600) as a plain weight; plain weights stay. */
    public static int convertWeight(int weight) {
        // Values below 100 are multiplied by ten, then the result is clamped to 1..1000. So 60
        // gives 600, 150 stays 150, 0 gives 1 and 2000 gives 1000.
        return Math.max(1, Math.min(1000, weight < 100 ? weight * 10 : weight));
    }

    public static Typeface getBoldTypeface(Context context) {
        // The context is not read, and a new bold Typeface is derived from Typeface.DEFAULT on
        // each call.
        return Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
    }

    public static Typeface getDefaultTypeface() {
        return Typeface.DEFAULT;
    }

    public static void resetFontWeight(TextView textView) {
        // A null view is ignored rather than throwing.
        if (textView != null) {
            textView.setTypeface(Typeface.DEFAULT);
        }
    }

    public static void setBoldWeight(TextView textView, int weight) {
        // A zero or negative weight falls back to 700. Any positive value passes through
        // unchanged.
        FontUtils.setFontWeight(textView, weight > 0 ? weight : 700);
    }

    /** Titles are medium (500) by default. */
    public static void setDefaultTitleWeight(TextView textView) {
        FontUtils.setFontWeight(textView, 500);
    }

    public static void setFontVariationWeight(TextView textView, int weight) {
        if (textView != null) {
            // For example, setFontVariationWeight(v, 60) builds the setting 'wght' 600.
            textView.setFontVariationSettings("'wght' " + convertWeight(weight));
        }
    }

    public static void setFontWeight(TextView textView, int weight) {
        FontUtils.setFontWeight(textView, weight);
    }

    public static void setLettersPerLine(TextView textView, int maxEms) {
        // A null view or a non-positive limit is ignored, so the view keeps its current max ems.
        if (textView != null && maxEms > 0) {
            textView.setMaxEms(maxEms);
        }
    }

    public static void setMainFontWeight(TextView textView) {
        setMediumWeight(textView);
    }

    public static void setMediumWeight(TextView textView) {
        FontUtils.setFontWeight(textView, 500);
    }

    public static void setNormalFontWeight(TextView textView) {
        setNormalWeight(textView);
    }

    public static void setNormalWeight(TextView textView) {
        FontUtils.setFontWeight(textView, 400);
    }

    public static void setSelectedFontWeight(TextView textView) {
        FontUtils.setFontWeight(textView, 600);
    }

    public static void setTextFontWeight(TextView textView) {
        setMediumWeight(textView);
    }

    public static void setTextWeight(TextView textView, int weight) {
        FontUtils.setFontWeight(textView, weight);
    }

    public static void setTextWeightCustom(TextView textView, int weight) {
        FontUtils.setFontWeight(textView, weight);
    }

    public static void setTextWeightRom14(TextView textView, int weight) {
        FontUtils.setFontWeight(textView, weight);
    }

    public static void setTitleFontWeight(TextView textView) {
        setDefaultTitleWeight(textView);
    }
}
