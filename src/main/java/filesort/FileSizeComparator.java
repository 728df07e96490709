/*
 * Sorts RemoteFileBean entries by size with folders always ahead of files, whatever the order.
 * compareBySize puts larger sizes first and negates name comparisons; order 0 negates that result
 * again, giving smallest first with names ascending, while any other order gives largest first
 * with names descending.
 */
package filesort;

import com.vivo.remotecontrol.entiy.api.RemoteFileListResponseValue.RemoteFileBean;

public class FileSizeComparator extends FileComparator {
    public FileSizeComparator(int order) {
        this.order = order;
    }

    public int compareFiles(RemoteFileBean remoteFileBean, RemoteFileBean remoteFileBean2) {
        if (remoteFileBean == null || remoteFileBean2 == null) {
            return 0;
        }
        // Both beans need non-null types here, as equals is called on them.
        if (remoteFileBean.getType().equals("folder") && remoteFileBean2.getType().equals("file")) {
            return -1;
        }
        if (remoteFileBean.getType().equals("file") && remoteFileBean2.getType().equals("folder")) {
            return 1;
        }
        if (this.order == 0) {
            // For sizes 10 and 20 with order 0, compareBySize returns 1 and this returns -1, so 10
            // sorts first.
            return 0 - compareBySize(remoteFileBean, remoteFileBean2);
        }
        return compareBySize(remoteFileBean, remoteFileBean2);
    }

    private int compareBySize(RemoteFileBean remoteFileBean, RemoteFileBean remoteFileBean2) {
        int result;
        String name = remoteFileBean.getName();
        String name2 = remoteFileBean2.getName();
        // Two folders are ordered by name only; any other pair compares size first and uses names
        // only when sizes are equal.
        if (remoteFileBean.getType().equals("folder") && remoteFileBean2.getType().equals("folder")) {
            result = FileShareHelper.compareNames(name, name2);
        } else {
            long size = remoteFileBean.getSize();
            long size2 = remoteFileBean2.getSize();
            if (size < size2) {
                return 1;
            }
            if (size > size2) {
                return -1;
            }
            result = FileShareHelper.compareNames(name, name2);
        }
        return 0 - result;
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return compareFiles((RemoteFileBean) obj, (RemoteFileBean) obj2);
    }
}
