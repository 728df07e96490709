package filesort;

import java.util.Comparator;

/**
 * order is read by the subclasses; instances compare RemoteFileBean objects and fail with
 * ClassCastException on other elements.
 */
public abstract class FileComparator implements Comparator {
    // 0 sorts ascending, any other value descending
    public int order = 1;
}
