/*
 * Minimal controller contract: update and stop, neither taking arguments nor returning values.
 */
package rebound;

public interface AnimationController {
    void update();

    void stop();
}
