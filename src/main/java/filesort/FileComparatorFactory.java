/*
 * Picks the comparator for a sort index and passes the order through: 2 sorts by type, 3 by time,
 * 4 by size, and 0, 1 or any other index by name.
 */
package filesort;

public abstract class FileComparatorFactory {
    public static FileComparator create(int order, int sortIndex) {
        if (sortIndex == 0 || sortIndex == 1) {
            return new FileNameComparator(order);
        }
        if (sortIndex == 2) {
            return new FileTypeComparator(order);
        }
        if (sortIndex != 3) {
            return sortIndex != 4 ? new FileNameComparator(order) : new FileSizeComparator(order);
        }
        return new FileTimeComparator(order);
    }
}
