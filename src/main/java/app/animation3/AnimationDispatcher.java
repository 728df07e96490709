/*
 * Joins the AnimationHandler as a frame callback whenever a controller is added, and passes each
 * accepted frame time to every controller. A controller whose onFrame reports nothing playing is
 * removed. When the list empties, the callback is unregistered and the last frame time is
 * forgotten.
 */
package app.animation3;

import app.animation2.AnimationHandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Drives the animation controllers that share it from the display's frames, at most
 * {@code fpsLimit} frames a second when a limit is set.
 */
public class AnimationDispatcher implements AnimationHandler.AnimationFrameCallback {
    public final List<AnimationController> controllers = new CopyOnWriteArrayList<>();
    public int fpsLimit;
    /**
     * Stays at -1 until the first accepted frame, so the rate cap never skips the first one.
     */
    public long lastFrameTime = -1;

    public void setFpsLimit(int fps) {
        this.fpsLimit = fps;
    }

    /** The effects pass their frame-rate cap under this name too. */
    public void setDelay(int fps) {
        setFpsLimit(fps);
    }

    public void add(AnimationController controller) {
        if (!controllers.contains(controller)) {
            controllers.add(controller);
        }
        // Registered with no delay on every add, even for a controller already in the list.
        AnimationHandler.getInstance().addAnimationFrameCallback(this, 0);
    }

    public void remove(AnimationController controller) {
        controllers.remove(controller);
        if (controllers.isEmpty()) {
            AnimationHandler.getInstance().removeAnimationFrameCallback(this);
            lastFrameTime = -1;
        }
    }

    @Override
    public boolean doAnimationFrame(long frameTime) {
        // Example: a limit of 30 gives a minimum gap of 1000 / 30 = 33 by integer division, so a
        // frame 16 after the last accepted one is skipped; a limit of 0 or less lets every frame
        // through.
        if (fpsLimit > 0 && lastFrameTime >= 0 && frameTime - lastFrameTime < 1000L / fpsLimit) {
            return false;
        }
        lastFrameTime = frameTime;
        for (AnimationController controller : controllers) {
            if (!controller.onFrame(frameTime)) {
                remove(controller);
            }
        }
        // Returns true once no controller remains.
        return controllers.isEmpty();
    }
}
