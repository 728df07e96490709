/*
 * Extends InnerStrokeNode, reporting its own type name. For every path mode except 1, it sets the
 * shader's length ratio to the value of EffectNode.computePathLength divided by the perimeter of
 * the closed polygon formed by the points.
 */
package app.reflect;

import android.content.Context;

import effect.node.EffectNode;
import effect.node.InnerStrokeNode;

public final class ReflectInnerStrokeNode extends InnerStrokeNode {
    public ReflectInnerStrokeNode(Context context, float[] points) {
        super(context, points);
    }

    @Override
    public final String getTypeName2() {
        return "ReflectInnerStrokeNode";
    }

    @Override
    public final void updateFromPath(int i, Float[] points) {
        if (points == null || points.length == 0) {
            return;
        }
        // Mode 1 keeps the base class behaviour unchanged.
        if (i == 1) {
            super.updateFromPath(i, points);
            return;
        }
        // Perimeter of the closed polygon given as x/y pairs
        float f = 0.0f;
        // Fewer than two points give no perimeter, so the ratio falls back to 0.
        if (points.length < 4) {
            f = 0.0f;
        } else {
            int length = points.length / 2;
            for (int i2 = 0; i2 < length; i2++) {
                int i3 = i2 * 2;
                // The modulo closes the loop by pairing the last point with the first; e.g. the
                // rectangle (0,0) (3,0) (3,4) (0,4) gives 3 + 4 + 3 + 4 = 14.
                int i4 = ((i2 + 1) % length) * 2;
                float f2 = points[i4] - points[i3];
                float f3 = points[i4 + 1] - points[i3 + 1];
                f += (float) Math.sqrt((f3 * f3) + (f2 * f2));
            }
        }
        // Checking f > 0 avoids dividing by zero when every point coincides.
        this.shader.setLengthRatio(f > 0.0f ? EffectNode.computePathLength(points) / f : 0.0f);
    }
}
