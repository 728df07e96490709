/*
 * Mutable material settings, with strength 0.6, radius 80 and three white layers at alpha 0 and
 * blend type 0 by default.
 */
package app.shader;

import java.util.List;

public class MaterialConfig {
    public float radius = 80.0f;
    public float strength = 0.6f;
    public ColorSpec[] layers = {new ColorSpec(0, new int[]{255, 255, 255}, 0.0f), new ColorSpec(0, new int[]{255, 255, 255}, 0.0f), new ColorSpec(0, new int[]{255, 255, 255}, 0.0f)};
    public float opacity = 1.0f;
    public int blendMode = 0;
    public List<ColorSpec> stops;
}
