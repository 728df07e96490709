/*
 * Builds a map from numeric preset id to AnchorPreset by reading four Android resources per id: a
 * name string, a meta int array, a color string array and an index string array. The constructor
 * calls loadPreset once per id in presetIds. loadPreset checks the data and throws
 * IllegalStateException on the first inconsistency, so one bad preset stops the whole load.
 * getInstance builds one shared instance lazily from the first Context it receives, and
 * defaultPreset is the entry for the first id.
 */
package app.lighteffect;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

import com.vivo.systemlighteffect.R;

import java.util.HashMap;

public final class AnchorPresets {
    /**
     * The constructor reads these ids by position, so each position must stay paired with the
     * resources of the same number, and presetIds[0] decides defaultPreset.
     */
    public static final int[] presetIds = {
        101, 102, 103, 104, 105, 106, 107, 108,
        201, 202, 203, 204, 205, 206, 207, 208, 209, 210,
        301, 302, 303, 304
    };

    public static final app.priverix.ColorFilterTable defaultFilters = new app.priverix.ColorFilterTable();

    /**
     * Written only under the class lock in getInstance; volatile so a thread that sees a non-null
     * reference also sees the finished constructor's writes.
     */
    public static volatile AnchorPresets instance;

    public final HashMap<Integer, AnchorPreset> presets = new HashMap<>();
    public final AnchorPreset defaultPreset;

    public AnchorPresets(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context cannot be null");
        }
        Resources resources = context.getResources();
        // Each call pairs one presetIds entry with the four resources of the same number, so the
        // array index and the resource names must change together.
        loadPreset(resources, presets, presetIds[0], R.string.anchor_preset_101_name, R.array.anchor_preset_101_meta, R.array.anchor_preset_101_colors, R.array.anchor_preset_101_indices);
        loadPreset(resources, presets, presetIds[1], R.string.anchor_preset_102_name, R.array.anchor_preset_102_meta, R.array.anchor_preset_102_colors, R.array.anchor_preset_102_indices);
        loadPreset(resources, presets, presetIds[2], R.string.anchor_preset_103_name, R.array.anchor_preset_103_meta, R.array.anchor_preset_103_colors, R.array.anchor_preset_103_indices);
        loadPreset(resources, presets, presetIds[3], R.string.anchor_preset_104_name, R.array.anchor_preset_104_meta, R.array.anchor_preset_104_colors, R.array.anchor_preset_104_indices);
        loadPreset(resources, presets, presetIds[4], R.string.anchor_preset_105_name, R.array.anchor_preset_105_meta, R.array.anchor_preset_105_colors, R.array.anchor_preset_105_indices);
        loadPreset(resources, presets, presetIds[5], R.string.anchor_preset_106_name, R.array.anchor_preset_106_meta, R.array.anchor_preset_106_colors, R.array.anchor_preset_106_indices);
        loadPreset(resources, presets, presetIds[6], R.string.anchor_preset_107_name, R.array.anchor_preset_107_meta, R.array.anchor_preset_107_colors, R.array.anchor_preset_107_indices);
        loadPreset(resources, presets, presetIds[7], R.string.anchor_preset_108_name, R.array.anchor_preset_108_meta, R.array.anchor_preset_108_colors, R.array.anchor_preset_108_indices);
        loadPreset(resources, presets, presetIds[8], R.string.anchor_preset_201_name, R.array.anchor_preset_201_meta, R.array.anchor_preset_201_colors, R.array.anchor_preset_201_indices);
        loadPreset(resources, presets, presetIds[9], R.string.anchor_preset_202_name, R.array.anchor_preset_202_meta, R.array.anchor_preset_202_colors, R.array.anchor_preset_202_indices);
        loadPreset(resources, presets, presetIds[10], R.string.anchor_preset_203_name, R.array.anchor_preset_203_meta, R.array.anchor_preset_203_colors, R.array.anchor_preset_203_indices);
        loadPreset(resources, presets, presetIds[11], R.string.anchor_preset_204_name, R.array.anchor_preset_204_meta, R.array.anchor_preset_204_colors, R.array.anchor_preset_204_indices);
        loadPreset(resources, presets, presetIds[12], R.string.anchor_preset_205_name, R.array.anchor_preset_205_meta, R.array.anchor_preset_205_colors, R.array.anchor_preset_205_indices);
        loadPreset(resources, presets, presetIds[13], R.string.anchor_preset_206_name, R.array.anchor_preset_206_meta, R.array.anchor_preset_206_colors, R.array.anchor_preset_206_indices);
        loadPreset(resources, presets, presetIds[14], R.string.anchor_preset_207_name, R.array.anchor_preset_207_meta, R.array.anchor_preset_207_colors, R.array.anchor_preset_207_indices);
        loadPreset(resources, presets, presetIds[15], R.string.anchor_preset_208_name, R.array.anchor_preset_208_meta, R.array.anchor_preset_208_colors, R.array.anchor_preset_208_indices);
        loadPreset(resources, presets, presetIds[16], R.string.anchor_preset_209_name, R.array.anchor_preset_209_meta, R.array.anchor_preset_209_colors, R.array.anchor_preset_209_indices);
        loadPreset(resources, presets, presetIds[17], R.string.anchor_preset_210_name, R.array.anchor_preset_210_meta, R.array.anchor_preset_210_colors, R.array.anchor_preset_210_indices);
        loadPreset(resources, presets, presetIds[18], R.string.anchor_preset_301_name, R.array.anchor_preset_301_meta, R.array.anchor_preset_301_colors, R.array.anchor_preset_301_indices);
        loadPreset(resources, presets, presetIds[19], R.string.anchor_preset_302_name, R.array.anchor_preset_302_meta, R.array.anchor_preset_302_colors, R.array.anchor_preset_302_indices);
        loadPreset(resources, presets, presetIds[20], R.string.anchor_preset_303_name, R.array.anchor_preset_303_meta, R.array.anchor_preset_303_colors, R.array.anchor_preset_303_indices);
        loadPreset(resources, presets, presetIds[21], R.string.anchor_preset_304_name, R.array.anchor_preset_304_meta, R.array.anchor_preset_304_colors, R.array.anchor_preset_304_indices);
        if (presets.isEmpty()) {
            throw new IllegalStateException("anchor_presets.xml contains no presets");
        }
        // This is preset 101. Every loadPreset call either stores its preset or throws, so this is
        // non-null once the constructor returns.
        defaultPreset = presets.get(presetIds[0]);
    }

    /**
     * The first check avoids locking once the instance exists, and the second check inside the
     * lock stops two racing threads from each building one. Only the first caller's context is
     * used and later ones are ignored; a null context on that first call throws
     * IllegalArgumentException.
     */
    public static AnchorPresets getInstance(Context context) {
        if (instance == null) {
            synchronized (AnchorPresets.class) {
                if (instance == null) {
                    instance = new AnchorPresets(context);
                }
            }
        }
        return instance;
    }

    /**
     * Reads and checks one preset, then stores it in out under id, replacing any entry already
     * there; any failed check throws before out is touched.
     */
    public static void loadPreset(
        Resources resources,
        HashMap<Integer, AnchorPreset> out,
        int id, int nameRes, int metaRes, int colorsRes, int indicesRes
    ) {
        String name = resources.getString(nameRes);
        int[] meta = resources.getIntArray(metaRes);
        // The first three meta entries give rows, cols and ring size; a shorter array fails here
        // with ArrayIndexOutOfBoundsException.
        int rows = meta[0];
        int cols = meta[1];
        int colorCount = meta[2];
        if (rows < 2 || cols < 2) {
            throw new IllegalStateException("preset " + id + " invalid rows/cols: " + rows + "x" + cols);
        }
        if (colorCount < 1) {
            throw new IllegalStateException("preset " + id + " invalid colorRingSize: " + colorCount);
        }
        String[] colorRows = resources.getStringArray(colorsRes);
        if (colorRows.length != colorCount) {
            throw new IllegalStateException("preset " + id + " colorRing size mismatch: expected " + colorCount + ", got " + colorRows.length);
        }
        int[] colors = new int[colorCount];
        for (int i = 0; i < colorCount; i++) {
            // Color.parseColor throws IllegalArgumentException for a string it does not recognize,
            // which also aborts the load.
            colors[i] = Color.parseColor(colorRows[i]);
        }
        String[] idxRows = resources.getStringArray(indicesRes);
        // Each indices string is one grid row of comma-separated ring indices, so the count of
        // strings must equal rows.
        if (idxRows.length != rows) {
            throw new IllegalStateException("preset " + id + " indices row count mismatch: expected " + rows + ", got " + idxRows.length);
        }
        int[] indices = new int[rows * cols];
        int pos = 0;
        for (int r = 0; r < idxRows.length; r++) {
            // split drops trailing empty strings, so a row like "0,1," yields two parts and fails
            // the column check rather than giving an empty token.
            String[] parts = idxRows[r].split(",");
            if (parts.length != cols) {
                throw new IllegalStateException("preset " + id + " row " + r + " col count mismatch: expected " + cols + ", got " + parts.length);
            }
            for (int colIdx = 0; colIdx < parts.length; colIdx++) {
                String tok = parts[colIdx].trim();
                // trim allows spaces after commas; a non-numeric token throws
                // NumberFormatException.
                int val = Integer.parseInt(tok);
                // Example: with colorCount 4 and cols 3, rows "0, 1, 2" and "3,0,1" fill indices
                // as [0,1,2,3,0,1]; a value of 4 throws here.
                if (val < 0 || val >= colorCount) {
                    throw new IllegalStateException("preset " + id + " originColorIndex out of range: " + val);
                }
                indices[pos++] = val;
            }
        }
        out.put(id, new AnchorPreset(name, rows, cols, colors, indices));
    }
}
