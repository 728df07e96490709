/*
 * Holds Android string-resource IDs for anchor preset names, one per preset number used in
 * R$array, plus a default waypoint name, as int constants resolved through resource lookups.
 */
package com.vivo.systemlighteffect;

public final class R$string {

    /**
     * The twenty-two preset names follow preset order with consecutive IDs, 2131755115 for preset
     * 101 through 2131755136 for preset 304, so each name matches the colors, indices and meta
     * arrays of the same number.
     */
    public static final int anchor_preset_101_name = 2131755115;
    public static final int anchor_preset_102_name = 2131755116;
    public static final int anchor_preset_103_name = 2131755117;
    public static final int anchor_preset_104_name = 2131755118;
    public static final int anchor_preset_105_name = 2131755119;
    public static final int anchor_preset_106_name = 2131755120;
    public static final int anchor_preset_107_name = 2131755121;
    public static final int anchor_preset_108_name = 2131755122;
    public static final int anchor_preset_201_name = 2131755123;
    public static final int anchor_preset_202_name = 2131755124;
    public static final int anchor_preset_203_name = 2131755125;
    public static final int anchor_preset_204_name = 2131755126;
    public static final int anchor_preset_205_name = 2131755127;
    public static final int anchor_preset_206_name = 2131755128;
    public static final int anchor_preset_207_name = 2131755129;
    public static final int anchor_preset_208_name = 2131755130;
    public static final int anchor_preset_209_name = 2131755131;
    public static final int anchor_preset_210_name = 2131755132;
    public static final int anchor_preset_301_name = 2131755133;
    public static final int anchor_preset_302_name = 2131755134;
    public static final int anchor_preset_303_name = 2131755135;
    public static final int anchor_preset_304_name = 2131755136;
    /**
     * This name has no preset number and no arrays in R$array.
     */
    public static final int anchor_waypoint_default_name = 2131755137;

    private R$string() {
    }
}
