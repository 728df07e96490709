/*
 * Subclasses Resources over the same assets, metrics and configuration as a base instance, and
 * routes colour, dimension, drawable, text, integer and boolean lookups to that base after passing
 * the id through map. Lookups not overridden here reach the superclass with the id as given.
 */
package com.torviria.resmap.bridge;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.torviria.resmap.map.MapInterface;

/** Resources that look each id up through a MapInterface first (the original id when unmapped). */
public class ResourcesBridge extends Resources {
    private final Resources base;
    private final MapInterface helper;

    @SuppressWarnings("deprecation")
    public ResourcesBridge(Resources base, MapInterface helper) {
        // Shares the base's assets, display metrics and configuration so that resolved values
        // match the base's.
        super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
        this.base = base;
        this.helper = helper;
    }

    public int map(int id) {
        // 0 and -1 are passed through unmapped, as is every id when no helper is set.
        if (helper == null || id == 0 || id == -1) {
            return id;
        }
        try {
            return helper.getMapId(base, id);
        } catch (Resources.NotFoundException e) {
            return id;
        }
    }

    public boolean hasMapId(int id) {
        // True only when the helper returned a different id; an id mapped to itself counts as
        // unmapped.
        return map(id) != id;
    }

    @Override
    public int getColor(int id, Theme theme) {
        // Delegates to base, not super, with the mapped id; the overrides below follow the same
        // pattern.
        return base.getColor(map(id), theme);
    }

    @Override
    public ColorStateList getColorStateList(int id, Theme theme) {
        return base.getColorStateList(map(id), theme);
    }

    @Override
    public float getDimension(int id) {
        return base.getDimension(map(id));
    }

    @Override
    public int getDimensionPixelSize(int id) {
        return base.getDimensionPixelSize(map(id));
    }

    @Override
    public int getDimensionPixelOffset(int id) {
        return base.getDimensionPixelOffset(map(id));
    }

    @Override
    public Drawable getDrawable(int id, Theme theme) {
        return base.getDrawable(map(id), theme);
    }

    @Override
    public CharSequence getText(int id) {
        return base.getText(map(id));
    }

    @Override
    public String getString(int id) {
        return base.getString(map(id));
    }

    @Override
    public int getInteger(int id) {
        return base.getInteger(map(id));
    }

    @Override
    public boolean getBoolean(int id) {
        return base.getBoolean(map(id));
    }

    /** Passes the domestic naming rule on to the mapping helper. */
    public void setDemesticPattern(boolean flag) {
        if (helper != null) {
            helper.setDemesticPattern(flag);
        }
    }
}
