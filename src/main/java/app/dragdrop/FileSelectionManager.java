/*
 * Ordered map from a remote file's path to its list bean, changed by select and unselect as the
 * user picks rows.
 */
package app.dragdrop;

import com.vivo.remotecontrol.entiy.api.RemoteFileListResponseValue;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The computer's files chosen in a list, by path, in the order they were chosen.
 */
public class FileSelectionManager {
    private final LinkedHashMap<String, RemoteFileListResponseValue.RemoteFileBean> selected = new LinkedHashMap<>();

    public void select(String path, RemoteFileListResponseValue.RemoteFileBean bean) {
        // A null path is dropped but a null bean is stored. Choosing a path again replaces its
        // bean and keeps its first position.
        if (path != null) {
            selected.put(path, bean);
        }
    }

    public void unselect(String path) {
        selected.remove(path);
    }

    public void clear() {
        selected.clear();
    }

    public RemoteFileListResponseValue.RemoteFileBean getBean(String path) {
        return selected.get(path);
    }

    /** The chosen files by path; changes to it change the choice. */
    public HashMap<String, RemoteFileListResponseValue.RemoteFileBean> getSelectedMap() {
        // A LinkedHashMap is a HashMap, so the same map comes back and iterating it keeps the
        // order of choosing.
        return selected;
    }

    public Map getBeanMap() {
        return selected;
    }

    public int size() {
        return selected.size();
    }

    public int getCount() {
        return selected.size();
    }

    public int getSelectedCount() {
        return selected.size();
    }
}
