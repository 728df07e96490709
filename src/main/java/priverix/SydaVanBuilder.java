/*
 * Holds a fixed grid size and a settable corner array; an unset array makes PriveRix use an empty
 * one.
 */
package priverix;

/**
 * Collects what a PriveRix is made of: the grid size and its corners, row by row.
 */
public final class SydaVanBuilder {
    public final int width;
    public final int height;
    public PriveRixVertex[] vertices;

    public SydaVanBuilder(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
