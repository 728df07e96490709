/*
 * Immutable result of one deform, built by the constructor and read through public fields. The two
 * getters give each axis's scale as a distance from 1, so 1.2 becomes 0.2 and 0.9 becomes -0.1.
 */
package app.anim;

/**
 * One liquid deform: the scale per axis and the translation (px) a pull gives, for one pointer or,
 * with pointer id -1, for the fingers combined.
 */
public class Deform {
    public final float scaleX;
    public final float scaleY;
    public final float translationX;
    public final float translationY;
    public final int pointerId;

    public Deform(float scaleX, float scaleY, float translationX, float translationY, int pointerId) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.translationX = translationX;
        this.translationY = translationY;
        this.pointerId = pointerId;
    }

    /** How far the X scale is from 1; deltas of several fingers add up. */
    public float getScaleXDelta() {
        return scaleX - 1f;
    }

    public float getScaleYDelta() {
        return scaleY - 1f;
    }
}
