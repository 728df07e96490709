/*
 * Sorts RemoteFileBean entries by extension with folders always ahead of files. Order 0 keeps the
 * compareByExtension result and any other order negates it, which leaves the folder-first rule
 * alone because that returns earlier. Folder pairs and pairs where neither name has an extension
 * compare by full name.
 */
package filesort;

import com.vivo.remotecontrol.entiy.api.RemoteFileListResponseValue.RemoteFileBean;

public class FileTypeComparator extends FileComparator {
    public FileTypeComparator(int order) {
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
            return compareByExtension(remoteFileBean, remoteFileBean2);
        }
        return 0 - compareByExtension(remoteFileBean, remoteFileBean2);
    }

    private int compareByExtension(RemoteFileBean remoteFileBean, RemoteFileBean remoteFileBean2) {
        String name = remoteFileBean.getName();
        String name2 = remoteFileBean2.getName();
        if (remoteFileBean.getType().equals("folder") && remoteFileBean2.getType().equals("folder")) {
            return FileShareHelper.compareNames(name, name2);
        }
        // 46 is '.', so the extension is the text from the last dot on, dot included; a name
        // without a dot sorts before one with a dot.
        int lastIndexOf = name.lastIndexOf(46);
        int lastIndexOf2 = name2.lastIndexOf(46);
        if (lastIndexOf < 0 && lastIndexOf2 >= 0) {
            return -1;
        }
        if (lastIndexOf >= 0 && lastIndexOf2 < 0) {
            return 1;
        }
        if (lastIndexOf < 0 && lastIndexOf2 < 0) {
            return FileShareHelper.compareNames(name, name2);
        }
        // Extensions compare through compareNames, so "a.txt" against "b.doc" compares ".txt" with
        // ".doc", reaches compareChars('t', 'd') and returns a positive value; equal extensions
        // fall back to the whole names.
        int compareNames = FileShareHelper.compareNames(name.substring(lastIndexOf), name2.substring(lastIndexOf2));
        if (compareNames == 0) {
            return FileShareHelper.compareNames(name, name2);
        }
        return compareNames;
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return compareFiles((RemoteFileBean) obj, (RemoteFileBean) obj2);
    }
}
