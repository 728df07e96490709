/*
 * Maps each anchor preset to three Android array-resource IDs, one for its colors, one for its
 * indices and one for its meta data, as static int constants that callers pass to resource
 * lookups. Presets come in three numbered families, 101 to 108, 201 to 210 and 301 to 304,
 * twenty-two in all, and the same numbers key the name strings in R$string.
 */
package com.vivo.systemlighteffect;

/**
 * The values are compile-time constants, so Java copies them into every class that reads them;
 * after a value changes, each caller must be recompiled or it keeps the old number.
 */
public final class R$array {

    /**
     * IDs rise by one through the file in preset order, colors then indices then meta, so preset
     * 101 holds 2130903040 to 2130903042 and preset 102 starts at 2130903043; code should still
     * reference the fields by name, since inserting a preset shifts every number after it.
     */
    public static final int anchor_preset_101_colors = 2130903040;
    public static final int anchor_preset_101_indices = 2130903041;
    public static final int anchor_preset_101_meta = 2130903042;
    public static final int anchor_preset_102_colors = 2130903043;
    public static final int anchor_preset_102_indices = 2130903044;
    public static final int anchor_preset_102_meta = 2130903045;
    public static final int anchor_preset_103_colors = 2130903046;
    public static final int anchor_preset_103_indices = 2130903047;
    public static final int anchor_preset_103_meta = 2130903048;
    public static final int anchor_preset_104_colors = 2130903049;
    public static final int anchor_preset_104_indices = 2130903050;
    public static final int anchor_preset_104_meta = 2130903051;
    public static final int anchor_preset_105_colors = 2130903052;
    public static final int anchor_preset_105_indices = 2130903053;
    public static final int anchor_preset_105_meta = 2130903054;
    public static final int anchor_preset_106_colors = 2130903055;
    public static final int anchor_preset_106_indices = 2130903056;
    public static final int anchor_preset_106_meta = 2130903057;
    public static final int anchor_preset_107_colors = 2130903058;
    public static final int anchor_preset_107_indices = 2130903059;
    public static final int anchor_preset_107_meta = 2130903060;
    public static final int anchor_preset_108_colors = 2130903061;
    public static final int anchor_preset_108_indices = 2130903062;
    public static final int anchor_preset_108_meta = 2130903063;
    /**
     * The 200 family has ten presets, two more than the 100 family, and follows straight on with
     * no gap in the numbering.
     */
    public static final int anchor_preset_201_colors = 2130903064;
    public static final int anchor_preset_201_indices = 2130903065;
    public static final int anchor_preset_201_meta = 2130903066;
    public static final int anchor_preset_202_colors = 2130903067;
    public static final int anchor_preset_202_indices = 2130903068;
    public static final int anchor_preset_202_meta = 2130903069;
    public static final int anchor_preset_203_colors = 2130903070;
    public static final int anchor_preset_203_indices = 2130903071;
    public static final int anchor_preset_203_meta = 2130903072;
    public static final int anchor_preset_204_colors = 2130903073;
    public static final int anchor_preset_204_indices = 2130903074;
    public static final int anchor_preset_204_meta = 2130903075;
    public static final int anchor_preset_205_colors = 2130903076;
    public static final int anchor_preset_205_indices = 2130903077;
    public static final int anchor_preset_205_meta = 2130903078;
    public static final int anchor_preset_206_colors = 2130903079;
    public static final int anchor_preset_206_indices = 2130903080;
    public static final int anchor_preset_206_meta = 2130903081;
    public static final int anchor_preset_207_colors = 2130903082;
    public static final int anchor_preset_207_indices = 2130903083;
    public static final int anchor_preset_207_meta = 2130903084;
    public static final int anchor_preset_208_colors = 2130903085;
    public static final int anchor_preset_208_indices = 2130903086;
    public static final int anchor_preset_208_meta = 2130903087;
    public static final int anchor_preset_209_colors = 2130903088;
    public static final int anchor_preset_209_indices = 2130903089;
    public static final int anchor_preset_209_meta = 2130903090;
    public static final int anchor_preset_210_colors = 2130903091;
    public static final int anchor_preset_210_indices = 2130903092;
    public static final int anchor_preset_210_meta = 2130903093;
    /**
     * The 300 family holds only four presets, ending at 2130903105, the sixty-sixth and last ID in
     * this class.
     */
    public static final int anchor_preset_301_colors = 2130903094;
    public static final int anchor_preset_301_indices = 2130903095;
    public static final int anchor_preset_301_meta = 2130903096;
    public static final int anchor_preset_302_colors = 2130903097;
    public static final int anchor_preset_302_indices = 2130903098;
    public static final int anchor_preset_302_meta = 2130903099;
    public static final int anchor_preset_303_colors = 2130903100;
    public static final int anchor_preset_303_indices = 2130903101;
    public static final int anchor_preset_303_meta = 2130903102;
    public static final int anchor_preset_304_colors = 2130903103;
    public static final int anchor_preset_304_indices = 2130903104;
    public static final int anchor_preset_304_meta = 2130903105;

    /**
     * Private so that no instance is made; the class only holds constants.
     */
    private R$array() {
    }
}
