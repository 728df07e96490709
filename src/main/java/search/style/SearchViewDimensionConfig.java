/*
 * Resolves one pixel size for the search view from layered sources, using Float.MIN_VALUE as the
 * unset marker for every size. resolveDimen tries a global size, by resource id or by name, when
 * global dimens are in use. It then tries a custom size, then resolveDefaultDimen, which tries a
 * pad size, a landscape size and a plain default in that order, caching each value it loads. The
 * get methods keep the resolved value in cachedDimen, and setters invalidate that cache only when
 * the changed source could be the winning one.
 */
package search.style;

import android.content.Context;
import android.text.TextUtils;

import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ResourceUtils;

/**
 * 搜索框尺寸配置类
 * 尺寸以 Float.MIN_VALUE 表示未设置，资源 id 以 -1 表示未设置
 */
public class SearchViewDimensionConfig {
    public final String logTag = "vsearchview_7.0.1.22_VSearchViewDimension";
    public String resPackage = "vivo";
    public final Context context;
    public boolean isPad;
    public boolean useGlobalDimens;
    /**
     * Float.MIN_VALUE is the smallest positive float, not a negative number, so that tiny size
     * cannot be used as a real value here.
     */
    public float cachedDimen;
    public float globalDimen;
    public int globalDimenRes;
    public float customDimen;
    public int customDimenRes;
    public float defaultDimen;
    public int defaultDimenRes;
    public int defaultPadDimenRes;
    public float padDimen;
    public String globalDimenName;
    public float landscapeDimen;
    public int defaultLandscapeDimenRes;

    public SearchViewDimensionConfig(Context context) {
        this.globalDimenRes = -1;
        this.customDimenRes = -1;
        this.defaultDimenRes = -1;
        this.defaultPadDimenRes = -1;
        this.defaultLandscapeDimenRes = -1;
        this.globalDimen = Float.MIN_VALUE;
        this.customDimen = Float.MIN_VALUE;
        this.defaultDimen = Float.MIN_VALUE;
        this.padDimen = Float.MIN_VALUE;
        this.landscapeDimen = Float.MIN_VALUE;
        this.cachedDimen = Float.MIN_VALUE;
        this.context = context;
    }

    public SearchViewDimensionConfig(Context context, boolean isPad) {
        this(context);
        this.isPad = isPad;
    }

    public SearchViewDimensionConfig(Context context, int defaultDimenRes) {
        this(context);
        this.defaultDimenRes = defaultDimenRes;
    }

    /**
     * Tries the pad resource only when isPad is set, and the landscape resource only when
     * handleLandscape is true. A pad or landscape size already loaded is returned without checking
     * the flags again. Example: not a pad, landscape unset, handleLandscape false, default
     * resource set gives the default pixel size, which is loaded, cached and returned. With
     * nothing set, the unset marker is returned.
     */
    public float resolveDefaultDimen(boolean handleLandscape) {
        if (isPad && Float.MIN_VALUE == padDimen) {
            if (-1 != defaultPadDimenRes) {
                padDimen = ResourceUtils.getDimenPixelSize(context, defaultPadDimenRes);
            } else if (LogUtils.DEBUG_LOG) {
                LogUtils.logD(logTag, "Default Pad Dimens And Res is Null");
            }
        }

        if (Float.MIN_VALUE != padDimen) {
            return padDimen;
        }

        if (handleLandscape && Float.MIN_VALUE == landscapeDimen) {
            if (-1 != defaultLandscapeDimenRes) {
                landscapeDimen = ResourceUtils.getDimenPixelSize(context, defaultLandscapeDimenRes);
            } else if (LogUtils.DEBUG_LOG) {
                LogUtils.logD(logTag, "Default Landscape Dimens And Res is Null");
            }
        }

        if (Float.MIN_VALUE != landscapeDimen) {
            return landscapeDimen;
        }

        if (Float.MIN_VALUE == defaultDimen) {
            if (-1 != defaultDimenRes) {
                defaultDimen = ResourceUtils.getDimenPixelSize(context, defaultDimenRes);
            } else if (LogUtils.DEBUG_LOG) {
                LogUtils.logD(logTag, "Default Dimens And Res is Null");
            }
        }

        return defaultDimen;
    }

    public float getDimen() {
        return getCachedDimen(false);
    }

    public float getDimenOr(float defaultValue) {
        return getCachedDimenOr(defaultValue, false);
    }

    /**
     * The first call stores its result even when it is the fallback, so later calls return that
     * fallback until the cache is cleared.
     */
    public float getCachedDimenOr(float defaultValue, boolean handleLandscape) {
        if (Float.MIN_VALUE == cachedDimen) {
            cachedDimen = resolveDimenOr(defaultValue, handleLandscape);
        }
        return cachedDimen;
    }

    public float getCachedDimen(boolean handleLandscape) {
        if (Float.MIN_VALUE == cachedDimen) {
            cachedDimen = resolveDimen(handleLandscape);
        }
        return cachedDimen;
    }

    /**
     * Resolves afresh on every call and never touches cachedDimen.
     */
    public float getDimenOrFallback(float fallback) {
        return resolveDimenOr(fallback, false);
    }

    public float resolveDimenOr(float fallback, boolean handleLandscape) {
        float result = resolveDimen(handleLandscape);
        if (result == Float.MIN_VALUE) {
            return fallback;
        }
        return result;
    }

    /**
     * In global mode the result is the global size or the unset marker; custom and default sources
     * are not consulted. A name is turned into a resource id once and the id is kept.
     */
    public float resolveDimen(boolean handleLandscape) {
        if (useGlobalDimens) {
            if (Float.MIN_VALUE == globalDimen) {
                if (-1 == globalDimenRes && !TextUtils.isEmpty(globalDimenName)) {
                    // The resource type passed is "dimen"; the color lookup passes "color".
                    globalDimenRes = ContextUtils.getResIdByName(context, globalDimenName, "dimen", resPackage);
                }

                if (-1 != globalDimenRes) {
                    return globalDimen = ResourceUtils.getDimenPixelSize(context, globalDimenRes);
                } else {
                    if (LogUtils.DEBUG_LOG) {
                        LogUtils.logD(logTag, "Global Dimens ResId And ResName is Null");
                    }
                    return Float.MIN_VALUE;
                }
            } else {
                return globalDimen;
            }
        }

        if (hasCustomDimen()) {
            if (Float.MIN_VALUE == customDimen) {
                customDimen = ResourceUtils.getDimenPixelSize(context, customDimenRes);
            }
            return customDimen;
        }

        return resolveDefaultDimen(handleLandscape);
    }

    /**
     * True when a size was set directly or a resource id exists, even before the size is loaded.
     */
    public boolean hasCustomDimen() {
        return !Float.valueOf(customDimen).equals(Float.MIN_VALUE) || hasCustomDimenRes();
    }

    public boolean hasCustomDimenRes() {
        return -1 != customDimenRes;
    }

    public boolean hasDefaultDimenRes() {
        return -1 != defaultDimenRes;
    }

    public boolean isGlobalDimenSet() {
        return useGlobalDimens && (!Float.valueOf(globalDimen).equals(Float.MIN_VALUE) || hasGlobalDimenRes());
    }

    public final boolean hasGlobalDimenRes() {
        return -1 != globalDimenRes || !TextUtils.isEmpty(globalDimenName);
    }

    /**
     * Used by the custom setters. The cache is kept while a global size source is active, since
     * global outranks custom.
     */
    public void clearCachedDimen() {
        if (!isGlobalDimenSet()) {
            cachedDimen = Float.MIN_VALUE;
        }
    }

    /**
     * Used by the default and landscape setters. Those sources matter only without a global or
     * custom size and off a pad, so the cache is cleared only then.
     */
    public void clearCachedDimenIfNotPad() {
        if (!isGlobalDimenSet() && !hasCustomDimen() && !isPad) {
            cachedDimen = Float.MIN_VALUE;
        }
    }

    public void clearCachedDimenIfPad() {
        if (!isGlobalDimenSet() && !hasCustomDimen() && isPad) {
            cachedDimen = Float.MIN_VALUE;
        }
    }

    /**
     * Sizes backed by a resource are dropped so they reload, while sizes set directly are kept.
     * The pad and landscape sizes are left unchanged.
     */
    public void resetDimens() {
        if (hasGlobalDimenRes()) {
            globalDimen = Float.MIN_VALUE;
        }
        if (hasCustomDimenRes()) {
            customDimen = Float.MIN_VALUE;
        }
        if (hasDefaultDimenRes()) {
            defaultDimen = Float.MIN_VALUE;
        }
        cachedDimen = Float.MIN_VALUE;
    }

    public void setCachedDimen(float cachedDimen) {
        this.cachedDimen = cachedDimen;
    }

    public void setCustomDimen(float customDimen) {
        this.customDimen = customDimen;
        customDimenRes = -1;
        clearCachedDimen();
    }

    /**
     * Like setCustomDimen, but the caller chooses whether cachedDimen is invalidated.
     */
    public void setCustomDimenWithRefresh(float customDimen, boolean refreshCache) {
        this.customDimen = customDimen;
        customDimenRes = -1;
        if (refreshCache) {
            clearCachedDimen();
        }
    }

    public void setDefaultDimen(float defaultDimen) {
        this.defaultDimen = defaultDimen;
        defaultDimenRes = -1;
        clearCachedDimenIfNotPad();
    }

    public boolean setDefaultDimenRes(int dimenResId) {
        if (-1 == dimenResId) {
            LogUtils.logD(logTag, "setDefaultDimensRes res == -1 return");
            return false;
        }
        defaultDimenRes = dimenResId;
        defaultDimen = Float.MIN_VALUE;
        clearCachedDimenIfNotPad();
        return true;
    }

    /**
     * The landscape id is set only if the default id was accepted; a -1 default returns false and
     * leaves both ids unchanged.
     */
    public boolean setDefaultDimenResWithLandscape(int dimenResId, int landscapeDimenResId) {
        return setDefaultDimenRes(dimenResId) && setDefaultLandscapeDimenRes(landscapeDimenResId);
    }

    public boolean setDefaultLandscapeDimenRes(int dimenResId) {
        if (-1 == dimenResId) {
            LogUtils.logD(logTag, "setDefaultLandscapeDimensRes res == -1 return");
            return false;
        }
        defaultLandscapeDimenRes = dimenResId;
        landscapeDimen = Float.MIN_VALUE;
        clearCachedDimenIfNotPad();
        return true;
    }

    /**
     * The cache is cleared only on a pad without a global or custom size, since the pad size is
     * not tried otherwise.
     */
    public boolean setDefaultPadDimenRes(int dimenResId) {
        if (-1 == dimenResId) {
            LogUtils.logD(logTag, "setDefaultDimensRes res == -1 return");
            return false;
        }
        defaultPadDimenRes = dimenResId;
        padDimen = Float.MIN_VALUE;
        clearCachedDimenIfPad();
        return true;
    }
}
