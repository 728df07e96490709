/*
 * Receives start, progress updates with a blur request, pause and end events.
 */
package app.listener;

import app.request.BlurRequest;

public interface StateListener {

    void onStart();

    void onUpdate(BlurRequest request, double progress);

    void onPause();

    void onEnd();

}
