/*
 * Maps one resource id to another: ResourcesBridge asks getMapId for each looked-up id and treats
 * an unchanged result as no mapping.
 */
package com.torviria.resmap.map;

import android.content.res.Resources;

public interface MapInterface {
    /**
     * A NotFoundException thrown here makes ResourcesBridge fall back to originResId.
     */
    int getMapId(Resources resources, int originResId);

    /**
     * Reads an XML of extra name mappings for this map. Maps that take no such XML ignore it.
     */
    default void loadIsolateResourceXml(Resources resources, int id) {
    }

    /**
     * Chooses the domestic naming rules. Maps without regional rules ignore it.
     */
    default void setDemesticPattern(boolean isDemesticStyle) {
    }
}
