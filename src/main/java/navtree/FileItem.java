package navtree;

import android.text.TextUtils;

import com.vivo.remotecontrol.entiy.api.RemoteFileListResponseValue;

import java.util.List;

/**
 * One row of the remote file side navigation tree: a header (type 1) or a folder (type 2), at
 * its level in the tree, with the folder's bean, its parent row and the file entries of the
 * folder.
 */
public class FileItem {
    private String name;
    private int level;
    private int type;
    private boolean expanded;
    private boolean selected;
    private RemoteFileListResponseValue.RemoteFileBean fileBean;
    private FileItem parent;
    private List<RemoteFileListResponseValue.RemoteFileBean> fileList;

    public FileItem(String name, int level) {
        this.name = name;
        this.level = level;
    }

    public String getName() {
        return name;
    }

    /** The title the row shows: its name. */
    public String getTitle() {
        return name;
    }

    public void setTitle(String title) {
        this.name = title;
    }

    public int getLevel() {
        return level;
    }

    /** The row's depth in the tree, which sets its indent. */
    public void setIndentLevel(int level) {
        this.level = level;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** The view type of the row: its type. */
    public int getItemType() {
        return type;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public RemoteFileListResponseValue.RemoteFileBean getFileBean() {
        return fileBean;
    }

    public void setFileBean(RemoteFileListResponseValue.RemoteFileBean fileBean) {
        this.fileBean = fileBean;
    }

    public FileItem getParent() {
        return parent;
    }

    public void setParent(FileItem parent) {
        this.parent = parent;
    }

    /** The parent row's folder bean, or null at the top of the tree. */
    public RemoteFileListResponseValue.RemoteFileBean getParentFileBean() {
        return parent == null ? null : parent.getFileBean();
    }

    /** The path of the parent row's folder, shared by all siblings; null when there is none. */
    public String getParentKey() {
        RemoteFileListResponseValue.RemoteFileBean parentBean = getParentFileBean();
        return parentBean == null ? null : parentBean.getPath();
    }

    /** A placeholder row (a bean without a path) cannot be selected. */
    public boolean isUnselectable() {
        return fileBean != null && TextUtils.isEmpty(fileBean.getPath());
    }

    public List<RemoteFileListResponseValue.RemoteFileBean> getFileList() {
        return fileList;
    }

    public void setFileList(List<RemoteFileListResponseValue.RemoteFileBean> fileList) {
        this.fileList = fileList;
    }
}
