/*
 * Lazily creates one ViewRegistry per View in a static concurrent map, each holding two maps of
 * groups, one by key and one by name. forView uses the same double-checked pattern as
 * BlurStateHolder.forView: an unlocked containsKey check, then a recheck and put under the map
 * lock.
 */
package app.reflect;

import android.view.View;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class ViewRegistry {
    public final HashMap groupsByKey = new HashMap();
    public final HashMap groupsByName = new HashMap();
    public static final ConcurrentHashMap registries = new ConcurrentHashMap();

    public static ViewRegistry forView(View view) {
        ConcurrentHashMap concurrentHashMap = registries;
        if (!concurrentHashMap.containsKey(view)) {
            synchronized (concurrentHashMap) {
                if (!concurrentHashMap.containsKey(view)) {
                    ViewRegistry viewRegistry = new ViewRegistry();
                    concurrentHashMap.put(view, viewRegistry);
                    return viewRegistry;
                }
            }
        }
        return (ViewRegistry) concurrentHashMap.get(view);
    }
}
