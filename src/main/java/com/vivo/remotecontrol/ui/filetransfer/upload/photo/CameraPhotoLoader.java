/*
 * Loads image rows through the superclass query and regroups them into a MatrixCursor of day
 * sections, each a header row followed by that day's item rows, with file size and modification
 * time read from the file on disk. loadInBackground fills sectionStarts, itemCounts and
 * sectionKeys with each day's header position and item count, and keeps the result in
 * loadedCursor. removeSections later cuts chosen days down to their header rows, and
 * insertSectionRows expands one again by copying its items from loadedCursor, so both rely on the
 * positions recorded by the last load.
 */
package com.vivo.remotecontrol.ui.filetransfer.upload.photo;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import androidx.loader.content.CursorLoader;

import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.database.loader.FileCategoryLoader;
import com.vivo.remotecontrol.utils.SelectedBucket;

import app.transfer.MediaProjections;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import app.util3.FileUtils2;
import app.util3.TimeFormatUtils;
import app.util3.LogUtil2;

public class CameraPhotoLoader extends CursorLoader {
    /**
     * Grouped cursor from the last load; insertSectionRows reads item rows from it at the
     * positions held in sectionStarts.
     */
    public Cursor loadedCursor;
    /**
     * Day key to the position of that day's header row in loadedCursor.
     */
    public SelectedBucket sectionStarts = new SelectedBucket();
    /**
     * Day key to the number of item rows in that day, header excluded.
     */
    public SelectedBucket itemCounts = new SelectedBucket();
    /**
     * Day keys in the order their sections were opened.
     */
    public List sectionKeys = new ArrayList<>();
    /**
     * Row count of the superclass cursor, so it includes rows that were skipped.
     */
    public int totalCount = 0;
    public static final int sectionTitleIndex;
    public static final int dateColumnIndex;
    public static final int headerColumnIndex;
    public static final int sectionFirstColumnIndex;
    public static final int bucketSizeColumnIndex;
    public static final String[] projection;

    static {
        // Each index moves one column along when live photos are supported, in step with the
        // projection picked below.
        sectionTitleIndex = FileCategoryLoader.isSupportLivePhoto() ? 10 : 9;
        dateColumnIndex = !FileCategoryLoader.isSupportLivePhoto() ? 8 : 9;
        headerColumnIndex = FileCategoryLoader.isSupportLivePhoto() ? 11 : 10;
        sectionFirstColumnIndex = FileCategoryLoader.isSupportLivePhoto() ? 12 : 11;
        bucketSizeColumnIndex = FileCategoryLoader.isSupportLivePhoto() ? 13 : 12;
        projection = FileCategoryLoader.isSupportLivePhoto() ? MediaProjections.IMAGE_PROJECTION_LIVE_HEADERS : MediaProjections.IMAGE_PROJECTION_HEADERS;
    }

    public CameraPhotoLoader(Context context, Uri uri, String[] projection,
                             String selection, String[] selectionArgs, String sortOrder) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public Cursor loadInBackground() {
        // Runs first so positions and counts from an earlier load never mix with this one.
        resetState();
        Cursor retainedCursor = super.loadInBackground();
        if (retainedCursor == null) {
            return null;
        }
        MatrixCursor groupCursor = new MatrixCursor(projection);
        int columnCount = retainedCursor.getColumnCount();
        String[] resultRow = new String[(columnCount + 4)];
        ArrayList mediaRows = new ArrayList();
        retainedCursor.moveToPosition(-1);
        TimeFormatUtils.initParseFormat();
        String todayKey = TimeFormatUtils.formatDate(System.currentTimeMillis());
        long previousKey = -1;
        long currentKey = -1;
        long sectionSize = 0;
        int nextSectionCursor = 0;
        int groupSize = 0;

        // Stops early once the loader is no longer started; the rows grouped so far are still
        // returned.
        while (retainedCursor.moveToNext() && isStarted()) {
            long dateAdded;
            try {
                dateAdded = retainedCursor.getLong(dateColumnIndex);
            } catch (Exception e2) {
                // A row whose date can't be read is dropped.
                continue;
            }
            // The column holds seconds, so it is scaled to milliseconds before formatting.
            String format = TimeFormatUtils.formatDate(dateAdded * 1000);
            long dayKey = 0;
            // A parse failure leaves dayKey at 0, which then serves as that row's section key.
            try {
                dayKey = TimeFormatUtils.parseDate(format);
            } catch (ParseException ignored) {
            }
            if (dayKey != previousKey) {
                previousKey = dayKey;
            }
            String path = retainedCursor.getString(1);
            String normalizedPath = FileUtils2.normalizePath(path);
            // A row whose stored path differs from its normalized form is skipped, as is one for
            // which getExistingFile returns null.
            if (path != null && !path.equals(normalizedPath)) {
                continue;
            }
            File file = FileUtils2.getExistingFile(path);
            if (file != null) {
                for (int column = 0; column < columnCount; column++) {
                    // Columns 2, 5 and 7 are overwritten with the file's current length, its
                    // modification time in seconds and the day key; every other column is copied
                    // as a string.
                    if (column == 2) {
                        resultRow[column] = String.valueOf(file.length());
                    } else if (column == 5) {
                        resultRow[column] = String.valueOf(file.lastModified() / 1000);
                    } else if (column == 7) {
                        resultRow[column] = "" + dayKey;
                    } else {
                        resultRow[column] = retainedCursor.getString(column);
                    }
                }
                // When the first four characters of this date match today's, the title drops the
                // first five characters of the date, and becomes the localized today string on an
                // exact match; otherwise the full formatted date is the title.
                if (todayKey.substring(0, 4).equals(format.substring(0, 4))) {
                    String title = format.substring(5, format.length());
                    int index = sectionTitleIndex;
                    if (format.equals(todayKey)) {
                        title = getContext().getString(R.string.filetransfer_today);
                    }
                    resultRow[index] = title;
                } else {
                    resultRow[sectionTitleIndex] = format;
                }
                // Sections are runs of consecutive rows with the same day key, so grouping follows
                // the query's sort order. On a new key the previous day's queued rows get its byte
                // total and are appended, then a header copied from this item is queued at the
                // cursor's current end. Example: A and B on day 1 and C on day 2 give header 0, A
                // 1, B 2, header 3, C 4, with sectionStarts 0 and 3 and itemCounts 2 and 1.
                if (dayKey != currentKey) {
                    setBucketSize(sectionSize, mediaRows);
                    appendRows(mediaRows, groupCursor);
                    mediaRows.clear();
                    nextSectionCursor = groupCursor.getCount();
                    sectionStarts.put(dayKey, nextSectionCursor);
                    sectionKeys.add(dayKey);
                    resultRow[headerColumnIndex] = String.valueOf(1);
                    resultRow[sectionFirstColumnIndex] = String.valueOf(nextSectionCursor);
                    // Cloned because resultRow is refilled for every row.
                    mediaRows.add(resultRow.clone());
                    currentKey = dayKey;
                    sectionSize = 0;
                    groupSize = 0;
                }
                // Every item row, including the first of its day, is queued after the header;
                // sectionSize sums file lengths and itemCounts is rewritten with the running
                // count.
                resultRow[headerColumnIndex] = String.valueOf(0);
                resultRow[sectionFirstColumnIndex] = String.valueOf(nextSectionCursor);
                sectionSize += file.length();
                mediaRows.add(resultRow.clone());
                groupSize++;
                itemCounts.put(dayKey, groupSize);
            }
        }

        // Flushes the last day's rows, which the loop leaves queued.
        setBucketSize(sectionSize, mediaRows);
        appendRows(mediaRows, groupCursor);
        totalCount = retainedCursor.getCount();
        retainedCursor.close();
        loadedCursor = groupCursor;
        return groupCursor;
    }

    /**
     * Fresh objects replace the old ones rather than clearing them, so objects returned by earlier
     * getter calls keep the previous load's contents.
     */
    public final void resetState() {
        itemCounts = new SelectedBucket();
        sectionStarts = new SelectedBucket();
        sectionKeys = new ArrayList();
    }

    /**
     * Adds each queued row array to the cursor in list order; a null list adds nothing.
     */
    public final void appendRows(ArrayList list, MatrixCursor cursor) {
        if (list == null) {
            return;
        }
        Iterator it = list.iterator();
        while (it.hasNext()) {
            cursor.addRow((String[]) it.next());
        }
    }

    /**
     * Writes the day's byte total into every queued row, header included; it runs before
     * appendRows because addRow copies the values into the cursor.
     */
    public final void setBucketSize(long sectionSize, ArrayList list) {
        if (list == null) {
            return;
        }
        for (Iterator it = list.iterator(); it.hasNext(); ) {
            ((String[]) it.next())[bucketSizeColumnIndex] = String.valueOf(sectionSize);
        }
    }

    /**
     * Rebuilds the payload with insertCount rows from loadedCursor placed right after payload
     * position headerPosition, taken from the rows that follow the target section's header.
     * Example: payload P0, P1, P2 with headerPosition 1, insertCount 2 and section start 3 gives
     * P0, P1, loaded 4, loaded 5, P2. An exception is logged and the rows built so far are
     * returned; the payload is closed either way.
     */
    public Cursor insertSectionRows(int headerPosition, int insertCount,
                                    Cursor payloadCursorWithPlaceholders, long targetSectionId) {
        MatrixCursor targetCursor = new MatrixCursor(payloadCursorWithPlaceholders.getColumnNames());
        try {
            // One array is refilled for each row, since addRow copies its values.
            String[] currentRow = new String[payloadCursorWithPlaceholders.getColumnCount()];
            int currentCursorRow = sectionStarts.get(targetSectionId);
            loadedCursor.moveToPosition(currentCursorRow);
            payloadCursorWithPlaceholders.moveToPosition(-1);

            for (int i = 0; i < payloadCursorWithPlaceholders.getCount() + insertCount; i++) {
                if (i > headerPosition && i <= headerPosition + insertCount) {
                    loadedCursor.moveToNext();
                    for (int column = 0; column < payloadCursorWithPlaceholders.getColumnCount(); column++) {
                        currentRow[column] = loadedCursor.getString(column);
                    }
                    targetCursor.addRow(currentRow);
                    continue;
                }

                payloadCursorWithPlaceholders.moveToNext();
                for (int column = 0; column < payloadCursorWithPlaceholders.getColumnCount(); column++) {
                    currentRow[column] = payloadCursorWithPlaceholders.getString(column);
                }
                targetCursor.addRow(currentRow);
            }
        } catch (Exception e) {
            LogUtil2.logError("CameraPhotoLoader", "cursor error : " + e.getMessage());
        }
        payloadCursorWithPlaceholders.close();
        return targetCursor;
    }

    /**
     * Sections are removed from last to first so that earlier start positions stay valid as rows
     * drop out. It walks a reversed copy, so sectionKeys keeps its ascending order.
     */
    public Cursor removeSections(Cursor cu, List targetBucketIds) {
        List reversedKeys = new ArrayList(this.sectionKeys);
        Collections.reverse(reversedKeys);
        Iterator<Long> it = reversedKeys.iterator();
        while (it.hasNext()) {
            long id = it.next();
            if (!targetBucketIds.contains(id)) {
                continue;
            }
            // Drops the itemCounts rows that follow the header at sectionStarts, so the day
            // shrinks to its header; for example start 3 and count 2 remove positions 4 and 5.
            int cursorRow = sectionStarts.get(id);
            int savedSectionCount = itemCounts.get(id);
            cu = removeSection(cursorRow, savedSectionCount, cu);
        }
        return cu;
    }

    /**
     * Copies every row except positions deleteStart+1 through deleteStart+deleteCount into a new
     * cursor, keeping the row at deleteStart itself, and closes the original.
     */
    public Cursor removeSection(int deleteStart, int deleteCount, Cursor originalCursor) {
        MatrixCursor cu = new MatrixCursor(originalCursor.getColumnNames());
        String[] files = new String[originalCursor.getColumnCount()];
        originalCursor.moveToPosition(-1);
        while (originalCursor.moveToNext()) {
            if (originalCursor.getPosition() <= deleteStart || originalCursor.getPosition() > deleteStart + deleteCount) {
                for (int j = 0; j < originalCursor.getColumnCount(); j++) {
                    files[j] = originalCursor.getString(j);
                }
                cu.addRow(files);
            }
        }
        originalCursor.close();
        return cu;
    }

    public SelectedBucket getItemCounts() {
        return itemCounts;
    }

    public SelectedBucket getSectionStarts() {
        return sectionStarts;
    }

    public Cursor getLoadedCursor() {
        return loadedCursor;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
