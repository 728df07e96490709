/*
 * Holds the metadata of one sendable item, such as a file, a media row or an app, on top of
 * TreeNode's tree links, and builds FileTreeNode instances from a File or a MediaStore cursor.
 * Sizes are kept as subtree totals: addSize passes a change to every ancestor, while reduceSize
 * stops at the first parent that is not a directory. The child operations here return null or
 * false, so a plain SendObject acts as a leaf and subclasses supply real children. getTitle picks
 * the display title for the factories here and in FileTreeNode.
 */
package com.vivo.remotecontrol.entiy.file;

import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.util3.CursorUtils;
import app.util3.FileCounter;
import app.util3.FileUtils;
import app.util3.FileUtils2;
import app.util3.PinyinUtils;
import app.util3.SystemPropertyUtils;

import com.vivo.remotecontrol.database.loader.FileCategoryLoader;

import java.io.File;
import java.util.Comparator;
import java.util.concurrent.atomic.AtomicLong;

public class SendObject<T> extends TreeNode<T> {

    /**
     * Send type given to the factories; getTitle keeps a caller-given title only when it equals 9.
     */
    public int send_category;
    public String id;
    public String name;
    public String mime_type;
    public long lastModified;
    public long selectedTime;
    /**
     * MediaStore _ID for cursor rows, or a lowercase hash of the path for fromFile nodes.
     */
    public long database_id;
    /**
     * Read from the BUCKET_ID column only for live photo mime types.
     */
    public long bucket_id;
    public String version_name;
    public int version_code;
    public String package_name;
    public long duration;
    /**
     * 1 for a file, an entry count for a folder, as set by the factories.
     */
    public int count;
    public String live_photo;
    public int apkType;

    public SendObject() {
    }

    public SendObject(String local_path) {
        this.local_path = local_path;
    }

    public SendObject(String id, String local_path, String title, String mime_type, long lastModified,
            String version_name, int version_code, String package_name, long duration, int count, int send_category,
            String live_photo, int apkType, long selectedTime, long database_id, long bucket_id) {
        this.local_path = local_path;
        this.title = title;
        this.mime_type = mime_type;
        this.lastModified = lastModified;
        this.version_name = version_name;
        this.version_code = version_code;
        this.package_name = package_name;
        this.duration = duration;
        this.count = count;
        this.send_category = send_category;
        this.live_photo = live_photo;
        this.apkType = apkType;
        this.selectedTime = selectedTime;
        this.database_id = database_id;
        this.bucket_id = bucket_id;
    }

    /**
     * Builds a node from disk: a folder gets its entry count from FileUtils2.countFolderEntries
     * and size 0, a file gets count 1 and its length; unlike fromFile2 nothing is cached, and name
     * and a path-hash database_id are set.
     */
    public static FileTreeNode fromFile(@NonNull File file, int sendType) {
        String mimeType = FileUtils.getMimeType(file);
        String category = file.isDirectory() ? "folder" : FileUtils.getCategory(mimeType);
        String path = file.getAbsolutePath();
        FileTreeNode node = new FileTreeNode(path);
        if (file.isDirectory()) {
            node.count = FileUtils2.countFolderEntries(file.getAbsolutePath());
            node.size = 0;
        } else {
            node.count = 1;
            node.size = FileUtils2.getFileLengthByPath(file.getAbsolutePath());
        }
        node.database_id = FileCategoryLoader.lowerCaseHash(path);
        node.mime_type = FileUtils.getMimeType(file);
        node.category = file.isDirectory() ? "folder" : FileUtils.getCategory(node.mime_type);
        node.isDir = file.isDirectory();
        node.lastModified = file.lastModified();
        node.local_path = path;
        node.send_category = sendType;
        node.name = file.getName();
        String fileName = FileUtils2.getNameWithoutExtension(file.getName());
        node.title = getTitle(fileName, file.getName(), node.send_category, node.mime_type, node.local_path);
        return node;
    }

    /**
     * Orders directories before files, then by the pinyin form of the title, ignoring case; e.g. a
     * folder titled Zeta sorts before a file titled alpha.
     */
    public static class SortComparator implements Comparator<SendObject> {
        @Override
        public int compare(SendObject o1, SendObject o2) {
            if (o1.isDir && !o2.isDir) {
                return -1;
            } else if (!o1.isDir && o2.isDir) {
                return 1;
            } else {
                return PinyinUtils.getInstance().toPinyin(o1.title, 3).compareToIgnoreCase(PinyinUtils.getInstance().toPinyin(o2.title, 3));
            }
        }
    }

    /**
     * Builds a node from the cursor's current row, or returns null when the DATA path is null.
     * Folders are sized by walking the disk; files use the SIZE column, falling back to the file
     * length when it reads 0.
     */
    public static FileTreeNode fromCursor(@NonNull Cursor cursor, int sendType) {
        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
        String cursorMineType = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE));
        if (path == null) {
            return null;
        }
        File file = new File(path);
        boolean isDir = file.isDirectory();
        FileTreeNode node = new FileTreeNode(path);
        node.isDir = isDir;
        node.local_path = path;
        if (isDir) {
            node.size = getFolderSize(path);
        } else {
            node.size = CursorUtils.readLongColumn(cursor, MediaStore.Files.FileColumns.SIZE);
            if (node.size == 0) {
                node.size = FileUtils2.getFileLengthByPath(node.local_path);
            }
        }
        // DATE_MODIFIED is stored in seconds, so it is scaled to milliseconds to match
        // File.lastModified; e.g. 1000 becomes 1000000.
        node.lastModified = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED)) * 1000;
        node.database_id = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
        // An empty mime column falls back to the type derived from the file.
        if (TextUtils.isEmpty(cursorMineType)) {
            node.mime_type = FileUtils.getMimeType(new File(node.local_path));
        } else {
            node.mime_type = cursorMineType;
        }
        node.category = isDir ? "folder" : FileUtils.getCategory(node.mime_type);
        if (FileUtils.isLivePhotoMime(node.mime_type)) {
            // The live_photo column is read only when isOverseasProduct is false, while bucket_id
            // is read for every live photo mime.
            if (!SystemPropertyUtils.isOverseasProduct()) {
                node.live_photo = cursor.getString(cursor.getColumnIndex("live_photo"));
            }
            node.bucket_id = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID));
        }
        node.send_category = sendType;
        String title = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.TITLE));
        String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME));
        node.title = getTitle(title, displayName, node.send_category, node.mime_type, node.local_path);
        return node;
    }

    /**
     * Sums the lengths of readable regular files under folderPath, recursing into subfolders; e.g.
     * a.txt of 10 bytes plus sub/b.txt of 5 bytes gives 15. An empty path, an unlistable or empty
     * folder, or an exception while listing gives 0 for that folder.
     */
    public static long getFolderSize(String folderPath) {
        // A holder object is needed because the anonymous callback can only capture effectively
        // final locals.
        AtomicLong size = new AtomicLong(0);
        if (TextUtils.isEmpty(folderPath)) {
            return 0;
        }
        File folder = new File(folderPath);
        try {
            File[] files = folder.listFiles();
            if (files != null && files.length > 0) {
                FileCounter.forEachFile(0, files.length - 1, files, new FileCounter.FileAction() {
                    @Override
                    public void action(File file) {
                        if (file.isFile() && file.canRead()) {
                            long length = file.length();
                            size.addAndGet(length);
                            return;
                        }
                        if (file.isDirectory()) {
                            String path = file.getAbsolutePath();
                            size.addAndGet(getFolderSize(path));
                        }
                    }
                });
            }

        } catch (Exception e) {
            return 0;
        }

        return size.get();
    }

    /**
     * Chooses the display title. For send category 9 the given title is kept; otherwise
     * non-archive, non-APK items take displayName, while archives and APKs take
     * FileUtils2.getSuffixAfterDash of title plus an extension, from the mime for a URI path or
     * from the path itself. An empty result with a non-URI path falls back to the file name; e.g.
     * category 9, empty title and /sdcard/a.txt give a.txt.
     */
    public static String getTitle(String title, String displayName, int sendCategory, String mime, String path) {
        if (sendCategory != 9) {
            if (!FileUtils.isArchiveMime(mime) && !"application/vnd.android.package-archive".equals(mime)) {
                title = displayName;
            } else {
                title = FileUtils2.getSuffixAfterDash(title) + (!TextUtils.isEmpty(path)
                        ? (FileUtils2.isUriString(path) ? FileUtils.getExtensionForMime(mime) : FileUtils2.getLastExtension(path))
                        : "");
            }
        }
        // 标题为空时退回到本地文件名
        if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(path) && !FileUtils2.isUriString(path)) {
            File file = new File(path);
            title = file.getName();
        }
        return title;
    }

    public String getDir() {
        return local_path;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public String getType() {
        return mime_type;
    }

    public void setDir(String local_path) {
        this.local_path = local_path;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setSize(long size) {
        this.size = size;
    }

    public void setType(String type) {
        this.mime_type = type;
    }

    @Override
    public String toString() {
        return "SendObject{" +
                "title='" + title + '\'' +
                ", local_path='" + local_path + '\'' +
                ", mime_type='" + mime_type + '\'' +
                ", lastModified=" + lastModified +
                ", version_name='" + version_name + '\'' +
                ", version_code=" + version_code +
                ", package_name='" + package_name + '\'' +
                ", duration=" + duration +
                ", count=" + count +
                ", send_category=" + send_category +
                ", live_photo='" + live_photo + '\'' +
                ", apkType=" + apkType +
                ", selectedTime=" + selectedTime +
                ", database_id=" + database_id +
                ", bucket_id=" + bucket_id +
                '}';
    }

    @Override
    public TreeNode addFirstLevelChildNode(TreeNode t) {
        return null;
    }

    @Override
    public TreeNode getFirstLevelChildNode(T t) {
        return null;
    }

    @Override
    public boolean hasChild(T t) {
        return false;
    }

    @Override
    public boolean hasChildIncludingSelf(T t) {
        return false;
    }

    @Override
    public boolean isMySelectedNode(T t) {
        return false;
    }

    @Override
    public boolean removeChildNode(T t) {
        return false;
    }

    @Override
    public boolean addChildNode(T t) {
        return false;
    }

    /**
     * Continues upward only while the parent is a directory, so the first non-directory parent and
     * everything above it keep their size.
     */
    @Override
    public void reduceSize(long leftSize) {
        this.size -= leftSize;
        TreeNode parentNode = getParentTreeNode();
        if (parentNode != null && parentNode.isDir) {
            parentNode.reduceSize(leftSize);
        }
    }

    /**
     * Adds to the parent chain but not to this node.
     */
    @Override
    public void addSizeStartWithParentNode(long appSS) {
        TreeNode parentNode = getParentTreeNode();
        if (parentNode != null) {
            parentNode.addSize(appSS);
        }
    }

    /**
     * E.g. addSize(5) on a file of 10 under parents of 30 and 100 leaves 15, 35 and 105.
     */
    @Override
    public void addSize(long appSS) {
        this.size += appSS;
        TreeNode parentNode = getParentTreeNode();
        if (parentNode != null) {
            parentNode.addSize(appSS);
        }
    }
}
