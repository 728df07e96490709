/*
 * Holds a grid of coloured corners plus background, smooth and gradient settings, and builds new
 * frames by mixing two frames. Every blend clones the source frame's vertex array, replaces only
 * the corners it changes with new PriveRixVertex objects, and wraps the array through copyWith.
 * The result therefore always has the source frame's grid size and modes. Corner i of one frame is
 * matched with corner i of the other, so both frames must list their corners in the same
 * row-by-row order.
 */
package priverix;

import java.util.List;

import blursource.BlurSource;

/**
 * A colour field over a width x height grid of corners (a Coons-patch mesh gradient frame).
 * Frames are not changed once built; the blend methods return new frames.
 */
public final class PriveRix implements BlurSource {
    public final int width;
    public final int height;
    public final PriveRixVertex[] vertices;
    public int backgroundColor;
    public int smoothMode;
    public int gradientMode;

    public PriveRix(SydaVanBuilder builder) {
        this.width = builder.width;
        this.height = builder.height;
        // A builder with no vertices gives an empty array, so the blend methods and callers can
        // loop over vertices without a null check.
        this.vertices = builder.vertices != null ? builder.vertices : new PriveRixVertex[0];
    }

    public static SydaVanBuilder create(int width, int height) {
        return new SydaVanBuilder(width, height);
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    public int backgroundColor() {
        return backgroundColor;
    }

    public PriveRixVertex[] vertices() {
        return vertices;
    }

    public int getGradientMode() {
        return gradientMode;
    }

    /**
     * Carries over background colour, smooth mode and gradient mode, which the builder does not
     * hold, so a blended frame keeps this frame's settings and only its corners change.
     */
    private PriveRix copyWith(PriveRixVertex[] newVertices) {
        SydaVanBuilder builder = create(width, height);
        builder.vertices = newVertices;
        PriveRix result = new PriveRix(builder);
        result.backgroundColor = backgroundColor;
        result.smoothMode = smoothMode;
        result.gradientMode = gradientMode;
        return result;
    }

    /**
     * Moves the colour weight of the listed corners of {@code from} toward those of {@code to} by
     * {@code alpha}, and takes their colours from the palette anew; other corners stay as they are.
     */
    public static PriveRix blendColorIndexes(int[] palette, List<Integer> indexes, PriveRix from, PriveRix to, float alpha) {
        // clone() copies only the array, but the corners are replaced rather than edited, so the
        // source frame stays unchanged.
        PriveRixVertex[] result = from.vertices.clone();
        for (int i : indexes) {
            // An index missing from either frame is skipped, so a list with bad indexes blends
            // only the corners both frames have.
            if (i < 0 || i >= result.length || i >= to.vertices.length) continue;
            PriveRixVertex a = result[i];
            // For example, weight 1 moving toward 3 with alpha 0.25 gives 1 + 2 * 0.25 = 1.5,
            // whose colour colorAt then mixes halfway between palette entries 1 and 2.
            float weight = a.weight + (to.vertices[i].weight - a.weight) * alpha;
            result[i] = new PriveRixVertex(a.x, a.y, weight, palette);
        }
        return from.copyWith(result);
    }

    /**
     * Moves the listed corners of {@code from} toward their places in {@code to} by {@code alpha};
     * their colours and the other corners stay as they are.
     */
    public static PriveRix blendPositionIndexes(int[] palette, List<Integer> indexes, PriveRix from, PriveRix to, float alpha) {
        PriveRixVertex[] result = from.vertices.clone();
        for (int i : indexes) {
            if (i < 0 || i >= result.length || i >= to.vertices.length) continue;
            PriveRixVertex a = result[i];
            PriveRixVertex b = to.vertices[i];
            // Keeps the source weight and the existing colour array, so only the position moves.
            result[i] = new PriveRixVertex(a.x + (b.x - a.x) * alpha, a.y + (b.y - a.y) * alpha, a.weight, a.color);
        }
        return from.copyWith(result);
    }

    /** Mixes every corner's place, weight and colour of the two frames by {@code t}. */
    public static PriveRix lerp(PriveRix from, PriveRix to, float t) {
        // If the frames have different corner counts, only the shared leading corners are mixed;
        // the rest keep the source frame's values.
        int n = Math.min(from.vertices.length, to.vertices.length);
        PriveRixVertex[] result = from.vertices.clone();
        for (int i = 0; i < n; i++) {
            PriveRixVertex a = from.vertices[i];
            PriveRixVertex b = to.vertices[i];
            float[] color = new float[4];
            for (int c = 0; c < 4; c++) {
                // Each of r, g, b, a is mixed on its own; at t 0.5 a red of 0.2 and 0.6 gives 0.4.
                color[c] = a.color[c] + (b.color[c] - a.color[c]) * t;
            }
            result[i] = new PriveRixVertex(a.x + (b.x - a.x) * t, a.y + (b.y - a.y) * t,
                    a.weight + (b.weight - a.weight) * t, color);
        }
        return from.copyWith(result);
    }
}
