/*
 * Fixed table of ColorFilter values keyed by PresetKey, with every entry added in the constructor.
 * The second PresetKey argument in each entry is one of the ids in AnchorPresets.presetIds.
 */
package app.lighteffect;

import java.util.HashMap;

public final class ColorFilterMap extends HashMap<PresetKey, ColorFilter> {
    /**
     * A key with no entry makes get return null, so callers need their own fallback. A later put
     * with an equal key replaces the earlier entry, and the map stays open to changes after
     * construction.
     */
    public ColorFilterMap() {
        put(new PresetKey(1000, 205, false), new ColorFilter(1.80f, 1.66f));
        put(new PresetKey(1000, 106, false), new ColorFilter(0.92f, 1.08f));
        put(new PresetKey(3000, 205, false), new ColorFilter(1.24f, 1.60f));
        put(new PresetKey(3000, 101, false), new ColorFilter(1.36f, 1.90f));
        put(new PresetKey(3000, 107, false), new ColorFilter(1.25f, 1.82f));
        put(new PresetKey(3000, 101, true), new ColorFilter(1.20f, 0.80f));
        put(new PresetKey(3000, 107, true), new ColorFilter(1.20f, 0.75f));
        put(new PresetKey(3001, 209, false), new ColorFilter(1.70f, 0.92f));
        put(new PresetKey(3001, 206, false), new ColorFilter(1.70f, 0.92f));
        put(new PresetKey(3001, 201, false), new ColorFilter(2.00f, 1.56f));
        put(new PresetKey(3001, 210, false), new ColorFilter(1.00f, 1.86f));
        // For ids 303 and 304, under both 2000 and 0, the true and false entries carry the same
        // filter, so the flag does not change the result for them.
        put(new PresetKey(2000, 303, true), new ColorFilter(0.48f, 2.00f));
        put(new PresetKey(2000, 304, true), new ColorFilter(1.90f, 2.00f));
        put(new PresetKey(2000, 303, false), new ColorFilter(0.48f, 2.00f));
        put(new PresetKey(2000, 304, false), new ColorFilter(1.90f, 2.00f));
        put(new PresetKey(4000, 108, false), new ColorFilter(0.90f, 1.10f));


        put(new PresetKey(0, 301, true), new ColorFilter(1.20f, 1.20f));
        put(new PresetKey(0, 303, true), new ColorFilter(0.48f, 2.00f));
        put(new PresetKey(0, 304, true), new ColorFilter(1.90f, 2.00f));
        put(new PresetKey(0, 303, false), new ColorFilter(0.48f, 2.00f));
        put(new PresetKey(0, 304, false), new ColorFilter(1.90f, 2.00f));
        put(new PresetKey(1002, 208, false), new ColorFilter(0.30f, 0.70f));
        put(new PresetKey(0, 201, false), new ColorFilter(1.44f, 1.64f));

        put(new PresetKey(9000, 201, true), new ColorFilter(1.50f, 1.22f));
        put(new PresetKey(9001, 201, true), new ColorFilter(1.32f, 1.00f));
        put(new PresetKey(9002, 201, true), new ColorFilter(1.20f, 1.20f));
    }
}
