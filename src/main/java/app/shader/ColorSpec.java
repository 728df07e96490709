/*
 * Mutable holder for one layer: a blend type, an RGB triple of 0–255 ints and an alpha weight.
 */
package app.shader;

public class ColorSpec {
    public int blendType;
    public float alpha;
    /**
     * The array is stored by reference, so later edits to the passed array show through getRgb.
     */
    public int[] rgb;

    public ColorSpec(int blendType, int[] rgb, float alpha) {
        this.blendType = blendType;
        this.rgb = rgb;
        this.alpha = alpha;
    }

    public int getBlendType() {
        return this.blendType;
    }

    public int[] getRgb() {
        return this.rgb;
    }

    public float getAlpha() {
        return this.alpha;
    }

    public void setBlendType(int blendType) {
        this.blendType = blendType;
    }

    public void setRgb(int[] rgb) {
        this.rgb = rgb;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }
}
