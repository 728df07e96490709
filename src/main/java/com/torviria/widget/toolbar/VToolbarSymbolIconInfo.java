/*
 * Holds one toolbar icon's symbol code, colour family, style, drawable resource id and mirror
 * flag; the registry uses each instance as both key and value in its map.
 */
package com.torviria.widget.toolbar;

import static ui.icon.IconFontFamily.ICON_G2;
import static ui.icon.IconStyle.VTOOLBAR_ICON;

import android.content.Context;

import ui.icon.IconStyle;
import ui.icon.IconFontFamily;

import java.util.Objects;

public class VToolbarSymbolIconInfo {

    private int mUnicode;
    /**
     * Integer.MAX_VALUE means no override, and romMergeUnicode then maps mUnicode through
     * VToolbarUtils for the given context.
     */
    private int mUnicodeMerge = Integer.MAX_VALUE;
    /**
     * The constructor replaces both defaults, assigning its arguments even when they are null.
     */
    private IconFontFamily mColorType = ICON_G2;
    private int mIconResId;
    private IconStyle mType = VTOOLBAR_ICON;
    private boolean isAutoMirror = false;

    public VToolbarSymbolIconInfo(int unicode,IconFontFamily colorRes,IconStyle type,int iconResId) {
        this.setUnicode(unicode);
        this.setColorRes(colorRes);
        this.setIconResId(iconResId);
        this.setType(type);
    }

    /**
     * Compares the code and resource id by value and the colour family and style by reference. The
     * mirror flag and merged code are left out, which keeps equals consistent with hashCode.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        VToolbarSymbolIconInfo that = (VToolbarSymbolIconInfo) other;
        if(that.mUnicode == mUnicode
                && that.mIconResId == mIconResId
                && that.mColorType == mColorType
                && that.mType == mType){
            return true;
        }
        return false;
    }

    public IconFontFamily getColorRes() {
        return this.mColorType;
    }

    public int getIconResId() {
        return this.mIconResId;
    }

    public IconStyle getType() {
        return this.mType;
    }

    public int getUnicode() {
        return this.mUnicode;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mUnicode, mColorType, mIconResId, mType);
    }

    public boolean isAutoMirror() {
        return this.isAutoMirror;
    }

    public int romMergeUnicode(Context context) {
        if(this.mUnicodeMerge != Integer.MAX_VALUE){
            return this.mUnicodeMerge;
        }
        return VToolbarUtils.romMergeSymbol_unicode(context,this.mUnicode);
    }

    /**
     * Returns this, so it can be chained straight after the constructor, as putSymbolIconInfos
     * does.
     */
    public VToolbarSymbolIconInfo setAutoMirror(boolean autoMirror) {
        this.isAutoMirror = autoMirror;
        return this;
    }

    /**
     * Changing any hashed field through these setters after an entry is in a HashMap changes its
     * hash, so the map can no longer find it by key, although a scan of the values still does.
     */
    public void setColorRes(IconFontFamily colorRes) {
        this.mColorType = colorRes;
    }

    public void setIconResId(int iconResId) {
        this.mIconResId = iconResId;
    }

    public void setType(IconStyle type) {
        this.mType = type;
    }

    public void setUnicode(int code) {
        this.mUnicode = code;
    }

    @Override
    public String toString() {
        return "VToolbarSymbolIconInfo{" +
                "unicode=" + this.mUnicode +
                ", colorRes=" + this.mColorType +
                ", iconResId=" + this.mIconResId +
                ", mType="+ this.mType+
                ", isAutoMirror=" + this.isAutoMirror +
                '}';
    }
}
