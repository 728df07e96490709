/*
 * Maps classes to Glide encoders: register appends entries, and find returns the encoder of the
 * first registered entry whose type matches the queried class, or null. Both methods lock on the
 * instance, so registration and lookup never interleave.
 */
package app.registry2;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.Encoder;

public class ClassKeyedRegistry {
    public final List entries = new ArrayList();

    public synchronized void register(Class type, Encoder encoder) {
        entries.add(new Entry(type, encoder));
    }

    public Encoder find(Class type) {
        synchronized (this) {
            for (Entry entry : (List<Entry>) entries) {
                if (entry.matches(type)) {
                    return entry.handler;
                }
            }
            return null;
        }
    }

    public static final class Entry {
        public final Encoder handler;
        public final Class type;

        public Entry(Class type, Encoder handler) {
            this.type = type;
            this.handler = handler;
        }

        public boolean matches(Class dataClass) {
            // True when the queried class equals or extends the registered type, e.g. Integer
            // matches an entry for Number.
            return type.isAssignableFrom(dataClass);
        }
    }
}
