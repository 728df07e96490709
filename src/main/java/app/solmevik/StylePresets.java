/*
 * Keeps a fixed table of named scaling presets and a lookup by name. Each StylePreset pairs a name
 * with a primary PresetValues set of nine scale factors and a fallback set. The two fallback sets
 * fill in only sizeScale and leave every other factor null. findPreset walks the table in order
 * and returns the entry whose name matches exactly.
 */
package app.solmevik;

public abstract class StylePresets {
    public static class PresetValues {
        /**
         * Boxed Float fields let a set leave a factor null, as both fallback sets do for every
         * factor except sizeScale.
         */
        public final Float sizeScale;
        public final Float paddingScale;
        public final Float iconScale;
        public final Float textScale;
        public final Float cornerScale;
        public final Float elevationScale;
        public final Float alphaScale;
        public final Float strokeScale;
        public final Float motionScale;

        public PresetValues(Float sizeScale, Float paddingScale, Float iconScale, Float textScale,
                     Float cornerScale, Float elevationScale, Float alphaScale, Float strokeScale, Float motionScale) {
            this.sizeScale = sizeScale;
            this.paddingScale = paddingScale;
            this.iconScale = iconScale;
            this.textScale = textScale;
            this.cornerScale = cornerScale;
            this.elevationScale = elevationScale;
            this.alphaScale = alphaScale;
            this.strokeScale = strokeScale;
            this.motionScale = motionScale;
        }
    }

    public static class StylePreset {
        public final String name;
        public final PresetValues metrics;
        public final PresetValues fallbackMetrics;

        public StylePreset(String name, PresetValues metrics, PresetValues fallbackMetrics) {
            this.name = name;
            this.metrics = metrics;
            this.fallbackMetrics = fallbackMetrics;
        }
    }

    // Fallback metrics for every preset except V_PANEL
    public static final PresetValues minimalMetrics = new PresetValues(
        0.15f, null, null, null, null, null, null, null, null
    );
    /**
     * Used only as the V_PANEL fallback; it differs from minimalMetrics only in sizeScale, 0.05
     * against 0.15.
     */
    public static final PresetValues flatMetrics = new PresetValues(
        0.05f, null, null, null, null, null, null, null, null
    );

    /**
     * All eight entries share sizeScale 0.4, cornerScale 0.5 and alphaScale 0.15. V_PANEL is the
     * only one with paddingScale 0, and V_BUTTON and V_PANEL both have iconScale 0.
     */
    public static final StylePreset[] presets = new StylePreset[]{
        new StylePreset(
            "V_SEARCH_VIEW",
            new PresetValues(0.4f, 0.025f, 0.2f, 0.8f, 0.5f, 0.5f, 0.15f, 1.0f, 0.85f),
            minimalMetrics
        ),
        new StylePreset(
            "V_BOTTOM_NAV",
            new PresetValues(0.4f, 0.025f, 0.3f, 0.8f, 0.5f, 0.5f, 0.15f, 1.0f, 0.85f),
            minimalMetrics
        ),
        new StylePreset(
            "V_TITLE",
            new PresetValues(0.4f, 0.02f, 0.3f, 0.8f, 0.5f, 0.5f, 0.15f, 1.0f, 0.85f),
            minimalMetrics
        ),
        new StylePreset(
            "V_LONG_TITLE",
            new PresetValues(0.4f, 0.03f, 0.25f, 0.8f, 0.5f, 0.55f, 0.15f, 0.5f, 1.0f),
            minimalMetrics
        ),
        new StylePreset(
            "V_MENU",
            new PresetValues(0.4f, 0.05f, 0.2f, 0.8f, 0.5f, 0.55f, 0.15f, 0.5f, 0.85f),
            minimalMetrics
        ),
        new StylePreset(
            "V_DIALOG",
            new PresetValues(0.4f, 0.02f, 0.2f, 0.8f, 0.5f, 0.6f, 0.15f, 0.5f, 1.0f),
            minimalMetrics
        ),
        new StylePreset(
            "V_BUTTON",
                new PresetValues(0.4f, 0.03f, 0.0f, 1.0f, 0.5f, 0.6f, 0.15f, 0.5f, 1.0f),
            minimalMetrics
        ),
        new StylePreset(
            "V_PANEL",
            new PresetValues(0.4f, 0.0f, 0.0f, 1.0f, 0.5f, 0.6f, 0.15f, 0.5f, 1.0f),
            flatMetrics
        )
    };

    /** Find a preset by name (case-sensitive). Returns null if not found. */
    public static StylePreset findPreset(String name) {
        // Returning early on null gives the same result the scan would, since String.equals(null)
        // is false for every name.
        if (name == null) return null;
        for (StylePreset p : presets) {
            // Names in the table are distinct, so the first match is the only one; a differently
            // cased name such as v_menu finds nothing.
            if (p.name.equals(name)) return p;
        }
        return null;
    }
}
