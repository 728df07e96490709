/*
 * Declares an abstract class with no members of its own.
 */
package com.vivo.widget.hover.view;

public abstract class HoverViewBase {
}
