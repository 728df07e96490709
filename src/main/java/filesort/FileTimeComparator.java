/*
 * Sorts RemoteFileBean entries by time with folders always ahead of files. compareByTime puts
 * later times first and breaks ties by negated name comparison; order 0 negates that again, giving
 * oldest first with names ascending, and any other order gives newest first with names descending.
 */
package filesort;

import com.vivo.remotecontrol.entiy.api.RemoteFileListResponseValue.RemoteFileBean;

public class FileTimeComparator extends FileComparator {
    public FileTimeComparator(int order) {
        this.order = order;
    }

    public int compareFiles(RemoteFileBean remoteFileBean, RemoteFileBean remoteFileBean2) {
        if (remoteFileBean == null || remoteFileBean2 == null) {
            return 0;
        }
        if (remoteFileBean.getType().equals("folder") && remoteFileBean2.getType().equals("file")) {
            return -1;
        }
        if (remoteFileBean.getType().equals("file") && remoteFileBean2.getType().equals("folder")) {
            return 1;
        }
        if (this.order == 0) {
            // For times 100 and 200 with order 0, compareByTime returns 1 and this returns -1, so
            // 100 sorts first.
            return 0 - compareByTime(remoteFileBean, remoteFileBean2);
        }
        return compareByTime(remoteFileBean, remoteFileBean2);
    }

    private int compareByTime(RemoteFileBean remoteFileBean, RemoteFileBean remoteFileBean2) {
        int i = 0;
        if (remoteFileBean == null || remoteFileBean2 == null) {
            return 0;
        }
        long time = remoteFileBean.getTime();
        remoteFileBean.setTime(time);
        long time2 = remoteFileBean2.getTime();
        remoteFileBean2.setTime(time2);
        if (time < time2) {
            return 1;
        }
        // Equal times fall back to the names; subtracting from i, which is 0, negates
        // compareNames.
        return time > time2 ? -1 : i - FileShareHelper.compareNames(remoteFileBean.getName(), remoteFileBean2.getName());
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return compareFiles((RemoteFileBean) obj, (RemoteFileBean) obj2);
    }
}
