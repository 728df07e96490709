/*
 * Stores the sixteen arguments in one array, v0 at index 0 through v15 at index 15; the field is
 * final, but its elements can still be changed. toString prints them after the class name, e.g.
 * BlurParams[0.0, 1.0, ...].
 */
package app.zalrinix;

import java.util.Arrays;

/**
 * 材质渐变参数: the sixteen values of a material gradient, in the order its constructor takes them.
 */
public final class BlurParams {

    public final float[] values;

    public BlurParams(float v0, float v1, float v2, float v3, float v4, float v5, float v6, float v7,
            float v8, float v9, float v10, float v11, float v12, float v13, float v14, float v15) {
        this.values = new float[]{v0, v1, v2, v3, v4, v5, v6, v7, v8, v9, v10, v11, v12, v13, v14, v15};
    }

    @Override
    public String toString() {
        return "BlurParams" + Arrays.toString(values);
    }
}
