/*
 * Four public float parameters for an arc, each with a default value.
 */
package effect.node;

public final class ArcParams {
    public float startRatio = 0.0F;
    public float ratio = 0.5F;
    public float offsetX = 0.0F;
    public float offsetY = 0.0F;
}
