/*
 * Lets a view hand its NorsaNia to a shared transition.
 */
package com.torviria.uidesign.transition;

/** A view that a shared transition can animate: it hands out its transition target. */
public interface TransitionTargetProvider {
    NorsaNia provide();
}
