/*
 * Lazily created shared Registry holding a thread-safe Object-to-Object map; getInstance uses
 * double-checked locking on a volatile field, and ConcurrentHashMap rejects null keys and values.
 */
package app.registry;

import java.util.concurrent.ConcurrentHashMap;

public class Registry {
    public static volatile Registry sInstance;

    public final ConcurrentHashMap<Object, Object> entries;

    public Registry() {
        this.entries = new ConcurrentHashMap<>();
    }

    public static Registry getInstance() {
        if (sInstance == null) {
            synchronized (Registry.class) {
                if (sInstance == null) {
                    sInstance = new Registry();
                }
            }
        }
        return sInstance;
    }
}
