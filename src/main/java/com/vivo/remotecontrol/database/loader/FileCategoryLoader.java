/*
 * Scans the external MediaStore files table in pages of 5000 rows, ordered by _ID, and sorts each
 * usable file into one of five category lists by media type, extension or MIME type. Files over 50
 * MiB also go to a sixth large-file list, whatever their category. When the scan ends, the
 * per-list counts go into selectedBucket under keys 0 to 5. Each list is then passed through a
 * SortedCursor on the title column and copied after its header row into one of six result cursors,
 * which are merged in order. resetCursors must run before a scan, and onReset sets the shared
 * cancelled flag that stops the scan.
 */
package com.vivo.remotecontrol.database.loader;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.vivo.remotecontrol.RemoteControlApplication;
import com.vivo.remotecontrol.utils.SelectedBucket;

import app.util3.FileUtils;
import app.util3.FileUtils2;
import app.util3.LogUtil2;
import app.util3.MimeTypes2;
import data.sorted.SortedCursor;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public class FileCategoryLoader extends RefactoredCursorLoader {
    private static final String TAG = "FileCategoryLoader";
    /**
     * Result row layout: category_type holds the list number 0 to 5, header_data is 0 on header
     * rows and 1 on file rows, and repeate_data is 0 on category rows and the real file id on
     * large-file rows. The other ten columns follow the query projection.
     */
    public static final String[] ALL_COLUMNS = {
            "category_type",
            "header_data",
            "repeate_data",
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.TITLE,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.DATE_MODIFIED,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.Files.FileColumns.BUCKET_ID,
            "live_photo"
    };
    /**
     * Both projections share the same first nine columns, so wrapCursor can read them by fixed
     * index (0 is _ID through 8 is BUCKET_ID) whichever projection is queried.
     */
    public static final String[] BASE_COLUMNS = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.TITLE,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.DATE_MODIFIED,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.Files.FileColumns.BUCKET_ID
    };
    public static final String[] LIVE_PHOTO_COLUMNS = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.TITLE,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.DATE_MODIFIED,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.Files.FileColumns.BUCKET_ID,
            "live_photo"
    };

    /**
     * Row tallies gathered during one wrapCursor scan, one per list. The fields are later stored
     * in selectedBucket under keys 0 to 5 in the order declared.
     */
    public class CategoryCounts {
        public int category0Count = 0;
        public int category1Count = 0;
        public int category2Count = 0;
        public int category3Count = 0;
        public int category4Count = 0;
        public int largeFileCount = 0;
    }

    /**
     * Category cursors collect unsorted file rows during the scan. The result cursors below hold
     * each list's header row followed by its sorted rows.
     */
    public MatrixCursor category0Cursor = new MatrixCursor(ALL_COLUMNS);
    public MatrixCursor category1Cursor = new MatrixCursor(ALL_COLUMNS);
    public MatrixCursor category2Cursor = new MatrixCursor(ALL_COLUMNS);
    public MatrixCursor category3Cursor = new MatrixCursor(ALL_COLUMNS);
    public MatrixCursor category4Cursor = new MatrixCursor(ALL_COLUMNS);
    public MatrixCursor largeFileCursor = new MatrixCursor(ALL_COLUMNS);
    public MatrixCursor resultCursor0 = new MatrixCursor(ALL_COLUMNS);
    public MatrixCursor resultCursor1 = new MatrixCursor(ALL_COLUMNS);
    public MatrixCursor resultCursor2 = new MatrixCursor(ALL_COLUMNS);
    public MatrixCursor resultCursor3 = new MatrixCursor(ALL_COLUMNS);
    public MatrixCursor resultCursor4 = new MatrixCursor(ALL_COLUMNS);
    public MatrixCursor resultCursor5 = new MatrixCursor(ALL_COLUMNS);
    /**
     * This array is what the MergeCursor concatenates, so the list order of its elements is the
     * order of the merged output. resetCursors rebuilds it, because otherwise it would still point
     * at the old cursor objects.
     */
    public MatrixCursor[] resultCursors = new MatrixCursor[]{resultCursor0,
            resultCursor1,
            resultCursor2,
            resultCursor3,
            resultCursor4,
            resultCursor5};
    /**
     * Set by onReset and checked before every page and every row of the scan. No code here sets it
     * back to false.
     */
    public final AtomicBoolean cancelled = new AtomicBoolean(false);
    public SelectedBucket selectedBucket = new SelectedBucket();
    /**
     * Cache for isSupportLivePhoto, shared by all loader instances.
     */
    public static boolean sLiveCheckDone;
    public static boolean sIsSupportLivePhoto;

    /**
     * Null gives 0. Paths that differ only in letter case hash alike: "/A.MP4" and "/a.mp4" both
     * hash "/a.mp4".
     */
    public static int lowerCaseHash(String string) {
        return string != null ? string.toLowerCase().hashCode() : 0;
    }

    /**
     * Probes once per process whether MediaStore images accept a "live_photo" column. The result
     * is true if the query returns a non-null cursor, and false if it returns null or throws.
     */
    public static boolean isSupportLivePhoto() {
        if (sLiveCheckDone)
            return sIsSupportLivePhoto;
        // The done flag is set before querying, so a probe that failed or threw is cached as false
        // and never retried.
        sLiveCheckDone = true;
        Cursor cursor = null;
        try {

            cursor = RemoteControlApplication.getInstance().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{
                            "live_photo"
                    }, null, null, null);
            {
                if (cursor != null)
                    sIsSupportLivePhoto = true;
                else
                    LogUtil2.logInfo(TAG, "isSupportLivePhoto: cursor == null");
            }
        } catch (Exception e) {
            LogUtil2.logInfo(TAG, "isSupportLivePhoto: Exception: " + e);
            sIsSupportLivePhoto = false;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return sIsSupportLivePhoto;
    }

    public FileCategoryLoader(Context context) {
        super(context);
    }

    /**
     * Queries only one _ID row and hands it to wrapCursor, whose MergeCursor becomes the loader
     * result.
     */
    @Override
    public Cursor loadInBackground() {
        Uri filesUri = MediaStore.Files.getContentUri("external");
        Bundle queryArgs = new Bundle();
        queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER,
                MediaStore.Files.FileColumns._ID + " ASC");
        // This single-row query only supplies a cursor to wrapCursor, which ignores it
        // and runs its own paged queries.
        int limit = 1;
        queryArgs.putInt(ContentResolver.QUERY_ARG_LIMIT, limit);
        Cursor cursor = RemoteControlApplication.getInstance().getContentResolver()
                .query(filesUri, new String[]{MediaStore.Files.FileColumns._ID}, queryArgs,
                        null);
        return wrapCursor(cursor);
    }

    @Override
    public Cursor wrapCursor(Cursor cursor) {
        // resetCursors runs first so rows from an earlier load are dropped and each result cursor
        // starts with its header row.
        Uri filesUri = MediaStore.Files.getContentUri("external");
        resetCursors();
        int category0Type = 0;
        int category1Type = 1;
        int category2Type = 2;
        int category3Type = 3;
        int category4Type = 4;
        int largeFileType = 5;
        // Paging works like this. Offset 0 sends "0, 5000". A full page of 5000 rows moves the
        // offset to 5000 and sends "5000, 5000". A page of 1200 rows sets hasMoreItems false and
        // ends the loop.
        int queryLimit = 5000;
        boolean hasMoreItems = true;
        int offset = 0;
        CategoryCounts count = new CategoryCounts();
        long startTime = System.currentTimeMillis();
        // The passed-in cursor is not used; each page is queried separately
        cursor = null;
        // Checking cancelled here and again per row lets onReset stop the scan. Rows gathered up
        // to that point are still sorted and returned.
        while (hasMoreItems && !cancelled.get()) {
            try {
                Bundle queryArgs = new Bundle();
                queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER,
                        MediaStore.Files.FileColumns._ID + " ASC");
                // Sorting by _ID ascending keeps the offset/limit windows from overlapping or
                // skipping rows between pages.
                queryArgs.putString(ContentResolver.QUERY_ARG_SQL_LIMIT,
                        offset + ", " + queryLimit);
                // Leaves out empty files and files whose title starts with a dot.
                queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SELECTION,
                        MediaStore.Files.FileColumns.SIZE + ">0 AND " +
                                MediaStore.Files.FileColumns.TITLE + " NOT LIKE '.%'");
                // isSupportLivePhoto is cached, so calling it for every page queries MediaStore at
                // most once.
                cursor = getContext().getContentResolver().query(filesUri,
                        isSupportLivePhoto() ? LIVE_PHOTO_COLUMNS : BASE_COLUMNS,
                        queryArgs,
                        null);
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    LogUtil2.logInfo(TAG, "cursor.getCount() " + cursor.getCount());
                    while (!cursor.isAfterLast() && !cancelled.get()) {
                        long fileId = cursor.getLong(0);
                        String data = cursor.getString(1);
                        String normalizedPath = FileUtils2.normalizePath(data);
                        // Skips rows with no path, or whose path changes when normalized. Each
                        // skip branch must call moveToNext itself, or the inner loop would never
                        // advance.
                        if (data == null || !data.equals(normalizedPath)) {
                            cursor.moveToNext();
                            LogUtil2.logInfo(TAG, "FileCategoryLoader, find a invalid path:" + data);
                        } else if (FileUtils2.isHiddenOrInvalid(data)) {
                            cursor.moveToNext();
                            LogUtil2.logInfo(TAG, "FileCategoryLoader, find a invalid path:" + data);
                        } else {
                            String mimeType = cursor.getString(2);
                            if (mimeType == null) {
                                // The MIME type is guessed from the file only when MediaStore
                                // stores none. It feeds the archive and APK checks below.
                                mimeType = FileUtils.getMimeType(new File(data));
                            }
                            String extension = FileUtils.getExtension(new File(data));
                            // The index is -1 when BASE_COLUMNS was queried, and the column then
                            // stays as an empty string.
                            int livePhotoIndex = cursor.getColumnIndex("live_photo");
                            String livePhoto = "";
                            if (livePhotoIndex != -1) {
                                livePhoto = cursor.getString(livePhotoIndex);
                            }

                            long bucketId = cursor.getLong(8);
                            int mediaType = cursor.getInt(7);
                            long fileSize = cursor.getLong(3);
                            int type;
                            MatrixCursor matrixCursor = null;
                            // The first match wins. Video media type is checked before any
                            // extension, and ebook extensions are checked before document
                            // extensions, so an extension in both sets is counted as ebook (type
                            // 2).
                            if (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                                type = category0Type;
                                matrixCursor = category0Cursor;
                                count.category0Count += 1;
                            } else if (MimeTypes2.MimeSets.ebookExtensions.contains(extension)) {
                                type = category2Type;
                                matrixCursor = category2Cursor;
                                count.category2Count += 1;
                            } else if (MimeTypes2.MimeSets.documentExtensions.contains(
                                    extension)) {
                                type = category1Type;
                                matrixCursor = category1Cursor;
                                count.category1Count += 1;
                            } else if (MimeTypes2.MimeSets.archiveMimeTypes.contains(mimeType)) {
                                type = category4Type;
                                matrixCursor = category4Cursor;
                                count.category4Count += 1;
                            } else if (MimeTypes2.MimeSets.apkMimeTypes.contains(mimeType)) {
                                type = category3Type;
                                matrixCursor = category3Cursor;
                                count.category3Count += 1;
                            } else {
                                // Files of no known category only go to the large file list
                                type = -1;
                            }

                            boolean addStatus = false;
                            if (type >= 0) {
                                // The values follow ALL_COLUMNS order: list type, header_data 1,
                                // repeate_data 0, then the queried columns and live_photo.
                                matrixCursor.addRow(new Object[]{
                                        type,
                                        1,
                                        0,
                                        fileId,
                                        data,
                                        mimeType,
                                        fileSize,
                                        cursor.getString(4),
                                        cursor.getString(5),
                                        cursor.getLong(6),
                                        mediaType,
                                        bucketId,
                                        livePhoto});
                                addStatus = true;
                            }

                            // 50 * 1024 * 1024 is 52,428,800 bytes and fits in int arithmetic. A
                            // 60 MB video is therefore counted both in list 0 and in the
                            // large-file list.
                            if (fileSize > 50 * 1024 * 1024) {
                                count.largeFileCount += 1;
                                // When the file is also in a category list, the _ID column gets
                                // the lower-case path hash instead of the file id, and the real id
                                // is kept in repeate_data. This way the same file never shows the
                                // same _ID twice in the merged cursor.
                                largeFileCursor.addRow(new Object[]{largeFileType,
                                        1,
                                        fileId,
                                        addStatus ? lowerCaseHash(data) : fileId,
                                        data,
                                        mimeType,
                                        fileSize,
                                        cursor.getString(4),
                                        cursor.getString(5),
                                        cursor.getLong(6),
                                        mediaType,
                                        bucketId,
                                        livePhoto});
                            }

                            cursor.moveToNext();
                        }
                    }
                    // Uses the raw page size, skipped rows included, because the offset counts
                    // query rows and not accepted files.
                    hasMoreItems = cursor.getCount() >= queryLimit;
                    offset += cursor.getCount();
                } else {
                    hasMoreItems = false;
                }
            } catch (Exception e) {
                // A failing page ends paging, but rows already collected are still counted, sorted
                // and returned.
                hasMoreItems = false;
                if (cursor != null) {
                    LogUtil2.logDebug(TAG,
                            "cursor.getCount() " + cursor.getCount() + " startIndex " + offset);
                } else {
                    LogUtil2.logDebug(TAG, "startIndex " + offset);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // Clearing the cursor means that if the next query throws, the catch block does not
            // read the count of this already closed cursor.
            cursor = null;
        }
        // Keys 0 to 5 match the category_type values written into the rows.
        selectedBucket.put(0L, count.category0Count);
        selectedBucket.put(1L, count.category1Count);
        selectedBucket.put(2L, count.category2Count);
        selectedBucket.put(3L, count.category3Count);
        selectedBucket.put(4L, count.category4Count);
        selectedBucket.put(5L, count.largeFileCount);
        LogUtil2.logInfo(TAG,
                "cost time " + (System.currentTimeMillis() - startTime) / 1000.0f);
        fillCategoryCursors();
        LogUtil2.logInfo(TAG, "createCusor complete");
        return new MergeCursor(resultCursors);
    }

    public SelectedBucket getSelectedBucket() {
        return selectedBucket;
    }

    /**
     * Puts one header row at the top of each result cursor, with category_type and _ID both set to
     * the list number and header_data set to 0. Every list gets a header even when it has no
     * files.
     */
    public final void addCategoryHeaders() {
        for (int i = 0; i < 6; i++) {
            resultCursors[i].addRow(new Object[]{i,
                    0,
                    null,
                    Integer.valueOf(i),
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null});
        }
    }

    public final void resetCursors() {
        category0Cursor = new MatrixCursor(ALL_COLUMNS);
        category1Cursor = new MatrixCursor(ALL_COLUMNS);
        category2Cursor = new MatrixCursor(ALL_COLUMNS);
        category3Cursor = new MatrixCursor(ALL_COLUMNS);
        category4Cursor = new MatrixCursor(ALL_COLUMNS);
        largeFileCursor = new MatrixCursor(ALL_COLUMNS);
        resultCursor0 = new MatrixCursor(ALL_COLUMNS);
        resultCursor1 = new MatrixCursor(ALL_COLUMNS);
        resultCursor2 = new MatrixCursor(ALL_COLUMNS);
        resultCursor3 = new MatrixCursor(ALL_COLUMNS);
        resultCursor4 = new MatrixCursor(ALL_COLUMNS);
        resultCursor5 = new MatrixCursor(ALL_COLUMNS);
        resultCursors = new MatrixCursor[]{resultCursor0,
                resultCursor1,
                resultCursor2,
                resultCursor3,
                resultCursor4,
                resultCursor5};
        addCategoryHeaders();
    }

    /**
     * Appends every row of cursor to matrixCursor, reading each value with getString, so the
     * numbers arrive as strings. Then it closes the source. The source must be non-empty, because
     * do/while reads the first row without checking; fillCategoryCursors checks this before
     * calling.
     */
    public final void copyRows(MatrixCursor matrixCursor, Cursor cursor) {
        cursor.moveToFirst();
        int columns = cursor.getColumnCount();
        String[] rows = new String[columns];
        do {
            for (int i = 0; i < columns; i++) {
                rows[i] = cursor.getString(i);
            }
            matrixCursor.addRow(rows);
        } while (cursor.moveToNext());
        cursor.close();
    }

    /**
     * Each non-empty list goes through a SortedCursor on the title column, and its rows are
     * appended after that list's header row. Empty lists keep only their header.
     */
    public final void fillCategoryCursors() {
        if (category0Cursor.getCount() > 0) {
            Cursor sortCursor0 = new SortedCursor(category0Cursor,
                    MediaStore.Files.FileColumns.TITLE);
            copyRows(resultCursor0, sortCursor0);
        }
        if (category1Cursor.getCount() > 0) {
            Cursor sortCursor1 = new SortedCursor(category1Cursor,
                    MediaStore.Files.FileColumns.TITLE);
            copyRows(resultCursor1, sortCursor1);
        }
        if (category2Cursor.getCount() > 0) {
            Cursor sortCursor2 = new SortedCursor(category2Cursor,
                    MediaStore.Files.FileColumns.TITLE);
            copyRows(resultCursor2, sortCursor2);
        }
        if (category3Cursor.getCount() > 0) {
            Cursor sortCursor3 = new SortedCursor(category3Cursor,
                    MediaStore.Files.FileColumns.TITLE);
            copyRows(resultCursor3, sortCursor3);
        }
        if (category4Cursor.getCount() > 0) {
            Cursor sortCursor4 = new SortedCursor(category4Cursor,
                    MediaStore.Files.FileColumns.TITLE);
            copyRows(resultCursor4, sortCursor4);
        }
        if (largeFileCursor.getCount() > 0) {
            Cursor sortCursor5 = new SortedCursor(largeFileCursor,
                    MediaStore.Files.FileColumns.TITLE);
            copyRows(resultCursor5, sortCursor5);
        }
    }

    @Override
    public void onReset() {
        LogUtil2.logInfo(TAG, "load reset");
        super.onReset();
        cancelled.set(true);
    }

}
