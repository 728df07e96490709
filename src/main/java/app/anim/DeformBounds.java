/*
 * Immutable rectangle and corner radii, set once by the constructor. LiquidSpringAnimationHelper
 * builds one in updateBounds and takes its width and height for the deform slope.
 */
package app.anim;

/**
 * The area a liquid deform is measured against: a rectangle (px, in the deformed view's
 * coordinates) with its corner radii.
 */
public class DeformBounds {
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;
    public final float radiusX;
    public final float radiusY;

    public DeformBounds(float left, float top, float right, float bottom, float radiusX, float radiusY) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.radiusX = radiusX;
        this.radiusY = radiusY;
    }
}
