/*
 * Models a folder hierarchy as nodes keyed by file name, where a selected node stands for its
 * whole subtree being queued to send. addChildNode walks a path down from this node, builds
 * missing intermediate nodes from disk, marks the target selected and pushes its size up the
 * parent chain. removeChildNode walks the same way but splits each selected node on the way into
 * selected children read from disk, so only the target leaves the selection. Both report to the
 * TreeRoot singleton so its list follows the tree, and folder counts are cached in static maps
 * shared by all nodes until clearFileCountMap empties them.
 */
package com.vivo.remotecontrol.entiy.file;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import app.util3.FileCounter;
import app.util3.FileUtils;
import app.util3.FileUtils2;
import app.util3.LogUtil2;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FileTreeNode extends SendObject<String> {

    static final String TAG = "FileTreeNode";

    /**
     * Caches FileUtils2.countFilesInFolder results by absolute path for fromFile2, so each folder
     * is counted once until clearFileCountMap runs.
     */
    private static Map<String, Integer> folderCountMap = new ConcurrentHashMap<>();

    /**
     * Holds per-directory counts of direct children, written through putFileCountMap.
     */
    private static Map<String, Integer> firstLevelFileCountMap = new ConcurrentHashMap<>();

    public FileTreeNode(String nodeTitle) {
        local_path = nodeTitle;
    }

    public FileTreeNode() {
    }

    @Override
    public TreeNode getFirstLevelChildNode(String t) {
        return childrenMap.get(t);
    }

    @Override
    public boolean hasChild(String t) {
        return FileUtils2.isChildPath(this.local_path, t);
    }

    @Override
    public boolean hasChildIncludingSelf(String t) {
        return FileUtils2.isChildPathIgnoreCase(this.local_path, t);
    }

    /**
     * Reports whether path t is covered by the selection: t equal to this path gives this node's
     * own flag, and a descendant path is covered when this node or any node on the way down is
     * selected; a missing node on the way, or isStop, gives false.
     */
    @Override
    public boolean isMySelectedNode(String t) {
        if (!TextUtils.isEmpty(t)) {
            if (t.equals(this.local_path)) {
                return this.isSelected();
            } else if (hasChild(t)) {
                if (isSelected()) {
                    return true;
                }
                int pathIndex = t.indexOf(local_path);
                if (pathIndex > -1) {
                    // The part of t after this node's path, with separators trimmed, gives the
                    // names to walk; e.g. this path /sdcard and t /sdcard/DCIM/a.jpg give DCIM
                    // then a.jpg, and a selected DCIM node makes the answer true.
                    String fixPath = FileUtils2.trimSeparators(t.substring(pathIndex + local_path.length()));
                    if (TextUtils.isEmpty(fixPath)) {
                        return false;
                    }
                    String[] thisFilePathArray = fixPath.split(File.separator);
                    if (thisFilePathArray != null) {
                        //先取根节点
                        int length = thisFilePathArray.length;
                        FileTreeNode rootTree = this;
                        for (int i = 0; i < length; i++) {
                            if (isStop()) {
                                break;
                            }
                            String title = thisFilePathArray[i];
                            TreeNode child;
                            if ((child = rootTree.getFirstLevelChildNode(title)) == null) {
                                return false;
                            }
                            if (child.isSelected()) {
                                return true;
                            } else {
                                rootTree = (FileTreeNode) child;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean removeChildNode(String t) {
        return removeChildNode(t, true);
    }

    /**
     * changeList chooses whether the TreeRoot list is corrected after the removal;
     * removeChildNode(String) always passes true.
     */
    public boolean removeChildNode(String t, boolean changeList) {
        if (!TextUtils.isEmpty(t)) {
            if (hasChild(t)) {
                int pathIndex = t.indexOf(local_path);
                if (pathIndex >= 0) {
                    String fixPath = FileUtils2.trimSeparators(t.substring(pathIndex + local_path.length()));
                    String[] thisFilePathArray = fixPath.split(File.separator);
                    if (thisFilePathArray != null) {
                        //先取根节点
                        TreeNode rootTree = this;
                        int i = 0;
                        for (String title : thisFilePathArray) {
                            if (rootTree != null) {
                                // A selected node stands for everything under it, so before
                                // descending it is passed to TreeRoot.deleteSendFileTreeNode,
                                // deselected and replaced by selected children built from the disk
                                // listing; this keeps the target's siblings selected while the
                                // target's own branch can be taken out.
                                if (rootTree.isSelected()) {
                                    TreeRoot.getInstance().deleteSendFileTreeNode(rootTree);
                                    rootTree.setSelected(false);
                                    File rootFile = new File(rootTree.local_path);
                                    if (rootFile.exists() && rootFile.isDirectory()) {
                                        File[] files = rootFile.listFiles();
                                        if (files != null) {
                                            // Trace: with /sdcard selected, removing
                                            // /sdcard/DCIM/a.jpg adds every valid entry of /sdcard
                                            // as selected, sets each entry other than DCIM as last
                                            // selected, then does the same inside DCIM with a.jpg
                                            // as target, and the walk ends on the a.jpg node.
                                            String targetTitle = thisFilePathArray[i];
                                            TreeNode tempTreeNode = rootTree;
                                            FileCounter.forEachFile(0, files.length - 1, files, new FileCounter.FileAction() {
                                                @Override
                                                public void action(File file) {
                                                    String thisPath = file.getAbsolutePath();
                                                    if (!FileUtils2.isInvalidFile2(thisPath)) {
                                                        boolean isFile = file.isFile();
                                                        FileTreeNode node = FileTreeNode.fromFile2(file, 7);
                                                        node.title = file.getName();
                                                        node.isDir = !isFile;
                                                        node.setParentTreeNode(tempTreeNode);
                                                        FileUtils2.FolderStat folderStat;
                                                        // When a FolderStat comes back, its size replaces
                                                        // the one set by fromFile2.
                                                        if ((folderStat = FileUtils2.computeFolderStat(thisPath)) != null) {
                                                            node.setChildrenCount(node.count);
                                                            node.size = folderStat.getSize();
                                                        }
                                                        node.setSelected(true);
                                                        // Children are keyed by title, so an entry whose
                                                        // name is already a child replaces that child.
                                                        tempTreeNode.addFirstLevelChildNode(node);
                                                        if (!node.title.equals(targetTitle)) {
                                                            TreeRoot.getInstance().setLastSelectedTreeNode(node);
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }
                                rootTree = rootTree.getFirstLevelChildNode(title);
                            }
                            i++;
                        }
                        // The node reached by the last name loses its whole size, and reduceSize
                        // passes that amount up through directory parents; the node returned by
                        // refreshTreeByDelete is what the TreeRoot list is corrected with.
                        if (rootTree != null) {
                            rootTree.reduceSize(rootTree.size);
                            rootTree = rootTree.refreshTreeByDelete();
                            if (changeList) {
                                TreeRoot.getInstance().correctLinkedListByFileDelete(rootTree);
                            }
                        }
                        // True is returned once the path lies under this node, even when no node
                        // existed for its last name.
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean removeChildNode(FileTreeNode t) {
        if (t != null) {
            return removeChildNode(t.local_path);
        }
        return false;
    }

    public static void clearFileCountMap() {
        if (folderCountMap != null) {
            folderCountMap.clear();
        }
        if (firstLevelFileCountMap != null) {
            firstLevelFileCountMap.clear();
        }
    }

    /**
     * Builds a node from disk without touching any tree: a directory gets its count from
     * folderCountMap or a fresh count and size 0, a file gets count 1 and its length. Unlike
     * SendObject.fromFile it sets neither name nor database_id; the title comes from getTitle, so
     * for a send type other than 9 and a non-archive, non-APK mime it is the full file name.
     */
    @WorkerThread
    public static FileTreeNode fromFile2(@NonNull File file, int sendType) {
        String path = file.getAbsolutePath();
        boolean isDir = file.isDirectory();
        FileTreeNode node = new FileTreeNode(path);
        if (isDir) {
            Integer fileCounter = folderCountMap.get(path);
            if (fileCounter == null) {
                fileCounter = FileUtils2.countFilesInFolder(path);
                folderCountMap.put(path, fileCounter);
            }
            node.count = fileCounter;
            node.size = 0;
        } else {
            node.count = 1;
            node.size = FileUtils2.getFileLengthByPath(path);
        }
        node.mime_type = FileUtils.getMimeType(file);
        node.category = isDir ? "folder" : FileUtils.getCategory(node.mime_type);
        node.isDir = isDir;
        node.lastModified = file.lastModified();
        node.local_path = path;
        node.send_category = sendType;
        String name = file.getName();
        String fileName = FileUtils2.getNameWithoutExtension(name);
        node.title = getTitle(fileName, name, node.send_category, node.mime_type, node.local_path);
        return node;
    }

    /**
     * 更新firstLevelFileCountMap中的内容
     *
     * @param path  目录路径
     * @param count 目录的直接子文件数量
     */
    private synchronized void putFileCountMap(String path, int count) {
        if (firstLevelFileCountMap != null) {
            firstLevelFileCountMap.put(path, count);
        }
    }

    /**
     * Adds t at its own path below this node. It returns false when the path is not under this
     * node, equals it, or is already covered by a selected node on the way; otherwise t's node
     * ends selected and its size is counted in every ancestor.
     */
    public boolean addChildNode(SendObject t) {
        if (t == null) {
            return false;
        }
        String path = t.local_path;
        if (FileUtils2.isChildPath(local_path, path)) {
            if (isSelected()) {
                LogUtil2.logInfo(TAG, path + " has been added ");
                return false;   //已经被加入到发送列表中
            }
            int pathIndex = path.indexOf(local_path);
            if (pathIndex >= 0) {
                String thisFilePathString = path.substring(pathIndex + local_path.length());
                String fixPath = FileUtils2.trimSeparators(thisFilePathString);
                if (TextUtils.isEmpty(fixPath)) {
                    return false;
                }
                String[] thisFilePathArray = fixPath.split(File.separator);
                if (thisFilePathArray != null) {
                    TreeNode rootTree = this;
                    // The bound stops before the last name, which is handled after the loop;
                    // missing intermediate nodes get size 0 so only the added item's size is
                    // counted upward.
                    for (int i = 0, length = thisFilePathArray.length - 1; i < length && !isStop(); i++) {
                        String title = thisFilePathArray[i];
                        TreeNode thisNode = rootTree.getFirstLevelChildNode(title);
                        if (thisNode == null) {
                            String thisPath = rootTree.local_path + File.separator + title;
                            File tempFile = new File(thisPath);
                            boolean isFile = tempFile.isFile();
                            FileTreeNode node = fromFile2(tempFile, 7);
                            node.size = 0;  //文件的长度应该是加上去的
                            node.title = title;
                            node.setParentTreeNode(rootTree);
                            if (isFile) {
                                node.setSelected(true);   //先置为已选择，如果子文件也加进来，那么自然清空
                                node.isDir = false;
                            } else {
                                node.isDir = true;
                            }
                            rootTree.addFirstLevelChildNode(node);
                            rootTree = node;
                        } else {
                            if (thisNode.isSelected()) {
                                LogUtil2.logInfo(TAG, thisNode.local_path + " has been added ");
                                return false;   //已经被加入到发送列表中
                            }
                            rootTree = thisNode;
                        }
                    }
                    //注意需要对最后一层进行判断，避免重复添加
                    String finalTitle = thisFilePathArray[thisFilePathArray.length - 1];
                    // An existing unselected node is kept and grown by the difference; e.g. an
                    // existing 40 with t.size 100 adds 60, so the node ends at 100 and each
                    // ancestor gains 60.
                    TreeNode lastTreeNode = rootTree.getFirstLevelChildNode(finalTitle);
                    if (lastTreeNode != null) {
                        if (lastTreeNode.isSelected()) {
                            return false;
                        } else {
                            long lastTempSize = t.size - lastTreeNode.size;
                            lastTreeNode.setSelected(true);
                            lastTreeNode.addSize(lastTempSize);
                        }
                    } else {
                        t.setParentTreeNode(rootTree);
                        t.title = finalTitle;
                        t.setSelected(true);   //先置为已选择，如果子文件也加进来，那么自然清空
                        rootTree.addFirstLevelChildNode(t);
                        // With t.size 0, selfSize is added to t and each ancestor; otherwise t
                        // keeps its size and only the ancestors gain it, so every level counts t
                        // once.
                        if (t.size == 0) {
                            t.addSize(t.selfSize);
                        } else {
                            t.addSizeStartWithParentNode(t.size);
                        }
                    }
                    // refreshTreeByAdd runs on t, and the node it returns becomes TreeRoot's last
                    // selected node.
                    TreeNode refreshedNode = t.refreshTreeByAdd();
                    TreeRoot.getInstance().setLastSelectedTreeNode(refreshedNode);
                    return true;
                }
            }
        } else {
            LogUtil2.logInfo(TAG, path + " is not in the scope of " + local_path + " and cannot be added");
        }
        return false;
    }

    @Override
    public synchronized TreeNode addFirstLevelChildNode(TreeNode t) {
        return childrenMap.put(t.title, t);
    }

    /**
     * Sets this size and adds the whole new value, not the change, to a directory parent, which
     * passes it further up through addSize.
     */
    @Override
    public void setSize(long size) {
        this.size = size;
        TreeNode parentNode = getParentTreeNode();
        if (parentNode != null && parentNode.isDir) {
            parentNode.addSize(size);
        }
    }

    /**
     * Through SendObject, the amount is subtracted here and from each ancestor reached through
     * directory parents.
     */
    @Override
    public void reduceSize(long leftSize) {
        super.reduceSize(leftSize);
    }

    /**
     * Skips this node: the amount goes to the parent and on up, for callers whose own size is
     * already set.
     */
    @Override
    public void addSizeStartWithParentNode(long appSS) {
        TreeNode parentNode = getParentTreeNode();
        if (parentNode != null) {
            parentNode.addSize(appSS);
        }
    }

    /**
     * Through SendObject, the amount is added here and to every ancestor.
     */
    @Override
    public void addSize(long appSS) {
        super.addSize(appSS);
    }

    /**
     * Detaches the node from the send-list links and drops its children and size.
     */
    @Override
    public void clearSelf() {
        setPreSendNode(null);
        setNextSendNode(null);
        childrenMap.clear();
        this.size = 0;
    }
}
