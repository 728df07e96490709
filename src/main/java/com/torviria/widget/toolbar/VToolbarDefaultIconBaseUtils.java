/*
 * Keeps a table of built-in toolbar icons keyed by icon type and ROM version, filled through the
 * protected putDefaultIconInfos. Lookups go through the static getInternalResourceStatic, which
 * hands the request to the object returned by VToolbarDefaultIconUtils.get().
 */
package com.torviria.widget.toolbar;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The table of built-in toolbar icons, one entry per icon type and ROM version, kept in the order
 * they were registered.
 */
public class VToolbarDefaultIconBaseUtils {
    /**
     * Keys join the type and the float version as text, for example type 3 and version 12.0f give
     * "3_12.0". Putting an existing key again replaces its entry.
     */
    protected final Map<String, VToolbarDefaultIconInfo> defaultIconMaps = new LinkedHashMap<>();

    /** Registers (or replaces) the drawable of an icon type for a ROM version. */
    protected void putDefaultIconInfos(int iconType, float romVersion, int iconResId) {
        defaultIconMaps.put(iconType + "_" + romVersion, new VToolbarDefaultIconInfo(iconType, romVersion, iconResId));
    }

    /** The built-in drawable of an icon type (or resource id) for a ROM version; 0 if none. */
    public static int getInternalResourceStatic(int icon, Context context, float scale) {
        return VToolbarDefaultIconUtils.get().getDefaultIconInfos(icon, context, scale);
    }
}
