/*
 * Registers springs by id, keeps the list of springs being animated, and runs the Ticker only
 * while some spring is active. Activating a registered spring adds it to the active list and
 * starts the Ticker if the system is idle. Each tick advances the active springs, drops those that
 * no longer need to move, and stops the Ticker once the list is empty. Listeners bracket each
 * frame with start and stop calls.
 */
package app.animation6;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the springs it created and advances the active ones on each frame of its Ticker.
 */
public class BaseSpringSystem {

    public final Map<String, BlurRequest> springRegistry = new HashMap<>();
    public final List<BlurRequest> activeSprings = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList<SpringSystemListener> listeners = new CopyOnWriteArrayList<>();
    public final Ticker ticker;
    /**
     * True while the Ticker is stopped; activateSpring starts it only on the change from idle to
     * busy.
     */
    public boolean idle = true;

    public BaseSpringSystem(Ticker ticker) {
        if (ticker == null) {
            throw new IllegalArgumentException("ticker is required");
        }
        this.ticker = ticker;
        // Gives the Ticker this system as its listener.
        this.ticker.setListener(this);
    }

    public BlurRequest createSpring() {
        BlurRequest spring = new BlurRequest(this);
        registerSpring(spring);
        return spring;
    }

    public void registerSpring(BlurRequest spring) {
        // Ids must be unique; registering a second spring with the same id throws.
        if (springRegistry.containsKey(spring.getId())) {
            throw new IllegalArgumentException("spring is already registered");
        }
        springRegistry.put(spring.getId(), spring);
    }

    public void deregisterSpring(BlurRequest spring) {
        activeSprings.remove(spring);
        springRegistry.remove(spring.getId());
    }

    public void activateSpring(String springId) {
        BlurRequest spring = springRegistry.get(springId);
        if (spring == null) {
            throw new IllegalArgumentException("springId " + springId + " does not reference a registered spring");
        }
        if (!activeSprings.contains(spring)) {
            activeSprings.add(spring);
        }
        if (idle) {
            idle = false;
            ticker.start();
        }
    }

    public void advance(double deltaTime) {
        for (BlurRequest spring : activeSprings) {
            if (spring.systemShouldAdvance()) {
                // Springs receive seconds: an elapsed 16 ms becomes 0.016.
                spring.advance(deltaTime / 1000.0);
            } else {
                // Removing inside the loop is allowed because the copy-on-write list iterates a
                // snapshot; a spring dropped here needs another activateSpring to move again.
                activeSprings.remove(spring);
            }
        }
    }

    /**
     * Called by the Ticker with the milliseconds elapsed since the previous frame. Listeners hear
     * onAnimationStart before the active springs advance and onAnimationStop after; the Ticker
     * stops once no spring is active.
     */
    public void onFrame(long elapsedMillis) {
        for (SpringSystemListener listener : listeners) {
            listener.onAnimationStart(this);
        }
        advance(elapsedMillis);
        if (activeSprings.isEmpty()) {
            idle = true;
        }
        for (SpringSystemListener listener : listeners) {
            listener.onAnimationStop(this);
        }
        // The Ticker stops only after the listeners hear onAnimationStop; the next activateSpring
        // restarts it.
        if (idle) {
            ticker.stop();
        }
    }

    public void addListener(SpringSystemListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener is required");
        }
        listeners.add(listener);
    }

    public void removeAllListeners() {
        listeners.clear();
    }
}
