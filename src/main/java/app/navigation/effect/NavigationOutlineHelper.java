/*
 * Keeps a color mask on the navigation view's menu layout lined up with an outline path given in
 * the navigation view's own coordinates. setMask stores the path, color and alpha and calls
 * updateMask, which shifts a copy of the path into the menu layout's space before handing it over.
 * The constructor registers a layout-change listener, so the mask is redrawn after each layout
 * pass while a path is stored. setMaskProgress maps a 0..1 progress onto an alpha between 1 and
 * scaleFactor.
 */
package app.navigation.effect;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.view.View;

import com.torviria.widget.navigation.VBottomNavigationView;
import com.torviria.widget.navigation.VMenuViewLayout;

public class NavigationOutlineHelper {

    public final VBottomNavigationView navView;
    public Path outlinePath;
    public int maskColor = Color.RED;
    public float maskAlpha = 1.0f;
    public boolean enabled = true;
    /**
     * Static, so every instance shares it; constructing any helper in landscape sets it to 1.05
     * for all of them.
     */
    public static float scaleFactor = 1.15f;
    public final int[] viewLocation = new int[2];
    public final int[] anchorLocation = new int[2];
    public final Path scratchPath = new Path();
    public final Matrix scratchMatrix = new Matrix();

    public NavigationOutlineHelper(VBottomNavigationView navView) {
        this.navView = navView;
        this.navView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            onLayoutChanged(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
        });
        // enabled is true only in portrait, and only landscape lowers the shared scaleFactor.
        enabled = navView.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        if (!enabled) {
            scaleFactor = 1.05f;
        }
    }

    public void clearMask() {
        setMaskIfSupported(null, 0);
    }

    public final void updateMask() {
        VMenuViewLayout menuLayout = navView.getMenuLayout();
        // With no menu layout there is nothing to mask, and the stored path stays as it is.
        if (menuLayout == null) {
            return;
        }
        if (outlinePath != null && !outlinePath.isEmpty()) {
            menuLayout.getLocationInWindow(viewLocation);
            navView.getLocationInWindow(anchorLocation);
            // The offset of the menu layout from the navigation view, e.g. menu at (100, 900) and
            // nav at (0, 850) gives (100, 50), so the path moves by (-100, -50).
            int offsetX = viewLocation[0] - anchorLocation[0];
            int offsetY = viewLocation[1] - anchorLocation[1];
            // The work happens on scratchPath, so outlinePath stays in navigation-view coordinates
            // and repeated layout passes never stack translations.
            scratchPath.set(outlinePath);
            scratchMatrix.reset();
            scratchMatrix.setTranslate(-offsetX, -offsetY);
            scratchPath.transform(scratchMatrix);
            menuLayout.setColorMask(scratchPath, maskColor, maskAlpha);
        } else {
            menuLayout.l();
        }
    }

    public final void onLayoutChanged(View v, int left, int top, int right, int bottom,
                                      int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (outlinePath != null) {
            updateMask();
        }
    }

    public void setExpandedScale(boolean isExpanded) {
        if (isExpanded) {
            this.scaleFactor = 1.15f;
        } else {
            this.scaleFactor = 1.05f;
        }
    }

    public void setMaskIfSupported(Path path, int color) {
        // When the flag is off this returns before setMask, so clearMask also leaves any existing
        // mask in place.
        if (!NavStyleUtils.isNavColorMaskEnabled()) {
            return;
        }
        setMask(path, color, scaleFactor);
    }

    public void setMask(Path path, int color, float alpha) {
        this.outlinePath = path;
        this.maskColor = color;
        this.maskAlpha = alpha;
        updateMask();
    }

    public void setMaskProgress(Path path, int color, float progress) {
        if (progress < 0) {
            progress = 0;
        } else if (progress > 1) {
            progress = 1;
        }
        // Progress is clamped to 0..1 first; with scaleFactor 1.15, a progress of 0.5 gives 1 +
        // 0.15 * 0.5 = 1.075.
        float alpha = 1.0f + (scaleFactor - 1.0f) * progress;
        setMask(path, color, alpha);
    }
}
