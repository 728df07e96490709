/*
 * Drives the translation X of the side view's toggle button while the side panel animates. Opening
 * starts with prepareShow or onShowStart, which record the current position. onShowProgress then
 * interpolates toward targetTransX and onShowEnd pins the button there. Hiding runs onHideStart,
 * onHideProgress and onHideEnd and ends back at zero. The closed and animating flags are shared
 * with onConfigChanged, which moves only an open, idle button to the recomputed offset.
 */
package com.vivo.rxui.view.sideview;

import android.content.Context;

import com.vivo.libresponsive.R;
import com.torviria.core.utils.ResourceUtils;

import responsive.DeviceInfo2;
import rxui.util.RxuiLog;

/**
 * Phone layout with coordinateToolbar: the side switch button sits in the content toolbar and
 * moves with the side panel, to the toolbar offset while the side opens and back to its rest
 * position while it closes.
 */
public class CoordinateToolbarHelper {
    public final String tag = "CoordinateToolbarHelper";
    public final SideView sideView;
    public final Context context;
    public DeviceInfo2 deviceInfo;
    public float startTransX;
    public float targetTransX;
    /**
     * Set by onAnimStart and cleared by either end call; while it is true, onConfigChanged leaves
     * the button to the running animation.
     */
    public boolean animating;
    public boolean closed = true;

    public CoordinateToolbarHelper(SideView sideView, Context context, DeviceInfo2 deviceInfo) {
        this.sideView = sideView;
        this.context = context;
        this.deviceInfo = deviceInfo;
        updateTargetTransX();
    }

    /**
     * The open offset follows the layout direction: the button moves toward the content start.
     */
    public final void updateTargetTransX() {
        float offset = ResourceUtils.getDimension(context, R.dimen.torviria_rxui_sidecontrolbutton_translationX_pad_os6_0);
        // Example: with a 40 px dimension, the target is -40 in a left-to-right layout and 40 in a
        // right-to-left one.
        targetTransX = sideView.isRtl ? offset : -offset;
    }

    public void prepareShow() {
        startTransX = sideView.getToggleBtnTransX();
    }

    public void onAnimStart() {
        animating = true;
    }

    public void onShowStart() {
        closed = false;
        startTransX = sideView.getToggleBtnTransX();
    }

    public void onShowProgress(float fraction) {
        // Linear interpolation: start 0, target -40 and fraction 0.25 give -10; fraction 1 lands
        // exactly on the target.
        sideView.setToggleBtnTransX(startTransX + (targetTransX - startTransX) * fraction);
    }

    public void onShowEnd() {
        animating = false;
        sideView.setToggleBtnTransX(targetTransX);
    }

    public void onHideStart() {
        closed = false;
        startTransX = sideView.getToggleBtnTransX();
    }

    /**
     * Moves the button from where the hide started back to its rest position.
     */
    public void onHideProgress(float fromTransX, float fraction) {
        startTransX = fromTransX;
        // The given start replaces the one from onHideStart; from -40, fraction 0.5 gives -20 and
        // fraction 1 gives 0.
        sideView.setToggleBtnTransX(fromTransX * (1.0F - fraction));
    }

    public void onHideEnd() {
        animating = false;
        closed = true;
    }

    public void restoreToolbar() {
        startTransX = 0.0F;
        sideView.setToggleBtnTransX(0.0F);
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * A new configuration can change the offset and the layout direction; an open side keeps its
     * button at the new offset.
     */
    public void onConfigChanged() {
        deviceInfo = sideView.deviceInfo;
        updateTargetTransX();
        RxuiLog.debug(tag, "onConfigChanged closed=" + closed + ", target=" + targetTransX);
        if (!closed && !animating) {
            sideView.setToggleBtnTransX(targetTransX);
        }
    }
}
