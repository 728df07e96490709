/*
 * Gives animation code one listener type for both lifecycle events and per-frame updates, so a
 * single object can be passed to both addListener and addUpdateListener, and every callback it
 * does not override stays a no-op.
 */
package com.vivo.remotecontrol.ui.filetransfer.RemoteFile.view;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * Animator listener whose callbacks, the frame updates included, do nothing unless overridden, so
 * a caller overrides only the ones it needs.
 */
public abstract class AnimatorCallbackListener extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
    }
}
