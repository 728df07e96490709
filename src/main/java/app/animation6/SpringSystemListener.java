/*
 * Callbacks that receive the BaseSpringSystem whose animation has started or stopped.
 */
package app.animation6;

/**
 * bs 监听
 */
public interface SpringSystemListener {
    void onAnimationStart(BaseSpringSystem baseSpringSystem);

    void onAnimationStop(BaseSpringSystem baseSpringSystem);
}
