/*
 * Sorts RemoteFileBean entries with folders ahead of files and every other pair by name through
 * FileShareHelper.compareNames; order 0 keeps that result and any other order negates all of it.
 */
package filesort;

import com.vivo.remotecontrol.entiy.api.RemoteFileListResponseValue.RemoteFileBean;

public class FileNameComparator extends FileComparator {
    public FileNameComparator(int order) {
        this.order = order;
    }

    public int compareFiles(RemoteFileBean remoteFileBean, RemoteFileBean remoteFileBean2) {
        if (this.order == 0) {
            return compareByName(remoteFileBean, remoteFileBean2);
        }
        // Negating the whole result also flips the folder rule, so with a non-zero order files
        // come before folders.
        return -compareByName(remoteFileBean, remoteFileBean2);
    }

    public final int compareByName(RemoteFileBean remoteFileBean, RemoteFileBean remoteFileBean2) {
        if (remoteFileBean == null || remoteFileBean2 == null) {
            return 0;
        }
        String name = remoteFileBean.getName();
        String name2 = remoteFileBean2.getName();
        if ("folder".equals(remoteFileBean.getType()) && "file".equals(remoteFileBean2.getType())) {
            return -1;
        }
        // A file against a folder returns 1; every other type pair, including unknown types, is
        // compared by name.
        if (!"file".equals(remoteFileBean.getType()) || !"folder".equals(remoteFileBean2.getType())) {
            return FileShareHelper.compareNames(name, name2);
        }
        return 1;
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return compareFiles((RemoteFileBean) obj, (RemoteFileBean) obj2);
    }
}
