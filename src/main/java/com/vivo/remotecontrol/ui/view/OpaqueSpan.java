/*
 * Sets the text color to transparent, then forces the paint alpha to 255, which draws the text in
 * opaque black.
 */
package com.vivo.remotecontrol.ui.view;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

/**
 * 前景色透明，绘制时将透明度设为 255
 */
class OpaqueSpan extends ForegroundColorSpan {

    protected OpaqueSpan() {
        super(Color.TRANSPARENT);
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        super.updateDrawState(textPaint);
        textPaint.setAlpha(255);
    }
}
