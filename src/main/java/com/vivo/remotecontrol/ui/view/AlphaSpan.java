/*
 * Sets the text color to transparent, then overrides the paint alpha with
 * RCLinkMovementMethod.getAlpha(null), which leaves black RGB at that alpha.
 */
package com.vivo.remotecontrol.ui.view;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

/**
 * 前景色透明，绘制时透明度取自 RCLinkMovementMethod
 */
class AlphaSpan extends ForegroundColorSpan {

    protected AlphaSpan() {
        super(Color.TRANSPARENT);
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        super.updateDrawState(textPaint);
        textPaint.setAlpha(RCLinkMovementMethod.getAlpha(null));
    }
}
