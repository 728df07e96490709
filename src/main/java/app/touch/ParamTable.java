/*
 * Static table of touch-light configurations keyed by the hdr, night and vibrancy flags. The
 * static block fills it once from the two factory methods; lookup returns the result of copy() on
 * the matching entry, relaxing the hdr and vibrancy flags in a fixed order when the exact key is
 * absent.
 */
package app.touch;

import app.diag.RenderLog;

import java.util.HashMap;

import dalmevik.MiroZoConfig;

/** 触控光效参数表，按 hdr / night / vibrancy 查找 */
public abstract class ParamTable {

    /**
     * Raw map from ParamKey to MiroZoConfig; entries are cast back on each read.
     */
    public static final HashMap paramTable = new HashMap<>();


    static {
              //hdr      night      Vibrancy
        MiroZoConfig current = createPrimary(false);
        // The eight puts cover every flag combination: vibrancy selects the secondary factory and
        // night selects its dark-mode argument.
        paramTable.put(new ParamKey(false, false, false), current);

        current = createPrimary(true);
        paramTable.put(new ParamKey(false, true, false), current);

        current = createSecondary(false);
        paramTable.put(new ParamKey(false, false, true), current);

        current = createSecondary(true);
        paramTable.put(new ParamKey(false, true, true), current);

        // HDR entries repeat the matching non-HDR config and add only a speed limit of 2.0.
        current = createPrimary(false).setSpeedLimit(2.0f);
        paramTable.put(new ParamKey(true, false, false), current);

        current = createPrimary(true).setSpeedLimit(2.0f);
        paramTable.put(new ParamKey(true, true, false), current);

        current = createSecondary(false).setSpeedLimit(2.0f);
        paramTable.put(new ParamKey(true, false, true), current);

        current = createSecondary(true).setSpeedLimit(2.0f);
        paramTable.put(new ParamKey(true, true, true), current);


    }


    /**
     * Night mode lowers the peak alpha from 1.0 to 0.1 and the inner ratio from 0.9 to 0.5; every
     * other value is shared.
     */
    public static MiroZoConfig createPrimary(boolean isDarkMode) {

        return new MiroZoConfig()
                .setPeakAlpha(isDarkMode ? 0.1f : 1.0f)
                .setInnerRatio(isDarkMode ? 0.5f : 0.9f)
                .setStrengthX(0.7f)
                .setFadeStart(0.1f)
                .setFadeEnd(1.0f)
                .setBlurAmount(0.15f)
                .setGlowSpread(0.35f)
                .setEdgeWidth(0.45f)
                .setSpreadRadius(60f);
    }





    /**
     * Tries the exact key, then hdr cleared, then vibrancy cleared with hdr kept, then both
     * cleared; night is never relaxed. Example: (true,true,true) tries (t,t,t), (f,t,t), (t,t,f),
     * then (f,t,f).
     */
    public static MiroZoConfig lookup(boolean hdr, boolean night, boolean vibrancy) {
        ParamKey key = new ParamKey(hdr, night, vibrancy);
        MiroZoConfig result = (MiroZoConfig) paramTable.get(key);

        if (result != null) {
            RenderLog.debug("TL-ParamTable", "lookup hit: " + key);
            return result.copy();
        }

        // HDR→false
        if (hdr) {
            ParamKey fallback = new ParamKey(false, night, vibrancy);
            result = (MiroZoConfig) paramTable.get(fallback);
            if (result != null) {
                RenderLog.debug("TL-ParamTable", "lookup hit(hdr→false): " + fallback + " for: " + key);
                return result.copy();
            }
        }

        // Vibrancy→false
        if (vibrancy) {
            ParamKey fallback = new ParamKey(hdr, night, false);
            result = (MiroZoConfig) paramTable.get(fallback);
            if (result != null) {
                RenderLog.debug("TL-ParamTable", "lookup hit(vibrancy→false): " + fallback + " for: " + key);
                return result.copy();
            }
        }

        // 双弱化
        if (hdr || vibrancy) {
            ParamKey fallback = new ParamKey(false, night, false);
            result = (MiroZoConfig) paramTable.get(fallback);
            if (result != null) {
                RenderLog.debug("TL-ParamTable", "lookup hit(hdr+vibrancy→false): " + fallback + " for: " + key);
                return result.copy();
            }
        }

        // Returns null only when all tried keys are absent, so callers must handle a null result.
        RenderLog.debug("TL-ParamTable", "lookup miss: " + key);
        return null;
    }

    /**
     * Secondary configs set fewer fields than primary ones; blur, glow and edge width stay at
     * whatever MiroZoConfig uses by default.
     */
    public static MiroZoConfig createSecondary(boolean isDarkMode) {
        // Night mode changes only the peak alpha, from 0.4 to 0.3; the inner ratio stays 0.9 in
        // both modes.
        return new MiroZoConfig()
                .setPeakAlpha(isDarkMode ? 0.3f : 0.4f)
                .setInnerRatio(0.9f)
                .setSpreadRadius(60f)
                .setStrengthX(1.0f)
                .setFadeStart(0.2f)
                .setFadeEnd(1.0f);
    }
}
