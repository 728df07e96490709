/*
 * Wraps Material's ElevationOverlayProvider, which resolves the theme's colours when it is built
 * in the constructor, so a later theme change needs a new instance. getScrimColor adds the overlay
 * only where the theme enables it.
 */
package viewhelper;

import android.content.Context;

import com.google.android.material.elevation.ElevationOverlayProvider;

/**
 * Colours of a collapsing header: the scrim is the theme's surface colour with the elevation
 * overlay a surface at the given elevation gets in a dark theme.
 */
public class SplitPageState {
    private final ElevationOverlayProvider overlayProvider;

    public SplitPageState(Context context) {
        overlayProvider = new ElevationOverlayProvider(context);
    }

    /** The scrim colour at an elevation (pixels). */
    public int getScrimColor(float elevation) {
        return overlayProvider.compositeOverlayWithThemeSurfaceColorIfNeeded(elevation);
    }
}
