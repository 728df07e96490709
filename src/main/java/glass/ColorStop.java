/*
 * Three final fields set once in the constructor, so a stop never changes after it is built.
 */
package glass;

/**
 * One colour layer of a glass material: its colour, its opacity (weight) and the blend (fusion)
 * mode it is mixed in with, which the material code passes on under the name position.
 */
public class ColorStop {
    public final int color;
    public final float alpha;
    public final int position;

    public ColorStop(int color, float alpha, int position) {
        this.color = color;
        this.alpha = alpha;
        this.position = position;
    }
}
