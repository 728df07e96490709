/*
 * Moves floats between shapes: a 2D array flattened row by row, and a list copied into a Float
 * array.
 */
package app.util2;

import java.util.ArrayList;

public abstract class ArrayUtils {

    public static float[] flatten(float[][] original) {
        // Length is rows times the first row's length, so 2 rows of 3 give 6; an empty outer array
        // throws on original[0].
        float[] flat = new float[original.length * original[0].length];
        int idx = 0;
        for (float[] row : original) {
            System.arraycopy(row, 0, flat, idx, row.length);
            idx += row.length;
        }
        return flat;
    }

    public static Float[] toFloatObjects(ArrayList arrayList) {
        // Null or empty input gives null, not an empty array, and any non-Float element makes the
        // cast throw.
        if (arrayList == null || arrayList.isEmpty()) return null;

        Float[] array = new Float[arrayList.size()];
        for (int i = 0; i < arrayList.size(); i++) {
            array[i] = (Float) arrayList.get(i);
        }
        return array;
    }
}
