/*
 * Caches one size chosen from three candidates according to the dimension mode inherited from
 * SearchViewDimensionConfig. Each setter and cache clear resets the cached value so that
 * getResolvedSize recomputes it.
 */
package search.style;

import android.content.Context;

public class ModeSizeHolder extends SearchViewDimensionConfig {

    public int primarySize = 0;
    public int defaultSize = 0;
    public int alternateSize = 0;
    /**
     * -1 marks the cached size as stale.
     */
    public int resolvedSize = -1;


    public ModeSizeHolder(Context context) {
        super(context);
    }

    public final void invalidateResolvedSize() {
        resolvedSize = -1;
    }

    /**
     * The custom dimension is set first; the size setter then clears the cache.
     */
    public void setAlternateSizes(float alternateDimen, int alternateSize) {
        setCustomDimen(alternateDimen);
        setAlternateSize(alternateSize);
    }

    public void setAlternateSize(int size) {
        alternateSize = size;
        invalidateResolvedSize();
    }

    public void setDefaultSizes(float defaultDimen, int defaultSize) {
        setDefaultDimen(defaultDimen);
        setDefaultSize(defaultSize);
    }

    public void setDefaultSize(int size) {
        defaultSize = size;
        invalidateResolvedSize();
    }


    @Override
    public void clearCachedDimen() {
        super.clearCachedDimen();
        invalidateResolvedSize();
    }

    @Override
    public void clearCachedDimenIfNotPad() {
        super.clearCachedDimenIfNotPad();
        invalidateResolvedSize();
    }

    /**
     * Priority: primarySize when useGlobalDimens is set, alternateSize when a custom dimension
     * exists, otherwise defaultSize; the choice is kept until it is invalidated.
     */
    public int getResolvedSize() {
        if (-1 == resolvedSize) {
            if (useGlobalDimens)
                resolvedSize = primarySize;
            else if (hasCustomDimen())
                resolvedSize = alternateSize;
            else
                resolvedSize = defaultSize;
        }
        return resolvedSize;
    }
}
