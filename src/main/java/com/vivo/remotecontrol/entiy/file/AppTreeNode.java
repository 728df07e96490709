/*
 * Keeps installed-app entries as children of one node, keyed by package name, and keeps this
 * node's size equal to the running total of its children's sizes. Adding or removing an app also
 * calls TreeRoot.correctLinkedListByApp, so the TreeRoot singleton's list and this tree change
 * together. The size setters here act on this node alone and, unlike SendObject's, pass nothing to
 * a parent.
 */
package com.vivo.remotecontrol.entiy.file;

import android.text.TextUtils;

import app.util3.LogUtil2;

public class AppTreeNode extends SendObject<String> {

    /**
     * Key that hasChildIncludingSelf treats as this root node itself.
     */
    public static final String APP_ROOT = "appRoot";

    private static final String TAG = "AppTreeNode";

    public AppTreeNode(String nodeTitle) {
        title = nodeTitle;
    }

    @Override
    @Deprecated
    public boolean addChildNode(String t) {
        AppTreeNode app = new AppTreeNode(t);
        return childrenMap.put(app.package_name, app) != null;
    }

    @Override
    public TreeNode addFirstLevelChildNode(TreeNode t) {
        // Only app nodes are stored; the return is the node previously kept under the same package
        // name, or null.
        if (t != null && t instanceof AppTreeNode) {
            AppTreeNode app = (AppTreeNode) t;
            return childrenMap.put(app.package_name, app);
        }
        return null;
    }

    @Override
    public TreeNode getFirstLevelChildNode(String t) {
        return childrenMap.get(t);
    }

    @Override
    public boolean hasChild(String t) {
        return childrenMap.get(t) != null;
    }

    @Override
    public boolean hasChildIncludingSelf(String t) {
        return childrenMap.get(t) != null || APP_ROOT.equals(t);
    }

    @Override
    public boolean isMySelectedNode(String t) {
        return childrenMap.get(t) != null;
    }

    @Override
    @Deprecated
    public boolean removeChildNode(String t) {
        return childrenMap.remove(t) != null;
    }

    public boolean removeChildNode(AppTreeNode t) {
        if (t != null && !TextUtils.isEmpty(t.package_name)) {
            AppTreeNode app = (AppTreeNode) childrenMap.get(t.package_name);
            if (app != null) {
                childrenMap.remove(t.package_name);
                // Subtracts the size of the argument, not of the stored node, then passes the
                // stored node to TreeRoot with false; e.g. a total of 150 becomes 50 after
                // removing an app of 100.
                this.size -= t.size;
                TreeRoot.getInstance().correctLinkedListByApp(false, app);
                return true;
            }
        }
        return false;
    }

    public void addChildNode(AppTreeNode t) {
        if (t == null) {
            return;
        }
        if (t.package_name == null) {
            LogUtil2.logWarning(TAG, "appTreeNode.package_name is NULL! " + t);
            return;
        }
        // A repeated package name is rejected, so the first node for a package stays and its size
        // is not counted twice; the new node goes to TreeRoot with true.
        AppTreeNode has = (AppTreeNode) childrenMap.get(t.package_name);
        if (has == null) {
            childrenMap.put(t.package_name, t);     //添加到深度树中
            this.size += t.size;
            TreeRoot.getInstance().correctLinkedListByApp(true, t);    //添加到发送列表中
        } else {
            LogUtil2.logWarning(TAG, "App name may be redundant.");
        }
    }

    @Override
    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public void reduceSize(long leftSize) {
        this.size -= leftSize;
    }

    @Override
    public void addSize(long appSS) {
        this.size += appSS;
    }

    @Override
    public void clearSelf() {
        childrenMap.clear();
        setPreSendNode(null);
        setNextSendNode(null);
        this.size = 0;
    }

}
