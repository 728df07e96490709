package com.torviria.widget.commonlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.WindowInsets;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.LogUtils;
import com.torviria.widget.vcoordinatorlayout.VCollapsingToolbarLayoutBase;

/**
 * Adapts the layout according to the system bar state, optionally fitting the status bar height or the navigation bar height.
 */
public class CommFrameFitSystemBarLayout extends VCollapsingToolbarLayoutBase {

    /**
     * -1 in every field means no insets have been recorded yet.
     */
    public Rect navigationBarRect = new Rect(-1, -1, -1, -1);
    public Rect statusBarRect = new Rect(-1, -1, -1, -1);
    public boolean fitNavigationBar = false;
    public boolean fitStatusBar = false;

    public CommFrameFitSystemBarLayout(Context context) {
        this(context, null);
    }

    public CommFrameFitSystemBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommFrameFitSystemBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CommFrameFitSystemBarLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommFrameFitSystemBarLayout, defStyleAttr, defStyleRes);
        fitNavigationBar = a.getBoolean(R.styleable.CommFrameFitSystemBarLayout_vIsFitSystemBarHeight_navigationbar, false);
        fitStatusBar = a.getBoolean(R.styleable.CommFrameFitSystemBarLayout_vIsFitSystemBarHeight_statusbar, false);
        a.recycle();
    }

    /**
     * Check if the bottom navigation bar height needs to be adaptive.
     *
     * @return If Return true, the bottom navigation bar height need to be adaptive.
     */
    public boolean isFitNavigationBar() {
        return fitNavigationBar;
    }

    /**
     * Check if the status bar height needs to be adaptive.
     *
     * @return If Return true, the status bar height need to be adaptive.
     */
    public boolean isFitStatusBar() {
        return fitStatusBar;
    }

    /**
     * Adds nothing to the superclass dispatch.
     */
    @Override
    public WindowInsets dispatchApplyWindowInsets(WindowInsets windowInsets) {
        return super.dispatchApplyWindowInsets(windowInsets);
    }

    /**
     * Gets the rectangle information of the bottom navigation bar of the screen.
     *
     * @return Returns the navigation bar rectangle.
     */
    public Rect getNavigationBarRect() {
        return navigationBarRect;
    }

    /**
     * Gets the rectangle information of the status bar of the screen.
     *
     * @return Returns the status bar's rectangle.
     */
    public Rect getStatusBarRect() {
        return statusBarRect;
    }

    /**
     * Records the system bar insets and consumes the vertical insets of the bars this layout fits.
     *
     * @param windowInsets The system puts pieces of information about the safe area of the screen into this object, including the location of the navigation bar and status bar.
     * @return The window insets with the vertical insets of the fitted system bars removed.
     */
    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets windowInsets) {
        WindowInsets windowInsets2 = super.onApplyWindowInsets(windowInsets);
        // With neither flag set, insets pass through unchanged and the rects keep their previous
        // values.
        if (!isFitNavigationBar() && !isFitStatusBar()) {
            return windowInsets2;
        }
        WindowInsetsCompat insetsCompat = WindowInsetsCompat.toWindowInsetsCompat(windowInsets2);
        // The navigation bar is processed before the status bar, and each step rebuilds
        // insetsCompat, so the status bar reads from the already modified insets.
        if (isFitNavigationBar()) {
            Insets insets = insetsCompat.getInsets(WindowInsetsCompat.Type.navigationBars());
            navigationBarRect.set(insets.left, insets.top, insets.right, insets.bottom);
            StringBuffer sb = new StringBuffer();
            sb.append("SDK_INT  = " + Build.VERSION.SDK_INT + ";");
            // This logs a fresh empty Rect rather than navigationBarRect, and it is not guarded by
            // logEnabled.
            sb.append("toRect  = " + new Rect() + ";");
            LogUtils.debug("CommFrameFitSystemBarLayout", "onApplyWindowInsets: sb = " + sb);
            // Both bars apply their vertical insets to this view, so with both flags set the
            // status bar call runs second.
            ColorUtils2.applyVerticalInsets(this, insets.top, insets.bottom);
            // Top and bottom are zeroed while left and right are kept, so children no longer see
            // the vertical navigation bar inset.
            insetsCompat = new WindowInsetsCompat.Builder(insetsCompat).setInsets(WindowInsetsCompat.Type.navigationBars(), Insets.of(insets.left, 0, insets.right, 0)).build();
        }
        if (isFitStatusBar()) {
            Insets insets = insetsCompat.getInsets(WindowInsetsCompat.Type.statusBars());
            statusBarRect.set(insets.left, insets.top, insets.right, insets.bottom);
            ColorUtils2.applyVerticalInsets(this, insets.top, insets.bottom);
            // Zeroes the vertical status bar insets in the same way as for the navigation bar.
            insetsCompat = new WindowInsetsCompat.Builder(insetsCompat).setInsets(WindowInsetsCompat.Type.statusBars(), Insets.of(insets.left, 0, insets.right, 0)).build();
        }
        if (LogUtils.logEnabled) {
            StringBuffer sb = new StringBuffer();
            sb.append("SDK_INT  = " + Build.VERSION.SDK_INT + ";");
            sb.append("statusBarRect  = " + statusBarRect + ";");
            sb.append("navigationBarRect  = " + navigationBarRect + ";");
            LogUtils.debug("CommFrameFitSystemBarLayout", "onApplyWindowInsets: sb = " + sb);
        }
        windowInsets2 = insetsCompat.toWindowInsets();

        return windowInsets2;
    }

    /**
     * Enable navigation bar adaptive height.
     *
     * @param enabled Set whether the navigation bar height is adaptive height.
     */
    public void setFitSystemBarHeightNavigationbar(boolean enabled) {
        // Takes effect only at the next insets dispatch; this setter does not request one.
        fitNavigationBar = enabled;
    }

    /**
     * Enable status bar adaptive height.
     *
     * @param enabled Set whether the status bar height is adaptive height.
     */
    public void setFitSystemBarHeightStatusbar(boolean enabled) {
        fitStatusBar = enabled;
    }
}
