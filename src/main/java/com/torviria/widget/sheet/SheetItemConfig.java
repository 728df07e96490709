/*
 * Holds settings for one sheet item as public mutable fields with no behaviour of its own: callers
 * assign the fields directly, and any field left alone keeps its zero, false or null default.
 */
package com.torviria.widget.sheet;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import ui.icon.IconFontFamily;
import ui.icon.IconStyle;

/**
 * .组件ITEM配置说明。
 */
public class SheetItemConfig {
    public int minWidth = 0;
    public int maxWidth = 0;
    public int buttonGravity;
    public int paddingStart = 0;
    public int gapSize = 0;
    public int extraPadding = 0;
    public int elevation = 0;
    /**
     * These sizes have no initializer, so they start at 0 like the explicitly zeroed fields above.
     */
    public int negativeTextSize;
    public int neutralTextSize;
    public View contentView;
    public View headerView;
    public View footerView;
    public View customView;
    public ViewGroup.LayoutParams customLayoutParams;
    public CharSequence title;
    public CharSequence summary;
    public Drawable icon;
    /**
     * Both listeners, like actionView and every other object field here, stay null until a caller
     * assigns them.
     */
    public View.OnClickListener leftClickListener;
    public View.OnClickListener rightClickListener;
    public View actionView;
    public Drawable headerIcon;
    public Drawable background;
    public IconFontFamily negativeTextStyle;
    public IconFontFamily neutralTextStyle;
    public IconFontFamily positiveTextStyle;
    public IconStyle negativeTextColor;
    public IconStyle neutralTextColor;
    public IconStyle positiveTextColor;
}
