/*
 * Extends the colour configuration with ColorStateList and PorterDuff tint mode caching for the
 * same layered sources. getColorStateList picks a global, custom, system or main/default list,
 * builds it from getColor with ColorStateList.valueOf when none was set directly, and keeps it in
 * currentColorStateList. getTintMode then matches that list by reference to choose the tint mode.
 * Each refresh override first lets the base class clear the current colour and then clears the
 * current list under the matching rule, so the two caches are invalidated together.
 */
package search.style;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

import com.torviria.core.utils.LogUtils;

/**
 * 搜索框ColorStateList配置类
 */
public class SearchViewColorStateConfig extends SearchViewColorConfig {
    public final String stateListLogTag = "vsearchview_7.0.1.22_VSearchViewColorStateList";
    /**
     * Tint mode paired with the system list; setSystemColorStateListWithMode stores its mode here.
     */
    public PorterDuff.Mode mainTintMode;
    public PorterDuff.Mode customTintMode;
    public PorterDuff.Mode defaultTintMode;
    public ColorStateList globalColorStateList;
    public ColorStateList systemColorStateList;
    public ColorStateList mainColorStateList;
    public ColorStateList customColorStateList;
    public ColorStateList currentColorStateList;
    public PorterDuff.Mode tintMode;

    /**
     * SRC_IN is the starting tint mode for global colours and for the case where no other source
     * matches.
     */
    public SearchViewColorStateConfig(Context context) {
        super(context);
        PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;
        this.fallbackTintMode = mode;
        this.defaultTintMode = mode;
    }

    public SearchViewColorStateConfig(Context context, boolean globalMode, int globalColorRes) {
        super(context, globalMode, globalColorRes);
        PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;
        this.fallbackTintMode = mode;
        this.defaultTintMode = mode;
    }

    public SearchViewColorStateConfig(Context context, int defaultColorRes) {
        super(context, defaultColorRes);
        PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;
        this.fallbackTintMode = mode;
        this.defaultTintMode = mode;
    }

    public PorterDuff.Mode fallbackTintMode;

    /**
     * Alpha changes the blended default colour, so the main list built from it is dropped before
     * the current list may be cleared.
     */
    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        mainColorStateList = null;
        clearCurrentStateListIfUnset();
    }

    /**
     * Cached until cleared. Lists are compared by reference, so a list must still be the same
     * object that getColorStateList returned. If no list resolves, the current list and
     * customColorStateList are both null and the custom mode is chosen.
     */
    public PorterDuff.Mode getTintMode() {
        if (tintMode == null) {
            if (hasGlobalColor()) {
                tintMode = defaultTintMode;
            } else if (getColorStateList() == customColorStateList) {
                tintMode = customTintMode;
            } else if (getColorStateList() == systemColorStateList) {
                tintMode = mainTintMode;
            } else {
                tintMode = fallbackTintMode;
            }
        }
        return tintMode;
    }

    /**
     * In global mode the global list is the only candidate and stays null without a global colour.
     * Otherwise the custom branch is taken when a custom list or any custom colour exists, then
     * the system branch when a system list or colour exists, and last the main list, built only if
     * a default colour exists. A null result leaves the cache empty, so the next call searches
     * again.
     */
    public ColorStateList getColorStateList() {
        if (currentColorStateList == null) {
            if (globalMode) {
                if (globalColorStateList == null && hasGlobalColor()) {
                    globalColorStateList = ColorStateList.valueOf(getColor());
                }
                currentColorStateList = globalColorStateList;
            } else if (customColorStateList == null && !hasCustomColor()) {
                if (systemColorStateList == null && !hasSystemColor()) {
                    if (mainColorStateList == null && hasDefaultColor()) {
                        mainColorStateList = ColorStateList.valueOf(getColor());
                    }
                    currentColorStateList = mainColorStateList;
                } else {
                    if (systemColorStateList == null && hasSystemColor()) {
                        systemColorStateList = ColorStateList.valueOf(getColor());
                    }
                    currentColorStateList = systemColorStateList;
                }
            } else {
                if (customColorStateList == null && hasCustomColor()) {
                    customColorStateList = ColorStateList.valueOf(getColor());
                }
                currentColorStateList = customColorStateList;
            }
        }
        return currentColorStateList;
    }

    public final boolean hasCustomColorStateList() {
        return hasCustomColor() || customColorStateList != null;
    }

    public final boolean hasGlobalColorStateList() {
        return hasGlobalColor() || (globalMode && globalColorStateList != null);
    }

    public final boolean hasSystemColorStateList() {
        return hasSystemColor() || systemColorStateList != null;
    }

    /**
     * Resolves the current list first when needed, then compares it by reference with the custom
     * list.
     */
    public boolean isCustomColorStateList() {
        if (currentColorStateList == null) {
            getColorStateList();
        }
        return equalsCustomStateList(currentColorStateList);
    }

    public boolean equalsCustomStateList(ColorStateList colorStateList) {
        return colorStateList == customColorStateList;
    }

    public boolean isGlobalColorStateList() {
        if (currentColorStateList == null) {
            getColorStateList();
        }
        return equalsGlobalStateList(currentColorStateList);
    }

    public boolean equalsGlobalStateList(ColorStateList colorStateList) {
        return globalMode && colorStateList == globalColorStateList;
    }

    /**
     * Runs the base reset first, then drops each layer's list only if that layer still has a
     * colour source, and finally clears the current list and the tint mode.
     */
    public void clearAllStateLists() {
        super.reset();
        if (hasGlobalColor()) {
            globalColorStateList = null;
        }
        if (hasCustomColor()) {
            customColorStateList = null;
        }
        if (hasSystemColor()) {
            systemColorStateList = null;
        }
        if (hasMainColor() || hasDefaultColor()) {
            mainColorStateList = null;
        }
        currentColorStateList = null;
        tintMode = null;
    }

    public final void clearCurrentStateList() {
        currentColorStateList = null;
    }

    public final void clearCurrentStateListIfNotGlobal() {
        if (!hasGlobalColorStateList()) {
            currentColorStateList = null;
        }
    }

    /**
     * Mirrors refreshDefaultColor: the main list is picked only when no global, custom or system
     * list source exists.
     */
    public final void clearCurrentStateListIfUnset() {
        if (!hasGlobalColorStateList() && !hasCustomColorStateList() && !hasSystemColorStateList()) {
            currentColorStateList = null;
        }
    }

    public final void clearCurrentStateListIfGlobalMode() {
        if (globalMode) {
            currentColorStateList = null;
        }
    }

    public final void clearCurrentStateListIfNotCustomOrGlobal() {
        if (!hasGlobalColorStateList() && !hasCustomColorStateList()) {
            currentColorStateList = null;
        }
    }

    public void setCurrentStateList(ColorStateList colorStateList) {
        currentColorStateList = colorStateList;
    }

    public void setCurrentStateListWithMode(ColorStateList colorStateList, PorterDuff.Mode mode) {
        this.currentColorStateList = colorStateList;
        tintMode = mode;
    }

    /**
     * Global mode always uses defaultTintMode, so the cached mode needs clearing only outside it.
     */
    public void setCustomTintMode(PorterDuff.Mode tintMode) {
        customTintMode = tintMode;
        if (!isGlobalMode()) {
            this.tintMode = null;
        }
    }

    /**
     * A null list is logged but still stored. customColorCache is set to 0, so hasCustomColor
     * reports true. Outside global mode with a null list, getColorStateList then rebuilds the
     * custom list from getColor, which returns that 0.
     */
    public boolean setCustomColorStateList(ColorStateList stateList) {
        if (stateList == null) {
            LogUtils.logD(stateListLogTag, "setCustomColorStateList stateList == null return");
        }
        customColorStateList = stateList;
        customColorCache = 0;
        customColorRes = -1;
        refreshColor();
        return true;
    }

    /**
     * A null list forces a null custom tint mode, so getTintMode then returns null when the custom
     * list is chosen.
     */
    public boolean setCustomColorStateListWithMode(ColorStateList stateList, PorterDuff.Mode tintMode) {
        boolean result = setCustomColorStateList(stateList);
        if (result) {
            PorterDuff.Mode mode;
            if (stateList == null) {
                mode = null;
            } else {
                mode = tintMode;
            }
            setCustomTintMode(mode);
        }
        return result;
    }

    /**
     * The cached mode is kept while a custom list source exists, because the custom mode wins
     * there.
     */
    public void setMainTintMode(PorterDuff.Mode mode) {
        mainTintMode = mode;
        if (!isGlobalMode() && !hasCustomColorStateList()) {
            tintMode = null;
        }
    }

    /**
     * A null list is logged but still stored, and true is always returned.
     */
    public boolean setSystemColorStateList(ColorStateList stateList) {
        if (stateList == null) {
            LogUtils.logD(stateListLogTag, "setSystemColorStateList stateList == null return");
        }
        // Only the system list is set; custom colour state is kept.
        systemColorStateList = stateList;
        refreshSystemColor();
        return true;
    }

    public boolean setSystemColorStateListWithMode(ColorStateList stateList, PorterDuff.Mode tintMode) {
        boolean result = setSystemColorStateList(stateList);
        if (result) {
            PorterDuff.Mode mode;
            if (stateList == null) {
                mode = null;
            } else {
                mode = tintMode;
            }
            setMainTintMode(mode);
        }
        return result;
    }

    /**
     * The system list is dropped before the base reset, so hasSystemColorStateList is already
     * false when refreshSystemColor decides whether to clear the current list.
     */
    @Override
    public void resetSystemColor() {
        systemColorStateList = null;
        super.resetSystemColor();
    }

    @Override
    public void reset() {
        clearAllStateLists();
    }

    @Override
    public void resetCurrentColor() {
        super.resetCurrentColor();
        clearCurrentStateList();
    }

    @Override
    public void refreshColor() {
        super.refreshColor();
        clearCurrentStateListIfNotGlobal();
    }

    @Override
    public void refreshGlobalColor() {
        super.refreshGlobalColor();
        clearCurrentStateListIfGlobalMode();
    }

    @Override
    public void refreshDefaultColor() {
        super.refreshDefaultColor();
        clearCurrentStateListIfUnset();
    }

    @Override
    public void refreshSystemColor() {
        super.refreshSystemColor();
        clearCurrentStateListIfNotCustomOrGlobal();
    }

    /**
     * Wraps the colour in a single-colour list so getColorStateList returns the same colour as
     * getColor.
     */
    @Override
    public void setCurrentColor(int currentColor) {
        super.setCurrentColor(currentColor);
        setCurrentStateList(ColorStateList.valueOf(currentColor));
    }
}
