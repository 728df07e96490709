/*
 * Fixed lookup map from a (priveRixIndex, plate id, HDR flag) key to brightness and saturation
 * factors, filled once in the constructor. The helper builds such a key from its own fields and
 * passes it to the manager's filter lookup at construction and on every plate change. A newly
 * built key can only find an entry if ColorFilterKey compares by value.
 */
package app.priverix;

import java.util.HashMap;

/**
 * 调色板颜色滤镜参数表：按 {@link ColorFilterKey} 查找亮度/饱和度参数。
 */
public final class ColorFilterTable extends HashMap<ColorFilterKey, ColorFilter2> {

    public ColorFilterTable() {
        // The key is (priveRixIndex, plate id, HDR flag). Any combination not listed here has no
        // entry, so get returns null. A repeated key would replace the earlier value.
        put(new ColorFilterKey(1000, 205, false), new ColorFilter2(1.80f, 1.66f));
        put(new ColorFilterKey(1000, 106, false), new ColorFilter2(0.92f, 1.08f));
        put(new ColorFilterKey(3000, 205, false), new ColorFilter2(1.24f, 1.6f));
        put(new ColorFilterKey(3000, 101, false), new ColorFilter2(1.36f, 1.90f));
        put(new ColorFilterKey(3000, 107, false), new ColorFilter2(1.25f, 1.82f));
        put(new ColorFilterKey(3000, 101, true), new ColorFilter2(1.20f, 0.80f));
        put(new ColorFilterKey(3000, 107, true), new ColorFilter2(1.20f, 0.75f));
        put(new ColorFilterKey(3001, 209, false), new ColorFilter2(1.7f, 0.92f));
        put(new ColorFilterKey(3001, 206, false), new ColorFilter2(1.7f, 0.92f));
        put(new ColorFilterKey(3001, 201, false), new ColorFilter2(2.0f, 1.56f));
        put(new ColorFilterKey(3001, 210, false), new ColorFilter2(1.00f, 1.86f));

        // Plates 303 and 304 get identical values with the HDR flag on or off, so for them the
        // flag never changes the result.
        put(new ColorFilterKey(2000, 303, true), new ColorFilter2(0.48f, 2.00f));
        put(new ColorFilterKey(2000, 304, true), new ColorFilter2(1.90f, 2.00f));
        put(new ColorFilterKey(2000, 303, false), new ColorFilter2(0.48f, 2.00f));
        put(new ColorFilterKey(2000, 304, false), new ColorFilter2(1.90f, 2.00f));
        put(new ColorFilterKey(4000, 108, false), new ColorFilter2(0.9f, 1.1f));

        // Index 0 is the helper's default priveRixIndex, so these entries match while that field
        // keeps its initial value.
        put(new ColorFilterKey(0, 301, true), new ColorFilter2(1.20f, 1.20f));
        put(new ColorFilterKey(0, 303, true), new ColorFilter2(0.48f, 2.00f));
        put(new ColorFilterKey(0, 304, true), new ColorFilter2(1.90f, 2.00f));
        put(new ColorFilterKey(0, 303, false), new ColorFilter2(0.48f, 2.00f));
        put(new ColorFilterKey(0, 304, false), new ColorFilter2(1.90f, 2.00f));
        put(new ColorFilterKey(1002, 208, false), new ColorFilter2(0.30f, 0.70f));

        put(new ColorFilterKey(0, 201, false), new ColorFilter2(1.44f, 1.64f));

        // Plate 201 with HDR on is listed only under indexes 9000 to 9002; under index 0 it has an
        // entry only when HDR is off.
        put(new ColorFilterKey(9000, 201, true), new ColorFilter2(1.50f, 1.22f));
        put(new ColorFilterKey(9001, 201, true), new ColorFilter2(1.32f, 1.00f));
        put(new ColorFilterKey(9002, 201, true), new ColorFilter2(1.20f, 1.20f));
    }
}
