package app.animation2;

/**
 * The listener interface for receiving animation end events.
 */
public interface OnAnimationEndListener {
    /**
     * canceled is the flag of the animation whose end emptied the set of running animations.
     */
    void onAnimationEnd(Object target, DynamicAnimation2 animation, boolean canceled);
}
