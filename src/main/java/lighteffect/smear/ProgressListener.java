/*
 * Receives each value of SmearRenderer's looping animation.
 */
package lighteffect.smear;

public interface ProgressListener {
    void onProgress(float progress);
}
