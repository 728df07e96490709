/*
 * Holds settings for a sheet's buttons as public mutable fields with no behaviour of its own:
 * callers assign the fields directly, and any field left alone keeps the default written here or
 * Java's zero, false or null.
 */
package com.torviria.widget.sheet;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import ui.icon.IconFontFamily;
import ui.icon.IconStyle;

/**
 * .组件按钮配置说明。
 */
public class SheetButtonConfig {
    public int minHeight = 0;
    public int maxHeight = 0;
    public int buttonGravity;
    public int paddingTop = 0;
    public boolean dismissible = false;
    /**
     * Starts at one column unless a caller sets more.
     */
    public int columns = 1;
    /**
     * Starts at -1, below any zero-based index.
     */
    public int selectedIndex = -1;
    public int offset = 0;
    public int extraPadding = 0;
    public int elevation = 0;
    /**
     * These sizes have no initializer, so they start at 0 like the explicitly zeroed fields above.
     */
    public int negativeTextSize;
    public int neutralTextSize;
    public String tag;
    public View contentView;
    public View headerView;
    public View footerView;
    public View customView;
    public ViewGroup.LayoutParams customLayoutParams;
    public CharSequence title;
    public CharSequence summary;
    public Drawable icon;
    public Drawable headerIcon;
    public Drawable background;
    public IconFontFamily negativeTextStyle;
    public IconFontFamily neutralTextStyle;
    public IconFontFamily positiveTextStyle;
    public IconStyle negativeTextColor;
    public IconStyle neutralTextColor;
    public IconStyle positiveTextColor;

}
