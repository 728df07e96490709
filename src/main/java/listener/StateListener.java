package listener;

import app.animation6.BlurRequest;

/**
 * Told how a spring-driven view animation runs: its start, each value it reaches, its end and a
 * pause.
 */
public interface StateListener {
    void onStart();

    void onUpdate(BlurRequest spring, float value);

    void onEnd();

    void onPause();
}
