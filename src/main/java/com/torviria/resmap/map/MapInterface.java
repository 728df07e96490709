package com.torviria.resmap.map;

import android.content.res.Resources;

/** Maps a resource id to the one a device or ROM version should use instead (itself if none). */
public interface MapInterface {
    int getMapId(Resources resources, int originResId);
}
