/*
 * Singleton that tracks objects queued for sending. Category 10 items are kept here in a map keyed
 * by database id, an insertion-ordered id list and a running byte total. Category 1 items are app
 * nodes and all others are files; both go to TreeRoot and the search adapter. createSnapshot
 * freezes the current ordered set under a fresh id, and getSnapshot returns it by that id. Add,
 * clear and snapshot methods are synchronized on the instance; the removal methods are not.
 */
package app.transfer;

import com.vivo.remotecontrol.entiy.file.AppTreeNode;
import com.vivo.remotecontrol.entiy.file.SendObject;
import com.vivo.remotecontrol.entiy.file.TreeRoot;
import com.vivo.remotecontrol.ui.filetransfer.upload.search.SearchResultAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class TransferManager2 {
    /**
     * Per-category map of database id to SendObject; categoryLists holds the same ids in insertion
     * order and categorySizes their summed sizes.
     */
    public ConcurrentHashMap categoryMaps = new ConcurrentHashMap(10);
    public ConcurrentHashMap categoryLists = new ConcurrentHashMap(10);
    /**
     * Taken only in createSnapshot, while the category 10 id list is copied.
     */
    public final Object lock = new Object();
    public ConcurrentHashMap categorySizes = new ConcurrentHashMap(10);
    /**
     * Snapshot id to the List captured by createSnapshot; nothing here removes entries.
     */
    public ConcurrentHashMap snapshots = new ConcurrentHashMap();
    public ConcurrentHashMap pendingObjects = new ConcurrentHashMap();
    /**
     * Last snapshot id issued; it starts at 0, so the first id handed out is 1.
     */
    public volatile long nextSnapshotId = 0;
    
    public TransferManager2() {
        // Only category 10 is kept locally, so only its three structures are created; lookups for
        // other categories return null.
        this.categoryMaps.put(10, new ConcurrentHashMap());
        this.categoryLists.put(10, new ArrayList());
        this.categorySizes.put(10, 0L);
    }
    
    public abstract static class TransferManagerHolder {
        public static final TransferManager2 INSTANCE = new TransferManager2();

        public static TransferManager2 getInstance() {
            return INSTANCE;
        }
    }
    
    public static final TransferManager2 getInstance() {
        return TransferManagerHolder.getInstance();
    }
    
    /**
     * Category 10 dedupes by database_id: adding id 5 (size 100), then 5 again, then 7 (size 50)
     * gives list [5,7] and total 150. Category 10 returns before the TreeRoot step.
     */
    public synchronized void addSendObject(SendObject sendObject) {
        int category = sendObject.send_category;
        if (category == 10) {
            Long id = sendObject.database_id;
            ConcurrentHashMap categoryMap = (ConcurrentHashMap) this.categoryMaps.get(category);
            if (categoryMap == null) return;
            
            if (!categoryMap.containsKey(id)) {
                categoryMap.put(id, sendObject);
                List categoryList = (List) this.categoryLists.get(category);
                if (categoryList != null) {
                    categoryList.add(id);
                }
                Long size = (Long) this.categorySizes.get(category);
                // The stored total is not null for category 10, because the constructor and
                // clearCategory both put 0L.
                this.categorySizes.put(category, Long.valueOf(size + sendObject.size));
            }
            return;
        } else if (category == 1) {
            // A category 1 object is cast to AppTreeNode, so it must be one or a
            // ClassCastException is thrown.
            SearchResultAdapter.addAppNode((AppTreeNode) sendObject);
        } else {
            SearchResultAdapter.addObject(sendObject);
        }
        
        if (category == 1) {
            TreeRoot.getInstance().addApp((AppTreeNode) sendObject);
        } else {
            TreeRoot.getInstance().addFile(sendObject);
        }
    }
    
    /**
     * The size reset runs first, even for a category with no map or list, which then gains a 0
     * total.
     */
    public synchronized void clearCategory(int category) {
        this.categorySizes.put(category, 0L);
        ConcurrentHashMap categoryMap = (ConcurrentHashMap) this.categoryMaps.get(category);
        if (categoryMap != null) {
            categoryMap.clear();
        }
        List categoryList = (List) this.categoryLists.get(category);
        if (categoryList != null) {
            categoryList.clear();
        }
    }
    
    public synchronized void clearAll() {
        clearCategory(10);
        // Also resets TreeRoot, where addSendObject puts the categories other than 10.
        TreeRoot.reset();
    }
    
    /**
     * Read from TreeRoot only, not from the category 10 structures kept here.
     */
    public int getSelectedCount2() {
        return TreeRoot.getInstance().getSelectedCount();
    }
    
    public long getSelectedTotalSize2() {
        return TreeRoot.getInstance().getSelectedTotalSize();
    }
    
    /**
     * Pre-increment yields 1, 2, 3 and so on; synchronized so concurrent callers never get the
     * same id.
     */
    public synchronized long allocateSnapshotId() {
        return ++this.nextSnapshotId;
    }
    
    public synchronized List getSnapshot(long snapshotId) {
        return (List) this.snapshots.get(snapshotId);
    }
    
    /**
     * Only undoes the TreeRoot and search-adapter side; category 10 entries in the local map, list
     * and total stay until clearCategory.
     */
    public void removeSendObject(SendObject sendObject) {
        if (sendObject.send_category == 1) {
            TreeRoot.getInstance().removeApp((AppTreeNode) sendObject);
            SearchResultAdapter.removeAppNode((AppTreeNode) sendObject);
        } else {
            TreeRoot.getInstance().removeFile(sendObject);
            notifyRemoved(sendObject);
        }
    }
    
    public void notifyRemoved(SendObject sendObject) {
        SearchResultAdapter.removeObjectFromRoot(sendObject, true);
    }
    
    public void removeMissingFiles() {
        // Walks TreeRoot's objects in its FILO order and removes each one whose local_path no
        // longer exists on disk.
        List treeNodes = TreeRoot.getInstance().treeNode2SendObjectListOrderByFILO();
        Iterator iterator = treeNodes.iterator();
        while (iterator.hasNext()) {
            SendObject obj = (SendObject) iterator.next();
            File file = new File(obj.local_path);
            if (!file.exists()) {
                removeSendObject(obj);
            }
        }
    }
    
    /**
     * Returns -1 and stores nothing when category 10's map or list is missing; that id has already
     * been taken, so the counter skips it.
     */
    public long createSnapshot(int category) {
        synchronized (this) {
            long snapshotId = allocateSnapshotId();
            List objects = new ArrayList();
            
            if (category == 10) {
                ConcurrentHashMap categoryMap = (ConcurrentHashMap) this.categoryMaps.get(category);
                if (categoryMap == null || this.categoryLists.get(category) == null) {
                    return -1L;
                }
                
                synchronized (this.lock) {
                    List categoryList = (List) this.categoryLists.get(category);
                    if (categoryList != null) {
                        // Copies objects in id-list order, so the snapshot keeps insertion order:
                        // list [5,7] yields [object 5, object 7].
                        objects = new ArrayList(categoryList.size());
                        Iterator iterator = categoryList.iterator();
                        while (iterator.hasNext()) {
                            objects.add(categoryMap.get((Long) iterator.next()));
                        }
                    }
                }
            } else {
                // For any other category, the snapshot is all of TreeRoot in its FIFO order; the
                // category value plays no further part.
                objects.addAll(TreeRoot.getInstance().treeNode2SendObjectListByFIFO());
            }
            
            // The stored list is a fresh ArrayList, so later adds or clears do not change it.
            this.snapshots.put(snapshotId, objects);
            return snapshotId;
        }
    }
}
