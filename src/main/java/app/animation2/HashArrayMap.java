package app.animation2;

import java.util.ConcurrentModificationException;
import java.util.Map;

/**
 * Entries live in two parallel arrays. hashes is sorted ascending, and keysAndValues holds key i
 * at 2*i and its value at 2*i+1. Capacity is hashes.length, and keysAndValues is twice as long.
 * Entries with equal hashes sit next to each other.
 */
public class HashArrayMap {
    /**
     * Freed arrays of capacity 4 and 8 are kept in two singly linked stacks shared by all
     * instances and guarded by the HashArrayMap.class lock. In a cached array, slot 0 points to
     * the next cached array and slot 1 holds its paired hashes array.
     */
    public static Object[] smallArrayCache;
    public static int smallArrayCacheSize;
    public static Object[] largeArrayCache;
    public static int largeArrayCacheSize;

    public int[] hashes;
    public Object[] keysAndValues;


    public int size;

    /**
     * Create a new empty ArrayMap.  The default capacity of an array map is 0, and
     * will grow once items are added to it.
     */
    public HashArrayMap() {
        hashes = ArrayUtils.EMPTY_INTS;
        keysAndValues = ArrayUtils.EMPTY_OBJECTS;
        size = 0;
    }

    public static int binarySearch(int[] hashes, int size, int hash) {
        try {
            return ArrayUtils.binarySearch(hashes, size, hash);
        } catch (ArrayIndexOutOfBoundsException e) {
            // A search past the array means size and hashes disagree, which only a change from
            // another thread produces.
            throw new ConcurrentModificationException();
        }
    }

    /**
     * Returns arrays of capacity 8 or 4 to the shared caches, keeping at most 10 of each.
     */
    public static void freeArrays(final int[] hashes, final Object[] array, final int size) {
        if (hashes.length == 8) {
            synchronized (HashArrayMap.class) {
                if (largeArrayCacheSize < 10) {
                    // Slots 0 and 1 become the link and the hashes array. The loop clears the
                    // other used slots, 2 up to 2*size-1, so a cached array holds no old keys or
                    // values. Arrays of any other length, or beyond 10 per stack, are left to the
                    // garbage collector.
                    array[0] = largeArrayCache;
                    array[1] = hashes;
                    for (int i = (size << 1) - 1; i >= 2; i--) {
                        array[i] = null;
                    }
                    largeArrayCache = array;
                    largeArrayCacheSize++;
                }
            }
        } else if (hashes.length == 4) {
            synchronized (HashArrayMap.class) {
                if (smallArrayCacheSize < 10) {
                    array[0] = smallArrayCache;
                    array[1] = hashes;
                    for (int i = (size << 1) - 1; i >= 2; i--) {
                        array[i] = null;
                    }
                    smallArrayCache = array;
                    smallArrayCacheSize++;
                }
            }
        }
    }

    /**
     * Allocates new arrays for the given capacity, reusing cached arrays of capacity 8 or 4
     * when available.
     */
    public final void allocArrays(final int capacity) {
        // Replaces both fields without copying, so callers must keep the old arrays first. A
        // cached array has only slots 0 and 1 in use, and they are cleared below; the rest were
        // nulled when it was freed.
        if (capacity == 8) {
            synchronized (HashArrayMap.class) {
                final Object[] array = largeArrayCache;
                if (array != null) {
                    keysAndValues = array;
                    largeArrayCache = (Object[]) array[0];
                    hashes = (int[]) array[1];
                    array[1] = null;
                    array[0] = null;
                    largeArrayCacheSize--;
                    return;
                }
            }
        } else if (capacity == 4) {
            synchronized (HashArrayMap.class) {
                final Object[] array = smallArrayCache;
                if (array != null) {
                    keysAndValues = array;
                    smallArrayCache = (Object[]) array[0];
                    hashes = (int[]) array[1];
                    array[1] = null;
                    array[0] = null;
                    smallArrayCacheSize--;
                    return;
                }
            }
        }
        hashes = new int[capacity];
        keysAndValues = new Object[capacity << 1];
    }

    /**
     * Check whether a key exists in the array.
     *
     * @param key The key to search for.
     * @return Returns true if the key exists, else false.
     */
    public boolean containsKey(Object key) {
        return indexOfKey(key) >= 0;
    }

    /**
     * Returns the index of a key in the set.
     *
     * @param key The key to search for.
     * @return Returns the index of the key if it exists, else a negative integer.
     */
    public int indexOfKey(Object key) {
        // The null key is stored under hash 0, the same hash put uses, so it shares a run with
        // non-null keys whose hashCode is 0.
        return key == null ? indexOfNull() : indexOfKey(key, key.hashCode());
    }

    public int indexOfKey(Object key, int hash) {
        final int N = size;

        // Important fast case: if nothing is in here, nothing to look for.
        if (N == 0) {
            return ~0;
        }

        // The search may land anywhere inside a run of equal hashes, so both sides of it are
        // scanned below.
        int index = binarySearch(hashes, N, hash);

        // If the hash code wasn't found, then we have no entry for this key.
        if (index < 0) {
            return index;
        }

        // If the key at the returned index matches, that's what we want.
        if (key.equals(keysAndValues[index<<1])) {
            return index;
        }

        // Search for a matching key after the index.
        int end;
        for (end = index + 1; end < N && hashes[end] == hash; end++) {
            if (key.equals(keysAndValues[end << 1])) return end;
        }

        // Search for a matching key before the index.
        for (int i = index - 1; i >= 0 && hashes[i] == hash; i--) {
            if (key.equals(keysAndValues[i << 1])) return i;
        }

        // Key not found -- return negative value indicating where a
        // new entry for this key should go.  We use the end of the
        // hash chain to reduce the number of array entries that will
        // need to be copied when inserting.
        return ~end;
    }

    /**
     * Returns the index of the null key, or a negative value indicating where it
     * should be inserted.
     */
    public int indexOfNull() {
        final int N = size;

        if (N == 0) {
            return ~0;
        }

        int index = binarySearch(hashes, N, 0);

        if (index < 0) {
            return index;
        }

        if (keysAndValues[index << 1] == null) {
            return index;
        }

        int end;
        for (end = index + 1; end < N && hashes[end] == 0; end++) {
            if (keysAndValues[end << 1] == null) return end;
        }

        for (int i = index - 1; i >= 0 && hashes[i] == 0; i--) {
            if (keysAndValues[i << 1] == null) return i;
        }

        return ~end;
    }

    /**
     * Retrieve a value from the array.
     *
     * @param key The key of the value to retrieve.
     * @return Returns the value associated with the given key,
     * or null if there is no such key.
     */
    public Object get(Object key) {
        return getOrDefault(key, null);
    }

    /**
     * Retrieve a value from the array, or a default value if it is not
     * present.
     */
    public Object getOrDefault(Object key, Object defaultValue) {
        final int index = indexOfKey(key);
        return index >= 0 ? keysAndValues[(index << 1) + 1] : defaultValue;
    }

    /**
     * Return the key at the given index in the array.
     * @param index The desired index, must be between 0 and {@link #size()}-1.
     * @return Returns the key stored at the given index.
     */
    public Object keyAt(int index) {
        return keysAndValues[index << 1];
    }

    /**
     * Return the value at the given index in the array.
     * @param index The desired index, must be between 0 and {@link #size()}-1.
     * @return Returns the value stored at the given index.
     */
    public Object valueAt(int index) {
        return keysAndValues[(index << 1) + 1];
    }

    /**
     * Return true if the array map contains no items.
     */
    public boolean isEmpty() {
        return size <= 0;
    }

    /**
     * Add a new value to the array map.
     * @param key The key under which to store the value.  If
     * this key already exists in the array, its value will be replaced.
     * @param value The value to store for the given key.
     * @return Returns the old value that was stored for the given key, or null if there
     * was no such key.
     */
    public Object put(Object key, Object value) {
        final int osize = size;
        final int hash;
        int index;
        if (key == null) {
            hash = 0;
            index = indexOfNull();
        } else {
            hash = key.hashCode();
            index = indexOfKey(key, hash);
        }
        if (index >= 0) {
            index = (index<<1) + 1;
            final Object old = keysAndValues[index];
            keysAndValues[index] = value;
            return old;
        }

        index = ~index;
        if (osize >= hashes.length) {
            // Growth goes from empty to 4, from 4..7 to 8, and then by half again: 8 becomes 12
            // and 12 becomes 18.
            final int n = osize >= 8
                    ? (osize + (osize >> 1))
                    :  (osize >= 4 ? 8 : 4);

            final int[] ohashes = hashes;
            final Object[] okeys = keysAndValues;
            allocArrays(n);

            // A size change while allocating means another thread wrote to the map.
            if (osize != size) {
                throw new ConcurrentModificationException();
            }

            if (hashes.length > 0) {
                System.arraycopy(ohashes, 0, hashes, 0, ohashes.length);
                System.arraycopy(okeys, 0, keysAndValues, 0, okeys.length);
            }

            // The old arrays are handed back only after their contents are copied, because
            // freeArrays overwrites them.
            freeArrays(ohashes, okeys, osize);
        }

        // Inserting before the end shifts the tail right by one entry to open slot index.
        if (index < osize) {
            System.arraycopy(hashes, index, hashes, index + 1, osize - index);
            System.arraycopy(keysAndValues, index << 1, keysAndValues, (index + 1) << 1,
                    (size - index) << 1);
        }

        // Rechecked because the shifts above assume nobody else changed size or swapped the
        // arrays.
        if (osize == size && index < hashes.length) {
            hashes[index] = hash;
            keysAndValues[index<<1] = key;
            keysAndValues[(index<<1) + 1] = value;
            size++;
            return null;
        }

        throw new ConcurrentModificationException();
    }

    /**
     * Remove a key/value pair from the array.
     *
     * @param key The key of the item to remove.
     *
     * @return Returns the value that was stored with the key, or null if there
     * was no such key.
     */
    public Object remove(Object key) {
        final int index = indexOfKey(key);
        if (index >= 0) {
            return removeAt(index);
        }

        return null;
    }

    /**
     * Remove the key/value pair at the given index.
     * @param index The desired index, must be between 0 and {@link #size()}-1.
     * @return Returns the value that was stored at this index.
     */
    public Object removeAt(int index) {
        final Object old = keysAndValues[(index << 1) + 1];
        final int osize = size;
        final int nsize;
        // Removing the last entry gives the arrays to the cache and returns to the shared empty
        // arrays.
        if (osize <= 1) {
            // Now empty.
            freeArrays(hashes, keysAndValues, osize);
            hashes = ArrayUtils.EMPTY_INTS;
            keysAndValues = ArrayUtils.EMPTY_OBJECTS;
            nsize = 0;
        } else {
            nsize = osize - 1;
            // Shrinks only when capacity is above 8 and under a third of it is used. The new
            // capacity is 1.5 * osize, but never below 8. Example: capacity 30 holding 9 entries
            // becomes 13.
            if (hashes.length > 8 && osize < hashes.length / 3) {
                // Shrink the arrays
                final int n = osize > 8 ? (osize + (osize >> 1)) : 8;
                final int[] ohashes = hashes;
                final Object[] okeys = keysAndValues;
                allocArrays(n);
                if (osize != size) {
                    throw new ConcurrentModificationException();
                }
                // Copies the entries before and after index into the new arrays, leaving out the
                // removed one.
                if (index > 0) {
                    System.arraycopy(ohashes, 0, hashes, 0, index);
                    System.arraycopy(okeys, 0, keysAndValues, 0, index << 1);
                }
                if (index < nsize) {
                    System.arraycopy(ohashes, index + 1, hashes, index,
                            nsize - index);
                    System.arraycopy(okeys, (index + 1) << 1, keysAndValues, index << 1,
                            (nsize - index) << 1);
                }
            } else {
                if (index < nsize) {
                    System.arraycopy(hashes, index + 1, hashes, index,
                            nsize - index);
                    System.arraycopy(keysAndValues, (index + 1) << 1, keysAndValues,
                            index << 1, (nsize - index) << 1);
                }
                // Clears the vacated last pair so the array keeps no reference to it.
                keysAndValues[nsize << 1] = null;
                keysAndValues[(nsize << 1) + 1] = null;
            }
        }
        if (osize != size) {
            throw new ConcurrentModificationException();
        }
        size = nsize;
        return old;
    }

    /**
     * Return the number of items in this array map.
     */
    public int size() {
        return size;
    }

    /**
     * Compares this map with another HashArrayMap or {@link Map} by their mappings.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object instanceof HashArrayMap) {
            HashArrayMap map = (HashArrayMap) object;
            if (size() != map.size()) {
                return false;
            }
            try {
                for (int i = 0; i < size; i++) {
                    Object key = keyAt(i);
                    Object mine = valueAt(i);
                    Object theirs = map.get(key);
                    // A null value needs containsKey to tell a missing key from a key mapped to
                    // null.
                    if (mine == null) {
                        if (theirs != null || !map.containsKey(key)) {
                            return false;
                        }
                    } else if (!mine.equals(theirs)) {
                        return false;
                    }
                }
                return true;
            } catch (NullPointerException | ClassCastException ignored) {
                return false;
            }
        }
        if (object instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) object;
            if (size() != map.size()) {
                return false;
            }
            try {
                for (int i = 0; i < size; i++) {
                    Object key = keyAt(i);
                    Object mine = valueAt(i);
                    Object theirs = map.get(key);
                    if (mine == null) {
                        if (theirs != null || !map.containsKey(key)) {
                            return false;
                        }
                    } else if (!mine.equals(theirs)) {
                        return false;
                    }
                }
                return true;
            } catch (NullPointerException | ClassCastException ignored) {
                return false;
            }
        }
        return false;
    }

    /**
     * Returns the hash code of this object, computed from the key hashes and the values.
     */
    @Override
    public int hashCode() {
        final int[] hashes = this.hashes;
        final Object[] keysAndValues = this.keysAndValues;
        int result = 0;
        int v = 1;
        final int s = size;
        // Sums keyHash ^ valueHash with null as 0, the Map.hashCode formula, so the result does
        // not depend on order and matches equal Map implementations. v walks value slots 1, 3, 5
        // and so on.
        for (int i = 0; i < s; i++) {
            final Object value = keysAndValues[v];
            final int toAdd = hashes[i] ^ (value != null ? value.hashCode() : 0);
            result += toAdd;
            v += 2;
        }
        return result;
    }

    /**
     * {@inheritDoc}
     *
     * <p>This implementation composes a string by iterating over its mappings. If
     * this map contains itself as a key or a value, the string "(this Map)"
     * will appear in its place.
     */
    @Override
    public String toString() {
        if (isEmpty()) {
            return "{}";
        }

        // The initial capacity guesses 28 characters per entry.
        StringBuilder buffer = new StringBuilder(size * 28);
        buffer.append('{');
        for (int i=0; i<size; i++) {
            if (i > 0) {
                buffer.append(", ");
            }
            Object k = keyAt(i);
            // Appending the map itself here would recurse without end.
            if (k != this) {
                buffer.append(k);
            } else {
                buffer.append("(this Map)");
            }
            buffer.append('=');
            Object v = valueAt(i);
            if (v != this) {
                buffer.append(v);
            } else {
                buffer.append("(this Map)");
            }
        }
        buffer.append('}');
        return buffer.toString();
    }

}
