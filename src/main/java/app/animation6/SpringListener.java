/*
 * Declares four callbacks, each given a BlurRequest, for spring update, change, start and stop.
 */
package app.animation6;

public interface SpringListener {

    void onSpringUpdate(BlurRequest blurRequest);

    void onSpringChanged(BlurRequest blurRequest);

    void onSpringStart(BlurRequest blurRequest);

    void onSpringStop(BlurRequest blurRequest);

}
