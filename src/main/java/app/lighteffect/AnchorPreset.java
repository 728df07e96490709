/*
 * Holds one preset: a grid size, a ring of packed ARGB colors and one ring index per grid cell;
 * the constructor copies both arrays.
 */
package app.lighteffect;

public final class AnchorPreset {
    public final String name;
    public final int rows;
    public final int cols;
    public final int[] colors;   // colorRing, packed ARGB
    public final int[] indices;  // row-major, rows * cols entries

    public AnchorPreset(String name, int rows, int cols, int[] colors, int[] indices) {
        this.name = name;
        this.rows = rows;
        this.cols = cols;
        this.colors = colors.clone();
        this.indices = indices.clone();
    }
}
