/*
 * flatten sizes the result in a first pass and copies each row at a running offset in a second, so
 * rows may differ in length; an empty row adds nothing, and an empty outer array gives an empty
 * result.
 */
package arrays;

/**
 * Array helpers for shader uniforms.
 */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    /**
     * The rows laid end to end, e.g. {{1, 2}, {3}} gives {1, 2, 3}.
     */
    public static float[] flatten(float[][] rows) {
        int length = 0;
        for (float[] row : rows) {
            length += row.length;
        }
        float[] flat = new float[length];
        int offset = 0;
        for (float[] row : rows) {
            System.arraycopy(row, 0, flat, offset, row.length);
            offset += row.length;
        }
        return flat;
    }
}
