/*
 * Queries MediaStore images and regroups them into a MatrixCursor of folder buckets, each a header
 * row followed by its item rows, with size and modification time read from the file on disk and
 * three extra columns for header flag, section start and bucket byte total. When scanCameraFolders
 * is set, the folders in scanFolders are queried one by one and then every other bucket in one
 * query; when it is unset the result is empty. Grouping fills bucketStarts, bucketCounts,
 * bucketIds and folderEntries, and in header mode only header rows are returned. removeBuckets and
 * insertBucketRows later collapse and expand buckets using the last load's positions.
 */
package com.vivo.remotecontrol.ui.filetransfer.upload.photo;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.loader.content.CursorLoader;

import com.vivo.remotecontrol.RemoteControlApplication;
import com.vivo.remotecontrol.database.loader.FileCategoryLoader;
import com.vivo.remotecontrol.utils.SelectedBucket;

import app.transfer.LocaleStrings;
import app.transfer.MediaProjections;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import app.util3.StorageManagerUtil;
import app.util3.FileUtils2;

public class GalleryLoader extends CursorLoader {
    /**
     * Source columns requested from MediaStore; the live variant is used when live photos are
     * supported.
     */
    public String[] imageProjection = FileCategoryLoader.isSupportLivePhoto() ? MediaProjections.BUCKET_LIVE_PROJECTION : MediaProjections.BUCKET_PROJECTION;
    public Cursor loadedCursor;
    /**
     * Bucket id to the number of item rows in that bucket, header excluded.
     */
    public SelectedBucket bucketCounts = new SelectedBucket();
    /**
     * Bucket id to the position of the bucket's header row in the merged cursor.
     */
    public SelectedBucket bucketStarts = new SelectedBucket();
    /**
     * Bucket ids in the order their buckets were opened.
     */
    public ArrayList bucketIds = new ArrayList<>();
    /**
     * Keyed by bucket id with the FolderEntry for that bucket's folder; updateFolderEntries casts
     * each key to Long.
     */
    public HashMap folderEntries = new HashMap<>();
    /**
     * Number of item rows in the merged cursor, headers excluded.
     */
    public int totalCount = 0;
    /**
     * Folder paths relative to internal storage, queried in this order ahead of all other buckets.
     */
    public static List scanFolders = new LinkedList();
    public ContentResolver resolver = RemoteControlApplication.getInstance().getContentResolver();
    /**
     * Column indexes are static, so every instance shares them; -1 means not yet resolved, and
     * once set they are kept across loads.
     */
    public static int dataColumnIndex = -1;
    public static int sizeColumnIndex = -1;
    public static int dateModifiedColumnIndex = -1;
    public static int bucketIdColumnIndex = -1;
    public static int bucketNameColumnIndex = -1;
    public static int headerColumnIndex = -1;
    public static int sectionFirstColumnIndex = -1;
    public static int bucketSizeColumnIndex = -1;
    /**
     * Output columns: the image projection plus three extra ones, rebuilt by each resetState.
     */
    public static String[] projection = null;
    /**
     * Default true: the result keeps only header rows, one per bucket.
     */
    public boolean headerMode = true;
    /**
     * Parent paths gathered by markScannedDirs; static, and cleared at the start of each load.
     */
    public static final HashSet scannedDirs = new HashSet();
    /**
     * Default false; queryCursors returns no cursors unless this is set.
     */
    public boolean scanCameraFolders = false;

    static {
        scanFolders.add("/DCIM/\u76f8\u673a");
        scanFolders.add("/DCIM/Camera");
        scanFolders.add("/DCIM/Screenshots");
        scanFolders.add("/Pictures/WeiXin");
        scanFolders.add("/Pictures/WeChat");
        scanFolders.add("/tencent/MicroMsg/WeiXin");
        scanFolders.add("/tencent/MicroMsg/WeChat");
        scanFolders.add("/vchat/image");
    }

    public GalleryLoader(Context context) {
        super(context);
    }

    @Override
    public Cursor loadInBackground() {
        resetState();
        return buildResultCursor();
    }

    private void resetState() {
        bucketCounts = new SelectedBucket();
        bucketStarts = new SelectedBucket();
        bucketIds = new ArrayList();
        scannedDirs.clear();

        // Appends three columns after the image columns; for example with 8 image columns the
        // header flag sits at 8, the section start at 9 and the bucket total at 10.
        projection = new String[this.imageProjection.length + 3];
        int length = this.imageProjection.length;
        for (int i = 0; i < length; i++) {
            projection[i] = this.imageProjection[i];
        }
        headerColumnIndex = length;
        sectionFirstColumnIndex = length + 1;
        bucketSizeColumnIndex = length + 2;
        projection[length] = "isHeader";
        projection[sectionFirstColumnIndex] = "sectionFirstPosition";
        projection[bucketSizeColumnIndex] = "bucket_total_size";
    }

    /**
     * The merge must come before updateFolderEntries, which compares each folder's listing with
     * the bucketCounts the merge fills.
     */
    public final Cursor buildResultCursor() {
        List cursors = queryCursors();
        Cursor cursor = buildMergedCursor(cursors);
        if (headerMode) cursor = keepHeadersOnly(cursor);
        updateFolderEntries();
        return cursor;
    }

    public final List queryCursors() {
        List cursorBucketIds = new LinkedList();
        List cursors = new LinkedList();
        if (scanCameraFolders) {
            for (Object folderObject : scanFolders) {
                String cursorBucketIdsFolder = (String) folderObject;
                Cursor cursor = queryFolderCursor(cursorBucketIdsFolder);
                // Indexes come from the first non-null folder cursor and stay fixed afterwards.
                if (cursor != null && bucketIdColumnIndex == -1) {
                    resolveColumnIndexes(cursor);
                }
                // Only non-empty cursors are kept; the first row's bucket id is recorded so the
                // final query can exclude that bucket, and the cursor is rewound for the merge.
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    cursorBucketIds.add(cursor.getLong(bucketIdColumnIndex));
                    cursor.moveToPosition(-1);
                    cursors.add(cursor);
                }
            }
            // All remaining buckets come from one query, added last so the scanned folders come
            // first in the result.
            Cursor otherCursor = queryOtherBuckets(cursorBucketIds);
            if (bucketIdColumnIndex == -1 && otherCursor != null) {
                resolveColumnIndexes(otherCursor);
            }
            if (otherCursor != null) cursors.add(otherCursor);
        }
        return cursors;
    }

    public final Cursor queryFolderCursor(String folderPath) {
        // Returns null when the folder is absent, has no regular file at its top level, or no
        // bucket id is found for that file.
        String path = StorageManagerUtil.getInnerStoragePath(RemoteControlApplication.getInstance()) + folderPath;
        File folderRoot = new File(path);
        if (!folderRoot.exists() || !folderRoot.isDirectory()) {
            return null;
        }
        String folderBucketSelection = "";
        Cursor bucketCursor = null;
        File childFile = null;
        File[] children = folderRoot.listFiles();
        if (children != null) {
            // The first regular file in the listing serves only to learn the folder's bucket id.
            for (File child : children) {
                if (child.isFile()) {
                    childFile = child;
                    break;
                }
            }
        }
        // Look up the bucket id of the folder through one of its files
        if (childFile != null) {
            // The keys are the string values of ContentResolver's QUERY_ARG_SQL_SELECTION,
            // QUERY_ARG_SQL_SELECTION_ARGS, QUERY_ARG_SQL_SORT_ORDER and QUERY_ARG_LIMIT, asking
            // for at most one row matching the file's path.
            Bundle queryArgs = new Bundle();
            queryArgs.putString("android:query-arg-sql-selection", "_data = ?");
            queryArgs.putStringArray("android:query-arg-sql-selection-args", new String[]{childFile.getAbsolutePath()});
            queryArgs.putString("android:query-arg-sql-sort-order", "date_added DESC");
            queryArgs.putInt("android:query-arg-limit", 1);
            bucketCursor = resolver.query(
                    MediaStore.Files.getContentUri("external"),
                    new String[]{"bucket_id"}, queryArgs, null);
        }
        if (bucketCursor != null) {
            if (bucketCursor.getCount() > 0) {
                bucketCursor.moveToFirst();
                String bucketId = bucketCursor.getString(0);
                if (!TextUtils.isEmpty(bucketId)) {
                    folderBucketSelection = " and bucket_id = " + bucketId;
                }
            }
            bucketCursor.close();
        }
        Cursor folderCursor = null;
        // Restricts rows to that bucket and to paths under the folder by prefix, newest first; for
        // example with internal storage at /storage/emulated/0, the /DCIM/Camera entry gives the
        // pattern /storage/emulated/0/DCIM/Camera%.
        if (!TextUtils.isEmpty(folderBucketSelection)) {
            folderCursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageProjection,
                    "_size>0 " + folderBucketSelection + " and _data like ?", new String[]{path + "%"}, "date_added DESC");
        }
        return folderCursor;
    }

    public final void resolveColumnIndexes(Cursor projectionProvider) {
        if (projectionProvider == null) {
            return;
        }

        // getColumnIndex gives -1 for a name the cursor lacks.
        bucketIdColumnIndex = projectionProvider.getColumnIndex("bucket_id");
        dataColumnIndex = projectionProvider.getColumnIndex("_data");
        sizeColumnIndex = projectionProvider.getColumnIndex("_size");
        dateModifiedColumnIndex = projectionProvider.getColumnIndex("date_modified");
        bucketNameColumnIndex = projectionProvider.getColumnIndex("bucket_display_name");
    }

    /**
     * Adds one bucket_id!= clause per id, so ids 12 and 34 give _size>0 and bucket_id!=12 and
     * bucket_id!=34. Sorting by bucket_id keeps each bucket's rows together, which the merge needs
     * because it opens a bucket whenever the id changes.
     */
    public final Cursor queryOtherBuckets(List excludedBucketIds) {
        StringBuilder exclusionSelection = new StringBuilder();
        Iterator iterator = excludedBucketIds.iterator();
        while (iterator.hasNext()) {
            Object bucketObject = iterator.next();
            exclusionSelection.append(" and ");
            exclusionSelection.append("bucket_id");
            exclusionSelection.append("!=");
            exclusionSelection.append(bucketObject);
        }
        return resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageProjection,
                "_size>0 " + exclusionSelection.toString(), null,
                "bucket_id ASC, bucket_display_name ASC, date_added DESC");
    }

    /**
     * Walks each cursor in turn, groups runs of rows with the same bucket id into a header row
     * followed by item rows, and closes each source cursor when done. Example: bucket 7 with files
     * a and b and bucket 9 with c give header 0, a 1, b 2, header 3, c 4, with bucketStarts 0 and
     * 3, bucketCounts 2 and 1, and totalCount 3.
     */
    public final Cursor buildMergedCursor(List cursors) {
        MatrixCursor mergeCursor = new MatrixCursor(projection);
        // Falls back to the output projection when no source cursor supplied indexes.
        if (bucketIdColumnIndex == -1) {
            resolveColumnIndexes(mergeCursor);
        }
        Iterator iterator = cursors.iterator();
        while (iterator.hasNext()) {
            Cursor sourceCursor = (Cursor) iterator.next();
            // Stops once the loader is no longer started; the rows merged so far are returned.
            if (!isStarted()) break;
            Cursor cursor = sourceCursor;
            int rowTempCurCursor = cursor.getColumnCount();
            // Sized to the output projection so the three extra columns fit after the copied ones.
            String[] rowCurCursorArr = new String[projection.length];
            String folderPath = "";
            ArrayList aligHideList = new ArrayList();
            cursor.moveToPosition(-1);
            // Bucket state starts fresh for each source cursor, so a bucket never spans two
            // cursors.
            long from = -1L;
            long bucketSize = 0L;
            int bucketRecordCount = 0;
            int bucketGroupIndex = 0;
            String groupName = "";
            while (cursor.moveToNext() && isStarted()) {
                long bucketId;
                try {
                    bucketId = cursor.getLong(bucketIdColumnIndex);
                } catch (Exception e2) {
                    // A row whose bucket id can't be read is dropped.
                    continue;
                }
                String dataPath = cursor.getString(dataColumnIndex);
                File file = FileUtils2.getExistingFile(dataPath);
                String resultPath = FileUtils2.normalizePath(dataPath);
                // A row whose path isn't already in normalized form, or whose file getExistingFile
                // does not return, is dropped.
                if (dataPath != null && !dataPath.equals(resultPath)) {
                    continue;
                }
                if (file == null) {
                    continue;
                }
                markScannedDirs(file);
                for (int colIndex = 0; colIndex < rowTempCurCursor; colIndex++) {
                    // Size and modification time come from the file itself, the latter in seconds;
                    // every other source column is copied as a string.
                    if (colIndex == sizeColumnIndex) {
                        rowCurCursorArr[colIndex] = String.valueOf(file.length());
                    } else if (colIndex == dateModifiedColumnIndex) {
                        rowCurCursorArr[colIndex] = String.valueOf(file.lastModified() / 1000L);
                    } else {
                        rowCurCursorArr[colIndex] = cursor.getString(colIndex);
                    }
                }
                // A new bucket id flushes the previous bucket: its rows get the byte total and are
                // appended, and its folder entry is recorded. A header copied from this first item
                // is then queued at the merged cursor's current end, and that position becomes the
                // section start of every row in the bucket.
                if (bucketId != from) {
                    // The display name is worked out once per bucket from the first item's folder
                    // and its stored bucket name.
                    String relativeDir = extractRelativeDirectory(dataPath);
                    String bucketName = cursor.getString(bucketNameColumnIndex);
                    groupName = LocaleStrings.getInstance().localize(relativeDir, bucketName, RemoteControlApplication.getInstance());
                    setBucketTotalSize(bucketSize, aligHideList);
                    appendRows(aligHideList, mergeCursor);
                    // Skipped for the first bucket of a cursor, when no folder has been seen yet.
                    if (!TextUtils.isEmpty(folderPath)) {
                        updateFolderEntry(from, folderPath, bucketSize);
                    }
                    folderPath = FileUtils2.getParentPath(rowCurCursorArr[dataColumnIndex]);
                    aligHideList.clear();
                    bucketGroupIndex = mergeCursor.getCount();
                    bucketStarts.put(bucketId, bucketGroupIndex);
                    bucketIds.add(bucketId);
                    rowCurCursorArr[headerColumnIndex] = String.valueOf(1);
                    rowCurCursorArr[sectionFirstColumnIndex] = String.valueOf(bucketGroupIndex);
                    aligHideList.add(rowCurCursorArr.clone());
                    from = bucketId;
                    bucketSize = 0L;
                    bucketRecordCount = 0;
                }
                // Item rows carry the localized name in the bucket name column.
                rowCurCursorArr[bucketNameColumnIndex] = groupName;
                rowCurCursorArr[headerColumnIndex] = String.valueOf(0);
                rowCurCursorArr[sectionFirstColumnIndex] = String.valueOf(bucketGroupIndex);
                // bucketSize sums current file lengths, and bucketCounts is rewritten with the
                // running count, header excluded.
                bucketSize += file.length();
                aligHideList.add(rowCurCursorArr.clone());
                bucketRecordCount++;
                bucketCounts.put(bucketId, bucketRecordCount);
            }
            // Flushes the cursor's last bucket, which the loop leaves queued.
            setBucketTotalSize(bucketSize, aligHideList);
            appendRows(aligHideList, mergeCursor);
            if (!TextUtils.isEmpty(folderPath)) {
                updateFolderEntry(from, folderPath, bucketSize);
            }
            sourceCursor.close();
        }
        // There is one header per recorded bucket start, so this counts item rows; for example 6
        // rows over 2 buckets gives 4.
        totalCount = mergeCursor.getCount() - bucketStarts.size();
        loadedCursor = mergeCursor;
        return mergeCursor;
    }

    /**
     * Returns the folder part between the storage prefix and the file name; 16 and 19 are the
     * lengths of the sdcard and emulated prefixes. Example: /storage/emulated/0/DCIM/Camera/a.jpg
     * has length 37 and a 5-character name, so substring(19, 31) gives /DCIM/Camera. For any other
     * prefix startIndex stays -1, substring throws, and an empty string is returned.
     */
    public final String extractRelativeDirectory(String filePath) {
        int startIndex = -1;
        if (filePath.startsWith("/storage/sdcard0") || filePath.startsWith("/storage/sdcard1")) {
            startIndex = 16;
        } else if (filePath.startsWith("/storage/emulated/0")) {
            startIndex = 19;
        }

        int folderEndIndex = -1;
        String folderPath = "";
        try {
            String[] fileSplits = filePath.split("/");
            String fileName = fileSplits[fileSplits.length - 1];
            folderEndIndex = fileName.length();
            folderPath = "" + filePath.substring(startIndex, filePath.length() - folderEndIndex - 1);
        } catch (Exception e) {
        }
        return folderPath;
    }

    /**
     * Stores the folder path and its byte total under the bucket id, the key updateFolderEntries
     * reads back.
     */
    public final void updateFolderEntry(Long bucketId, String folderPath, long folderSize) {
        String path = folderPath;
        FolderEntry entry = (FolderEntry) folderEntries.get(path);
        if (entry == null) {
            entry = new FolderEntry(path);
        }

        entry.setSize(folderSize);
        folderEntries.put(bucketId, entry);
    }

    /**
     * Marks each entry complete unless the folder listing succeeds and its entry count differs
     * from the bucket's item count; the listing counts every file and subfolder, not only images.
     * Example: 5 images loaded from a folder holding 6 entries gives false. A folder that doesn't
     * exist keeps its earlier flag.
     */
    public final void updateFolderEntries() {
        Iterator iterator = folderEntries.keySet().iterator();
        while (iterator.hasNext()) {
            Long bucketId = (Long) iterator.next();
            int groupSize = bucketCounts.get(bucketId.longValue());
            FolderEntry folderEntry = (FolderEntry) folderEntries.get(bucketId);
            File folderFile = new File(folderEntry.path);
            if (folderFile.exists() || folderFile.isDirectory()) {
                File[] fileArray = folderFile.listFiles();
                boolean complete = true;
                if (fileArray != null && fileArray.length != groupSize) {
                    complete = false;
                }
                folderEntry.setComplete(complete);
            }
        }
    }

    /**
     * Walks up from the file, adding each parent path, until a parent is already recorded or the
     * current folder is the internal or external storage root. Example: with root
     * /storage/emulated/0, /storage/emulated/0/DCIM/Camera/a.jpg adds the Camera, DCIM and root
     * paths; a second file in Camera stops at once.
     */
    public final void markScannedDirs(File file) {
        File folder = file;
        while (folder != null) {
            if (scannedDirs.contains(folder.getParent())
                    || folder.getPath().equals(StorageManagerUtil.getInnerStoragePath(RemoteControlApplication.getInstance()))
                    || folder.getPath().equals(StorageManagerUtil.getExternalStoragePath(RemoteControlApplication.getInstance()))) {
                break;
            }
            scannedDirs.add(folder.getParent());
            folder = folder.getParentFile();
        }
    }

    /**
     * Adds each queued row array to the cursor in list order; a null list adds nothing.
     */
    public final void appendRows(ArrayList source, MatrixCursor target) {
        if (source == null) {
            return;
        }

        Iterator iterator = source.iterator();
        while (iterator.hasNext()) {
            target.addRow((String[]) iterator.next());
        }
    }

    /**
     * Writes the bucket's byte total into every queued row, header included; it runs before
     * appendRows because addRow copies the values into the cursor.
     */
    public final void setBucketTotalSize(long totalSize, ArrayList entries) {
        if (entries == null) {
            return;
        }

        Iterator iterator = entries.iterator();
        while (iterator.hasNext()) {
            ((String[]) iterator.next())[bucketSizeColumnIndex] = String.valueOf(totalSize);
        }
    }

    /**
     * Copies only rows whose header flag is 1 into a new cursor and closes the source.
     */
    public final Cursor keepHeadersOnly(Cursor source) {
        MatrixCursor headerCursor = new MatrixCursor(source.getColumnNames());
        String[] rowValues = new String[source.getColumnCount()];
        source.moveToPosition(-1);
        while (source.moveToNext()) {
            if (source.getInt(headerColumnIndex) == 1) {
                for (int i2 = 0; i2 < source.getColumnCount(); i2++) {
                    rowValues[i2] = source.getString(i2);
                }
                headerCursor.addRow(rowValues);
            }
        }
        source.close();
        return headerCursor;
    }

    /**
     * Rebuilds targetCursor with insertCount rows from loadedCursor placed right after position
     * headerPosition, taken from the rows after the bucket's header. Example: target rows T0, T1,
     * T2 with headerPosition 0, insertCount 2 and bucket start 5 give T0, loaded 6, loaded 7, T1,
     * T2. The target cursor is closed.
     */
    public Cursor insertBucketRows(int headerPosition, int insertCount, Cursor targetCursor, long bucketId) {
        MatrixCursor newCursor = new MatrixCursor(targetCursor.getColumnNames());
        String[] newData = new String[targetCursor.getColumnCount()];
        int insertPosition = bucketStarts.get(bucketId);
        loadedCursor.moveToPosition(insertPosition);
        targetCursor.moveToPosition(-1);
        for (int count = 0; count < targetCursor.getCount() + insertCount; count++) {
            if (count <= headerPosition || count > headerPosition + insertCount) {
                targetCursor.moveToNext();
                for (int colIndex = 0; colIndex < targetCursor.getColumnCount(); colIndex++) {
                    newData[colIndex] = targetCursor.getString(colIndex);
                }
            } else {
                loadedCursor.moveToNext();
                for (int colIndex = 0; colIndex < targetCursor.getColumnCount(); colIndex++) {
                    newData[colIndex] = loadedCursor.getString(colIndex);
                }
            }
            newCursor.addRow(newData);
        }
        targetCursor.close();
        return newCursor;
    }

    /**
     * Returns source unchanged in header mode; otherwise cuts each listed bucket down to its
     * header row, using the last load's start positions and counts.
     */
    public Cursor removeBuckets(Cursor source, List bucketIdsToRemove) {
        if (headerMode) {
            return source;
        }
        Cursor result = source;
        // Buckets are removed from last to first so that the recorded start positions stay valid.
        // The reverse is done on a copy, so bucketIds keeps its order between calls.
        List reversedIds = new ArrayList(bucketIds);
        Collections.reverse(reversedIds);
        Iterator iterator = reversedIds.iterator();
        while (iterator.hasNext()) {
            Long bucketId = (Long) iterator.next();
            if (bucketIdsToRemove.contains(bucketId)) {
                int start = bucketStarts.get(bucketId.longValue());
                int count = bucketCounts.get(bucketId.longValue());
                result = removeBucketRange(start, count, result);
            }
        }
        return result;
    }

    /**
     * Copies every row except positions start+1 through start+count into a new cursor, keeping the
     * header at start, and closes the input.
     */
    public Cursor removeBucketRange(int start, int count, Cursor cursor) {
        MatrixCursor processedCursor = new MatrixCursor(cursor.getColumnNames());
        String[] tempValues = new String[cursor.getColumnCount()];
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            if (cursor.getPosition() <= start || cursor.getPosition() > start + count) {
                for (int i2 = 0; i2 < cursor.getColumnCount(); i2++) {
                    tempValues[i2] = cursor.getString(i2);
                }
                processedCursor.addRow(tempValues);
            }
        }
        cursor.close();
        return processedCursor;
    }

    public SelectedBucket getBucketCounts() {
        return bucketCounts;
    }

    public SelectedBucket getBucketStarts() {
        return bucketStarts;
    }

    public HashMap getFolderEntries() {
        return folderEntries;
    }

    public ArrayList getBucketIds() {
        return bucketIds;
    }

    public Cursor getLoadedCursor() {
        return loadedCursor;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * One bucket's folder: its path, the byte total of its loaded files, and whether the folder
     * listing matched the loaded count.
     */
    public static class FolderEntry {
        public String path;
        public long size;
        public boolean complete = false;

        public FolderEntry(String path) {
            this.path = path;
        }

        public void setComplete(boolean complete) {
            this.complete = complete;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public String getPath() {
            return path;
        }

        public long getSize() {
            return size;
        }
    }

    public void setHeaderMode(boolean headerMode) {
        this.headerMode = headerMode;
    }

    /**
     * Has to be set before a load, since queryCursors reads it when building the cursor list.
     */
    public void setScanCameraFolders(boolean scanCameraFolders) {
        this.scanCameraFolders = scanCameraFolders;
    }
}
