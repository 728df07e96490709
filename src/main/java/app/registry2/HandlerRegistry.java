/*
 * Holds Glide resource encoders keyed by class: register appends an entry under the instance lock,
 * and find walks entries in insertion order under the same lock, returning the first encoder whose
 * type accepts the queried class, or null if none does.
 */
package app.registry2;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.ResourceEncoder;

public class HandlerRegistry {
    public final List entries = new ArrayList();

    public synchronized void register(Class type, ResourceEncoder dataModel) {
        entries.add(new TypeHandlerEntry(type, dataModel));
    }

    public ResourceEncoder find(Class type) {
        synchronized (this) {
            int size = this.entries.size();
            for (int i = 0; i < size; i++) {
                TypeHandlerEntry entry = (TypeHandlerEntry) this.entries.get(i);
                if (entry.accepts(type)) {
                    return entry.handler;
                }
            }
            return null;
        }
    }

    public static final class TypeHandlerEntry {
        public final ResourceEncoder handler;
        public final Class type;

        public TypeHandlerEntry(Class type, ResourceEncoder handler) {
            this.type = type;
            this.handler = handler;
        }

        public boolean accepts(Class dataClass) {
            // Subclass match: an entry for Object accepts every non-primitive class, so
            // registering it early shadows every later entry.
            return type.isAssignableFrom(dataClass);
        }
    }
}
