/*
 * Static helpers convert integer percentages to fine or coarse float ranges and back, and shift
 * integer offsets around 10.
 */
package raldetia;

public abstract class RaldeTia {

    /** fine: 0.01 - 0.15 */
    public static float percentToFineFloat(int percent) {
        // Example: 50 gives 0.01 + 0.5 * 0.14 = 0.08; dividing by 100f keeps the fraction from
        // truncating to zero.
        return 0.01f + (percent / 100f) * 0.14f;
    }
        /** fine: 0.01 - 0.15 */
    public static int floatToPercentFine(float value) {
        // Rounds to the nearest percent, so 0.08 gives back 50.
        return Math.round((value - 0.01f) / 0.14f * 100f);  // 0.01→0%, 0.15→100%
    }

    /** coarse: 0.01 - 0.30 */
    public static float percentToCoarseFloat(int percent) {
        return 0.01f + (percent / 100f) * 0.29f;
    }
        /** coarse: 0.01 - 0.3 */
    public static int floatToPercentCoarse(float value) {
        return Math.round((value - 0.01f) / 0.29f * 100f);  // 0.01→0%, 0.30→100%
    }

    public static float offsetToFloat(int offset) {
        // Offset 0 maps to 10; floatToOffset rounds back, so 12.6 gives 3.
        return 10f + (float) offset;
    }

    public static int floatToOffset(float value) {
        return Math.round(value - 10f);
    }

    /* ----- 单例 ----- */
    public static RaldeTia getInstance() {
        throw new IllegalStateException("RaldeTia not initialized. Call RaldeTia.init(context) first.");
    }
}
