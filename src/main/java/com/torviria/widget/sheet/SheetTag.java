package com.torviria.widget.sheet;

/**
 * .Marker interface.
 */
public interface SheetTag {
}
