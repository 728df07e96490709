/*
 * Splits a total width into a fixed left width and two remaining parts whose ratio follows a given
 * proportion, and can compute that ratio back for another middle width.
 */
package com.vivo.rxui.view.splitview.impl;

import rxui.util.RxuiLog;

public class WidthParam {
    public int totalWidth;
    public float proportion;
    public int leftWidth;
    public int middleWidth;
    public int contentWidth;

    public WidthParam(int totalWidth, int minWidth, float proportion) {
        this.totalWidth = totalWidth;
        this.leftWidth = minWidth;
        this.proportion = proportion;

        // With total 1000, left 200 and proportion 1.5, middle is (int)(800 / 2.5) = 320 and
        // content gets the rest, 480, so content / middle equals the proportion; truncation puts
        // any rounding remainder in content.
        this.middleWidth = (int) ((totalWidth - leftWidth) / (1 + proportion));

        contentWidth = totalWidth - leftWidth - middleWidth;
    }

    /**
     * Ratio of the remaining width to value1 plus fraction taken as the middle width: 320 and 0
     * give 480 / 320 = 1.5. Going through Float.toString keeps the float's decimal value in the
     * double division; on an exception the stored proportion is returned.
     */
    public float computeRatio(int value1, float fraction) {
        float value2 = value1 + fraction;
        try {
            return Float.valueOf(Double.valueOf(Double.valueOf(Float.toString(totalWidth - leftWidth - value2))
                    / Double.valueOf(Float.toString(value2))).toString());
        } catch (Throwable t) {
            RxuiLog.error("WidthParam", t.getMessage());
        }
        return proportion;
    }

    public int getContentWidth() {
        return contentWidth;
    }

    public int getLeftWidth() {
        return leftWidth;
    }

    public int getMiddleWidth() {
        return middleWidth;
    }

    public float getProportion() {
        return proportion;
    }

    public int getTotalWidth() {
        return totalWidth;
    }

    @Override
    public String toString() {
        return "{w=" + totalWidth + ", p=" + proportion + ", l=" + leftWidth + ", m=" + middleWidth + ", c=" + contentWidth + "}";
    }
}
