/*
 * Resolves one colour for the search view from several layered sources and caches it in
 * currentColor. getColor picks, in order, a global-mode colour, a custom colour, a system colour,
 * the theme accent (main) colour and finally a default colour, each loaded from a resource id or
 * set directly. Setters store a source and call a refresh method that clears currentColor only
 * when the changed source could be the winning one, so the next getColor recomputes. The reset
 * methods drop the caches that can be reloaded from resources.
 */
package search.style;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.text.TextUtils;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.search.R;

/**
 * 搜索框颜色配置类
 * 颜色缓存以 Integer.MIN_VALUE 表示未设置，资源 id 以 -1 表示未设置
 */
public class SearchViewColorConfig {
    public final String logTag = "vsearchview_7.0.1.22_VSearchViewColor";
    public String resPackage = "vivo";
    public final Context context;
    public boolean globalMode;
    public int customColorRes;
    public int defaultColorRes;
    public int globalColorRes;
    public int systemColor;
    public boolean mainColorEnabled;
    /**
     * Integer.MIN_VALUE is the unset marker for every cached colour here, so the colour 0x80000000
     * cannot be held as a real value.
     */
    public int currentColor;
    public int globalColorCache;
    public int defaultColorCache;
    public int customColorCache;
    public int mainColorCache;
    public String globalColorName;
    /**
     * -1 means no alpha; any other value makes getDefaultColor blend the default colour instead of
     * reading it plainly.
     */
    public float alpha;
    public ArgbEvaluator argbEvaluator;

    /**
     * Starts every resource id at -1 and every colour cache at the unset marker; the other
     * constructors chain here or repeat the same setup.
     */
    public SearchViewColorConfig(Context context) {
        customColorRes = -1;
        defaultColorRes = -1;
        globalColorRes = -1;
        globalColorCache = Integer.MIN_VALUE;
        defaultColorCache = Integer.MIN_VALUE;
        currentColor = Integer.MIN_VALUE;
        customColorCache = Integer.MIN_VALUE;
        mainColorCache = Integer.MIN_VALUE;
        systemColor = Integer.MIN_VALUE;
        alpha = -1f;
        this.context = context;
    }

    public SearchViewColorConfig(Context context, boolean globalMode, int globalColorRes) {
        this(context, globalMode);
        this.globalColorRes = globalColorRes;
    }

    public SearchViewColorConfig(Context context, boolean globalMode) {
        this(context);
        this.globalMode = globalMode;
    }

    /**
     * Repeats the base setup inline instead of chaining, so the default resource id ends as the
     * given value instead of -1.
     */
    public SearchViewColorConfig(Context context, int defaultColorRes) {
        this.customColorRes = -1;
        this.globalColorRes = -1;
        this.globalColorCache = Integer.MIN_VALUE;
        this.defaultColorCache = Integer.MIN_VALUE;
        this.currentColor = Integer.MIN_VALUE;
        this.customColorCache = Integer.MIN_VALUE;
        this.mainColorCache = Integer.MIN_VALUE;
        this.systemColor = Integer.MIN_VALUE;
        this.alpha = -1f;
        this.context = context;
        this.defaultColorRes = defaultColorRes;
    }

    public SearchViewColorConfig(Context context, boolean globalMode, String globalColorName) {
        this(context, globalMode, globalColorName, "vivo");
    }

    public SearchViewColorConfig(Context context, boolean globalMode, String globalColorName, String resPackage) {
        this(context, globalMode);
        this.globalColorName = globalColorName;
        this.resPackage = resPackage;
    }

    /**
     * A directly set default colour clears the resource id, so resetColors keeps this value
     * instead of dropping it.
     */
    public void setCachedDefaultColor(int color) {
        this.defaultColorCache = color;
        defaultColorRes = -1;
        refreshDefaultColor();
    }

    /**
     * -1 is refused with false and nothing changes. Otherwise the old default cache is dropped so
     * the new resource is read on the next lookup.
     */
    public boolean setDefaultColorRes(int res) {
        if (-1 == res) {
            LogUtils.logD(logTag, "setDefaultColorRes res == -1 return");
            return false;
        }
        this.defaultColorRes = res;
        defaultColorCache = Integer.MIN_VALUE;
        refreshDefaultColor();
        return true;
    }

    public void setGlobalMode(boolean globalMode) {
        this.globalMode = globalMode;
        refreshGlobalColor();
    }

    /**
     * Setting an id clears globalColorName, so the id, not a name lookup, drives the global
     * colour.
     */
    public boolean setGlobalColorRes(int res) {
        if (-1 == res) {
            LogUtils.logD(logTag, "setGlobalColorRes res == -1 return");
            return false;
        }
        this.globalColorRes = res;
        this.globalColorName = "";
        globalColorCache = Integer.MIN_VALUE;
        refreshGlobalColor();
        return true;
    }

    public boolean setGlobalColor(boolean globalMode, int globalColorRes) {
        setGlobalMode(globalMode);
        return setGlobalColorRes(globalColorRes);
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
        // The default colour is blended with alpha, so a cache built from a resource must be
        // rebuilt.
        if (hasDefaultColorRes()) {
            defaultColorCache = Integer.MIN_VALUE;
        }
        refreshDefaultColor();
    }

    public void setMainColorEnabled(boolean enabled) {
        this.mainColorEnabled = enabled;
        refreshDefaultColor();
    }

    public void setSystemColor(int color) {
        systemColor = color;
        refreshSystemColor();
    }

    /**
     * Resolves the colour through the dynamic inversion helper for the current mode, passing the
     * isolate resource map only in global mode. Both ends given to the evaluator are that same
     * colour, so the fraction does not choose between different colours.
     */
    public final int blendColor(int defaultColor, float alpha) {
        int isolateResId = globalMode ? R.xml.resmap_isolate_search : 0;
        defaultColor = com.torviria.uidesign.dynamicinvert.InvertColors.resolveColorForMode(context, defaultColor, alpha, isolateResId);
        int[] colors = new int[2];
        colors[0] = defaultColor;
        colors[1] = defaultColor;
        return (int) getEvaluator().evaluate(alpha, colors[0], colors[1]);
    }

    public final ArgbEvaluator getEvaluator() {
        if (argbEvaluator == null) {
            argbEvaluator = new ArgbEvaluator();
        }
        return argbEvaluator;
    }

    /**
     * Recomputes only when currentColor is unset. Global mode wins outright: a name is turned into
     * a colour resource id once, and if neither id nor name exists the result stays unset and is
     * retried on the next call. Example: not global, no custom or system colour, main colour
     * disabled, default resource set gives the default colour, cached in both defaultColorCache
     * and currentColor.
     */
    public int getColor() {
        if (Integer.MIN_VALUE == currentColor) {
            if (globalMode) {
                if (LogUtils.DEBUG_LOG) {
                    LogUtils.logD(logTag, "GlobalColor");
                }
                if (Integer.MIN_VALUE == globalColorCache) {
                    if (-1 == globalColorRes && !TextUtils.isEmpty(globalColorName)) {
                        globalColorRes = ContextUtils.getResIdByName(context, globalColorName, "color", resPackage);
                    }
                    if (-1 != globalColorRes) {
                        currentColor = globalColorCache = ResourceUtils.getContextColor(context, globalColorRes);
                    } else if (LogUtils.DEBUG_LOG) {
                        LogUtils.logD(logTag, "Global Color ResId And ResName is Null");
                    }
                } else {
                    currentColor = globalColorCache;
                }
            } else if (hasCustomColor()) {
                if (LogUtils.DEBUG_LOG) {
                    LogUtils.logD(logTag, "CustomColor");
                }
                if (Integer.MIN_VALUE == customColorCache) {
                    customColorCache = ResourceUtils.getContextColor(context, customColorRes);
                }
                currentColor = customColorCache;
            } else if (hasSystemColor()) {
                if (LogUtils.DEBUG_LOG) {
                    LogUtils.logD(logTag, "SystemColor");
                }
                currentColor = systemColor;
            } else {
                // The accent colour is fetched only while mainColorCache is unset. If main colours
                // are unsupported, the cache stays unset and the default colour is used.
                if (isMainColorSupported() && Integer.MIN_VALUE == mainColorCache) {
                    if (LogUtils.DEBUG_LOG) {
                        LogUtils.logD(logTag, "MainColor");
                    }
                    mainColorCache = VThemeIconUtils.getThemeAccentColor(context);
                }
                if (Integer.MIN_VALUE != mainColorCache) {
                    currentColor = mainColorCache;
                } else {
                    if (LogUtils.DEBUG_LOG) {
                        LogUtils.logD(logTag, "DefaultColor");
                    }
                    currentColor = getDefaultColor();
                }
            }
        }
        if (LogUtils.DEBUG_LOG) {
            LogUtils.logD(logTag, "getColor.mCurrentColor = " + Integer.toHexString(currentColor));
        }
        return currentColor;
    }

    /**
     * Returns the unset marker when there is neither a cached default nor a resource id, so
     * callers must check for Integer.MIN_VALUE.
     */
    public int getDefaultColor() {
        if (Integer.MIN_VALUE == defaultColorCache) {
            if (-1 != defaultColorRes) {
                if (-1.0F != alpha) {
                    defaultColorCache = blendColor(defaultColorRes, alpha);
                } else {
                    defaultColorCache = ResourceUtils.getContextColor(context, defaultColorRes);
                }
            } else if (LogUtils.DEBUG_LOG) {
                LogUtils.logD(logTag, "MainColor And （Default Color And Res） is Null");
            }
        }
        return defaultColorCache;
    }

    public boolean hasCustomColor() {
        return Integer.MIN_VALUE != customColorCache || hasCustomColorRes();
    }

    public boolean hasCustomColorRes() {
        return -1 != customColorRes;
    }

    public boolean hasDefaultColor() {
        return Integer.MIN_VALUE != defaultColorCache || hasDefaultColorRes();
    }

    public boolean hasDefaultColorRes() {
        return -1 != defaultColorRes;
    }

    /**
     * Global sources count only while globalMode is on; a set id or a non-empty name is enough,
     * even before the colour is loaded.
     */
    public boolean hasGlobalColor() {
        return globalMode && (Integer.MIN_VALUE != globalColorCache || hasGlobalColorRes());
    }

    public final boolean hasGlobalColorRes() {
        return -1 != globalColorRes || !TextUtils.isEmpty(globalColorName);
    }

    public boolean hasMainColor() {
        return isMainColorSupported() && Integer.MIN_VALUE != mainColorCache;
    }

    /**
     * Needs the flag, platform support and a non-zero theme accent colour; each call queries the
     * accent colour again.
     */
    public boolean isMainColorSupported() {
        return mainColorEnabled && VThemeIconUtils.MAIN_COLOR_SUPPORTED && VThemeIconUtils.getThemeAccentColor(context) != 0;
    }

    public boolean hasSystemColor() {
        return Integer.MIN_VALUE != systemColor;
    }

    public boolean isGlobalMode() {
        return globalMode;
    }

    public void resetSystemColor() {
        systemColor = Integer.MIN_VALUE;
        refreshSystemColor();
    }

    public void reset() {
        resetColors(true);
    }

    /**
     * Caches backed by a resource are dropped so they reload. Colours set directly have no
     * resource to reload from and are kept. The main colour cache and currentColor are always
     * cleared, and systemColor only when asked.
     */
    public void resetColors(boolean resetSystemColor) {
        if (hasGlobalColorRes()) {
            globalColorCache = Integer.MIN_VALUE;
        }
        if (hasCustomColorRes()) {
            customColorCache = Integer.MIN_VALUE;
        }
        if (resetSystemColor) {
            systemColor = Integer.MIN_VALUE;
        }
        mainColorCache = Integer.MIN_VALUE;
        if (hasDefaultColorRes()) {
            defaultColorCache = Integer.MIN_VALUE;
        }
        currentColor = Integer.MIN_VALUE;
    }

    public void resetCurrentColor() {
        currentColor = Integer.MIN_VALUE;
    }

    /**
     * Used after a custom colour change. Custom outranks everything except the global colour, so
     * the current colour is dropped unless a global colour is active.
     */
    public void refreshColor() {
        if (!hasGlobalColor()) {
            currentColor = Integer.MIN_VALUE;
        }
    }

    public void refreshGlobalColor() {
        if (globalMode) {
            currentColor = Integer.MIN_VALUE;
        }
    }

    public void resetAlpha() {
        setAlpha(-1f);
    }

    /**
     * Default and main colours sit below global, custom and system colours, so the current colour
     * is recomputed only when none of those is present. The accent cache is always dropped.
     */
    public void refreshDefaultColor() {
        mainColorCache = Integer.MIN_VALUE;
        if (!hasGlobalColor() && !hasCustomColor() && !hasSystemColor()) {
            currentColor = Integer.MIN_VALUE;
        }
    }

    /**
     * System colour ranks below global and custom colours, so only their absence forces a
     * recompute.
     */
    public void refreshSystemColor() {
        if (!hasGlobalColor() && !hasCustomColor()) {
            currentColor = Integer.MIN_VALUE;
        }
    }

    public void setCurrentColor(int currentColor) {
        this.currentColor = currentColor;
    }

    /**
     * Storing the colour directly and clearing the id makes hasCustomColor true without a
     * resource, so resetColors keeps it.
     */
    public void setCustomColor(int customColor) {
        this.customColorCache = customColor;
        customColorRes = -1;
        refreshColor();
    }

    /**
     * A -1 id is logged but still stored, which clears any custom resource. The method always
     * returns true.
     */
    public boolean setCustomColorRes(int res) {
        if (-1 == res) {
            LogUtils.logD(logTag, "setCustomColorRes res == -1 return");
        }
        this.customColorRes = res;
        customColorCache = Integer.MIN_VALUE;
        refreshColor();
        return true;
    }
}
