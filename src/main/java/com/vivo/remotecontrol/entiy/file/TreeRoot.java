/*
 * Holds the app-wide selection of files and apps to send, as a lazily created singleton. File
 * paths are routed to one of three file trees, tested in order: internal storage, external
 * storage, then the filesystem root. Apps go under a separate app root keyed by package name. A
 * doubly linked list from firstSelectedTreeNode to lastSelectedTreeNode records the send order;
 * the append and unlink methods keep both ends consistent, and the list methods read it in either
 * direction. release stops running walks and frees caches, and reset rebuilds every root and
 * empties the list.
 */
package com.vivo.remotecontrol.entiy.file;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vivo.remotecontrol.RemoteControlApplication;
import com.vivo.remotecontrol.ui.filetransfer.upload.photo.GalleryLoader;
import com.vivo.remotecontrol.ui.filetransfer.upload.photo.PhotoFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.util3.FileCounter;
import app.util3.FileUtils2;
import app.util3.LogUtil2;
import app.util3.StorageManagerUtil;

public class TreeRoot {
    private static final String TAG = "RootTreeNode";
    private FileTreeNode innerFileTreeNode;
    private String innerStoragePath;
    private String externalStoragePath;
    private FileTreeNode extendedFileTreeNode;
    private String systemRootPath;
    private FileTreeNode systemFileTreeNode;
    private AppTreeNode appRootNode;
    /**
     * Head and tail of the send list, linked through each node's preSendNode and nextSendNode;
     * both are null when nothing is selected.
     */
    private TreeNode firstSelectedTreeNode;
    private TreeNode lastSelectedTreeNode;
    private volatile boolean mIsStop;
    private volatile AtomicInteger imageOptCount = new AtomicInteger(0);

    private static volatile TreeRoot instance;

    /**
     * Calls with addViaEvent true count only for category image, or for a folder that
     * isBelongImageFolder accepts; calls with addViaEvent false always count. Example: a text file
     * added via an event adds nothing, while the same file with addViaEvent false adds 1.
     */
    private void addImageOptCount(SendObject todo, boolean addViaEvent) {
        if (addViaEvent && !"image".equals(todo.category) && (!"folder".equals(todo.category) || !isBelongImageFolder(todo.local_path))) {
            return;
        }
        this.imageOptCount.addAndGet(1);
    }

    public void addFile(@NonNull SendObject todo, boolean addViaEvent) {
        addImageOptCount(todo, addViaEvent);
        // Roots are tested in order, so a path matching internal storage goes there even if a
        // later root also matches. A path matching none is stored nowhere, though the image count
        // may already have grown.
        if (FileUtils2.isChildPathIgnoreCase(this.innerStoragePath, todo.local_path)) {
            innerFileTreeNode.addChildNode(todo);
        } else if (FileUtils2.isChildPathIgnoreCase(this.externalStoragePath, todo.local_path)) {
            extendedFileTreeNode.addChildNode(todo);
        } else if (FileUtils2.isChildPathIgnoreCase(this.systemRootPath, todo.local_path)) {
            LogUtil2.logWarning(TAG, "add as system file: " + todo.local_path);
            systemFileTreeNode.addChildNode(todo);
        }
    }

    public void addFile(@NonNull SendObject todo) {
        addFile(todo, true);
    }

    public void removeFile(@NonNull SendObject todo, boolean addViaEvent) {
        addImageOptCount(todo, addViaEvent);
        String local_path = todo.local_path;
        if (FileUtils2.isChildPathIgnoreCase(this.innerStoragePath, local_path)) {
            // Removal is keyed by the path string, whereas addFile hands over the whole
            // SendObject.
            innerFileTreeNode.removeChildNode(local_path);
        } else if (FileUtils2.isChildPathIgnoreCase(this.externalStoragePath, local_path)) {
            extendedFileTreeNode.removeChildNode(local_path);
        } else if (FileUtils2.isChildPathIgnoreCase(this.systemRootPath, local_path)) {
            systemFileTreeNode.removeChildNode(local_path);
        }
    }

    public void removeFile(@NonNull SendObject todo) {
        removeFile(todo, true);
    }

    /**
     * This one-argument form delegates to the bucket variant below.
     */
    public void removeFileInBucket(@NonNull SendObject todo) {
        removeFileInBucket(todo, true);
    }

    public void removeFileInBucket(@NonNull SendObject todo, boolean addViaEvent) {
        addImageOptCount(todo, addViaEvent);
        String local_path = todo.local_path;
        if (FileUtils2.isChildPathIgnoreCase(this.innerStoragePath, local_path)) {
            // Differs from removeFile only in passing false as the second argument of
            // removeChildNode.
            innerFileTreeNode.removeChildNode(local_path, false);
        } else if (FileUtils2.isChildPathIgnoreCase(this.externalStoragePath, local_path)) {
            extendedFileTreeNode.removeChildNode(local_path, false);
        } else if (FileUtils2.isChildPathIgnoreCase(this.systemRootPath, local_path)) {
            systemFileTreeNode.removeChildNode(local_path, false);
        }
    }

    /**
     * Each file root is marked as a directory and given an expected child count from
     * countValidFiles, so refreshTreeByAdd can tell when every entry of a root is selected.
     */
    private TreeRoot() {
        this.innerStoragePath = StorageManagerUtil.getInnerStoragePath(RemoteControlApplication.getInstance());
        this.innerFileTreeNode = new FileTreeNode(this.innerStoragePath);
        this.innerFileTreeNode.isDir = true;
        this.innerFileTreeNode.setChildrenCount(FileUtils2.countValidFiles(this.innerStoragePath));
        this.externalStoragePath = StorageManagerUtil.getExternalStoragePath(RemoteControlApplication.getInstance());
        this.extendedFileTreeNode = new FileTreeNode(this.externalStoragePath);
        this.extendedFileTreeNode.isDir = true;
        this.extendedFileTreeNode.setChildrenCount(FileUtils2.countValidFiles(this.externalStoragePath));
        this.systemRootPath = "/";
        this.systemFileTreeNode = new FileTreeNode(this.systemRootPath);
        this.systemFileTreeNode.isDir = true;
        this.systemFileTreeNode.setChildrenCount(FileUtils2.countValidFiles(this.systemRootPath));
        this.appRootNode = new AppTreeNode("appRoot");
    }

    /**
     * Double-checked locking; instance is volatile so a thread that skips the lock never sees a
     * partly built object.
     */
    public static TreeRoot getInstance() {
        if (instance == null) {
            synchronized (TreeRoot.class) {
                if (instance == null) {
                    instance = new TreeRoot();
                }
            }
        }

        return instance;
    }

    private boolean isBelongImageFolder(@NonNull String localPath) {
        File file = new File(localPath);
        if (file.exists() && file.isDirectory()) {
            // An existing directory counts when its path string starts with a camera path, so a
            // sibling such as Camera2 also matches Camera. Otherwise the exact path must be among
            // the gallery's scanned directories.
            for (String dir : (List<String>) PhotoFragment.CAMERA_DIR_PATHS) {
                if (localPath.startsWith(dir)) {
                    return true;
                }
            }
        }
        return GalleryLoader.scannedDirs.contains(localPath);
    }

    /**
     * Does nothing if the singleton was never created.
     */
    public static void release() {
        if (instance != null) {
            instance.release0();
        }

    }

    private void release0() {
        // Stop flags are raised first so that loops checking them, such as the refresh walks and
        // correctLinkedListByFile, end early. The app root's flag is not set here.
        this.setIsStop(true);
        this.innerFileTreeNode.setIsStop(true);
        this.extendedFileTreeNode.setIsStop(true);
        this.systemFileTreeNode.setIsStop(true);
        FileTreeNode.clearFileCountMap();
        FileUtils2.clearFolderCountCache();
        FileCounter.shutdownPool();
    }

    public static void reset() {
        if (instance != null) {
            instance.reset0();
        }

    }

    /**
     * Replaces every root with a fresh node rather than clearing it, empties the send list and
     * lowers the stop flag raised by release; imageOptCount keeps its value.
     */
    private void reset0() {
        this.innerStoragePath = StorageManagerUtil.getInnerStoragePath(RemoteControlApplication.getInstance());
        this.innerFileTreeNode = new FileTreeNode(this.innerStoragePath);
        this.innerFileTreeNode.isDir = true;
        this.innerFileTreeNode.setChildrenCount(FileUtils2.countValidFiles(this.innerStoragePath));
        this.systemRootPath = "/";
        this.systemFileTreeNode = new FileTreeNode(this.systemRootPath);
        this.systemFileTreeNode.isDir = true;
        this.systemFileTreeNode.setChildrenCount(FileUtils2.countValidFiles(this.systemRootPath));
        this.externalStoragePath = StorageManagerUtil.getExternalStoragePath(RemoteControlApplication.getInstance());
        this.extendedFileTreeNode = new FileTreeNode(this.externalStoragePath);
        this.extendedFileTreeNode.isDir = true;
        this.extendedFileTreeNode.setChildrenCount(FileUtils2.countValidFiles(this.externalStoragePath));
        this.appRootNode = new AppTreeNode("appRoot");
        this.lastSelectedTreeNode = null;
        this.firstSelectedTreeNode = null;
        this.setIsStop(false);
    }

    public void addApp(AppTreeNode appTreeNode) {
        this.appRootNode.addChildNode(appTreeNode);
    }

    public void removeApp(AppTreeNode appTreeNode) {
        this.appRootNode.removeChildNode(appTreeNode);
    }

    /**
     * Walks from tail to head and unlinks each node whose local_path is in the set, splicing its
     * neighbours together. Continuing from preNode after an unlink covers the nodes not yet
     * visited. Example: A -> B -> C with {C} unlinks C, makes B the tail and goes on from B.
     */
    public void correctLinkedListByBucketDelete(@NonNull HashSet<String> removeLocalPaths) {
        TreeNode moved = this.lastSelectedTreeNode;
        while (moved != null) {
            if (removeLocalPaths.contains(moved.local_path)) {
                TreeNode preNode = moved.getPreSendNode();
                TreeNode nextNode = moved.getNextSendNode();
                if (preNode != null) {
                    preNode.setNextSendNode(nextNode);
                }
                if (nextNode != null) {
                    nextNode.setPreSendNode(preNode);
                }
                moved.setNextSendNode(null);
                moved.setPreSendNode(null);
                if (preNode == null) {
                    // Removing the head makes the next node the head, which is null once the list
                    // is empty.
                    this.firstSelectedTreeNode = nextNode;
                }
                // The tail is compared by path, not identity; when it is removed, the tail steps
                // back to its predecessor.
                if (moved.local_path.equals(this.lastSelectedTreeNode.local_path)) {
                    this.lastSelectedTreeNode = preNode;
                }
                moved = preNode;
            } else {
                moved = moved.getPreSendNode();
            }
        }
    }

    /**
     * Same unlinking walk as the bucket variant, but a node goes when its path lies under the
     * deleted node's path, so deleting a folder drops the selected entries inside it. A null
     * argument does nothing.
     */
    public void correctLinkedListByFileDelete(TreeNode deleteTreeNode) {
        if (deleteTreeNode != null) {
            TreeNode moved = this.lastSelectedTreeNode;
            while (moved != null) {
                if (FileUtils2.isChildPathIgnoreCase(deleteTreeNode.local_path, moved.local_path)) {
                    TreeNode preNode = moved.getPreSendNode();
                    TreeNode nextNode = moved.getNextSendNode();
                    if (preNode != null) {
                        preNode.setNextSendNode(nextNode);
                    }
                    if (nextNode != null) {
                        nextNode.setPreSendNode(preNode);
                    }
                    moved.setNextSendNode(null);
                    moved.setPreSendNode(null);
                    if (preNode == null) {
                        this.firstSelectedTreeNode = nextNode;
                    }
                    if (moved.local_path.equals(this.lastSelectedTreeNode.local_path)) {
                        this.lastSelectedTreeNode = preNode;
                    }

                    moved = preNode;
                } else {
                    moved = moved.getPreSendNode();
                }
            }
        }
    }

    /**
     * Unlinks one node. The head moves only when the node has no predecessor and its non-empty
     * path equals the head's path; the tail steps back when its path matches.
     */
    public void deleteSendFileTreeNode(TreeNode deleteTreeNode) {
        if (deleteTreeNode != null) {
            TreeNode preNode = deleteTreeNode.getPreSendNode();
            TreeNode nextNode = deleteTreeNode.getNextSendNode();
            if (preNode != null) {
                preNode.setNextSendNode(nextNode);
            } else if (this.firstSelectedTreeNode != null &&
                    !TextUtils.isEmpty(this.firstSelectedTreeNode.local_path) &&
                    !TextUtils.isEmpty(deleteTreeNode.local_path) &&
                    this.firstSelectedTreeNode.local_path.equals(deleteTreeNode.local_path)) {
                this.firstSelectedTreeNode = nextNode;
            }

            if (nextNode != null) {
                nextNode.setPreSendNode(preNode);
            }

            deleteTreeNode.setPreSendNode(null);
            deleteTreeNode.setNextSendNode(null);

            if (this.lastSelectedTreeNode != null &&
                    !TextUtils.isEmpty(this.lastSelectedTreeNode.local_path) &&
                    this.lastSelectedTreeNode.local_path.equals(deleteTreeNode.local_path)) {
                this.lastSelectedTreeNode = preNode;
            }

        }
    }

    /**
     * Synchronized together with setLastSelectedTreeNode, since both change the tail. Adding
     * appends at the tail, or makes the app both head and tail of an empty list. Removing applies
     * only to a non-empty list and to nodes of category app.
     */
    public synchronized void correctLinkedListByApp(boolean isAdd, AppTreeNode appTreeNode) {
        if (appTreeNode == null) {
            return;
        }
        if (isAdd) {
            if (this.lastSelectedTreeNode == null) {
                this.lastSelectedTreeNode = appTreeNode;
                this.firstSelectedTreeNode = appTreeNode;
            } else {
                this.lastSelectedTreeNode.setNextSendNode(appTreeNode);
                appTreeNode.setPreSendNode(this.lastSelectedTreeNode);
                this.lastSelectedTreeNode = appTreeNode;
            }
        } else if (this.lastSelectedTreeNode != null && "app".equals(appTreeNode.category)) {
            TreeNode preNode = appTreeNode.getPreSendNode();
            TreeNode nextNode = appTreeNode.getNextSendNode();
            if (preNode != null) {
                preNode.setNextSendNode(nextNode);
            } else {
                this.firstSelectedTreeNode = nextNode;
            }

            if (nextNode != null) {
                nextNode.setPreSendNode(preNode);
            }

            appTreeNode.setPreSendNode(null);
            appTreeNode.setNextSendNode(null);
            // The tail is matched by package name, so it moves back only when it is an AppTreeNode
            // of the same package.
            if (this.lastSelectedTreeNode instanceof AppTreeNode) {
                String lastSelectedPackageName = ((AppTreeNode) this.lastSelectedTreeNode).package_name;
                if (lastSelectedPackageName != null && lastSelectedPackageName.equals(appTreeNode.package_name)) {
                    this.lastSelectedTreeNode = preNode;
                }
            }

        }
    }

    /**
     * Appends at the tail. On an empty list the argument becomes head and tail, so a null argument
     * leaves the list empty. Otherwise a null argument, a tail with an empty path, or a node with
     * the tail's path is ignored, so the same path is never linked twice in a row.
     */
    public synchronized void setLastSelectedTreeNode(TreeNode lastSelectedTreeNode) {
        String lastSelectedTreeNodeAdd;
        if (this.lastSelectedTreeNode == null) {
            this.lastSelectedTreeNode = lastSelectedTreeNode;
            this.firstSelectedTreeNode = lastSelectedTreeNode;
        } else {
            if (lastSelectedTreeNode == null) {
                return;
            }
            lastSelectedTreeNodeAdd = this.lastSelectedTreeNode.local_path;
            if (!TextUtils.isEmpty(lastSelectedTreeNodeAdd) && !lastSelectedTreeNodeAdd.equals(lastSelectedTreeNode.local_path)) {
                this.lastSelectedTreeNode.setNextSendNode(lastSelectedTreeNode);
                lastSelectedTreeNode.setPreSendNode(this.lastSelectedTreeNode);
                this.lastSelectedTreeNode = lastSelectedTreeNode;
                this.correctLinkedListByFile();
            }

        }
    }

    /**
     * Acts only when the tail is a directory. It walks back from the node before the tail and
     * unlinks each node whose path isChildPath places inside the tail's path. Example: a/x.jpg ->
     * b.txt -> a becomes b.txt -> a. The predecessor is read before unlinking so the walk can go
     * on.
     */
    private synchronized void correctLinkedListByFile() {
        TreeNode tmp = this.lastSelectedTreeNode.getPreSendNode();
        if (this.lastSelectedTreeNode.isDir) {
            while (tmp != null && this.lastSelectedTreeNode != null && !this.isStop()) {
                TreeNode t = tmp.getPreSendNode();
                TreeNode n = tmp.getNextSendNode();
                if (FileUtils2.isChildPath(this.lastSelectedTreeNode.local_path, tmp.local_path)) {
                    if (t != null) {
                        t.setNextSendNode(n);
                    } else {
                        this.firstSelectedTreeNode = n;
                    }

                    if (n != null) {
                        n.setPreSendNode(t);
                    }

                    tmp.setPreSendNode(null);
                    tmp.setNextSendNode(null);
                }

                tmp = t;
            }
        }
    }

    /**
     * Counts by following preSendNode from the tail, so the cost grows with the length of the
     * list.
     */
    public int getSelectedCount() {
        if (this.lastSelectedTreeNode == null) {
            return 0;
        } else {
            TreeNode tmp = this.lastSelectedTreeNode;
            int count = 0;
            for (; tmp != null; count++) {
                tmp = tmp.getPreSendNode();
            }

            return count;
        }
    }

    /**
     * Tail to head, most recently added first; every node must be a SendObject, or the cast throws
     * ClassCastException.
     */
    public List<SendObject> treeNode2SendObjectListOrderByFILO() {
        List<SendObject> result = new ArrayList<>();
        TreeNode tmp = this.lastSelectedTreeNode;
        while (tmp != null) {
            result.add((SendObject) tmp);
            tmp = tmp.getPreSendNode();
        }
        return result;
    }

    /**
     * Head to tail, in the order added, with the same cast rule.
     */
    public List<SendObject> treeNode2SendObjectListByFIFO() {
        List<SendObject> result = new ArrayList<>();
        TreeNode tmp = this.firstSelectedTreeNode;
        while (tmp != null) {
            result.add((SendObject) tmp);
            tmp = tmp.getNextSendNode();
        }
        LogUtil2.logInfo(TAG, "treeNode2SendObjectListByFIFO,result.size=" + result.size());
        return result;
    }

    /**
     * Keeps SendObject nodes whose send_category is not 9; nodes that are not SendObject are
     * skipped instead of cast.
     */
    public List<SendObject> treeNode2SendObjectListByFIFOWithoutContact() {
        List<SendObject> result = new ArrayList<>();
        TreeNode tmp = this.firstSelectedTreeNode;
        while (tmp != null) {
            if (tmp instanceof SendObject && ((SendObject) tmp).send_category != 9) {
                result.add((SendObject) tmp);
            }
            tmp = tmp.getNextSendNode();
        }
        LogUtil2.logInfo(TAG, "treeNode2SendObjectListByFIFOWithoutContact,result.size=" + result.size());
        return result;
    }

    /**
     * Complement of the previous method: only SendObject nodes with send_category 9.
     */
    public List<SendObject> treeNode2SendObjectListByFIFOOnlyContact() {
        List<SendObject> result = new ArrayList<>();
        TreeNode tmp = this.firstSelectedTreeNode;
        while (tmp != null) {
            if (tmp instanceof SendObject && ((SendObject) tmp).send_category == 9) {
                result.add((SendObject) tmp);
            }
            tmp = tmp.getNextSendNode();
        }
        LogUtil2.logInfo(TAG, "treeNode2SendObjectListByFIFOOnlyContact,result.size=" + result.size());
        return result;
    }

    /**
     * Sums the size stored on each of the four roots rather than walking the send list; a null
     * root adds nothing.
     */
    public long getSelectedTotalSize() {
        long result = 0;
        if (this.innerFileTreeNode != null) {
            result += this.innerFileTreeNode.size;
        }

        if (this.extendedFileTreeNode != null) {
            result += this.extendedFileTreeNode.size;
        }

        if (this.appRootNode != null) {
            result += this.appRootNode.size;
        }

        if (this.systemFileTreeNode != null) {
            result += this.systemFileTreeNode.size;
        }

        return result;
    }

    /**
     * An app counts as selected when the app root holds a child under its package name; null is
     * never selected.
     */
    public boolean isSelectedApp(String packageName) {
        if (packageName == null) {
            return false;
        } else {
            return this.appRootNode.childrenMap.get(packageName) != null;
        }
    }

    public boolean isSelectedEmpty() {
        return this.lastSelectedTreeNode == null;
    }

    /**
     * Uses the same ordered root tests as addFile; an empty path, or one under no root, gives
     * false.
     */
    public boolean isFileSelected(String localPath) {
        if (!TextUtils.isEmpty(localPath)) {
            if (FileUtils2.isChildPathIgnoreCase(this.innerStoragePath, localPath)) {
                return this.innerFileTreeNode.isMySelectedNode(localPath);
            }

            if (FileUtils2.isChildPathIgnoreCase(this.externalStoragePath, localPath)) {
                return this.extendedFileTreeNode.isMySelectedNode(localPath);
            }

            if (FileUtils2.isChildPathIgnoreCase(this.systemRootPath, localPath)) {
                return this.systemFileTreeNode.isMySelectedNode(localPath);
            }
        }

        return false;
    }

    public AppTreeNode getAppNode(String packageName) {
        return (AppTreeNode) this.appRootNode.getFirstLevelChildNode(packageName);
    }

    public int getImageOptCount() {
        return this.imageOptCount.get();
    }

    public boolean isStop() {
        return this.mIsStop;
    }

    public void setIsStop(boolean isStop) {
        this.mIsStop = isStop;
    }

    @NonNull
    @Override
    public String toString() {
        return this.innerFileTreeNode.toString();
    }

    /**
     * Traces the send order from tail to head, prefixing each path with " -> ". Example: /a -> /b
     * gives " -> /b -> /a", and an empty list gives an empty string.
     */
    public String toOrder() {
        TreeNode tmp = this.lastSelectedTreeNode;
        String result = "";

        while (tmp != null) {
            result += " -> ";
            result += tmp.local_path;
            tmp = tmp.getPreSendNode();
        }

        return result;
    }
}
