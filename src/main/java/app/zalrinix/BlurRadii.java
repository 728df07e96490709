/*
 * Four corner radii for a blur shape, given either one by one, clockwise from top-left, or all
 * equal from a single value.
 */
package app.zalrinix;

/**
 * 圆角半径配置类
 */
public class BlurRadii {
    public float topLeft;
    public float topRight;
    public float bottomRight;
    public float bottomLeft;

    public BlurRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomRight = bottomRight;
        this.bottomLeft = bottomLeft;
    }

    public BlurRadii(float radius) {
        this.topLeft = radius;
        this.bottomLeft = radius;
        this.topRight = radius;
        this.bottomRight = radius;
    }
}
