/*
 * Marker interface with no methods; it declares no behavior itself.
 */
package com.vivo.rxui.view.sideview;

public interface SideMarker {
}
