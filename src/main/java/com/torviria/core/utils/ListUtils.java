/*
 * Static helpers that let callers use possibly null lists, collections and arrays without checks.
 * Writes to a null container do nothing, and reads give null, 0, false or the caller's fallback.
 * An out-of-range index is treated like a missing item. Many methods are aliases of one
 * implementation, so a change in behavior belongs in get, getArrayItem, getInt, getFloat, size or
 * copyAll.
 */
package com.torviria.core.utils;

import android.animation.PropertyValuesHolder;

import java.util.Collection;
import java.util.List;

/** Null-safe and bounds-safe access to lists, collections and arrays. */
public class ListUtils {

    public static <T> void add(List<T> list, T item) {
        if (list != null) {
            list.add(item);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void addAll(Collection target, Collection source) {
        // An empty source leaves target untouched, so addAll is never called on it. The raw types
        // let any two collections be joined without compile-time element checks.
        if (target != null && source != null && !source.isEmpty()) {
            target.addAll(source);
        }
    }

    public static void clear(Collection<?> collection) {
        if (collection != null) {
            collection.clear();
        }
    }

    public static boolean contains(Collection<?> collection, Object item) {
        return collection != null && collection.contains(item);
    }

    /** Replaces target's content by a copy of source's. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void copyAll(List target, List source) {
        // A null target makes this a no-op, but a null source still empties target. Element
        // references are shared, not cloned.
        if (target == null) {
            return;
        }
        target.clear();
        if (source != null) {
            target.addAll(source);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void replaceAll(List target, List source) {
        // replaceAll and replaceContents are plain aliases of copyAll.
        copyAll(target, source);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void replaceContents(List target, List source) {
        copyAll(target, source);
    }

    public static <T> T get(List<T> list, int index) {
        // Index -1, index size() and a stored null all give null, so the result alone cannot tell
        // a missing item from a null one.
        return list != null && index >= 0 && index < list.size() ? list.get(index) : null;
    }

    public static <T> T getOrNull(List<T> list, int index) {
        return get(list, index);
    }

    public static <T> T getArrayItem(T[] array, int index) {
        return array != null && index >= 0 && index < array.length ? array[index] : null;
    }

    public static <T> T getOrNull(T[] array, int index) {
        return getArrayItem(array, index);
    }

    public static <T> T getItem(T[] array, int index, T fallback) {
        // Unlike getArrayItem, a bad index returns the caller's fallback. A stored null is still
        // returned as null.
        return array != null && index >= 0 && index < array.length ? array[index] : fallback;
    }

    public static <T> T getItem(List<T> list, int index) {
        return get(list, index);
    }

    public static int getInt(int[] array, int index, int fallback) {
        return array != null && index >= 0 && index < array.length ? array[index] : fallback;
    }

    public static int getIntOrDefault(int[] array, int index, int fallback) {
        return getInt(array, index, fallback);
    }

    public static int getInt(Integer[] array, int index, int fallback) {
        // A null slot also yields the fallback, so unboxing never throws: {1, null} at index 1
        // with fallback -1 gives -1.
        return array != null && index >= 0 && index < array.length && array[index] != null ? array[index] : fallback;
    }

    public static float getFloat(float[] array, int index, float fallback) {
        return array != null && index >= 0 && index < array.length ? array[index] : fallback;
    }

    public static float getOrDefault(float[] array, int index, float fallback) {
        return getFloat(array, index, fallback);
    }

    public static int getOrDefault(int[] array, int index, int fallback) {
        return getInt(array, index, fallback);
    }

    public static float getOrDefault(List<? extends Number> list, int index, float fallback) {
        // A bad index or a null element gives the fallback. Otherwise the Number is converted with
        // floatValue, so Integer 3 gives 3.0f.
        Number value = list != null && index >= 0 && index < list.size() ? list.get(index) : null;
        return value != null ? value.floatValue() : fallback;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return isEmpty(collection);
    }

    public static <T> boolean remove(List<T> list, T item) {
        // Because item is typed T, this calls remove(Object). On a List<Integer> it removes the
        // value, not the index, and only the first equal element goes.
        return list != null && list.remove(item);
    }

    /**
     * Every size overload treats null as 0. sizeOf and length are aliases of these.
     */
    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static int size(Object[] array) {
        return array == null ? 0 : array.length;
    }

    public static int size(int[] array) {
        return array == null ? 0 : array.length;
    }

    public static int sizeOf(Collection<?> collection) {
        return size(collection);
    }

    public static int length(Object[] array) {
        return size(array);
    }

    public static int sizeOf(Object[] array) {
        return size(array);
    }

    public static int size(float[] array) {
        return array == null ? 0 : array.length;
    }

    public static PropertyValuesHolder[] toArray(List<PropertyValuesHolder> list, PropertyValuesHolder[] array) {
        // A null list returns the given array itself. Otherwise List.toArray fills that array when
        // it is big enough, or allocates a new one of its type, so callers must use the return
        // value.
        return list == null ? array : list.toArray(array);
    }
}
