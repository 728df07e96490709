/*
 * Mirrors Animator listener events for a toolbar menu item's animation; each method is an empty
 * default, so implementers override only the callbacks they need.
 */
package com.torviria.widget.toolbar.listener;

import android.animation.Animator;

/** Follows a toolbar menu item's add or remove animation; the end comes with null when none ran. */
public interface onMenuAnimationListener {
    default void onAnimationStart(Animator animation) {
    }

    default void onAnimationEnd(Animator animation) {
    }

    default void onAnimationCancel(Animator animation) {
    }

    default void onAnimationRepeat(Animator animation) {
    }
}
