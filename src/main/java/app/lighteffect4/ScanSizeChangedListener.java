/*
 * On each layout change, logs the new and old sizes with the scan direction. It then centres the
 * scan light vertically, sizes its radius from the height and parks it just off the edge the scan
 * starts from.
 */
package app.lighteffect4;

import app.blur2.CanvasRenderer;
import app.view.effect.BooleanLogUtil;

import com.vivo.fastrenderengine.lighteffect.ScanLightEffect;

public final class ScanSizeChangedListener implements CanvasRenderer.LayoutListener {
    public final ScanLightEffect effect;

    public ScanSizeChangedListener(ScanLightEffect effect) {
        this.effect = effect;
    }

    @Override
    public void onLayout(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        StringBuilder sb = new StringBuilder("[onSizeChanged] w:");
        sb.append(newWidth);
        sb.append(",h:");
        sb.append(newHeight);
        sb.append(", oldw:");
        sb.append(oldWidth);
        sb.append(", oldh:");
        sb.append(oldHeight);
        sb.append(", mIsScanRightToLeft:");
        boolean scanRightToLeft = effect.isScanRightToLeft;
        BooleanLogUtil.appendBooleanAndLog(sb, scanRightToLeft, "ScanLightEffect");

        // Example: height 400 and lightLength 1.5 give lightY 200 and lightRadius 300; with a
        // width of 1000, a right-to-left scan puts lightX at 1300, otherwise at -300.
        effect.lightY = newHeight / 2f;
        effect.lightRadius = effect.lightY * effect.lightLength;

        // The light starts just outside the edge it scans from.
        if (effect.isScanRightToLeft) {
            effect.lightX = effect.getWidth() + effect.lightRadius;
        } else {
            effect.lightX = -effect.lightRadius;
        }
        effect.setLightPosition(effect.lightX, effect.lightY, effect.lightRadius);
    }
}
