/*
 * Groups Glide resource decoders into named buckets whose order is kept in keys. Lookups walk
 * buckets in that order and, within each, entries in registration order, collecting decoders or
 * distinct second types from entries matching the data and resource classes. reorderKeys moves
 * chosen buckets to the front, and every public method locks on the instance.
 */
package app.registry2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.bumptech.glide.load.ResourceDecoder;

public class MultiKeyRegistry {

    public static class MultiKeyEntry {
        public final Class firstType;
        public final Class secondType;
        public final ResourceDecoder handler;

        public MultiKeyEntry(Class firstType, Class secondType, ResourceDecoder handler) {
            this.firstType = firstType;
            this.secondType = secondType;
            this.handler = handler;
        }

        public boolean matches(Class firstClass, Class secondClass) {
            // The first type matches when it is a supertype of the data class, but the second
            // check is reversed: the queried resource class must be a supertype of the registered
            // one, e.g. asking for Object matches an entry whose second type is String.
            return this.firstType.isAssignableFrom(firstClass) && secondClass.isAssignableFrom(this.secondType);
        }
    }

    public final List<String> keys = new ArrayList<>();
    public final Map<String, List<MultiKeyEntry>> entriesByKey = new HashMap<>();


    public synchronized void register(String key, ResourceDecoder decoder, Class firstType, Class secondType) {
        List<MultiKeyEntry> entries = getOrCreateBucket(key);
        entries.add(new MultiKeyEntry(firstType, secondType, decoder));
    }

    public synchronized List getMatchingHandlers(Class dataClass, Class resourceClass) {

        List<ResourceDecoder> matchingEntries = new ArrayList<>();

        for (String key : keys) {
            List<MultiKeyEntry> entries = entriesByKey.get(key);
            // reorderKeys can list a key before any decoder is registered under it, leaving no
            // bucket to scan.
            if (entries == null) {
                continue;
            }
            for (MultiKeyEntry entry : entries) {
                if (entry.matches(dataClass, resourceClass)) {
                    matchingEntries.add(entry.handler);
                }
            }
        }
        return matchingEntries;
    }

    /**
     * Creates the bucket on first use; appending the name to keys here is what makes a new bucket
     * visible to lookups, in last position.
     */
    public final synchronized List getOrCreateBucket(String s) {

        if (!keys.contains(s)) {
            keys.add(s);
        }

        List<MultiKeyEntry> entries = entriesByKey.get(s);
        if (entries == null) {
            entries = new ArrayList<MultiKeyEntry>();
            entriesByKey.put(s, entries);
        }
        return entries;
    }

    public synchronized List getRegisteredClasses(Class dataClass, Class resourceClass) {
        List result = new ArrayList();
        for (String key : keys) {
            List<MultiKeyEntry> entries = entriesByKey.get(key);
            if (entries == null) {
                continue;
            }
            for (MultiKeyEntry entry : entries) {
                // The contains check keeps each second type once, at the position of its first
                // match.
                if (entry.matches(dataClass, resourceClass) && !result.contains(entry.secondType)) {
                    result.add(entry.secondType);
                }
            }
        }
        return result;
    }

    /**
     * Given keys go first in the given order, then previously known keys absent from it in their
     * old order; e.g. keys [a, b, c] reordered with [c, x] become [c, x, a, b].
     */
    public synchronized void reorderKeys(List strings) {
        ArrayList<String> updated = new ArrayList<>(this.keys);
        this.keys.clear();
        this.keys.addAll(strings);
        for (String s : updated) {
            if (!strings.contains(s)) {
                this.keys.add(s);
            }
        }
    }
}
