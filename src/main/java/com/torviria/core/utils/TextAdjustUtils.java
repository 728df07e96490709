/*
 * Config carries the sizing settings through chained setters, and apply reads them into one
 * TextView. apply measures with a copy of the view's paint, so the view's own paint is never
 * changed before the final setTextSize.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Fits a navigation item's label: it sets the configured size (sp) and line count and shrinks the
 * size in steps of the configured scale step until the text fits the item width in those lines.
 */
public class TextAdjustUtils {

    public static class Config {
        private final float scaleStep;
        private float textSize;
        private final float minTextSize;
        private int maxLines;
        private final boolean shrinkToFit;
        private boolean aios;
        private int itemWidth;

        /**
         * textSize and maxLines may change later through setters; the step, the minimum and
         * shrinkToFit are fixed at construction.
         */
        public Config(float scaleStep, float textSizeSp, float minTextSizeSp, int maxLines, boolean shrinkToFit) {
            this.scaleStep = scaleStep;
            this.textSize = textSizeSp;
            this.minTextSize = minTextSizeSp;
            this.maxLines = maxLines;
            this.shrinkToFit = shrinkToFit;
        }

        public Config setAios(boolean aios) {
            this.aios = aios;
            return this;
        }

        public Config setItemWidth(int itemWidth) {
            this.itemWidth = itemWidth;
            return this;
        }

        public int getMaxLines() {
            return maxLines;
        }

        public Config setMaxLines(int maxLines) {
            this.maxLines = maxLines;
            return this;
        }

        public float getTextSize() {
            return textSize;
        }

        public Config setTextSize(float textSize) {
            this.textSize = textSize;
            return this;
        }
    }

    /** A narrow screen (below 360dp) lays navigation items out compactly. */
    public static boolean isCompactLayout(Context context) {
        if (context == null) {
            return false;
        }
        Configuration configuration = context.getResources().getConfiguration();
        // screenWidthDp is 0 when undefined, so that case counts as not compact.
        return configuration.screenWidthDp > 0 && configuration.screenWidthDp < 360;
    }

    public static void apply(TextView textView, Config config) {
        if (textView == null || config == null) {
            return;
        }
        float size = config.textSize;
        // A maxLines of 0 or less leaves the view's own line limit in place.
        if (config.maxLines > 0) {
            textView.setMaxLines(config.maxLines);
        }
        // itemWidth stays 0 until setItemWidth is called, which leaves available at or below 0, so
        // no shrinking happens.
        int available = config.itemWidth - textView.getPaddingLeft() - textView.getPaddingRight();
        if (config.shrinkToFit && available > 0 && textView.getText() != null) {
            TextPaint paint = new TextPaint(textView.getPaint());
            float step = config.scaleStep > 0 ? config.scaleStep : 1f;
            // With no minimum configured, the floor is 70% of the starting size: 14sp gives 9.8sp.
            float min = config.minTextSize > 0 ? config.minTextSize : size * 0.7f;
            int lines = Math.max(1, config.maxLines);
            // The text is measured on one line against the width times the line count. A size is
            // tried only while one more step would stay at or above min. So 14sp with step 1 and
            // min 12 measures 14 and 13, then settles on 12 without measuring if neither fits.
            while (size - step >= min) {
                paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                        textView.getResources().getDisplayMetrics()));
                if (paint.measureText(textView.getText().toString()) <= (float) available * lines) {
                    break;
                }
                size -= step;
            }
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }
}
