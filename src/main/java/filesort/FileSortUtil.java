/*
 * Sorts a list of file beans in place with the comparator that FileComparatorFactory chooses for
 * the given order and sort index.
 */
package filesort;

import java.util.Collections;
import java.util.List;

import app.util3.LogUtil2;

public abstract class FileSortUtil {
    public static FileComparator getComparator(int orderIndex, int sortIndex) {
        LogUtil2.logDebug("RemoteTransSortUtil", "===getComparator==orderIndex:" + orderIndex + "==sortIndex:" + sortIndex);
        return FileComparatorFactory.create(orderIndex, sortIndex);
    }

    public static void sortList(List list, int orderIndex, int sortIndex) {
        // Null or empty lists are left alone; any Throwable from sorting is logged and not
        // rethrown.
        if (list == null || list.size() == 0) {
            return;
        }
        try {
            Collections.sort(list, getComparator(orderIndex, sortIndex));
        } catch (Throwable th) {
            LogUtil2.logError("RemoteTransSortUtil", "error : " + th.getMessage());
        }
    }
}
