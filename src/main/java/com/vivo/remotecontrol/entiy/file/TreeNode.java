/*
 * Models a node of a selection tree whose children sit in a map keyed by T, and also a link in a
 * separate doubly linked send order kept through preSendNode and nextSendNode. Two upward walks
 * keep selection consistent: refreshTreeByAdd folds fully selected children into their parent, and
 * refreshTreeByDelete clears selection upward. Both walks stop early once the stop flag of the
 * node they act on is set.
 */
package com.vivo.remotecontrol.entiy.file;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class TreeNode<T> {
    public boolean isDir;
    public String category;
    public long size;
    public String local_path;
    public String title;
    public boolean isSelected;
    public long selfSize;
    /**
     * Expected number of children, set from outside; only when it equals childrenMap.size() can
     * refreshTreeByAdd promote the parent.
     */
    private int childrenCount;
    private TreeNode parentTreeNode;
    /**
     * refreshTreeByDelete removes entries by title, so children it has to drop must be keyed by
     * their title.
     */
    public Map<T, TreeNode> childrenMap = new ConcurrentHashMap<>();
    private TreeNode preSendNode;
    private TreeNode nextSendNode;
    private volatile boolean mIsStop;

    public abstract boolean addChildNode(final T t);

    public abstract boolean hasChild(final T t);

    public abstract boolean removeChildNode(final T t);

    public abstract TreeNode addFirstLevelChildNode(TreeNode node);

    public abstract TreeNode getFirstLevelChildNode(final T t);

    public abstract void addSize(long size);

    public abstract void addSizeStartWithParentNode(long addSize);

    public abstract void reduceSize(long reduceSize);

    public abstract boolean isMySelectedNode(final T t);

    public abstract void setSize(long newSize);

    public abstract boolean hasChildIncludingSelf(final T t);

    /**
     * Keeps the given map object itself, so later changes made through either reference affect
     * this node's children.
     */
    public void changeMap(Map<T, TreeNode> newMap) {
        childrenMap = newMap;
    }

    public int getChildrenCount() {
        return this.childrenCount;
    }

    public void setChildrenCount(int childrenCount) {
        this.childrenCount = childrenCount;
    }

    public void clearSelf() {
    }

    @Override
    public String toString() {
        // Linked nodes are printed by title only, because printing them whole would recurse back
        // and forth between preSendNode and nextSendNode without end.
        return "TreeNode{" +
                "isDir=" + isDir +
                ", category='" + this.category + '\'' +
                ", size=" + size +
                ", local_path='" + this.local_path + '\'' +
                ", title='" + this.title + '\'' +
                ", isSelected=" + isSelected +
                ", selfSize=" + selfSize +
                ", childrenCount=" + childrenCount +
                ", parentTreeNode=" + (parentTreeNode == null ? null : parentTreeNode.title) +
                ", childrenMap=" + childrenMap.keySet() +
                ", preSendNode=" + (preSendNode == null ? null : preSendNode.title) +
                ", nextSendNode=" + (nextSendNode == null ? null : nextSendNode.title) +
                ", mIsStop=" + mIsStop +
                '}';
    }

    /**
     * Climbs while each level becomes fully selected, and returns the highest node reached.
     * Example: a parent with childrenCount 3 and three selected children in its map is marked
     * selected, its map is cleared, and the check repeats on the grandparent. With only two
     * children mapped, the sizes differ and this node is returned.
     */
    public TreeNode refreshTreeByAdd() {
        boolean hasNull = false;

        TreeNode<?> parentTreeNode = this.getParentTreeNode();
        if (parentTreeNode != null && parentTreeNode.getChildrenCount() == parentTreeNode.childrenMap.size()) {
            for (TreeNode it : parentTreeNode.childrenMap.values()) {
                // A raised stop flag counts like an unselected child, so no promotion happens
                // after stopping.
                if (!it.isSelected() || this.isStop()) {
                    hasNull = true;
                    break;
                }
            }
            if (!hasNull) {
                parentTreeNode.setSelected(true);
                // The selected parent now stands for its whole subtree, so its child entries are
                // dropped.
                parentTreeNode.childrenMap.clear();
                return parentTreeNode.refreshTreeByAdd();
            }
        }
        return this;
    }

    /**
     * Detaches this node from its parent and marks the parent unselected, then keeps climbing
     * while each parent is left empty. Returns the topmost node detached, or this node when it has
     * no parent.
     */
    public TreeNode refreshTreeByDelete() {
        TreeNode preTreeNode;
        TreeNode it = this;
        TreeNode parentTreeNode = this.getParentTreeNode();
        while (parentTreeNode != null && !this.isStop()) {
            parentTreeNode.childrenMap.remove(it.title);
            parentTreeNode.setSelected(false);
            if (parentTreeNode.childrenMap.size() == 0) {
                preTreeNode = parentTreeNode;
                it = preTreeNode;
                parentTreeNode = parentTreeNode.getParentTreeNode();
            } else {
                break;
            }
        }

        return it;
    }

    public void setNextSendNode(TreeNode nextSendNode) {
        this.nextSendNode = nextSendNode;
    }

    public TreeNode getNextSendNode() {
        return nextSendNode;
    }

    public void setPreSendNode(TreeNode preSendNode) {
        this.preSendNode = preSendNode;
    }

    public TreeNode getPreSendNode() {
        return this.preSendNode;
    }

    public void setParentTreeNode(TreeNode parentNode) {
        this.parentTreeNode = parentNode;
    }

    public TreeNode getParentTreeNode() {
        return this.parentTreeNode;
    }

    public boolean isStop() {
        return this.mIsStop;
    }

    public void setIsStop(boolean isStop) {
        this.mIsStop = isStop;
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    public void setSelected(boolean select) {
        this.isSelected = select;
    }
}
