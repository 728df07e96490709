/*
 * Keeps one animator controller per state object in a concurrent map. A controller is created on
 * the first request for its state and dropped when the shared remover listener is invoked with
 * that state.
 */
package animation.util;

import java.util.concurrent.ConcurrentHashMap;

import animation.core.CompletionListener;
import animation.core.VAnimator;
import animation.state.StateObserver;
import animation.util2.AnimatorUtils;

public abstract class ControllerRegistry {
    public static final ConcurrentHashMap<Object, VAnimator> controllers = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap states = new ConcurrentHashMap<>();
    /**
     * Given to each new controller; when called with a state, it removes that state's controller
     * from the map.
     */
    public static CompletionListener remover = state -> {
        ConcurrentHashMap<Object, VAnimator> controllers = ControllerRegistry.controllers;
        if (controllers != null && controllers.containsKey(state)) {
            controllers.remove(state);
        }
    };
    public static StateObserver observer = new NoOpStateObserver();

    public static VAnimator getController(Object state) {
        VAnimator controller = controllers.get(state);
        if (controller == null) {
            controller = new VAnimator(state, remover);
            controllers.put(state, controller);
        }

        // Runs on every call, whether the controller was cached or newly built.
        AnimatorUtils.attachContext(state);
        return controller;
    }
}
