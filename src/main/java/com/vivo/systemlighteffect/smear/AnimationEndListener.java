/*
 * When the animation it listens to ends, this stops the view's repeat animator and clears the
 * view's pending report keys. It passes the first key to ReportKeyUtils.discardRecord until the
 * list is empty, so the loop ends only if that call removes the key from the list.
 */
package com.vivo.systemlighteffect.smear;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.effect.report.ReportKeyUtils;

public class AnimationEndListener extends AnimatorListenerAdapter {
    public final DoubleLongPressScanView view;

    public AnimationEndListener(DoubleLongPressScanView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.repeatAnimator.cancel();
        while (!view.pendingTasks.isEmpty()) { // 消掉上一次的所有上报
            ReportKeyUtils.discardRecord((String) view.pendingTasks.get(0), view.pendingTasks);
        }
    }
}
