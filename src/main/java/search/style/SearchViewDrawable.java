/*
 * Decides which drawable a search-view icon shows and caches it. Four sources are kept side by
 * side: a global drawable looked up by resource name, a custom drawable or resource, a font-symbol
 * drawable built from FontSymbolHelper params, and a default drawable or resource.
 * getCurrentDrawable resolves the winner once and stores it in currentDrawable. The setters drop
 * that cached result only when the change could alter the winner. Drawables loaded from resources
 * get the accessibility high-text path color when that mode is on.
 */
package search.style;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.text.TextUtils;

import app.counts.FontSymbolHelper;
import search.view.ToolbarIconHelper;

import com.torviria.core.utils.AccessibilityUtils;
import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.AnimatedDrawableUtils;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.search.R;

import java.util.HashMap;

public class SearchViewDrawable {
    /**
     * Package searched when resolving globalDrawableResName to an id.
     */
    public String resPackage = "vivo";
    public final Context context;
    public final String logTag = "vsearchview_7.0.1.22_VSearchViewDrawable";

    public boolean useGlobalDrawable;
    public String globalDrawableResName;
    /**
     * -1 means no id yet; it is also the "none" marker for customDrawableResId and
     * defaultDrawableResId.
     */
    public int globalDrawableResId = -1;
    public Drawable globalDrawableCache;
    public int defaultDrawableResId;
    public Drawable defaultDrawable;
    public Drawable customDrawable;
    public String customDrawableName;
    public boolean symbolBold;
    public boolean symbolItalic;
    public int customDrawableResId = -1;
    public FontSymbolHelper.Params fontSymbolParams;
    public Drawable symbolDrawable;
    /**
     * Cached result of getCurrentDrawable; null forces the next call to resolve again.
     */
    public Drawable currentDrawable;

    public SearchViewDrawable(Context context, boolean useGlobalDrawable, String globalDrawableResName) {
        this.defaultDrawableResId = -1;
        this.context = context;
        this.useGlobalDrawable = useGlobalDrawable;
        this.globalDrawableResName = globalDrawableResName;
    }

    public SearchViewDrawable(Context context) {
        defaultDrawableResId = -1;
        this.context = context;
    }

    public boolean setFontSymbolParams(FontSymbolHelper.Params params) {
        if (params == null) {
            LogUtils.debug(logTag, "setFontSymbolParams params == null return");
            return false;
        } else {
            fontSymbolParams = params;
            // Only a positive default id from the params replaces the current default resource.
            if (params.getDefaultResId() > 0)
                defaultDrawableResId = params.getDefaultResId();
            symbolDrawable = null;
            // The old symbol drawable is discarded so the new params take effect; the shown
            // drawable is cleared only when neither a global nor a custom drawable outranks the
            // symbol.
            clearSymbolIfUnused();
            return true;
        }
    }

    public void setGlobalDrawableEnabled(boolean useGlobalDrawable) {
        this.useGlobalDrawable = useGlobalDrawable;
        // Always cleared, since turning the global drawable on or off changes which source wins.
        currentDrawable = null;
    }

    public boolean setGlobalDrawableResName(String resName) {
        if (TextUtils.isEmpty(resName)) {
            LogUtils.debug(logTag, "setGlobalDrawableResName ResName == empty return");
            return false;
        } else {
            globalDrawableResName = resName;
            // Forget the old id and drawable so that the next resolution looks up the new name.
            globalDrawableResId = -1;
            globalDrawableCache = null;
            clearCurrentForGlobal();
            return true;
        }
    }

    public boolean setGlobalDrawable(boolean useGlobalDrawable, String resName) {
        // The enabled flag is applied even when the name is empty and false is returned.
        setGlobalDrawableEnabled(useGlobalDrawable);
        return setGlobalDrawableResName(resName);
    }

    public int getDefaultDrawableResId() {
        return defaultDrawableResId;
    }

    // Resolution order: global drawable, custom drawable, font symbol, then default drawable.
    public Drawable getCurrentDrawable() {
        if (currentDrawable != null) {
            return currentDrawable;
        }

        if (useGlobalDrawable) {
            if (globalDrawableCache == null) {
                // The name lookup is repeated only while the id is -1; setGlobalDrawableResName
                // resets it.
                if (-1 == globalDrawableResId && !TextUtils.isEmpty(globalDrawableResName))
                    globalDrawableResId = ContextUtils.getIdentifier(context, globalDrawableResName, "drawable", resPackage);
                // If no id can be found, currentDrawable stays null and null is returned;
                // lower-priority sources are not tried while the global drawable is enabled.
                if (-1 != globalDrawableResId) {
                    globalDrawableCache = ResourceUtils.getDrawable(context, globalDrawableResId);
                    currentDrawable = globalDrawableCache;
                    applyIndicatorHighTextColor(globalDrawableCache);
                } else if (LogUtils.debugEnabled)
                    LogUtils.debug(logTag, "Global Drawable ResId And ResName is Null");
            } else {
                currentDrawable = globalDrawableCache;
            }
        } else if (hasCustomDrawable()) {
            if (customDrawable == null) {
                // Reached when only customDrawableResId is set; the loaded drawable is then cached
                // in customDrawable.
                customDrawable = ResourceUtils.getDrawable(context, customDrawableResId);
                applyIndicatorHighTextColor(customDrawable);
            }
            currentDrawable = customDrawable;
        } else {
            if (hasSymbolDrawable()) {
                if (symbolDrawable == null) {
                    Drawable draw = (Drawable) FontSymbolHelper.getInstance().createFontSymbolDrawable(context, fontSymbolParams, symbolBold, symbolItalic);
                    // A supported result is cached as symbolDrawable. An unsupported non-null one
                    // is shown but not cached, so the default block below still runs and replaces
                    // it when a default drawable or resource exists.
                    if (ToolbarIconHelper.isDrawableSupported(draw)) {
                        symbolDrawable = draw;
                        currentDrawable = symbolDrawable;
                    } else {
                        if (draw != null)
                            currentDrawable = draw;
                        if (LogUtils.debugEnabled)
                            LogUtils.debug(logTag, "Symbol Drawable get Failure");
                    }
                } else {
                    currentDrawable = symbolDrawable;
                }
            }

            // Falls back to the default only when no symbol drawable was cached; with neither a
            // default drawable nor a resource, currentDrawable keeps whatever the symbol step set,
            // possibly null.
            if (symbolDrawable == null) {
                if (defaultDrawable == null) {
                    if (-1 != defaultDrawableResId) {
                        defaultDrawable = ResourceUtils.getDrawable(context, defaultDrawableResId);
                        currentDrawable = defaultDrawable;
                        applyIndicatorHighTextColor(defaultDrawable);
                    } else if (LogUtils.debugEnabled) {
                        LogUtils.debug(logTag, "Default Drawable And Res is Null");
                    }
                } else {
                    currentDrawable = defaultDrawable;
                }
            }
        }
        return currentDrawable;
    }

    public final boolean hasCustomDrawable() {
        return customDrawable != null || hasCustomDrawableRes();
    }

    public final boolean hasCustomDrawableRes() {
        return customDrawableResId != -1;
    }

    public boolean hasDefaultDrawable() {
        return defaultDrawable != null || hasDefaultDrawableRes();
    }

    public final boolean hasDefaultDrawableRes() {
        return defaultDrawableResId != -1;
    }

    public boolean hasDrawable() {
        return hasGlobalDrawable() || hasCustomDrawable() || hasSymbolDrawable() || hasDefaultDrawable();
    }

    public boolean hasGlobalDrawable() {
        // A global name or id counts even before the drawable has been loaded, but only while the
        // global drawable is enabled.
        return useGlobalDrawable && (globalDrawableCache != null || hasGlobalDrawableRes());
    }

    public final boolean hasGlobalDrawableRes() {
        return globalDrawableResId != -1 || !TextUtils.isEmpty(globalDrawableResName);
    }

    public final boolean hasSymbolDrawable() {
        // Params alone count, so this can be true before any symbol drawable is built.
        return symbolDrawable != null || hasFontSymbolParams();
    }

    public final boolean hasFontSymbolParams() {
        return fontSymbolParams != null;
    }

    public boolean isCurrentCustomDrawable() {
        // Resolves first so the comparison is against the drawable actually shown.
        if (currentDrawable == null)
            getCurrentDrawable();
        return isCustomDrawable(currentDrawable);
    }

    public boolean isCustomDrawable(Drawable drawable) {
        return drawable == customDrawable;
    }

    public boolean isCurrentDefaultOrSymbolDrawable() {
        if (currentDrawable == null)
            getCurrentDrawable();
        return isDefaultOrSymbolDrawable(currentDrawable);
    }

    public boolean isDefaultOrSymbolDrawable(Drawable drawable) {
        return drawable == defaultDrawable || drawable == symbolDrawable;
    }

    public void applyHighTextPathColor(Drawable drawable, int color) {
        if (AiosUtils.isSupported(context) && AccessibilityUtils.isHighTextEnabled(context))
            if (drawable instanceof VectorDrawable) {
                HashMap<String, Integer> colorMap = new HashMap<>();
                String name = "ACCESSIBILITY_HIGH_TEXT_PATH_NAME";
                // The custom drawable can name its own path to recolor; every other drawable uses
                // the fixed path name.
                if (drawable == customDrawable && !TextUtils.isEmpty(customDrawableName)) {
                    name = customDrawableName;

                }
                colorMap.put(name, color);
                AnimatedDrawableUtils.setPathColors(drawable, colorMap);
            }
    }

    public final void clearCurrentIfNoGlobal() {
        // When the global drawable is enabled and present it wins, so changes to lower-priority
        // sources need not clear the cached result.
        if (!hasGlobalDrawable())
            currentDrawable = null;
    }

    /**
     * Drops only drawables that can be rebuilt from a resource id, name or symbol params;
     * drawables handed in as objects are kept because nothing could recreate them. The next
     * getCurrentDrawable reloads them and reapplies the high-text color.
     */
    public void reset() {
        if (hasGlobalDrawableRes())
            globalDrawableCache = null;
        if (hasCustomDrawableRes())
            customDrawable = null;
        if (hasFontSymbolParams())
            symbolDrawable = null;
        if (hasDefaultDrawableRes())
            defaultDrawable = null;
        currentDrawable = null;
    }

    public final void clearCurrentForGlobal() {
        if (useGlobalDrawable) {
            currentDrawable = null;
        }
    }

    public final void clearSymbolIfUnused() {
        if (!hasGlobalDrawable() && !hasCustomDrawable()) {
            symbolDrawable = null;
            currentDrawable = null;
        }
    }

    public final void applyIndicatorHighTextColor(Drawable drawable) {
        if (AiosUtils.isSupported(context) && AccessibilityUtils.isHighTextEnabled(context))
            if (drawable instanceof VectorDrawable) {
                // Only vector drawables are recolored, and only when the platform check and
                // accessibility high-text mode both pass.
                int color = ResourceUtils.getColor(context, R.color.torviria_vsearchview_indicator_high_text_color_vos6_0);
                applyHighTextPathColor(drawable, color);
            }
    }

    public boolean setCustomDrawable(Drawable drawable) {
        // A null drawable is only logged: it is still stored, removing any custom drawable, and
        // true is returned.
        if (drawable == null) {
            LogUtils.debug(logTag, "setCustomDrawable drawable == null return");
        }
        customDrawable = drawable;
        // Drawable and resource exclude each other: setting one clears the other and the path
        // name.
        customDrawableResId = -1;
        customDrawableName = "";
        clearCurrentIfNoGlobal();
        return true;
    }

    public boolean setCustomDrawableWithName(Drawable drawable, String name) {
        boolean result = setCustomDrawable(drawable);
        if (result) {
            // Set after setCustomDrawable, which blanks the name, and before recoloring, which
            // reads it to choose the path.
            customDrawableName = name;
            applyIndicatorHighTextColor(drawable);

        }
        return result;
    }

    public boolean setCustomDrawableRes(int res) {
        // -1 is logged but still stored, which leaves no custom resource; the call returns true.
        if (-1 == res) {
            LogUtils.debug(logTag, "setCustomDrawableRes res == -1 return");
        }

        customDrawableResId = res;
        customDrawable = null;
        customDrawableName = "";
        clearCurrentIfNoGlobal();
        return true;
    }

    public boolean setDefaultDrawable(Drawable drawable) {
        // Unlike setCustomDrawable, a null default is rejected and nothing changes.
        if (drawable == null) {
            LogUtils.debug(logTag, "setDefaultDrawable drawable == null return");
            return false;
        } else {
            defaultDrawable = drawable;
            defaultDrawableResId = -1;
            clearCurrentIfNoGlobal();
            applyIndicatorHighTextColor(drawable);
            return true;
        }
    }

    public boolean setDefaultDrawableRes(int res) {
        // -1 is rejected here, leaving the current default in place.
        if (-1 == res) {
            LogUtils.debug(logTag, "setDefaultDrawableRes res == -1 return");
            return false;
        } else {
            defaultDrawableResId = res;
            defaultDrawable = null;
            clearCurrentIfNoGlobal();
            return true;
        }
    }
}
