/*
 * Works out, from width and height, the corner angles of a rectangle, the largest and smallest
 * visible arcs, the length ratios and the transition ranges next to each corner.
 */
package effect.node;

import app.diag.DeviceCapabilities;
import callMe.DebugLog;

/**
 * 可见弧度计算工具类
 * 核心功能：计算可视弧度范围、过渡角度范围、弧度长度占比区间
 */
public final class VisibleArcCalculator {

    public float width;
    public float height;
    public float maxArc; // 最大可见弧度
    public float minArc; // 最小可见弧度
    public final float[] lengthRatioRange = new float[2]; // 弧度长度占比区间（[0]-基础长度占比，[1]-高光长度占比）
    public boolean clockwise;
    public boolean computed = false;
    /** The night mode the ranges were last worked out for. */
    public boolean nightMode;
    public final TransitionRange transitionRange = new TransitionRange(this);

    /**
     * 标准化弧度角度：确保结果统一在0-360度之间，并取整
     */
    public static float normalizedAngle(float x, float y) {
        // Turns atan2, which counts counter-clockwise from +x, into an angle that counts clockwise
        // from +y. The result is wrapped into 0 to 360 and rounded. Example: (1,1) gives 45 and
        // (1,-1) gives 135; a value of 359.6 rounds to 360.
        float normalizedAngle = (90.0F - (float) Math.toDegrees(Math.atan2(y, x))) % 360.0F;
        return Math.round(normalizedAngle < 0.0F ? normalizedAngle + 360.0F : normalizedAngle);
    }

    /**
     * 核心计算：可见角度范围+过渡角度范围+长度占比区间
     */
    public void calculate() {
        // The local width and height below are half sizes and hide the fields.
        this.clockwise = width < height;
        float width = this.width / 2.0F;
        float height = this.height / 2.0F;
        float startArc = normalizedAngle(width, height);
        float endArc = normalizedAngle(width, -height);
        float startArc2 = startArc + 180.0F;
        float startArc3 = 180.0F + endArc;
        float arcDiff1 = startArc2 - endArc;
        float arcDiff2 = endArc - startArc;
        // Both arcs are widened by 10%. Example for 1000×2000: the corners are 27, 153, 207 and
        // 333, the arc gaps are 54 and 126, so maxArc is 138.6 and minArc is 59.4.
        this.maxArc = Math.max(arcDiff1, arcDiff2) * 1.1F;
        this.minArc = Math.min(arcDiff1, arcDiff2) * 1.1F;
        lengthRatioRange[0] = 0.5f;
        if (DeviceCapabilities.getRomVersion() >= 17) {
            lengthRatioRange[1] = 0.5f;
        } else {
            // In the example, 59.4 / 138.6 × 0.5 × 1.4 gives about 0.3.
            lengthRatioRange[1] = (minArc / maxArc) * lengthRatioRange[0] * (clockwise ? 1.4f : 1.6f);
        }
        DebugLog.debug(new StringBuilder("visibleArcMax:").append(maxArc).append(", mLengthRatioRange[1] = ")
                .append(lengthRatioRange[1]).append(" mLengthRatioRange[0] = "), lengthRatioRange[0], "VisibleArcUtil");
        // Each transition range spans one fifth of minArc, which is 11.88 in the example.
        float f = minArc / 5.0f;
        // When clockwise, each range starts at its corner angle and extends forward, for example
        // trStart 27 and trEnd 38.88; otherwise each range ends at its corner.
        if (clockwise) {
            TransitionRange pair = transitionRange;
            pair.trStart = startArc;
            pair.trEnd = startArc + f;
            pair.brStart = endArc;
            pair.brEnd = endArc + f;
            pair.blStart = startArc2;
            pair.blEnd = startArc2 + f;
            pair.tlStart = startArc3;
            pair.tlEnd = startArc3 + f;
            return;
        }
        TransitionRange pair = transitionRange;
        pair.trStart = startArc - f;
        pair.trEnd = startArc;
        pair.brStart = endArc - f;
        pair.brEnd = endArc;
        pair.blStart = startArc2 - f;
        pair.blEnd = startArc2;
        pair.tlStart = startArc3 - f;
        pair.tlEnd = startArc3;
    }
}
