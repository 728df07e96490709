/*
 * Immutable value for one built-in icon: the icon type, ROM version and drawable id that are fixed
 * at construction and read back through getters.
 */
package com.torviria.widget.toolbar;

/**
 * One built-in toolbar icon: the icon type it stands for, the ROM version it belongs to and its
 * drawable resource.
 */
public class VToolbarDefaultIconInfo {
    private final int mIconType;
    /**
     * Same float that forms the second half of the table key in VToolbarDefaultIconBaseUtils.
     */
    private final float mRomversion;
    private final int mIconResId;

    public VToolbarDefaultIconInfo(int iconType, float romversion, int iconResId) {
        mIconType = iconType;
        mRomversion = romversion;
        mIconResId = iconResId;
    }

    public int getIconType() {
        return mIconType;
    }

    public float getRomversion() {
        return mRomversion;
    }

    public int getIconResId() {
        return mIconResId;
    }
}
