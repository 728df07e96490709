/*
 * getItem and get share one check, so a null result means either a missing position or a stored
 * null item, and callers cannot tell these apart.
 */
package app.util3;

import java.util.List;

/**
 * Null- and range-safe list access.
 */
public final class ListUtils {
    private ListUtils() {
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /** The item at {@code index}, or null when the list is null or the index outside it. */
    public static <T> T get(List<T> list, int index) {
        if (list == null || index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }

    public static <T> T getItem(List<T> list, int index) {
        return get(list, index);
    }
}
