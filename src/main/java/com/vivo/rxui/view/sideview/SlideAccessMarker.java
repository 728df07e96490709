/*
 * Declares an abstract class with no members and no behaviour.
 */
package com.vivo.rxui.view.sideview;

public abstract class SlideAccessMarker {
}
