/*
 * Holds the state of one light that a render node animates toward: anchor and current position, a
 * state code, and target radius and alpha, with each target clamped when set. The radius comes
 * from a RadiusCalculator applied to container bounds, and the caller attaches both after
 * construction.
 */
package mirozo;

import android.graphics.RectF;

import dalmevik.MiroZoConfig;

public final class LightUnit {
    public RadiusCalculator radiusFunction;
    public RectF bounds;
    public int state = 1;
    public float glowRatio = 0.8f;
    public float dimAlphaRatio = 0.5f;
    public float centerSmoothTau = 0f;
    public long lastTouchTime = -1L;
    public boolean removalMarked = false;
    public float posX;
    public float posY;
    public float currentX;
    public float currentY;
    public float targetRadius;
    public float targetAlpha;

    public LightUnit(float x, float y, MiroZoConfig lightConfig) {
        System.currentTimeMillis();
        this.posX = x;
        this.posY = y;
        this.currentX = x;
        this.currentY = y;
        this.targetRadius = 0f;
        // Targets start at zero. With no config, glowRatio, dimAlphaRatio and centerSmoothTau keep
        // their defaults of 0.8, 0.5 and 0.
        this.targetAlpha = 0f;

        // 从 MiroZoConfig 应用参数
        if (lightConfig != null) {
            this.glowRatio = lightConfig.getPeakAlpha();
            this.dimAlphaRatio = lightConfig.getInnerRatio();
            this.centerSmoothTau = lightConfig.getSpreadRadius();
            MiroZoLog.logNode("[RADIUS-DIAG] LightUnit.applyConfig: strategy=" + lightConfig.getMode() + ", dimAlphaRatio=" + dimAlphaRatio + ", centerSmoothTau=" + centerSmoothTau);
        }
    }

    /**
     * Returns 0 until both the calculator and the bounds are attached, for example for a light
     * created while the container has no size yet.
     */
    public final float computeRadius(float cx, float cy) {
        if (radiusFunction == null || bounds == null) return 0f;
        return radiusFunction.computeRadius(cx, cy, bounds);
    }

    public final void clearRemovalMark() {
        if (this.removalMarked) MiroZoLog.logPress("[TL-Driver] clearRemovalMark: consumed before destroy, pointerId=" + 0);
        this.removalMarked = false;
    }

    public final void setTargetAlpha(float alpha) {
        // Clamped to [0, 1], so 1.3 becomes 1 and -0.2 becomes 0.
        this.targetAlpha = Math.max(0f, Math.min(1f, alpha));
    }

    public final void setTargetRadius(float radius) {
        // Only negative values are clamped, to 0; there is no upper limit.
        float clamped = Math.max(0f, radius);
        MiroZoLog.logNode("[RADIUS-DIAG] LightUnit.setTargetRadius: input=" + radius + ", applied=" + clamped + ", pointerId=" + 0);
        this.targetRadius = clamped;
    }

    @Override
    public final String toString() {
        return "LightUnit{pointerId=" + 0 + ", state=" + StateNames.toName(this.state) + ", pos=(" + this.posX + ", " + this.posY + ")" + ", targetRadius=" + this.targetRadius + ", targetAlpha=" + this.targetAlpha + "}";
    }
}
