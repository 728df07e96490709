/*
 * Reads optional overrides for the timeline effect from secure system settings, once per process
 * and only when LightEffectDebug.debugTimelineParams is set. init checks a master enable key, then
 * loadStyle builds one override set per key prefix: a smaller set for the single style and a
 * fuller set for the composite style. The typed load helpers turn a missing, empty or unparsable
 * value into null. The results sit in volatile static fields that getStyle returns, and a null set
 * means no key under that prefix held a usable value.
 */
package app.timeline;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Color;
import android.provider.Settings;
import android.text.TextUtils;

import view.lighteffect.LightEffectDebug;
import app.diag.RenderLog;

public abstract class TimelineDebugSettings {
    /**
     * Set before any setting is read, so a disabled switch, a missing resolver or a thrown
     * exception still counts as done and init never retries for the life of the process.
     */
    public static volatile boolean initialized;
    public static volatile TimelineEffectOverrides singleStyle;
    public static volatile TimelineEffectOverrides compositeStyle;

    /**
     * Double-checked: the unsynchronized test skips the lock once set, and the recheck under the
     * class lock lets only one thread do the reads.
     */
    public static void init(Context context) {
        if (initialized || context == null || !LightEffectDebug.debugTimelineParams) {
            return;
        }
        synchronized (TimelineDebugSettings.class) {
            if (initialized) {
                return;
            }
            initialized = true;
            try {
                // Falls back to the passed context when it reports no application context.
                Context ctx = context.getApplicationContext();
                if (ctx == null) {
                    ctx = context;
                }
                ContentResolver resolver = ctx.getContentResolver();
                if (resolver == null) {
                    return;
                }
                String enable = Settings.Secure.getString(resolver, "se_tml_debug_enable");
                // Only "1" or "true" in any letter case enables the overrides; null, "0" or "yes"
                // leave both styles null.
                if (!"1".equals(enable) && !"true".equalsIgnoreCase(enable)) {
                    return;
                }

                // Keys are the prefix joined to a field name, e.g. "se_tml1_" and "fill_color"
                // give "se_tml1_fill_color".
                singleStyle = loadStyle(resolver, "se_tml1_", false);
                compositeStyle = loadStyle(resolver, "se_tml3_", true);

                RenderLog.debug("TimelineDebugSettings", "init: single=" + (singleStyle != null)
                        + " composite=" + (compositeStyle != null));
            } catch (Throwable e) {
                // A failure here can leave singleStyle set while compositeStyle stays null,
                // because the fields are assigned one after the other.
                RenderLog.warn("TimelineDebugSettings", "init failed: " + e.getMessage());
            }
        }
    }

    /**
     * Boxed fields so that null means "keep the preset value"; each non-null field replaces the
     * matching style value when applied.
     */
    public static final class TimelineEffectOverrides {
        public Integer fillColor;
        public Float fillAlpha;
        public Float fillEndAlpha;
        public Integer fillFilter;

        public Integer bevelColor;
        public Float bevelAlpha;
        public Float bevelOffsetX;
        public Float bevelOffsetY;
        public Float bevelRadius;
        public Float bevelSpread;
        public Integer bevelFilter;

        public Integer glowColor;
        public Float glowAlpha;
        public Float glowOffsetX;
        public Float glowOffsetY;
        public Float glowRadius;
        public Float glowSpread;
        public Integer glowFilter;

        public Float scaleFactor;

        @Override
        public String toString() {
            return "fill[c=" + fillColor + " a=" + fillAlpha + " ea=" + fillEndAlpha + " f=" + fillFilter + "]"
                    + " bevel[c=" + bevelColor + " a=" + bevelAlpha + " x=" + bevelOffsetX + " y=" + bevelOffsetY
                    + " r=" + bevelRadius + " s=" + bevelSpread + " f=" + bevelFilter + "]"
                    + " glow[c=" + glowColor + " a=" + glowAlpha + " x=" + glowOffsetX + " y=" + glowOffsetY
                    + " r=" + glowRadius + " s=" + glowSpread + " f=" + glowFilter + "]"
                    + " scaleFactor=" + scaleFactor;
        }
    }

    /**
     * Returns null when all nineteen fields stayed null, so callers test one reference instead of
     * each field.
     */
    public static TimelineEffectOverrides loadStyle(ContentResolver r, String prefix, boolean isComposite) {
        TimelineEffectOverrides o = new TimelineEffectOverrides();
        
        o.fillColor = loadColor(r, prefix.concat("fill_color"));
        o.fillAlpha = loadFloat(r, prefix.concat("fill_alpha"));
        o.fillEndAlpha = loadFloat(r, prefix.concat("fill_end_alpha"));

        o.bevelColor = loadColor(r, prefix.concat("bevel_color"));
        o.bevelAlpha = loadFloat(r, prefix.concat("bevel_alpha"));
        o.bevelOffsetY = loadFloat(r, prefix.concat("bevel_offset_y"));
        o.bevelRadius = loadFloat(r, prefix.concat("bevel_radius"));

        o.glowColor = loadColor(r, prefix.concat("glow_color"));
        o.glowAlpha = loadFloat(r, prefix.concat("glow_alpha"));
        o.glowOffsetY = loadFloat(r, prefix.concat("glow_offset_y"));
        o.glowRadius = loadFloat(r, prefix.concat("glow_radius"));
        // These keys are read only for the composite style; for the single style the fields stay
        // null even if the settings exist.
        if (isComposite) {
            o.bevelOffsetX = loadFloat(r, prefix.concat("bevel_offset_x"));
            o.bevelSpread = loadFloat(r, prefix.concat("bevel_spread"));
            o.bevelFilter = loadInt(r, prefix.concat("bevel_filter"));

            o.glowOffsetX = loadFloat(r, prefix.concat("glow_offset_x"));
            o.glowSpread = loadFloat(r, prefix.concat("glow_spread"));
            o.glowFilter = loadInt(r, prefix.concat("glow_filter"));
            o.fillFilter = loadInt(r, prefix.concat("fill_filter"));
            o.scaleFactor = loadFloat(r, prefix.concat("scale_factor"));
        }

        boolean any = o.fillColor != null || o.fillAlpha != null || o.fillEndAlpha != null
                || o.bevelColor != null || o.bevelAlpha != null
                || o.bevelOffsetX != null || o.bevelOffsetY != null
                || o.bevelRadius != null || o.bevelSpread != null || o.bevelFilter != null
                || o.glowColor != null || o.glowAlpha != null
                || o.glowOffsetX != null || o.glowOffsetY != null || o.glowRadius != null
                || o.glowSpread != null || o.glowFilter != null || o.fillFilter != null
                || o.scaleFactor != null;
        if (!any) return null;
        RenderLog.debug("TimelineDebugSettings", "load " + prefix + " -> " + o);
        return o;
    }

    /**
     * Accepts "0x" or "0X" hex (rewritten to "#" form for Color.parseColor), "#" forms, or a plain
     * decimal number, so "0xFF8800", "#FF8800" and "16746496" give the same color.
     */
    public static Integer loadColor(ContentResolver r, String key) {
        String raw;
        try {
            // A failed read returns null without logging; only parse failures are logged.
            raw = Settings.Secure.getString(r, key);
        } catch (Throwable ignored) {
            return null;
        }
        if (TextUtils.isEmpty(raw)) return null;
        String value = raw.trim();
        try {
            int color;
            if (value.startsWith("0x") || value.startsWith("0X")) {
                color = Color.parseColor("#" + value.substring(2));
            } else if (value.startsWith("#")) {
                color = Color.parseColor(value);
            } else {
                // Parsed as long so unsigned 32-bit values above Integer.MAX_VALUE still parse;
                // the cast keeps the low 32 bits.
                long v = Long.parseLong(value);
                color = (int) v;
            }
            // Always drop alpha; caller handles alpha separately.
            return Color.rgb(Color.red(color), Color.green(color), Color.blue(color));
        } catch (Throwable e) {
            RenderLog.warn("TimelineDebugSettings", "parse color failed key=" + key + " raw=" + raw);
            return null;
        }
    }

    /**
     * Trims surrounding spaces; any string Float.parseFloat accepts passes, including "NaN" and
     * "Infinity".
     */
    public static Float loadFloat(ContentResolver r, String key) {
        String raw;
        try {
            raw = Settings.Secure.getString(r, key);
        } catch (Throwable ignored) {
            return null;
        }
        if (TextUtils.isEmpty(raw)) return null;
        try {
            return Float.parseFloat(raw.trim());
        } catch (Throwable e) {
            RenderLog.warn("TimelineDebugSettings", "parse float failed key=" + key + " raw=" + raw);
            return null;
        }
    }

    /**
     * Decimal only, so "0x1" fails to parse and is logged.
     */
    public static Integer loadInt(ContentResolver r, String key) {
        String raw;
        try {
            raw = Settings.Secure.getString(r, key);
        } catch (Throwable ignored) {
            return null;
        }
        if (TextUtils.isEmpty(raw)) return null;
        try {
            return Integer.parseInt(raw.trim());
        } catch (Throwable e) {
            RenderLog.warn("TimelineDebugSettings", "parse int failed key=" + key + " raw=" + raw);
            return null;
        }
    }

    /**
     * Null until init has loaded at least one value under that style's prefix.
     */
    public static TimelineEffectOverrides getStyle(boolean isComposite) {
        return isComposite ? compositeStyle : singleStyle;
    }
}
