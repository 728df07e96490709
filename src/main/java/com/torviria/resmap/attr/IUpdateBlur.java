/*
 * A one-method callback; updateBlur takes no arguments, so the view reads its new background
 * itself.
 */
package com.torviria.resmap.attr;

/**
 * A view with a blurred background, told to redraw its blur after its background was reapplied.
 */
public interface IUpdateBlur {
    void updateBlur();
}
